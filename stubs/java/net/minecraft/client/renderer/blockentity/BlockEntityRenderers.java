/* Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRenderers: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderers { }
