/* Stand-in for net.neoforged.neoforge.client.event.RegisterGuiLayersEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;

/** Posted on the mod bus once at client start; the layers are kept, drawn in this order (the last on top). */
public final class RegisterGuiLayersEvent extends Event {
    public final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();

    public void registerAboveAll(Identifier id, GuiLayer layer) {
        layers.put(id, layer);
    }
}
