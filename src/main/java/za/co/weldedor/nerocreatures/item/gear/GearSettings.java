/*
 * Holds one supplier per gear setting, and CreatureGear calls them on each use instead of reading
 * constants. Every supplier returns a fixed GearRules value, except the cloak's, which returns
 * true. The fields named ...Ticks are tick counts, and the ...Range fields are ranges in
 * GearRules' units.
 */
package za.co.weldedor.nerocreatures.item.gear;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

/**
 * The gear settings {@link CreatureGear} reads, each on every use: the {@link GearRules} defaults,
 * as no config key covers gear.
 */
public final class GearSettings {

    private GearSettings() {}

    /**
     * Always true, so the cloak's silencing cannot be switched off through this class.
     */
    public static final BooleanSupplier lurkerCloakSilences = () -> true;
    public static final IntSupplier mirrorShieldCooldownTicks = () -> GearRules.MIRROR_SHIELD_COOLDOWN;
    public static final IntSupplier heatGlandGreavesLavaTicks = () -> GearRules.GREAVES_LAVA_TICKS;
    public static final IntSupplier heatGlandGreavesCooldownTicks = () -> GearRules.GREAVES_COOLDOWN;
    /**
     * A percentage, passed on unchanged from GearRules.BOOTS_GRAVITY_PERCENT.
     */
    public static final IntSupplier gravitonBootsGravityPercent = () -> GearRules.BOOTS_GRAVITY_PERCENT;
    public static final IntSupplier chitinBulwarkCooldownTicks = () -> GearRules.BULWARK_COOLDOWN;
    public static final IntSupplier bloomAmuletCooldownTicks = () -> GearRules.AMULET_COOLDOWN;
    public static final IntSupplier blinkCharmRange = () -> GearRules.BLINK_RANGE;
    public static final IntSupplier blinkCharmCooldownTicks = () -> GearRules.BLINK_COOLDOWN;
    public static final IntSupplier rimeFlaskCooldownTicks = () -> GearRules.RIME_FLASK_COOLDOWN;
    public static final IntSupplier resonantWhistleRange = () -> GearRules.WHISTLE_RANGE;
    public static final IntSupplier resonantWhistleCooldownTicks = () -> GearRules.WHISTLE_COOLDOWN;
}
