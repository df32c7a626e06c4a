/* Stand-in for net.minecraft.client.KeyMapping: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client;

public class KeyMapping {
    public static class Category { }
}
