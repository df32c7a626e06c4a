/* Stand-in for net.minecraft.world.inventory.MenuType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.inventory;

/** A kind of menu; the stand-in opens no screens, so a type is only a name to compare. */
public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = new MenuType<>();
    public static final MenuType<ChestMenu> GENERIC_9x2 = new MenuType<>();
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>();
    public static final MenuType<ChestMenu> GENERIC_9x4 = new MenuType<>();
    public static final MenuType<ChestMenu> GENERIC_9x5 = new MenuType<>();
    public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>();
    public static final MenuType<HopperMenu> HOPPER = new MenuType<>();

    private MenuType() {
    }
}
