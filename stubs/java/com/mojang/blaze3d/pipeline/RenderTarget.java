/* Stand-in for com.mojang.blaze3d.pipeline.RenderTarget: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.blaze3d.pipeline;

/** A frame the game draws into; the host draws nothing, so it holds nothing. */
public class RenderTarget {
}
