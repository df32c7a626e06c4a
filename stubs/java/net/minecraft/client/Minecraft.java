/* Stand-in for net.minecraft.client.Minecraft: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.particles.ParticleType;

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
    /** The particle engine's table: each particle type's provider, made from its sprites; the loaders fill it. */
    public final Map<ParticleType<?>, Function<SpriteSet, ParticleProvider<?>>> particleProviders = new LinkedHashMap<>();
    /** Where the game keeps its files (screenshots among them). */
    public final File gameDirectory = new File(".");
    private final RenderTarget mainRenderTarget = new RenderTarget();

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

    /** Host: one client tick: the player's jump key, then the open screen. */
    public void tick() {
        if (player != null) {
            player.tickRidingJump(options.keyJump, connection);
        }
        if (screen != null) {
            screen.tick();
        }
    }

    /** Host: draws the open screen for one frame and returns what it drew. */
    public GuiGraphicsExtractor extractScreen(int mouseX, int mouseY, float partialTick) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(guiWidth, guiHeight);
        if (screen != null) {
            screen.extractBackground(graphics, mouseX, mouseY, partialTick);
            screen.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
        return graphics;
    }
}
