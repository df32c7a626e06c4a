package za.co.weldedor.nerocreatures.client.bestiary;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.bestiary.BestiaryCatalog;
import za.co.weldedor.nerocreatures.bestiary.BestiaryClientHooks;
import za.co.weldedor.nerocreatures.bestiary.BestiaryProgress;
import za.co.weldedor.nerocreatures.bestiary.BestiaryRules;
import za.co.weldedor.nerocreatures.network.BestiaryCountsPayload;
import za.co.weldedor.nerocreatures.network.BestiaryEventPayload;
import za.co.weldedor.nerocreatures.network.BestiaryRequestPayload;
import za.co.weldedor.nerocreatures.network.CreatureNetwork;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerolandcore.progression.ClientGates;

/**
 * The client side of the bestiary: the keybind, opening the screen, the server's answers
 * cached for the screen and HUD, and the state the screen keeps across opens.
 */
public final class ClientBestiary {
    public static final Identifier CATEGORY_ID = Identifier.fromNamespaceAndPath("nerocreatures", "nerocreatures");
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(CATEGORY_ID);

    /** Unbound by default. */
    public static final KeyMapping OPEN_BESTIARY = new KeyMapping(
            "key.nerocreatures.open_bestiary", InputConstants.UNKNOWN.getValue(), CATEGORY);

    /** What the server last told us, keyed by species id. */
    private static final Map<String, BestiaryCountsPayload.Entry> COUNTS = new HashMap<>();
    private static boolean countsReceived;
    /** Bumped on every counts update so the screen knows its rows are stale. */
    private static int countsVersion;

    /** Screen state kept across opens. */
    @Nullable static String lastOpen;
    static int lastPage;
    static int listScroll;
    static int textScroll;
    static int traitsScroll;

    /** Counts down after a {@code LOST} event while the HUD shows it. */
    static int lostTicks;

    private ClientBestiary() {}

    /** Wire the client handlers into {@link BestiaryClientHooks}. */
    public static void install() {
        BestiaryClientHooks.openScreen = ClientBestiary::openScreen;
        BestiaryClientHooks.counts = ClientBestiary::onCounts;
        BestiaryClientHooks.event = ClientBestiary::onEvent;
        BestiaryClientHooks.clear = ClientBestiary::clear;
    }

    /** Called every client tick. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();

        // This drains every queued press. Presses made with no player are still consumed and so
        // discarded.
        while (OPEN_BESTIARY.consumeClick()) {
            if (mc.player == null) {
                continue;
            }
            // The screen only opens with a scanner in the inventory.
            if (hasScanner(mc.player)) {
                openScreen();
            } else {
                actionBar(Component.translatable("message.nerocreatures.bestiary.need_scanner"));
            }
        }

        ScannerHud.tick(mc);
        // LOST sets 30, so the HUD warning lasts 30 ticks.
        if (lostTicks > 0) {
            lostTicks--;
        }
    }

    /** Whether the player carries a field scanner anywhere in the inventory. */
    static boolean hasScanner(Player player) {
        return player.getInventory().contains(stack -> stack.is(ModItems.FIELD_SCANNER.get()));
    }

    public static void openScreen() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        mc.setScreenAndShow(new BestiaryScreen());
    }

    /** Ask the server for the counts. */
    static void request() {
        // The current schema is the only one onCounts and onEvent accept.
        CreatureNetwork.sendToServer(new BestiaryRequestPayload(BestiaryRequestPayload.SCHEMA));
    }

    // ---------------------------------------------------------------- server answers

    private static void onCounts(BestiaryCountsPayload payload) {
        // An answer with another schema is ignored: the old counts and countsReceived stay.
        if (payload.schema() != BestiaryCountsPayload.SCHEMA) {
            return;
        }
        // The answer replaces everything. A species missing from it falls back to the progression
        // gates in tier().
        COUNTS.clear();
        for (BestiaryCountsPayload.Entry entry : payload.entries()) {
            // Species this client does not know are dropped.
            if (BestiaryCatalog.get(entry.species()).isPresent()) {
                COUNTS.put(entry.species(), entry);
            }
        }
        countsReceived = true;
        countsVersion++;
    }

    private static void onEvent(BestiaryEventPayload payload) {
        if (payload.schema() != BestiaryEventPayload.SCHEMA) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) {
            return;
        }
        Component name = speciesName(payload.species());

        switch (payload.kind()) {
            case SCANNED -> {
                // SCANNED and NOTHING_NEW end the scanner use and reset the HUD charge. STUDIED
                // leaves the use running.
                player.playSound(ModSounds.FIELD_SCANNER_SCAN.get(), 0.8F, 1.0F);
                actionBar(Component.translatable("message.nerocreatures.bestiary.new_entry", name));
                stopScanning(mc);
            }
            case STUDIED -> {
                player.playSound(ModSounds.FIELD_SCANNER_SCAN.get(), 0.9F, 1.4F);
                actionBar(Component.translatable("message.nerocreatures.bestiary.studied", name));
            }
            case NOTHING_NEW -> {
                player.playSound(ModSounds.FIELD_SCANNER_SCAN.get(), 0.4F, 1.0F);
                actionBar(Component.translatable("message.nerocreatures.bestiary.nothing_new", name));
                stopScanning(mc);
            }
            // LOST plays no sound and shows no message; only the HUD reacts, through lostTicks.
            case LOST -> lostTicks = 30;
        }

        // An open screen is stale now and must be told.
        if (BestiaryGfx.screen(mc) instanceof BestiaryScreen screen) {
            screen.onEvent();
        }
    }

    /** Stop using the scanner, if it is in use, and reset the HUD's scan progress. */
    private static void stopScanning(Minecraft mc) {
        if (mc.player != null && mc.gameMode != null && mc.player.isUsingItem()
                && mc.player.getUseItem().is(ModItems.FIELD_SCANNER.get())) {
            mc.gameMode.releaseUsingItem(mc.player);
        }
        ScannerHud.reset();
    }

    static void actionBar(Component message) {
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        player.sendOverlayMessage(message);
    }

    // ---------------------------------------------------------------- queries

    /** The species' display name, from the {@code entity.nerocreatures.<id>} key. */
    static Component speciesName(String species) {
        return Component.translatable("entity.nerocreatures." + species);
    }

    /** What this player knows about {@code species}. */
    public static BestiaryRules.Tier tier(String species) {
        BestiaryCountsPayload.Entry entry = COUNTS.get(species);
        if (entry != null) {
            // Having an entry means at least SCANNED. Any tier below 2, 0 included, reads as
            // SCANNED.
            return entry.tier() >= 2 ? BestiaryRules.Tier.STUDIED : BestiaryRules.Tier.SCANNED;
        }
        // Without counts for the species, fall back to the progression gates.
        if (ClientGates.isOpen(BestiaryProgress.studiedGate(species))) {
            return BestiaryRules.Tier.STUDIED;
        }
        return ClientGates.isOpen(BestiaryProgress.scannedGate(species))
                ? BestiaryRules.Tier.SCANNED
                : BestiaryRules.Tier.NONE;
    }

    @Nullable
    static BestiaryCountsPayload.Entry counts(String species) {
        return COUNTS.get(species);
    }

    static boolean countsReceived() {
        return countsReceived;
    }

    static int countsVersion() {
        return countsVersion;
    }

    public static void clear() {
        // countsVersion is not reset here; it only ever increases.
        COUNTS.clear();
        countsReceived = false;
        lastOpen = null;
        lastPage = 0;
        listScroll = 0;
        textScroll = 0;
        traitsScroll = 0;
        lostTicks = 0;
        ScannerHud.reset();
    }
}
