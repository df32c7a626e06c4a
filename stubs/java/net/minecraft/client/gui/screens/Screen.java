/* Stand-in for net.minecraft.client.gui.screens.Screen: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.gui.screens;

public abstract class Screen { }
