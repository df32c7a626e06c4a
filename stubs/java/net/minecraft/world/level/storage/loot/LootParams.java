/* Stand-in for net.minecraft.world.level.storage.loot.LootParams: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;

/** The level a loot roll happens in; the parameters it was given are only checked, as the host's loot reads none. */
public class LootParams {
    private final ServerLevel level;

    private LootParams(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.put(key, value);
            return this;
        }

        /** Fails when a parameter the set requires was not given. */
        public LootParams create(ContextKeySet set) {
            // Only missing required keys fail here; Minecraft also throws when a parameter outside
            // the set's allowed keys is given.
            if (!params.keySet().containsAll(set.required())) {
                throw new IllegalArgumentException("Missing loot parameters: " + set.required() + " given " + params.keySet());
            }
            return new LootParams(level);
        }
    }
}
