/*
 * Turns a creature's synced state into a pose on a baked model. fillVisuals copies the clock, hurt
 * time and visuals into an AnimInput, and keeps a static per-mob pose memory so a pose change can
 * blend. setupAnim then has the rig evaluate that input into per-part rotations in degrees and
 * offsets in pixels, and adds them to each part's baked pose. The constructor maps rig indices to
 * model parts once, so the rig and the part tree must agree on names and on parent order.
 */
package za.co.weldedor.nerocreatures.client;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.visual.CreatureVisualsHolder;
import za.co.weldedor.nerocreatures.entity.visual.VisualsSnapshot;

/**
 * The base of every creature model: a baked part tree posed each frame by its {@link CreatureRig}.
 * Rig parts are matched to model parts by name along the rig's parent chain.
 */
public abstract class CreatureModel extends EntityModel<CreatureRenderState> {

    /**
     * Client-side memory of each creature's last pose, so a pose change blends from where the
     * previous pose stood. Weak keys drop creatures that are gone.
     */
    private static final Map<Mob, PoseMemory> POSES = new WeakHashMap<>();

    /**
     * Null gives a model with no animation: no parts are mapped and setupAnim stops after the
     * reset.
     */
    @Nullable
    private final CreatureRig rig;
    /** Model part for each rig part index. */
    private final ModelPart[] parts;
    /**
     * Three values per part (x, y, z) at index i * 3, refilled by evaluate every frame, so
     * setupAnim allocates nothing; pos below has the same layout in pixels.
     */
    private final double[] rot;
    private final double[] pos;

    protected CreatureModel(ModelPart root, @Nullable CreatureRig rig) {
        super(root);
        this.rig = rig;
        int n = rig == null ? 0 : rig.partCount();
        this.parts = new ModelPart[n];
        // Parents are declared first, so each parent's part is found before its children.
        for (int i = 0; i < n; i++) {
            int parent = rig.parentOf(i);
            // A negative parent index means the root. ModelPart.getChild throws for a missing
            // name, so a rig name the mesh lacks fails here, at construction.
            this.parts[i] = (parent < 0 ? root : this.parts[parent]).getChild(rig.partName(i));
        }
        this.rot = new double[n * 3];
        this.pos = new double[n * 3];
    }

    @Nullable
    public CreatureRig rig() {
        return this.rig;
    }

    /**
     * Reads the creature's synced visuals into {@code anim}. Non-holders keep the defaults for
     * everything but the game clock and the hurt time.
     */
    static void fillVisuals(AnimInput anim, Mob entity, float partialTick) {
        // Hurt clock example: with hurtDuration 10, hurtTime 10 on the hit tick gives 0 +
        // partialTick, and hurtTime 1 gives 9 + partialTick; -1 means not hurt.
        anim.gameTime = AnimInput.gameClock(entity.level().getGameTime(), partialTick);
        // hurtTime counts down from hurtDuration, so the hurt clip's time is how far it has run.
        anim.hurtTicks = entity.hurtTime > 0 ? entity.hurtDuration - entity.hurtTime + partialTick : -1.0;
        if (!(entity instanceof CreatureVisualsHolder holder)) {
            return;
        }
        VisualsSnapshot v = holder.visuals().snapshot(partialTick);
        // The rig reads the pose as an ordinal (0 idle .. 3 rest), not as a POSE_* mask.
        anim.pose = v.pose().ordinal();
        anim.poseTicks = v.abilityTicks();
        anim.phase = v.phase();
        anim.stage = v.stage();
        anim.variant = v.variant();
        anim.form = v.form();
        anim.flags = (v.saddled() ? AnimInput.FLAG_SADDLED : 0)
                | (v.panniers() ? AnimInput.FLAG_PANNIERS : 0)
                | (v.radiant() ? AnimInput.FLAG_RADIANT : 0)
                | (v.alpha() ? AnimInput.FLAG_ALPHA : 0);

        double now = entity.tickCount + partialTick;
        // One entry per mob, shared by every model; a new entry starts at pose 0 and ticks 0, with
        // no change time.
        PoseMemory m = POSES.computeIfAbsent(entity, e -> new PoseMemory());
        // A new pose, or the same one restarted (its ticks fell back by more than the partial
        // tick can explain), starts a blend from where the old one stood.
        if (anim.pose != m.pose || anim.poseTicks < m.ticks - 1.0) {
            // Example: last frame's ticks 30, now 2; 2 < 29 counts as a restart. The old pose and
            // ticks are saved before pose is overwritten.
            m.fromPose = m.pose;
            m.fromTicks = m.ticks;
            m.changedAt = now;
            m.pose = anim.pose;
        }
        // Written every frame, so the next restart test compares against this frame.
        m.ticks = anim.poseTicks;
        anim.fromPose = m.fromPose;
        anim.fromTicks = m.fromTicks;
        // For example, changedAt 100 and now 104.5 give since 4.5.
        anim.since = m.changedAt < 0.0 ? -1.0 : now - m.changedAt;
    }

    /** Puts every part back to its baked pose, then adds the rig's solve on top of it. */
    @Override
    public void setupAnim(CreatureRenderState state) {
        // The reset must come first, because the loop adds with +=; without it the rig's offsets
        // would pile up from frame to frame.
        super.setupAnim(state);
        if (this.rig == null) {
            return;
        }
        AnimInput anim = state.anim;
        this.rig.evaluate(anim, this.rot, this.pos);
        boolean rules = this.rig.hasVisibilityRules();
        for (int i = 0; i < this.parts.length; i++) {
            ModelPart part = this.parts[i];
            // Part i owns slots k to k + 2, so part 2 reads slots 6, 7 and 8.
            int k = i * 3;
            // Rig rotations are degrees and offsets are model pixels.
            part.xRot += (float) Math.toRadians(this.rot[k]);
            part.yRot += (float) Math.toRadians(this.rot[k + 1]);
            part.zRot += (float) Math.toRadians(this.rot[k + 2]);
            part.x += (float) this.pos[k];
            part.y += (float) this.pos[k + 1];
            part.z += (float) this.pos[k + 2];
            // Without rules, visible is never written here. With rules it is set every frame, so a
            // part hidden on one frame shows again once its rule passes.
            if (rules) {
                part.visible = this.rig.visible(i, anim);
            }
        }
    }

    /**
     * Per-mob state for fillVisuals: the current pose and its last ticks, the pose and ticks it
     * left at the last change, and when that change happened.
     */
    private static final class PoseMemory {
        int pose;
        double ticks;
        int fromPose;
        double fromTicks;
        /** When the pose last changed, in entity ticks; negative before any change. */
        double changedAt = -1.0;
    }
}
