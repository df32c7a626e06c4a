/* Stand-in for net.minecraftforge.client.event.AddGuiOverlayLayersEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Posted once at client start to add layers to the in-game GUI. */
public final class AddGuiOverlayLayersEvent {
    public static final EventBus<AddGuiOverlayLayersEvent> BUS = new EventBus<>();

    private final LayeredDraw layeredDraw = new LayeredDraw();

    public LayeredDraw getLayeredDraw() {
        return layeredDraw;
    }

    /** Adds layers on top of the game's HUD layers. */
    public static final class LayeredDraw {
        public LayeredDraw add(Identifier id, Layer layer) {
            Minecraft.getInstance().gui.layers.put(id, layer::render);
            return this;
        }
    }

    public interface Layer {
        void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
    }
}
