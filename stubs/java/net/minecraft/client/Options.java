/* Stand-in for net.minecraft.client.Options: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client;

public class Options { }
