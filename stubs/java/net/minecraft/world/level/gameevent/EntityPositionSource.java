/* Stand-in for net.minecraft.world.level.gameevent.EntityPositionSource: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.gameevent;

import java.util.Optional;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An entity's position, raised by a fixed height; none once the entity has left the level. */
public class EntityPositionSource implements PositionSource {
    private final Entity entity;
    private final float yOffset;

    public EntityPositionSource(Entity entity, float yOffset) {
        this.entity = entity;
        this.yOffset = yOffset;
    }

    @Override
    public Optional<Vec3> getPosition(Level level) {
        return entity.isRemoved() || entity.level() != level ? Optional.empty() : Optional.of(entity.position().add(0, yOffset, 0));
    }
}
