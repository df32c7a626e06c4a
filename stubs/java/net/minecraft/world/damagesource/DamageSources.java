/* Stand-in for net.minecraft.world.damagesource.DamageSources: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/** A level's factory of damage sources; types are keyed by their vanilla ids, so damage type tags apply. */
public class DamageSources {
    /**
     * Made here with fixed message ids; vanilla takes these types from the level's damage type
     * registry.
     */
    private final Holder<DamageType> mobAttack = type("mob_attack", "mob");
    private final Holder<DamageType> playerAttack = type("player_attack", "player");
    private final Holder<DamageType> thorns = type("thorns", "thorns");
    private final Holder<DamageType> arrow = type("arrow", "arrow");

    private static Holder<DamageType> type(String id, String msgId) {
        return new Holder.Reference<>(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(id)), new DamageType(msgId));
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(mobAttack, mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(playerAttack, player, player);
    }

    public DamageSource thorns(Entity source) {
        return new DamageSource(thorns, source, source);
    }

    public DamageSource arrow(AbstractArrow arrow, Entity owner) {
        return new DamageSource(this.arrow, arrow, owner);
    }
}
