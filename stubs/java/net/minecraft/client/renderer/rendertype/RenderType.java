/* Stand-in for net.minecraft.client.renderer.rendertype.RenderType: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** How a submission is drawn: the pass's name and its texture. */
public record RenderType(String name, Identifier texture) { }
