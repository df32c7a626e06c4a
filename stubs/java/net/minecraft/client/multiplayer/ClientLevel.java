/* Stand-in for net.minecraft.client.multiplayer.ClientLevel: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The client's copy of a dimension. */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, true, seed);
    }

    /** Host: the server's clock, as the server tells its clients. */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
