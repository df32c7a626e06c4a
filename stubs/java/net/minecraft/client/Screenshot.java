/* Stand-in for net.minecraft.client.Screenshot: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/** Saves what the camera sees; the host draws nothing, so each screenshot is recorded, not written. */
public class Screenshot {
    /** One screenshot: its name under the screenshots folder, and where the player the camera follows stood and looked. */
    public record Taken(String name, Vec3 at, Vec3 look) { }

    /** Host: the screenshots taken, in order. */
    public static final List<Taken> TAKEN = new ArrayList<>();

    /** Takes a screenshot of {@code target} as {@code name} in the game directory's screenshots folder. */
    public static void grab(File gameDirectory, String name, RenderTarget target, int downscale, Consumer<Component> messages) {
        // The target, downscale and message callback are ignored. No image file is written and no
        // chat message is sent, unlike Minecraft.
        LocalPlayer camera = Minecraft.getInstance().player;
        TAKEN.add(new Taken(name, camera.position(), camera.getLookAngle()));
    }
}
