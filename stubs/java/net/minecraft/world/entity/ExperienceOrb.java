/* Stand-in for net.minecraft.world.entity.ExperienceOrb: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Experience lying in the world: the nearest player within 8 blocks takes it; after 6000 ticks it is gone. */
public class ExperienceOrb extends Entity {
    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        if (++age >= 6000) {
            discard();
            return;
        }
        Player nearest = null;
        for (Player player : level().players()) {
            if (player.isAlive() && !player.isSpectator() && distanceToSqr(player) < 64.0
                    && (nearest == null || distanceToSqr(player) < distanceToSqr(nearest))) nearest = player;
        }
        // In this stub the orb is given at once from up to 8 blocks away; in Minecraft the orb
        // first flies to the player.
        if (nearest != null) {
            nearest.giveExperiencePoints(value);
            discard();
        }
    }
}
