package za.co.weldedor.nerocreatures.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * The menagerie's auto-shoot list, pure data. Each shot is a camera position
 * and a look-at target, with optional commands to run first, a delay before
 * the capture and a hold after it.
 *
 * <p>Portraits frame every model from its own footprint
 * ({@link MenagerieLayout#size}): the camera pulls back ~1.5×max(w,h) and up,
 * and looks at half-height.
 */
public final class MenagerieShots {
    private MenagerieShots() {}

    /**
     * cam and target are {x, y, z}. delay and after are ticks, as withDemo fills them. The arrays
     * stay mutable, and record equality compares them by reference.
     */
    public record Shot(String set, String name, double[] cam, double[] target,
                       List<String> pre, int delay, int after) {}

    /** The named sets, in the order {@link #menagerie()} shoots them. */
    public static final List<String> SETS = List.of(
            "overview", "pavilions", "creatures", "abilities",
            "alphas", "radiant", "bosses", "rows");

    private static Shot shot(String set, String name, double cx, double cy, double cz,
                             double tx, double ty, double tz) {
        return new Shot(set, name, new double[]{cx, cy, cz}, new double[]{tx, ty, tz},
                List.of(), 0, 0);
    }

    public static List<Shot> menagerie() {
        List<Shot> out = new ArrayList<>();
        // A name added to SETS without a case in set() adds nothing here and raises no error.
        for (String set : SETS) out.addAll(set(set));
        return out;
    }

    public static List<Shot> set(String set) {
        return switch (set) {
            case "overview" -> overview();
            case "pavilions" -> pavilions();
            case "creatures" -> creatures();
            case "abilities" -> abilities();
            case "alphas" -> alphas();
            case "radiant" -> radiant();
            case "bosses" -> bosses();
            case "rows" -> rows();
            // Unknown names, including "grid", yield an empty list.
            default -> List.of();
        };
    }

    private static List<Shot> overview() {
        // the whole hall from above, at an angle, and down the street
        return List.of(
                shot("overview", "overview_top", 0.5, 70, 0.6, 0.5, 0, 0.5),
                shot("overview", "gallery_overview", -62, 34, 62, 0, 2, -6),
                shot("overview", "overview_street", -52, 3, 0.5, 52, 2, 0.5));
    }

    /**
     * The switch has no default, so a new Row constant fails to compile here until it is given a
     * street z.
     */
    private static double streetZ(MenagerieLayout.Row row) {
        return switch (row) {
            case B -> -30.5;
            case C, D -> 0.5;
            case E -> 31.5;
        };
    }

    /** Every pavilion bay, then the leviathan basin. */
    private static List<Shot> pavilions() {
        List<Shot> out = new ArrayList<>();
        // camera steps in from the bay's inner edge and looks toward its outer edge
        for (String id : List.of("luna", "mars", "cindara", "glacira", "greenxertz",
                "nyxara", "asteroid", "wrecks_machines", "wrecks_crews", "deep_space")) {
            // An id with no bay in the layout throws and aborts the whole pavilions list.
            MenagerieLayout.Bay bay = MenagerieLayout.bay(id).orElseThrow();
            int inner = bay.innerX();
            int outer = bay.outerX();
            // For example, inner = -20 puts the camera at x = -18.0, one and a half blocks in from
            // the bay edge toward the street.
            double step = inner < 0 ? 1.5 : -1.5; // step toward x=0
            out.add(shot("pavilions", "pavilion_" + id,
                    inner + 0.5 + step, 3.2, streetZ(bay.row()),
                    outer + 0.5, 1.8, bay.row().z(6) + 0.5));
        }
        out.add(shot("pavilions", "pavilion_leviathan",
                42.5, 1.6, 3.5,
                42.5, 6.5, 10.5));
        return out;
    }

    /**
     * A portrait for one model, framed from its own size footprint.
     * {@code vSign} picks the side of the model the camera stands on along z.
     */
    static Shot portrait(String set, String name, String entity, double ex, double ez,
                         double y0, int vSign, double scale) {
        double[] size = MenagerieLayout.size(entity);
        double w = size[0] * scale;
        double h = size[1] * scale;
        double m = Math.max(w, h);
        // Worked example: a model 1 wide and 2 tall at scale 1 gives m = 2. The camera then sits
        // 1.8 along x, 1.5 above y0 and 4.4 along z on the vSign side, looking at y0 + 1.0.
        return new Shot(set, name,
                new double[]{ex + 0.9 * m, y0 + 0.75 * h, ez + vSign * (1.4 + 1.5 * m)},
                new double[]{ex, y0 + 0.5 * h, ez},
                List.of(), 0, 0);
    }

    private static Shot slotPortrait(String set, String name, MenagerieLayout.Slot slot) {
        double scale = slot.isAlpha() ? 1.3 : 1.0;
        return portrait(set, name, slot.entity(), slot.entityX(), slot.entityZ(),
                1.0 + slot.hover(), slot.row().toStreet(), scale);
    }

    private static Shot bossPortrait(String set, String name, MenagerieLayout.BossPose pose) {
        // The +0.5 centres the camera on the pose's block, and the model is framed from 2.0 up.
        return portrait(set, name, pose.boss(), pose.x() + 0.5, pose.z() + 0.5, 2.0, 1, 1.0);
    }

    /** A portrait of every base creature, plus each boss in phase 1. */
    private static List<Shot> creatures() {
        List<Shot> out = new ArrayList<>();
        for (MenagerieLayout.Slot slot : MenagerieLayout.baseSlots()) {
            out.add(slotPortrait("creatures", "creature_" + slot.entity(), slot));
        }
        for (MenagerieLayout.BossPose pose : MenagerieLayout.BOSS_POSES) {
            // Only phase 1 is shot here, so each boss gets a single creature_<boss> name and not
            // one per phase.
            if (pose.phase() == 1) out.add(bossPortrait("creatures", "creature_" + pose.boss(), pose));
        }
        return out;
    }

    /** Every ability in action — roster + bosses, each with its demo. */
    private static List<Shot> abilities() {
        List<Shot> out = new ArrayList<>();
        for (MenagerieLayout.Slot slot : MenagerieLayout.baseSlots()) {
            out.add(withDemo(slotPortrait("abilities", "ability_" + slot.suffix(), slot), slot.suffix()));
        }
        for (MenagerieLayout.BossPose pose : MenagerieLayout.BOSS_POSES) {
            out.add(withDemo(bossPortrait("abilities", "ability_" + pose.suffix(), pose), pose.suffix()));
        }
        return out;
    }

    /** Run the model's demo first, capture at its shoot tick, and hold for the rest plus 40 ticks. */
    private static Shot withDemo(Shot shot, String slot) {
        // Every slot and boss-pose suffix needs a demo. A missing one throws and aborts the whole
        // abilities list.
        MenagerieLayout.Demo demo = MenagerieLayout.demo(slot).orElseThrow();
        // Delay is the demo's shoot tick and the hold is the rest of the demo plus 40. For
        // example, shoot = 20 and ticks = 100 give a delay of 20 and a hold of 120.
        return new Shot(shot.set(), shot.name(), shot.cam(), shot.target(),
                List.of("nerocreatures gallery demo " + slot), demo.shoot(),
                demo.ticks() - demo.shoot() + 40);
    }

    /** Each alpha beside its base model, framed as a pair. */
    private static List<Shot> alphas() {
        List<Shot> out = new ArrayList<>();
        for (MenagerieLayout.Slot alpha : MenagerieLayout.alphaSlots()) {
            // The base is looked up by the alpha's own entity id. If none is found, the alpha
            // stands in, so the midline falls on the alpha itself.
            MenagerieLayout.Slot base = MenagerieLayout.slot(alpha.entity()).orElse(alpha);
            double[] size = MenagerieLayout.size(alpha.entity());
            double w = size[0] * 1.3;
            double h = size[1] * 1.3;
            double m = Math.max(w, h);
            double y0 = 1.0 + alpha.hover();
            double mx = (alpha.entityX() + base.entityX()) / 2.0; // the pair's midline
            double mz = alpha.entityZ();
            int v = alpha.row().toStreet();
            // The pull-back is 3.0 + 1.5m, against 1.4 + 1.5m for a single portrait, so both
            // models fit. For example, m = 2.6 puts the camera 6.9 from the pair's z.
            out.add(new Shot("alphas", "alpha_" + alpha.entity(),
                    new double[]{mx, y0 + 0.8 * h, mz + v * (3.0 + 1.5 * m)},
                    new double[]{mx, y0 + 0.5 * h, mz},
                    List.of(), 0, 0));
        }
        return out;
    }

    /** Each trait display framed, then the wall itself. */
    private static List<Shot> radiant() {
        List<Shot> out = new ArrayList<>();
        for (MenagerieLayout.TraitDisplay t : MenagerieLayout.TRAIT_WALL) {
            out.add(portrait("radiant", "radiant_" + t.entity(),
                    t.entity(), t.x() + 0.5, MenagerieLayout.TRAIT_Z + 0.5, 2.0 + t.hover(), 1, 1.0));
        }
        out.add(shot("radiant", "trait_wall",
                29.5, 3.0, 33.5,
                29.5, 2.0, 22.5));
        return out;
    }

    /** Boss bays: the alcove, then each phase pose. */
    private static List<Shot> bosses() {
        List<Shot> out = new ArrayList<>();
        for (int i = 0; i < MenagerieLayout.BOSSES.size(); i++) {
            String boss = MenagerieLayout.BOSSES.get(i);
            // ALCOVE_S is read in step with BOSSES, so it must hold at least as many entries.
            int s = MenagerieLayout.ALCOVE_S[i];
            out.add(shot("bosses", "boss_" + boss,
                    s + 11.5, 6.0, -31.5,
                    s + 11.5, 3.0, -44.5));
            for (MenagerieLayout.BossPose pose : MenagerieLayout.BOSS_POSES) {
                if (pose.boss().equals(boss)) {
                    out.add(bossPortrait("bosses", "boss_" + boss + "_p" + pose.phase(), pose));
                }
            }
        }
        return out;
    }

    /** The display rows: habitat blocks, gear, drops, hatchery, kiosk, paddocks. */
    private static List<Shot> rows() {
        List<Shot> out = new ArrayList<>();
        // habitat blocks
        out.add(shot("rows", "blocks_row",
                -44.5, 2.6, 30.5,
                -44.5, 2.0, 23.5));
        // each block framed close
        for (int b = 0; b < MenagerieLayout.HABITAT_BLOCKS.size(); b++) {
            // Blocks stand 2 apart from x = -52. Block 0 centres at -51.5 and block 3 at -45.5,
            // and the camera sits 0.6 to its side.
            double x = MenagerieLayout.BLOCKS_FIRST_X + 2 * b + 0.5;
            out.add(shot("rows", "block_" + MenagerieLayout.HABITAT_BLOCKS.get(b),
                    x + 0.6, 2.9, 26.0, x, 2.5,
                    MenagerieLayout.BLOCKS_Z + 0.5));
        }
        Shot crust = shot("rows", "block_ephemeral_crust",
                -35.9, 2.9, 26.4,
                -35.5, 2.5,
                23.5);
        // The crust block runs its demo first, with a capture at tick 30 and a hold of 110.
        out.add(new Shot(crust.set(), crust.name(), crust.cam(), crust.target(),
                List.of("nerocreatures gallery demo crust"), 30, 110));
        out.add(shot("rows", "gear_row", -45.5, 2.6, -29.5,
                -45.5, 2.2, -23.5));
        out.add(shot("rows", "drops_row", 47.5, 4.0, -0.5,
                47.5, 3.5, -9.5));
        out.add(shot("rows", "hatchery", 47.5, 2.6, -29.5,
                47.5, 1.8, -21.5));
        out.add(shot("rows", "kiosk", -51.5, 2.6, 1.5,
                -51.5, 1.8, 8.5));
        // paddocks
        out.add(shot("rows", "paddock_lopers", -28.0, 4.0, 33.5,
                -28.0, 1.5, 44.5));
        out.add(shot("rows", "paddock_mantas", 28.0, 4.0, 33.5,
                28.0, 2.0, 44.5));
        return out;
    }

    /** A fixed contact-sheet grid of shots, outside the named sets. */
    public static List<Shot> grid() {
        List<Shot> out = new ArrayList<>();
        out.add(shot("grid", "creature_lineup", 9.5, 3.0, -34.0, 46.0, 1.8, -21.0));
        out.add(shot("grid", "creature_hostiles", 9.5, 2.4, -28.0, 26.0, 1.6, -24.0));
        out.add(shot("grid", "creature_machines", 9.5, 2.6, -16.0, 30.0, 1.8, -12.0));
        out.add(shot("grid", "boss_closeup", 18.5, 4.0, 2.5, 32.5, 2.5, -3.5));
        out.add(shot("grid", "drops", -17.0, 6.0, -16.0, -17.0, 1.2, -4.0));
        out.add(shot("grid", "spawn_eggs", -17.0, 6.0, 16.0, -17.0, 1.2, 4.0));
        out.add(shot("grid", "grid_radiant", 9.5, 3.0, 14.0, 40.0, 1.6, 21.0));
        out.add(shot("grid", "grid_alphas", 9.5, 3.0, 26.0, 40.0, 1.8, 33.0));
        out.add(shot("grid", "grid_overview", -30.0, 30.0, 44.0, 14.0, 2.0, 0.0));
        return out;
    }
}
