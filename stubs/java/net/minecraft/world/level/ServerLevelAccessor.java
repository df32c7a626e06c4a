/* Stand-in for net.minecraft.world.level.ServerLevelAccessor: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
