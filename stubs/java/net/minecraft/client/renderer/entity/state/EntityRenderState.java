/* Stand-in for net.minecraft.client.renderer.entity.state.EntityRenderState: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.List;

/** What a renderer copied from an entity for one frame. */
public class EntityRenderState {
    /** Ticks lived plus the partial tick. */
    public float ageInTicks;
    public boolean isInvisible;
    /** Packed light where the entity stands. */
    public int lightCoords;
    /** The shadows to draw under the entity, by radius. */
    public final List<Float> shadowPieces = new ArrayList<>();
    /** Outline colour when glowing; 0 for none. */
    public int outlineColor;
}
