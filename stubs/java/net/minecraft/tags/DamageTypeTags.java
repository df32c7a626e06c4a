/* Stand-in for net.minecraft.tags.DamageTypeTags: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY =
            TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace("bypasses_invulnerability"));
}
