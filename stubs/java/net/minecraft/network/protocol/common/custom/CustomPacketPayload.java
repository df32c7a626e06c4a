/* Stand-in for net.minecraft.network.protocol.common.custom.CustomPacketPayload: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.protocol.common.custom;

/** A mod payload; its {@link Type} names the channel it travels on. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    public record Type<T extends CustomPacketPayload>(net.minecraft.resources.Identifier id) { }
}
