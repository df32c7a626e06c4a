/*
 * Creates one RegistrationProvider for sound events under the "nerocreatures" namespace and
 * registers every sound through CreatureSound.register, keeping each result in a public constant.
 * All of this happens in the static initializer, in declaration order, the first time the class is
 * initialized, and init() can force that moment. Each call passes the shared provider, a name made
 * of a subject and a cue joined by one dot, one integer and two floats. The two floats repeat by
 * cue kind, so creature cues of the same kind differ only in the integer, while item and block
 * cues use their own float pairs.
 */
package za.co.weldedor.nerocreatures.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

import za.co.weldedor.nerocreatures.sound.CreatureSound;
import za.co.weldedor.nerolandcore.registry.RegistrationProvider;

/** Deferred registry for every creature, item and block sound. */
public final class ModSounds {
    /**
     * This must stay the first static field. Java runs static initializers in textual order, so
     * every register call below reads SOUNDS after it has been assigned. A field declared above
     * this one could not name SOUNDS directly, because Java rejects that forward reference.
     * Reaching it there as ModSounds.SOUNDS would yield null. Every constant in the class is
     * registered through this one provider, so all of them share the namespace string passed here.
     */
    public static final RegistrationProvider<SoundEvent> SOUNDS = RegistrationProvider.get(Registries.SOUND_EVENT, "nerocreatures");

    // Creature sounds: ambient, hurt, death and per-creature ability cues.
    public static final CreatureSound LUMEN_MOTH_AMBIENT        = CreatureSound.register(SOUNDS, "lumen_moth.ambient",        16, 0.9F, 1.1F);
    /**
     * Lumen moth cues all take 16. Their float pairs set the pattern every creature below keeps:
     * ambient 0.9F and 1.1F, hurt 0.9F and 1.15F, death 0.92F and 1.05F, and each ability cue
     * 0.95F and 1.05F. A new creature that matches the rest copies these four pairs and chooses
     * only the integer.
     */
    public static final CreatureSound LUMEN_MOTH_HURT           = CreatureSound.register(SOUNDS, "lumen_moth.hurt",           16, 0.9F, 1.15F);
    public static final CreatureSound LUMEN_MOTH_DEATH          = CreatureSound.register(SOUNDS, "lumen_moth.death",          16, 0.92F, 1.05F);
    public static final CreatureSound LUMEN_MOTH_PULSE          = CreatureSound.register(SOUNDS, "lumen_moth.pulse",          16, 0.95F, 1.05F);

    /**
     * The echo shrike passes 16 to each cue except the screech, which takes 24. Listen is a second
     * ability cue, so the shrike has five constants instead of four.
     */
    public static final CreatureSound ECHO_SHRIKE_AMBIENT       = CreatureSound.register(SOUNDS, "echo_shrike.ambient",       16, 0.9F, 1.1F);
    public static final CreatureSound ECHO_SHRIKE_HURT          = CreatureSound.register(SOUNDS, "echo_shrike.hurt",          16, 0.9F, 1.15F);
    public static final CreatureSound ECHO_SHRIKE_DEATH         = CreatureSound.register(SOUNDS, "echo_shrike.death",         16, 0.92F, 1.05F);
    public static final CreatureSound ECHO_SHRIKE_SCREECH       = CreatureSound.register(SOUNDS, "echo_shrike.screech",       24, 0.95F, 1.05F);
    public static final CreatureSound ECHO_SHRIKE_LISTEN        = CreatureSound.register(SOUNDS, "echo_shrike.listen",        16, 0.95F, 1.05F);

    /**
     * Lode tortoise cues all take 16. Its graze cue has the same name tail and arguments as the
     * mossback's graze further down. Only the prefix keeps the two registered names distinct.
     */
    public static final CreatureSound LODE_TORTOISE_AMBIENT     = CreatureSound.register(SOUNDS, "lode_tortoise.ambient",     16, 0.9F, 1.1F);
    public static final CreatureSound LODE_TORTOISE_HURT        = CreatureSound.register(SOUNDS, "lode_tortoise.hurt",        16, 0.9F, 1.15F);
    public static final CreatureSound LODE_TORTOISE_DEATH       = CreatureSound.register(SOUNDS, "lode_tortoise.death",       16, 0.92F, 1.05F);
    public static final CreatureSound LODE_TORTOISE_GRAZE       = CreatureSound.register(SOUNDS, "lode_tortoise.graze",       16, 0.95F, 1.05F);

    /**
     * The lunar stalker's howl takes 32, twice the 16 used by its ambient, hurt and death cues.
     */
    public static final CreatureSound LUNAR_STALKER_AMBIENT     = CreatureSound.register(SOUNDS, "lunar_stalker.ambient",     16, 0.9F, 1.1F);
    public static final CreatureSound LUNAR_STALKER_HURT        = CreatureSound.register(SOUNDS, "lunar_stalker.hurt",        16, 0.9F, 1.15F);
    public static final CreatureSound LUNAR_STALKER_DEATH       = CreatureSound.register(SOUNDS, "lunar_stalker.death",       16, 0.92F, 1.05F);
    public static final CreatureSound LUNAR_STALKER_HOWL        = CreatureSound.register(SOUNDS, "lunar_stalker.howl",        32, 0.95F, 1.05F);

    /**
     * All four dune loper cues take 24. Its basic cues therefore sit above the 16 that most
     * creatures here use, and its leap does not raise the value further.
     */
    public static final CreatureSound DUNE_LOPER_AMBIENT        = CreatureSound.register(SOUNDS, "dune_loper.ambient",        24, 0.9F, 1.1F);
    public static final CreatureSound DUNE_LOPER_HURT           = CreatureSound.register(SOUNDS, "dune_loper.hurt",           24, 0.9F, 1.15F);
    public static final CreatureSound DUNE_LOPER_DEATH          = CreatureSound.register(SOUNDS, "dune_loper.death",          24, 0.92F, 1.05F);
    public static final CreatureSound DUNE_LOPER_LEAP           = CreatureSound.register(SOUNDS, "dune_loper.leap",           24, 0.95F, 1.05F);

    /**
     * Strata hound cues take 16 throughout. It has two ability cues, sniff and point, registered
     * one after the other with identical arguments.
     */
    public static final CreatureSound STRATA_HOUND_AMBIENT      = CreatureSound.register(SOUNDS, "strata_hound.ambient",      16, 0.9F, 1.1F);
    public static final CreatureSound STRATA_HOUND_HURT         = CreatureSound.register(SOUNDS, "strata_hound.hurt",         16, 0.9F, 1.15F);
    public static final CreatureSound STRATA_HOUND_DEATH        = CreatureSound.register(SOUNDS, "strata_hound.death",        16, 0.92F, 1.05F);
    public static final CreatureSound STRATA_HOUND_SNIFF        = CreatureSound.register(SOUNDS, "strata_hound.sniff",        16, 0.95F, 1.05F);
    public static final CreatureSound STRATA_HOUND_POINT        = CreatureSound.register(SOUNDS, "strata_hound.point",        16, 0.95F, 1.05F);

    /**
     * The dust devil's basic cues take 16, and both of its abilities, whirl and throw, take 24.
     */
    public static final CreatureSound DUST_DEVIL_AMBIENT        = CreatureSound.register(SOUNDS, "dust_devil.ambient",        16, 0.9F, 1.1F);
    public static final CreatureSound DUST_DEVIL_HURT           = CreatureSound.register(SOUNDS, "dust_devil.hurt",           16, 0.9F, 1.15F);
    public static final CreatureSound DUST_DEVIL_DEATH          = CreatureSound.register(SOUNDS, "dust_devil.death",          16, 0.92F, 1.05F);
    public static final CreatureSound DUST_DEVIL_WHIRL          = CreatureSound.register(SOUNDS, "dust_devil.whirl",          24, 0.95F, 1.05F);
    public static final CreatureSound DUST_DEVIL_THROW          = CreatureSound.register(SOUNDS, "dust_devil.throw",          24, 0.95F, 1.05F);

    /**
     * The slag beetle registers three ability cues: eat, digest and cough. All three use 16, the
     * same integer as its basic cues, so only the names separate them.
     */
    public static final CreatureSound SLAG_BEETLE_AMBIENT       = CreatureSound.register(SOUNDS, "slag_beetle.ambient",       16, 0.9F, 1.1F);
    public static final CreatureSound SLAG_BEETLE_HURT          = CreatureSound.register(SOUNDS, "slag_beetle.hurt",          16, 0.9F, 1.15F);
    public static final CreatureSound SLAG_BEETLE_DEATH         = CreatureSound.register(SOUNDS, "slag_beetle.death",         16, 0.92F, 1.05F);
    public static final CreatureSound SLAG_BEETLE_EAT           = CreatureSound.register(SOUNDS, "slag_beetle.eat",           16, 0.95F, 1.05F);
    public static final CreatureSound SLAG_BEETLE_DIGEST        = CreatureSound.register(SOUNDS, "slag_beetle.digest",        16, 0.95F, 1.05F);
    public static final CreatureSound SLAG_BEETLE_COUGH         = CreatureSound.register(SOUNDS, "slag_beetle.cough",         16, 0.95F, 1.05F);

    /**
     * The magma wader uses 24 for its basic cues and for the slag cue, but slag_land drops to 16.
     * That makes slag_land the only ability cue in the file whose integer is lower than its
     * creature's basic cues.
     */
    public static final CreatureSound MAGMA_WADER_AMBIENT       = CreatureSound.register(SOUNDS, "magma_wader.ambient",       24, 0.9F, 1.1F);
    public static final CreatureSound MAGMA_WADER_HURT          = CreatureSound.register(SOUNDS, "magma_wader.hurt",          24, 0.9F, 1.15F);
    public static final CreatureSound MAGMA_WADER_DEATH         = CreatureSound.register(SOUNDS, "magma_wader.death",         24, 0.92F, 1.05F);
    public static final CreatureSound MAGMA_WADER_SLAG          = CreatureSound.register(SOUNDS, "magma_wader.slag",          24, 0.95F, 1.05F);
    public static final CreatureSound MAGMA_WADER_SLAG_LAND     = CreatureSound.register(SOUNDS, "magma_wader.slag_land",     16, 0.95F, 1.05F);

    /**
     * The cinder tyrant's basic cues and its slam take 32, and its phase and summon take 48. The
     * rime matriarch, bloom sovereign and facet colossus use the same 32-and-48 split. Each of
     * those four creatures registers both a phase and a summon cue.
     */
    public static final CreatureSound CINDER_TYRANT_AMBIENT     = CreatureSound.register(SOUNDS, "cinder_tyrant.ambient",     32, 0.9F, 1.1F);
    public static final CreatureSound CINDER_TYRANT_HURT        = CreatureSound.register(SOUNDS, "cinder_tyrant.hurt",        32, 0.9F, 1.15F);
    public static final CreatureSound CINDER_TYRANT_DEATH       = CreatureSound.register(SOUNDS, "cinder_tyrant.death",       32, 0.92F, 1.05F);
    public static final CreatureSound CINDER_TYRANT_SLAM        = CreatureSound.register(SOUNDS, "cinder_tyrant.slam",        32, 0.95F, 1.05F);
    public static final CreatureSound CINDER_TYRANT_PHASE       = CreatureSound.register(SOUNDS, "cinder_tyrant.phase",       48, 0.95F, 1.05F);
    public static final CreatureSound CINDER_TYRANT_SUMMON      = CreatureSound.register(SOUNDS, "cinder_tyrant.summon",      48, 0.95F, 1.05F);

    /**
     * Rime yak cues take 16 throughout, and shiver is its only ability cue.
     */
    public static final CreatureSound RIME_YAK_AMBIENT          = CreatureSound.register(SOUNDS, "rime_yak.ambient",          16, 0.9F, 1.1F);
    public static final CreatureSound RIME_YAK_HURT             = CreatureSound.register(SOUNDS, "rime_yak.hurt",             16, 0.9F, 1.15F);
    public static final CreatureSound RIME_YAK_DEATH            = CreatureSound.register(SOUNDS, "rime_yak.death",            16, 0.92F, 1.05F);
    public static final CreatureSound RIME_YAK_SHIVER           = CreatureSound.register(SOUNDS, "rime_yak.shiver",           16, 0.95F, 1.05F);

    /**
     * The frost lurker's basic cues take 16, and its erupt cue rises to 24.
     */
    public static final CreatureSound FROST_LURKER_AMBIENT      = CreatureSound.register(SOUNDS, "frost_lurker.ambient",      16, 0.9F, 1.1F);
    public static final CreatureSound FROST_LURKER_HURT         = CreatureSound.register(SOUNDS, "frost_lurker.hurt",         16, 0.9F, 1.15F);
    public static final CreatureSound FROST_LURKER_DEATH        = CreatureSound.register(SOUNDS, "frost_lurker.death",        16, 0.92F, 1.05F);
    public static final CreatureSound FROST_LURKER_ERUPT        = CreatureSound.register(SOUNDS, "frost_lurker.erupt",        24, 0.95F, 1.05F);

    /**
     * Glacite wisp cues all take 16, and cushion is its only ability cue.
     */
    public static final CreatureSound GLACITE_WISP_AMBIENT      = CreatureSound.register(SOUNDS, "glacite_wisp.ambient",      16, 0.9F, 1.1F);
    public static final CreatureSound GLACITE_WISP_HURT         = CreatureSound.register(SOUNDS, "glacite_wisp.hurt",         16, 0.9F, 1.15F);
    public static final CreatureSound GLACITE_WISP_DEATH        = CreatureSound.register(SOUNDS, "glacite_wisp.death",        16, 0.92F, 1.05F);
    public static final CreatureSound GLACITE_WISP_CUSHION      = CreatureSound.register(SOUNDS, "glacite_wisp.cushion",      16, 0.95F, 1.05F);

    /**
     * The rime matriarch has four ability cues, the most any creature here registers, a count
     * shared with the bloom sovereign and the facet colossus. Its beam and freeze cues stay at 32
     * with its basic cues, while phase and summon take 48.
     */
    public static final CreatureSound RIME_MATRIARCH_AMBIENT    = CreatureSound.register(SOUNDS, "rime_matriarch.ambient",    32, 0.9F, 1.1F);
    public static final CreatureSound RIME_MATRIARCH_HURT       = CreatureSound.register(SOUNDS, "rime_matriarch.hurt",       32, 0.9F, 1.15F);
    public static final CreatureSound RIME_MATRIARCH_DEATH      = CreatureSound.register(SOUNDS, "rime_matriarch.death",      32, 0.92F, 1.05F);
    public static final CreatureSound RIME_MATRIARCH_BEAM       = CreatureSound.register(SOUNDS, "rime_matriarch.beam",       32, 0.95F, 1.05F);
    public static final CreatureSound RIME_MATRIARCH_FREEZE     = CreatureSound.register(SOUNDS, "rime_matriarch.freeze",     32, 0.95F, 1.05F);
    public static final CreatureSound RIME_MATRIARCH_PHASE      = CreatureSound.register(SOUNDS, "rime_matriarch.phase",      48, 0.95F, 1.05F);
    public static final CreatureSound RIME_MATRIARCH_SUMMON     = CreatureSound.register(SOUNDS, "rime_matriarch.summon",     48, 0.95F, 1.05F);

    /**
     * Spore drifter cues all take 16, and puff is its only ability cue.
     */
    public static final CreatureSound SPORE_DRIFTER_AMBIENT     = CreatureSound.register(SOUNDS, "spore_drifter.ambient",     16, 0.9F, 1.1F);
    public static final CreatureSound SPORE_DRIFTER_HURT        = CreatureSound.register(SOUNDS, "spore_drifter.hurt",        16, 0.9F, 1.15F);
    public static final CreatureSound SPORE_DRIFTER_DEATH       = CreatureSound.register(SOUNDS, "spore_drifter.death",       16, 0.92F, 1.05F);
    public static final CreatureSound SPORE_DRIFTER_PUFF        = CreatureSound.register(SOUNDS, "spore_drifter.puff",        16, 0.95F, 1.05F);

    /**
     * The bloom host's basic cues take 16, and its raise cue takes 24.
     */
    public static final CreatureSound BLOOM_HOST_AMBIENT        = CreatureSound.register(SOUNDS, "bloom_host.ambient",        16, 0.9F, 1.1F);
    public static final CreatureSound BLOOM_HOST_HURT           = CreatureSound.register(SOUNDS, "bloom_host.hurt",           16, 0.9F, 1.15F);
    public static final CreatureSound BLOOM_HOST_DEATH          = CreatureSound.register(SOUNDS, "bloom_host.death",          16, 0.92F, 1.05F);
    public static final CreatureSound BLOOM_HOST_RAISE          = CreatureSound.register(SOUNDS, "bloom_host.raise",          24, 0.95F, 1.05F);

    /**
     * Mossback cues take 16. Its graze cue repeats the lode tortoise's graze arguments exactly,
     * and the prefix alone keeps the two names apart.
     */
    public static final CreatureSound MOSSBACK_AMBIENT          = CreatureSound.register(SOUNDS, "mossback.ambient",          16, 0.9F, 1.1F);
    public static final CreatureSound MOSSBACK_HURT             = CreatureSound.register(SOUNDS, "mossback.hurt",             16, 0.9F, 1.15F);
    public static final CreatureSound MOSSBACK_DEATH            = CreatureSound.register(SOUNDS, "mossback.death",            16, 0.92F, 1.05F);
    public static final CreatureSound MOSSBACK_GRAZE            = CreatureSound.register(SOUNDS, "mossback.graze",            16, 0.95F, 1.05F);

    /**
     * The xertz forager's cues, including dig, all take 16.
     */
    public static final CreatureSound XERTZ_FORAGER_AMBIENT     = CreatureSound.register(SOUNDS, "xertz_forager.ambient",     16, 0.9F, 1.1F);
    public static final CreatureSound XERTZ_FORAGER_HURT        = CreatureSound.register(SOUNDS, "xertz_forager.hurt",        16, 0.9F, 1.15F);
    public static final CreatureSound XERTZ_FORAGER_DEATH       = CreatureSound.register(SOUNDS, "xertz_forager.death",       16, 0.92F, 1.05F);
    public static final CreatureSound XERTZ_FORAGER_DIG         = CreatureSound.register(SOUNDS, "xertz_forager.dig",         16, 0.95F, 1.05F);

    /**
     * The drift leviathan's basic cues take 32, and its song takes 64, the largest integer passed
     * anywhere in this class. Among the creatures whose basic cues take 32, it is the only one
     * without phase and summon cues.
     */
    public static final CreatureSound DRIFT_LEVIATHAN_AMBIENT   = CreatureSound.register(SOUNDS, "drift_leviathan.ambient",   32, 0.9F, 1.1F);
    public static final CreatureSound DRIFT_LEVIATHAN_HURT      = CreatureSound.register(SOUNDS, "drift_leviathan.hurt",      32, 0.9F, 1.15F);
    public static final CreatureSound DRIFT_LEVIATHAN_DEATH     = CreatureSound.register(SOUNDS, "drift_leviathan.death",     32, 0.92F, 1.05F);
    public static final CreatureSound DRIFT_LEVIATHAN_SONG      = CreatureSound.register(SOUNDS, "drift_leviathan.song",      64, 0.95F, 1.05F);

    /**
     * The bloom sovereign's infect and heal cues stay at 32 with its basic cues, while phase and
     * summon take 48. This matches the split used by the other creatures that have four ability
     * cues.
     */
    public static final CreatureSound BLOOM_SOVEREIGN_AMBIENT   = CreatureSound.register(SOUNDS, "bloom_sovereign.ambient",   32, 0.9F, 1.1F);
    public static final CreatureSound BLOOM_SOVEREIGN_HURT      = CreatureSound.register(SOUNDS, "bloom_sovereign.hurt",      32, 0.9F, 1.15F);
    public static final CreatureSound BLOOM_SOVEREIGN_DEATH     = CreatureSound.register(SOUNDS, "bloom_sovereign.death",     32, 0.92F, 1.05F);
    public static final CreatureSound BLOOM_SOVEREIGN_INFECT    = CreatureSound.register(SOUNDS, "bloom_sovereign.infect",   32, 0.95F, 1.05F);
    public static final CreatureSound BLOOM_SOVEREIGN_HEAL      = CreatureSound.register(SOUNDS, "bloom_sovereign.heal",     32, 0.95F, 1.05F);
    public static final CreatureSound BLOOM_SOVEREIGN_PHASE     = CreatureSound.register(SOUNDS, "bloom_sovereign.phase",    48, 0.95F, 1.05F);
    public static final CreatureSound BLOOM_SOVEREIGN_SUMMON    = CreatureSound.register(SOUNDS, "bloom_sovereign.summon",   48, 0.95F, 1.05F);

    /**
     * The prism stag uses 16 for its basic cues and its shed cue, and 24 for its aura cue. The
     * shed tail appears again for the scrap hulk, with a different prefix and a different integer.
     */
    public static final CreatureSound PRISM_STAG_AMBIENT        = CreatureSound.register(SOUNDS, "prism_stag.ambient",        16, 0.9F, 1.1F);
    public static final CreatureSound PRISM_STAG_HURT           = CreatureSound.register(SOUNDS, "prism_stag.hurt",           16, 0.9F, 1.15F);
    public static final CreatureSound PRISM_STAG_DEATH          = CreatureSound.register(SOUNDS, "prism_stag.death",          16, 0.92F, 1.05F);
    public static final CreatureSound PRISM_STAG_SHED           = CreatureSound.register(SOUNDS, "prism_stag.shed",           16, 0.95F, 1.05F);
    public static final CreatureSound PRISM_STAG_AURA           = CreatureSound.register(SOUNDS, "prism_stag.aura",           24, 0.95F, 1.05F);

    /**
     * The shardback's basic cues take 16, and both deflect and charge take 24.
     */
    public static final CreatureSound SHARDBACK_AMBIENT         = CreatureSound.register(SOUNDS, "shardback.ambient",         16, 0.9F, 1.1F);
    public static final CreatureSound SHARDBACK_HURT            = CreatureSound.register(SOUNDS, "shardback.hurt",            16, 0.9F, 1.15F);
    public static final CreatureSound SHARDBACK_DEATH           = CreatureSound.register(SOUNDS, "shardback.death",           16, 0.92F, 1.05F);
    public static final CreatureSound SHARDBACK_DEFLECT         = CreatureSound.register(SOUNDS, "shardback.deflect",         24, 0.95F, 1.05F);
    public static final CreatureSound SHARDBACK_CHARGE          = CreatureSound.register(SOUNDS, "shardback.charge",          24, 0.95F, 1.05F);

    /**
     * All crystal golem cues take 24, including smash.
     */
    public static final CreatureSound CRYSTAL_GOLEM_AMBIENT     = CreatureSound.register(SOUNDS, "crystal_golem.ambient",     24, 0.9F, 1.1F);
    public static final CreatureSound CRYSTAL_GOLEM_HURT        = CreatureSound.register(SOUNDS, "crystal_golem.hurt",        24, 0.9F, 1.15F);
    public static final CreatureSound CRYSTAL_GOLEM_DEATH       = CreatureSound.register(SOUNDS, "crystal_golem.death",       24, 0.92F, 1.05F);
    public static final CreatureSound CRYSTAL_GOLEM_SMASH       = CreatureSound.register(SOUNDS, "crystal_golem.smash",       24, 0.95F, 1.05F);

    /**
     * The facet colossus keeps beam and rotate at 32 alongside its basic cues, and raises phase
     * and summon to 48, the same values the cinder tyrant uses.
     */
    public static final CreatureSound FACET_COLOSSUS_AMBIENT    = CreatureSound.register(SOUNDS, "facet_colossus.ambient",    32, 0.9F, 1.1F);
    public static final CreatureSound FACET_COLOSSUS_HURT       = CreatureSound.register(SOUNDS, "facet_colossus.hurt",       32, 0.9F, 1.15F);
    public static final CreatureSound FACET_COLOSSUS_DEATH      = CreatureSound.register(SOUNDS, "facet_colossus.death",      32, 0.92F, 1.05F);
    public static final CreatureSound FACET_COLOSSUS_BEAM       = CreatureSound.register(SOUNDS, "facet_colossus.beam",       32, 0.95F, 1.05F);
    public static final CreatureSound FACET_COLOSSUS_ROTATE     = CreatureSound.register(SOUNDS, "facet_colossus.rotate",     32, 0.95F, 1.05F);
    public static final CreatureSound FACET_COLOSSUS_PHASE      = CreatureSound.register(SOUNDS, "facet_colossus.phase",      48, 0.95F, 1.05F);
    public static final CreatureSound FACET_COLOSSUS_SUMMON     = CreatureSound.register(SOUNDS, "facet_colossus.summon",     48, 0.95F, 1.05F);

    /**
     * Magnet crab cues all take 16, with snap and magnet as two ability cues that have identical
     * arguments.
     */
    public static final CreatureSound MAGNET_CRAB_AMBIENT       = CreatureSound.register(SOUNDS, "magnet_crab.ambient",       16, 0.9F, 1.1F);
    public static final CreatureSound MAGNET_CRAB_HURT          = CreatureSound.register(SOUNDS, "magnet_crab.hurt",          16, 0.9F, 1.15F);
    public static final CreatureSound MAGNET_CRAB_DEATH         = CreatureSound.register(SOUNDS, "magnet_crab.death",         16, 0.92F, 1.05F);
    public static final CreatureSound MAGNET_CRAB_SNAP          = CreatureSound.register(SOUNDS, "magnet_crab.snap",          16, 0.95F, 1.05F);
    public static final CreatureSound MAGNET_CRAB_MAGNET        = CreatureSound.register(SOUNDS, "magnet_crab.magnet",        16, 0.95F, 1.05F);

    /**
     * Gravity leech cues all take 16. Latch and detach are registered as a separate pair with the
     * same arguments.
     */
    public static final CreatureSound GRAVITY_LEECH_AMBIENT     = CreatureSound.register(SOUNDS, "gravity_leech.ambient",     16, 0.9F, 1.1F);
    public static final CreatureSound GRAVITY_LEECH_HURT        = CreatureSound.register(SOUNDS, "gravity_leech.hurt",        16, 0.9F, 1.15F);
    public static final CreatureSound GRAVITY_LEECH_DEATH       = CreatureSound.register(SOUNDS, "gravity_leech.death",       16, 0.92F, 1.05F);
    public static final CreatureSound GRAVITY_LEECH_LATCH       = CreatureSound.register(SOUNDS, "gravity_leech.latch",       16, 0.95F, 1.05F);
    public static final CreatureSound GRAVITY_LEECH_DETACH      = CreatureSound.register(SOUNDS, "gravity_leech.detach",      16, 0.95F, 1.05F);

    /**
     * The asteroid worm's basic cues take 24, and its emerge cue takes 32.
     */
    public static final CreatureSound ASTEROID_WORM_AMBIENT     = CreatureSound.register(SOUNDS, "asteroid_worm.ambient",     24, 0.9F, 1.1F);
    public static final CreatureSound ASTEROID_WORM_HURT        = CreatureSound.register(SOUNDS, "asteroid_worm.hurt",        24, 0.9F, 1.15F);
    public static final CreatureSound ASTEROID_WORM_DEATH       = CreatureSound.register(SOUNDS, "asteroid_worm.death",       24, 0.92F, 1.05F);
    public static final CreatureSound ASTEROID_WORM_EMERGE      = CreatureSound.register(SOUNDS, "asteroid_worm.emerge",      32, 0.95F, 1.05F);

    /**
     * Cache mimic cues all take 16, and reveal is its only ability cue.
     */
    public static final CreatureSound CACHE_MIMIC_AMBIENT       = CreatureSound.register(SOUNDS, "cache_mimic.ambient",       16, 0.9F, 1.1F);
    public static final CreatureSound CACHE_MIMIC_HURT          = CreatureSound.register(SOUNDS, "cache_mimic.hurt",          16, 0.9F, 1.15F);
    public static final CreatureSound CACHE_MIMIC_DEATH         = CreatureSound.register(SOUNDS, "cache_mimic.death",         16, 0.92F, 1.05F);
    public static final CreatureSound CACHE_MIMIC_REVEAL        = CreatureSound.register(SOUNDS, "cache_mimic.reveal",        16, 0.95F, 1.05F);

    /**
     * Static swarm cues all take 16. Its prefix differs from the static_jar item cue further down,
     * so the two registered names do not collide.
     */
    public static final CreatureSound STATIC_SWARM_AMBIENT      = CreatureSound.register(SOUNDS, "static_swarm.ambient",      16, 0.9F, 1.1F);
    public static final CreatureSound STATIC_SWARM_HURT         = CreatureSound.register(SOUNDS, "static_swarm.hurt",         16, 0.9F, 1.15F);
    public static final CreatureSound STATIC_SWARM_DEATH        = CreatureSound.register(SOUNDS, "static_swarm.death",        16, 0.92F, 1.05F);
    public static final CreatureSound STATIC_SWARM_DRAIN        = CreatureSound.register(SOUNDS, "static_swarm.drain",        16, 0.95F, 1.05F);

    /**
     * The scrap hulk's basic cues take 24, and so do its sweep and shed cues. Assemble alone rises
     * to 32.
     */
    public static final CreatureSound SCRAP_HULK_AMBIENT        = CreatureSound.register(SOUNDS, "scrap_hulk.ambient",        24, 0.9F, 1.1F);
    public static final CreatureSound SCRAP_HULK_HURT           = CreatureSound.register(SOUNDS, "scrap_hulk.hurt",           24, 0.9F, 1.15F);
    public static final CreatureSound SCRAP_HULK_DEATH          = CreatureSound.register(SOUNDS, "scrap_hulk.death",          24, 0.92F, 1.05F);
    public static final CreatureSound SCRAP_HULK_ASSEMBLE       = CreatureSound.register(SOUNDS, "scrap_hulk.assemble",       32, 0.95F, 1.05F);
    public static final CreatureSound SCRAP_HULK_SWEEP          = CreatureSound.register(SOUNDS, "scrap_hulk.sweep",          24, 0.95F, 1.05F);
    public static final CreatureSound SCRAP_HULK_SHED           = CreatureSound.register(SOUNDS, "scrap_hulk.shed",           24, 0.95F, 1.05F);

    /**
     * Rogue drone cues all take 16. Its leap shares only the name tail with the dune loper's leap,
     * which takes 24.
     */
    public static final CreatureSound ROGUE_DRONE_AMBIENT       = CreatureSound.register(SOUNDS, "rogue_drone.ambient",       16, 0.9F, 1.1F);
    public static final CreatureSound ROGUE_DRONE_HURT          = CreatureSound.register(SOUNDS, "rogue_drone.hurt",          16, 0.9F, 1.15F);
    public static final CreatureSound ROGUE_DRONE_DEATH         = CreatureSound.register(SOUNDS, "rogue_drone.death",         16, 0.92F, 1.05F);
    public static final CreatureSound ROGUE_DRONE_LEAP          = CreatureSound.register(SOUNDS, "rogue_drone.leap",          16, 0.95F, 1.05F);

    /**
     * Rogue android cues all take 24, including shield.
     */
    public static final CreatureSound ROGUE_ANDROID_AMBIENT     = CreatureSound.register(SOUNDS, "rogue_android.ambient",     24, 0.9F, 1.1F);
    public static final CreatureSound ROGUE_ANDROID_HURT        = CreatureSound.register(SOUNDS, "rogue_android.hurt",        24, 0.9F, 1.15F);
    public static final CreatureSound ROGUE_ANDROID_DEATH       = CreatureSound.register(SOUNDS, "rogue_android.death",       24, 0.92F, 1.05F);
    public static final CreatureSound ROGUE_ANDROID_SHIELD      = CreatureSound.register(SOUNDS, "rogue_android.shield",      24, 0.95F, 1.05F);

    /**
     * The longer constant names here push the alignment one column out, but the arguments still
     * follow the standard pattern: 16 throughout, with work as the ability cue.
     */
    public static final CreatureSound TERRAFORMING_DRONE_AMBIENT = CreatureSound.register(SOUNDS, "terraforming_drone.ambient", 16, 0.9F, 1.1F);
    public static final CreatureSound TERRAFORMING_DRONE_HURT    = CreatureSound.register(SOUNDS, "terraforming_drone.hurt",    16, 0.9F, 1.15F);
    public static final CreatureSound TERRAFORMING_DRONE_DEATH   = CreatureSound.register(SOUNDS, "terraforming_drone.death",   16, 0.92F, 1.05F);
    public static final CreatureSound TERRAFORMING_DRONE_WORK    = CreatureSound.register(SOUNDS, "terraforming_drone.work",    16, 0.95F, 1.05F);

    /**
     * The space pirate's basic cues take 16, and its volley takes 24.
     */
    public static final CreatureSound SPACE_PIRATE_AMBIENT      = CreatureSound.register(SOUNDS, "space_pirate.ambient",      16, 0.9F, 1.1F);
    public static final CreatureSound SPACE_PIRATE_HURT         = CreatureSound.register(SOUNDS, "space_pirate.hurt",         16, 0.9F, 1.15F);
    public static final CreatureSound SPACE_PIRATE_DEATH        = CreatureSound.register(SOUNDS, "space_pirate.death",        16, 0.92F, 1.05F);
    public static final CreatureSound SPACE_PIRATE_VOLLEY       = CreatureSound.register(SOUNDS, "space_pirate.volley",       24, 0.95F, 1.05F);

    /**
     * The pirate captain passes three different integers: 16 for its basic cues, 24 for dash and
     * 32 for rally. No other creature in this class uses three different values.
     */
    public static final CreatureSound PIRATE_CAPTAIN_AMBIENT    = CreatureSound.register(SOUNDS, "pirate_captain.ambient",    16, 0.9F, 1.1F);
    public static final CreatureSound PIRATE_CAPTAIN_HURT       = CreatureSound.register(SOUNDS, "pirate_captain.hurt",       16, 0.9F, 1.15F);
    public static final CreatureSound PIRATE_CAPTAIN_DEATH      = CreatureSound.register(SOUNDS, "pirate_captain.death",      16, 0.92F, 1.05F);
    public static final CreatureSound PIRATE_CAPTAIN_DASH       = CreatureSound.register(SOUNDS, "pirate_captain.dash",       24, 0.95F, 1.05F);
    public static final CreatureSound PIRATE_CAPTAIN_RALLY      = CreatureSound.register(SOUNDS, "pirate_captain.rally",      32, 0.95F, 1.05F);

    /**
     * Void crawler cues all take 16. Its blink cue has the same name tail as the void manta's
     * blink, which takes 32.
     */
    public static final CreatureSound VOID_CRAWLER_AMBIENT      = CreatureSound.register(SOUNDS, "void_crawler.ambient",      16, 0.9F, 1.1F);
    public static final CreatureSound VOID_CRAWLER_HURT         = CreatureSound.register(SOUNDS, "void_crawler.hurt",         16, 0.9F, 1.15F);
    public static final CreatureSound VOID_CRAWLER_DEATH        = CreatureSound.register(SOUNDS, "void_crawler.death",        16, 0.92F, 1.05F);
    public static final CreatureSound VOID_CRAWLER_BLINK        = CreatureSound.register(SOUNDS, "void_crawler.blink",        16, 0.95F, 1.05F);

    /**
     * Plasma slime cues all take 16. Its pulse cue repeats the lumen moth's pulse arguments
     * exactly, under a different prefix.
     */
    public static final CreatureSound PLASMA_SLIME_AMBIENT      = CreatureSound.register(SOUNDS, "plasma_slime.ambient",      16, 0.9F, 1.1F);
    public static final CreatureSound PLASMA_SLIME_HURT         = CreatureSound.register(SOUNDS, "plasma_slime.hurt",         16, 0.9F, 1.15F);
    public static final CreatureSound PLASMA_SLIME_DEATH        = CreatureSound.register(SOUNDS, "plasma_slime.death",        16, 0.92F, 1.05F);
    public static final CreatureSound PLASMA_SLIME_PULSE        = CreatureSound.register(SOUNDS, "plasma_slime.pulse",        16, 0.95F, 1.05F);

    /**
     * The void manta's basic cues take 24, and its blink takes 32.
     */
    public static final CreatureSound VOID_MANTA_AMBIENT        = CreatureSound.register(SOUNDS, "void_manta.ambient",        24, 0.9F, 1.1F);
    public static final CreatureSound VOID_MANTA_HURT           = CreatureSound.register(SOUNDS, "void_manta.hurt",           24, 0.9F, 1.15F);
    public static final CreatureSound VOID_MANTA_DEATH          = CreatureSound.register(SOUNDS, "void_manta.death",          24, 0.92F, 1.05F);
    public static final CreatureSound VOID_MANTA_BLINK          = CreatureSound.register(SOUNDS, "void_manta.blink",          32, 0.95F, 1.05F);

    // Item / block SFX
    public static final CreatureSound INCUBATOR_HATCH           = CreatureSound.register(SOUNDS, "incubator.hatch",           16, 0.95F, 1.05F);
    /**
     * Item and block cues do not follow the creature float pattern. The lure beacon uses 0.97F and
     * 1.03F, a narrower pair than any creature cue. Only the resonant whistle shares that pair.
     */
    public static final CreatureSound LURE_BEACON_PULSE         = CreatureSound.register(SOUNDS, "lure_beacon.pulse",         16, 0.97F, 1.03F);
    /**
     * The sonic ward passes 12, a value used nowhere else, and two equal floats of 1.0F. The apex
     * altar and the field scanner are the only other calls whose two floats are equal.
     */
    public static final CreatureSound SONIC_WARD_HUM            = CreatureSound.register(SOUNDS, "sonic_ward.hum",            12, 1.0F, 1.0F);
    /**
     * The apex altar's summon takes 48, the same integer as the creature phase and summon cues,
     * but it uses equal floats of 1.0F instead of the 0.95F and 1.05F pair.
     */
    public static final CreatureSound APEX_ALTAR_SUMMON         = CreatureSound.register(SOUNDS, "apex_altar.summon",         48, 1.0F, 1.0F);
    /**
     * The capture and release cues of the capture pod have identical arguments, so only their
     * names tell them apart.
     */
    public static final CreatureSound CAPTURE_POD_CAPTURE       = CreatureSound.register(SOUNDS, "capture_pod.capture",       16, 0.95F, 1.05F);
    public static final CreatureSound CAPTURE_POD_RELEASE       = CreatureSound.register(SOUNDS, "capture_pod.release",       16, 0.95F, 1.05F);
    /**
     * The mirror shield's 0.95F and 1.1F pair appears nowhere else in the class.
     */
    public static final CreatureSound MIRROR_SHIELD_REFLECT     = CreatureSound.register(SOUNDS, "mirror_shield.reflect",     16, 0.95F, 1.1F);
    /**
     * The blink charm uses the standard creature ability arguments: 16, 0.95F and 1.05F.
     */
    public static final CreatureSound BLINK_CHARM_USE           = CreatureSound.register(SOUNDS, "blink_charm.use",           16, 0.95F, 1.05F);
    /**
     * The resonant whistle takes 32, the highest integer among the item and block cues after the
     * apex altar's 48.
     */
    public static final CreatureSound RESONANT_WHISTLE_USE      = CreatureSound.register(SOUNDS, "resonant_whistle.use",      32, 0.97F, 1.03F);
    /**
     * The static jar's shatter cue takes the standard ability arguments at 16.
     */
    public static final CreatureSound STATIC_JAR_SHATTER        = CreatureSound.register(SOUNDS, "static_jar.shatter",        16, 0.95F, 1.05F);
    /**
     * The field scanner passes 8, the smallest integer in the class, with equal floats of 1.0F.
     */
    public static final CreatureSound FIELD_SCANNER_SCAN        = CreatureSound.register(SOUNDS, "field_scanner.scan",        8, 1.0F, 1.0F);

    /**
     * Every member is static, and the private constructor stops other classes from creating an
     * instance.
     */
    private ModSounds() {}

    /**
     * The body is empty, but calling a static method makes Java initialize the class if it has not
     * been initialized yet. That initialization runs every register call above in declaration
     * order. Later calls do nothing further. Until this method or any field of the class is first
     * used, none of the registrations run.
     */
    public static void init() {}
}
