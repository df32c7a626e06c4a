/* Stand-in for com.mojang.serialization.codecs.RecordCodecBuilder: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.serialization.codecs;

public class RecordCodecBuilder<O, F> { }
