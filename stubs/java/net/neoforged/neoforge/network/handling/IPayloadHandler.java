/* Stand-in for net.neoforged.neoforge.network.handling.IPayloadHandler: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface IPayloadHandler<T extends CustomPacketPayload> {
    void handle(T payload, IPayloadContext context);
}
