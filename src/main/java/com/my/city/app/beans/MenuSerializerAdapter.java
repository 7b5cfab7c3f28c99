package com.my.city.app.beans;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a Menus (with the fields of its BaseMenu part) under the field names, so a plain Gson
 * reads the stored shortcut back.
 */
public class MenuSerializerAdapter implements JsonSerializer<Menus> {

    @Override
    public JsonElement serialize(Menus src, Type typeOfSrc, JsonSerializationContext context) {
        // A plain Gson, not the context: the context would call this adapter again.
        return new Gson().toJsonTree(src, Menus.class);
    }
}
