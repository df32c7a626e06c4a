/* Stand-in for com.mojang.blaze3d.platform.InputConstants: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static class Key { }
    public static enum Type { ; }
}
