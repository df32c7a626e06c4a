/* Stand-in for net.minecraft.client.KeyMapping: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

/** A named key binding (GLFW key code, -1 for unbound) that counts its presses until consumed. */
public class KeyMapping {
    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }

    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.key = key;
    }

    /** Host: one press of this binding. */
    public void click() {
        clickCount++;
    }

    /** Takes one queued press; false when none is left. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean matches(KeyEvent event) {
        return key != -1 && event.key() == key;
    }
}
