/* Stand-in for net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** One element of the in-game HUD. */
public interface HudElement {
    void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
}
