/* Stand-in for com.mojang.blaze3d.vertex.PoseStack: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.blaze3d.vertex;

public class PoseStack { }
