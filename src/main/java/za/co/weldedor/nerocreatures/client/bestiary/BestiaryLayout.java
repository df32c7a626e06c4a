package za.co.weldedor.nerocreatures.client.bestiary;

/**
 * Pure geometry for {@link BestiaryScreen}. No {@code GuiGraphicsExtractor} here, so the rules
 * of the layout are unit-testable.
 */
public record BestiaryLayout(
        // the panel
        int width, int height,
        Rect panel, Rect header, Rect close, Rect footer,
        // the body, under the header
        Rect body, boolean twoPane, int columns, Rect list, Rect detail, Mode mode,
        // detail
        Rect viewport, Rect records, int nameX, int nameY, Rect text, Rect back) {

    public enum Mode { SIDE, STACKED, SINGLE }

    /** Screen-space, right and bottom edges exclusive. */
    public record Rect(int x, int y, int w, int h) {
        public int right() {
            return x + w;
        }

        public int bottom() {
            return y + h;
        }

        public boolean contains(double px, double py) {
            // Right and bottom edges are exclusive: a point at x + w is outside.
            return px >= x && py >= y && px < x + w && py < y + h;
        }

        public boolean overlaps(Rect o) {
            // Rects that only share an edge do not overlap.
            return x < o.right() && o.x < right() && y < o.bottom() && o.y < bottom();
        }

        public static final Rect NONE = new Rect(0, 0, 0, 0);
    }

    private static final int MARGIN_X = 8;
    private static final int MARGIN_Y = 8;
    /** Detail width from which the viewport sits beside the text instead of above it. */
    private static final int SIDE_DETAIL = 400;

    public static BestiaryLayout of(int width, int height) {
        // Even, so every centre line lands on an integer.
        int pw = Math.min(720, width - 2 * MARGIN_X) & ~1;
        int ph = Math.min(400, height - 2 * MARGIN_Y) & ~1;
        int px = (width - pw) / 2;
        int py = (height - ph) / 2;

        int bx = px + 6;
        int by = py + 30;
        int bw = pw - 12;
        // The body starts 30 below the panel top and leaves 22 at the bottom for the footer: 30 +
        // 22 = 52.
        int bh = ph - 52;

        boolean twoPane = pw >= 440;
        // In two panes the list has 6 or 4 fixed columns. In one pane it fits 30px cells into bw
        // less 18, so bw 300 gives 9.
        int cols = twoPane ? (pw >= 600 ? 6 : 4) : (bw - 18) / 30;
        int lw = twoPane ? cols * 30 + 14 : bw;

        Rect panel = new Rect(px, py, pw, ph);
        Rect header = new Rect(px + 4, py + 4, pw - 8, 22);
        Rect close = new Rect(px + pw - 22, py + 8, 14, 14);
        Rect footer = new Rect(px + 4, py + ph - 18, pw - 8, 14);
        Rect body = new Rect(bx, by, bw, bh);
        Rect list = new Rect(bx, by, lw, bh);

        if (twoPane) {
            int dx = bx + lw + 6;
            // At pw 720: bw 708, lw 194, dw 508, so SIDE with a 176 viewport. At pw 600: bw 588,
            // dw 388, so STACKED with 96.
            int dw = bw - lw - 6;

            boolean side = dw >= SIDE_DETAIL;
            int view = side ? (dw >= 480 ? 176 : 144) : 96;

            Rect detail = new Rect(dx, by, dw, bh);
            Rect viewport = new Rect(dx, by, view, view);
            if (side) {
                // Records under the viewport; the text column beside it.
                return new BestiaryLayout(width, height, panel, header, close, footer,
                        body, true, cols, list, detail, Mode.SIDE,
                        viewport,
                        new Rect(dx, by + view + 4, view, bh - view - 4),
                        dx + view + 8, by + 2,
                        new Rect(dx + view + 8, by + 30, dw - view - 8, bh - 30),
                        Rect.NONE);
            }
            // Records beside the viewport; the text column spans the width under both.
            return new BestiaryLayout(width, height, panel, header, close, footer,
                    body, true, cols, list, detail, Mode.STACKED,
                    viewport,
                    new Rect(dx + view + 8, by + 30, dw - view - 8, view - 30),
                    dx + view + 8, by + 2,
                    new Rect(dx, by + view + 4, dw, bh - view - 4),
                    Rect.NONE);
        }

        // Single pane: the list fills the body and the detail replaces it, with a back button.
        int view = 72;
        // The detail is the whole body here. The back button takes the top-left 14x14, so the
        // viewport starts 18 lower.
        return new BestiaryLayout(width, height, panel, header, close, footer,
                body, false, cols, list, body, Mode.SINGLE,
                new Rect(bx, by + 18, view, view),
                new Rect(bx + view + 8, by + 30, bw - view - 8, view - 12),
                bx + 18, by + 3,
                new Rect(bx, by + 18 + view + 4, bw, bh - view - 22),
                new Rect(bx, by, 14, 14));
    }

    /** Width of a list row: 30px per column, less the trailing 2px gap. */
    public int rowWidth() {
        // For example, 6 columns give 178.
        return columns * 30 - 2;
    }

    /** Side length of the square viewport. */
    public int view() {
        return viewport.w;
    }
}
