// Stands in for the app's server: pharmacies, medications, pharmacists, hot cities and favourites.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * location/, shop/, drug/, hostCity/, hotSearch/ and collection/. A pharmacy's id and platformId
 * are the same number (the app opens a pharmacy by either). Medicines belong to one pharmacy
 * (shopId); shippingType 0 pickup and delivery, 1 pickup only, 2 delivery only.
 */
final class ShopHandlers {

    private ShopHandlers() {
    }

    static void register(Router r) {
        r.add("location/getNearPharmacy", ShopHandlers::nearPharmacies);
        r.add("location/getShopPharmacy", ShopHandlers::searchPharmacies);
        r.add("location/searchDrugByKeyword", ShopHandlers::searchMedicines);
        r.add("location/getSearchType", ShopHandlers::searchType);
        r.add("shop/getShopDetailById", ShopHandlers::shopDetail);
        r.add("shop/getMedicineCategory", ShopHandlers::categories);
        r.add("shop/getDruggistList", ShopHandlers::druggists);
        r.add("shop/getShoperPush", ShopHandlers::recommended);
        r.add("drug/getDrugDetailByshopId", ShopHandlers::medicineDetail);
        r.add("drug/getEevaluation", ShopHandlers::evaluations);
        r.add("drug/insertEevaluation", ShopHandlers::insertEvaluation);
        r.add("drug/getDrugImgById", ShopHandlers::medicineImages);
        r.add("hostCity/defaultHostCity", ShopHandlers::hotCities);
        r.add("hostCity/searchHostCity", ShopHandlers::countCity);
        r.add("hotSearch/find", ShopHandlers::hotWords);
        r.add("collection/insertCollection", ShopHandlers::collect);
        r.add("collection/deleteCollection", ShopHandlers::uncollect);
        r.add("collection/getCollection", ShopHandlers::collections);
    }

    // ---- pharmacies

    static JsonObject shop(Store store, long id) {
        return store.require("shops", "id", id, "药店不存在");
    }

    /** Kilometres between two points (0 when either point is unknown). */
    static double distanceKm(double lng1, double lat1, double lng2, double lat2) {
        if ((lng1 == 0 && lat1 == 0) || (lng2 == 0 && lat2 == 0)) {
            return 0;
        }
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String distanceText(double km, boolean known) {
        if (!known) {
            return "";
        }
        return km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
    }

    static String cityKey(String city) {
        String c = city == null ? "" : city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    private static int evaluationCount(Store store, long shopId) {
        return store.where("evaluations", "shopId", shopId).size();
    }

    /** The StoreBean of a pharmacy, seen from the point (lng, lat) by the user (may be null). */
    static JsonObject storeBean(Store store, JsonObject s, double lng, double lat, JsonObject user) {
        long id = J.l(s, "id");
        JsonObject o = J.pick(s, "id", "platformId", "name", "pic", "address", "province", "area", "county", "desc",
                "serviceContent", "certificatepic", "shoppic1", "shoppic2", "shoppic3", "shoppic4", "lat", "lng",
                "phone", "allowance", "sort", "createTime", "updateTime");
        o.addProperty("platformId", id);
        o.addProperty("status", J.i(s, "status") == 0);
        o.addProperty("medicineNum", store.where("medicines", "shopId", id).size());
        o.addProperty("collectionNum", store.where("collections", "shopId", id).size());
        List<JsonObject> evals = store.where("evaluations", "shopId", id);
        int good = 0;
        int sum = 0;
        for (JsonObject e : evals) {
            sum += J.i(e, "score");
            good += J.i(e, "score") >= 4 ? 1 : 0;
        }
        o.addProperty("score", evals.isEmpty() ? J.i(s, "score") : Math.round((float) sum / evals.size()));
        o.addProperty("favorablRate", evals.isEmpty() ? "100%" : Math.round(100.0 * good / evals.size()) + "%");
        boolean known = (lng != 0 || lat != 0);
        o.addProperty("distance", distanceText(distanceKm(lng, lat, J.d(s, "lng"), J.d(s, "lat")), known));
        boolean collected = user != null && !store.where("collections",
                c -> J.l(c, "shopId") == id && J.i(c, "appUserId") == J.i(user, "appUserId")).isEmpty();
        o.addProperty("isCollection", collected);
        o.addProperty("shareUrl", J.s(s, "shareUrl"));
        return o;
    }

    private static JsonArray storeBeans(Call c, List<JsonObject> rows, double lng, double lat) {
        JsonArray out = new JsonArray();
        for (JsonObject s : J.page(rows, c.page())) {
            out.add(storeBean(c.store, s, lng, lat, c.userOrNull()));
        }
        return out;
    }

    /** The pharmacies of the city (all when no city), nearest first. */
    private static Object nearPharmacies(Call c) {
        String city = cityKey(c.s("cityName"));
        double lng = c.d("lng");
        double lat = c.d("lat");
        List<JsonObject> rows = c.store.where("shops",
                s -> J.i(s, "status") == 0 && (city.isEmpty() || cityKey(J.s(s, "city")).equals(city)));
        rows.sort(Comparator.comparingDouble((JsonObject s) -> distanceKm(lng, lat, J.d(s, "lng"), J.d(s, "lat")))
                .thenComparingInt(s -> J.i(s, "sort")));
        return storeBeans(c, rows, lng, lat);
    }

    /** Pharmacies whose name, address or city holds the words. */
    private static Object searchPharmacies(Call c) {
        String key = c.s("searchName").trim();
        List<JsonObject> rows = c.store.where("shops", s -> J.i(s, "status") == 0 && (J.contains(J.s(s, "name"), key)
                || J.contains(J.s(s, "address"), key) || J.contains(J.s(s, "city"), key)));
        return storeBeans(c, rows, 0, 0);
    }

    private static Object shopDetail(Call c) {
        JsonObject s = shop(c.store, c.l("shopId"));
        return storeBean(c.store, s, c.d("lng"), c.d("lat"), c.userOrNull());
    }

    /**
     * "1" when getShopPharmacy finds a pharmacy for the words, "2" when searchDrugByKeyword finds
     * a medication, "0" otherwise.
     */
    private static Object searchType(Call c) {
        String key = c.s("searchName").trim();
        if (key.isEmpty()) {
            throw new ApiException("请输入搜索内容");
        }
        String type = "0";
        if (!((JsonArray) searchPharmacies(c)).isEmpty()) {
            type = "1";
        } else if (!((JsonArray) searchMedicines(c)).isEmpty()) {
            type = "2";
        }
        if (!"0".equals(type)) {
            countHotWord(c.store, key, 2);
        }
        return type;
    }

    // ---- categories, pharmacists, recommendations

    /** The categories that hold medications of the pharmacy (all when shopId is 0). */
    private static Object categories(Call c) {
        long shopId = c.l("shopId");
        JsonArray out = new JsonArray();
        List<JsonObject> rows = c.store.table("medicineCategories");
        rows.sort(Comparator.comparingInt(x -> J.i(x, "sort")));
        for (JsonObject cat : rows) {
            long catId = J.l(cat, "medicineCategoryId");
            if (shopId == 0 || !c.store.where("medicines",
                    m -> J.l(m, "shopId") == shopId && J.l(m, "medicineCategoryId") == catId).isEmpty()) {
                JsonObject o = J.pick(cat, "medicineCategoryId", "name", "pic", "pid", "sort", "status");
                o.addProperty("platformId", shopId);
                out.add(o);
            }
        }
        return out;
    }

    private static Object druggists(Call c) {
        long shopId = c.l("shopId");
        JsonArray out = new JsonArray();
        for (JsonObject d : J.page(c.store.where("druggists", x -> shopId == 0 || J.l(x, "shopId") == shopId), c.page())) {
            JsonObject o = J.pick(d, "appMemberId", "name", "avatar", "age", "loginName", "content", "askNum",
                    "status", "type", "easemobUsername", "createTime");
            o.addProperty("platformId", J.i(d, "shopId"));
            JsonObject s = c.store.find("shops", "id", J.l(d, "shopId"));
            o.addProperty("shopName", s == null ? "" : J.s(s, "name"));
            out.add(o);
        }
        return out;
    }

    private static Object recommended(Call c) {
        long shopId = c.l("shopId");
        shop(c.store, shopId);
        JsonArray out = new JsonArray();
        for (JsonObject m : c.store.where("medicines", x -> J.l(x, "shopId") == shopId && J.i(x, "isRecommend") == 1)) {
            out.add(J.obj("shopGoodsId", J.i(m, "medicineId"), "goodsName", J.s(m, "name"), "img", J.s(m, "pic"),
                    "isRecommend", 1, "isUp", 1, "platformId", shopId, "price", (int) Math.round(J.d(m, "price")),
                    "stock", J.i(m, "stock")));
        }
        return out;
    }

    // ---- medications

    static JsonObject medicine(Store store, long id) {
        return store.require("medicines", "medicineId", id, "药品不存在");
    }

    /** The MedicationBean of a medicine row. */
    static JsonObject medicationBean(Store store, JsonObject m, JsonObject user) {
        JsonObject o = J.pick(m, "medicineId", "medicineno", "name", "pic", "specification", "producer", "component",
                "indication", "dosage", "sideEffect", "notice", "disabledPeople", "expiryDate", "content", "shippingType",
                "sort", "status", "createTime", "updateTime", "shareUrl");
        o.addProperty("price", J.money(J.d(m, "price")));
        o.addProperty("shopPrice", J.money(J.d(m, "price")));
        o.addProperty("stock", J.i(m, "stock"));
        o.addProperty("stockNum", J.i(m, "stock"));
        o.addProperty("sellNum", J.i(m, "sellNum"));
        o.addProperty("totalNum", J.i(m, "sellNum") + J.i(m, "stock"));
        o.addProperty("accessNum", J.s(m, "accessNum").isEmpty() ? "0" : J.s(m, "accessNum"));
        long shopId = J.l(m, "shopId");
        JsonObject s = store.find("shops", "id", shopId);
        o.addProperty("shopId", shopId);
        o.addProperty("shopName", s == null ? "" : J.s(s, "name"));
        o.addProperty("collectionNum", store.where("collections", "shopId", shopId).size());
        List<JsonObject> evals = store.where("evaluations", "medicineId", J.l(m, "medicineId"));
        double sum = 0;
        for (JsonObject e : evals) {
            sum += J.d(e, "score");
        }
        o.addProperty("score", evals.isEmpty() ? 5 : (int) Math.round(sum / evals.size()));
        o.addProperty("praiseScore", evals.isEmpty() ? 5f : (float) J.round2(sum / evals.size()));
        o.addProperty("isSee", user == null ? 0 : 1);
        return o;
    }

    private static boolean priceMatches(int priceType, double price) {
        switch (priceType) {
            case 1:
                return price <= 10;
            case 2:
                return price > 10 && price <= 30;
            case 3:
                return price > 30 && price <= 50;
            case 4:
                return price > 50 && price <= 100;
            case 5:
                return price > 100;
            default:
                return true;
        }
    }

    private static boolean shippingMatches(int disType, int shippingType) {
        return disType == 0 || shippingType == 0 || shippingType == disType;
    }

    /**
     * Medications by name words, pharmacy, category, price range (priceType 1-5) and delivery
     * (disType 1 pickup, 2 delivery); type 1 sorts by price, 2 by sales, 0 and 3 by the shop's order.
     */
    private static Object searchMedicines(Call c) {
        String key = c.s("searchName").trim();
        String shopText = c.s("shopId");
        long shopId = shopText.isEmpty() ? 0 : c.l("shopId");
        String catText = c.s("medicineTypeId");
        long catId = catText.isEmpty() ? 0 : c.l("medicineTypeId");
        int priceType = c.i("priceType");
        int disType = c.i("disType");
        int type = c.i("type");
        List<JsonObject> rows = c.store.where("medicines", m -> J.i(m, "status") == 0
                && (J.contains(J.s(m, "name"), key) || J.contains(J.s(m, "indication"), key))
                && (shopId == 0 || J.l(m, "shopId") == shopId)
                && (catId == 0 || J.l(m, "medicineCategoryId") == catId)
                && priceMatches(priceType, J.d(m, "price"))
                && shippingMatches(disType, J.i(m, "shippingType")));
        if (type == 1) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(m -> J.d(m, "price"));
            rows.sort(c.i("isAsc") == 2 ? byPrice.reversed() : byPrice);
        } else if (type == 2) {
            rows.sort((x, y) -> J.i(y, "sellNum") - J.i(x, "sellNum"));
        } else {
            rows.sort(Comparator.comparingInt((JsonObject m) -> J.i(m, "sort")).thenComparingInt(m -> J.i(m, "medicineId")));
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : J.page(rows, c.page())) {
            out.add(medicationBean(c.store, m, c.userOrNull()));
        }
        return out;
    }

    /** By id, or by the scanned code (searchCode = the medicine's code) within the pharmacy. */
    private static Object medicineDetail(Call c) {
        String code = c.s("searchCode").trim();
        long shopId = c.l("shopId");
        JsonObject m;
        if (!code.isEmpty()) {
            List<JsonObject> found = c.store.where("medicines",
                    x -> J.s(x, "medicineno").equals(code) && (shopId == 0 || J.l(x, "shopId") == shopId));
            if (found.isEmpty()) {
                throw new ApiException(ApiException.NOT_FOUND, "本店暂无此药品");
            }
            m = found.get(0);
        } else {
            m = medicine(c.store, c.l("medicineId"));
        }
        m.addProperty("accessNum", J.i(m, "accessNum") + 1);
        return medicationBean(c.store, m, c.userOrNull());
    }

    private static Object medicineImages(Call c) {
        JsonObject m = medicine(c.store, c.l("medicineId"));
        JsonArray out = new JsonArray();
        List<String> pics = J.strings(m, "pics");
        if (pics.isEmpty()) {
            pics.add(J.s(m, "pic"));
        }
        for (int k = 0; k < pics.size(); k++) {
            out.add(J.obj("medicinePicId", J.i(m, "medicineId") * 100 + k + 1, "medicineId", J.i(m, "medicineId"),
                    "pic", pics.get(k)));
        }
        return out;
    }

    private static Object evaluations(Call c) {
        long medicineId = c.l("medicineId");
        List<JsonObject> rows = c.store.where("evaluations", "medicineId", medicineId);
        rows.sort((x, y) -> Long.compare(J.l(y, "created"), J.l(x, "created")));
        JsonArray list = new JsonArray();
        int good = 0;
        for (JsonObject e : rows) {
            good += J.i(e, "score") >= 4 ? 1 : 0;
        }
        for (JsonObject e : J.page(rows, c.page())) {
            JsonObject o = J.pick(e, "evaluationId", "appUserId", "medicineId", "score", "message", "num", "img",
                    "created", "shopId");
            JsonObject u = c.store.find("users", "appUserId", J.l(e, "appUserId"));
            o.addProperty("appUserName", u == null ? "匿名用户" : J.s(u, "nikeName"));
            o.addProperty("avatar", u == null ? "" : J.s(u, "avatar"));
            list.add(o);
        }
        String rate = rows.isEmpty() ? "100%" : Math.round(100.0 * good / rows.size()) + "%";
        return J.obj("praiseRate", rate, "praiseTotal", good, "evaluationList", list);
    }

    /**
     * Reviews a received medicine order: medicineId carries the order id (as the order screens
     * send it) or a medicine of one of the user's orders waiting for a review (status 4). Each
     * medicine of the order gets the review and the order becomes finished (9).
     */
    private static Object insertEvaluation(Call c) {
        JsonObject u = c.user();
        int uid = J.i(u, "appUserId");
        long id = c.l("medicineId");
        JsonObject order = c.store.find("orders", "orderId", id);
        if (order == null || J.i(order, "appUserId") != uid || J.i(order, "status") != 4) {
            order = null;
            for (JsonObject o : c.store.where("orders", x -> J.i(x, "appUserId") == uid && J.i(x, "status") == 4)) {
                for (JsonObject g : J.objects(o, "medicine")) {
                    if (J.l(g, "medicineId") == id) {
                        order = o;
                    }
                }
            }
        }
        if (order == null) {
            throw new ApiException("没有待评价的订单");
        }
        int score = Math.max(1, Math.min(5, c.i("score")));
        String message = c.s("message").trim();
        if (message.isEmpty()) {
            throw new ApiException("请输入评价内容");
        }
        for (JsonObject g : J.objects(order, "medicine")) {
            c.store.insert("evaluations", "evaluationId", J.obj("appUserId", uid, "medicineId", J.l(g, "medicineId"),
                    "shopId", J.l(order, "shopId"), "orderId", J.l(order, "orderId"), "score", score,
                    "serviceScore", c.i("serviceScore"), "dispatcScore", c.i("dispatcScore"), "message", message,
                    "num", J.i(g, "num"), "img", c.s("img"), "created", c.now()));
            g.addProperty("isEvaluate", 1);
        }
        order.addProperty("status", 9);
        return "评价成功";
    }

    // ---- hot cities and hot words (table hostCities: type 1 cities, 2 search words)

    static void countHotWord(Store store, String word, int type) {
        for (JsonObject h : store.table("hostCities")) {
            if (J.i(h, "type") == type && J.s(h, "cityName").equals(word)) {
                h.addProperty("frequency", J.i(h, "frequency") + 1);
                return;
            }
        }
        store.insert("hostCities", "hostCityId", J.obj("cityName", word, "type", type, "frequency", 1));
    }

    private static Object hotCities(Call c) {
        int type = c.i("type") == 0 ? 1 : c.i("type");
        List<JsonObject> rows = c.store.where("hostCities", "type", type);
        rows.sort((x, y) -> J.i(y, "frequency") - J.i(x, "frequency"));
        JsonArray out = new JsonArray();
        for (JsonObject h : rows.subList(0, Math.min(10, rows.size()))) {
            out.add(J.pick(h, "hostCityId", "cityName", "frequency"));
        }
        return out;
    }

    private static Object countCity(Call c) {
        String city = c.s("cityName").trim();
        if (city.isEmpty()) {
            throw new ApiException("城市名为空");
        }
        countHotWord(c.store, city, 1);
        return "成功";
    }

    /** Hot question search words (table hotWords), most searched first. */
    private static Object hotWords(Call c) {
        List<JsonObject> rows = c.store.table("hotWords");
        rows.sort((x, y) -> J.i(y, "frequency") - J.i(x, "frequency"));
        JsonArray out = new JsonArray();
        for (JsonObject h : rows.subList(0, Math.min(10, rows.size()))) {
            out.add(J.pick(h, "hotSearchId", "text", "frequency"));
        }
        return out;
    }

    // ---- favourite pharmacies

    private static Object collect(Call c) {
        int uid = c.uid();
        long shopId = c.l("shopId");
        shop(c.store, shopId);
        if (!c.store.where("collections", x -> J.i(x, "appUserId") == uid && J.l(x, "shopId") == shopId).isEmpty()) {
            throw new ApiException("已收藏该药店");
        }
        c.store.insert("collections", "collectionId", J.obj("appUserId", uid, "shopId", shopId, "created", c.now()));
        return "收藏成功";
    }

    private static Object uncollect(Call c) {
        int uid = c.uid();
        long shopId = c.l("shopId");
        if (!c.store.table("collections").removeIf(x -> J.i(x, "appUserId") == uid && J.l(x, "shopId") == shopId)) {
            throw new ApiException("尚未收藏该药店");
        }
        return "取消收藏成功";
    }

    private static Object collections(Call c) {
        int uid = c.uid();
        List<JsonObject> rows = c.store.where("collections", "appUserId", uid);
        rows.sort((x, y) -> Long.compare(J.l(y, "created"), J.l(x, "created")));
        JsonArray out = new JsonArray();
        for (JsonObject col : J.page(rows, c.page())) {
            JsonObject s = c.store.find("shops", "id", J.l(col, "shopId"));
            if (s != null) {
                out.add(J.obj("collectionId", J.i(col, "collectionId"), "appUserId", uid, "shopId", J.i(s, "id"),
                        "shopName", J.s(s, "name"), "shopImg", J.s(s, "pic"), "address", J.s(s, "address"),
                        "created", J.l(col, "created")));
            }
        }
        return out;
    }
}
