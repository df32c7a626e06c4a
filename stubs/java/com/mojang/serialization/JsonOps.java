/* Stand-in for com.mojang.serialization.JsonOps: a plain host stand-in, only the members this mod calls, written from those calls. */
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Gson trees as codec data. */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    @Override
    public Object toPlain(JsonElement value) {
        if (value instanceof JsonObject object) {
            Map<String, Object> map = new LinkedHashMap<>();
            object.entrySet().forEach(e -> map.put(e.getKey(), toPlain(e.getValue())));
            return map;
        }
        if (value instanceof JsonArray array) {
            List<Object> list = new ArrayList<>();
            array.forEach(e -> list.add(toPlain(e)));
            return list;
        }
        if (value instanceof JsonPrimitive p) {
            return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsNumber() : p.getAsString();
        }
        return null;
    }

    @Override
    public JsonElement fromPlain(Object plain) {
        if (plain instanceof Map<?, ?> map) {
            JsonObject object = new JsonObject();
            map.forEach((k, v) -> object.add((String) k, fromPlain(v)));
            return object;
        }
        if (plain instanceof List<?> list) {
            JsonArray array = new JsonArray();
            list.forEach(v -> array.add(fromPlain(v)));
            return array;
        }
        if (plain instanceof Number n) return new JsonPrimitive(n);
        if (plain instanceof Boolean b) return new JsonPrimitive(b);
        if (plain instanceof String s) return new JsonPrimitive(s);
        return JsonNull.INSTANCE;
    }
}
