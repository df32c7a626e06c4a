/* Stand-in for net.minecraft.world.level.material.MapColor: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.material;

/** A block's colour on maps; the stand-in draws no maps, so a colour is only a name to compare. */
public final class MapColor {
    public static final MapColor COLOR_BLACK = new MapColor();
    public static final MapColor COLOR_BROWN = new MapColor();
    public static final MapColor COLOR_CYAN = new MapColor();
    public static final MapColor COLOR_ORANGE = new MapColor();
    public static final MapColor DEEPSLATE = new MapColor();
    public static final MapColor METAL = new MapColor();
    public static final MapColor NONE = new MapColor();
    public static final MapColor WOOD = new MapColor();

    private MapColor() {
    }
}
