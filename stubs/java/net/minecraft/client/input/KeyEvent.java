/* Stand-in for net.minecraft.client.input.KeyEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) { }
