// Stands in for the app's server: the clothing shop (categories, brands, items, search, reviews).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * clothingStore/, hostClothing/ and cloEvaluation/. An item (table clothes) has whole-yuan prices,
 * pictures, and its stock per colour and size under attribute [{color, size, stock}].
 */
final class ClothHandlers {

    private ClothHandlers() {
    }

    static void register(Router r) {
        r.add("clothingStore/selectClothesClass", ClothHandlers::classes);
        r.add("clothingStore/selectClothesRecommend", ClothHandlers::recommended);
        r.add("clothingStore/selectAllBrands", ClothHandlers::brands);
        r.add("clothingStore/selectClothesByKeyword", ClothHandlers::search);
        r.add("clothingStore/selectClothesDetails", ClothHandlers::detail);
        r.add("hostClothing/selectHostClothing", ClothHandlers::hotWords);
        r.add("cloEvaluation/selectCloEvaluation", ClothHandlers::evaluationSummary);
        r.add("cloEvaluation/selectProCloEvaluation", ClothHandlers::evaluations);
        r.add("cloEvaluation/insertCloEvaluation", ClothHandlers::insertEvaluation);
        r.add("cloEvaluation/insertProCloEvaluation", ClothHandlers::insertReply);
    }

    static JsonObject cloth(Store store, long id) {
        JsonObject c = store.find("clothes", "clothesId", id);
        if (c == null || J.i(c, "status") != 0) {
            throw new ApiException(ApiException.NOT_FOUND, "商品不存在或已下架");
        }
        return c;
    }

    /** The stock row of a colour and size; an error when the choice is missing or unknown. */
    static JsonObject attribute(JsonObject cloth, String color, String size) {
        if (color == null || color.isEmpty()) {
            throw new ApiException("请选择颜色");
        }
        if (size == null || size.isEmpty()) {
            throw new ApiException("请选择尺码");
        }
        for (JsonObject a : J.objects(cloth, "attribute")) {
            if (J.s(a, "color").equals(color) && J.s(a, "size").equals(size)) {
                return a;
            }
        }
        throw new ApiException("该颜色尺码暂无库存");
    }

    static int totalStock(JsonObject cloth) {
        int stock = 0;
        for (JsonObject a : J.objects(cloth, "attribute")) {
            stock += J.i(a, "stock");
        }
        return stock;
    }

    static JsonObject clothBean(JsonObject c) {
        return J.obj("clothesId", J.i(c, "clothesId"), "name", J.s(c, "name"), "price", J.d(c, "price"),
                "picture", J.arr(c, "picture").deepCopy(), "account", J.i(c, "account"));
    }

    private static List<JsonObject> onSale(Store store) {
        List<JsonObject> rows = store.where("clothes", c -> J.i(c, "status") == 0);
        rows.sort(Comparator.comparingInt((JsonObject c) -> J.i(c, "sort")).thenComparingInt(c -> J.i(c, "clothesId")));
        return rows;
    }

    private static Object classes(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject k : c.store.table("clothClasses")) {
            out.add(J.pick(k, "classifyId", "name", "picture"));
        }
        return out;
    }

    private static Object recommended(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cloth : onSale(c.store)) {
            if (J.i(cloth, "isRecommend") == 1) {
                rows.add(cloth);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject cloth : J.page(rows, c.page())) {
            out.add(clothBean(cloth));
        }
        return out;
    }

    /** BrandBean carries the brand's id as classifyId. */
    private static Object brands(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject b : c.store.table("brands")) {
            out.add(J.obj("classifyId", J.i(b, "brandId"), "brandId", J.i(b, "brandId"), "name", J.s(b, "name"),
                    "pic", J.s(b, "pic")));
        }
        return out;
    }

    private static long idOrZero(String text) {
        try {
            return text.isEmpty() || "null".equals(text) ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double priceOrNaN(String text) {
        try {
            return text.trim().isEmpty() ? Double.NaN : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Items by name words, category, brand (brandId or brand) and price range; type 1 sorts by
     * price, 2 by sales, 0 and 3 by the shop's order.
     */
    private static Object search(Call c) {
        String key = c.s("name").trim();
        long classifyId = idOrZero(c.s("classifyId"));
        long brandId = idOrZero(c.s("brandId").isEmpty() ? c.s("brand") : c.s("brandId"));
        double min = priceOrNaN(c.s("minPrice"));
        double max = priceOrNaN(c.s("maxPrice"));
        if (!key.isEmpty()) {
            for (JsonObject h : c.store.table("hotClothes")) {
                if (J.s(h, "name").equals(key)) {
                    h.addProperty("frequency", J.i(h, "frequency") + 1);
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cloth : onSale(c.store)) {
            double price = J.d(cloth, "price");
            JsonObject k = c.store.find("clothClasses", "classifyId", J.l(cloth, "classifyId"));
            JsonObject b = c.store.find("brands", "brandId", J.l(cloth, "brandId"));
            boolean words = J.contains(J.s(cloth, "name"), key) || (k != null && J.contains(J.s(k, "name"), key))
                    || (b != null && J.contains(J.s(b, "name"), key));
            if (words && (classifyId == 0 || J.l(cloth, "classifyId") == classifyId)
                    && (brandId == 0 || J.l(cloth, "brandId") == brandId)
                    && (Double.isNaN(min) || price >= min) && (Double.isNaN(max) || price <= max)) {
                rows.add(cloth);
            }
        }
        String type = c.s("type");
        if ("1".equals(type)) {
            rows.sort(Comparator.comparingDouble(x -> J.d(x, "price")));
        } else if ("2".equals(type)) {
            rows.sort((x, y) -> J.i(y, "account") - J.i(x, "account"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject cloth : J.page(rows, c.page())) {
            out.add(clothBean(cloth));
        }
        return out;
    }

    private static Object detail(Call c) {
        JsonObject cloth = cloth(c.store, c.l("clothesId"));
        Set<String> colors = new LinkedHashSet<>();
        Set<String> sizes = new LinkedHashSet<>();
        JsonArray attrs = new JsonArray();
        for (JsonObject a : J.objects(cloth, "attribute")) {
            colors.add(J.s(a, "color"));
            sizes.add(J.s(a, "size"));
            attrs.add(J.obj("color", J.s(a, "color"), "size", J.s(a, "size"), "stock", J.i(a, "stock")));
        }
        return J.obj("clothesId", J.i(cloth, "clothesId"), "name", J.s(cloth, "name"), "info", J.s(cloth, "info"),
                "fee", J.i(cloth, "fee"), "price", (int) Math.round(J.d(cloth, "price")),
                "integral", J.d(cloth, "integral"), "stock", totalStock(cloth), "account", J.i(cloth, "account"),
                "attribute", attrs, "color", new ArrayList<>(colors), "size", new ArrayList<>(sizes),
                "picture", J.arr(cloth, "picture").deepCopy(), "easemobUsername", J.s(cloth, "easemobUsername"),
                "shareUrl", J.s(cloth, "shareUrl"));
    }

    /** Hot mall search words (HostClothBean), most searched first. */
    private static Object hotWords(Call c) {
        List<JsonObject> rows = c.store.table("hotClothes");
        rows.sort((x, y) -> J.i(y, "frequency") - J.i(x, "frequency"));
        JsonArray out = new JsonArray();
        for (JsonObject h : rows) {
            out.add(J.pick(h, "hostClothingId", "name"));
        }
        return out;
    }

    // ---- reviews (table cloEvaluations; replies under repay)

    static JsonObject replayBean(Store store, JsonObject e) {
        JsonObject o = J.pick(e, "cloEvaluationId", "clothesId", "clothesNum", "userId", "score", "message",
                "createTime", "img");
        JsonObject u = store.find("users", "appUserId", J.l(e, "userId"));
        o.addProperty("userName", u == null ? "匿名用户" : J.s(u, "nikeName"));
        o.addProperty("avatar", u == null ? "" : J.s(u, "avatar"));
        JsonArray repay = new JsonArray();
        for (JsonObject r : J.objects(e, "repay")) {
            repay.add(J.pick(r, "cloEvaluationId", "userName", "message"));
        }
        o.add("repay", repay);
        return o;
    }

    private static List<JsonObject> reviewsOf(Store store, long clothesId) {
        List<JsonObject> rows = store.where("cloEvaluations", "clothesId", clothesId);
        rows.sort((x, y) -> Long.compare(J.l(y, "createTime"), J.l(x, "createTime")));
        return rows;
    }

    private static Object evaluationSummary(Call c) {
        JsonObject cloth = cloth(c.store, c.l("clothesId"));
        List<JsonObject> rows = reviewsOf(c.store, J.l(cloth, "clothesId"));
        int good = 0;
        for (JsonObject e : rows) {
            good += J.i(e, "score") >= 4 ? 1 : 0;
        }
        JsonObject o = J.obj("evaluationNum", rows.size(),
                "favorableRate", rows.isEmpty() ? "100%" : Math.round(100.0 * good / rows.size()) + "%");
        if (!rows.isEmpty()) {
            o.add("cloEvaluation", replayBean(c.store, rows.get(0)));
        }
        return o;
    }

    private static Object evaluations(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject e : J.page(reviewsOf(c.store, c.l("clothesId")), c.page())) {
            out.add(replayBean(c.store, e));
        }
        return out;
    }

    /** Reviews every item of a received clothing order (status 4, which it keeps), once. */
    private static Object insertEvaluation(Call c) {
        JsonObject u = c.user();
        JsonObject order = c.store.find("cloOrders", "orderId", c.l("orderId"));
        if (order == null || J.i(order, "appUserId") != J.i(u, "appUserId")) {
            throw new ApiException(ApiException.NOT_FOUND, "订单不存在");
        }
        if (J.i(order, "status") != 4) {
            throw new ApiException("该订单不能评价");
        }
        if (c.store.find("cloEvaluations", "orderId", J.l(order, "orderId")) != null) {
            throw new ApiException("该订单已评价");
        }
        String message = c.s("message").trim();
        if (message.isEmpty()) {
            throw new ApiException("请输入评价内容");
        }
        int score = Math.max(1, Math.min(5, c.i("score")));
        for (JsonObject item : J.objects(order, "items")) {
            c.store.insert("cloEvaluations", "cloEvaluationId", J.obj("clothesId", J.l(item, "clothesId"),
                    "orderId", J.l(order, "orderId"), "clothesNum", J.i(item, "num"), "userId", J.i(u, "appUserId"),
                    "score", score, "message", message, "img", c.s("img"), "createTime", c.now(),
                    "repay", new JsonArray()));
        }
        return "评价成功";
    }

    /** A reply under a review, by the signed-in user. */
    private static Object insertReply(Call c) {
        JsonObject u = c.user();
        JsonObject e = c.store.require("cloEvaluations", "cloEvaluationId", c.l("cloEvaluationId"), "评价不存在");
        String message = c.s("message").trim();
        if (message.isEmpty()) {
            throw new ApiException("请输入回复内容");
        }
        JsonElement repay = e.get("repay");
        if (repay == null || !repay.isJsonArray()) {
            repay = new JsonArray();
            e.add("repay", repay);
        }
        repay.getAsJsonArray().add(J.obj("cloEvaluationId", J.i(e, "cloEvaluationId"), "userName", J.s(u, "nikeName"),
                "userId", J.i(u, "appUserId"), "toUserId", c.s("userId"), "message", message, "created", c.now()));
        return "回复成功";
    }
}
