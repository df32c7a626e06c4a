/* Stand-in for net.minecraft.commands.Commands: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.Vec3;

/** The server's command dispatcher, with the vanilla commands the mod issues itself ({@code tp}, {@code summon}) and {@code gamemode}. */
public class Commands {
    /** Which kind of server the commands are built for. */
    public enum CommandSelection { INTEGRATED }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Only tp, summon and gamemode exist, each taking the rest of the line as one greedy
        // string that is parsed by hand; Minecraft registers every command with typed arguments,
        // selectors and suggestions.
        dispatcher.register(vanilla("tp", Commands::teleport));
        dispatcher.register(vanilla("summon", Commands::summon));
        dispatcher.register(vanilla("gamemode", Commands::gameMode));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs one command line (a leading '/' is dropped); a failure is reported to the source. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("The command failed: " + e));
        }
    }

    private interface Vanilla {
        int run(CommandSourceStack source, String args) throws CommandSyntaxException;
    }

    /** An operator command taking the rest of the line, which {@code run} parses. */
    private static LiteralArgumentBuilder<CommandSourceStack> vanilla(String name, Vanilla run) {
        return literal(name).requires(source -> source.hasPermission(2))
                .then(argument("args", StringArgumentType.greedyString())
                        .executes(ctx -> run.run(ctx.getSource(), StringArgumentType.getString(ctx, "args"))));
    }

    /** {@code tp [@s] <x> <y> <z> [<yaw> <pitch>]}, each coordinate absolute or {@code ~}-relative. */
    private static int teleport(CommandSourceStack source, String args) throws CommandSyntaxException {
        String[] words = args.split(" ");
        int first = words.length % 2 == 0 ? 1 : 0;
        // The only target accepted is @s, the running entity; Minecraft's tp also takes other
        // selectors, names and a destination entity, and ^ local coordinates, which coordinate
        // here rejects as not a number.
        if (words.length < 3 || words.length > 6 || first == 1 && !words[0].equals("@s")) {
            throw new CommandSyntaxException("Usage: tp [@s] <x> <y> <z> [<yaw> <pitch>]");
        }
        Entity target = source.getEntity();
        if (target == null) throw new CommandSyntaxException("No entity was found");
        Vec3 at = source.getPosition();
        double x = coordinate(words[first], at.x, true);
        double y = coordinate(words[first + 1], at.y, false);
        double z = coordinate(words[first + 2], at.z, true);
        boolean turn = words.length - first == 5;
        float yaw = turn ? (float) coordinate(words[first + 3], target.getYRot(), false) : target.getYRot();
        float pitch = turn ? (float) coordinate(words[first + 4], target.getXRot(), false) : target.getXRot();
        target.snapTo(x, y, z, yaw, pitch);
        source.sendSuccess(() -> Component.literal("Teleported ").append(target.getDisplayName())
                .append(String.format(Locale.ROOT, " to %f, %f, %f", x, y, z)), true);
        return 1;
    }

    /** {@code summon <id> [<x> <y> <z> [<nbt>]]}; without NBT a mob is finalized as a command spawn. */
    private static int summon(CommandSourceStack source, String args) throws CommandSyntaxException {
        String[] words = args.split(" ", 5);
        Identifier id = Identifier.tryParse(words[0]);
        // Any registered entity id is accepted; Minecraft refuses types that cannot be summoned
        // and positions outside the world's spawnable bounds.
        if (id == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(id) || words.length == 2 || words.length == 3) {
            throw new CommandSyntaxException("Can't summon '" + args + "'");
        }
        Vec3 at = source.getPosition();
        double x = words.length > 1 ? coordinate(words[1], at.x, true) : at.x;
        double y = words.length > 1 ? coordinate(words[2], at.y, false) : at.y;
        double z = words.length > 1 ? coordinate(words[3], at.z, true) : at.z;
        ServerLevel level = source.getLevel();
        Entity entity = BuiltInRegistries.ENTITY_TYPE.getValue(id).create(level, EntitySpawnReason.COMMAND);
        if (entity == null) throw new CommandSyntaxException("Unable to summon entity");
        if (words.length == 5) {
            // Typed arrays such as [I;1,2] are not read as Minecraft's SNBT reader reads them:
            // "I;1" is not a valid number, so it becomes a plain string item beside the int 2.
            CompoundTag nbt = (CompoundTag) NbtOps.INSTANCE.fromPlain(new Snbt(words[4]).read());
            entity.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), nbt));
        }
        entity.snapTo(x, y, z, entity.getYRot(), entity.getXRot());
        if (words.length < 5 && entity instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.COMMAND, null);
        }
        if (!level.addFreshEntity(entity)) throw new CommandSyntaxException("Unable to summon entity");
        source.sendSuccess(() -> Component.literal("Summoned new ").append(entity.getDisplayName()), true);
        return 1;
    }

    /** {@code gamemode creative|survival}, for the player running it: gives or takes the abilities of creative mode. */
    private static int gameMode(CommandSourceStack source, String mode) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayer();
        if (player == null || !mode.equals("creative") && !mode.equals("survival")) {
            throw new CommandSyntaxException("Usage: gamemode creative|survival");
        }
        // Only these three abilities change, and flying is dropped outside creative; Minecraft's
        // gamemode sets the player's game type, also takes adventure and spectator, and can target
        // other players.
        Abilities abilities = player.getAbilities();
        abilities.instabuild = abilities.invulnerable = abilities.mayfly = mode.equals("creative");
        abilities.flying &= abilities.mayfly;
        source.sendSuccess(() -> Component.literal("Game mode set to " + mode), true);
        return 1;
    }

    /** An absolute value, or {@code ~}/{@code ~n} relative to {@code base}; a whole x or z means the block's centre. */
    private static double coordinate(String token, double base, boolean centre) throws CommandSyntaxException {
        boolean relative = token.startsWith("~");
        String number = relative ? token.substring(1) : token;
        try {
            double value = number.isEmpty() ? 0 : Double.parseDouble(number);
            return relative ? base + value : centre && !number.contains(".") ? value + 0.5 : value;
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected a coordinate, found '" + token + "'");
        }
    }

    /** Reads SNBT ({@code {Tags:["a"],Rotation:[90f,0f],Marker:1b}}) as plain data for {@link NbtOps}. */
    private static final class Snbt {
        private final String text;
        private int pos;

        Snbt(String text) {
            this.text = text;
        }

        Object read() throws CommandSyntaxException {
            if (next('{')) {
                Map<String, Object> map = new LinkedHashMap<>();
                while (!next('}')) {
                    String key = word();
                    if (!next(':')) throw error();
                    map.put(key, read());
                    next(',');
                }
                return map;
            }
            if (next('[')) {
                List<Object> list = new ArrayList<>();
                while (!next(']')) {
                    list.add(read());
                    next(',');
                }
                return list;
            }
            boolean quoted = pos < text.length() && (text.charAt(pos) == '"' || text.charAt(pos) == '\'');
            String word = word();
            return quoted ? word : scalar(word);
        }

        /** A quoted string, or a bare word up to the next delimiter. */
        private String word() throws CommandSyntaxException {
            next(' ');
            int start = pos;
            if (pos < text.length() && (text.charAt(pos) == '"' || text.charAt(pos) == '\'')) {
                char quote = text.charAt(pos++);
                StringBuilder out = new StringBuilder();
                while (pos < text.length() && text.charAt(pos) != quote) {
                    if (text.charAt(pos) == '\\') pos++;
                    if (pos < text.length()) out.append(text.charAt(pos++));
                }
                if (pos++ >= text.length()) throw error();
                return out.toString();
            }
            while (pos < text.length() && " ,:[]{}".indexOf(text.charAt(pos)) < 0) pos++;
            if (pos == start) throw error();
            return text.substring(start, pos);
        }

        private Object scalar(String word) {
            if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
            String number = word.substring(0, word.length() - 1);
            try {
                switch (Character.toLowerCase(word.charAt(word.length() - 1))) {
                    case 'b': return Byte.parseByte(number);
                    case 's': return Short.parseShort(number);
                    case 'l': return Long.parseLong(number);
                    case 'f': return Float.parseFloat(number);
                    case 'd': return Double.parseDouble(number);
                    default: return word.contains(".") ? (Object) Double.parseDouble(word) : (Object) Integer.parseInt(word);
                }
            } catch (NumberFormatException e) {
                return word;
            }
        }

        /** Skips spaces; then consumes {@code c} if it comes next. */
        private boolean next(char c) {
            while (pos < text.length() && text.charAt(pos) == ' ') pos++;
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private CommandSyntaxException error() {
            return new CommandSyntaxException("Invalid NBT at position " + pos + ": " + text);
        }
    }
}
