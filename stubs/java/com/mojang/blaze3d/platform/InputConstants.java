/* Stand-in for com.mojang.blaze3d.platform.InputConstants: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.blaze3d.platform;

public class InputConstants {
    /** No key bound. */
    public static final Key UNKNOWN = new Key(-1);

    /** A key by its GLFW key code. */
    public record Key(int value) {
        public int getValue() {
            return value;
        }
    }
}
