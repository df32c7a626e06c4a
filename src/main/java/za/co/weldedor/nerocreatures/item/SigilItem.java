/*
 * Describes the boss sigil item. Each SigilItem instance is fixed to one Kind. A Kind ties a boss
 * name to an apex altar glow and to a Summoner, which is a static summon method on the boss class.
 * Identifiers and item paths are built from the boss name in the nerocreatures namespace. forGlow
 * maps an altar glow back to its Kind.
 */
package za.co.weldedor.nerocreatures.item;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

import za.co.weldedor.nerocreatures.block.ApexAltarBlock;
import za.co.weldedor.nerocreatures.entity.boss.BloomSovereign;
import za.co.weldedor.nerocreatures.entity.boss.CinderTyrant;
import za.co.weldedor.nerocreatures.entity.boss.FacetColossus;
import za.co.weldedor.nerocreatures.entity.boss.NeroBossEntity;
import za.co.weldedor.nerocreatures.entity.boss.RimeMatriarch;

/**
 * A boss sigil: each kind pairs a boss with an apex altar glow and the
 * summoner that brings the boss in.
 */
public class SigilItem extends Item {

    /**
     * The owner may be null. The result is an Optional, so a caller must handle a summon that
     * produces no boss.
     */
    @FunctionalInterface
    public interface Summoner {
        /** Summons the boss at a position, optionally for an owner. */
        Optional<NeroBossEntity> summon(ServerLevel level, BlockPos pos, @Nullable UUID owner);
    }

    /**
     * The boss string drives both names: "cinder_tyrant" gives bossId nerocreatures:cinder_tyrant
     * and item path cinder_tyrant_sigil.
     */
    public enum Kind {
        CINDER_TYRANT("cinder_tyrant", ApexAltarBlock.Sigil.CINDARA, CinderTyrant::summon),
        RIME_MATRIARCH("rime_matriarch", ApexAltarBlock.Sigil.GLACIRA, RimeMatriarch::summon),
        BLOOM_SOVEREIGN("bloom_sovereign", ApexAltarBlock.Sigil.GREENXERTZ, BloomSovereign::summon),
        FACET_COLOSSUS("facet_colossus", ApexAltarBlock.Sigil.NYXARA, FacetColossus::summon);

        private final String boss;
        private final ApexAltarBlock.Sigil glow;
        private final Summoner summoner;

        Kind(String boss, ApexAltarBlock.Sigil glow, Summoner summoner) {
            this.boss = boss;
            this.glow = glow;
            this.summoner = summoner;
        }

        public Identifier bossId() { return id(boss); }
        public String itemPath() { return boss + "_sigil"; }
        public ApexAltarBlock.Sigil glow() { return glow; }
        public Summoner summoner() { return summoner; }

        @Nullable
        public static Kind forGlow(ApexAltarBlock.Sigil glow) {
            // The scan runs in declaration order and compares by identity. If two kinds shared a
            // glow, only the earlier one would be found.
            for (Kind kind : values()) {
                if (kind.glow == glow) return kind;
            }
            // Reached when no kind uses this glow, so callers must null-check.
            return null;
        }
    }

    /**
     * Set once in the constructor and never changed.
     */
    private final Kind kind;

    public SigilItem(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("nerocreatures", path);
    }
}
