/* Stand-in for net.minecraft.world.InteractionResult: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

/**
 * The outcome of a use. SUCCESS, SUCCESS_SERVER and CONSUME consume the action; PASS lets the host try the
 * next handler; TRY_WITH_EMPTY_HAND, from a block's use with an item, also lets it try the block's use without
 * one; FAIL stops without consuming.
 */
public interface InteractionResult {
    InteractionResult SUCCESS = new Outcome("SUCCESS", true);
    InteractionResult SUCCESS_SERVER = new Outcome("SUCCESS_SERVER", true);
    InteractionResult CONSUME = new Outcome("CONSUME", true);
    InteractionResult PASS = new Outcome("PASS", false);
    InteractionResult TRY_WITH_EMPTY_HAND = new Outcome("TRY_WITH_EMPTY_HAND", false);
    InteractionResult FAIL = new Outcome("FAIL", false);

    boolean consumesAction();

    record Outcome(String name, boolean consumesAction) implements InteractionResult {
    }
}
