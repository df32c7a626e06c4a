/* Stand-in for net.minecraft.ChatFormatting: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft;

public enum ChatFormatting { ; }
