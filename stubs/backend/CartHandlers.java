// Stands in for the app's server: the medication cart and the clothing cart.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * shopCart/ (table carts: one row per user and medicine) and cloShopCart/ (table cloCarts: one
 * row per user, clothing item, colour and size).
 */
final class CartHandlers {

    private CartHandlers() {
    }

    static void register(Router r) {
        r.add("shopCart/insertShopCart", CartHandlers::addMedicine);
        r.add("shopCart/selectShopCart", CartHandlers::medicineCart);
        r.add("shopCart/deleteShopDetail", CartHandlers::deleteMedicines);
        r.add("cloShopCart/insertCloShopCart", CartHandlers::addCloth);
        r.add("cloShopCart/selectCloShopCart", CartHandlers::clothCart);
        r.add("cloShopCart/deleteCloShopDetail", CartHandlers::deleteClothes);
    }

    static List<Long> ids(String csv) {
        List<Long> out = new ArrayList<>();
        for (String part : csv.split("[,，\\s]+")) {
            try {
                if (!part.isEmpty()) {
                    out.add(Long.parseLong(part.trim()));
                }
            } catch (NumberFormatException e) {
                throw new ApiException("参数错误");
            }
        }
        return out;
    }

    // ---- medicines

    /** One more of the medicine (of that pharmacy) in the cart. */
    private static Object addMedicine(Call c) {
        int uid = c.uid();
        JsonObject m = ShopHandlers.medicine(c.store, c.l("medicineId"));
        long shopId = J.l(m, "shopId");
        if (c.l("shopId") != 0 && c.l("shopId") != shopId) {
            throw new ApiException("本店暂无此药品");
        }
        JsonObject row = null;
        for (JsonObject x : c.store.where("carts", "appUserId", uid)) {
            if (J.l(x, "medicineId") == J.l(m, "medicineId")) {
                row = x;
            }
        }
        int num = row == null ? 1 : J.i(row, "num") + 1;
        if (num > J.i(m, "stock")) {
            throw new ApiException("库存不足");
        }
        if (row == null) {
            c.store.insert("carts", "shopCartId", J.obj("appUserId", uid, "medicineId", J.l(m, "medicineId"),
                    "shopId", shopId, "num", 1, "created", c.nowSeconds()));
        } else {
            row.addProperty("num", num);
        }
        return "加入购物车成功";
    }

    /** The user's cart grouped by pharmacy (CartAllBean). */
    private static Object medicineCart(Call c) {
        int uid = c.uid();
        Map<Long, JsonArray> byShop = new LinkedHashMap<>();
        for (JsonObject row : c.store.where("carts", "appUserId", uid)) {
            JsonObject m = c.store.find("medicines", "medicineId", J.l(row, "medicineId"));
            JsonObject s = c.store.find("shops", "id", J.l(row, "shopId"));
            if (m == null || s == null) {
                continue;
            }
            byShop.computeIfAbsent(J.l(row, "shopId"), k -> new JsonArray()).add(J.obj(
                    "shopCartId", J.i(row, "shopCartId"), "appUserId", uid, "created", J.i(row, "created"),
                    "medicineId", J.i(m, "medicineId"), "medicineName", J.s(m, "name"),
                    "format", J.s(m, "specification"), "price", (float) J.d(m, "price"), "num", J.i(row, "num"),
                    "pic", J.s(m, "pic"), "shopId", J.i(s, "id"), "shopName", J.s(s, "name")));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, JsonArray> e : byShop.entrySet()) {
            JsonObject s = c.store.find("shops", "id", e.getKey());
            out.add(J.obj("shopId", e.getKey(), "shopName", J.s(s, "name"), "shopCartList", e.getValue()));
        }
        return out;
    }

    private static Object deleteMedicines(Call c) {
        int uid = c.uid();
        List<Long> ids = ids(c.s("shopCartIds"));
        if (ids.isEmpty()) {
            throw new ApiException("请选择要删除的药品");
        }
        int removed = 0;
        for (Long id : ids) {
            JsonObject row = c.store.find("carts", "shopCartId", id);
            if (row != null && J.i(row, "appUserId") == uid) {
                c.store.table("carts").remove(row);
                removed++;
            }
        }
        if (removed == 0) {
            throw new ApiException(ApiException.NOT_FOUND, "购物车中没有这些药品");
        }
        return "删除成功";
    }

    /** Lowers (or removes) the user's cart rows of medicines just ordered from the pharmacy. */
    static void takeMedicineFromCart(Store store, int uid, long medicineId, int num) {
        for (JsonObject row : store.where("carts", "appUserId", uid)) {
            if (J.l(row, "medicineId") == medicineId) {
                int left = J.i(row, "num") - num;
                if (left <= 0) {
                    store.table("carts").remove(row);
                } else {
                    row.addProperty("num", left);
                }
            }
        }
    }

    // ---- clothes

    private static Object addCloth(Call c) {
        int uid = c.uid();
        JsonObject cloth = ClothHandlers.cloth(c.store, c.l("clothesId"));
        String color = c.s("color");
        String size = c.s("size");
        int num = c.has("num") ? c.i("num") : 1;
        if (num <= 0) {
            throw new ApiException("数量错误");
        }
        JsonObject attr = ClothHandlers.attribute(cloth, color, size);
        JsonObject row = null;
        for (JsonObject x : c.store.where("cloCarts", "appUserId", uid)) {
            if (J.l(x, "clothesId") == J.l(cloth, "clothesId") && J.s(x, "color").equals(color)
                    && J.s(x, "size").equals(size)) {
                row = x;
            }
        }
        int total = num + (row == null ? 0 : J.i(row, "num"));
        if (total > J.i(attr, "stock")) {
            throw new ApiException("库存不足");
        }
        if (row == null) {
            c.store.insert("cloCarts", "cloShopCartId", J.obj("appUserId", uid, "clothesId", J.l(cloth, "clothesId"),
                    "color", color, "size", size, "num", num, "created", c.now()));
        } else {
            row.addProperty("num", total);
        }
        return "加入购物车成功";
    }

    private static Object clothCart(Call c) {
        int uid = c.uid();
        JsonArray out = new JsonArray();
        for (JsonObject row : c.store.where("cloCarts", "appUserId", uid)) {
            JsonObject cloth = c.store.find("clothes", "clothesId", J.l(row, "clothesId"));
            if (cloth == null) {
                continue;
            }
            out.add(J.obj("cloShopCartId", J.i(row, "cloShopCartId"), "clothesId", J.i(cloth, "clothesId"),
                    "clothesName", J.s(cloth, "name"), "color", J.s(row, "color"), "size", J.s(row, "size"),
                    "num", J.i(row, "num"), "price", (float) J.d(cloth, "price"),
                    "integral", (float) J.d(cloth, "integral"), "pic", J.arr(cloth, "picture").deepCopy()));
        }
        return out;
    }

    private static Object deleteClothes(Call c) {
        int uid = c.uid();
        List<Long> ids = ids(c.s("cloShopCartIds"));
        if (ids.isEmpty()) {
            throw new ApiException("请选择要删除的商品");
        }
        int removed = 0;
        for (Long id : ids) {
            JsonObject row = c.store.find("cloCarts", "cloShopCartId", id);
            if (row != null && J.i(row, "appUserId") == uid) {
                c.store.table("cloCarts").remove(row);
                removed++;
            }
        }
        if (removed == 0) {
            throw new ApiException(ApiException.NOT_FOUND, "购物车中没有这些商品");
        }
        return "删除成功";
    }
}
