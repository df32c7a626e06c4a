package za.co.weldedor.nerocreatures.entity.ai.shared;

import net.minecraft.world.phys.Vec3;

/** Optional herd-social surface for shared alarm cues. */
public interface HerdMember {
    /** Record a shared alarm toward {@code threat} lasting until {@code until}. */
    void raiseAlarm(Vec3 threat, long until);

    /**
     * Game time the current alarm lasts until, as passed to raiseAlarm.
     */
    long alarmUntil();

    /** The position of the threat that most recently alarmed this member. */
    Vec3 alarmThreat();
}
