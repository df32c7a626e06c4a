/* Stand-in for net.minecraft.world.level.gamerules.GameRules: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

/** The server's rule values; a rule not set has its default. */
public class GameRules {
    public static final GameRule<Boolean> MOB_GRIEFING = new GameRule<>("mob_griefing", true);
    public static final GameRule<Boolean> UNIVERSAL_ANGER = new GameRule<>("universal_anger", false);

    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        return (T) values.getOrDefault(rule, rule.defaultValue());
    }

    public <T> void set(GameRule<T> rule, T value) {
        values.put(rule, value);
    }
}
