/* Stand-in for net.minecraft.client.Options: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class Options {
    /** Opens (and closes) the inventory; GLFW key E. */
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69,
            KeyMapping.Category.register(Identifier.withDefaultNamespace("inventory")));
    /** Jumps, or charges the jump of a mount that jumps for its rider; GLFW key space. */
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32,
            KeyMapping.Category.register(Identifier.withDefaultNamespace("movement")));
    /** The mods' key mappings, in the order the loaders registered them. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
