/* Stand-in for net.minecraft.client.Minecraft: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client;

import java.io.File;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

/** The client: its player, level, open screen, options and GUI size. The host sets the public fields. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    /** The scaled GUI size screens are laid out for (an 854x480 window at GUI scale 2). */
    public int guiWidth = 427;
    public int guiHeight = 240;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ClientPacketListener connection = new ClientPacketListener();
    /** Each particle type's provider, and the particles alive now; the loaders register the providers. */
    public final ParticleEngine particleEngine = new ParticleEngine();
    /** Where the game keeps its files (screenshots among them): the host keeps them out of the working folder. */
    public final File gameDirectory = new File(System.getProperty("java.io.tmpdir"), "nerocreatures-game");
    private final RenderTarget mainRenderTarget = new RenderTarget();

    /** Runs {@code task} on the client's thread; the host has only the one, so it runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** The frame the game draws into. */
    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /** Closes the open screen (calling its {@code removed}), then opens and lays out {@code next}, if any. */
    public void setScreenAndShow(Screen next) {
        if (screen != null) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            next.init(guiWidth, guiHeight);
        }
    }

    /** Host: one client tick: the player's jump key, the open screen and the particles. */
    public void tick() {
        // Unlike Minecraft's tick, this one runs only the jump key, the screen and particles;
        // there is no level, entity or other input ticking.
        if (player != null) {
            player.tickRidingJump(options.keyJump, connection);
        }
        if (screen != null) {
            screen.tick();
        }
        particleEngine.tick();
    }

    /** Host: draws one frame, the HUD's layers and then the open screen over them, and returns what it drew. */
    public GuiGraphicsExtractor extractFrame(int mouseX, int mouseY, float partialTick) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(guiWidth, guiHeight);
        gui.extractRenderState(graphics);
        if (screen != null) {
            screen.extractBackground(graphics, mouseX, mouseY, partialTick);
            screen.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
        return graphics;
    }
}
