/* Stand-in for net.minecraft.util.ProblemReporter: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.util;

/** Where save and load problems go. */
public interface ProblemReporter {
    /** Reports nowhere. */
    ProblemReporter DISCARDING = new ProblemReporter() { };
}
