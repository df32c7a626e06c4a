/* Stand-in for net.minecraft.server.packs.resources.ResourceManager: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.packs.resources;

public interface ResourceManager { }
