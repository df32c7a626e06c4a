/* Stand-in for com.mojang.brigadier.exceptions.CommandSyntaxException: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.brigadier.exceptions;

/** A command line that could not be parsed or run. */
public class CommandSyntaxException extends Exception {
    /**
     * Brigadier's constructor takes a CommandExceptionType and a Message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
