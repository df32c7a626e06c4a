/* Stand-in for com.mojang.serialization.DataResult: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.serialization;

public class DataResult<R> {
    public static class Error<R> extends DataResult<R> { }
}
