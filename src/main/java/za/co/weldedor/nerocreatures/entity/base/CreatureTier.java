/*
 * Fixed starting stats per tier, read by NeroCreatureEntity.createCreatureAttributes and by
 * experience rewards. Health, damage, follow range and experience climb from LESSER to APEX, while
 * movement speed is 0.25 for all four tiers. A species' createAttributes can replace values
 * afterward, as CinderTyrant's 360 health does over APEX's 300.
 */
package za.co.weldedor.nerocreatures.entity.base;

/**
 * How strong a creature is: the base health, attack, speed and follow range its attributes start
 * from ({@link NeroCreatureEntity#createCreatureAttributes}), and the experience it is worth.
 * Each species may override the base values in its own {@code createAttributes}.
 */
public enum CreatureTier {
    /**
     * The constructor arguments are, in order: health, attack damage, movement speed, follow range
     * and experience reward.
     */
    LESSER(10.0, 2.0, 0.25, 16.0, 3),
    COMMON(20.0, 3.0, 0.25, 24.0, 5),
    GREATER(60.0, 6.0, 0.25, 32.0, 20),
    APEX(300.0, 10.0, 0.25, 48.0, 100);

    private final double baseHealth;
    private final double baseAttackDamage;
    private final double baseMovementSpeed;
    private final double baseFollowRange;
    private final int experienceReward;

    CreatureTier(double baseHealth, double baseAttackDamage, double baseMovementSpeed,
            double baseFollowRange, int experienceReward) {
        this.baseHealth = baseHealth;
        this.baseAttackDamage = baseAttackDamage;
        this.baseMovementSpeed = baseMovementSpeed;
        this.baseFollowRange = baseFollowRange;
        this.experienceReward = experienceReward;
    }

    public double baseHealth() {
        return baseHealth;
    }

    public double baseAttackDamage() {
        return baseAttackDamage;
    }

    public double baseMovementSpeed() {
        return baseMovementSpeed;
    }

    public double baseFollowRange() {
        return baseFollowRange;
    }

    public int experienceReward() {
        return experienceReward;
    }
}
