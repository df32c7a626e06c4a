/* Stand-in for com.mojang.math.Axis: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.math;

public interface Axis { }
