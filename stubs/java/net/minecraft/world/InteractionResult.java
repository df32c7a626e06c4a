/* Stand-in for net.minecraft.world.InteractionResult: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.world;

/**
 * The outcome of a use. SUCCESS, SUCCESS_SERVER and CONSUME consume the action; PASS lets the host try the
 * next handler; FAIL stops without consuming.
 */
public interface InteractionResult {
    InteractionResult SUCCESS = new Outcome("SUCCESS", true);
    InteractionResult SUCCESS_SERVER = new Outcome("SUCCESS_SERVER", true);
    InteractionResult CONSUME = new Outcome("CONSUME", true);
    InteractionResult PASS = new Outcome("PASS", false);
    InteractionResult FAIL = new Outcome("FAIL", false);

    boolean consumesAction();

    record Outcome(String name, boolean consumesAction) implements InteractionResult {
    }
}
