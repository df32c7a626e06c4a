/* Stand-in for net.minecraft.server.players.PlayerList: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.server.players;

public class PlayerList { }
