/* Stand-in for net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /** The HUD's elements by id, drawn in this order (the last on top). */
    public static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.put(id, element);
    }
}
