/* Stand-in for net.minecraft.world.level.gameevent.PositionSource: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.gameevent;

import java.util.Optional;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface PositionSource {
    Optional<Vec3> getPosition(Level level);
}
