/* Stand-in for net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    /** Adds the mapping to the game's options. */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        // No duplicate check; Fabric throws on registering a mapping twice.
        Minecraft.getInstance().options.keyMappings.add(mapping);
        return mapping;
    }
}
