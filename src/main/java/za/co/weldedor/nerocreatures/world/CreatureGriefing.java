package za.co.weldedor.nerocreatures.world;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.platform.Services;
import za.co.weldedor.nerolandcore.config.ConfigValue;

/**
 * The single crossing point for creature-initiated world changes. A creature may alter a position only when the
 * change's config key is enabled, the platform lets the mob grief, the position is loaded and inside the world
 * border, block-placing changes are permitted by the platform, and - for a player-controlled creature - the
 * controlling player is online in the level and may build there.
 *
 * <p>{@link #decide} is the pure decision over {@link Checks}; {@link #mayAlter} wires the live world/config/server
 * state into it, evaluated at call time.
 */
public final class CreatureGriefing {

    public enum Change {
        PLACE(true),
        REPLACE(true),
        ITEM(false),
        ENTITY(false);

        private final boolean placesBlock;

        Change(boolean placesBlock) {
            this.placesBlock = placesBlock;
        }

        /** Whether the change writes a block that the platform must also permit placing. */
        public boolean placesBlock() {
            return placesBlock;
        }
    }

    /** The checks {@link #decide} evaluates, in order. */
    public interface Checks {
        boolean keyEnabled();

        boolean canMobGrief();

        boolean loadedAndInBorder();

        boolean mayPlace();

        boolean ownerPermits();
    }

    private CreatureGriefing() {
    }

    /** Live decision without a specific target state. */
    public static boolean mayAlter(ServerLevel level, Mob actor, BlockPos pos, ConfigValue<Boolean> key, Change change) {
        return mayAlter(level, actor, pos, key, change, null);
    }

    /**
     * Live decision for a specific target state (may be null): every {@link Checks} value is read fresh when
     * evaluated. Any null argument other than the state denies the change.
     */
    public static boolean mayAlter(ServerLevel level, Mob actor, BlockPos pos, ConfigValue<Boolean> key,
            Change change, @Nullable BlockState newState) {
        // Deny before building checks so no check ever sees a null.
        if (level == null || actor == null || pos == null || key == null || change == null) {
            return false;
        }
        // Each check runs only when decide reaches it, so a disabled key or rule skips the
        // platform and owner lookups.
        return decide(change, new Checks() {
            @Override
            public boolean keyEnabled() {
                // A null config value counts as disabled.
                return Boolean.TRUE.equals(key.get());
            }

            @Override
            public boolean canMobGrief() {
                return Services.PLATFORM.canMobGrief(level, actor);
            }

            @Override
            public boolean loadedAndInBorder() {
                // Loading is tested first, and the && skips the border test when the chunk is
                // unloaded.
                return level.isLoaded(pos) && level.getWorldBorder().isWithinBounds(pos);
            }

            @Override
            public boolean mayPlace() {
                // newState may be null when the caller has no specific target state.
                return Services.PLATFORM.mayPlace(level, actor, pos, newState);
            }

            @Override
            public boolean ownerPermits() {
                return ownerMayAlter(level, actor, pos);
            }
        });
    }

    /**
     * Pure decision: each check is tried in order and the first {@code false} short-circuits. Only block changes
     * ({@link Change#placesBlock}) consult the placement check; items and entities skip it.
     */
    public static boolean decide(Change change, Checks checks) {
        if (!checks.keyEnabled()) {
            return false;
        }
        if (!checks.canMobGrief()) {
            return false;
        }
        if (!checks.loadedAndInBorder()) {
            return false;
        }
        // PLACE and REPLACE consult placement; ITEM and ENTITY go straight to the owner check.
        if (change.placesBlock() && !checks.mayPlace()) {
            return false;
        }
        // The owner check runs last because it resolves the owner and searches the player list.
        return checks.ownerPermits();
    }

    /** Uncontrolled work is permitted here; controlled work also needs the online controller's build rights. */
    private static boolean ownerMayAlter(ServerLevel level, Mob actor, BlockPos pos) {
        UUID controller = CreatureOwners.controllerUuid(actor);
        if (controller == null) {
            return true;
        }
        ServerPlayer owner = CreatureOwners.onlineController(level, actor);
        if (owner == null) {
            // A controller who is offline or in another level denies the change rather than
            // letting it run without their rights.
            return false;
        }
        MinecraftServer server = level.getServer();
        return owner.mayBuild()
                && level.mayInteract(owner, pos)
                && (server == null || !server.isUnderSpawnProtection(level, pos, owner));
    }

    /** The vanilla mob-griefing rule for the level. */
    public static boolean mobGriefingRule(ServerLevel level) {
        // A null rule value counts as griefing disabled.
        return Boolean.TRUE.equals(level.getGameRules().get(GameRules.MOB_GRIEFING));
    }
}
