// Stands in for the app's server: one request as the handlers see it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The JSON body, the {@code token} header and the state. Params classes wrapped in BaseParams
 * arrive as {"filed": {...}, "pageNo": "2"}; the others arrive bare. {@link #p()} gives the
 * params object either way.
 */
final class Call {

    final String path;
    final JsonObject body;
    final String token;
    final Store store;
    final String baseUrl;

    Call(String path, JsonObject body, String token, Store store, String baseUrl) {
        this.path = path;
        this.body = body;
        this.token = token;
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /** The params object: body.filed when it is an object, else the body itself. */
    JsonObject p() {
        JsonElement filed = body.get("filed");
        return filed != null && filed.isJsonObject() ? filed.getAsJsonObject() : body;
    }

    String s(String key) {
        String v = J.s(p(), key);
        return v.isEmpty() ? J.s(body, key) : v;
    }

    int i(String key) {
        return (int) d(key);
    }

    long l(String key) {
        return (long) d(key);
    }

    double d(String key) {
        return J.d(p(), key) != 0 ? J.d(p(), key) : J.d(body, key);
    }

    boolean has(String key) {
        return !s(key).isEmpty();
    }

    /** The 1-based page: pageNo of the body, of the params or a bare numeric filed. */
    int page() {
        int n = J.i(body, "pageNo");
        if (n <= 0) {
            n = J.i(p(), "pageNo");
        }
        if (n <= 0) {
            n = J.i(p(), "startPage");
        }
        if (n <= 0) {
            JsonElement filed = body.get("filed");
            if (filed != null && filed.isJsonPrimitive()) {
                n = J.i(body, "filed");
            }
        }
        return Math.max(n, 1);
    }

    /** The signed-in user's row, or null. */
    JsonObject userOrNull() {
        Integer id = store.sessionUser(token);
        return id == null ? null : store.find("users", "appUserId", id);
    }

    /** The signed-in user's row; answers "请先登录" when the token is missing or unknown. */
    JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) {
            throw new ApiException(ApiException.NOT_LOGGED_IN, "请先登录");
        }
        return u;
    }

    int uid() {
        return J.i(user(), "appUserId");
    }

    long now() {
        return System.currentTimeMillis();
    }

    int nowSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
