/*
 * Runs the nine gear items on one Forge Host: held in the off hand, worn in armour slots, or used
 * from the main hand. Effects are checked after server ticks. After every test, undress empties
 * all equipment slots, restores health, teleports the player to (0.5, 64, 0.5) and stops motion.
 * Item cooldowns and placed blocks are not reset by it. The helpers equip a stack, use one through
 * ServerPlayerGameMode, and count echo ring particles in the level.
 */
package za.co.weldedor.nerocreatures.item.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.weldedor.nerocreatures.entity.Spawns.spawn;
import static za.co.weldedor.nerocreatures.entity.Spawns.tame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.luna.EchoShrike;
import za.co.weldedor.nerocreatures.entity.mars.StrataHound;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;
import za.co.weldedor.nerocreatures.registry.ModParticles;

/** The nine gear pieces, worn, held and used, as the server tick and item use run them. */
class GearJobsTest {
    static Host host;
    static ServerPlayer player;

    @BeforeAll
    static void boot() throws Exception {
        host = Host.boot("forge");
        player = host.player();
    }

    @AfterEach
    void undress() {
        for (EquipmentSlot slot : EquipmentSlot.values()) player.setItemSlot(slot, ItemStack.EMPTY);
        player.setHealth(player.getMaxHealth());
        player.teleportTo(0.5, 64, 0.5);
        player.setDeltaMovement(0, 0, 0);
    }

    private static ItemStack hold(Item item, EquipmentSlot slot) {
        ItemStack stack = new ItemStack(item);
        player.setItemSlot(slot, stack);
        return stack;
    }

    /**
     * Uses the stack from the main hand and returns what the player was told.
     */
    private static List<String> use(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        new ServerPlayerGameMode().useItem(player, host.level(), stack, InteractionHand.MAIN_HAND);
        return host.tick(0);
    }

    /**
     * Counts every echo ring particle the level holds so far.
     */
    private static long echoes() {
        return host.level().particles.stream().filter(p -> p.options() == ModParticles.ECHO_RING.get()).count();
    }

    @Test
    void heldGearReflectsBracesAndBlooms() {
        ItemStack shield = hold(ModItems.MIRROR_SHIELD.get(), EquipmentSlot.OFFHAND);
        // Fires an arrow owned by a rogue drone from 2.5 blocks in front of the player, flying
        // toward -z at the shield. After a tick it must fly +z, be owned by the player, and leave
        // the shield on cooldown.
        Arrow arrow = new Arrow(host.level(), ModEntities.ROGUE_DRONE.get().create(host.level(), EntitySpawnReason.COMMAND), new ItemStack(Items.ARROW));
        arrow.setPos(0.5, 64.8, 3.0);
        arrow.shoot(0, 0, -1, 0.5F, 0);
        host.level().addFreshEntity(arrow);
        host.tick(1);
        assertTrue(arrow.getDeltaMovement().z > 0, "sent back");
        assertEquals(player, arrow.getOwner());
        assertTrue(player.getCooldowns().isOnCooldown(shield));

        ItemStack bulwark = hold(ModItems.CHITIN_BULWARK.get(), EquipmentSlot.OFFHAND);
        // At 7 health the bulwark grants absorption and starts its cooldown. Holding it gives 0.4
        // knockback resistance, which goes when it is put away.
        player.setHealth(7);
        host.tick(5);
        assertEquals(0.4, player.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 1e-9);
        assertTrue(player.hasEffect(MobEffects.ABSORPTION) && player.getCooldowns().isOnCooldown(bulwark));
        player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        host.tick(5);
        assertEquals(0.0, player.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 1e-9, "put away");

        // For a 20-health player, 13 is 65% and gets no regeneration, while 11 is 55% and does.
        player.setHealth(13);
        hold(ModItems.BLOOM_AMULET.get(), EquipmentSlot.OFFHAND);
        host.tick(5);
        assertFalse(player.hasEffect(MobEffects.REGENERATION), "above 60%");
        player.setHealth(11);
        host.tick(5);
        assertTrue(player.hasEffect(MobEffects.REGENERATION));
    }

    @Test
    void wornGearHidesFloatsInLavaAndLightensTheFall() {
        EchoShrike shrike = spawn(host, ModEntities.ECHO_SHRIKE.get(), 10.5, 10.5);
        ItemStack cloak = new ItemStack(ModItems.LURKER_CLOAK.get());
        // Using the cloak equips it in the chest slot.
        use(cloak);
        assertEquals(cloak, player.getItemBySlot(EquipmentSlot.CHEST), "put on by use");
        // The nearby shrike answers a landing with an echo ring. With the cloak worn none appears;
        // without it one does.
        host.level().gameEvent(player, GameEvent.HIT_GROUND, player.position());
        assertEquals(0, echoes(), "a cloaked landing is not heard");
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        host.level().gameEvent(player, GameEvent.HIT_GROUND, player.position());
        assertEquals(1, echoes());
        shrike.discard();

        ItemStack greaves = hold(ModItems.HEAT_GLAND_GREAVES.get(), EquipmentSlot.LEGS);
        // Places lava in the player's block. The greaves then grant fire resistance, put out the
        // fire and set vertical motion to 0.12 while charge lasts.
        host.level().setBlock(new BlockPos(30, 64, 30), Blocks.LAVA.defaultBlockState(), Block.UPDATE_ALL);
        player.teleportTo(30.5, 64, 30.5);
        player.igniteForSeconds(5);
        host.tick(1);
        assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE) && !player.isOnFire());
        assertEquals(0.12, player.getDeltaMovement().y, 1e-9, "held up");
        // After GREAVES_LAVA_TICKS more ticks the charge is spent and the greaves go on cooldown.
        // With motion zeroed, a further tick adds no lift.
        host.tick(GearRules.GREAVES_LAVA_TICKS);
        assertTrue(player.getCooldowns().isOnCooldown(greaves), "the charge ran out");
        player.setDeltaMovement(0, 0, 0);
        host.tick(1);
        assertEquals(0.0, player.getDeltaMovement().y, "no more lift");
        // Removes the lava so it does not affect later tests.
        host.level().setBlock(new BlockPos(30, 64, 30), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);

        hold(ModItems.GRAVITON_BOOTS.get(), EquipmentSlot.FEET);
        // Reads base values before the boots act. After five ticks gravity is halved and safe fall
        // distance rises by 4. Sneaking restores full gravity.
        double gravity = player.getAttributeValue(Attributes.GRAVITY);
        double safeFall = player.getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        host.tick(5);
        assertEquals(gravity / 2, player.getAttributeValue(Attributes.GRAVITY), 1e-9);
        assertEquals(safeFall + 4, player.getAttributeValue(Attributes.SAFE_FALL_DISTANCE), 1e-9);
        player.setShiftKeyDown(true);
        host.tick(5);
        player.setShiftKeyDown(false);
        assertEquals(gravity, player.getAttributeValue(Attributes.GRAVITY), 1e-9, "sneaking drops at full weight");
    }

    @Test
    void usedGearBlinksQuenchesAndCallsPets() {
        // From z 0.5 the blink lands at z 8.5, 8 blocks along the look. The second use is cooling
        // down and leaves z unchanged.
        ItemStack charm = new ItemStack(ModItems.BLINK_CHARM.get());
        use(charm);
        assertEquals(8.5, player.getZ(), 1e-9, "blinked along the look");
        use(charm);
        assertEquals(8.5, player.getZ(), 1e-9, "cooling down");

        // Drinking the rime flask while burning gives fire resistance and puts the fire out.
        player.igniteForSeconds(5);
        use(new ItemStack(ModItems.RIME_FLASK.get()));
        assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE) && !player.isOnFire());

        StrataHound idle = tame(spawn(host, ModEntities.STRATA_HOUND.get(), 20.5, -20.5), player, Items.BONE);
        StrataHound sitting = tame(spawn(host, ModEntities.STRATA_HOUND.get(), -20.5, -20.5), player, Items.BONE);
        // Interacts with the second hound before the whistle. The reply counts one creature: the
        // idle hound ends within 3 blocks while the other stays over 20 away.
        player.interactOn(sitting, InteractionHand.MAIN_HAND);
        // Drains the interaction's output so the whistle's reply is read alone.
        host.tick(0);
        assertTrue(use(new ItemStack(ModItems.RESONANT_WHISTLE.get())).contains("[actionbar] Called 1 creatures to you."));
        assertTrue(idle.distanceTo(player) < 3);
        assertTrue(sitting.distanceTo(player) > 20);
    }
}
