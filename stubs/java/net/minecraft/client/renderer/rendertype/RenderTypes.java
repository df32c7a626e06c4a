/* Stand-in for net.minecraft.client.renderer.rendertype.RenderTypes: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public class RenderTypes {
    public static RenderType entityTranslucent(Identifier texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType eyes(Identifier texture) {
        return new RenderType("eyes", texture);
    }
}
