/* Stand-in for net.minecraft.world.level.storage.TagValueOutput: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.storage;

public class TagValueOutput implements ValueOutput { }
