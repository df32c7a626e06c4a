/* Stand-in for net.neoforged.neoforge.client.gui.GuiLayer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** One layer of the in-game GUI. */
public interface GuiLayer {
    void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
}
