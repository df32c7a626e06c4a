/* Stand-in for net.minecraft.client.multiplayer.ClientPacketListener: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.Connection;

/** The client's side of the connection. */
public class ClientPacketListener {
    /** Chat commands sent to the server, in order; the host runs each as the player. */
    public final List<String> sentCommands = new ArrayList<>();
    /** The link to the server player this client plays; the host sets it when the player joins. */
    public Connection connection;

    public Connection getConnection() {
        return connection;
    }

    public void sendCommand(String command) {
        sentCommands.add(command);
    }
}
