/* Stand-in for net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.fabricmc.fabric.api.client.command.v2;

/** The source of a command the client runs itself. */
public interface FabricClientCommandSource {
}
