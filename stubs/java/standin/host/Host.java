/* Stand-in host: the short example that boots the mod under Fabric, Forge or NeoForge and plays it from standard input; a plain host stand-in, not the game. */
package standin.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.Vec3;

/**
 * Boots the mod through one loader's entrypoints, as the mod's metadata names them, fires the registration and
 * client-setup events, then starts one integrated server (an overworld with flat ground around spawn) with one
 * player beside a client. {@link #command} runs a chat line as that player, {@link #tick} lets time pass; both
 * answer what the player was sent meanwhile. {@link #main} plays standard input line by line.
 */
public final class Host {
    /** Server ticks between two lines of input. */
    public static final int TICKS_PER_LINE = 20;
    private static final long SEED = 1L;
    /** Natural spawns land 24 to 48 blocks from the player (and groups 3 further), so the ground reaches past that. */
    private static final int GROUND_RADIUS = 56;
    /** An overworld biome that the mod's habitat tags hold (habitat/overworld and habitat/nyxara). */
    private static final Identifier BIOME = Identifier.withDefaultNamespace("meadow");
    private static final CommandBuildContext BUILD_CONTEXT = new CommandBuildContext() { };

    static {
        // NeoForge's event bus logs through Log4j, whose implementation is not on the classpath: use its simple logger.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private final Loader loader;
    private final MinecraftServer server = new MinecraftServer(SEED);
    private final Minecraft client = Minecraft.getInstance();
    private final ServerPlayer player;
    private final ClientCommands<?> clientCommands;
    private final Set<Entity> seen = new HashSet<>();
    private int serverSent;
    private int clientSent;
    private int received;
    /** Where the server last had the player, as the client was told. */
    private Vec3 synced;
    /** Whether the client's player sneaks, as the server was told. */
    private boolean sneaking;
    /** What the client drew after the last tick. */
    private GuiGraphicsExtractor frame;

    private Host(Loader loader) throws IOException {
        this.loader = loader;
        clientCommands = loader.registerCommands(server.getCommands().getDispatcher());
        ServerLevel level = server.overworld();
        level.setDefaultBiome(BIOME);
        level.getDataStorage().folder = Files.createTempDirectory("nerocreatures-world");
        BlockPos spawn = server.spawnPos;
        for (int x = -GROUND_RADIUS; x <= GROUND_RADIUS; x++) {
            for (int z = -GROUND_RADIUS; z <= GROUND_RADIUS; z++) {
                for (int y = spawn.getY() - 4; y < spawn.getY(); y++) {
                    level.setBlock(new BlockPos(spawn.getX() + x, y, spawn.getZ() + z),
                            (y == spawn.getY() - 1 ? Blocks.GRASS_BLOCK : Blocks.STONE).defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
        player = new ServerPlayer(level, "Player");
        player.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        server.getPlayerList().addPlayer(player);
        client.level = new ClientLevel(Level.OVERWORLD, SEED);
        client.player = new LocalPlayer(client.level, "Player");
        client.player.snapTo(player.getX(), player.getY(), player.getZ(), 0.0F, 0.0F);
        client.level.addFreshEntity(client.player);
        synced = player.position();
        // Client and server share one connection object here, where the game has a client end and
        // a server end joined by a channel.
        client.getConnection().connection = player.connection.getConnection();
        client.gameMode = new MultiPlayerGameMode(client.getConnection());
        seen.addAll(level.getEntities(EntityTypeTest.forClass(Entity.class), entity -> true));
    }

    /** Boots the mod under {@code loader} ({@code fabric}, {@code forge} or {@code neoforge}) and joins the player. */
    public static Host boot(String loader) throws IOException, ReflectiveOperationException, URISyntaxException {
        Loader chosen = switch (loader) {
            case "fabric" -> new Fabric();
            case "forge" -> new Forge();
            case "neoforge" -> new NeoForge();
            default -> throw new IllegalArgumentException("No loader " + loader + "; fabric, forge or neoforge");
        };
        chosen.boot();
        return new Host(chosen);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerLevel level() {
        return server.overworld();
    }

    public ServerPlayer player() {
        return player;
    }

    public Minecraft client() {
        return client;
    }

    /** What the client drew after the last tick: the HUD, then the open screen. */
    public GuiGraphicsExtractor frame() {
        return frame;
    }

    /**
     * Runs {@code line} as the player's chat command: through the server's dispatcher, or, when the server has no
     * command of that name and the client has, as a client command. Answers what the player was sent.
     */
    public List<String> command(String line) {
        follow();
        String command = line.startsWith("/") ? line.substring(1) : line;
        String name = command.split(" ", 2)[0];
        if (!knows(server.getCommands().getDispatcher(), name) && knows(clientCommands.dispatcher(), name)) {
            try {
                clientCommands.run(command);
            } catch (CommandSyntaxException e) {
                client.player.sendSystemMessage(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED));
            }
        } else {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        }
        return sent();
    }

    /**
     * Lets {@code ticks} server ticks pass; each fires the loader's server-tick and client-tick events, has the client
     * draw a frame, then runs the commands the client sent meanwhile as the player's. Answers what the player was sent.
     */
    public List<String> tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Server and client tick in step on this one thread, one client tick after each server
            // tick, where the game runs the integrated server on its own thread.
            server.tickServer();
            loader.serverTick(server);
            follow();
            loader.clientTick(client);
            frame = client.extractFrame(-1, -1, 0F);
            // Commands the client sent run on the server within the same tick, as the player's,
            // rather than arriving later as packets.
            List<String> queued = List.copyOf(client.getConnection().sentCommands);
            client.getConnection().sentCommands.clear();
            queued.forEach(command -> server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command));
        }
        return sent();
    }

    /**
     * The client's level keeps the server's clock and sees the server's entities; when the server moved the player (a
     * teleport, say), the client's player is put there too, as the position packet does, and it holds what the
     * server's holds. The server learns when the client's player starts or stops sneaking.
     */
    private void follow() {
        if (client.level != null) {
            client.level.setGameTime(level().getGameTime());
            client.level.follow(level(), player);
        }
        if (client.player == null) return;
        if (!player.position().equals(synced)) {
            synced = player.position();
            client.player.snapTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        }
        Inventory from = player.getInventory(), to = client.player.getInventory();
        for (int slot = 0; slot < from.getContainerSize(); slot++) {
            if (!ItemStack.matches(from.getItem(slot), to.getItem(slot))) to.setItem(slot, from.getItem(slot).copy());
        }
        if (!ItemStack.matches(player.getOffhandItem(), client.player.getOffhandItem())) {
            client.player.setItemSlot(EquipmentSlot.OFFHAND, player.getOffhandItem().copy());
        }
        if (client.player.isShiftKeyDown() != sneaking) player.setShiftKeyDown(sneaking = client.player.isShiftKeyDown());
    }

    /** The client leaves (the loader's disconnect event), then the server stops (its stopping event) and saves. */
    public void stop() {
        loader.disconnect(client);
        client.getConnection().connection = null;
        client.gameMode = null;
        client.player = null;
        client.level = null;
        loader.serverStopping(server);
        server.getAllLevels().forEach(level -> level.getDataStorage().save());
    }

    /**
     * What the player was sent since the last answer, as plain text: chat lines as they are, other channels
     * ({@code actionbar}, {@code menu}) and payloads the client received after their name in brackets, then one
     * line counting the entities that joined the level meanwhile.
     */
    private List<String> sent() {
        List<String> out = new ArrayList<>();
        serverSent = read(player, serverSent, out);
        if (client.player != null) clientSent = read(client.player, clientSent, out);
        List<CustomPacketPayload> payloads = player.connection.getConnection().received;
        for (; received < payloads.size(); received++) out.add("[payload] " + payloads.get(received).type().id());
        Map<String, Integer> joined = new TreeMap<>();
        for (Entity entity : level().getEntities(EntityTypeTest.forClass(Entity.class), seen::add)) {
            joined.merge(EntityType.getKey(entity.getType()).toString(), 1, Integer::sum);
        }
        if (!joined.isEmpty()) out.add("[entities joined] " + joined);
        return out;
    }

    private static int read(Player player, int from, List<String> out) {
        for (Player.Sent sent : player.sent.subList(from, player.sent.size())) {
            out.add((sent.channel().equals("chat") ? "" : "[" + sent.channel() + "] ") + sent.text().getString());
        }
        return player.sent.size();
    }

    private static boolean knows(CommandDispatcher<?> dispatcher, String name) {
        return dispatcher.getRoot().getChildren().stream().anyMatch(node -> node.getName().equals(name));
    }

    /** Plays standard input: each line is the player's chat command (a blank one none), then {@link #TICKS_PER_LINE} ticks pass. */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: Host fabric|forge|neoforge  (chat commands on standard input, one a line)");
            System.exit(2);
        }
        Host host = boot(args[0]);
        print(host.sent());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                System.out.println("> " + line.strip());
                print(host.command(line.strip()));
            }
            print(host.tick(TICKS_PER_LINE));
        }
        host.stop();
    }

    private static void print(List<String> lines) {
        lines.forEach(System.out::println);
    }

    /**
     * The {@code annotation}-marked class among the classes beside the loader's metadata file {@code metadata}, as
     * a loader finds the mod class by scanning the mod's classes (here: for the annotation's name, then checked).
     */
    private static Class<?> modClass(String metadata, Class<? extends Annotation> annotation)
            throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = Path.of(Host.class.getClassLoader().getResource(metadata).toURI()).getParent().getParent();
        String name = "L" + annotation.getName().replace('.', '/') + ";";
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(name)) continue;
                String path = root.relativize(file).toString();
                Class<?> found = Class.forName(path.substring(0, path.length() - 6).replace(file.getFileSystem().getSeparator(), "."),
                        false, Host.class.getClassLoader());
                if (found.isAnnotationPresent(annotation)) return found;
            }
        }
        throw new ClassNotFoundException("No class marked " + annotation.getName() + " beside " + metadata);
    }

    /** The client's own commands and the source they run as. */
    private record ClientCommands<S>(CommandDispatcher<S> dispatcher, S source) {
        void run(String command) throws CommandSyntaxException {
            dispatcher.execute(command, source);
        }
    }

    /** One loader's part: its entrypoints and the events it fires as the game runs. */
    private interface Loader {
        /** Runs the mod's entrypoints and fires the registration and client-setup events. */
        void boot() throws IOException, ReflectiveOperationException, URISyntaxException;

        /** Fires the server's command registration into {@code server}; answers the client's commands, registered too. */
        ClientCommands<?> registerCommands(CommandDispatcher<CommandSourceStack> server);

        void serverTick(MinecraftServer server);

        /** One client tick ({@link Minecraft#tick}) with the loader's client-tick event. */
        void clientTick(Minecraft client);

        void serverStopping(MinecraftServer server);

        void disconnect(Minecraft client);
    }

    private static final class Fabric implements Loader {
        @Override
        public void boot() throws ReflectiveOperationException {
            FabricLoader.getInstance().launch(EnvType.CLIENT);
        }

        @Override
        public ClientCommands<?> registerCommands(CommandDispatcher<CommandSourceStack> server) {
            CommandRegistrationCallback.EVENT.invoker().register(server, BUILD_CONTEXT, Commands.CommandSelection.INTEGRATED);
            CommandDispatcher<FabricClientCommandSource> client = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(client, BUILD_CONTEXT);
            return new ClientCommands<>(client, new FabricClientCommandSource() { });
        }

        @Override
        public void serverTick(MinecraftServer server) {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        }

        @Override
        public void clientTick(Minecraft client) {
            client.tick();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }

        @Override
        public void serverStopping(MinecraftServer server) {
            ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        }

        @Override
        public void disconnect(Minecraft client) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.getConnection(), client);
        }
    }

    private static final class Forge implements Loader {
        @Override
        public void boot() throws IOException, ReflectiveOperationException, URISyntaxException {
            net.minecraftforge.fml.ModLoader.load(modClass("META-INF/mods.toml", net.minecraftforge.fml.common.Mod.class),
                    net.minecraftforge.api.distmarker.Dist.CLIENT);
            net.minecraftforge.client.event.RegisterKeyMappingsEvent.BUS.post(new net.minecraftforge.client.event.RegisterKeyMappingsEvent());
            net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers.BUS.post(
                    new net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers());
            net.minecraftforge.client.event.RegisterParticleProvidersEvent.BUS.post(
                    new net.minecraftforge.client.event.RegisterParticleProvidersEvent());
            net.minecraftforge.client.event.AddGuiOverlayLayersEvent.BUS.post(new net.minecraftforge.client.event.AddGuiOverlayLayersEvent());
        }

        @Override
        public ClientCommands<?> registerCommands(CommandDispatcher<CommandSourceStack> server) {
            net.minecraftforge.event.RegisterCommandsEvent.BUS.post(new net.minecraftforge.event.RegisterCommandsEvent(server));
            CommandDispatcher<CommandSourceStack> client = new CommandDispatcher<>();
            net.minecraftforge.client.event.RegisterClientCommandsEvent.BUS.post(
                    new net.minecraftforge.client.event.RegisterClientCommandsEvent(client));
            // The mod's client commands read nothing from their source.
            return new ClientCommands<>(client, null);
        }

        @Override
        public void serverTick(MinecraftServer server) {
            net.minecraftforge.event.TickEvent.ServerTickEvent.Post.BUS.post(new net.minecraftforge.event.TickEvent.ServerTickEvent.Post(server));
        }

        @Override
        public void clientTick(Minecraft client) {
            client.tick();
            net.minecraftforge.event.TickEvent.ClientTickEvent.Post.BUS.post(new net.minecraftforge.event.TickEvent.ClientTickEvent.Post());
        }

        @Override
        public void serverStopping(MinecraftServer server) {
            net.minecraftforge.event.server.ServerStoppingEvent.BUS.post(new net.minecraftforge.event.server.ServerStoppingEvent());
        }

        @Override
        public void disconnect(Minecraft client) {
            net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut.BUS.post(
                    new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut());
        }
    }

    private static final class NeoForge implements Loader {
        private static final net.neoforged.bus.api.IEventBus GAME = net.neoforged.neoforge.common.NeoForge.EVENT_BUS;

        @Override
        public void boot() throws IOException, ReflectiveOperationException, URISyntaxException {
            net.neoforged.bus.api.IEventBus modBus = net.neoforged.fml.ModLoader.load(
                    modClass("META-INF/neoforge.mods.toml", net.neoforged.fml.common.Mod.class), net.neoforged.api.distmarker.Dist.CLIENT);
            modBus.post(new net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent());
            modBus.post(new net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers());
            modBus.post(new net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent());
            modBus.post(new net.neoforged.neoforge.client.event.RegisterGuiLayersEvent());
        }

        @Override
        public ClientCommands<?> registerCommands(CommandDispatcher<CommandSourceStack> server) {
            GAME.post(new net.neoforged.neoforge.event.RegisterCommandsEvent(server));
            CommandDispatcher<CommandSourceStack> client = new CommandDispatcher<>();
            GAME.post(new net.neoforged.neoforge.client.event.RegisterClientCommandsEvent(client));
            return new ClientCommands<>(client, null);
        }

        @Override
        public void serverTick(MinecraftServer server) {
            GAME.post(new net.neoforged.neoforge.event.tick.ServerTickEvent.Post(server));
        }

        @Override
        public void clientTick(Minecraft client) {
            GAME.post(new net.neoforged.neoforge.client.event.ClientTickEvent.Pre());
            client.tick();
        }

        @Override
        public void serverStopping(MinecraftServer server) {
            GAME.post(new net.neoforged.neoforge.event.server.ServerStoppingEvent());
        }

        @Override
        public void disconnect(Minecraft client) {
            GAME.post(new net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut());
        }
    }
}
