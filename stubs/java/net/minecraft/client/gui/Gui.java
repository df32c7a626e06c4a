/* Stand-in for net.minecraft.client.gui.Gui: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.gui;

public class Gui { }
