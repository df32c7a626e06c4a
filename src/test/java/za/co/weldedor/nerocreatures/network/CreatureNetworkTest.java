/*
 * A Forge host is booted once. The tests send CreatureActionPayload messages as the client and run
 * ticks, then read the menu lines the host reports or the creature's state afterwards. This covers
 * the action guard (ownership, known action id, reach and rate), unsaddling, and sit and follow
 * orders for pets. The last test round-trips BestiaryWire var-ints and length-capped species
 * strings through a Netty buffer and feeds it malformed bytes.
 */
package za.co.weldedor.nerocreatures.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.Host;
import za.co.weldedor.nerocreatures.entity.Spawns;
import za.co.weldedor.nerocreatures.entity.mars.StrataHound;
import za.co.weldedor.nerocreatures.entity.mount.MountCreature;
import za.co.weldedor.nerocreatures.entity.tame.PetCommand;
import za.co.weldedor.nerocreatures.registry.ModEntities;
import za.co.weldedor.nerocreatures.registry.ModItems;

/** The creature action packet and its guard, pet orders, and the bestiary wire format, on Forge. */
class CreatureNetworkTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = Spawns.boot("forge");
    }

    /**
     * Spawns a dune loper at x, tames it with beetroot and freezes it. The player then
     * right-clicks it with a creature saddle and next with a chest, so it ends saddled and
     * carrying panniers.
     */
    private static MountCreature mount(double x) {
        MountCreature loper = Spawns.tame(host, Spawns.mob(host, ModEntities.DUNE_LOPER.get(), x, 64, 0.5), Items.BEETROOT);
        loper.setNoAi(true);
        for (ItemStack gear : List.of(new ItemStack(ModItems.CREATURE_SADDLE.get()), new ItemStack(Items.CHEST))) {
            host.player().setItemInHand(InteractionHand.MAIN_HAND, gear);
            host.player().interactOn(loper, InteractionHand.MAIN_HAND);
        }
        return loper;
    }

    /**
     * Counts how many menus titled "Dune Loper" were opened in the given tick output.
     */
    private static long menus(List<String> sent) {
        return sent.stream().filter(line -> line.equals("[menu] Dune Loper")).count();
    }

    @Test
    void mountActionsRunOnlyForTheOwnerInReachAndWithinTheRate() {
        MountCreature mine = mount(3.5);
        assertTrue(mine.hasPanniers());
        MountCreature theirs = mount(-3.5);
        theirs.tame(new ServerPlayer(host.level(), "Other"));
        host.tick(20);
        // A mount tamed by someone else and an unknown action id 99 both open nothing.
        CreatureActionPayload.send(theirs.getId(), CreatureActions.MOUNT_OPEN_PANNIERS);
        CreatureActionPayload.send(mine.getId(), 99);
        assertEquals(0, menus(host.tick(1)));
        // Moved to x 9.5, the player's own mount is beyond reach, so the same action is refused.
        mine.snapTo(9.5, 64, 0.5, 0F, 0F);
        CreatureActionPayload.send(mine.getId(), CreatureActions.MOUNT_OPEN_PANNIERS);
        assertEquals(0, menus(host.tick(1)));
        mine.snapTo(3.5, 64, 0.5, 0F, 0F);
        host.tick(20);
        // Of 25 identical sends processed in one tick, only 20 open the menu; the rest are held
        // back by the rate guard.
        for (int i = 0; i < 25; i++) CreatureActionPayload.send(mine.getId(), CreatureActions.MOUNT_OPEN_PANNIERS);
        assertEquals(20, menus(host.tick(1)));

        host.tick(20);
        // Unsaddling clears both the saddle and the panniers. The saddle and the chest both land
        // as item entities within 3 blocks of the mount.
        CreatureActionPayload.send(mine.getId(), CreatureActions.MOUNT_UNSADDLE);
        host.tick(1);
        assertFalse(mine.isCreatureSaddled());
        assertFalse(mine.hasPanniers());
        List<ItemEntity> drops = host.level().getEntitiesOfClass(ItemEntity.class, mine.getBoundingBox().inflate(3));
        assertTrue(drops.stream().anyMatch(d -> d.getItem().is(ModItems.CREATURE_SADDLE.get())));
        assertTrue(drops.stream().anyMatch(d -> d.getItem().is(Items.CHEST)));
    }

    @Test
    void petOrdersFromTheClientSitAndFollow() {
        // The hound is tamed with a bone, and each order takes effect after one tick.
        StrataHound hound = Spawns.tame(host, Spawns.mob(host, ModEntities.STRATA_HOUND.get(), 0.5, 64, 3.5), Items.BONE);
        CreatureActionPayload.send(hound.getId(), CreatureActions.PET_SIT);
        host.tick(1);
        assertEquals(PetCommand.SIT, hound.command());
        CreatureActionPayload.send(hound.getId(), CreatureActions.PET_FOLLOW);
        host.tick(1);
        assertEquals(PetCommand.FOLLOW, hound.command());
    }

    @Test
    void wireCarriesVarIntsAndCappedSpeciesAndRefusesBadBytes() {
        ByteBuf buf = Unpooled.buffer();
        for (int value : new int[] {0, 127, 128, -1, Integer.MAX_VALUE}) BestiaryWire.writeVarInt(buf, value);
        // 0 and 127 fit in one byte and 128 needs two. -1 and Integer.MAX_VALUE each take the
        // five-byte maximum, since negatives are written as their full 32 bits.
        assertEquals(1 + 1 + 2 + 5 + 5, buf.readableBytes());
        for (int value : new int[] {0, 127, 128, -1, Integer.MAX_VALUE}) assertEquals(value, BestiaryWire.readVarInt(buf));

        // Each "é" is two UTF-8 bytes, so 16 of them make 32 bytes, which is accepted. One more
        // character is rejected.
        String longest = "é".repeat(16);
        BestiaryWire.writeSpecies(buf, longest);
        BestiaryWire.writeSpecies(buf, "");
        assertEquals(longest, BestiaryWire.readSpecies(buf));
        assertEquals("", BestiaryWire.readSpecies(buf));
        assertThrows(EncoderException.class, () -> BestiaryWire.writeSpecies(buf, longest + "a"));
        assertThrows(EncoderException.class, () -> BestiaryWire.writeSpecies(buf, null));
        // Both strings were read back and the refused writes left no bytes behind.
        assertEquals(0, buf.readableBytes());

        // A lone 0x80 continuation byte runs out of input, and six bytes exceed the five-byte
        // var-int limit.
        assertThrows(DecoderException.class, () -> BestiaryWire.readVarInt(Unpooled.wrappedBuffer(new byte[] {(byte) 0x80})));
        assertThrows(DecoderException.class, () -> BestiaryWire.readVarInt(Unpooled.wrappedBuffer(new byte[] {-1, -1, -1, -1, -1, 1})));
        // A declared length of 33 is refused before reading. A length of 3 with one byte present
        // is short, and 0xC3 alone is an incomplete two-byte UTF-8 sequence.
        assertThrows(DecoderException.class, () -> BestiaryWire.readSpecies(Unpooled.wrappedBuffer(new byte[] {33})));
        assertThrows(DecoderException.class, () -> BestiaryWire.readSpecies(Unpooled.wrappedBuffer(new byte[] {3, 'a'})));
        assertThrows(DecoderException.class, () -> BestiaryWire.readSpecies(Unpooled.wrappedBuffer(new byte[] {1, (byte) 0xC3})));
    }
}
