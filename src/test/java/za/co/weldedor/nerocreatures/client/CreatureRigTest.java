/*
 * Builds one small rig of four parts (body, head, leg, horn) with a walk swing, a head look, idle,
 * ability and hurt clips, a horn visibility rule and a radiant glow rule. It then solves the rig
 * for chosen AnimInput values. The solve writes each part's three rotations and three positions at
 * index part * 3 + axis and returns the glow. So index 0 is body x, 3 and 4 are head x and y, and
 * 6 is leg x.
 */
package za.co.weldedor.nerocreatures.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rig solve: walk swings, clips blended in by pose, hurt overlay, glow rules, visibility, head look. */
class CreatureRigTest {

    private static final CreatureRig RIG = CreatureRig.builder()
            .part("body", null).part("head", "body").part("leg", "body").part("horn", "head")
            .swing("leg", 0, 30)
            .look("head", 1, 1, 20)
            .clip("idle", 20, true).rot("body", 0, 0, 0, 0, 0, 10, 10, 0, 0, 0, 20, 0, 0, 0, 0)
            .clip("ability", 10, false).glow(0, 0.2, 0, 10, 1.0, 0)
            .rot("head", 0, 0, 0, 0, 0, 10, 40, 0, 0, 0)
            .clip("hurt", 6, false).posAdd("body", 0, 0, 0, 0, 0, 6, 0, -2, 0, 0)
            .visibleWhen("horn", 0b110, 0, 0, 0)
            .glowRule(CreatureRig.when(0, 0, 0, AnimInput.FLAG_RADIANT, 0, 0), 0.8, Double.NaN, 0, 0)
            .build();

    private static double[][] solve(AnimInput in) {
        double[] rot = new double[RIG.partCount() * 3];
        double[] pos = new double[RIG.partCount() * 3];
        double glow = RIG.evaluate(in, rot, pos);
        return new double[][] {rot, pos, {glow}};
    }

    @Test
    void idleClipAndWalkSwingPoseTheParts() {
        AnimInput in = new AnimInput();
        in.age = 5;
        double[][] idle = solve(in);
        // Idle keys body x to 0, 10 and 0 at ticks 0, 10 and 20, so age 5 gives 5. 0.35 is the
        // glow when no clip or rule sets one.
        assertEquals(5.0, idle[0][0], 1e-9);
        assertEquals(0.0, idle[0][6], 1e-9);
        assertEquals(0.35, idle[2][0], 1e-9);

        in.walkSpeed = 1;
        in.walkPos = 0;
        double[][] walking = solve(in);
        // Walking swings the leg by its full 30 at walkPos 0, and the idle body motion is not
        // applied.
        assertEquals(30.0, walking[0][6], 1e-9);
        assertEquals(0.0, walking[0][0], 1e-9);
    }

    @Test
    void anAbilityBlendsInOverFourTicksAndSetsItsGlow() {
        AnimInput in = new AnimInput();
        in.pose = 1;
        in.poseTicks = 2;
        double[][] half = solve(in);
        // At poseTicks 2 the head key reads 8 (40 * 2 / 10), and the blend is half in, giving 4.
        // The glow keys read 0.36, which is averaged with the 0.35 base.
        assertEquals(4.0, half[0][3], 1e-9);
        assertEquals((0.35 + 0.36) / 2, half[2][0], 1e-9);
        in.poseTicks = 10;
        double[][] full = solve(in);
        assertEquals(40.0, full[0][3], 1e-9);
        assertEquals(1.0, full[2][0], 1e-9);
        in.hurtTicks = 9;
        // With hurtTicks set, the hurt clip adds -2 to body y.
        assertEquals(-2.0, solve(in)[1][1], 1e-9);
    }

    @Test
    void glowRulesVisibilityAndTheLookLimit() {
        AnimInput in = new AnimInput();
        in.flags = AnimInput.FLAG_RADIANT;
        in.headYaw = 90;
        in.headPitch = -5;
        double[][] out = solve(in);
        assertEquals(0.8, out[2][0], 1e-9);
        // Yaw 90 is clamped to the look limit of 20; pitch -5 is inside the limit and passes
        // through.
        assertEquals(20.0, out[0][4], 1e-9);
        assertEquals(-5.0, out[0][3], 1e-9);
        int horn = RIG.indexOf("horn");
        assertEquals(RIG.indexOf("head"), RIG.parentOf(horn));
        // Under mask 0b110, stage 0 hides the horn and stage 2 shows it.
        assertFalse(RIG.visible(horn, in));
        in.stage = 2;
        assertTrue(RIG.visible(horn, in));
        assertEquals(-1, RIG.indexOf("tail"));
        assertThrows(IllegalArgumentException.class, () -> CreatureRig.builder().part("a", "missing"));
    }

    @Test
    void gameClockWrapsIntoItsPeriod() {
        // The period is 4800: 9601 wraps to 1, plus 0.25 gives 1.25, and -1 wraps to 4799, giving
        // 4799.25.
        assertEquals(1.25, AnimInput.gameClock(9_601, 0.25), 1e-9);
        assertEquals(4_799.25, AnimInput.gameClock(-1, 0.25), 1e-9);
        AnimInput in = new AnimInput();
        in.flags = AnimInput.FLAG_ALPHA;
        in.hurtTicks = 3;
        // flag is true when any of the given bits is set; reset returns the input with hurtTicks
        // back at -1.
        assertTrue(in.flag(AnimInput.FLAG_ALPHA | AnimInput.FLAG_SADDLED));
        assertEquals(-1.0, in.reset().hurtTicks);
    }
}
