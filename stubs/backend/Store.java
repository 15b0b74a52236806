// Stands in for the app's server: the in-memory state, loaded from the seed data file.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Tables of JSON rows by name (users, pharmacies, medicines, orders...), sessions, SMS codes and
 * uploaded files. Handlers run one at a time (the router holds this object's lock).
 */
final class Store {

    static final String SEED = "/backend/seed.json";

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Set<String> smsChecked = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Reads the seed; "{base}" in its texts becomes the server's URL (pictures live under files/). */
    static Store loadSeed(String baseUrl) {
        try (InputStream in = Store.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException("seed data " + SEED + " is not on the classpath");
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            Store store = new Store();
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        rows.add(row.getAsJsonObject());
                    }
                    store.tables.put(e.getKey(), rows);
                }
            }
            return store;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (filter.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    List<JsonObject> where(String table, String key, long value) {
        return where(table, r -> J.l(r, key) == value);
    }

    JsonObject find(String table, String idKey, long id) {
        for (JsonObject row : table(table)) {
            if (J.l(row, idKey) == id) {
                return row;
            }
        }
        return null;
    }

    JsonObject require(String table, String idKey, long id, String missingMsg) {
        JsonObject row = find(table, idKey, id);
        if (row == null) {
            throw new ApiException(ApiException.NOT_FOUND, missingMsg);
        }
        return row;
    }

    /** Adds the row under the next free id (one more than the largest) and returns it. */
    JsonObject insert(String table, String idKey, JsonObject row) {
        long max = 0;
        for (JsonObject r : table(table)) {
            max = Math.max(max, J.l(r, idKey));
        }
        row.addProperty(idKey, max + 1);
        table(table).add(row);
        return row;
    }

    boolean remove(String table, String idKey, long id) {
        return table(table).removeIf(r -> J.l(r, idKey) == id);
    }

    JsonObject userByLoginName(String loginName) {
        for (JsonObject u : table("users")) {
            if (J.s(u, "loginName").equals(loginName)) {
                return u;
            }
        }
        return null;
    }

    // ---- sessions

    String newSession(int userId) {
        String token = hex(16);
        sessions.put(token, userId);
        return token;
    }

    Integer sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    void endSession(String token) {
        sessions.remove(token);
    }

    // ---- SMS codes: one per phone and type

    String newSmsCode(String phone, String type) {
        // no leading zero: password recovery sends the code as a number
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone + "|" + type, code);
        lastSms.put(phone, code);
        smsChecked.remove(phone + "|" + type);
        return code;
    }

    boolean smsMatches(String phone, String type, String code) {
        String expected = smsCodes.get(phone + "|" + type);
        return expected != null && code != null && expected.equals(code.trim());
    }

    void markSmsChecked(String phone, String type) {
        smsChecked.add(phone + "|" + type);
    }

    boolean smsChecked(String phone, String type) {
        return smsChecked.contains(phone + "|" + type);
    }

    /** The code is used up once an action consumed it. */
    void consumeSms(String phone, String type) {
        smsCodes.remove(phone + "|" + type);
        smsChecked.remove(phone + "|" + type);
    }

    String lastSms(String phone) {
        return lastSms.get(phone);
    }

    // ---- uploaded files

    void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    byte[] file(String key) {
        return files.get(key);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }
}
