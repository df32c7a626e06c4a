/* Stand-in for net.minecraft.client.KeyMapping: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

/** A named key binding (GLFW key code, -1 for unbound) that counts its presses until consumed and knows whether it is held. */
public class KeyMapping {
    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }

    private final int key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int key, Category category) {
        // The name and category are dropped. Unlike Minecraft, the binding is never listed or
        // looked up by name.
        this.key = key;
    }

    /** Host: one press of this binding. */
    public void click() {
        clickCount++;
    }

    /** Host: the key is held down, or let go. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean isDown() {
        return down;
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
