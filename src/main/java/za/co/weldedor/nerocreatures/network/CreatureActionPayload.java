/*
 * Packs a target entity id and an action id into two varints, in that order, for the
 * client-to-server creature command channel.
 */
package za.co.weldedor.nerocreatures.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * A generic client-to-server command addressed at one of the player's own
 * creatures; the action id is resolved by {@link CreatureActions}.
 */
public record CreatureActionPayload(int entityId, int action) implements CustomPacketPayload {
    public static final Type<CreatureActionPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nerocreatures", "creature_action"));
    /**
     * The pair order here is the wire order. Swapping the pairs would swap the entity id and the
     * action id on the receiving side.
     */
    public static final StreamCodec<ByteBuf, CreatureActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            CreatureActionPayload::entityId,
            ByteBufCodecs.VAR_INT,
            CreatureActionPayload::action,
            CreatureActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Both ids go out exactly as given, with no checks, and the payload is passed to
     * CreatureNetwork.sendToServer.
     */
    public static void send(int entityId, int action) {
        CreatureNetwork.sendToServer(new CreatureActionPayload(entityId, action));
    }
}
