/* Stand-in for net.minecraft.commands.CommandBuildContext: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.commands;

/** What commands are built against; the mod reads nothing from it. */
public interface CommandBuildContext {
}
