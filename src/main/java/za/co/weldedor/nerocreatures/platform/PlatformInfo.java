package za.co.weldedor.nerocreatures.platform;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.world.CreatureGriefing;

/**
 * Small platform queries shared by gameplay code.
 */
public interface PlatformInfo {
    String getPlatformName();
    boolean isDevelopmentEnvironment();
    boolean isClient();
    String getModVersion();
    List<String> getLoadedModIds();

    /** Whether gravity here is the vanilla constant, so the mod registers its own gravity attribute. */
    boolean usesVanillaGravity();

    /** The gravity attribute entities have on this platform. */
    Holder<Attribute> gravityAttribute();

    /** Whether {@code actor} may grief in {@code level}; defaults to the mob griefing rule. */
    default boolean canMobGrief(ServerLevel level, Mob actor) {
        // By default the actor is ignored and only the level-wide rule counts.
        return CreatureGriefing.mobGriefingRule(level);
    }

    /** Whether {@code actor} may place {@code newState} at {@code pos}. */
    default boolean mayPlace(ServerLevel level, Mob actor, BlockPos pos, @Nullable BlockState newState) {
        // By default every placement is allowed, including a null newState; loaders with placement
        // checks override this.
        return true;
    }
}
