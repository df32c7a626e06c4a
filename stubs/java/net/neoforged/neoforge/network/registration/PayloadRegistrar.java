/* Stand-in for net.neoforged.neoforge.network.registration.PayloadRegistrar: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers payload types with their codec and handler, for one direction each. */
public final class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_CLIENT = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_SERVER = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(TO_CLIENT, type, new Registration<>(codec, handler));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(TO_SERVER, type, new Registration<>(codec, handler));
    }

    private PayloadRegistrar add(Map<CustomPacketPayload.Type<?>, Registration<?>> table, CustomPacketPayload.Type<?> type,
            Registration<?> registration) {
        if (table.putIfAbsent(type, registration) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered");
        }
        return this;
    }

    /**
     * Loader side: {@code payload} reaches the other end, written with its type's codec, read back and
     * handed to the type's handler there, whose player is {@code receiver}. Answers the payload as read.
     */
    public static CustomPacketPayload receive(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Registration<?> registration = (toClient ? TO_CLIENT : TO_SERVER).get(payload.type());
        if (registration == null) {
            throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        }
        return registration.receive(payload, receiver);
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        T receive(CustomPacketPayload payload, Player receiver) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buffer, (T) payload);
            T received = codec.decode(buffer);
            // The handler runs at once on the sending thread, unlike NeoForge, whose payload
            // handlers run on the main thread by default.
            handler.handle(received, () -> receiver);
            return received;
        }
    }
}
