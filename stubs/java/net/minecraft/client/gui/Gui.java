/* Stand-in for net.minecraft.client.gui.Gui: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

/** The in-game GUI. */
public class Gui {
    private final Minecraft minecraft;
    private final DeltaTracker deltaTracker = new DeltaTracker() { };
    /** The HUD's layers by id, drawn in this order (the last on top); the loaders add the mods' layers. */
    public final Map<Identifier, BiConsumer<GuiGraphicsExtractor, DeltaTracker>> layers = new LinkedHashMap<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Host: draws each layer, in order, for one frame. */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        // Only the layers put in the map are drawn. None of Minecraft's own HUD elements, such as
        // the hotbar, health or chat, exist in this stub.
        layers.values().forEach(layer -> layer.accept(graphics, deltaTracker));
    }

    /** The open screen, or null. */
    public Screen screen() {
        return minecraft.screen;
    }
}
