package za.co.weldedor.nerocreatures.item;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

import za.co.weldedor.nerocreatures.block.CapturedCreature;
import za.co.weldedor.nerocreatures.data.CreatureOwnershipState;
import za.co.weldedor.nerocreatures.entity.base.NeroCreatureEntity;
import za.co.weldedor.nerocreatures.entity.boss.NeroBossEntity;
import za.co.weldedor.nerocreatures.entity.tame.TameableCreature;

/**
 * The Capture Pod: catches a capturable creature into the item stack and
 * releases it again on a clicked block.
 *
 * <p>This file is the Minecraft shell. The capture and release rules live in
 * {@link CaptureRules}; the round trip itself lives in {@link CaptureFlow}.
 */
public class CapturePodItem extends Item {
    /**
     * Opt-in tag for capture. Only a TameableCreature whose type is in this tag passes the inTag
     * check.
     */
    public static final TagKey<EntityType<?>> CAPTURABLE = TagKey.create(Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("nerocreatures", "capturable"));

    public CapturePodItem(Properties properties) {
        super(properties);
    }

    // A filled pod glints.
    @Override
    public boolean isFoil(ItemStack stack) {
        return CapturedCreature.isFilled(stack) || super.isFoil(stack);
    }

    /**
     * Returns PASS for anything that is not a Nero or tameable mob, so other interactions still
     * run. Every server-side path returns SUCCESS_SERVER, so a refused capture still uses up the
     * click.
     */
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity entity, InteractionHand hand) {
        if (!(entity instanceof Mob mob) || !(entity instanceof NeroCreatureEntity || entity instanceof TameableCreature)) {
            return InteractionResult.PASS;
        }
        // The client only reports success. All rule checks and world changes happen on the server.
        if (!(entity.level() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }

        // A pod holds one creature.
        if (CapturedCreature.isFilled(stack)) {
            notify(player, "full");
            return InteractionResult.SUCCESS_SERVER;
        }

        // In creative, a pod that is not the stack in hand is refused.
        if (CaptureRules.creativeCopy(player.getAbilities().instabuild,
                player.getItemInHand(hand) == stack)) {
            notify(player, "creative");
            return InteractionResult.SUCCESS_SERVER;
        }

        // inTag already requires TameableCreature, so an OK verdict implies the pattern below
        // matches. The extra instanceof binds the typed variable.
        var verdict = CaptureRules.mayCapture(candidate(level, player, mob));
        if (verdict == CaptureRules.Verdict.OK && mob instanceof TameableCreature tameable) {
            // The flow decides whether the creature left the world; the
            // sound and the message follow that.
            var outcome = CaptureFlow.capture(
                    new StackPod(player, hand, stack),
                    new CreatureTarget(level, player, tameable));
            // Only a creature that actually left the world gets the sound and message. Other
            // outcomes stay silent here.
            if (outcome == CaptureFlow.Outcome.CAPTURED) {
                za.co.weldedor.nerocreatures.registry.ModSounds.CAPTURE_POD_CAPTURE
                        .play(level, player.getX(), player.getY(), player.getZ(),
                                net.minecraft.sounds.SoundSource.PLAYERS);

                notifyRaw(player, Component.translatable(
                        "message.nerocreatures.capture_pod.captured", tameable.getType().getDescription()));
            }
        } else {
            // "ok" is not a refusal message, so an OK verdict that falls through here reports
            // not_capturable instead.
            notify(player, verdict == CaptureRules.Verdict.OK ? "not_capturable" : verdict.key());
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    /** Live-world read of the capture rules for this creature and this player. */
    static CaptureRules.Candidate candidate(ServerLevel level, Player player, Mob mob) {
        boolean tamed = mob instanceof TameableCreature tc && tc.isTame();
        // A null owner makes ownerIsUser false, and the ownership store is then never queried.
        UUID owner = mob instanceof TameableCreature tc ? tc.ownerId() : null;
        boolean ownerIsUser = owner != null && owner.equals(player.getUUID());

        // The ownership store must not have marked this creature for release.
        boolean storeAgrees = ownerIsUser
                && CreatureOwnershipState.get(level.getServer()).loadVerdict(owner, mob.getUUID())
                        != CreatureOwnershipState.LoadVerdict.RELEASE;
        // "display" also covers no-AI and invulnerable mobs. "attached" covers riding, being
        // ridden and being leashed.
        return new CaptureRules.Candidate(
                mob.isAlive() && !mob.isRemoved(),
                mob.isNoAi() || mob.isInvulnerable() || za.co.weldedor.nerocreatures.gallery.GalleryDisplays.isDisplay(mob),
                mob instanceof Enemy,
                mob instanceof NeroBossEntity,
                mob instanceof NeroCreatureEntity nero && nero.isAlpha(),
                mob instanceof za.co.weldedor.nerocreatures.entity.mount.MountCreature,
                // Opt-in is read from the entity type tag.
                mob instanceof TameableCreature && mob.getType().builtInRegistryHolder().is(CAPTURABLE),
                mob.getBbWidth(), mob.getBbHeight(),
                mob.isPassenger() || mob.isVehicle() || mob.isLeashed(),
                tamed, ownerIsUser, storeAgrees);
    }

    // ---------- release ----------

    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        // A null player or an empty pod passes, so ordinary block use carries on.
        if (player == null || !CapturedCreature.isFilled(stack)) {
            return InteractionResult.PASS;
        }
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }

        // A block without collision takes the creature itself; otherwise it
        // goes into the space next to the clicked face.
        BlockPos clicked = context.getClickedPos();
        Direction face = context.getClickedFace();
        // For blocks with no collision shape, such as plants, the creature takes the clicked
        // position itself.
        BlockPos pos = level.getBlockState(clicked).getCollisionShape(level, clicked).isEmpty()
                ? clicked : clicked.relative(face);
        // Checked at the final release position, not the clicked block.
        boolean mayUse = player.mayUseItemAt(pos, face, stack);

        // spawn is the release callback. It sends its own refusal messages and returns true only
        // once the creature is in the world.
        var outcome = CaptureFlow.release(new StackPod(player, context.getHand(), stack),
                captured -> spawn(level, player, pos, mayUse, captured));
        // A KEPT outcome with readable data was already explained by spawn. Only unreadable data
        // gets its message here.
        if (outcome == CaptureFlow.Outcome.RELEASED) {
            za.co.weldedor.nerocreatures.registry.ModSounds.CAPTURE_POD_RELEASE
                    .play(level, pos, net.minecraft.sounds.SoundSource.PLAYERS);
        } else if (outcome == CaptureFlow.Outcome.KEPT
                && CapturedCreature.read(stack).isEmpty()) {
            // The stored data could not be read.
            notify(player, za.co.weldedor.nerocreatures.item.CaptureRules.Release.UNKNOWN.key());
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * The order matters. Load the data, then position the creature, then run the room check on
     * that position. Tame it, add it to the world, and record ownership last.
     */
    private boolean spawn(ServerLevel level, Player player, BlockPos pos, boolean mayUse, CapturedCreature captured) {
        // The species is a registry id read off disk: a creature this build
        // cannot name releases as unknown, not as a crash.
        var type = captured.understood()
                ? entityType(captured.species()) : java.util.Optional.<EntityType<?>>empty();
        // create may return null. That case, and any type that is not a TameableCreature, is
        // reported as unknown.
        Entity entity = type.isPresent() ? type.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE) : null;
        if (!(entity instanceof TameableCreature creature)) {
            notify(player, CaptureRules.Release.UNKNOWN.key());
            return false;
        }
        // Load runs before snapTo, so the release spot overrides any position carried in the saved
        // data.
        CreatureCapture.load(creature, captured.entity(), level);
        // Centred on the block, facing the player.
        creature.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                player.getYRot() + 180.0F, 0.0F);

        // Whether the creature was tamed when captured is kept in its stored data.
        boolean wasTamed = captured.entity().contains(CaptureRules.WAS_TAMED_KEY);

        var ownership = za.co.weldedor.nerocreatures.data.CreatureOwnershipState.get(level.getServer());
        var kind = creature.ownershipKind();
        // filled and understood are already established by this point, so both are passed as true.
        // count is read before the add below: with a cap of 3 and 2 owned, release is allowed and
        // the count then reaches 3.
        var verdict = CaptureRules.mayRelease(true, true, mayUse,
                level.isLoaded(pos) && level.getWorldBorder().isWithinBounds(pos),
                level.noCollision(creature), wasTamed,
                ownership.count(player.getUUID(), kind),
                za.co.weldedor.nerocreatures.data.OwnershipCaps.capFor(kind));
        if (verdict != CaptureRules.Release.OK) {
            // The cap refusal uses a key specific to the ownership kind, with the cap as its
            // argument, instead of the generic pet_cap key.
            if (verdict == CaptureRules.Release.PET_CAP) {
                notifyRaw(player, Component.translatable("message.nerocreatures."
                        + kind.key() + "_cap", za.co.weldedor.nerocreatures.data.OwnershipCaps.capFor(kind)));
            } else {
                notify(player, verdict.key());
            }
            return false;
        }

        // The releasing player becomes the owner.
        if (wasTamed) {
            creature.tame(player);
            creature.setCommand(za.co.weldedor.nerocreatures.entity.tame.PetCommand.FOLLOW);
        }
        // A released creature never despawns.
        creature.setPersistenceRequired();

        // Released livestock counts as husbanded.
        if (creature instanceof za.co.weldedor.nerocreatures.entity.tame.LivestockCreature livestock) {
            livestock.markHusbanded();
        }
        // If the add fails, no ownership record or companion hook follows.
        if (!level.addFreshEntity(creature)) {
            return false;
        }
        // Only a creature that made it into the world gets recorded.
        if (wasTamed) {
            ownership.add(player.getUUID(),
                    za.co.weldedor.nerocreatures.data.OwnedCreature.of(creature, kind));
            za.co.weldedor.nerocreatures.compat.CompanionBridge.hooks().onPetTamed(creature, player);
        }
        return true;
    }

    // ---------- helpers ----------

    private static java.util.Optional<EntityType<?>> entityType(String id) {
        // tryParse returns null for a malformed id, and that gives empty.
        net.minecraft.resources.Identifier key =
                net.minecraft.resources.Identifier.tryParse(id);
        return key == null ? java.util.Optional.empty()
                : net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getOptional(key);
    }

    /** The pod as an item stack: fill and empty by component, hand check on demand. */
    private record StackPod(Player player, InteractionHand hand, ItemStack stack)
            implements CaptureFlow.Pod<CapturedCreature> {
        @Override
        public boolean heldAndSingle() {
            // This is an identity check against the hand. A count of exactly 1 keeps a stack of
            // pods from being filled as one.
            return player.getItemInHand(hand) == stack && stack.getCount() == 1;
        }

        @Override
        public boolean filled() {
            return CapturedCreature.isFilled(stack);
        }

        @Override
        public CapturedCreature contents() {
            // Null when the stored data cannot be read.
            return CapturedCreature.read(stack).orElse(null);
        }

        @Override
        public void fill(CapturedCreature snapshot) {
            snapshot.write(stack);
        }

        @Override
        public void empty() {
            CapturedCreature.clear(stack);
        }
    }

    /** A creature as a target: present while alive in this level, gone at remove. */
    private record CreatureTarget(ServerLevel level, Player player, TameableCreature creature)
            implements CaptureFlow.Target<CapturedCreature> {
        @Override
        public boolean present() {
            // A creature in a different level counts as absent.
            return creature.isAlive() && !creature.isRemoved() && creature.level() == level;
        }

        @Override
        public CapturedCreature snapshot() {
            // The creature leaves its nest.
            za.co.weldedor.nerocreatures.block.NestHome.clear(creature);
            // The full save data travels with the pod.
            net.minecraft.nbt.CompoundTag entity = CreatureCapture.save(creature, level);
            if (creature.isTame()) {
                // Written only when tame, because release reads just the key's presence.
                entity.putBoolean(CaptureRules.WAS_TAMED_KEY, true);
            }
            // The species is stored as a registry id string, which entityType parses back on
            // release.
            return CapturedCreature.of(
                    net.minecraft.world.entity.EntityType.getKey(creature.getType()).toString(), entity,
                    java.util.Optional.ofNullable(creature.traits()), creature.isBaby());
        }

        @Override
        public boolean remove() {
            // The owner's record is dropped and the hook is told before the creature is discarded.
            if (creature.isTame()) {
                // Drop the owner's record of this creature.
                UUID owner = creature.ownerId();
                if (owner != null) {
                    za.co.weldedor.nerocreatures.data.CreatureOwnershipState
                            .get(level.getServer()).remove(owner, creature.getUUID());
                }
                za.co.weldedor.nerocreatures.compat.CompanionBridge.hooks().onPetReleased(creature);
            }
            creature.discard();
            // Reports whether the discard actually took effect.
            return creature.isRemoved();
        }
    }

    private static void notify(Player player, String key) {
        notifyRaw(player, Component.translatable("message.nerocreatures.capture_pod." + key));
    }

    private static void notifyRaw(Player player, Component message) {
        // Only a ServerPlayer is messaged. The true flag shows the message in the action bar.
        if (player instanceof ServerPlayer sp) sp.sendSystemMessage(message, true);
    }
}
