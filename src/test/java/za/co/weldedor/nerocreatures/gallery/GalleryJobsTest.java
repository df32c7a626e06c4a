/*
 * Drives the gallery commands end to end against one Forge Host, booted once, with the build
 * anchored on the origin block O. The tests share world state and run in @Order. The build places
 * the hall and the tagged mobs that later tests look up through tagged. Tour, demos, mounts and
 * capture rely on that hall, clear removes it, and grid builds and clears its own exhibits. The
 * helpers tick the Host until a chat line appears, count non-air blocks in a layout box measured
 * from O, and count entities that GalleryDisplays accepts. Running one test alone or reordering
 * them changes what the world holds when each starts.
 */
package za.co.weldedor.nerocreatures.gallery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.minecraft.client.Screenshot;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.Vec3;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisualsHolder;
import za.co.weldedor.nerocreatures.entity.visual.VisualPose;

/** The gallery commands under Forge, in the order a player uses them: build, tour, demos, mounts, capture, clear, grid. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GalleryJobsTest {
    /** A negative origin: the build's teleport must still land on the centre of this block. */
    static final BlockPos O = new BlockPos(-21, 64, -31);
    /**
     * Shared by every test and booted once, so world changes carry from one ordered test into the
     * next.
     */
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("forge");
    }

    /**
     * Ticks one tick at a time and collects everything the player is told, stopping when some line
     * starts with prefix or after 2000 ticks. The cap keeps a message that never comes from
     * hanging the run.
     */
    static List<String> until(String prefix) {
        List<String> said = new ArrayList<>();
        for (int i = 0; i < 2000 && said.stream().noneMatch(s -> s.startsWith(prefix)); i++) said.addAll(host.tick(1));
        return said;
    }

    /** Ticks until the player is told a line starting with {@code prefix}; that line. */
    static String said(String prefix) {
        // If the 2000-tick cap passes without a matching line, orElseThrow fails the test with
        // NoSuchElementException.
        return until(prefix).stream().filter(s -> s.startsWith(prefix)).findFirst().orElseThrow();
    }

    /**
     * Finds mobs by the tag built from the slot suffix: slot lumen_moth matches tag
     * nerocreatures_gallery_slot_lumen_moth. The result is a new list, so callers may index it.
     */
    static List<Mob> tagged(String slot) {
        return new ArrayList<>(host.level().getEntities(EntityTypeTest.forClass(Mob.class),
                m -> m.entityTags().contains("nerocreatures_gallery_slot_" + slot)));
    }

    /**
     * Casts to CreatureVisualsHolder, so passing an entity that does not implement it throws
     * ClassCastException.
     */
    static VisualPose pose(Entity e) {
        return ((CreatureVisualsHolder) e).visuals().pose();
    }

    /**
     * The box bounds are inclusive offsets from O. For example, minX 0 and maxX 2 check three x
     * columns.
     */
    static int blocksIn(MenagerieLayout.Box b) {
        int n = 0;
        for (int x = b.minX(); x <= b.maxX(); x++)
            for (int z = b.minZ(); z <= b.maxZ(); z++)
                for (int y = b.minY(); y <= b.maxY(); y++) if (!host.level().getBlockState(O.offset(x, y, z)).isAir()) n++;
        return n;
    }

    /**
     * Counts every entity type that GalleryDisplays.isDisplay accepts, so clear must remove mobs
     * and other display entities alike.
     */
    static long galleryEntities() {
        return host.level().getEntities(EntityTypeTest.forClass(Entity.class), e -> GalleryDisplays.isDisplay(e)).size();
    }

    @Test
    @Order(1)
    void buildNeedsCreativeThenFillsTheHallAndLandsOnTheOriginBlock() {
        // Starts off-centre on a negative block so the later position check proves the build snaps
        // to the centre. Worked: x is -20.8, and flooring gives -21 + 0.5 = -20.5; truncating
        // toward zero would give -19.5.
        host.player().snapTo(O.getX() + 0.2, 64, O.getZ() + 0.9, 0, 0);
        // In survival the refusal is the only line returned.
        assertEquals(List.of("Gallery commands need creative mode."), host.command("/nerocreatures gallery build"));
        host.command("/gamemode creative");
        host.command("/nerocreatures gallery build");
        // Only this prefix is fixed; the rest of the message after the boss pose count is not
        // checked.
        assertTrue(said("Menagerie built").startsWith("Menagerie built: 34 creatures, 12 boss poses, "));
        // With O at (-21, 64, -31), the player must land at (-20.5, 65, -30.5), one block above
        // the origin block.
        assertEquals(new Vec3(O.getX() + 0.5, O.getY() + 1, O.getZ() + 0.5), host.player().position());

        // Each layout slot must hold a mob of its entity type, checked on the first tagged mob.
        // Alpha slots must also carry the matching alpha modifier id.
        for (MenagerieLayout.Slot slot : MenagerieLayout.SLOTS) {
            Mob mob = tagged(slot.suffix()).get(0);
            assertEquals(slot.entity(), EntityType.getKey(mob.getType()).getPath());
            if (slot.isAlpha()) assertEquals("nerocreatures:" + slot.alpha(), ((NeroCreatureEntity) mob).alphaModifierId(), slot.suffix());
        }
        AttributeInstance attack = tagged("lunar_stalker_alpha").get(0).getAttribute(Attributes.ATTACK_DAMAGE);
        // The alpha slot's attack is 1.5 times its base; a base of 6 would read 9.
        assertEquals(attack.getBaseValue() * 1.5, attack.getValue(), 1e-9);
        MenagerieLayout.Slot moth = MenagerieLayout.slot("lumen_moth").orElseThrow();
        // The sign sits one block above O at the slot's sign offset, with the display name on the
        // first front line.
        SignBlockEntity sign = (SignBlockEntity) host.level().getBlockEntity(O.offset(moth.signX(), 1, moth.signZ()));
        assertEquals("Lumen Moth", sign.getText(SignTextSlot.FRONT).messages().get(0).getString());
        // A second build is refused while one already stands.
        assertEquals(List.of("A gallery is already here, or one is still being built."), host.command("/nerocreatures gallery build"));
    }

    @Test
    @Order(2)
    void tourTeleportsToItsStopAndCaptionsIt() {
        // Starts away from the stop so the teleport onto the origin centre can be seen. The reply
        // is a chat line with a [Next] link plus an action-bar copy of the caption.
        host.player().snapTo(O.getX() + 10.5, 65, O.getZ() + 20.5, 0, 0);
        assertEquals(List.of("[1/25] The plaza: welcome to the menagerie [Next] Walk off to leave the tour.",
                "[actionbar] The plaza: welcome to the menagerie"), host.command("/nerocreatures gallery tour 1"));
        assertEquals(new Vec3(O.getX() + 0.5, O.getY() + 1, O.getZ() + 0.5), host.player().position());
        // Stops run from 1 to 25, so 26 gets only the range message.
        assertEquals(List.of("Pick a tour stop from 1 to 25."), host.command("/nerocreatures gallery tour 26"));
    }

    @Test
    @Order(3)
    void demosRunByCommandAndByPlateThenPutTheirPropsBack() {
        Mob moth = tagged("lumen_moth").get(0);
        // Props are stored as {x, z, y} offsets, which is why the position is built from p[0],
        // p[2] and p[1].
        int[] p = MenagerieLayout.demoProps("lumen_moth").get(0);
        BlockPos light = O.offset(p[0], p[2], p[1]);
        int particles = host.level().particles.size();
        // A demo run by command answers with no lines. Its effect shows in the ABILITY pose, a
        // LIGHT prop block and new particles.
        assertEquals(List.of(), host.command("/nerocreatures gallery demo lumen_moth"));
        assertEquals(VisualPose.ABILITY, pose(moth));
        assertTrue(host.level().getBlockState(light).is(Blocks.LIGHT));
        assertTrue(host.level().particles.size() > particles);
        // After 100 ticks the demo is over, the moth is back to IDLE and its light prop is air
        // again.
        host.tick(100);
        assertEquals(VisualPose.IDLE, pose(moth));
        assertTrue(host.level().getBlockState(light).isAir());
        assertEquals(List.of("There is no demo called nowhere here."), host.command("/nerocreatures gallery demo nowhere"));

        MenagerieLayout.Slot hound = MenagerieLayout.slot("strata_hound").orElseThrow();
        // Standing on the centre of the hound's plate, one block above O, starts its demo within
        // two ticks without any command.
        host.player().snapTo(O.getX() + hound.plateX() + 0.5, O.getY() + 1, O.getZ() + hound.plateZ() + 0.5, 0, 0);
        host.tick(2);
        assertEquals(VisualPose.ABILITY, pose(tagged("strata_hound").get(0)));
    }

    @Test
    @Order(4)
    void paddockMountsHintRideAndGoBackToTheirPosts() {
        // Sneak-use on a paddock mount only shows the display hint in the action bar; plain use
        // seats the player.
        Mob loper = tagged("paddock_loper_a").get(0);
        Vec3 post = loper.position();
        host.player().setShiftKeyDown(true);
        host.player().interactOn(loper, InteractionHand.MAIN_HAND);
        assertEquals(List.of("[actionbar] Gallery display"), host.tick(1));
        host.player().setShiftKeyDown(false);
        host.player().interactOn(loper, InteractionHand.MAIN_HAND);
        assertSame(host.player(), loper.getFirstPassenger());
        // Moves the ridden mount away from its post. Within ten ticks the rider is dropped, and
        // one tick later the mount is back at the exact recorded position with AI still off.
        loper.snapTo(O.getX() + 5.5, O.getY() + 1, O.getZ() + 44.5, 0, 0);
        host.tick(10);
        assertNull(loper.getFirstPassenger());
        host.tick(1);
        assertEquals(post, loper.position());
        assertTrue(loper.isNoAi());
    }

    @Test
    @Order(5)
    void captureRunsEachShotsCommandsThenMovesThePlayerToTheCameraAndNamesTheScreenshot() {
        // Tour stop 1 puts the player on the origin, which the capture reply reports as -21 64
        // -31.
        host.command("/nerocreatures gallery tour 1");
        List<MenagerieShots.Shot> shots = MenagerieShots.set("abilities");
        MenagerieShots.Shot first = shots.get(0);
        assertEquals(List.of("Capturing " + shots.size() + " shots from origin -21 64 -31"), host.command("/nerocreatures_capture abilities"));
        host.tick(1);
        // The first pre command of the shot is a demo command, and the slot is the text after its
        // prefix. One tick later, that slot's mob must show the pose named by the demo's clip,
        // upper-cased.
        String slot = first.pre().get(0).substring("nerocreatures gallery demo ".length());
        assertEquals(VisualPose.valueOf(MenagerieLayout.demo(slot).orElseThrow().clip().toUpperCase()), pose(tagged(slot).get(0)));
        // Camera and target are offsets from O.
        Vec3 cam = new Vec3(O.getX() + first.cam()[0], O.getY() + first.cam()[1], O.getZ() + first.cam()[2]);
        // Ticks one past the shot's delay so the first screenshot has been taken.
        host.tick(first.delay() + 1);
        Screenshot.Taken shot = Screenshot.TAKEN.get(0);
        assertEquals("abilities/" + first.name(), shot.name());
        assertEquals(0, shot.at().distanceTo(cam), 1e-3, "taken from the camera");
        Vec3 target = new Vec3(O.getX() + first.target()[0], O.getY() + first.target()[1], O.getZ() + first.target()[2]);
        // A dot product of 1 means the look vector points along the unit vector from the camera to
        // the target.
        assertEquals(1, shot.look().dot(target.subtract(cam).normalize()), 1e-3, "looking at the target");
        // Stops the abilities run before the overview set starts.
        host.command("/nerocreatures_capture stop");

        // Cleared so the list holds only the overview run's screenshots, in the order taken.
        Screenshot.TAKEN.clear();
        host.command("/nerocreatures gallery tour 1");
        host.command("/nerocreatures_capture overview");
        assertEquals("Capture done: 3 screenshots", said("Capture done"));
        assertEquals(List.of("overview/overview_top", "overview/gallery_overview", "overview/overview_street"),
                Screenshot.TAKEN.stream().map(Screenshot.Taken::name).toList());
    }

    @Test
    @Order(6)
    void clearRemovesEveryBlockAndDisplayTheBuildLeft() {
        // Counts are taken before clearing. The reported block count must match exactly, while the
        // entity count needs only to reach the number of displays seen.
        int blocks = blocksIn(MenagerieLayout.CLEAR_BOX);
        long displays = galleryEntities();
        host.command("/nerocreatures gallery clear");
        String said = said("Gallery cleared");
        assertTrue(said.startsWith("Gallery cleared: " + blocks + " blocks and "), said);
        // Extracts the number before " entities" from the message with a regex.
        assertTrue(Integer.parseInt(said.replaceAll(".* and (\\d+) entities.*", "$1")) >= displays, said);
        assertEquals(0, blocksIn(MenagerieLayout.CLEAR_BOX));
        assertEquals(0, galleryEntities());
        // With the hall gone, tour finds no menagerie within 96 blocks.
        assertEquals(List.of("There is no menagerie within 96 blocks to tour."), host.command("/nerocreatures gallery tour 1"));
    }

    @Test
    @Order(7)
    void gridShowsEveryExhibitAndItemAndHasNoTour() {
        host.player().snapTo(O.getX() + 0.5, O.getY(), O.getZ() + 0.5, 0, 0);
        host.command("/nerocreatures gallery grid");
        long items = 0;
        // Counts every registered item in the nerocreatures namespace, which the grid message must
        // report alongside the number of grid exhibits.
        for (Item item : BuiltInRegistries.ITEM) if (BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("nerocreatures")) items++;
        assertEquals("Grid built: " + MenagerieLayout.gridExhibits().size() + " creatures and " + items + " items.", said("Grid built"));
        for (MenagerieLayout.GridExhibit g : MenagerieLayout.gridExhibits()) {
            List<Mob> mobs = tagged("grid_" + g.entity());
            assertFalse(mobs.isEmpty(), g.entity());
            // An empty alpha means no alpha variant. Otherwise at least one of the exhibit's
            // tagged mobs must carry that alpha id.
            if (!g.alpha().isEmpty()) assertTrue(mobs.stream().anyMatch(m -> ("nerocreatures:" + g.alpha())
                    .equals(((NeroCreatureEntity) m).alphaModifierId())), g.entity());
        }
        // A grid is not a menagerie, so tour still refuses.
        assertEquals(List.of("There is no menagerie within 96 blocks to tour."), host.command("/nerocreatures gallery tour 1"));
        // Clears the grid so no gallery entities remain after this last test.
        host.command("/nerocreatures gallery clear");
        said("Gallery cleared");
        assertEquals(0, galleryEntities());
    }
}
