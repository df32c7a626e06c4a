/* Stand-in for net.minecraft.client.renderer.state.level.CameraRenderState: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.state.level;

public class CameraRenderState { }
