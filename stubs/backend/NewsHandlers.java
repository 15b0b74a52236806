// Stands in for the app's server: the classify trees and the news (experience, wiki, training articles).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * classify/ and news/. Classify rows (table classify) form trees by pid per type: "question"
 * (科室 / 部位), "exp" (健康经验), "baike" (健康百科), "train" (培训考试 / 培训资讯). A news row
 * belongs to one classify row (typeId).
 */
final class NewsHandlers {

    private NewsHandlers() {
    }

    static void register(Router r) {
        r.add("classify/findByType", NewsHandlers::findByType);
        r.add("classify/findDeepById", NewsHandlers::findDeepById);
        r.add("news/findByClassifyId", NewsHandlers::findByClassifyId);
        r.add("news/findUnite", NewsHandlers::findUnite);
        r.add("news/findByNewsId", NewsHandlers::findByNewsId);
    }

    private static List<JsonObject> children(Store store, long pid, String type) {
        List<JsonObject> rows = store.where("classify",
                k -> J.l(k, "pid") == pid && (type == null || J.s(k, "type").equals(type)));
        rows.sort((x, y) -> J.i(x, "sort") != J.i(y, "sort") ? J.i(x, "sort") - J.i(y, "sort")
                : J.i(x, "classifyId") - J.i(y, "classifyId"));
        return rows;
    }

    /** A ClassifyBean with its sub-tree under sub. */
    private static JsonObject classifyBean(Store store, JsonObject k) {
        JsonObject o = J.pick(k, "classifyId", "name", "pid", "type", "sort", "picture", "createTime");
        o.addProperty("updateTime", J.l(k, "createTime"));
        o.addProperty("isDelete", 0);
        JsonArray sub = new JsonArray();
        for (JsonObject child : children(store, J.l(k, "classifyId"), null)) {
            sub.add(classifyBean(store, child));
        }
        o.add("sub", sub);
        return o;
    }

    private static JsonArray classifyBeans(Store store, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject k : rows) {
            out.add(classifyBean(store, k));
        }
        return out;
    }

    /** The classify rows of the type under pid (0 = the top level). */
    private static Object findByType(Call c) {
        String type = c.s("type");
        if (type.isEmpty()) {
            throw new ApiException("分类类型为空");
        }
        return classifyBeans(c.store, children(c.store, c.l("pid"), type));
    }

    private static Object findDeepById(Call c) {
        long id = c.l("classifyId");
        if (id != 0) {
            c.store.require("classify", "classifyId", id, "分类不存在");
        }
        return classifyBeans(c.store, children(c.store, id, id == 0 ? "baike" : null));
    }

    static JsonObject informationBean(Call c, JsonObject n) {
        JsonObject o = J.pick(n, "newsId", "title", "text", "name", "site", "siteName", "picture", "like", "typeId",
                "createTime");
        o.addProperty("updateTime", (int) (J.l(n, "createTime") / 1000));
        o.addProperty("isDelete", 0);
        JsonObject u = c.userOrNull();
        boolean liked = u != null && !c.store.where("likes", l -> J.i(l, "likeType") == 2
                && J.l(l, "reserveId") == J.l(n, "newsId") && J.i(l, "appUserId") == J.i(u, "appUserId")).isEmpty();
        o.addProperty("isLiked", liked ? 1 : 0);
        return o;
    }

    private static void collect(Store store, long id, Set<Long> into) {
        into.add(id);
        for (JsonObject child : children(store, id, null)) {
            collect(store, J.l(child, "classifyId"), into);
        }
    }

    private static JsonArray newsPage(Call c, Set<Long> typeIds) {
        List<JsonObject> rows = c.store.where("news", n -> typeIds.contains(J.l(n, "typeId")));
        rows.sort((x, y) -> Long.compare(J.l(y, "createTime"), J.l(x, "createTime")));
        JsonArray out = new JsonArray();
        for (JsonObject n : J.page(rows, c.page())) {
            out.add(informationBean(c, n));
        }
        return out;
    }

    private static Set<Long> idsOfType(Store store, String type) {
        Set<Long> ids = new HashSet<>();
        for (JsonObject k : store.where("classify", x -> J.s(x, "type").equals(type))) {
            ids.add(J.l(k, "classifyId"));
        }
        return ids;
    }

    /** The news of the category and its sub-categories; classifyId 0 = every experience story. */
    private static Object findByClassifyId(Call c) {
        long id = c.l("classifyId");
        Set<Long> ids = new HashSet<>();
        if (id == 0) {
            ids.addAll(idsOfType(c.store, "exp"));
        } else {
            c.store.require("classify", "classifyId", id, "分类不存在");
            collect(c.store, id, ids);
        }
        return newsPage(c, ids);
    }

    /** The training articles (news of "train" categories). */
    private static Object findUnite(Call c) {
        return newsPage(c, idsOfType(c.store, "train"));
    }

    private static Object findByNewsId(Call c) {
        JsonObject n = c.store.require("news", "newsId", c.l("newsId"), "资讯不存在");
        return informationBean(c, n);
    }
}
