/* Stand-in for net.minecraft.tags.ItemTags: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.tags;

public class ItemTags { }
