// Stands in for the app's server: maps "<prefix><path>" to the handler that answers it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each area's handler file registers its paths here; the router turns a handler's result (or its
 * ApiException) into the HttpRespBean reply {"code", "msg", "result"}.
 */
final class Router {

    /** Answers one path; returns the reply's result (JsonElement, String, Number or null). */
    interface Handler {
        Object handle(Call call);
    }

    private final Map<String, Handler> handlers = new LinkedHashMap<>();

    void add(String path, Handler handler) {
        if (handlers.put(path, handler) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    boolean has(String path) {
        return handlers.containsKey(path);
    }

    List<String> paths() {
        return new ArrayList<>(handlers.keySet());
    }

    JsonObject dispatch(Call call) {
        Handler handler = handlers.get(call.path);
        if (handler == null) {
            return error(ApiException.NOT_FOUND, "接口不存在：" + call.path);
        }
        try {
            Object result;
            synchronized (call.store) {
                result = handler.handle(call);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.addProperty("msg", result instanceof String ? (String) result : "成功");
            if (result != null) {
                reply.add("result", result instanceof JsonElement ? (JsonElement) result : J.el(result));
            }
            return reply;
        } catch (ApiException e) {
            return error(e.code(), e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(500, "服务器错误");
        }
    }

    static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }
}
