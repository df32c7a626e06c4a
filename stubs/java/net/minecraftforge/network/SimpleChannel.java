/* Stand-in for net.minecraftforge.network.SimpleChannel: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import io.netty.buffer.Unpooled;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * A channel of numbered messages. A message sent on a connection is written (its number, then its
 * encoder's bytes), read back by number and decoder, and handed to its consumer on the side its
 * direction names: the client (kept in the connection's received payloads) or the server player.
 */
public final class SimpleChannel {
    private final Identifier name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();

    SimpleChannel(Identifier name) {
        this.name = name;
    }

    public <T> MessageBuilder<T> messageBuilder(Class<T> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    /** Whether the other end has this channel: any live connection does, as it runs this mod. */
    public boolean isRemotePresent(Connection connection) {
        // Only tests for a connection here, where Forge checks whether the remote end registered
        // this channel.
        return connection != null;
    }

    public void send(Object message, Connection connection) {
        Message<?> sent = byClass.get(message.getClass());
        if (sent == null) {
            throw new IllegalArgumentException("No message " + message.getClass().getName() + " on channel " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeInt(sent.id());
        sent.encode(message, buffer);
        // Decodes and handles the message at once on the calling thread, unlike Forge, which sends
        // it over the network and handles it later on the receiving side.
        byId.get(buffer.readInt()).receive(buffer, connection);
    }

    /** Where a message was received; {@link #getSender} is the sending player on the server, null on the client. */
    public static final class Context {
        private final ServerPlayer sender;

        Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }
    }

    public final class MessageBuilder<T> {
        private final Class<T> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<T, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, T> decoder;
        private BiConsumer<T, Context> consumer;

        private MessageBuilder(Class<T> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<T> encoder(BiConsumer<T, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<T> decoder(Function<FriendlyByteBuf, T> decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * The consumer is stored and later called straight from send, not scheduled onto the main
         * thread as Forge does.
         */
        public MessageBuilder<T> consumerMainThread(BiConsumer<T, Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            Message<T> message = new Message<>(type, id, direction, encoder, decoder, consumer);
            byId.put(id, message);
            byClass.put(type, message);
        }
    }

    private record Message<T>(Class<T> type, int id, NetworkDirection direction, BiConsumer<T, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Context> consumer) {
        void encode(Object message, FriendlyByteBuf buffer) {
            encoder.accept(type.cast(message), buffer);
        }

        void receive(FriendlyByteBuf buffer, Connection connection) {
            T message = decoder.apply(buffer);
            if (direction == NetworkDirection.PLAY_TO_CLIENT) {
                if (message instanceof CustomPacketPayload payload) {
                    connection.received.add(payload);
                }
                consumer.accept(message, new Context(null));
            } else {
                consumer.accept(message, new Context(connection.getPlayer()));
            }
        }
    }
}
