/* Stand-in for net.neoforged.neoforge.client.event.RegisterGuiLayersEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;

/** Posted on the mod bus once at client start; the layers go on top of the game's HUD layers. */
public final class RegisterGuiLayersEvent extends Event {
    public void registerAboveAll(Identifier id, GuiLayer layer) {
        Minecraft.getInstance().gui.layers.put(id, layer::render);
    }
}
