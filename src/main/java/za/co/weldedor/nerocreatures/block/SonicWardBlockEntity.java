/*
 * Runs a fueled ward that pushes hostile creatures out of a covered field around the block on each
 * burning pulse from FieldBlockEntity. The base class takes its settings from the small overrides
 * here: fuel tag, ticks per item, hum sound and pulse count. It then calls onBurningPulse, which
 * scans a box around the block and clears targets that stand inside the ward. That method also
 * steers creatures outward or halts their paths into the field. The fuel duration lives in one
 * static supplier shared by every ward.
 */
package za.co.weldedor.nerocreatures.block;

import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.boss.NeroBossEntity;
import za.co.weldedor.nerocreatures.gallery.GalleryDisplays;
import za.co.weldedor.nerocreatures.registry.ModSounds;
import za.co.weldedor.nerocreatures.sound.CreatureSound;

public class SonicWardBlockEntity extends FieldBlockEntity {
    public static final Identifier ID = SonicWardBlock.ID;
    public static final TagKey<Item> FUEL =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("nerocreatures", "sonic_ward_fuel"));

    public static final int DEFAULT_FUEL_TICKS = 6000;
    public static final int MAX_REPELLED = 24;

    /**
     * Static, so configure changes the duration for every ward at once; ticksPerItem reads it on
     * each call, so a new supplier takes effect without reloading any block.
     */
    private static IntSupplier fuelTicks = () -> DEFAULT_FUEL_TICKS;

    public SonicWardBlockEntity(BlockPos pos, BlockState state) {
        super(type(), pos, state);
    }

    public static BlockEntityType<SonicWardBlockEntity> type() {
        return lookup(ID);
    }

    /** Sets how many ticks a single fuel item powers the ward. */
    public static void configure(IntSupplier supplier) {
        // A null supplier is ignored and the previous one kept, so the duration is never left
        // unset.
        if (supplier != null) fuelTicks = supplier;
    }

    @Override
    protected String titleKey() {
        return "container.nerocreatures.sonic_ward";
    }

    @Override
    protected FieldRules.Kind kind() {
        return FieldRules.Kind.WARD;
    }

    @Override
    protected int ticksPerItem() {
        return fuelTicks.getAsInt();
    }

    @Override
    protected CreatureSound burningSound() {
        return ModSounds.SONIC_WARD_HUM;
    }

    @Override
    protected int soundPulses() {
        return 3;
    }

    /*
     * Accepts any item in FUEL without caring which one; the specific item
     * is never stored.
     */
    @Override
    protected String fuelFor(ItemStack stack) {
        return stack.is(FUEL) ? "" : null;
    }

    /*
     * Repels hostile creatures around the ward, skipping gallery displays and
     * handling at most MAX_REPELLED of them per pulse.
     */
    @Override
    protected void onBurningPulse(ServerLevel level, BlockPos pos) {
        // The field is centred on the middle of the block, half a block in from its corner
        // coordinates.
        FieldRules.Field ward = new FieldRules.Field(FieldRules.Kind.WARD, pos.getX() + 0.5, pos.getY() + 0.5,
                pos.getZ() + 0.5, "", 1, Long.MAX_VALUE);
        double horizontal = 24.0;
        // The box starts from the one-block cube at pos and grows 24 blocks on each horizontal
        // side and 12 up and down, so it spans 49 by 25 by 49 blocks; only creatures inside it are
        // considered.
        AABB box = new AABB(pos).inflate(horizontal, 12.0, horizontal);
        // Dead creatures and gallery displays are filtered out first, and FieldRules.wardRepels
        // decides the rest from whether the creature is hostile and whether it is a boss.
        List<NeroCreatureEntity> hostiles = level.getEntitiesOfClass(NeroCreatureEntity.class, box,
                e -> e.isAlive() && !GalleryDisplays.isDisplay(e)
                        && FieldRules.wardRepels(HabitatFields.isHostile(e), e instanceof NeroBossEntity, false));

        int pushed = 0;
        for (NeroCreatureEntity creature : hostiles) {
            // The counter rises before the check, so with MAX_REPELLED at 24 the 25th creature
            // ends the loop; which 24 are handled depends on the order the level returns them.
            if (++pushed > MAX_REPELLED) break;

            // Drop any target that stands inside the ward.
            LivingEntity target = creature.getTarget();
            if (target != null && ward.covers(target.getX(), target.getY(), target.getZ())) {
                creature.setTarget(null);
                // Its attack goal would stop on its next tick and stop the push below with it.
                creature.stopRunningGoals();
            }

            if (ward.covers(creature.getX(), creature.getY(), creature.getZ())) {
                // The push point comes from the ward centre and the creature's horizontal position
                // only; the creature keeps its own Y and walks there at speed 1.2.
                double[] to = FieldRules.pushTarget(ward.x(), ward.z(), creature.getX(), creature.getZ());
                creature.getNavigation().moveTo(to[0], creature.getY(), to[1], 1.2);
            } else {
                // Heading inside with a live navigation goal? Stop it at the
                // edge.
                BlockPos dest = creature.getNavigation().getTargetPos();
                // The path target is a block position, so its X and Z are moved to the block
                // centre before the ward is asked, while Y is used as is.
                if (dest != null && ward.covers(dest.getX() + 0.5, dest.getY(), dest.getZ() + 0.5)) {
                    creature.getNavigation().stop();
                }
            }
        }
    }
}
