/* Stand-in for net.minecraft.client.renderer.item.ItemModelResolver: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer.item;

public class ItemModelResolver { }
