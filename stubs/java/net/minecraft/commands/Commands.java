/* Stand-in for net.minecraft.commands.Commands: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.commands;

public class Commands { }
