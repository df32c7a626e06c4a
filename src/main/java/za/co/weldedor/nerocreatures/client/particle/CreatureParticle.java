package za.co.weldedor.nerocreatures.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * One data-driven particle class for every creature particle type. Takes all of
 * its motion, size and lifetime behaviour from the matching {@link ParticleStyle}
 * entry.
 *
 * <p>Lit like world geometry by default. Only styles marked
 * {@code fullBright} are forced to full brightness.
 */
public final class CreatureParticle extends SingleQuadParticle {

    /** Light level for fullbright styles (block 15, sky 15). */
    private static final int FULL_BRIGHT = 0xF000F0;

    private final SpriteSet sprites;
    private final ParticleStyle style;
    private final float size;
    private final float swayPhase;

    CreatureParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites, ParticleStyle style) {
        // Start on the first frame; the sprite follows the particle's age in tick().
        super(level, x, y, z, sprites.get(0, 1));
        this.sprites = sprites;
        this.style = style;

        this.xd = xd;
        this.yd = yd;
        this.zd = zd;

        // Lifetime is drawn from lifeMin to lifeMax inclusive. For example, 24..36 gives
        // nextInt(13), so 24 to 36 ticks. When lifeMax is not above lifeMin, the lifetime is fixed
        // at lifeMin and nextInt is never called with a bound of zero.
        this.lifetime = style.lifeMin() + (style.lifeMax() > style.lifeMin()
                ? this.random.nextInt(style.lifeMax() - style.lifeMin() + 1) : 0);

        // Size is a multiplier of at least 1. Dividing by sizeStart makes sizeJitter an absolute
        // amount added on top of sizeStart. For example, start 0.10 with jitter 0.04 gives up to
        // ×1.4, so a quad up to 0.14. The 0.01 floor avoids dividing by zero.
        this.size = 1.0F + (style.sizeJitter() > 0.0F
                ? this.random.nextFloat() * style.sizeJitter() / Math.max(0.01F, style.sizeStart()) : 0.0F);
        this.quadSize = style.sizeStart() * this.size;

        this.gravity = style.gravity();
        // A non-positive friction means no drag here; tick() holds such particles still.
        this.friction = style.friction() <= 0.0F ? 1.0F : style.friction();
        // Particles pass through blocks instead of colliding.
        this.hasPhysics = false;

        // A random phase per particle keeps neighbouring particles from swaying in step.
        this.swayPhase = this.random.nextFloat() * (float) (Math.PI * 2.0);
        setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        super.tick(); // may remove the particle, so guard below
        if (!this.isAlive()) {
            return;
        }

        // Styles without friction stay in place.
        if (style.friction() <= 0.0F) {
            // Cleared after super.tick() has moved the particle. Sway is added below, so a
            // frictionless style with sway drifts only by the current tick's sway.
            this.xd = 0.0D;
            this.yd = 0.0D;
            this.zd = 0.0D;
        }

        // Lateral sway for styles that ask for it.
        if (style.sway() > 0.0F) {
            // Sway adds to xd each tick, at most sway × 0.1 per tick, and friction then damps it.
            this.xd += Mth.sin(this.age * 0.2F + this.swayPhase) * style.sway() * 0.1F;
        }

        // Size + alpha fade through life.
        float t = this.lifetime <= 0 ? 1.0F : (float) this.age / (float) this.lifetime;
        this.quadSize = Mth.lerp(t, style.sizeStart(), style.sizeEnd()) * this.size;
        // Alpha stays opaque for the first 75% of life, then falls linearly to 0. For example, t =
        // 0.875 gives 0.5.
        this.alpha = t < 0.75F ? 1.0F : Math.max(0.0F, 1.0F - (t - 0.75F) * 4.0F);

        setSpriteFromAge(this.sprites);
    }

    @Override
    protected int getLightCoords(float partialTick) {
        // Fullbright styles ignore world light; everything else uses it.
        return style.fullBright() ? FULL_BRIGHT : super.getLightCoords(partialTick);
    }

    protected Layer getLayer() {
        // Translucent alpha blending for the fade.
        return Layer.TRANSLUCENT;
    }

    /** Factory that spawns styled instances. */
    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        /**
         * The style is looked up once per provider, not once per particle.
         */
        private final ParticleStyle style;

        public Provider(SpriteSet sprites, String id) {
            this.sprites = sprites;
            this.style = ParticleStyle.of(id);
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                double x, double y, double z, double xd, double yd, double zd, RandomSource random) {
            return new CreatureParticle(level, x, y, z, xd, yd, zd, this.sprites, this.style);
        }
    }
}
