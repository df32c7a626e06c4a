/* Stand-in for net.minecraft.world.phys.shapes.CollisionContext: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.phys.shapes;

/** Who a shape is asked for; the stand-in shapes do not depend on it. */
public interface CollisionContext {
    static CollisionContext empty() {
        return Empty.INSTANCE;
    }

    enum Empty implements CollisionContext { INSTANCE }
}
