// Stand-in for the app's HTTP API, used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** One decrypted request: its JSON keys, and the caller named by the common key "user_id". */
class Req {

    static final int PAGE_SIZE = 20;

    private final JsonObject params;
    private final Store store;

    Req(JsonObject params, Store store) {
        this.params = params;
        this.store = store;
    }

    /** The key's value as text; "" when absent or null. Numbers lose a ".0" (fastjson sends 1 or 1.0). */
    String str(String key) {
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isNumber() ? p.getAsBigDecimal().stripTrailingZeros().toPlainString() : p.getAsString();
        }
        return e.toString();
    }

    /** The key's value, a JSON array of ids inside a string (["12","40"]), without repeats; refused when empty. */
    List<String> ids(String key) {
        Set<String> ids = new LinkedHashSet<>();
        try {
            for (JsonElement e : JsonParser.parseString(str(key)).getAsJsonArray()) {
                ids.add(e.getAsString().trim());
            }
        } catch (RuntimeException e) {
            throw new ApiServer.Fail("参数错误");
        }
        if (ids.isEmpty()) {
            throw new ApiServer.Fail("参数错误");
        }
        return new ArrayList<>(ids);
    }

    /** The logged-in caller; refused when "user_id" names nobody. */
    User me() {
        User u = store.users.get(str("user_id"));
        if (u == null) {
            throw new ApiServer.Fail("请先登录");
        }
        return u;
    }

    /** Page "p" (1-based, PAGE_SIZE rows) of the list; empty past the end. */
    <T> List<T> page(List<T> all) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(str("p")));
        } catch (NumberFormatException e) {
            p = 1;
        }
        int from = (int) Math.min(all.size(), (long) (p - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }
}
