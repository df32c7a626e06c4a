/*
 * Takes screenshots of gallery shots on the client, one step per client tick. The command fills a
 * static queue and fixes the origin. tick then takes each shot through a state machine kept in
 * static fields: begin sends the commands and the teleport, a wait counts down the delay, the grab
 * happens, a second wait holds the after time, and the shot is dropped so the next one is polled.
 * start must run first, because at needs the origin it sets.
 */
package za.co.weldedor.nerocreatures.client;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.phys.Vec3;

import za.co.weldedor.nerocreatures.gallery.MenagerieShots;

/**
 * Developer auto-screenshot of a built gallery, driven one client tick at a time. For each
 * {@link MenagerieShots.Shot}: send its {@code pre} commands as the player, then a {@code tp} that
 * puts the player (whom the camera follows) at {@code cam} looking at {@code target}, wait
 * {@code delay} ticks, take the screenshot {@code set/name}, then hold {@code after} ticks.
 *
 * <p>Shots are laid out against the gallery origin. The capture takes it as the block under the
 * player when it starts, which is the origin while the player stands at the anchor, where
 * {@code /nerocreatures gallery build} and {@code tour 1} put them.
 *
 * <p>Command: {@code nerocreatures_capture all|grid|stop|<set>}.
 */
public final class GalleryCaptureHarness {

    /**
     * Shots not yet begun; current is the one in progress and is null between shots.
     */
    private static final Deque<MenagerieShots.Shot> QUEUE = new ArrayDeque<>();
    private static MenagerieShots.Shot current;
    /**
     * False while the delay runs, true while the after hold runs.
     */
    private static boolean captured;
    /**
     * Ticks left to wait, counted down by the post-decrement in tick.
     */
    private static int wait;
    /**
     * Screenshots requested in this run, less those whose save reported failure.
     */
    private static int taken;
    private static BlockPos origin;

    private GalleryCaptureHarness() {}

    /** Registers the capture command on a client dispatcher of any source type. */
    public static <S> void registerClientCommands(CommandDispatcher<S> dispatcher) {
        // Each start branch returns the shot count as the command result, or 0 when nothing
        // started; stop returns 1.
        dispatcher.register(LiteralArgumentBuilder.<S>literal("nerocreatures_capture")
                .then(LiteralArgumentBuilder.<S>literal("all").executes(c -> start(MenagerieShots.menagerie())))
                .then(LiteralArgumentBuilder.<S>literal("grid").executes(c -> start(MenagerieShots.grid())))
                .then(LiteralArgumentBuilder.<S>literal("stop").executes(c -> stop()))
                .then(RequiredArgumentBuilder.<S, String>argument("set", StringArgumentType.word())
                        .executes(c -> start(MenagerieShots.set(StringArgumentType.getString(c, "set"))))));
    }

    private static int start(List<MenagerieShots.Shot> shots) {
        Minecraft mc = Minecraft.getInstance();
        // An unknown set name gives no shots.
        if (mc.player == null || shots.isEmpty()) {
            // With no player or no shots, any capture already running is left untouched.
            return 0;
        }
        // Clearing first drops the rest of a running capture; begin resets wait and captured for
        // the new shot.
        stop();
        // The block under the player's feet.
        origin = mc.player.blockPosition().below();
        taken = 0;
        QUEUE.addAll(shots);
        mc.player.sendSystemMessage(Component.literal("Capturing " + shots.size() + " shots from origin "
                + origin.getX() + " " + origin.getY() + " " + origin.getZ()));
        return shots.size();
    }

    private static int stop() {
        QUEUE.clear();
        current = null;
        return 1;
    }

    /** One client tick of the capture. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (current == null) {
            current = QUEUE.poll();
            if (current == null) {
                return;
            }
            begin(mc, current);
            return;
        }
        // Post-decrement: with wait 2 this returns on two ticks and acts on the third, which
        // leaves wait at -1.
        if (wait-- > 0) {
            return;
        }
        if (!captured) {
            // The capture reports once, when it is done; a failed save is reported as it happens and not counted.
            // The game makes the screenshots folder but not the set's folder inside it.
            new File(mc.gameDirectory, "screenshots/" + current.set()).mkdirs();
            // A failure is recognised by the message's translation key. mc.execute moves the
            // decrement and the chat message onto the client thread, where tick also writes taken.
            Screenshot.grab(mc.gameDirectory, current.set() + "/" + current.name(), mc.getMainRenderTarget(), 1, message -> {
                if (message.getContents() instanceof TranslatableContents contents && "screenshot.failure".equals(contents.getKey())) {
                    mc.execute(() -> {
                        taken--;
                        if (mc.player != null) {
                            mc.player.sendSystemMessage(message);
                        }
                    });
                }
            });
            // Counted before the save reports back, so a later failure takes it off again.
            taken++;
            captured = true;
            wait = current.after();
            return;
        }
        // The after hold is over; the next tick polls the following shot.
        current = null;
        // The done message is sent when the last shot's hold ends. A failure reported after that
        // still lowers taken, but the message has already gone out.
        if (QUEUE.isEmpty()) {
            stop();
            if (mc.player != null) {
                mc.player.sendSystemMessage(Component.literal("Capture done: " + taken + " screenshots"));
            }
        }
    }

    /** Runs the shot's commands and moves the player to the camera; the screenshot waits for its delay. */
    private static void begin(Minecraft mc, MenagerieShots.Shot shot) {
        // Without a connection the commands and the teleport are skipped, but the shot still waits
        // and is captured.
        if (mc.getConnection() != null) {
            for (String command : shot.pre()) {
                mc.getConnection().sendCommand(command);
            }
        }
        Vec3 cam = at(shot.cam());
        Vec3 target = at(shot.target());
        double dx = target.x - cam.x;
        double dy = target.y - cam.y;
        double dz = target.z - cam.z;
        // Yaw 0 faces +z and 90 faces -x; a positive pitch looks down.
        float yRot = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // Worked angles: a target 5 blocks along -x gives yaw atan2(5, 0) = 90; a target 3 below
        // and 4 away gives pitch -atan2(-3, 4), about 36.87, which looks down.
        float xRot = (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        if (mc.getConnection() != null) {
            // Locale.ROOT keeps the decimal point a dot whatever the system locale, so the tp
            // command parses.
            mc.getConnection().sendCommand(String.format(Locale.ROOT, "tp @s %.3f %.3f %.3f %.2f %.2f", cam.x, cam.y, cam.z, yRot, xRot));
        }
        // Reset for each shot, so it starts with its own delay and with no capture taken.
        wait = shot.delay();
        captured = false;
    }

    /**
     * rel holds x, y, z offsets from the origin fixed by start, so it needs at least three
     * entries.
     */
    private static Vec3 at(double[] rel) {
        return new Vec3(origin.getX() + rel[0], origin.getY() + rel[1], origin.getZ() + rel[2]);
    }
}
