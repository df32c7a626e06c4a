/* Stand-in for net.minecraft.world.level.block.SoundType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.block;

/** The sound set of a block; the stand-in plays no block sounds, so a set is only a name to compare. */
public final class SoundType {
    public static final SoundType AMETHYST = new SoundType();
    public static final SoundType BASALT = new SoundType();
    public static final SoundType COPPER = new SoundType();
    public static final SoundType DEEPSLATE_BRICKS = new SoundType();
    public static final SoundType GLASS = new SoundType();
    public static final SoundType GRASS = new SoundType();
    public static final SoundType LANTERN = new SoundType();
    public static final SoundType WOOD = new SoundType();

    private SoundType() {
    }
}
