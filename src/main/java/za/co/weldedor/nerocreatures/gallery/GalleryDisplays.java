package za.co.weldedor.nerocreatures.gallery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.entity.mount.MountCreature;
import za.co.weldedor.nerocreatures.entity.visual.CreatureVisualsHolder;

/**
 * Gallery-spawned displays: recognising them, summoning them with the right
 * tags, and keeping paddock mounts on their posts. The slot tag of a display
 * tells a paddock mount which post it belongs to.
 */
public final class GalleryDisplays {

    /**
     * Temporary marker on a freshly summoned stand. The /summon command does not hand back the
     * entity, so the stand is found by this tag and the tag is then cleared.
     */
    private static final String NEW_TAG = "nerocreatures_gallery_new";
    /** Every equipment slot disabled, so stands cannot be stripped or dressed by players. */
    private static final int ALL_SLOTS_DISABLED = 0x3F3F3F;

    private GalleryDisplays() {}

    /** The entity's tags. */
    public static Collection<String> tags(Entity entity) {
        return entity.entityTags();
    }

    /**
     * Both spawned creatures and summoned stands carry this base tag, so this is true for every
     * kind of display. A null entity gives false.
     */
    public static boolean isDisplay(@Nullable Entity entity) {
        return entity != null && tags(entity).contains("nerocreatures_gallery");
    }

    public static boolean isPaddock(@Nullable Entity entity) {
        return entity != null && tags(entity).contains("nerocreatures_gallery_paddock");
    }

    /** The gallery slot of {@code entity} ("" when it has none). */
    public static String slotOf(Entity entity) {
        for (String tag : tags(entity)) {
            if (tag.startsWith("nerocreatures_gallery_slot_")) return tag.substring("nerocreatures_gallery_slot_".length());
        }
        return "";
    }

    /** Resolve a creature entity type from the registry by path, if present. */
    @Nullable
    public static EntityType<?> type(String path) {
        // The namespace is always nerocreatures. The containsKey check makes an unknown path give
        // null rather than whatever getValue returns for a missing key.
        Identifier id = Identifier.fromNamespaceAndPath("nerocreatures", path);
        return BuiltInRegistries.ENTITY_TYPE.containsKey(id) ? BuiltInRegistries.ENTITY_TYPE.getValue(id) : null;
    }

    /**
     * Create, place and tag one gallery creature at a world position.
     * A positive {@code hoverOffset} raises the creature and disables its gravity; 0 grounds it.
     */
    @Nullable
    public static Mob spawn(ServerLevel level, String entity, double x, double y, double z, float yaw, double hoverOffset, String slot) {
        EntityType<?> type = type(entity);
        if (type == null) return null;
        var created = type.create(level, EntitySpawnReason.COMMAND);
        if (!(created instanceof Mob mob)) return null;
        mob.snapTo(x, y + hoverOffset, z, yaw, 0.0F);
        mob.setYBodyRot(yaw);
        mob.setYHeadRot(yaw);
        // Frozen display: no AI, no sound and no damage. Persistence keeps it from despawning with
        // nobody near.
        mob.setNoAi(true);
        mob.setSilent(true);
        mob.setPermanentlyInvulnerable(true);
        mob.setPersistenceRequired();
        mob.setTarget(null);
        // Gravity stays on for grounded creatures. A hovering one would fall back to the floor
        // without this.
        if (hoverOffset > 0.0) mob.setNoGravity(true);
        mob.addTag("nerocreatures_gallery");
        mob.addTag("nerocreatures_gallery_slot_" + slot);
        return level.addFreshEntity(mob) ? mob : null;
    }

    /**
     * A dressing armour stand. A visible stand wears {@code stack} in the slot its item
     * implies, so boots stand booted and a shield is held; an invisible one wears it on its head.
     */
    @Nullable
    public static ArmorStand stand(ServerLevel level, double x, double y, double z, float yaw, ItemStack stack,
            boolean visible, String... extraTags) {
        ArmorStand stand = summonStand(level, x, y, z, yaw, visible, extraTags);
        if (stand == null) return null;
        // An empty stack leaves the stand bare.
        if (!stack.isEmpty()) stand.setItemSlot(visible ? slotFor(stack) : EquipmentSlot.HEAD, stack);
        return stand;
    }

    /** The slot a piece of dressing is worn in, judged from its item id. */
    private static EquipmentSlot slotFor(ItemStack stack) {
        // Only the id's suffix decides, so "iron_boots" goes to FEET. Any unmatched id is held in
        // the main hand.
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        if (path.endsWith("_boots")) return EquipmentSlot.FEET;
        if (path.endsWith("_greaves")) return EquipmentSlot.LEGS;
        if (path.endsWith("_cloak")) return EquipmentSlot.CHEST;
        if (path.endsWith("_shield") || path.endsWith("_bulwark")) return EquipmentSlot.OFFHAND;
        return EquipmentSlot.MAINHAND;
    }

    /**
     * Summon a dressing armour stand through {@code /summon}, then resolve the stand
     * by the temporary tag it carries and clear that tag again.
     */
    @Nullable
    private static ArmorStand summonStand(ServerLevel level, double x, double y, double z, float yaw, boolean visible,
            String... extraTags) {
        StringBuilder tags = new StringBuilder("\"nerocreatures_gallery\",\"" + NEW_TAG + "\"");
        for (String tag : extraTags) tags.append(",\"").append(tag).append('"');
        // A visible stand shows its arms without a base plate; otherwise the stand itself is invisible.
        String nbt = "{Marker:1b,NoGravity:1b,Invulnerable:1b,Silent:1b,DisabledSlots:" + ALL_SLOTS_DISABLED
                + (visible ? ",ShowArms:1b,NoBasePlate:1b" : ",Invisible:1b")
                + ",Rotation:[" + yaw + "f,0f],Tags:[" + tags + "]}";
        // Locale.ROOT keeps '.' as the decimal mark whatever the server locale. Coordinates are
        // rounded to three places.
        command(level, String.format(Locale.ROOT, "summon minecraft:armor_stand %.3f %.3f %.3f %s", x, y, z, nbt));

        // The search box is one block wide and runs from 0.5 below to 2.5 above the summon point.
        // If the summon failed, nothing is found and the result is null.
        AABB box = new AABB(x - 0.5, y - 0.5, z - 0.5, x + 0.5, y + 2.5, z + 0.5);
        List<ArmorStand> found = level.getEntitiesOfClass(ArmorStand.class, box, e -> tags(e).contains(NEW_TAG));
        ArmorStand stand = found.isEmpty() ? null : found.get(0);
        // The tag is cleared from every match, not just the one returned, so a stale stand cannot
        // be picked by a later summon.
        for (ArmorStand extra : found) extra.removeTag(NEW_TAG);
        return stand;
    }

    /** Hang a visible static name above a point. */
    public static void label(ServerLevel level, double x, double y, double z, Component name) {
        ArmorStand stand = summonStand(level, x, y, z, 0.0F, false, "nerocreatures_gallery_label");
        if (stand == null) return;
        stand.setCustomName(name);
        stand.setCustomNameVisible(true);
    }

    /** Plant the anchor the exhibit is built from; {@code grid} picks the layout it is tagged with. */
    public static void anchor(ServerLevel level, BlockPos origin, boolean grid) {
        // The stand sits one block above the origin block's centre. anchors() reads the origin
        // back as the block below the stand.
        summonStand(level, origin.getX() + 0.5, origin.getY() + 1.0, origin.getZ() + 0.5, 0.0F, false,
                "nerocreatures_gallery_anchor",
                grid ? "nerocreatures_gallery_layout_grid" : "nerocreatures_gallery_layout_menagerie");
        // Drops the cache so the new anchor is seen on the next anchors() call instead of after
        // the cache expires.
        ANCHORS.remove(level.dimension());
    }

    /** Run a raw command as the server, with suppressed output, at the given level. */
    public static void command(ServerLevel level, String command) {
        MinecraftServer server = level.getServer();
        CommandSourceStack source = server.createCommandSourceStack().withLevel(level).withSuppressedOutput();
        server.getCommands().performPrefixedCommand(source, command);
    }

    /**
     * A cached anchor: where the exhibit sits and which layout it was built to.
     * The {@code entity} is held so a cache hit can tell whether that stand has
     * since been removed.
     */
    public record Anchor(BlockPos origin, boolean grid, Entity entity) {}

    private record AnchorCache(long gameTime, List<Anchor> anchors) {}

    /**
     * Every exhibit anchor in the level's dimension, read from the anchor stands
     * (origin one block below the stand's feet).
     *
     * <p>The level-wide entity scan is cached per dimension for {@code ANCHOR_CACHE_TICKS}
     * game ticks; {@link #anchor} and {@link #forgetAnchors} drop the cache early.</p>
     */
    private static final int ANCHOR_CACHE_TICKS = 100;
    private static final Map<ResourceKey<Level>, AnchorCache> ANCHORS = new HashMap<>();

    public static List<Anchor> anchors(ServerLevel level) {
        // A cache stamped at tick 1000 serves calls up to tick 1099. Tick 1100 rescans.
        long now = level.getGameTime();
        AnchorCache cached = ANCHORS.get(level.dimension());
        // Game time can run backwards (e.g. after a reload); a cache stamped in the future is not trusted.
        if (cached != null && now >= cached.gameTime() && now - cached.gameTime() < ANCHOR_CACHE_TICKS) {
            return cached.anchors();
        }

        List<Anchor> out = new ArrayList<>();
        for (ArmorStand stand : level.getEntities(
                EntityTypeTest.forClass(ArmorStand.class),
                e -> e.isAlive() && tags(e).contains("nerocreatures_gallery_anchor"))) {
            boolean grid = tags(stand).contains("nerocreatures_gallery_layout_grid");
            out.add(new Anchor(stand.blockPosition().below(), grid, stand));
        }

        // This is an immutable copy, so callers cannot change the cached list.
        List<Anchor> frozen = List.copyOf(out);
        ANCHORS.put(level.dimension(), new AnchorCache(now, frozen));
        return frozen;
    }

    /**
     * Empty the anchor cache for this level's dimension, so the next {@link #anchors} call
     * rescans the world.
     */
    public static void forgetAnchors(ServerLevel level) {
        ANCHORS.remove(level.dimension());
    }

    @Nullable
    public static Anchor nearestAnchor(ServerLevel level, Vec3 pos, int maxDistance) {
        Anchor best = null;
        // Squared in double so a large maxDistance cannot overflow int. For 136 the limit is
        // 18496, and the bound is inclusive.
        double bestDist = (double) maxDistance * maxDistance;
        for (Anchor anchor : anchors(level)) {
            // Cached anchors can be up to ANCHOR_CACHE_TICKS old, so removed stands are skipped
            // here.
            if (anchor.entity().isRemoved()) continue;
            double d = Vec3.atBottomCenterOf(anchor.origin()).distanceToSqr(pos);
            // With "<=", a later anchor at an equal distance replaces an earlier one.
            if (d <= bestDist) { bestDist = d; best = anchor; }
        }
        return best;
    }

    /**
     * Player interaction with a gallery display. Only paddock mounts react, and only to
     * creative, non-spectator players: sneaking shows the gallery hint, an empty hand
     * mounts the creature. Everything else passes.
     */
    public static InteractionResult interact(Mob display, Player player, InteractionHand hand) {
        if (!(display instanceof MountCreature mount) || !isPaddock(display)) {
            return InteractionResult.PASS;
        }
        if (player.getAbilities().instabuild && !player.isSpectator()) {
            if (player instanceof ServerPlayer serverPlayer) {
                if (player.isSecondaryUseActive()) {
                    serverPlayer.sendSystemMessage(Component.translatable("hud.nerocreatures.scanner.gallery"), true);
                    return InteractionResult.SUCCESS_SERVER;
                }
                if (player.getItemInHand(hand).isEmpty() && !mount.isVehicle()) {
                    // A ridden mount is no longer a frozen display.
                    mount.setNoAi(false);
                    mount.setNoGravity(false);
                    // Face the rider the way the mount faces.
                    player.setYRot(mount.getYRot());
                    player.setXRot(mount.getXRot());
                    player.startRiding(mount);
                    return InteractionResult.SUCCESS_SERVER;
                }
                return InteractionResult.PASS;
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Keep this paddock mount on its post. Called from the mount's own tick: while ridden,
     * every 10 ticks the rider is ejected once the mount leaves its yard (or no exhibit is
     * near); once unridden, the mount is frozen again and put back on its post.
     */
    public static void tickPaddock(MountCreature mount, ServerLevel level) {
        var post = MenagerieLayout.paddock(slotOf(mount)).orElse(null);
        // Mounts whose slot names no paddock post are left alone.
        if (post == null) return;

        boolean ridden = mount.getFirstPassenger() != null;
        if (ridden) {
            // The yard is checked only every 10 ticks, which limits how often anchors are looked
            // up.
            if (mount.tickCount % 10 != 0) return;
            Anchor anchor = nearestAnchor(level, mount.position(), 136);
            if (anchor == null || !inYard(post, anchor.origin(), mount.position())) {
                mount.ejectPassengers();
            }
            return;
        }
        // No-AI doubles as the "frozen" flag. interact() clears it on mounting, so this re-freezes
        // the mount only once after the rider leaves.
        if (mount.isNoAi()) return; // already frozen on its post
        Anchor anchor = nearestAnchor(level, mount.position(), 136);
        mount.setNoAi(true);
        mount.getNavigation().stop();
        mount.setDeltaMovement(Vec3.ZERO);
        // With no exhibit within 136 blocks, the mount is frozen where it stands.
        if (anchor != null) {
            BlockPos o = anchor.origin();
            // Height is one above the origin block plus the post's hover, matching the anchor
            // stand's floor level.
            mount.snapTo(o.getX() + post.entityX(), o.getY() + 1 + post.hover(),
                    o.getZ() + post.entityZ(), post.yaw(), 0.0F);
            mount.setYBodyRot(post.yaw());
            mount.setYHeadRot(post.yaw());
        }
        mount.setNoGravity(post.hover() > 0.0);
    }

    /** True when {@code pos} is inside the mount's yard, relative to the exhibit origin. */
    static boolean inYard(MenagerieLayout.PaddockMount post, BlockPos origin, Vec3 pos) {
        // Offsets are taken from the origin block's corner, not its centre. Height is bounded only
        // from above.
        double dx = pos.x - origin.getX();
        double dz = pos.z - origin.getZ();
        double dy = pos.y - origin.getY();
        MenagerieLayout.Box yard = post.yard();
        return yard.containsXZ(dx, dz) && dy <= yard.maxY();
    }

    public static boolean hasVisuals(Entity entity) {
        return entity instanceof CreatureVisualsHolder;
    }
}
