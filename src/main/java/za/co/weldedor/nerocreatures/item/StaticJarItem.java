/*
 * Defines the throwable static jar. On the server, a use throws it through StaticJarBurst, starts
 * the item cooldown and takes one jar from the held stack.
 */
package za.co.weldedor.nerocreatures.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import za.co.weldedor.nerocreatures.entity.wrecks.StaticJarBurst;
import za.co.weldedor.nerocreatures.entity.wrecks.SwarmRules;

/**
 * A jar of captured static. Using it throws the jar along the player's look; it bursts where it
 * lands (see {@link StaticJarBurst}).
 */
public class StaticJarItem extends Item {

    public StaticJarItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack jar = player.getItemInHand(hand);
        // Only the server throws, sets the cooldown and consumes, so the burst happens once; the
        // client reaches the same SUCCESS result without acting.
        if (level instanceof ServerLevel server) {
            StaticJarBurst.throwFrom(server, player);
            // The cooldown is set on the jar's item, so every jar stack is blocked for
            // SwarmRules.JAR_COOLDOWN_TICKS, not just this one.
            player.getCooldowns().addCooldown(jar, SwarmRules.JAR_COOLDOWN_TICKS);
            // A creative player keeps the jar.
            jar.consume(1, player);
        }
        // SUCCESS is returned on both sides, whether or not this side did the throw.
        return InteractionResult.SUCCESS;
    }
}
