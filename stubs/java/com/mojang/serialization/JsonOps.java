/* Stand-in for com.mojang.serialization.JsonOps: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.serialization;

public class JsonOps implements DynamicOps<com.google.gson.JsonElement> { }
