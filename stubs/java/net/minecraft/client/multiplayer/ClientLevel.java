/* Stand-in for net.minecraft.client.multiplayer.ClientLevel: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.multiplayer;

public class ClientLevel extends net.minecraft.world.level.Level { }
