/* Stand-in for net.minecraft.client.player.LocalPlayer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.player;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public LocalPlayer(net.minecraft.client.multiplayer.ClientLevel level, String name) {
        super(level, name);
    }
}
