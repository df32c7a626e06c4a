/*
 * Drives breeding and incubation on a Fabric-booted host: each test spawns creatures or places
 * incubators, acts as the player through the Spawns and Use helpers, then advances time with
 * host.tick and checks the message lines and entity joins it returns. One static host is shared by
 * the whole class and cleared before every test, so block positions and spawn spots can be reused.
 * Tests run in method-name order, which puts "anEggHatches…" ahead of "egglayers…" and
 * "theIncubator…", so the hatching test sees the FIRST_BREED gate still closed until its own
 * hatch.
 */
package za.co.weldedor.nerocreatures.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.luna.LumenMoth;
import za.co.weldedor.nerocreatures.entity.tame.LivestockCreature;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;
import za.co.weldedor.nerocreatures.progression.CreatureMilestones;
import za.co.weldedor.nerocreatures.registry.ModBlocks;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.trait.TraitSet;
import za.co.weldedor.nerolandcore.energy.NeroEnergyStorage;
import za.co.weldedor.nerolandcore.progression.ProgressionGates;

/** Breeding by egg or birth, hidden genetics, and the incubator, on Fabric; hatching runs first, before any breeding credit. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class BreedingJobsTest {
    /**
     * Booted once for the class and shared by every test; each test must leave nothing behind that
     * the next one's clear would not remove.
     */
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("fabric");
    }

    @BeforeEach
    void clean() {
        // Runs before every test so entities and blocks from an earlier test cannot show up in
        // another test's counts or near() searches.
        Spawns.clear(host);
    }

    /**
     * Tames each parent with the food and then uses the same food on the tamed creature once more.
     * Both parents must go through this before a tick for them to breed.
     */
    private static <T extends TameableCreature> void pairInLove(T first, T second, Item food) {
        for (T parent : List.of(first, second)) {
            Spawns.useOn(host, food, Spawns.tame(host, parent, food));
        }
    }

    private static <T extends Entity> List<T> near(Class<T> type, BlockPos pos, double reach) {
        // The box is the block's cube grown by reach on every side, so reach 32 around (0, 64, 0)
        // spans -32 to 33 on each axis; dead entities are left out.
        return host.level().getEntitiesOfClass(type, new AABB(pos).inflate(reach), Entity::isAlive);
    }

    private static String last(List<String> lines) {
        // Throws if the tick produced no lines at all, which fails the test rather than passing it
        // silently.
        return lines.get(lines.size() - 1);
    }

    @Test
    void egglayersLayAnEggWithAnAlleleFromEachParentAndLiveBearersGiveBirth() {
        // The parents stand one block apart, at x 3.5 and x 4.5, so the search around the origin
        // below reaches whatever they lay.
        LumenMoth mother = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 3.5, 64, 0.5);
        LumenMoth father = Spawns.mob(host, ModEntities.LUMEN_MOTH.get(), 4.5, 64, 0.5);
        // Each parent carries two copies of one trait, so whichever allele each parent passes on,
        // the egg must hold one "hardy" and one "swift".
        mother.setTraits(TraitSet.of("hardy", "hardy"));
        father.setTraits(TraitSet.of("swift", "swift"));
        pairInLove(mother, father, Items.GLOW_BERRIES);
        // A zero tick drains the lines from feeding, so that last(...) below sees only what the
        // next 200 ticks produce.
        host.tick(0);
        assertEquals("[entities joined] {minecraft:item=1}", last(host.tick(200)));
        ItemStack laid = near(ItemEntity.class, new BlockPos(0, 64, 0), 32).get(0).getItem();
        assertTrue(laid.is(ModItems.LUMEN_MOTH_EGG.get()));
        EggData data = EggData.read(laid).orElseThrow();
        assertEquals("nerocreatures:lumen_moth", data.speciesId());
        assertEquals(Set.of("hardy", "swift"), data.traits().effectiveIds());

        // A live bearer of the same breeding run: the joined entity is a new forager, not a
        // dropped item.
        TameableCreature forager = Spawns.mob(host, ModEntities.XERTZ_FORAGER.get(), -3.5, 64, 0.5);
        pairInLove(forager, Spawns.mob(host, ModEntities.XERTZ_FORAGER.get(), -4.5, 64, 0.5), Items.SWEET_BERRIES);
        host.tick(0);
        assertTrue(last(host.tick(200)).contains("nerocreatures:xertz_forager=1"));
    }

    @Test
    void theIncubatorTakesOnlyEggsReportsTheTimeGivesThemBackAndCapsEggsPerPlayer() {
        BlockPos incubator = Use.place(host, ModBlocks.INCUBATOR.get().defaultBlockState(), 2, 2);
        // An empty hand and a non-egg item get the same answer, and the bone's count stays at 1,
        // so nothing was taken.
        assertEquals(List.of("[actionbar] The incubator is empty."), Use.on(host, incubator, ItemStack.EMPTY));
        ItemStack bone = new ItemStack(Items.BONE);
        assertEquals(List.of("[actionbar] The incubator is empty."), Use.on(host, incubator, bone));
        assertEquals(1, bone.getCount());

        ItemStack eggs = new ItemStack(ModItems.LODE_TORTOISE_EGG.get(), 2);
        // From a stack of two eggs only one goes in, leaving one in the hand.
        assertEquals(List.of("[actionbar] Egg placed. It hatches in 1200 seconds."), Use.on(host, incubator, eggs));
        assertEquals(1, eggs.getCount());
        assertEquals(List.of("[actionbar] The incubator already holds an egg."), Use.on(host, incubator, eggs));
        host.tick(200);
        // 200 ticks at 20 ticks a second is 10 seconds, so the 1200-second timer now reads 1190.
        assertEquals(List.of("[actionbar] The egg hatches in 1190 seconds."), Use.on(host, incubator, ItemStack.EMPTY));
        // Sneaking with an empty hand takes the egg back; it lands in slot 0 with its egg data
        // still attached.
        Use.on(host, incubator, ItemStack.EMPTY, true);
        assertEquals(1, Spawns.carried(host, ModItems.LODE_TORTOISE_EGG.get()));
        assertTrue(EggData.read(host.player().getInventory().getItem(0)).isPresent());
        assertEquals(List.of("[actionbar] The incubator is empty."), Use.on(host, incubator, ItemStack.EMPTY));

        List<String> placed = List.of("[actionbar] Egg placed. It hatches in 1200 seconds.");
        // Eight more incubators at x -8, -6 … 6 on z -4 each take one egg, which reaches the
        // per-player cap of 8.
        for (int i = 0; i < 8; i++) {
            assertEquals(placed, Use.on(host, Use.place(host, ModBlocks.INCUBATOR.get().defaultBlockState(), -8 + 2 * i, -4), eggs.copy()));
        }
        ItemStack ninth = eggs.copy();
        // The ninth egg is refused and stays in the hand, even though the first incubator is
        // empty.
        assertEquals(List.of("[actionbar] You already have 8 eggs incubating."), Use.on(host, incubator, ninth));
        assertEquals(1, ninth.getCount());
        host.tick(0);
        // Breaking the eight filled incubators drops their eight eggs, which lowers the player's
        // count below the cap, so the ninth egg is then accepted.
        for (int i = 0; i < 8; i++) {
            new ServerPlayerGameMode().destroyBlock(host.player(), new BlockPos(-8 + 2 * i, 64, -4));
        }
        assertEquals("[entities joined] {minecraft:item=8}", last(host.tick(0)));
        assertEquals(placed, Use.on(host, incubator, ninth));
        new ServerPlayerGameMode().destroyBlock(host.player(), incubator);
    }

    @Test
    void anEggHatchesOnItsTimerFasterOnPowerIntoAHatchlingWithItsTraits() {
        BlockPos powered = Use.place(host, ModBlocks.INCUBATOR.get().defaultBlockState(), 4, 0);
        // The cell goes one block east of the powered incubator, at x 5.
        host.level().setBlock(powered.offset(1, 0, 0), CELL.defaultBlockState(), Block.UPDATE_ALL);
        BlockPos plain = Use.place(host, ModBlocks.INCUBATOR.get().defaultBlockState(), -4, 0);
        ItemStack egg = new ItemStack(ModItems.LUMEN_MOTH_EGG.get());
        // The egg is written with both traits directly, so the hatchling's stats can be checked
        // without breeding.
        new EggData("nerocreatures:lumen_moth", TraitSet.of("hardy", "swift")).write(egg);
        Use.on(host, powered, egg);
        Use.on(host, plain, new ItemStack(ModItems.LODE_TORTOISE_EGG.get()));
        // After 40 ticks the incubator has drawn from the cell and shows POWERED, but nothing has
        // hatched yet, so the breeding gate is still closed.
        host.tick(40);
        assertTrue(host.level().getBlockState(powered).getValue(IncubatorBlock.POWERED));
        assertFalse(ProgressionGates.isOpen(host.server(), host.player().getUUID(), CreatureMilestones.FIRST_BREED));

        // 40 + 5960 = 6000 ticks, which is 300 seconds. The plain incubator now reads 1200 - 300 =
        // 900, while the powered one has already hatched its moth.
        host.tick(5960);
        LumenMoth moth = near(LumenMoth.class, powered, 3).get(0);
        assertEquals(List.of("[actionbar] The egg hatches in 900 seconds."), Use.on(host, plain, ItemStack.EMPTY));
        assertTrue(moth.isBaby());
        AttributeInstance health = moth.getAttribute(Attributes.MAX_HEALTH);
        // The two written traits show up as a 1.2 factor on max health and 1.15 on movement speed
        // over the base values.
        assertEquals(health.getBaseValue() * 1.2, health.getValue(), 1e-6);
        AttributeInstance speed = moth.getAttribute(Attributes.MOVEMENT_SPEED);
        assertEquals(speed.getBaseValue() * 1.15, speed.getValue(), 1e-6);
        assertTrue(ProgressionGates.isOpen(host.server(), host.player().getUUID(), CreatureMilestones.FIRST_BREED));
        // Feeding the hatchling its food makes the host player its owner.
        Spawns.useOn(host, Items.GLOW_BERRIES, moth);
        assertEquals(host.player().getUUID(), moth.ownerId());

        // 18000 ticks is 900 seconds, exactly what the plain incubator had left, so the tortoise
        // hatches as a husbanded baby and the incubator empties.
        host.tick(18000);
        LivestockCreature tortoise = near(LivestockCreature.class, plain, 3).get(0);
        assertTrue(tortoise.isBaby() && tortoise.isHusbanded());
        assertEquals(List.of("[actionbar] The incubator is empty."), Use.on(host, plain, ItemStack.EMPTY));
    }

    /** Another mod's energy cell beside the incubator: an endless store. */
    private static final Block CELL = new CellBlock();

    /**
     * A bare block whose only job is to give the incubator a Cell block entity beside it.
     */
    private static final class CellBlock extends Block implements EntityBlock {
        CellBlock() {
            super(BlockBehaviour.Properties.of());
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new Cell(pos, state);
        }
    }

    private static final class Cell extends BlockEntity implements NeroEnergyStorage {
        Cell(BlockPos pos, BlockState state) {
            // Builds its own block entity type for each instance, with no valid blocks listed.
            super(new BlockEntityType<>(Cell::new, Set.of()), pos, state);
        }

        @Override
        public long extract(long max, boolean simulate) {
            // Hands over whatever amount is asked for, whether simulating or not, so the incubator
            // never runs short of power.
            return max;
        }
    }
}
