package za.co.weldedor.nerocreatures.entity.mars;

/**
 * The Strata-Hound's trickled prospect: an outward Chebyshev-ring spiral around a fixed origin,
 * reading at most {@link #blocksPerStep()} blocks per {@link #step} call — always the nearest
 * unscanned ring, column by column. Columns the gate rejects are skipped, and the radius is
 * capped at {@link #MAX_RADIUS}.
 *
 * <p>Once a match is seen, the rest of that ring is still scanned and every hit is scored by
 * distance; the nearest one is the find.
 *
 * <p>Minecraft-free: columns gate on a callback and blocks are read through a caller probe.
 */
public final class StrataScan {
  /** Hard radius ceiling. */
  public static final int MAX_RADIUS = 60;
  /** Vertical half-height ceiling. */
  public static final int MAX_VERTICAL = 24;
  /** Radius floor. */
  public static final int MIN_RADIUS = 4;
  /** The per-step read budget. */
  public static final int BLOCKS_PER_STEP = 2048;

  private final int radius;
  private final int vertical;

  private int ring;
  private int index;
  private boolean exhausted;

  private boolean found;
  /** Ring at which the first match was seen; {@code -1} while none — the scan stops once that
   * ring is finished. */
  private int foundRing = -1;
  private int bestDx;
  private int bestDy;
  private int bestDz;
  private long bestDist = Long.MAX_VALUE;

  private long blocksRead;

  /**
   * @param radius column radius, clamped into [{@value #MIN_RADIUS}, {@value #MAX_RADIUS}].
   * @param vertical vertical band half-height, clamped to [0, {@value #MAX_VERTICAL}].
   */
  public StrataScan(int radius, int vertical) {
    this.radius = clampRadius(radius);
    this.vertical = Math.max(0, Math.min(MAX_VERTICAL, vertical));
  }

  /** The effective radius: configured range times the trait multiplier, rounded and clamped.
   * A NaN or non-positive multiplier counts as 1.0. */
  public static int effectiveRadius(int configuredRange, double keenMultiplier) {
    // The cast saturates on a huge product, then clamps. Example: 32 × 1.5 rounds to 48.
    double m = (Double.isNaN(keenMultiplier) || keenMultiplier <= 0) ? 1.0 : keenMultiplier;
    return clampRadius((int) Math.round(configuredRange * m));
  }

  /** Radius clamp: [{@value #MIN_RADIUS}, {@value #MAX_RADIUS}]. */
  static int clampRadius(int radius) {
    return Math.max(MIN_RADIUS, Math.min(MAX_RADIUS, radius));
  }

  /** The vertical half-height for a radius: the clamped radius, capped at {@value #MAX_VERTICAL}. */
  public static int verticalFor(int radius) {
    // Example: radius 10 gives 10, radius 2 gives 4 (floor), radius 40 gives 24.
    return Math.min(MAX_VERTICAL, clampRadius(radius));
  }

  public int radius() {
    return radius;
  }

  public int vertical() {
    return vertical;
  }

  /** Consumer-facing spelling of the per-step read budget. */
  public static int blocksPerStep() {
    return BLOCKS_PER_STEP;
  }

  /** Stopped: past the found ring or past the radius cap. */
  public boolean done() {
    // Finishing the ring where the first hit appeared stops the scan. Later rings can only be
    // farther by ring distance.
    return exhausted || (found && ring > foundRing);
  }

  /** At least one hit seen so far. */
  public boolean found() {
    return found;
  }

  // Offsets are RELATIVE to the origin; the caller adds its absolute origin.
  public int bestDx() { return bestDx; }
  public int bestDy() { return bestDy; }
  public int bestDz() { return bestDz; }

  /** Blocks read so far; skipped columns are not counted. */
  public long blocksRead() {
    return blocksRead;
  }

  /** Columns in a Chebyshev ring: 1 at the centre, {@code 8 * d} beyond. */
  static int columnsInRing(int d) {
    // The square of side 2d+1 minus the inner square of side 2d-1 leaves 8d. Example: ring 3 has
    // 24 columns.
    return d == 0 ? 1 : 8 * d;
  }

  /**
   * The {@code i}-th column of ring {@code d}, walking the ring's perimeter in a fixed order
   * (north, east, south, then west edge).
   *
   * @return {@code {dx, dz}} the column offset from the origin.
   */
  static int[] column(int d, int i) {
    if (d == 0) return new int[] {0, 0};
    // Each side has 2d columns starting at its corner, so each corner is visited once. Example:
    // d=2, i=5 gives side 1, off 1, column {2, -1}.
    int side = i / (2 * d);
    int off = i % (2 * d);
    return switch (side) {
      case 0 -> new int[] {-d + off, -d}; // north edge, west-to-east
      case 1 -> new int[] {d, -d + off}; // east edge
      case 2 -> new int[] {d - off, d}; // south edge, east-to-west
      default -> new int[] {-d, d - off}; // west edge, south-to-north
    };
  }

  /** Answers "can this column be read?" — skipped (not counted) when false. */
  @FunctionalInterface
  public interface ColumnGate {
    boolean readable(int dx, int dz);
  }

  /** The block predicate: does the block at this relative offset match the hunted kind? */
  @FunctionalInterface
  public interface Probe {
    boolean matches(int dx, int dy, int dz);
  }

  /**
   * Reads up to {@link #BLOCKS_PER_STEP} blocks, ring-nearest-first. Each scanned column sweeps
   * the vertical band centre-out (Y offsets 0, +1, -1, ... within {@link #vertical()}).
   * Unreadable columns are skipped at a cost of one budget unit.
   *
   * @return true once done (see {@link #done}).
   */
  public boolean step(ColumnGate gate, Probe probe) {
    int budget = BLOCKS_PER_STEP;
    // Example: vertical 24 costs 49 reads per column, so a budget of 2048 covers 41 readable
    // columns.
    int columnCost = 2 * vertical + 1;
    // Columns are never split across steps. The loop stops once the remaining budget can't cover a
    // whole column.
    while (!done() && budget >= columnCost) {
      int[] col = column(ring, index);
      int dx = col[0];
      int dz = col[1];
      if (gate.readable(dx, dz)) {
        for (int k = 0; k < columnCost; k++) {
          // centre-out Y: 0, +1, -1, +2, -2, ...
          int dy = (k % 2 == 0) ? (k / 2) : -((k + 1) / 2);
          blocksRead++;
          if (probe.matches(dx, dy, dz)) {
            offer(dx, dy, dz);
          }
        }
        budget -= columnCost;
      } else {
        // Unreadable: skipped for good, at a small budget cost.
        budget--;
      }
      advance();
    }
    return done();
  }

  private void offer(int dx, int dy, int dz) {
    // The squared distance is taken as a long.
    long dist = (long) dx * dx + (long) dy * dy + (long) dz * dz;
    if (!found) {
      found = true;
      foundRing = ring;
    }
    // Strict: a tie keeps the EARLIER (fixed column order) hit, so the find can never flicker.
    if (dist < bestDist) {
      bestDist = dist;
      bestDx = dx;
      bestDy = dy;
      bestDz = dz;
    }
  }

  private void advance() {
    index++;
    if (index >= columnsInRing(ring)) {
      index = 0;
      ring++;
      // The ring equal to the radius is scanned in full before exhaustion.
      if (ring > radius) {
        exhausted = true;
      }
    }
  }
}
