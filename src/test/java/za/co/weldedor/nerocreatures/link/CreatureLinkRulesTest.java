/*
 * These tests drive the pure push helpers directly. They check push texts, the badly-hurt
 * threshold, a per-creature debounce keyed by UUID and a rate limiter keyed by player and action.
 * Time is passed in as plain millisecond numbers, so no clock is involved.
 */
package za.co.weldedor.nerocreatures.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The push texts, the hurt debounce and the per-action rate limit. */
class CreatureLinkRulesTest {

    @Test
    void hurtAlertsAreDebouncedPerCreatureAndNeverForTheOwner() {
        assertEquals("Your Rime Yak is badly hurt.", CreatureLinkRules.notify(CreatureLinkRules.hurtBody("Rime Yak"))
                .get("body").getAsString());
        // A fraction of 0.25 is not badly hurt and 0.1 is; 0 is also excluded.
        assertFalse(CreatureLinkRules.isBadlyHurt(0.25f));
        assertFalse(CreatureLinkRules.isBadlyHurt(0f));
        assertTrue(CreatureLinkRules.isBadlyHurt(0.1f));
        CreatureLinkRules.HurtDebounce debounce = new CreatureLinkRules.HurtDebounce();
        UUID pet = UUID.randomUUID();
        // A true second argument never alerts, and this call does not start the window, since the
        // next call at time 0 still alerts.
        assertFalse(debounce.shouldAlert(pet, true, 0));
        assertTrue(debounce.shouldAlert(pet, false, 0));
        // One millisecond short of HURT_DEBOUNCE_MS is suppressed, while exactly HURT_DEBOUNCE_MS
        // alerts again; a different pet has its own window.
        assertFalse(debounce.shouldAlert(pet, false, CreatureLinkRules.HURT_DEBOUNCE_MS - 1));
        assertTrue(debounce.shouldAlert(pet, false, CreatureLinkRules.HURT_DEBOUNCE_MS));
        assertTrue(debounce.shouldAlert(UUID.randomUUID(), false, 1));
    }

    @Test
    void rateLimiterSpacesEachPlayersActions() {
        CreatureLinkRules.RateLimiter limiter = new CreatureLinkRules.RateLimiter();
        UUID player = UUID.randomUUID();
        // With a 1000 ms spacing, a repeat at 999 is refused but a different action ("sit") at 999
        // passes. At exactly 1000 the repeat passes again.
        assertTrue(limiter.tryAcquire(player, "recall", 0, 1_000));
        assertFalse(limiter.tryAcquire(player, "recall", 999, 1_000));
        assertTrue(limiter.tryAcquire(player, "sit", 999, 1_000));
        assertTrue(limiter.tryAcquire(player, "recall", 1_000, 1_000));
        // A spacing of 0 lets the call through one millisecond after the last.
        assertTrue(limiter.tryAcquire(player, "recall", 1_001, 0));
        // Dropping the player's history lets the next recall through at 1002, despite the pass at
        // 1001.
        limiter.forget(player);
        assertTrue(limiter.tryAcquire(player, "recall", 1_002, 1_000));
    }
}
