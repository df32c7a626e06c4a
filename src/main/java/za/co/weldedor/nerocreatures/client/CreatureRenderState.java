package za.co.weldedor.nerocreatures.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Per-frame creature visual state. The {@link AnimInput} is reused and refilled every frame.
 */
public class CreatureRenderState extends LivingEntityRenderState {
    /** The per-frame input the rig evaluates against; reused to avoid allocation. */
    public final AnimInput anim = new AnimInput();
    /** Glow intensity evaluated during extraction, read by the glow layer. */
    public float glow;
}
