/* Stand-in for net.minecraft.client.renderer.rendertype.RenderTypes: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.rendertype;

public class RenderTypes { }
