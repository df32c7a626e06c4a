/* Stand-in for net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private HudElementRegistry() {
    }

    /** Adds the element on top of the game's HUD layers. */
    public static void addLast(Identifier id, HudElement element) {
        Minecraft.getInstance().gui.layers.put(id, element::render);
    }
}
