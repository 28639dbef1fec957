// Part of the stand-in for Firebase's Firestore, Realtime Database and Storage libraries, which no
// registry here serves (see README.md): shared by them, not an API of those libraries.
package com.google.firebase.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data a start puts into the in-memory stores: the JSON file that the system property
 * {@code whisper.seed} names, if it is set. Its sections are "firestore" (document path to fields),
 * "database" (the tree from the root) and "storage" (file path to Base64 bytes); each is optional.
 */
public final class Seed {
    public static final String PROPERTY = "whisper.seed";

    private Seed() {
    }

    /** The named section as plain data (Map, List, String, Long, Double, Boolean), or an empty map. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> section(String name) {
        String path = System.getProperty(PROPERTY);
        if (path == null || path.isEmpty()) {
            return new LinkedHashMap<>();
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            JSONObject section = root.optJSONObject(name);
            return section == null ? new LinkedHashMap<>() : (Map<String, Object>) plain(section);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Could not read the seed file " + path, e);
        }
    }

    private static Object plain(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof Double || json instanceof Float || json instanceof java.math.BigDecimal) {
            return ((Number) json).doubleValue();
        }
        if (json instanceof Number) {
            return ((Number) json).longValue();
        }
        return json;
    }
}
