/* Stand-in for net.minecraftforge.network.ChannelBuilder: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraftforge.network;

import net.minecraft.resources.Identifier;

/**
 * Builds a channel. The client the host connects runs this same mod in the same process, so its
 * channel always has the same protocol version; neither that nor optionality changes anything here.
 */
public final class ChannelBuilder {
    private final Identifier name;

    private ChannelBuilder(Identifier name) {
        this.name = name;
    }

    public static ChannelBuilder named(Identifier name) {
        return new ChannelBuilder(name);
    }

    /**
     * The version is ignored here, unlike Forge, which checks it against the remote end's channel.
     */
    public ChannelBuilder networkProtocolVersion(int version) {
        return this;
    }

    public ChannelBuilder optional() {
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel(name);
    }
}
