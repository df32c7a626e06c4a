/* Stand-in for net.minecraft.world.entity.player.Player: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A player: inventory (whose selected slot is the main hand), abilities, item cooldowns, experience, the
 * open menu and everything sent to it ({@link #sent}, in order, for the host to print).
 */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public AbstractContainerMenu containerMenu;
    private int containerCounter;
    public int totalExperience;
    /** Host side: what this player was sent, in order. */
    public final List<Sent> sent = new ArrayList<>();

    /** One thing sent to the player: {@code channel} is "chat", "actionbar" or "menu". */
    public record Sent(String channel, Component text) { }

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // The UUID comes from the name alone, so two players with one name share it, unlike
        // Minecraft, which takes it from the player's profile.
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    public boolean mayBuild() {
        return abilities.mayBuild;
    }

    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) {
        // The position, face and stack are ignored, unlike Minecraft, which also lets an
        // adventure-mode player use an item whose can-place-on list names the block.
        return abilities.mayBuild;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return abilities.invulnerable || super.isInvulnerableTo(level, source);
    }

    /** The main hand is the selected inventory slot. */
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
        else super.setItemSlot(slot, stack);
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }

    /** A dead player is not removed: it waits to respawn (which the host does not do). */
    @Override
    protected void tickDeath() {
    }

    public void giveExperiencePoints(int points) {
        // Only the total is kept, unlike Minecraft, which also moves the level, the progress bar
        // and the score.
        totalExperience = Math.max(0, totalExperience + points);
    }

    /**
     * Uses {@code hand} on {@code entity} as the game does: the entity's own {@code interact} first; if that
     * does not take the action, the held item's {@code interactLivingEntity} on a living target.
     */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction() || stack.isEmpty() || !(entity instanceof LivingEntity living)) return result;
        result = stack.getItem().interactLivingEntity(stack, this, living, hand);
        if (stack.isEmpty()) setItemInHand(hand, ItemStack.EMPTY);
        return result;
    }

    /** Strikes {@code target}, as the game dispatches the player's hit: a player's attack with its attack damage. */
    public void attack(Entity target) {
        if (level() instanceof ServerLevel level) {
            // This is a bare hit with no critical, sweep, knockback, enchantment bonus or
            // attack-cooldown scaling, all of which Minecraft's attack applies.
            target.hurtServer(level, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }

    // --------------------------------------------------------- what the player is sent

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    /** A chat line, or with {@code overlay} the action bar line. */
    public void sendSystemMessage(Component message, boolean overlay) {
        sent.add(new Sent(overlay ? "actionbar" : "chat", message));
    }

    public void sendOverlayMessage(Component message) {
        sendSystemMessage(message, true);
    }

    /** Opens the provider's menu; it stays open while it is still valid for this player. */
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        int id = ++containerCounter;
        containerMenu = provider.createMenu(id, inventory, this);
        sent.add(new Sent("menu", provider.getDisplayName()));
        return OptionalInt.of(id);
    }

    public void closeContainer() {
        containerMenu = null;
    }
}
