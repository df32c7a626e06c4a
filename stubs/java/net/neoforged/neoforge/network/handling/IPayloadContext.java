/* Stand-in for net.neoforged.neoforge.network.handling.IPayloadContext: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** Where a payload was received. */
public interface IPayloadContext {
    /** The receiving side's player: the sender on the server, the client's own player on the client. */
    Player player();
}
