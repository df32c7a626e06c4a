/*
 * Boots a Fabric host with its client and opens the bestiary through its key mapping. The screen
 * is driven with simulated clicks and key presses, and results are read from the recorded draw
 * calls of extracted frames. Tiles are recovered from the silhouette textures they draw and the
 * selection from its cyan outline, so the tests rely on those drawing details. The screen is
 * cleared before each test. The one test that sends a bestiary snapshot sends the empty one back
 * before it asserts, so every test starts from no entries.
 */
package za.co.weldedor.nerocreatures.client.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import standin.host.Host;
import za.co.weldedor.nerocreatures.bestiary.BestiaryCatalog;
import za.co.weldedor.nerocreatures.client.AnimInput;
import za.co.weldedor.nerocreatures.client.CreatureRenderState;
import za.co.weldedor.nerocreatures.network.BestiaryCountsPayload;
import za.co.weldedor.nerocreatures.platform.Services;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** The bestiary screen (opened by its key, driven by mouse and keys) and the scanner HUD through a scan, under Fabric. */
class BestiaryScreenTest {
    static Host host;
    static Minecraft mc;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("fabric");
        mc = host.client();
    }

    /**
     * Returns the first draw whose text matches exactly, or null.
     */
    static GuiGraphicsExtractor.Draw text(GuiGraphicsExtractor g, String text) {
        return g.draws.stream().filter(d -> text.equals(d.text())).findFirst().orElse(null);
    }

    /** The list's tiles in order, each as {@code id}, x, y (from the silhouette drawn 2px inside it). */
    static List<Object[]> tiles(GuiGraphicsExtractor g) {
        // The id is the silhouette file's name without folders or .png, and the 2px inset is
        // undone to give the tile's corner.
        List<Object[]> out = new ArrayList<>();
        for (GuiGraphicsExtractor.Draw d : g.draws) {
            if (d.ref() instanceof Identifier id && id.getPath().contains("/silhouette/")) {
                out.add(new Object[] {id.getPath().replaceAll(".*/|\\.png", ""), d.x0() - 2, d.y0() - 2});
            }
        }
        return out;
    }

    /** The tile outlined as the selection. */
    static String selected() {
        // The mouse at -1, -1 is off screen, so nothing under it is hovered.
        GuiGraphicsExtractor g = mc.extractFrame(-1, -1, 0F);
        for (Object[] t : tiles(g)) {
            // The selection outline's top edge is a 28-by-1 cyan fill starting at the tile's
            // corner.
            if (g.draws.stream().anyMatch(d -> d.kind().equals("fill") && d.colour() == BestiaryScreen.CYAN
                    && d.x0() == (int) t[1] && d.y0() == (int) t[2] && d.x1() == (int) t[1] + 28 && d.y1() == (int) t[2] + 1)) {
                return (String) t[0];
            }
        }
        return null;
    }

    static boolean click(double x, double y, int button) {
        // Returns whether the screen handled the click.
        return mc.screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
    }

    static void key(int key) {
        mc.screen.keyPressed(new KeyEvent(key, 0, 0));
    }

    static void open() {
        // Gives a Field Scanner only when the player lacks one, then fires the key mapping and
        // ticks so the screen opens.
        if (!ClientBestiary.hasScanner(host.player())) host.player().getInventory().add(new ItemStack(ModItems.FIELD_SCANNER.get()));
        ClientBestiary.OPEN_BESTIARY.click();
        host.tick(1);
    }

    @BeforeEach
    void closeScreen() {
        // Every test starts with no screen open.
        mc.setScreenAndShow(null);
    }

    @Test
    void theKeyOpensTheScreenOnlyWithAScannerAndItDrawsEveryTile() {
        // Without a scanner, the key only sends an action-bar message, which the tick returns, and
        // no screen opens.
        host.player().getInventory().clearContent();
        ClientBestiary.OPEN_BESTIARY.click();
        assertEquals(List.of("[actionbar] You need a Field Scanner to open the bestiary."), host.tick(1));
        assertNull(mc.screen);
        open();
        assertInstanceOf(BestiaryScreen.class, mc.screen);
        GuiGraphicsExtractor g = mc.extractFrame(-1, -1, 0F);
        // With the empty snapshot the list shows the No entries yet line, yet every catalog entry
        // still gets a tile.
        assertTrue(text(g, "Bestiary") != null && text(g, "No entries yet") != null);
        assertEquals(BestiaryCatalog.entries().size(), tiles(g).size());
        // 256 is GLFW's Escape key.
        key(256);
        assertNull(mc.screen);
    }

    @Test
    void leftClicksOpenTilesTabsAndCloseWhileRightClicksDoNothing() {
        open();
        Object[] first = tiles(mc.extractFrame(-1, -1, 0F)).get(0);
        // The centre of the first 28-pixel tile.
        double x = (int) first[1] + 14, y = (int) first[2] + 14;
        // Button 1 (right) is not handled and leaves the list up; button 0 (left) opens the tile's
        // detail, which draws only that tile's silhouette.
        assertTrue(!click(x, y, 1) && !tiles(mc.extractFrame(-1, -1, 0F)).isEmpty());
        assertTrue(click(x, y, 0));
        List<Object[]> detail = tiles(mc.extractFrame(-1, -1, 0F));
        assertEquals(List.of(first[0]), detail.stream().map(t -> t[0]).toList());
        // 259, GLFW's Backspace, goes back to the list with the opened tile still selected.
        key(259);
        assertEquals(first[0], selected());
        GuiGraphicsExtractor.Draw traits = text(mc.extractFrame(-1, -1, 0F), "Traits");
        // Clicking the Traits tab's label switches tabs, which that tab's help line confirms.
        click(traits.x0(), traits.y0(), 0);
        assertTrue(text(mc.extractFrame(-1, -1, 0F), "Up/Down: scroll · 1: creatures · Esc: close") != null);
        // The close button's rect comes from a layout built for the same gui size as the screen,
        // and +7 lands inside it.
        BestiaryLayout.Rect close = BestiaryLayout.of(mc.guiWidth, mc.guiHeight).close();
        click(close.x() + 7, close.y() + 7, 0);
        assertNull(mc.screen);
    }

    @Test
    void arrowKeysMoveTheSelectionLettersDoNotAndEscapeCloses() {
        open();
        List<String> order = tiles(mc.extractFrame(-1, -1, 0F)).stream().map(t -> (String) t[0]).toList();
        String at = selected();
        // With nothing selected yet, the first tile is taken as the start.
        int i = at == null ? 0 : order.indexOf(at);
        // 262 and 263 are GLFW's Right and Left arrows; 79 and 80, the letters O and P, must not
        // move the selection.
        key(262);
        assertEquals(order.get(i + 1), selected());
        key(79);
        key(80);
        assertEquals(order.get(i + 1), selected());
        key(263);
        assertEquals(order.get(i), selected());
        key(256);
        assertNull(mc.screen);
    }

    @Test
    void theRadiantKeyShowsTheRadiantFormOnThePreview() {
        BestiaryCatalog.Entry entry = BestiaryCatalog.entries().stream().filter(BestiaryCatalog.Entry::radiant).findFirst().orElseThrow();
        open();
        // The server's snapshot once the player has scanned it.
        Services.NETWORK.sendToPlayer(host.player(),
                new BestiaryCountsPayload(1, List.of(new BestiaryCountsPayload.Entry(entry.id(), 1, 0, 0, 0, 1, 0, 0, 0, 0))));
        GuiGraphicsExtractor.Draw portrait = mc.extractFrame(-1, -1, 0F).draws.stream()
                .filter(d -> d.ref() instanceof Identifier id && id.getPath().endsWith("/portrait/" + entry.id() + ".png")).findFirst().orElseThrow();
        // Opens the scanned entry by clicking inside its portrait; 82, GLFW's R, then switches the
        // preview to the radiant form.
        click(portrait.x0() + 12, portrait.y0() + 12, 0);
        key(82);
        // The entity draw's ref is the CreatureRenderState that the preview renders.
        Object model = mc.extractFrame(-1, -1, 0F).draws.stream().filter(d -> d.kind().equals("entity")).findFirst().orElseThrow().ref();
        // Back to the empty snapshot the other tests start from.
        Services.NETWORK.sendToPlayer(host.player(), new BestiaryCountsPayload(1, List.of()));
        // The reset goes out before the assertion, so a failure still leaves the empty snapshot
        // for the other tests.
        host.tick(1);
        assertTrue(((CreatureRenderState) model).anim.flag(AnimInput.FLAG_RADIANT));
    }

    @Test
    void theScannerHudFollowsAScanFromThePlayersHand() {
        // The stag stands 3 blocks along +z, which the player faces at yaw 0, looking slightly
        // down at pitch 20.
        Spawns.mob(host, ModEntities.PRISM_STAG.get(), 0.5, 64, 3.5).setNoAi(true);
        host.player().snapTo(0.5, 64, 0.5, 0F, 20F);
        host.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FIELD_SCANNER.get()));
        host.tick(1);
        // The HUD frame is the first draw, placed 12 pixels left of the screen's middle.
        assertEquals(ScannerHud.TEXTURE, host.frame().draws.get(0).ref());
        assertEquals(mc.guiWidth / 2 - 12, host.frame().draws.get(0).x0());
        assertTrue(text(host.frame(), "Unknown creature") != null);
        mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
        host.tick(20);
        // Twenty ticks into using the scanner, the HUD reads 50%; 25 more ticks finish the scan,
        // after which the name shows and no Scanning line is drawn.
        assertTrue(text(host.frame(), "Scanning… 50%") != null);
        host.tick(25);
        assertTrue(text(host.frame(), "Prism Stag") != null);
        assertTrue(host.frame().draws.stream().noneMatch(d -> d.text() != null && d.text().startsWith("Scanning")));
    }
}
