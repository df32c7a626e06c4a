package za.co.weldedor.nerocreatures.client.bestiary;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import za.co.weldedor.nerocreatures.bestiary.BestiaryRules;
import za.co.weldedor.nerocreatures.bestiary.ScanTargets;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.registry.ModSounds;

/**
 * The scanner HUD: the reticle, the target's name and tier, and the scan progress bar,
 * shown while a field scanner is held in either hand.
 */
public final class ScannerHud {

    /** Id of the HUD layer this draws. */
    public static final Identifier LAYER_ID = Identifier.fromNamespaceAndPath("nerocreatures", "scanner_hud");

    /** Sheet holding the reticles and the progress bar. */
    static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "nerocreatures", "textures/gui/scanner_hud.png");
    /** Size of {@code TEXTURE}; the reticle is 25px of it. */
    private static final int TEX = 64;

    /** How many ticks after taking the scanner in hand the usage hint is shown. */
    private static final int HINT_TICKS = 100;

    /** Persists across ticks so the scan charge builds up. */
    private static final BestiaryRules.ScanProgress PROGRESS = new BestiaryRules.ScanProgress();

    /**
     * This starts as no target, so render has a non-null target before the first tick.
     */
    private static ScanTargets.Target target = new ScanTargets.Target(ScanTargets.Kind.NONE, null, null);
    private static boolean using;
    /** Ticks the scanner has been held in either hand; {@code -1} when not held. */
    private static int heldTicks = -1;

    private ScannerHud() {}

    static void reset() {
        PROGRESS.reset();
        using = false;
    }

    // ---------------------------------------------------------------- tick

    /** Advance the hold state. */
    static void tick(Minecraft mc) {
        Player player = mc.player;
        if (player == null || mc.level == null) {
            // With no player or level, the hold count and the scan charge both start over.
            heldTicks = -1;
            reset();
            return;
        }

        boolean held = holding(player);
        // The count is 0 on the first held tick and -1 whenever the scanner is not in either hand.
        heldTicks = held ? heldTicks + 1 : -1;
        if (!held) {
            reset();
            target = new ScanTargets.Target(ScanTargets.Kind.NONE, null, null);
            return;
        }

        // The target is looked up while the scanner is merely held, so render can show its name
        // before a scan begins.
        target = ScanTargets.find(player);
        boolean nowUsing = player.isUsingItem() && player.getUseItem().is(ModItems.FIELD_SCANNER.get());
        if (!nowUsing) {
            // Released or swapped: the scan starts over.
            reset();
            return;
        }

        using = true;
        // The count is captured before ticking so the chirp plays only on a tick that actually
        // advanced the charge.
        int before = PROGRESS.ticks();
        BestiaryRules.ScanProgress.Step step = PROGRESS.tick(mc.level.getGameTime(), target.entityId());
        // A rising chirp every 8 ticks of progress.
        if (step == BestiaryRules.ScanProgress.Step.PROGRESS && PROGRESS.ticks() != before
                && PROGRESS.ticks() % 8 == 0) {
            // 40 ticks is the full scan, as in the percentage and the bar. At 8 ticks the pitch is
            // 0.8 + 0.6 * 8 / 40 = 0.92; at 40 it is 1.4.
            float pitch = 0.8F + 0.6F * PROGRESS.ticks() / (float) BestiaryRules.SCAN_TICKS;
            player.playSound(ModSounds.FIELD_SCANNER_SCAN.get(), 0.25F, pitch);
        }
    }

    /** Whether a field scanner is in the main or the off hand. */
    private static boolean holding(Player player) {
        return player.getMainHandItem().is(ModItems.FIELD_SCANNER.get())
                || player.getOffhandItem().is(ModItems.FIELD_SCANNER.get());
    }

    // ---------------------------------------------------------------- render

    /** Draw the HUD layer. */
    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        // The HUD is drawn neither over any open screen nor for spectators.
        if (player == null || BestiaryGfx.screen(mc) != null || BestiaryGfx.hudHidden(mc) || player.isSpectator()) {
            return;
        }
        if (!holding(player)) {
            return;
        }

        Font font = mc.font;
        int cx = graphics.guiWidth() / 2;
        int cy = graphics.guiHeight() / 2;

        // Reticle source: (0, 0) idle, (25, 0) valid target, (0, 25) warning.
        int ru = 0;
        int rv = 0;
        Component status = null;
        int statusColor = 0xFFE6F2FF;
        Component hint = null;
        int hintColor = 0xFF93A4BF;
        boolean showProgress = false;

        // Order sets precedence: a fresh LOST warning outranks the gallery, which outranks an
        // unlisted target. An unlisted target is flagged only while scanning.
        if (ClientBestiary.lostTicks > 0) {
            rv = 25;
            status = Component.translatable("hud.nerocreatures.scanner.lost");
            statusColor = 0xFFFF5A5A;
            hint = Component.translatable("hud.nerocreatures.scanner.lost_hint");
        } else if (target.kind() == ScanTargets.Kind.GALLERY) {
            rv = 25;
            status = Component.translatable("hud.nerocreatures.scanner.gallery");
            statusColor = 0xFFFF5A5A;
            hint = Component.translatable("hud.nerocreatures.scanner.gallery_hint");
        } else if (target.kind() == ScanTargets.Kind.NOT_LISTED && using) {
            rv = 25;
            status = Component.translatable("hud.nerocreatures.scanner.not_listed");
            statusColor = 0xFFFF5A5A;
        } else if (target.kind() == ScanTargets.Kind.VALID && target.entry() != null) {
            ru = 25;
            BestiaryRules.Tier tier = ClientBestiary.tier(target.entry().id());
            showProgress = using;
            // An unscanned species shows a generic unknown label, in the default colour and with
            // no tier hint.
            if (tier == BestiaryRules.Tier.NONE) {
                status = Component.translatable("gui.nerocreatures.bestiary.unknown");
            } else {
                status = ClientBestiary.speciesName(target.entry().id());
                statusColor = tier == BestiaryRules.Tier.STUDIED ? 0xFFFFB74D : 0xFF52D9F2;
                hint = Component.translatable("gui.nerocreatures.bestiary.tier." + tier.key());
            }
            if (using) {
                // For example, 20 ticks gives 50.
                int pct = PROGRESS.ticks() * 100 / BestiaryRules.SCAN_TICKS;
                hint = Component.translatable("hud.nerocreatures.scanner.scanning", pct);
                hintColor = 0xFF93A4BF;
            }
        } else if (using) {
            hint = Component.translatable("hud.nerocreatures.scanner.no_target");
        } else if (heldTicks >= 0 && heldTicks < HINT_TICKS) {
            hint = Component.translatable("hud.nerocreatures.scanner.hint");
            hintColor = 0xFFC9D6EA;
        }

        // The 25px reticle spans cx - 12 to cx + 12, so its middle pixel sits on the centre.
        BestiaryGfx.blit(graphics, TEXTURE, cx - 12, cy - 12, ru, rv, 25, 25, TEX, TEX);

        if (status != null) {
            graphics.text(font, status, cx - font.width(status) / 2, cy + 16, statusColor, true);
        }
        // Progress bar: a 52x7 frame with a fill of up to 50px.
        if (showProgress) {
            BestiaryGfx.blit(graphics, TEXTURE, cx - 26, cy + 27, 0, 50, 52, 7, TEX, TEX);
            // The fill sits 1px inside the 52x7 frame. The charge is capped at 40 ticks, so 20
            // ticks gives 25px and 40 or more gives the full 50px.
            int filled = 50 * Math.min(PROGRESS.ticks(), BestiaryRules.SCAN_TICKS) / BestiaryRules.SCAN_TICKS;
            if (filled > 0) {
                BestiaryGfx.blit(graphics, TEXTURE, cx - 25, cy + 28, 0, 57, filled, 5, TEX, TEX);
            }
        }
        if (hint != null) {
            // The hint goes under the bar when scanning. Otherwise it goes under the status, or on
            // the status line when there is none.
            int y = showProgress ? cy + 38 : (status != null ? cy + 27 : cy + 16);
            graphics.text(font, hint, cx - font.width(hint) / 2, y, hintColor, true);
        }
    }

    public static boolean isScanner(ItemStack stack) {
        return stack.is(ModItems.FIELD_SCANNER.get());
    }
}
