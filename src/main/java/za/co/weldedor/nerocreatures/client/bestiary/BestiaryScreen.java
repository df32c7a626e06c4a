/*
 * Draws and drives a two-tab bestiary screen. The creature page has a tile grid grouped by habitat
 * and a detail pane with a model or picture, chips, records and scrolling text; the traits page
 * shows trait cards. Each frame, extractRenderState clears the tooltips and clickable text areas,
 * then the draw methods work out tile positions and content heights again. The mouse and key
 * handlers read those values, so input always acts on the geometry of the last drawn frame.
 * Selection, page and the three scroll offsets come from ClientBestiary in the constructor and are
 * written back in removed.
 */
package za.co.weldedor.nerocreatures.client.bestiary;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.NeroCreaturesCommon;
import za.co.weldedor.nerocreatures.bestiary.BestiaryCatalog;
import za.co.weldedor.nerocreatures.bestiary.BestiaryRules;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisualsHolder;
import za.co.weldedor.nerocreatures.network.BestiaryCountsPayload;
import za.co.weldedor.nerocreatures.trait.TraitDefinition;
import za.co.weldedor.nerocreatures.trait.TraitPool;

/**
 * The colour and texture constants are package-visible so other bestiary classes can share them;
 * mix reads the RGB channels of the colours by shifting.
 */
public final class BestiaryScreen extends Screen {
    static final int PANEL = 0xFF0D1322;
    static final int PANEL_HI = 0xFF141D31;
    static final int PANEL_EDGE = 0xFF26344F;
    static final int EDGE_HI = 0xFF3B5072;
    static final int TROUGH = 0xFF090E19;
    static final int LINE_IDLE = 0xFF2F3B52;
    static final int TITLE = 0xFFE6F2FF;
    static final int BODY = 0xFFC9D6EA;
    static final int SUBTLE = 0xFF93A4BF;
    static final int CYAN = 0xFF52D9F2;
    static final int AMBER = 0xFFFFB74D;
    static final int GREEN = 0xFF5BD69A;
    static final int DANGER = 0xFFFF5A5A;
    static final int RADIANT = 0xFFFFF6D6;
    /**
     * Every sprite call passes pixel offsets into this atlas, whose size is given by WIDGETS_SIZE.
     */
    static final net.minecraft.resources.Identifier WIDGETS = tex("textures/gui/bestiary/widgets.png");
    static final net.minecraft.resources.Identifier PANEL_TEX = tex("textures/gui/bestiary/panel.png");

    /**
     * All bestiary textures live in the nerocreatures namespace, so callers pass only the path
     * under it.
     */
    private static net.minecraft.resources.Identifier tex(String path) {
        return net.minecraft.resources.Identifier.fromNamespaceAndPath("nerocreatures", path);
    }
    /**
     * Both atlas dimensions are passed to every blit and nine-slice so u and v are read as pixels,
     * not fractions.
     */
    private static final int WIDGETS_SIZE = 128;
    /**
     * Prefix of every screen translation key; habitat, trait and per-creature text use their own
     * prefixes instead.
     */
    private static final String P = "gui.nerocreatures.bestiary.";

    /**
     * Rebuilt on every init, which runs on first open and again on each resize, so every draw and
     * hit test uses the current window size.
     */
    private BestiaryLayout layout;
    /**
     * 0 is the creature page and 1 the traits page; tabRect, setPage and the number keys rely on
     * the same numbering.
     */
    private int page;
    /**
     * Catalog id of the creature shown in the detail pane; it stays null until something is
     * discovered or focus enters the list.
     */
    @Nullable private String selected;
    /**
     * Matters only in one-pane layouts, where true shows the detail view in place of the list.
     */
    private boolean singleDetail;

    /**
     * Keyboard focus targets; cycleFocus builds its Tab order from those that are visible now.
     */
    enum Area { TABS, LIST, CONTROLS, TEXT, CLOSE }
    private Area focus = Area.LIST;
    /**
     * Position inside the focused area: the tab index under TABS, the button index under CONTROLS,
     * and 0 everywhere else.
     */
    private int focusIndex;

    /**
     * Pixel scroll offsets, kept within zero and the matching content height minus the visible
     * height.
     */
    private int listScroll, textScroll, traitsScroll;
    /**
     * Measured while drawing by tiles, drawText and drawTraits; they stay zero before the first
     * draw, so scrolling then clamps to zero.
     */
    private int listContentHeight, textContentHeight, traitsContentHeight;

    /**
     * Preview entities, one per catalog id, created on demand by display and cleared when the
     * screen is removed.
     */
    private final Map<String, net.minecraft.world.entity.LivingEntity> displays = new HashMap<>();
    /**
     * Ids whose model could not be built or drawn; for the rest of this screen instance their
     * viewport shows the portrait texture instead.
     */
    private final Set<String> failed = new HashSet<>();
    /**
     * Model rotation in degrees; tick adds 0.9 each tick unless the spin is paused or the user is
     * dragging the model.
     */
    private float yaw;
    private boolean paused, radiantOn, draggingModel;
    /**
     * -1 means no scrollbar drag; 0, 1 and 2 pick the list, text and traits scroll, the same codes
     * scrollBy takes.
     */
    private int dragScroll = -1; private double dragStartY; private int dragStartScroll;
    private int ticks;
    /**
     * Guards the one-time setup in init, which would otherwise send a new request and reset the
     * snapshot on every resize.
     */
    private boolean opened;
    /**
     * Counts version seen at open; loading stays true until ClientBestiary reports a different
     * version.
     */
    private int versionAtOpen;
    /**
     * Dimension key of the level at open, kept so tick can close the screen after a dimension
     * change.
     */
    @Nullable private Object dimension;
    /**
     * hoverTip follows the pointer, while focusTip is anchored under the keyboard-focused control
     * at focusTipX and focusTipY.
     */
    private java.util.List<net.minecraft.network.chat.Component> hoverTip, focusTip;
    private int focusTipX, focusTipY;
    private net.minecraft.world.item.ItemStack hoverItem = net.minecraft.world.item.ItemStack.EMPTY;
    /**
     * Clickable areas found during drawText, rebuilt each frame and walked by mouseClicked.
     */
    private final java.util.List<Hit> textHits = new java.util.ArrayList<>();
    private record Hit(BestiaryLayout.Rect rect, Runnable action) {}

    /**
     * Restores the state saved by removed. With no remembered selection it picks the first catalog
     * entry whose tier is not NONE, and leaves selected null when nothing is discovered yet.
     */
    public BestiaryScreen() {
        super(Component.translatable(P + "title"));
        this.page = ClientBestiary.lastPage;
        this.listScroll = ClientBestiary.listScroll;
        this.textScroll = ClientBestiary.textScroll;
        this.traitsScroll = ClientBestiary.traitsScroll;
        this.selected = ClientBestiary.lastOpen;
        if (this.selected == null) {
            for (BestiaryCatalog.Entry e : BestiaryCatalog.entries()) {
                if (ClientBestiary.tier(e.id()) != BestiaryRules.Tier.NONE) { this.selected = e.id(); break; }
            }
        }
    }

    /**
     * The layout is rebuilt on every call, but the counts request and the snapshots are taken only
     * on the first call.
     */
    @Override protected void init() {
        this.layout = BestiaryLayout.of(this.width, this.height);
        if (!opened) {
            opened = true;
            versionAtOpen = ClientBestiary.countsVersion();
            // Taken just after versionAtOpen, so any later change in the counts version ends the
            // loading state in drawRecords.
            ClientBestiary.request();
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
            // Stays null when there is no level, and then tick checks only the player and the
            // level.
            dimension = mc.level == null ? null : mc.level.dimension();
        }
    }

    /**
     * Returning false keeps the game running behind the bestiary.
     */
    @Override public boolean isPauseScreen() { return false; }

    /**
     * Advances the spin, keeps the preview entities in step with the screen's tick count, and
     * closes the screen when the game state no longer fits.
     */
    @Override public void tick() {
        this.ticks++;
        // At 0.9 degrees per tick a full turn takes 400 ticks; the modulo keeps the value from
        // growing without bound.
        if (!paused && !draggingModel) yaw = (yaw + 0.9f) % 360f;
        // Preview entities are created here rather than taken from the world, so their tickCount
        // is set by hand to make any logic that reads it see time pass.
        for (net.minecraft.world.entity.LivingEntity e : displays.values()) e.tickCount = ticks;
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        // Closes when the player is missing or dead, when the level is gone, or when the level's
        // dimension differs from the one seen at open.
        if (mc.player == null || !mc.player.isAlive() || mc.level == null
                || (dimension != null && !dimension.equals(mc.level.dimension()))) onClose();
    }

    /**
     * Asks ClientBestiary for counts again.
     */
    void onEvent() { ClientBestiary.request(); }

    /**
     * Saves the selection, page and scroll offsets for the next BestiaryScreen and drops the
     * cached preview entities.
     */
    @Override public void removed() {
        ClientBestiary.lastOpen = selected;
        ClientBestiary.lastPage = page;
        ClientBestiary.listScroll = listScroll;
        ClientBestiary.textScroll = textScroll;
        ClientBestiary.traitsScroll = traitsScroll;
        displays.clear();
        super.removed();
    }

    /**
     * True until the counts version moves past the snapshot taken at open.
     */
    private boolean loading() { return ClientBestiary.countsVersion() == versionAtOpen; }

    /**
     * Clears the tooltip state, draws the frame, header, page body and footer, then draws at most
     * one tooltip from what the draw calls recorded.
     */
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // These are set by control, trimmed and drawText during this frame, so each must be
        // cleared first or a stale tooltip would persist.
        hoverTip = null; focusTip = null; hoverItem = net.minecraft.world.item.ItemStack.EMPTY;
        textHits.clear();
        BestiaryLayout l = this.layout;
        // Full-screen tinted backdrop, drawn here because extractBackground is left empty.
        g.fillGradient(0, 0, this.width, this.height, 0xC0040812, 0xE0020409);
        BestiaryLayout.Rect p = l.panel();
        // Dark band offset down and out from the panel, acting as a drop shadow.
        g.fill(p.x() - 3, p.y() - 2, p.right() + 3, p.bottom() + 4, 0x66000000);
        // 24 by 24 panel texture stretched over the panel with 8-pixel corners.
        BestiaryGfx.nineSlice(g, PANEL_TEX, p.x(), p.y(), p.w(), p.h(), 0, 0, 24, 24, 8, 24, 24);
        // Rule under the header; the next fill is the rule above the footer text.
        g.fill(p.x() + 4, p.y() + 26, p.right() - 4, p.y() + 27, PANEL_EDGE);
        g.fill(p.x() + 4, p.bottom() - 19, p.right() - 4, p.bottom() - 18, PANEL_EDGE);

        drawHeader(g, mouseX, mouseY);
        // Traits page ignores the layout; two-pane shows list and detail; one-pane shows detail
        // only when singleDetail is set and a selection exists, and shows the list otherwise.
        if (page == 1) drawTraits(g, mouseX, mouseY);
        else if (l.twoPane()) { drawList(g, mouseX, mouseY); drawDetail(g, mouseX, mouseY); }
        else if (singleDetail && selected != null) drawDetail(g, mouseX, mouseY);
        else drawList(g, mouseX, mouseY);
        // Drawn after the body, so its key can reflect the focus changes made this frame.
        drawFooter(g);

        // Only one tooltip is shown: an item tooltip first, then a pointer tooltip, then the focus
        // tooltip.
        if (!hoverItem.isEmpty()) BestiaryGfx.itemTooltip(this, g, this.font, hoverItem, mouseX, mouseY);
        else if (hoverTip != null) BestiaryGfx.tooltip(this, g, this.font, wrap(hoverTip), mouseX, mouseY);
        else if (focusTip != null) BestiaryGfx.tooltip(this, g, this.font, wrap(focusTip), focusTipX, focusTipY);
    }

    /**
     * Empty on purpose; extractRenderState draws its own gradient backdrop.
     */
    @Override public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {}

    /**
     * Splits each tooltip line at 220 pixels and joins the pieces into one list for the tooltip
     * renderer.
     */
    private java.util.List<net.minecraft.util.FormattedCharSequence> wrap(java.util.List<net.minecraft.network.chat.Component> lines) {
        java.util.List<net.minecraft.util.FormattedCharSequence> out = new java.util.ArrayList<>();
        for (net.minecraft.network.chat.Component line : lines) out.addAll(this.font.split(line, 220));
        return out;
    }

    /**
     * Records a control's tooltip. A hover overwrites any earlier hoverTip, so the last control
     * drawn under the pointer wins. Focus anchors the tip 4 pixels under the control's left edge.
     */
    private void control(BestiaryLayout.Rect r, int mouseX, int mouseY, boolean focused,
                         @Nullable java.util.List<Component> tip) {
        if (tip == null) return;
        if (r.contains(mouseX, mouseY)) hoverTip = tip;
        if (focused) { focusTip = tip; focusTipX = r.x(); focusTipY = r.bottom() + 4; }
    }

    /**
     * Immutable list of the given lines, used as a tooltip.
     */
    private static java.util.List<Component> tip(Component... lines) {
        return java.util.List.of(lines);
    }

    /**
     * Draws a w by h region from the widget atlas starting at pixel u, v.
     */
    private void sprite(GuiGraphicsExtractor g, int x, int y, int u, int v, int w, int h) {
        BestiaryGfx.blit(g, WIDGETS, x, y, u, v, w, h, WIDGETS_SIZE, WIDGETS_SIZE);
    }

    /**
     * One-pixel white frame just outside the rect, used as the keyboard focus marker.
     */
    private void focusOutline(GuiGraphicsExtractor g, BestiaryLayout.Rect r) {
        BestiaryGfx.outline(g, r.x() - 1, r.y() - 1, r.w() + 2, r.h() + 2, 0xFFFFFFFF);
    }

    /**
     * Returns the text unchanged when it fits. Otherwise it keeps the widest prefix that leaves
     * room for an ellipsis and adds one: with width 50 and a 6-pixel ellipsis, the prefix gets 44
     * pixels. The full text becomes the hover tip only if no tip was set earlier this frame.
     */
    private String trimmed(Component text, int width, java.util.List<Component> fullTip, BestiaryLayout.Rect at, int mouseX, int mouseY) {
        String s = text.getString();
        if (this.font.width(s) <= width) return s;
        if (at.contains(mouseX, mouseY) && hoverTip == null) hoverTip = fullTip;
        return this.font.plainSubstrByWidth(s, Math.max(0, width - this.font.width("…"))) + "…";
    }

    /**
     * Draws the title, both tabs, the close button and the scanned and studied totals, which are
     * laid out from the close button leftwards.
     */
    private void drawHeader(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        BestiaryLayout.Rect p = layout.panel();
        Component title = Component.translatable(P + "title");
        g.text(this.font, title, p.x() + 10, p.y() + 12, TITLE, true);
        String[] tabs = {"creatures", "traits"};
        for (int i = 0; i < tabs.length; i++) {
            Component label = Component.translatable(P + "tab." + tabs[i]);
            BestiaryLayout.Rect r = tabRect(i);
            boolean active = page == i, hover = r.contains(mouseX, mouseY);
            // Atlas column for the tab frame: 40 when active, 52 when hovered, 28 otherwise.
            int u = active ? 40 : hover ? 52 : 28;
            BestiaryGfx.nineSlice(g, WIDGETS, r.x(), r.y(), r.w(), r.h(), u, 56, 12, 14, 3, WIDGETS_SIZE, WIDGETS_SIZE);
            g.text(this.font, label, r.x() + 8, r.y() + 4, active ? CYAN : BODY, false);
            boolean focused = focus == Area.TABS && focusIndex == i;
            if (focused) focusOutline(g, r);
            control(r, mouseX, mouseY, focused, tip(Component.translatable(P + "tab." + tabs[i] + ".tip")));
        }

        BestiaryLayout.Rect c = layout.close();
        // The close sprite shifts 14 pixels right in the atlas for its hover look.
        sprite(g, c.x(), c.y(), c.contains(mouseX, mouseY) ? 14 : 0, 56, 14, 14);
        if (focus == Area.CLOSE) focusOutline(g, c);
        control(c, mouseX, mouseY, focus == Area.CLOSE, tip(Component.translatable(P + "close")));

        // A creature counts as scanned at any tier other than NONE, and studied only at STUDIED.
        int total = BestiaryCatalog.entries().size();
        int scanned = 0, studied = 0;
        for (BestiaryCatalog.Entry e : BestiaryCatalog.entries()) {
            BestiaryRules.Tier t = ClientBestiary.tier(e.id());
            scanned += t != BestiaryRules.Tier.NONE ? 1 : 0;
            studied += t == BestiaryRules.Tier.STUDIED ? 1 : 0;
        }
        // Panels at least 440 wide get translated labels; narrower ones show a bare "n/m".
        boolean wide = p.w() >= 440;
        // An empty catalog also counts as complete, since 0 equals 0.
        boolean complete = studied == total;
        Component scText = wide ? Component.translatable(P + "header.scanned", scanned, total) : Component.literal(scanned + "/" + total);
        Component stText = wide ? Component.translatable(P + "header.studied", studied, total) : Component.literal(studied + "/" + total);

        // Each later item is placed left of the previous one, starting 8 pixels left of the close
        // button.
        int right = c.x() - 8;
        // The completion label needs a panel at least 600 wide and takes its own text width plus
        // 20 pixels for its icon and gap.
        if (complete && p.w() >= 600) {
            Component done = Component.translatable(P + "header.complete");
            right -= this.font.width(done);
            g.text(this.font, done, right, p.y() + 12, AMBER, true);
            sprite(g, right - 10, p.y() + 12, 55, 94, 7, 7);
            right -= 20;
        }
        int stX = right - this.font.width(stText);
        g.text(this.font, stText, stX, p.y() + 12, AMBER, true);
        sprite(g, stX - 10, p.y() + 12, 55, 94, 7, 7);
        // Hover area spans the 10-pixel icon and the text so the tip shows over either.
        control(new BestiaryLayout.Rect(stX - 10, p.y() + 10, right - stX + 10, 12), mouseX, mouseY, false,
                tip(Component.translatable(P + "header.studied.tip")));

        // The scanned total sits 20 pixels left of the studied icon and turns amber once every
        // entry is studied.
        int scRight = stX - 20;
        int scX = scRight - this.font.width(scText);
        g.text(this.font, scText, scX, p.y() + 12, complete ? AMBER : CYAN, true);
        sprite(g, scX - 10, p.y() + 12, 48, 94, 7, 7);
        control(new BestiaryLayout.Rect(scX - 10, p.y() + 10, scRight - scX + 10, 12), mouseX, mouseY, false,
                tip(Component.translatable(P + "header.scanned.tip")));
    }

    /**
     * Places tabs after the title with a 12-pixel gap, each tab being its label width plus 16 and
     * followed by 2 pixels. With a 60-pixel title and a 50-pixel first label, tab 0 starts at
     * panel x plus 82 and is 66 wide, and tab 1 starts at plus 150. drawHeader and mouseClicked
     * both call this, so drawing and clicks stay aligned.
     */
    private BestiaryLayout.Rect tabRect(int index) {
        BestiaryLayout.Rect p = layout.panel();
        int x = p.x() + 10 + this.font.width(Component.translatable(P + "title")) + 12;
        for (int i = 0; i < index; i++)
            x += this.font.width(Component.translatable(P + "tab." + (i == 0 ? "creatures" : "traits"))) + 16 + 2;
        int w = this.font.width(Component.translatable(P + "tab." + (index == 0 ? "creatures" : "traits"))) + 16;
        return new BestiaryLayout.Rect(x, p.y() + 8, w, 14);
    }

    /**
     * Footer hint: the traits page wins, then viewport or text focus, then a short or long list
     * hint chosen by panel width.
     */
    private void drawFooter(GuiGraphicsExtractor g) {
        BestiaryLayout.Rect p = layout.panel();
        String key = page == 1 ? "footer.traits"
                : focus == Area.CONTROLS ? "footer.viewport"
                : focus == Area.TEXT ? "footer.text"
                : p.w() < 440 ? "footer.list_short" : "footer.list";
        g.text(this.font, Component.translatable(P + key), p.x() + 10, p.bottom() - 14, SUBTLE, false);
    }

    /**
     * A tile's catalog entry and its unscrolled top-left position.
     */
    private record TilePos(BestiaryCatalog.Entry entry, int x, int y) {}

    /**
     * Lays out every habitat in enum order as a 16-pixel header, rows of 30-pixel tile cells, then
     * a 4-pixel gap. Seven entries in three columns make three rows, adding 16 + 90 + 4 = 110 to
     * y. drawList repeats the same steps for headers, so both must change together. This also sets
     * listContentHeight.
     */
    private java.util.List<TilePos> tiles() {
        BestiaryLayout.Rect list = layout.list();
        int cols = layout.columns();
        int x0 = list.x() + 4;
        // Leaves 30 pixels for the empty-state banner drawn at the top of the list.
        int y = list.y() + 4 + (emptyBanner() ? 30 : 0);
        java.util.List<TilePos> out = new java.util.ArrayList<>();
        for (BestiaryCatalog.Habitat habitat : BestiaryCatalog.Habitat.values()) {
            java.util.List<BestiaryCatalog.Entry> entries = BestiaryCatalog.of(habitat);
            for (int i = 0; i < entries.size(); i++)
                out.add(new TilePos(entries.get(i), x0 + (i % cols) * 30, y + 16 + (i / cols) * 30));
            int rows = (entries.size() + cols - 1) / cols;
            y += 16 + rows * 30 + 4;
        }
        // Height measured from the list top, so it includes the 4-pixel top margin and any banner.
        listContentHeight = y - list.y();
        return out;
    }

    /**
     * True as soon as any catalog entry has a tier other than NONE.
     */
    private static boolean anyDiscovered() {
        for (BestiaryCatalog.Entry e : BestiaryCatalog.entries())
            if (ClientBestiary.tier(e.id()) != BestiaryRules.Tier.NONE) return true;
        return false;
    }

    /**
     * Only one-pane layouts show the banner in the list; two-pane layouts show drawEmpty in the
     * detail pane instead.
     */
    private boolean emptyBanner() {
        return !layout.twoPane() && !anyDiscovered();
    }

    /**
     * Draws the list background, banner, habitat headers with progress bars, tiles and scrollbar,
     * all shifted up by listScroll.
     */
    private void drawList(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        BestiaryLayout.Rect list = layout.list();
        g.fill(list.x(), list.y(), list.right(), list.bottom(), TROUGH);
        BestiaryGfx.outline(g, list.x(), list.y(), list.w(), list.h(), PANEL_EDGE);
        // Called before the clamp so listContentHeight reflects the current layout and discovery
        // state.
        java.util.List<TilePos> tiles = tiles();
        // Clamped every frame, so a resize or a shorter banner state cannot leave the list
        // scrolled past its end.
        listScroll = Mth.clamp(listScroll, 0, Math.max(0, listContentHeight - list.h()));
        int off = listScroll;
        // Clip is inset one pixel so the list outline stays visible over scrolled content.
        g.enableScissor(list.x() + 1, list.y() + 1, list.right() - 1, list.bottom() - 1);
        int cols = layout.columns();
        int rw = layout.rowWidth();
        int x0 = list.x() + 4;
        boolean banner = emptyBanner();
        if (banner) {
            g.text(this.font, Component.translatable(P + "empty.title"), x0, list.y() + 4 - off, TITLE, true);
            g.text(this.font, this.font.plainSubstrByWidth(Component.translatable(P + "empty.short").getString(), rw),
                    x0, list.y() + 16 - off, SUBTLE, false);
        }
        boolean inList = list.contains(mouseX, mouseY);
        // Repeats the y steps of tiles so each header lands just above its own tiles.
        int y = list.y() + 4 + (banner ? 30 : 0);
        for (BestiaryCatalog.Habitat habitat : BestiaryCatalog.Habitat.values()) {
            java.util.List<BestiaryCatalog.Entry> entries = BestiaryCatalog.of(habitat);
            int discovered = 0, studied = 0;
            for (BestiaryCatalog.Entry e : entries) {
                BestiaryRules.Tier t = ClientBestiary.tier(e.id());
                discovered += t != BestiaryRules.Tier.NONE ? 1 : 0;
                studied += t == BestiaryRules.Tier.STUDIED ? 1 : 0;
            }
            int hy = y - off;
            sprite(g, x0, hy + 1, 8 * habitat.ordinal(), 104, 8, 8);
            Component name = Component.translatable("habitat.nerocreatures." + habitat.id());
            String count = discovered + "/" + entries.size();
            // Room left for the name after the 12-pixel icon, the count text and a 4-pixel gap.
            int nameRoom = rw - 12 - this.font.width(count) - 4;
            BestiaryLayout.Rect headerRect = new BestiaryLayout.Rect(x0, hy, rw, 14);
            g.text(this.font, trimmed(name, nameRoom, tip(name), headerRect, mouseX, mouseY), x0 + 12, hy + 1, BODY, true);
            g.text(this.font, count, x0 + rw - this.font.width(count), hy + 1, SUBTLE, true);
            g.fill(x0, hy + 11, x0 + rw, hy + 13, LINE_IDLE);
            // Cyan covers the discovered share and amber, drawn on top, the studied share: with rw
            // 100, 5 entries, 3 discovered and 1 studied, cyan reaches 60 and amber 20.
            g.fill(x0, hy + 11, x0 + rw * discovered / entries.size(), hy + 13, CYAN);
            g.fill(x0, hy + 11, x0 + rw * studied / entries.size(), hy + 13, AMBER);
            // Header tips need the pointer inside the list, so headers scrolled outside the
            // clipped area show no tip.
            if (inList) control(headerRect, mouseX, mouseY, false,
                    tip(Component.translatable(P + "habitat.tip", name, discovered, entries.size(), studied)));
            int rows = (entries.size() + cols - 1) / cols;
            y += 16 + rows * 30 + 4;
        }
        // Tiles are drawn after the headers with the same scroll offset.
        for (TilePos tp : tiles) drawTile(g, tp, off, mouseX, mouseY, inList);
        g.disableScissor();
        // Sits 8 pixels in from the right edge and 2 pixels in from top and bottom.
        drawScrollbar(g, list.x() + list.w() - 8, list.y() + 2, list.h() - 4, listContentHeight, list.h(), listScroll, mouseX, mouseY);
    }

    /**
     * Draws one 28-pixel tile: frame and picture by tier, then the boss overlay, tier badge and
     * focus frame. It builds a tooltip only for a hovered or focused tile.
     */
    private void drawTile(GuiGraphicsExtractor g, TilePos tp, int off, int mouseX, int mouseY, boolean inList) {
        BestiaryCatalog.Entry entry = tp.entry();
        int x = tp.x(), y = tp.y() - off;
        BestiaryLayout.Rect r = new BestiaryLayout.Rect(x, y, 28, 28);
        BestiaryRules.Tier tier = ClientBestiary.tier(entry.id());
        boolean open = entry.id().equals(selected), hover = inList && r.contains(mouseX, mouseY);
        // A tile shows focus only on the creature page while the list holds focus and the tile is
        // selected.
        boolean focused = focus == Area.LIST && open && page == 0;

        // Undiscovered tiles use the locked frame and silhouette art; an outline marks the
        // selected one in cyan or a hovered one in the lighter edge colour.
        if (tier == BestiaryRules.Tier.NONE) {
            sprite(g, x, y, 84, 0, 28, 28);
            BestiaryGfx.blit(g, tex("textures/gui/bestiary/silhouette/" + entry.id() + ".png"), x + 2, y + 2, 0, 0, 24, 24, 24, 24);
            if (open || hover) BestiaryGfx.outline(g, x, y, 28, 28, open ? CYAN : EDGE_HI);
        } else {
            // Discovered frame column: 56 when selected, 28 when hovered, 0 otherwise.
            sprite(g, x, y, open ? 56 : hover ? 28 : 0, 0, 28, 28);
            BestiaryGfx.blit(g, tex("textures/gui/bestiary/portrait/" + entry.id() + ".png"), x + 2, y + 2, 0, 0, 24, 24, 24, 24);
        }
        // Boss tiles get a frame overlay and a small corner mark at the top left.
        if (entry.boss()) {
            sprite(g, x, y, 0, 28, 28, 28);
            sprite(g, x + 2, y + 2, 62, 94, 7, 7);
        }
        // Studied tiles add an overlay and an amber badge at the bottom right; scanned tiles add
        // only a cyan badge.
        if (tier == BestiaryRules.Tier.STUDIED) {
            sprite(g, x, y, 28, 28, 28, 28);
            sprite(g, x + 19, y + 19, 55, 94, 7, 7);
        } else if (tier == BestiaryRules.Tier.SCANNED) {
            sprite(g, x + 19, y + 19, 48, 94, 7, 7);
        }
        if (focused) sprite(g, x, y, 56, 28, 28, 28);
        // The tooltip work below is skipped for tiles that are neither hovered nor focused.
        if (!hover && !focused) return;
        Component lives = Component.translatable(P + "lives_in", Component.translatable("habitat.nerocreatures." + entry.habitat().id()));
        java.util.List<Component> tip;
        // Unknown creatures show a placeholder name, habitat and hint; scanned ones add the study
        // goal when goalLine returns one; studied ones show only the name and tier.
        if (tier == BestiaryRules.Tier.NONE)
            tip = entry.boss() ? tip(Component.translatable(P + "unknown_boss"), lives, Component.translatable(P + "tile.boss_hint"))
                    : tip(Component.translatable(P + "unknown"), lives, Component.translatable(P + "tile.hint"));
        else if (tier == BestiaryRules.Tier.SCANNED) {
            java.util.List<Component> lines = new java.util.ArrayList<>();
            lines.add(ClientBestiary.speciesName(entry.id()));
            lines.add(Component.translatable(P + "tier.scanned").withColor(CYAN));
            Component goal = goalLine(entry);
            if (goal != null) lines.add(goal);
            tip = lines;
        } else tip = tip(ClientBestiary.speciesName(entry.id()), Component.translatable(P + "tier.studied").withColor(AMBER));
        control(r, mouseX, mouseY, focused, tip);
    }

    /**
     * Skipped when the content fits. The thumb length is h times view over content, at least 16.
     * With h and view 100 and content 400 the thumb is 25, and scroll 150 of a possible 300 puts
     * it at y + 75 × 150 / 300, so about y + 37.
     */
    private void drawScrollbar(GuiGraphicsExtractor g, int x, int y, int h, int content, int view, int scroll,
                               int mouseX, int mouseY) {
        if (content <= view) return;
        BestiaryGfx.nineSlice(g, WIDGETS, x, y, 6, h, 106, 56, 6, 12, 2, WIDGETS_SIZE, WIDGETS_SIZE);
        int thumbH = Math.max(16, h * view / content);
        int thumbY = y + (h - thumbH) * scroll / Math.max(1, content - view);
        boolean hover = new BestiaryLayout.Rect(x, thumbY, 6, thumbH).contains(mouseX, mouseY);
        BestiaryGfx.nineSlice(g, WIDGETS, x, thumbY, 6, thumbH, hover ? 118 : 112, 56, 6, 12, 2, WIDGETS_SIZE, WIDGETS_SIZE);
    }

    /**
     * Null when nothing is selected or the stored id is not in the catalog.
     */
    @Nullable private BestiaryCatalog.Entry selectedEntry() {
        return selected == null ? null : BestiaryCatalog.get(selected).orElse(null);
    }

    /**
     * Draws the detail pane for the selected entry: back button in SINGLE mode, viewport, name,
     * chips, records for discovered entries, and the scrolling text.
     */
    private void drawDetail(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        BestiaryLayout l = layout;
        BestiaryCatalog.Entry entry = selectedEntry();
        // With no entry, the empty message appears only when nothing is discovered; otherwise the
        // pane stays blank.
        if (entry == null) {
            if (!anyDiscovered()) drawEmpty(g);
            return;
        }
        BestiaryRules.Tier tier = ClientBestiary.tier(entry.id());

        // Only SINGLE mode shows a back button, which mouseClicked handles by turning off
        // singleDetail.
        if (l.mode() == BestiaryLayout.Mode.SINGLE) {
            BestiaryLayout.Rect back = l.back();
            sprite(g, back.x(), back.y(), back.contains(mouseX, mouseY) ? 78 : 64, 56, 14, 14);
            sprite(g, back.x() + 1, back.y() + 1, 72, 70, 12, 12);
            control(back, mouseX, mouseY, false, tip(Component.translatable(P + "back.tip")));
        }
        drawViewport(g, entry, tier, mouseX, mouseY);

        // Undiscovered creatures show a placeholder name, using the boss variant when needed.
        Component name = tier == BestiaryRules.Tier.NONE
                ? Component.translatable(entry.boss() ? P + "unknown_boss" : P + "unknown") : ClientBestiary.speciesName(entry.id());
        int nameRoom = l.detail().right() - l.nameX();
        // SINGLE mode puts the chips on the name row; other modes put them 12 pixels below the
        // name.
        int chipY = l.mode() == BestiaryLayout.Mode.SINGLE ? l.nameY() - 2 : l.nameY() + 12;
        int chipX = l.nameX();

        java.util.List<Chip> chips = chips(entry, tier);
        // Right-aligns the chips: each takes its text width plus 8 padding and a 4-pixel gap, and
        // the last gap is added back. Chip texts of 30 and 40 give 94, so chipX is the right edge
        // minus 90, and the name gets what is left minus 6.
        if (l.mode() == BestiaryLayout.Mode.SINGLE) {
            int chipsW = 0;
            for (Chip c : chips) chipsW += this.font.width(c.text) + 8 + 4;
            chipX = l.detail().right() - chipsW + 4;
            nameRoom = chipX - l.nameX() - 6;
        }
        // Width is clamped to zero so a crowded chip row cannot give the hover rect a negative
        // width.
        BestiaryLayout.Rect nameRect = new BestiaryLayout.Rect(l.nameX(), l.nameY(), Math.max(0, nameRoom), 10);
        g.text(this.font, trimmed(name, nameRoom, tip(name), nameRect, mouseX, mouseY), l.nameX(), l.nameY(), TITLE, true);

        for (Chip c : chips) {
            int w = this.font.width(c.text) + 8;
            BestiaryLayout.Rect r = new BestiaryLayout.Rect(chipX, chipY, w, 11);
            // Fill moves the panel colour 18% toward the chip colour; the outline keeps the chip's
            // RGB with a fixed alpha.
            g.fill(r.x(), r.y(), r.right(), r.bottom(), mix(PANEL, c.colour, 0.18f));
            BestiaryGfx.outline(g, r.x(), r.y(), r.w(), r.h(), (c.colour & 0xFFFFFF) | 0xB0000000);
            g.text(this.font, c.text, r.x() + 4, r.y() + 2, c.colour, false);
            control(r, mouseX, mouseY, false, c.tip);
            chipX += w + 4;
        }

        // Records need at least SCANNED, while the text section is drawn for every tier.
        if (tier != BestiaryRules.Tier.NONE) drawRecords(g, entry, tier, mouseX, mouseY);
        drawText(g, entry, tier, mouseX, mouseY);
    }

    /**
     * Centres the title a little above the pane's middle and wraps the body to the pane width
     * minus 40, at least 40, centring each wrapped line.
     */
    private void drawEmpty(GuiGraphicsExtractor g) {
        BestiaryLayout.Rect d = layout.detail();
        Component title = Component.translatable(P + "empty.title");
        int cy = d.y() + d.h() / 2 - 16;
        g.text(this.font, title, d.x() + (d.w() - this.font.width(title)) / 2, cy, TITLE, true);
        java.util.List<net.minecraft.util.FormattedCharSequence> lines = this.font.split(
                Component.translatable(P + "empty.body"), Math.max(40, d.w() - 40));
        for (int i = 0; i < lines.size(); i++) {
            var line = lines.get(i);
            g.text(this.font, line, d.x() + (d.w() - this.font.width(line)) / 2, cy + 14 + i * 10, SUBTLE, false);
        }
    }

    private record Chip(Component text, int colour, java.util.List<Component> tip) {}

    /**
     * Builds one chip for the creature's kind and one for its tier. The kind chip is green for the
     * listed friendly kinds, subtle for ambient and neutral, and the danger colour for all others.
     */
    private java.util.List<Chip> chips(BestiaryCatalog.Entry entry, BestiaryRules.Tier tier) {
        java.util.List<Chip> out = new java.util.ArrayList<>();
        BestiaryCatalog.Kind kind = entry.kind();
        int colour = switch (kind) {
            case TAMEABLE, DRONE, MOUNT, LIVESTOCK -> GREEN;
            case AMBIENT, NEUTRAL -> SUBTLE;
            default -> DANGER;
        };
        out.add(new Chip(Component.translatable(P + "kind." + kind.key()), colour,
                tip(Component.translatable(P + "kind." + kind.key() + ".tip"))));
        if (tier == BestiaryRules.Tier.NONE)
            out.add(new Chip(Component.translatable(P + "tier.none"), SUBTLE, tip(Component.translatable(P + "tier.none.tip"))));
        else if (tier == BestiaryRules.Tier.SCANNED) {
            Component goal = goalLine(entry);
            out.add(new Chip(Component.translatable(P + "tier.scanned"), CYAN,
                    goal == null ? tip(Component.translatable(P + "tier.scanned")) : tip(goal)));
        }
        else out.add(new Chip(Component.translatable(P + "tier.studied"), AMBER, tip(Component.translatable(P + "tier.studied.tip"))));
        return out;
    }

    /**
     * Blends each RGB channel from a toward b by t and truncates to an int, with alpha always
     * opaque. A red channel of 0 toward 255 at t 0.18 gives 45.9, stored as 45.
     */
    static int mix(int a, int b, float t) {
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r = (int)(ar + (br - ar) * t), gg = (int)(ag + (bg - ag) * t), bl = (int)(ab + (bb - ab) * t);
        return 0xFF000000 | r << 16 | gg << 8 | bl;
    }

    /**
     * Prefers the server's counts: studyKind is an index into StudyKind, and an index out of range
     * gives null. Without counts it estimates locally: a KILLS goal of 3 for elites and 5
     * otherwise, a goal of 1 for other kinds, and full progress only when already STUDIED.
     */
    @Nullable private Component goalLine(BestiaryCatalog.Entry entry) {
        BestiaryCountsPayload.Entry counts = ClientBestiary.counts(entry.id());
        BestiaryRules.StudyKind study = BestiaryRules.studyKind(entry.kind());
        int goal, progress;
        if (counts != null) {
            if (counts.studyKind() < 0 || counts.studyKind() >= BestiaryRules.StudyKind.values().length) return null;
            study = BestiaryRules.StudyKind.values()[counts.studyKind()];
            goal = counts.studyGoal(); progress = counts.studyProgress();
        } else {
            goal = study == BestiaryRules.StudyKind.KILLS ? (entry.elite() ? 3 : 5) : 1;
            progress = ClientBestiary.tier(entry.id()) == BestiaryRules.Tier.STUDIED ? goal : 0;
        }
        // The key ends in the study kind's lower-case name and takes progress and goal as
        // arguments.
        return Component.translatable(P + "goal." + study.name().toLowerCase(Locale.ROOT), progress, goal);
    }

    /**
     * Fills the viewport with a habitat-tinted gradient and cyan corner brackets, then shows a
     * silhouette, portrait or live model by tier and failure state, and finally the control
     * buttons for discovered creatures.
     */
    private void drawViewport(GuiGraphicsExtractor g, BestiaryCatalog.Entry entry, BestiaryRules.Tier tier, int mouseX, int mouseY) {
        BestiaryLayout.Rect v = layout.viewport();
        g.fillGradient(v.x(), v.y(), v.right(), v.bottom(), mix(TROUGH, entry.habitat().accent(), 0.14f), TROUGH);
        BestiaryGfx.outline(g, v.x(), v.y(), v.w(), v.h(), PANEL_EDGE);
        // Each corner gets two 1-pixel strokes, 5 pixels long.
        int t = 5;
        g.fill(v.x(), v.y(), v.x() + t, v.y() + 1, CYAN);
        g.fill(v.x(), v.y(), v.x() + 1, v.y() + t, CYAN);
        g.fill(v.right() - t, v.y(), v.right(), v.y() + 1, CYAN);
        g.fill(v.right() - 1, v.y(), v.right(), v.y() + t, CYAN);
        g.fill(v.x(), v.bottom() - 1, v.x() + t, v.bottom(), CYAN);
        g.fill(v.x(), v.bottom() - t, v.x() + 1, v.bottom(), CYAN);
        g.fill(v.right() - t, v.bottom() - 1, v.right(), v.bottom(), CYAN);
        g.fill(v.right() - 1, v.bottom() - t, v.right(), v.bottom(), CYAN);

        // Undiscovered creatures show only the silhouette; the early return also hides the
        // controls, matching controlCount returning 0.
        if (tier == BestiaryRules.Tier.NONE) { drawPicture(g, "silhouette", entry, v); return; }
        // Once a model has failed, the portrait is used from then on without retrying the model.
        if (failed.contains(entry.id())) drawPicture(g, "portrait", entry, v);
        else drawModel(g, entry, v);

        // Buttons 0 to 2 rotate left, pause or play, and rotate right; their order matches
        // pressControl.
        String[] icons = {"left", "pause", "right"};
        for (int i = 0; i < 3; i++) {
            BestiaryLayout.Rect r = controlRect(i);
            boolean hover = r.contains(mouseX, mouseY), focused = focus == Area.CONTROLS && focusIndex == i;
            sprite(g, r.x(), r.y(), hover ? 78 : 64, 56, 14, 14);
            // The middle icon shows play while paused and pause while spinning.
            int iconU = i == 0 ? 0 : i == 2 ? 36 : (paused ? 24 : 12);
            sprite(g, r.x() + 1, r.y() + 1, iconU, 70, 12, 12);
            if (focused) focusOutline(g, r);
            String key = i == 1 ? (paused ? "control.play" : "control.pause") : "control." + icons[i];
            control(r, mouseX, mouseY, focused, tip(Component.translatable(P + key)));
        }
        // The radiant toggle exists only for radiant entries, as index 3, and uses a pressed frame
        // while it is on.
        if (entry.radiant()) {
            BestiaryLayout.Rect r = controlRect(3);
            boolean focused = focus == Area.CONTROLS && focusIndex == 3;
            sprite(g, r.x(), r.y(), radiantOn ? 92 : r.contains(mouseX, mouseY) ? 78 : 64, 56, 14, 14);
            sprite(g, r.x() + 1, r.y() + 1, 48, 70, 12, 12);
            if (focused) focusOutline(g, r);
            control(r, mouseX, mouseY, focused,
                    tip(Component.translatable(P + (radiantOn ? "control.radiant_off" : "control.radiant_on"))));
        }
    }

    /**
     * Buttons 0 to 2 sit at fixed offsets from the left and index 3 at the right. All rows are
     * measured from v.y() plus the viewport width, so they line the bottom edge when the viewport
     * is square.
     */
    private BestiaryLayout.Rect controlRect(int index) {
        BestiaryLayout.Rect v = layout.viewport();
        int view = v.w();
        return switch (index) {
            case 0 -> new BestiaryLayout.Rect(v.x() + 3, v.y() + view - 17, 14, 14);
            case 1 -> new BestiaryLayout.Rect(v.x() + 18, v.y() + view - 17, 14, 14);
            case 2 -> new BestiaryLayout.Rect(v.x() + 33, v.y() + view - 17, 14, 14);
            default -> new BestiaryLayout.Rect(v.x() + view - 17, v.y() + view - 17, 14, 14);
        };
    }

    /**
     * Zero when nothing is selected or it is undiscovered, so cycleFocus skips CONTROLS and clicks
     * pass over the buttons; otherwise 3, or 4 with the radiant toggle.
     */
    private int controlCount() {
        BestiaryCatalog.Entry entry = selectedEntry();
        if (entry == null || ClientBestiary.tier(entry.id()) == BestiaryRules.Tier.NONE) return 0;
        return entry.radiant() ? 4 : 3;
    }

    /**
     * Scales the 24-pixel art by the largest whole factor that leaves at least 16 pixels spare,
     * with a minimum of 1, and centres it. A 100-wide viewport gives factor 3, so a 72-pixel
     * picture offset 14 pixels.
     */
    private void drawPicture(GuiGraphicsExtractor g, String kind, BestiaryCatalog.Entry entry, BestiaryLayout.Rect v) {
        int mult = Math.max(1, (v.w() - 16) / 24), size = 24 * mult;
        int x = v.x() + (v.w() - size) / 2, y = v.y() + (v.h() - size) / 2;
        net.minecraft.resources.Identifier id = tex("textures/gui/bestiary/" + kind + "/" + entry.id() + ".png");
        BestiaryGfx.blitScaled(g, id, x, y, size, size, 0, 0, 24, 24, 24, 24);
    }

    /**
     * Draws the cached preview entity scaled to the viewport. A missing entity, or any runtime or
     * linkage error while preparing or drawing it, marks the entry failed and draws its portrait
     * instead.
     */
    private void drawModel(GuiGraphicsExtractor g, BestiaryCatalog.Entry entry, BestiaryLayout.Rect v) {
        try {
            net.minecraft.world.entity.LivingEntity display = display(entry);
            if (display == null) { fail(entry, null); drawPicture(g, "portrait", entry, v); return; }
            if (display instanceof CreatureVisualsHolder h)
                h.visuals().previewRadiant(radiantOn);
            // The larger bounding box side fills 62% of the viewport width, with a 0.1 floor
            // against tiny boxes: a 100-wide viewport and a 2-block tall entity give a scale of
            // 31. The feet sit at 84% of the height.
            float big = Math.max(display.getBbWidth(), display.getBbHeight());
            float scale = 0.62f * v.w() / Math.max(0.1f, big);
            int feet = v.y() + Math.round(0.84f * v.h());
            BestiaryGfx.entity(g, display, v.x() + 1, v.y() + 1, v.right() - 1, v.bottom() - 1, yaw, 10.0f, scale, feet);
        } catch (RuntimeException | LinkageError e) {
            fail(entry, e);
            drawPicture(g, "portrait", entry, v);
        }
    }

    /**
     * Logs only the first failure per id, because Set.add returns false for a repeat, and drops
     * any cached entity so it is not reused.
     */
    private void fail(BestiaryCatalog.Entry entry, @Nullable Throwable error) {
        if (failed.add(entry.id()))
            NeroCreaturesCommon.LOGGER.warn("[NeroCreatures] Bestiary model unavailable for {} ({})",
                    entry.id(), error == null ? "no instance" : error.getClass().getSimpleName());
        displays.remove(entry.id());
    }

    /**
     * Returns the cached entity, or builds one from the entity type registered under the entry id
     * in the nerocreatures namespace. It returns null with no level or when the created entity is
     * not a LivingEntity.
     */
    @Nullable private net.minecraft.world.entity.LivingEntity display(BestiaryCatalog.Entry entry) {
        net.minecraft.world.entity.LivingEntity cached = displays.get(entry.id());
        if (cached != null) return cached;
        net.minecraft.client.multiplayer.ClientLevel level = net.minecraft.client.Minecraft.getInstance().level;
        if (level == null) return null;
        net.minecraft.world.entity.EntityType<?> type = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE
                .getValue(net.minecraft.resources.Identifier.fromNamespaceAndPath("nerocreatures", entry.id()));
        net.minecraft.world.entity.Entity made = type.create(level, net.minecraft.world.entity.EntitySpawnReason.LOAD);
        if (made instanceof net.minecraft.world.entity.LivingEntity living) {
            // Starts the new entity at the screen's tick count so it matches the values tick gives
            // the others.
            living.tickCount = ticks;
            displays.put(entry.id(), living);
            return living;
        }
        return null;
    }

    /**
     * Draws the records box: tier label, progress bar, goal text, then kill and owned rows when
     * the server reported them.
     */
    private void drawRecords(GuiGraphicsExtractor g, BestiaryCatalog.Entry entry, BestiaryRules.Tier tier, int mouseX, int mouseY) {
        BestiaryLayout.Rect r = layout.records();
        // The layout can give this box no room, and then nothing is drawn.
        if (r.h() <= 0 || r.w() <= 0) return;
        g.fill(r.x(), r.y(), r.right(), r.bottom(), PANEL_HI);
        BestiaryGfx.outline(g, r.x(), r.y(), r.w(), r.h(), PANEL_EDGE);
        // SIDE mode adds a heading, stacks rows in one column and allows three goal lines; other
        // modes use a two-column grid and one goal line.
        boolean side = layout.mode() == BestiaryLayout.Mode.SIDE;
        int x = r.x() + 5, w = r.w() - 10, y = r.y();
        if (side) { g.text(this.font, Component.translatable(P + "records"), x, y + 4, SUBTLE, true); y += 12; }
        int tierColour = tier == BestiaryRules.Tier.STUDIED ? AMBER : CYAN;
        sprite(g, x, y + 5, tier == BestiaryRules.Tier.STUDIED ? 55 : 48, 94, 7, 7);
        g.text(this.font, Component.translatable(P + "tier." + tier.key()), x + 10, y + 4, tierColour, true);

        BestiaryCountsPayload.Entry counts = ClientBestiary.counts(entry.id());
        // While waiting for the first counts, it shows a loading note that changes to an
        // unavailable note after 60 screen ticks, three seconds at the normal 20 ticks per second.
        if (counts == null && loading()) {
            boolean late = this.ticks > 60;
            g.text(this.font, Component.translatable(late ? P + "records.unavailable" : P + "records.loading"),
                    x, y + 16, SUBTLE, false);
            return;
        }
        // The goal has a floor of 1 so the bar width below never divides by zero; without counts,
        // progress is 1 when studied and 0 otherwise.
        int goal = counts != null ? Math.max(1, counts.studyGoal()) : 1;
        int progress = counts != null ? counts.studyProgress() : (tier == BestiaryRules.Tier.STUDIED ? 1 : 0);
        g.fill(x, y + 14, x + w, y + 17, LINE_IDLE);
        // Progress is capped at the goal so the bar never overflows: width 100 with 2 of 5 fills
        // 40 pixels.
        g.fill(x, y + 14, x + w * Math.min(progress, goal) / goal, y + 17, tierColour);

        int lineY = y + 21;
        Component goalLine = goalLine(entry);
        if (goalLine != null) {
            java.util.List<net.minecraft.util.FormattedCharSequence> lines = this.font.split(goalLine, Math.max(20, w));
            int max = side ? 3 : 1;
            for (int i = 0; i < Math.min(max, lines.size()); i++) {
                g.text(this.font, lines.get(i), x, lineY, SUBTLE, false);
                lineY += 10;
            }
        }
        // The kill and owned rows come only from server counts, so local estimates stop here.
        if (counts == null) return;

        java.util.List<Component[]> rows = new java.util.ArrayList<>();
        java.util.List<Integer> icons = new java.util.ArrayList<>();
        // tracked is a bit mask: one bit adds the kills row and the other the owned row.
        if ((counts.tracked() & BestiaryCountsPayload.TRACK_KILLS) != 0) {
            rows.add(new Component[]{Component.translatable(P + "records.defeated"),
                    Component.literal(String.valueOf(counts.kills())),
                    Component.translatable(P + "records.defeated.tip")});
            // Atlas column for the row icon, with bosses using a different kills icon.
            icons.add(entry.boss() ? 36 : 0);
        }
        if ((counts.tracked() & BestiaryCountsPayload.TRACK_OWNED) != 0) {
            rows.add(new Component[]{Component.translatable(P + "records.owned"),
                    Component.literal(String.valueOf(counts.owned())),
                    Component.translatable(P + "records.owned.tip")});
            icons.add(9);
        }
        // SIDE rows start below the goal text; grid rows start at a fixed 34 pixels into the box.
        int rowY = side ? lineY + 3 : (r.y() + 34);
        int colW = side ? w : w / 2;
        for (int i = 0; i < rows.size(); i++) {
            int cx = x + (side ? 0 : (i % 2) * colW);
            // In grid mode row 0 takes the left column and row 1 the right column on the same
            // line.
            int cy = rowY + (side ? i : i / 2) * 11;
            // Rows that would cross the box bottom are dropped, with all rows after them.
            if (cy + 9 > r.bottom()) break;
            sprite(g, cx, cy, icons.get(i), 94, 9, 9);
            g.text(this.font, rows.get(i)[0], cx + 13, cy + 1, SUBTLE, false);
            Component value = rows.get(i)[1];
            // Values are right-aligned 4 pixels inside their column.
            g.text(this.font, value, cx + colW - 4 - this.font.width(value), cy + 1, TITLE, true);
            control(new BestiaryLayout.Rect(cx, cy, colW - 4, 10), mouseX, mouseY, false, tip(rows.get(i)[2]));
        }
    }

    /**
     * Draws the text sections from the top, each helper returning the y below what it drew, then
     * uses the final y to set textContentHeight and limit textScroll.
     */
    private void drawText(GuiGraphicsExtractor g, BestiaryCatalog.Entry entry, BestiaryRules.Tier tier, int mouseX, int mouseY) {
        BestiaryLayout.Rect r = layout.text();
        // When the layout gives no text area, nothing is drawn and textContentHeight keeps its old
        // value.
        if (r.h() <= 0) return;
        int inner = r.w() - 10;
        boolean inside = r.contains(mouseX, mouseY);
        g.enableScissor(r.x(), r.y(), r.right(), r.bottom());
        int y0 = r.y() - textScroll;
        int y = y0;

        Component habitatName = Component.translatable("habitat.nerocreatures." + entry.habitat().id());
        y = sectionLabel(g, r.x(), y, inner, Component.translatable(P + "section.habitat"));
        sprite(g, r.x(), y + 1, 8 * entry.habitat().ordinal(), 104, 8, 8);
        g.text(this.font, habitatName, r.x() + 12, y, BODY, true);
        y += 10;
        // Overworld creatures get one more line of per-creature text under the habitat.
        if (entry.overworld()) y = paragraph(g, r.x(), y, inner,
                Component.translatable("bestiary.nerocreatures." + entry.id() + ".also"), SUBTLE);
        y += 5;

        // Undiscovered creatures see only the habitat and a prompt that names it.
        if (tier == BestiaryRules.Tier.NONE) {
            y = paragraph(g, r.x(), y, inner, Component.translatable(P + "not_scanned_yet", habitatName), SUBTLE);
        } else {
            y = sectionLabel(g, r.x(), y, inner, Component.translatable(P + "section.ability"));
            y = paragraph(g, r.x(), y, inner, Component.translatable("bestiary.nerocreatures." + entry.id() + ".ability"), BODY) + 5;

            y = sectionLabel(g, r.x(), y, inner, Component.translatable(P + "section.weakness"));
            // Studied creatures show their description here. Scanned ones show a lock icon and a
            // locked note instead, and the note's block shows the study goal as a tooltip.
            if (tier == BestiaryRules.Tier.STUDIED) {
                y = paragraph(g, r.x(), y, inner, Component.translatable("bestiary.nerocreatures." + entry.id() + ".weakness"), BODY) + 5;
            } else {
                sprite(g, r.x(), y - 1, 60, 70, 12, 12);
                int before = y;
                y = paragraph(g, r.x() + 14, y, inner - 14, Component.translatable(P + "weakness_locked"), SUBTLE) + 5;
                Component goal = goalLine(entry);
                // The pointer must be inside the text area so blocks scrolled outside the clip
                // raise no tooltip.
                if (inside && goal != null) control(new BestiaryLayout.Rect(r.x(), before, inner, y - before), mouseX, mouseY, false, tip(goal));
            }

            y = sectionLabel(g, r.x(), y, inner, Component.translatable(P + "section.drops"));
            if (entry.drops().isEmpty()) {
                y = paragraph(g, r.x(), y, inner, Component.translatable(P + "drops_nothing"), SUBTLE) + 5;
            } else {
                // Each drop id is parsed and looked up; an AIR result leaves an empty slot. The
                // use-text key takes the id part after the colon, or the whole string when there
                // is no colon, since indexOf gives -1. Each row is at least 21 pixels tall and
                // grows with its wrapped lines.
                for (String drop : entry.drops()) {
                    net.minecraft.world.item.Item item = net.minecraft.core.registries.BuiltInRegistries.ITEM
                            .getValue(net.minecraft.resources.Identifier.parse(drop));
                    net.minecraft.world.item.ItemStack stack = item == net.minecraft.world.item.Items.AIR
                            ? net.minecraft.world.item.ItemStack.EMPTY : new net.minecraft.world.item.ItemStack(item);
                    g.fill(r.x(), y, r.x() + 18, y + 18, TROUGH);
                    BestiaryGfx.outline(g, r.x(), y, 18, 18, PANEL_EDGE);
                    if (!stack.isEmpty()) {
                        g.item(stack, r.x() + 1, y + 1);
                        if (inside && new BestiaryLayout.Rect(r.x(), y, 18, 18).contains(mouseX, mouseY)) hoverItem = stack;
                        g.text(this.font, this.font.plainSubstrByWidth(stack.getHoverName().getString(), inner - 23),
                                r.x() + 23, y + 1, BODY, true);
                    }
                    sprite(g, r.x() + 22, y + 8, 84, 70, 12, 12);
                    String path = drop.substring(drop.indexOf(':') + 1);
                    Component use = Component.translatable("bestiary.nerocreatures.drop." + path + ".use");
                    int lineY = y + 10;
                    for (var line : this.font.split(use, Math.max(20, inner - 36))) {
                        g.text(this.font, line, r.x() + 36, lineY, SUBTLE, false);
                        lineY += 9;
                    }
                    // Three use lines starting at y+10 end at y+37, so the next row starts at y+39
                    // instead of y+21.
                    y = Math.max(y + 21, lineY + 2);
                }
                y += 5;
            }

            // The glossary button is registered as a text hit only while the pointer is inside the
            // text area; keyboard users reach it through TEXT focus and Enter in keyPressed.
            if (entry.radiant()) {
                y = sectionLabel(g, r.x(), y, inner, Component.translatable(P + "section.traits"));
                y = paragraph(g, r.x(), y, inner, Component.translatable(P + "traits_note"), SUBTLE);
                Component button = Component.translatable(P + "open_glossary");
                BestiaryLayout.Rect b = new BestiaryLayout.Rect(r.x(), y + 1, this.font.width(button) + 8, 12);
                boolean focused = focus == Area.TEXT;
                BestiaryGfx.nineSlice(g, WIDGETS, b.x(), b.y(), b.w(), b.h(),
                        b.contains(mouseX, mouseY) ? 78 : 64, 56, 14, 14, 3, WIDGETS_SIZE, WIDGETS_SIZE);
                g.text(this.font, button, b.x() + 4, b.y() + 2, CYAN, false);
                if (focused) focusOutline(g, b);
                // Passing -1 coordinates when the pointer is outside keeps a button scrolled
                // outside the clip from showing a hover tip.
                control(b, inside ? mouseX : -1, inside ? mouseY : -1, focused,
                        tip(Component.translatable(P + "open_glossary.tip")));
                if (inside) textHits.add(new Hit(b, () -> setPage(1)));
                y += 19;
            }
            if (entry.alpha()) {
                y = sectionLabel(g, r.x(), y, inner, Component.translatable(P + "section.alphas"));
                sprite(g, r.x(), y + 1, 69, 94, 7, 7);
                y = paragraph(g, r.x() + 10, y, inner - 10, Component.translatable(P + "alpha_note"), BODY) + 5;
            }
            // This one creature id gets an extra section on its forms.
            if ("bloom_host".equals(entry.id())) {
                y = sectionLabel(g, r.x(), y, inner, Component.translatable(P + "section.forms"));
                y = paragraph(g, r.x(), y, inner, Component.translatable(P + "forms_note"), BODY) + 5;
            }
            if (entry.boss()) {
                y = sectionLabel(g, r.x(), y, inner, Component.translatable(P + "section.boss"));
                // The note names the boss's sigil item, or apex_trophy when the entry has none.
                net.minecraft.world.item.Item sigil = net.minecraft.core.registries.BuiltInRegistries.ITEM
                        .getValue(net.minecraft.resources.Identifier.fromNamespaceAndPath("nerocreatures",
                                entry.sigil().orElse("apex_trophy")));
                y = paragraph(g, r.x(), y, inner,
                        Component.translatable(P + "boss_note", new net.minecraft.world.item.ItemStack(sigil).getHoverName()), BODY);
                y = paragraph(g, r.x(), y, inner, Component.translatable(P + "boss_trophy"), BODY) + 5;
            }
        }
        g.disableScissor();
        // Includes the lines scrolled off the top, because y0 was shifted up by textScroll.
        textContentHeight = y - y0;
        int max = Math.max(0, textContentHeight - r.h());
        // Lowers the offset when the new entry is shorter than the old one; wheel, key and drag
        // input already clamp it at zero.
        if (textScroll > max) textScroll = max;
        drawScrollbar(g, r.right() - 6, r.y(), r.h(), textContentHeight, r.h(), textScroll, mouseX, mouseY);
    }

    /**
     * Draws the label with a rule filling the rest of the width when there is room, and returns y
     * plus 11 for the next line.
     */
    private int sectionLabel(GuiGraphicsExtractor g, int x, int y, int inner, Component label) {
        g.text(this.font, label, x, y, SUBTLE, true);
        int lx = x + this.font.width(label) + 4;
        if (lx < x + inner) g.fill(lx, y + 3, x + inner, y + 4, LINE_IDLE);
        return y + 11;
    }

    /**
     * Wraps at the width, at least 20 pixels, with 10 pixels per line. Every colour except SUBTLE
     * gets a shadow. It returns the y below the last line.
     */
    private int paragraph(GuiGraphicsExtractor g, int x, int y, int width, Component text, int colour) {
        int at = y;
        for (var line : this.font.split(text, Math.max(20, width))) {
            g.text(this.font, line, x, at, colour, colour != SUBTLE);
            at += 10;
        }
        return at;
    }

    /**
     * Draws the intro, then one card per trait in one or two columns with icon, name and up to two
     * lines of effect text, and updates traitsContentHeight and traitsScroll.
     */
    private void drawTraits(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        BestiaryLayout.Rect body = layout.body();
        TraitPool pool = TraitPool.get();
        g.enableScissor(body.x(), body.y(), body.right(), body.bottom());
        int y0 = body.y() + 2 - traitsScroll;
        int y = y0;
        // The intro gives the mutation chance as a percent only when it is above zero.
        Component intro = pool.mutationChance() > 0 ? Component.translatable(P + "traits.intro", percent(pool.mutationChance()))
                : Component.translatable(P + "traits.intro_no_mutation");
        y = paragraph(g, body.x() + 2, y, body.w() - 12, intro, BODY) + 6;

        // Bodies at least 440 wide get two card columns.
        int cardCols = body.w() >= 440 ? 2 : 1;
        // Card width shares the body minus 8 pixels of margin and 6 pixels per inner gap: a
        // 500-wide body gives (500 - 8 - 6) / 2 = 243.
        int cw = (body.w() - 8 - (cardCols - 1) * 6) / cardCols;
        java.util.List<TraitDefinition> traits = pool.traits();
        for (int i = 0; i < traits.size(); i++) {
            TraitDefinition def = traits.get(i);
            // Cards are 34 pixels tall on a 38-pixel row pitch, filled left to right.
            int cx = body.x() + 2 + (i % cardCols) * (cw + 6), cy = y + (i / cardCols) * 38;
            g.fill(cx, cy, cx + cw, cy + 34, PANEL_HI);
            BestiaryGfx.outline(g, cx, cy, cw, 34, PANEL_EDGE);
            g.fill(cx + 5, cy + 5, cx + 21, cy + 21, TROUGH);
            // Known trait ids map to 12-pixel icon slots in the atlas row at v 82; unknown ids
            // draw only the empty icon well.
            int icon = iconIndex(def.id());
            if (icon >= 0) sprite(g, cx + 7, cy + 7, icon * 12, 82, 12, 12);
            boolean radiant = "radiant".equals(def.id());
            g.text(this.font, Component.translatable("trait.nerocreatures." + def.id()), cx + 27, cy + 5,
                    radiant ? RADIANT : TITLE, true);
            java.util.List<net.minecraft.util.FormattedCharSequence> lines =
                    this.font.split(effectText(def), Math.max(20, cw - 32));
            // Effect text is limited to two lines so it fits the fixed card height.
            for (int line = 0; line < Math.min(2, lines.size()); line++)
                g.text(this.font, lines.get(line), cx + 27, cy + 16 + line * 9, SUBTLE, false);
            if (radiant) control(new BestiaryLayout.Rect(cx, cy, cw, 34), mouseX, mouseY, false,
                    tip(Component.translatable(P + "traits.radiant.tip")));
        }
        int rows = (traits.size() + cardCols - 1) / cardCols;
        y += rows * 38;
        g.disableScissor();
        traitsContentHeight = y - y0;
        // Clamped after measuring so a resize cannot leave the page scrolled past its end.
        traitsScroll = Mth.clamp(traitsScroll, 0, Math.max(0, traitsContentHeight - body.h()));
        drawScrollbar(g, body.right() - 6, body.y(), body.h(), traitsContentHeight, body.h(), traitsScroll, mouseX, mouseY);
    }

    /**
     * Position of the id in a fixed list, used as an icon slot, or -1 when absent.
     */
    private static int iconIndex(String id) {
        String[] order = {"hardy", "swift", "keen", "bountiful", "calm", "thrifty", "stout", "radiant"};
        for (int i = 0; i < order.length; i++) if (order[i].equals(id)) return i;
        return -1;
    }

    /**
     * Turns a fraction into percent text, whole when within 1e-6 of an integer and one decimal
     * otherwise. 0.25 gives "25", 0.125 gives "12.5", and 0.1 gives "10" even though 0.1 × 100 is
     * 10.000000000000002. Locale.ROOT keeps the decimal point fixed.
     */
    static String percent(double fraction) {
        double pct = fraction * 100.0;
        return Math.abs(pct - Math.rint(pct)) < 1.0e-6
                ? String.valueOf(Math.round(pct))
                : String.format(Locale.ROOT, "%.1f", pct);
    }

    /**
     * Turns each effect's number into the value the key shows. A range multiplier of 1.2 gives 1.2
     * - 1.0 = 0.19999999999999996, which the tolerance shows as "20"; a cooldown multiplier of 0.8
     * also shows "20". Carry slots are shown as a plain count.
     */
    private static Component effectText(TraitDefinition def) {
        String key = P + "trait." + def.id();
        return switch (def.effect().type()) {
            case ATTRIBUTE -> Component.translatable(key, percent(def.effect().amount()));
            case ABILITY_RANGE -> Component.translatable(key, percent(def.effect().multiplier() - 1.0));
            case PRODUCT_YIELD -> Component.translatable(key, percent(def.effect().extraRollChance()));
            case COOLDOWN -> Component.translatable(key, percent(1.0 - def.effect().multiplier()));
            case CARRY_SLOTS -> Component.translatable(key, String.valueOf(def.effect().slots()));
            default -> Component.translatable(key);
        };
    }

    /**
     * The traits page focuses TEXT, its only scrollable area, and the creature page focuses LIST;
     * the index resets in both cases.
     */
    private void setPage(int page) {
        this.page = page;
        this.focus = page == 1 ? Area.TEXT : Area.LIST;
        this.focusIndex = 0;
    }

    /**
     * Scroll and the radiant preview reset only when a different entry is chosen; one-pane layouts
     * also switch to the detail view.
     */
    private void open(BestiaryCatalog.Entry entry) {
        if (!entry.id().equals(selected)) {
            selected = entry.id();
            textScroll = 0; radiantOn = false;
        }
        if (!layout.twoPane()) singleDetail = true;
    }

    /**
     * Handles left clicks only, in order: close, tabs, traits scrollbar, list, then the detail
     * pane's back button, controls, model drag, text hits and text scrollbar. It uses positions
     * from the last drawn frame.
     */
    @Override public boolean mouseClicked(net.minecraft.client.input.MouseButtonEvent event, boolean doubleClick) {
        if (event.button() != 0) return false;
        double mx = event.x(), my = event.y();
        BestiaryLayout l = layout;
        if (l.close().contains(mx, my)) { onClose(); return true; }
        for (int i = 0; i < 2; i++) if (tabRect(i).contains(mx, my)) { setPage(i); return true; }

        if (page == 1) return startScrollDrag(mx, my, 2, l.body(), traitsContentHeight, traitsScroll);

        boolean listVisible = l.twoPane() || !singleDetail;
        boolean detailVisible = l.twoPane() || singleDetail;
        if (listVisible && l.list().contains(mx, my)) {
            if (startScrollDrag(mx, my, 0, l.list(), listContentHeight, listScroll)) return true;
            // Tile hit tests subtract listScroll just as drawTile does.
            for (TilePos tp : tiles())
                if (new BestiaryLayout.Rect(tp.x(), tp.y() - listScroll, 28, 28).contains(mx, my)) {
                    focus = Area.LIST; open(tp.entry()); return true;
                }
            // Clicks anywhere else in the list are consumed so they do not reach the detail pane.
            return true;
        }
        if (!detailVisible) return false;
        if (l.mode() == BestiaryLayout.Mode.SINGLE && l.back().contains(mx, my)) { singleDetail = false; return true; }
        for (int i = 0; i < controlCount(); i++)
            if (controlRect(i).contains(mx, my)) { focus = Area.CONTROLS; focusIndex = i; pressControl(i); return true; }
        // The model can be dragged only when controls exist, meaning a discovered entry is
        // selected.
        if (l.viewport().contains(mx, my) && controlCount() > 0) { draggingModel = true; return true; }
        // Walks a copy so a hit action that changes textHits cannot disturb the loop.
        for (Hit hit : java.util.List.copyOf(textHits))
            if (hit.rect().contains(mx, my)) { hit.action().run(); return true; }
        return startScrollDrag(mx, my, 1, l.text(), textContentHeight, textScroll);
    }

    /**
     * Hit-tests an 8-pixel strip on the region's right edge using the thumb formula from
     * drawScrollbar. A press on the thumb starts a drag from the current offset; a press above or
     * below it pages by the view height minus 20.
     */
    private boolean startScrollDrag(double mx, double my, int target, BestiaryLayout.Rect region, int content, int scroll) {
        if (content <= region.h()) return false;
        BestiaryLayout.Rect bar = new BestiaryLayout.Rect(region.right() - 8, region.y(), 8, region.h());
        if (!bar.contains(mx, my)) return false;
        int view = region.h();
        int thumbH = Math.max(16, region.h() * view / content);
        int thumbY = region.y() + (region.h() - thumbH) * scroll / Math.max(1, content - view);
        if (my >= thumbY && my < thumbY + thumbH) { dragScroll = target; dragStartY = my; dragStartScroll = scroll; }
        else scrollBy(target, my < thumbY ? -(view - 20) : view - 20);
        return true;
    }

    /**
     * Adds the amount to the chosen offset and clamps it to between zero and content minus view,
     * using heights from the last drawn frame.
     */
    private void scrollBy(int target, int amount) {
        switch (target) {
            case 0 -> listScroll = Mth.clamp(listScroll + amount, 0, Math.max(0, listContentHeight - layout.list().h()));
            case 1 -> textScroll = Mth.clamp(textScroll + amount, 0, Math.max(0, textContentHeight - layout.text().h()));
            default -> traitsScroll = Mth.clamp(traitsScroll + amount, 0, Math.max(0, traitsContentHeight - layout.body().h()));
        }
    }

    /**
     * A model drag pauses the spin and adds the horizontal drag in pixels to yaw as degrees. A
     * scrollbar drag maps pointer travel to content travel: region 100, content 400 and thumb 25
     * give 300 / 75 = 4, so 10 pixels of travel scroll 40.
     */
    @Override public boolean mouseDragged(net.minecraft.client.input.MouseButtonEvent event, double dragX, double dragY) {
        if (draggingModel) { paused = true; yaw = (float)((yaw + dragX) % 360); return true; }
        if (dragScroll >= 0) {
            BestiaryLayout.Rect region = dragScroll == 0 ? layout.list() : dragScroll == 1 ? layout.text() : layout.body();
            int content = dragScroll == 0 ? listContentHeight : dragScroll == 1 ? textContentHeight : traitsContentHeight;
            int view = region.h();
            int thumbH = Math.max(16, region.h() * view / Math.max(1, content));
            double perPixel = (double) (content - view) / Math.max(1, region.h() - thumbH);
            int wanted = dragStartScroll + (int) Math.round((event.y() - dragStartY) * perPixel);
            int current = dragScroll == 0 ? listScroll : dragScroll == 1 ? textScroll : traitsScroll;
            // Applied as a change through scrollBy so the usual clamping still holds.
            scrollBy(dragScroll, wanted - current);
            return true;
        }
        return false;
    }

    /**
     * Any release ends both the model drag and the scrollbar drag.
     */
    @Override public boolean mouseReleased(net.minecraft.client.input.MouseButtonEvent event) {
        draggingModel = false; dragScroll = -1; return true;
    }

    /**
     * Uses only the wheel's direction, so each event moves one step: 20 pixels for text and
     * traits, and 30 for the list, which is one tile row.
     */
    @Override public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int notches = (int) Math.signum(-scrollY);
        if (notches == 0) return false;
        if (page == 1) { scrollBy(2, notches * 20); return true; }
        BestiaryLayout l = layout;
        if ((l.twoPane() || !singleDetail) && l.list().contains(mouseX, mouseY)) { scrollBy(0, notches * 30); return true; }
        if ((l.twoPane() || singleDetail) && l.text().contains(mouseX, mouseY)) { scrollBy(1, notches * 20); return true; }
        return false;
    }

    private void pressControl(int index) {
        switch (index) {
            case 0 -> yaw = (yaw - 15 + 360) % 360;
            case 1 -> paused = !paused;
            case 2 -> yaw = (yaw + 15) % 360;
            default -> { BestiaryCatalog.Entry e = selectedEntry(); if (e != null && e.radiant()) radiantOn = !radiantOn; }
        }
    }

    // GLFW key codes: 256 escape, 258 tab, 49/50 digits 1/2, 44/46 comma/period, 80 P, 82 R,
    // 259 backspace, 257/335 enter, 32 space, 263/262 left/right, 265/264 up/down, 266/267 page
    // up/down, 268/269 home/end.
    @Override public boolean keyPressed(net.minecraft.client.input.KeyEvent event) {
        int key = event.key();
        // Standard GLFW modifier bits: 2 is Control and 1 is Shift.
        boolean ctrl = (event.modifiers() & 2) != 0, shift = (event.modifiers() & 1) != 0;
        if (key == 256) { onClose(); return true; }
        // The inventory key and the bestiary's own key also close the screen.
        boolean closeKey = net.minecraft.client.Minecraft.getInstance().options.keyInventory.matches(event)
                || ClientBestiary.OPEN_BESTIARY.matches(event);
        if (closeKey) { onClose(); return true; }
        // Ctrl+Tab is checked before plain Tab so it switches pages instead of moving focus.
        if (key == 258 && ctrl) { setPage(1 - page); return true; }
        if (key == 49 || key == 50) {
            setPage(key == 49 ? 0 : 1); return true;
        }
        if (key == 258) { cycleFocus(shift ? -1 : 1); return true; }

        // On the traits page the scroll keys act unless focus is on the tabs or the close button.
        if (page == 1 && focus != Area.TABS && focus != Area.CLOSE)
            return scrollKeys(key, 2, layout.body().h());

        BestiaryCatalog.Entry entry = selectedEntry();
        // Viewport shortcuts work whatever the focus, as long as the selected creature is
        // discovered.
        if (page == 0 && entry != null && ClientBestiary.tier(entry.id()) != BestiaryRules.Tier.NONE) {
            if (key == 44 || key == 46) {
                pressControl(key == 44 ? 0 : 2); return true;
            }
            if (key == 80) { pressControl(1); return true; }
            if (key == 82 && entry.radiant()) { pressControl(3); return true; }
        }
        // Backspace leaves the one-pane detail view and returns focus to the list.
        if (!layout.twoPane() && singleDetail && key == 259) {
            singleDetail = false; focus = Area.LIST; return true;
        }

        boolean confirm = key == 257 || key == 32 || key == 335;
        // Keys not handled above go to the focused area; a case that does not handle the key falls
        // to the final return false.
        switch (focus) {
            case TABS -> {
                if (key == 263 || key == 262) {
                    // With only two tabs, left and right both switch focus to the other tab.
                    focusIndex = 1 - focusIndex; return true;
                }
                if (confirm) { setPage(focusIndex); return true; }
            }
            case LIST -> {
                if (moveSelection(key)) return true;
                if (confirm && entry != null) { open(entry); return true; }
            }
            case CONTROLS -> {
                int count = controlCount();
                if (count > 0 && (key == 263 || key == 262)) {
                    // floorMod wraps both ways: pressing left on index 0 with 3 buttons gives
                    // index 2.
                    focusIndex = Math.floorMod(focusIndex + (key == 263 ? -1 : 1), count);
                    return true;
                }
                if (confirm && count > 0) { pressControl(focusIndex); return true; }
            }
            case TEXT -> {
                if (confirm && entry != null && entry.radiant() && ClientBestiary.tier(entry.id()) != BestiaryRules.Tier.NONE) {
                    setPage(1); return true;
                }
                if (scrollKeys(key, 1, layout.text().h())) return true;
            }
            case CLOSE -> { if (confirm) { onClose(); return true; } }
        }
        return false;
    }

    /**
     * Arrow keys scroll 10 pixels, Page Up and Page Down scroll the view height minus 20 (at least
     * 10), and Home and End use a huge amount that scrollBy clamps to the ends.
     */
    private boolean scrollKeys(int key, int target, int view) {
        if (key == 265 || key == 264) {
            scrollBy(target, key == 265 ? -10 : 10); return true;
        }
        if (key == 266 || key == 267) {
            scrollBy(target, (key == 266 ? -1 : 1) * Math.max(10, view - 20));
            return true;
        }
        if (key == 268 || key == 269) {
            scrollBy(target, key == 268 ? -1_000_000 : 1_000_000);
            return true;
        }
        return false;
    }

    /**
     * Builds the Tab order from what is visible now, so hidden areas are skipped. A focus not in
     * the order counts as position 0 before the step. Entering TABS marks the current page's tab,
     * and entering LIST with no selection picks the first catalog entry.
     */
    private void cycleFocus(int dir) {
        java.util.List<Area> order = new java.util.ArrayList<>();
        order.add(Area.TABS);
        if (page == 0) {
            boolean listVisible = layout.twoPane() || !singleDetail;
            boolean detailVisible = layout.twoPane() || singleDetail;
            if (listVisible) order.add(Area.LIST);
            if (detailVisible && controlCount() > 0) order.add(Area.CONTROLS);
            if (detailVisible && selectedEntry() != null) order.add(Area.TEXT);
        } else order.add(Area.TEXT);
        order.add(Area.CLOSE);
        int at = order.indexOf(focus);
        focus = order.get(Math.floorMod((at < 0 ? 0 : at) + dir, order.size()));
        focusIndex = focus == Area.TABS ? page : 0;
        if (focus == Area.LIST && selected == null) selected = BestiaryCatalog.entries().get(0).id();
    }

    /**
     * Left and right step through the tiles in list order, crossing habitat boundaries. Up and
     * down find the nearest row above or below, then the tile in it closest in x. With no row in
     * that direction nothing matches and the selection stays. An unknown selection starts from
     * index 0.
     */
    private boolean moveSelection(int key) {
        if (key != 263 && key != 262 && key != 265 && key != 264) return false;
        java.util.List<TilePos> tiles = tiles();
        int index = 0;
        for (int i = 0; i < tiles.size(); i++) if (tiles.get(i).entry().id().equals(selected)) index = i;
        TilePos current = tiles.get(index), next = current;

        if (key == 263) next = tiles.get(Math.max(0, index - 1));
        else if (key == 262) next = tiles.get(Math.min(tiles.size() - 1, index + 1));
        else {
            boolean down = key == 264;
            int bestRowY = down ? Integer.MAX_VALUE : Integer.MIN_VALUE;
            for (TilePos tp : tiles) {
                if (down ? tp.y() > current.y() && tp.y() < bestRowY : tp.y() < current.y() && tp.y() > bestRowY)
                    bestRowY = tp.y();
            }
            int bestDx = Integer.MAX_VALUE;
            for (TilePos tp : tiles) {
                if (tp.y() == bestRowY && Math.abs(tp.x() - current.x()) < bestDx) {
                    bestDx = Math.abs(tp.x() - current.x()); next = tp;
                }
            }
        }
        // Any arrow move resets the text scroll and the radiant preview, even when the selection
        // did not change.
        selected = next.entry().id();
        textScroll = 0; radiantOn = false;
        BestiaryLayout.Rect list = layout.list();
        // Scrolls just enough to keep the tile in view with its header: the top edge leaves 16
        // pixels and the bottom edge 4. With a list 120 tall, a tile top of 200 and scroll 50, 232
        // is past 170, so scroll becomes 112; drawList clamps any overshoot on the next frame.
        int top = next.y() - list.y() - 4;
        if (top - 16 < listScroll) listScroll = Math.max(0, top - 16);
        else if (top + 32 > listScroll + list.h()) listScroll = top + 32 - list.h();
        return true;
    }
}
