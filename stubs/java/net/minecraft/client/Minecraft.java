/* Stand-in for net.minecraft.client.Minecraft: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.world.phys.Vec3;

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
    /** Where the camera is put (degrees for the rotations), or null to follow the player. */
    public CameraPose camera;
    /** Each particle type's provider, and the particles alive now; the loaders register the providers. */
    public final ParticleEngine particleEngine = new ParticleEngine();
    /** Screenshots taken, in order, each with the camera it was taken from. */
    public final List<Screenshot> screenshots = new ArrayList<>();

    public record CameraPose(Vec3 pos, float yRot, float xRot) { }

    public record Screenshot(String name, CameraPose camera) { }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Records a screenshot of what the camera sees now; no image is drawn. */
    public void takeScreenshot(String name) {
        screenshots.add(new Screenshot(name, camera));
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

    /** Host: one client tick of the open screen and the particles. */
    public void tick() {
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
