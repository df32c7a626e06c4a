/* Stand-in for net.minecraft.client.renderer.LevelRenderer: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
    /** Packed light at {@code pos}: block light in bits 4-7, sky light in bits 20-23. */
    public static int getLightColor(Level level, BlockPos pos) {
        // A block's own emitted light is not counted here, unlike the game.
        return level.getBrightness(LightLayer.BLOCK, pos) << 4 | level.getBrightness(LightLayer.SKY, pos) << 20;
    }
}
