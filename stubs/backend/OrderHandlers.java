// Stands in for the app's server: medication orders, clothing orders and their payment.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * order/ (table orders), cloOrder/ (table cloOrders) and tradePay/.
 * Medication order status: 1 待发货, 2 待取货, 3 配送中, 4 待评价, 8 已取消, 9 已完成.
 * Clothing order status: 0 待付款, 1 待发货, 2 待收货, 4 交易成功 (a review leaves it there).
 */
final class OrderHandlers {

    static final String PICKUP = "到店取货";

    private OrderHandlers() {
    }

    static void register(Router r) {
        r.add("order/insertOrder", OrderHandlers::insertOrder);
        r.add("order/getOrderList", OrderHandlers::orderList);
        r.add("order/getOrderById", c -> orderBean(c.store, ownOrder(c, "orders")));
        r.add("order/cancelOrder", OrderHandlers::cancelOrder);
        r.add("order/deleteOrderById", OrderHandlers::deleteOrder);
        r.add("order/remindGoods", OrderHandlers::remindOrder);
        r.add("order/getCourierInfo", OrderHandlers::courier);
        r.add("order/updateOrderEnd", OrderHandlers::finishOrder);
        r.add("cloOrder/insertCloOrder", c -> insertCloOrder(c, false));
        r.add("cloOrder/insertCloOrderNow", c -> insertCloOrder(c, true));
        r.add("cloOrder/selectCloOrderList", OrderHandlers::cloOrderList);
        r.add("cloOrder/selectCloOrderDetailById", c -> cloOrderDetail(ownOrder(c, "cloOrders")));
        r.add("cloOrder/deleteCloOrderById", OrderHandlers::deleteCloOrder);
        r.add("cloOrder/deleteCancelCloOrder", OrderHandlers::cancelCloOrder);
        r.add("cloOrder/remindClothes", OrderHandlers::remindCloOrder);
        r.add("cloOrder/selectCourierInfo", OrderHandlers::courier);
        r.add("cloOrder/updateCloOrderEnd", OrderHandlers::finishCloOrder);
        r.add("cloOrder/selectOrderInfo", OrderHandlers::orderMessages);
        r.add("tradePay/orderPay", OrderHandlers::pay);
    }

    private static String orderNo(Call c) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + c.store.randomInt(9000));
    }

    private static JsonObject ownOrder(Call c, String table) {
        JsonObject o = c.store.find(table, "orderId", c.l("orderId"));
        if (o == null || J.i(o, "appUserId") != c.uid() || J.i(o, "isDelete") != 0) {
            throw new ApiException(ApiException.NOT_FOUND, "订单不存在");
        }
        return o;
    }

    private static void copyAddress(JsonObject address, JsonObject order) {
        order.addProperty("rname", J.s(address, "rname"));
        order.addProperty("phone", J.s(address, "phone"));
        order.addProperty("province", J.s(address, "province"));
        order.addProperty("city", J.s(address, "city"));
        order.addProperty("county", J.s(address, "area"));
        order.addProperty("address", J.s(address, "address"));
    }

    /** Points for a received order: one per whole yuan paid. */
    private static void awardPoints(Call c, JsonObject order, int scoreFrom) {
        JsonObject u = c.user();
        int points = (int) Math.floor(J.d(order, "totalMoney"));
        if (points > 0) {
            u.addProperty("score", J.i(u, "score") + points);
            WalletHandlers.addScoreRecord(c.store, u, points, true, scoreFrom);
        }
    }

    // ---- medication orders

    /** One order per pharmacy in goods; prices come from the medicines, stock is taken at once. */
    private static Object insertOrder(Call c) {
        JsonObject u = c.user();
        int uid = J.i(u, "appUserId");
        JsonObject address = UserHandlers.ownAddress(c, c.i("appUserAddressId"));
        List<JsonObject> goods = J.objects(c.p(), "goods");
        if (goods.isEmpty()) {
            throw new ApiException("请选择药品");
        }
        // check everything first, then write
        for (JsonObject g : goods) {
            ShopHandlers.shop(c.store, J.l(g, "shopId"));
            List<JsonObject> lines = J.objects(g, "medicine");
            if (lines.isEmpty()) {
                throw new ApiException("请选择药品");
            }
            for (JsonObject line : lines) {
                JsonObject m = ShopHandlers.medicine(c.store, J.l(line, "medicineId"));
                int num = J.i(line, "num");
                if (num <= 0) {
                    throw new ApiException("数量错误");
                }
                if (J.l(m, "shopId") != J.l(g, "shopId")) {
                    throw new ApiException("本店暂无此药品");
                }
                if (num > J.i(m, "stock")) {
                    throw new ApiException(J.s(m, "name") + "库存不足");
                }
                if (PICKUP.equals(J.s(g, "expressType")) ? J.i(m, "shippingType") == 2 : J.i(m, "shippingType") == 1) {
                    throw new ApiException(J.s(m, "name") + "不支持该配送方式");
                }
            }
        }
        List<String> numbers = new ArrayList<>();
        for (JsonObject g : goods) {
            boolean pickup = PICKUP.equals(J.s(g, "expressType"));
            int fee = pickup ? 0 : (int) Math.max(0, J.d(g, "fee"));
            JsonArray items = new JsonArray();
            double sum = 0;
            for (JsonObject line : J.objects(g, "medicine")) {
                JsonObject m = ShopHandlers.medicine(c.store, J.l(line, "medicineId"));
                int num = J.i(line, "num");
                double price = J.d(m, "price");
                sum += price * num;
                m.addProperty("stock", J.i(m, "stock") - num);
                m.addProperty("sellNum", J.i(m, "sellNum") + num);
                CartHandlers.takeMedicineFromCart(c.store, uid, J.l(m, "medicineId"), num);
                items.add(J.obj("shopOrderDetailId", 0, "medicineId", J.i(m, "medicineId"), "goodsName", J.s(m, "name"),
                        "price", price, "num", num, "specification", J.s(m, "specification"), "pic", J.s(m, "pic"),
                        "isEvaluate", 0));
            }
            JsonObject order = J.obj("orderNo", orderNo(c), "appUserId", uid, "shopId", J.l(g, "shopId"),
                    "status", pickup ? 2 : 1, "expressType", pickup ? PICKUP : J.s(g, "expressType"), "fee", fee,
                    "totalPrice", J.round2(sum), "totalMoney", J.round2(sum + fee), "integral", (int) Math.floor(sum + fee),
                    "remarks", J.s(g, "remarks"), "createTime", c.now(), "remind", 0, "isDelete", 0, "medicine", items);
            copyAddress(address, order);
            c.store.insert("orders", "orderId", order);
            int k = 0;
            for (JsonObject item : J.objects(order, "medicine")) {
                item.addProperty("shopOrderDetailId", J.i(order, "orderId") * 100 + (++k));
            }
            numbers.add(J.s(order, "orderNo"));
        }
        return String.join(",", numbers);
    }

    static JsonObject orderBean(Store store, JsonObject o) {
        JsonObject out = J.pick(o, "orderId", "orderNo", "status", "fee", "totalPrice", "totalMoney", "integral",
                "rname", "phone", "province", "city", "county", "address", "remarks", "createTime", "shopId");
        out.addProperty("ordeNo", J.s(o, "orderNo"));
        JsonObject s = store.find("shops", "id", J.l(o, "shopId"));
        String shopName = s == null ? "" : J.s(s, "name");
        out.addProperty("shopName", shopName);
        JsonArray goods = new JsonArray();
        for (JsonObject g : J.objects(o, "medicine")) {
            JsonObject x = J.pick(g, "shopOrderDetailId", "goodsName", "price", "num", "specification", "pic", "isEvaluate");
            x.addProperty("goodsId", J.i(g, "medicineId"));
            x.addProperty("picture", J.s(g, "pic"));
            x.addProperty("shopName", shopName);
            x.addProperty("totalPrice", (float) J.round2(J.d(g, "price") * J.i(g, "num")));
            goods.add(x);
        }
        out.add("medicine", goods);
        return out;
    }

    /** status -1 = all; newest first, 10 a page. */
    private static Object orderList(Call c) {
        int uid = c.uid();
        int status = c.has("status") ? c.i("status") : -1;
        List<JsonObject> rows = c.store.where("orders", o -> J.i(o, "appUserId") == uid && J.i(o, "isDelete") == 0
                && (status < 0 || J.i(o, "status") == status));
        rows.sort((x, y) -> Long.compare(J.l(y, "createTime"), J.l(x, "createTime")));
        JsonArray out = new JsonArray();
        for (JsonObject o : J.page(rows, c.page())) {
            out.add(orderBean(c.store, o));
        }
        return out;
    }

    /** Before delivery (1, 2): cancelled (8), the stock goes back. */
    private static Object cancelOrder(Call c) {
        JsonObject o = ownOrder(c, "orders");
        int status = J.i(o, "status");
        if (status != 1 && status != 2) {
            throw new ApiException("该订单不能取消");
        }
        for (JsonObject g : J.objects(o, "medicine")) {
            JsonObject m = c.store.find("medicines", "medicineId", J.l(g, "medicineId"));
            if (m != null) {
                m.addProperty("stock", J.i(m, "stock") + J.i(g, "num"));
                m.addProperty("sellNum", Math.max(0, J.i(m, "sellNum") - J.i(g, "num")));
            }
        }
        o.addProperty("status", 8);
        return "订单已取消";
    }

    private static Object deleteOrder(Call c) {
        JsonObject o = ownOrder(c, "orders");
        int status = J.i(o, "status");
        if (status != 4 && status != 8 && status != 9) {
            throw new ApiException("该订单不能删除");
        }
        o.addProperty("isDelete", 1);
        return "删除成功";
    }

    private static Object remindOrder(Call c) {
        JsonObject o = ownOrder(c, "orders");
        if (J.i(o, "status") != 1) {
            throw new ApiException("该订单无需提醒发货");
        }
        o.addProperty("remind", J.i(o, "remind") + 1);
        return "已提醒商家发货";
    }

    /** endType 1 confirms a pickup (2 -> 4), endType 2 a delivery (3 -> 4); the points are added. */
    private static Object finishOrder(Call c) {
        JsonObject o = ownOrder(c, "orders");
        int endType = c.i("endType");
        int status = J.i(o, "status");
        if (!(endType == 1 && status == 2) && !(endType == 2 && status == 3)) {
            throw new ApiException(endType == 1 ? "该订单不能确认取货" : "该订单不能确认收货");
        }
        o.addProperty("status", 4);
        awardPoints(c, o, 0);
        return endType == 1 ? "确认取货成功" : "确认收货成功";
    }

    /** The courier of an order on its way (SendUserBean). */
    private static Object courier(Call c) {
        boolean clothes = c.path.startsWith("cloOrder/");
        JsonObject o = ownOrder(c, clothes ? "cloOrders" : "orders");
        JsonObject courier = o.has("courier") && o.get("courier").isJsonObject() ? o.getAsJsonObject("courier") : null;
        if (courier == null || (clothes ? J.i(o, "status") != 2 : J.i(o, "status") != 3)) {
            throw new ApiException("订单尚未配送");
        }
        return J.pick(courier, "loginName", "name", "phone");
    }

    // ---- clothing orders

    /**
     * From the cart (clothes: [{cloShopCartId, clothesId, color, size, num}]) or a single item
     * (now). Points may pay part: the deduction is what the client's totalMoney leaves out, at
     * most the user's points and the items' point allowance (integral a piece).
     */
    private static Object insertCloOrder(Call c, boolean now) {
        JsonObject u = c.user();
        int uid = J.i(u, "appUserId");
        JsonObject address = UserHandlers.ownAddress(c, c.i("appUserAddressId"));
        List<JsonObject> lines = new ArrayList<>();
        if (now) {
            lines.add(J.obj("clothesId", c.s("clothesId"), "color", c.s("color"), "size", c.s("size"), "num", c.s("num")));
        } else {
            lines.addAll(J.objects(c.p(), "clothes"));
        }
        if (lines.isEmpty()) {
            throw new ApiException("请选择商品");
        }
        double sum = 0;
        double allowance = 0;
        int fee = 0;
        JsonArray items = new JsonArray();
        List<JsonObject> attrs = new ArrayList<>();
        for (JsonObject line : lines) {
            JsonObject cloth = ClothHandlers.cloth(c.store, J.l(line, "clothesId"));
            JsonObject attr = ClothHandlers.attribute(cloth, J.s(line, "color"), J.s(line, "size"));
            int num = J.has(line, "num") ? J.i(line, "num") : 1;
            if (num <= 0) {
                throw new ApiException("数量错误");
            }
            if (num > J.i(attr, "stock")) {
                throw new ApiException(J.s(cloth, "name") + "库存不足");
            }
            sum += J.d(cloth, "price") * num;
            allowance += J.d(cloth, "integral") * num;
            fee = Math.max(fee, J.i(cloth, "fee"));
            attrs.add(attr);
            items.add(J.obj("clothesId", J.i(cloth, "clothesId"), "clothesName", J.s(cloth, "name"),
                    "color", J.s(attr, "color"), "size", J.s(attr, "size"), "num", num, "price", J.d(cloth, "price"),
                    "integral", J.d(cloth, "integral"), "pic", J.arr(cloth, "picture").deepCopy(),
                    "cloShopCartId", J.i(line, "cloShopCartId")));
        }
        double wanted = c.has("totalMoney") ? sum + fee - c.d("totalMoney") : 0;
        int deduction = (int) Math.floor(Math.max(0, Math.min(wanted + 1e-6, Math.min(J.i(u, "score"), allowance))));
        for (int k = 0; k < attrs.size(); k++) {
            JsonObject item = items.get(k).getAsJsonObject();
            attrs.get(k).addProperty("stock", J.i(attrs.get(k), "stock") - J.i(item, "num"));
            JsonObject cloth = c.store.find("clothes", "clothesId", J.l(item, "clothesId"));
            cloth.addProperty("account", J.i(cloth, "account") + J.i(item, "num"));
            if (!now && J.i(item, "cloShopCartId") > 0) {
                c.store.table("cloCarts").removeIf(x -> J.i(x, "cloShopCartId") == J.i(item, "cloShopCartId")
                        && J.i(x, "appUserId") == uid);
            }
        }
        if (deduction > 0) {
            u.addProperty("score", J.i(u, "score") - deduction);
            WalletHandlers.addScoreRecord(c.store, u, deduction, false, 1);
        }
        long time = c.now();
        JsonObject order = J.obj("orderNo", orderNo(c), "appUserId", uid, "status", 0, "payStatus", 0, "fee", fee,
                "totalPrice", J.round2(sum), "deduction", deduction, "totalMoney", J.round2(sum + fee - deduction),
                "remarks", c.s("remarks"), "createTime", time, "remind", 0, "isConfirmed", 0, "isDelete", 0,
                "expressCompany", "", "expressNo", "", "items", items);
        copyAddress(address, order);
        c.store.insert("cloOrders", "orderId", order);
        int secs = (int) (time / 1000);
        JsonObject out = J.pick(order, "orderId", "orderNo", "remind", "isDelete", "rname", "address", "phone",
                "province", "city", "county", "status", "isConfirmed", "deduction", "totalPrice", "totalMoney", "fee",
                "remarks", "expressCompany", "expressNo", "payStatus");
        out.addProperty("integral", deduction);
        out.addProperty("createTime", secs);
        out.addProperty("updateTime", secs);
        out.addProperty("confirmedTime", 0);
        out.addProperty("expressType", "快递");
        out.addProperty("uid", uid);
        return out;
    }

    private static JsonArray cloItems(JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonObject item : J.objects(o, "items")) {
            JsonObject x = J.pick(item, "clothesId", "clothesName", "color", "size", "num", "pic");
            x.addProperty("price", (float) J.d(item, "price"));
            out.add(x);
        }
        return out;
    }

    private static Object cloOrderList(Call c) {
        int uid = c.uid();
        int status = c.has("status") ? c.i("status") : -1;
        List<JsonObject> rows = c.store.where("cloOrders", o -> J.i(o, "appUserId") == uid && J.i(o, "isDelete") == 0
                && (status < 0 || J.i(o, "status") == status));
        rows.sort((x, y) -> Long.compare(J.l(y, "createTime"), J.l(x, "createTime")));
        JsonArray out = new JsonArray();
        for (JsonObject o : J.page(rows, c.page())) {
            JsonObject x = J.pick(o, "orderId", "expressNo", "fee", "totalMoney", "payStatus", "status", "remind",
                    "isConfirmed");
            x.add("cloShopOrderDetailList", cloItems(o));
            out.add(x);
        }
        return out;
    }

    private static Object cloOrderDetail(JsonObject o) {
        JsonObject x = J.pick(o, "orderId", "orderNo", "rname", "province", "city", "county", "address", "payStatus",
                "status", "isConfirmed", "isDelete", "createTime", "expressCompany", "expressNo", "remarks");
        x.addProperty("totalPrice", (float) J.d(o, "totalPrice"));
        x.addProperty("fee", (float) J.d(o, "fee"));
        x.addProperty("totalMoney", (float) J.d(o, "totalMoney"));
        x.addProperty("integral", J.i(o, "deduction"));
        x.addProperty("phone", J.l(o, "phone"));
        x.add("cloShopOrderDetailList", cloItems(o));
        return x;
    }

    private static Object deleteCloOrder(Call c) {
        JsonObject o = ownOrder(c, "cloOrders");
        if (J.i(o, "status") != 4) {
            throw new ApiException("该订单不能删除");
        }
        o.addProperty("isDelete", 1);
        return "删除成功";
    }

    /** Cancels an unpaid order: it goes away, the stock and the points used come back. */
    private static Object cancelCloOrder(Call c) {
        JsonObject u = c.user();
        JsonObject o = ownOrder(c, "cloOrders");
        if (J.i(o, "status") != 0) {
            throw new ApiException("该订单不能取消");
        }
        for (JsonObject item : J.objects(o, "items")) {
            JsonObject cloth = c.store.find("clothes", "clothesId", J.l(item, "clothesId"));
            if (cloth == null) {
                continue;
            }
            cloth.addProperty("account", Math.max(0, J.i(cloth, "account") - J.i(item, "num")));
            for (JsonObject a : J.objects(cloth, "attribute")) {
                if (J.s(a, "color").equals(J.s(item, "color")) && J.s(a, "size").equals(J.s(item, "size"))) {
                    a.addProperty("stock", J.i(a, "stock") + J.i(item, "num"));
                }
            }
        }
        int deduction = J.i(o, "deduction");
        if (deduction > 0) {
            u.addProperty("score", J.i(u, "score") + deduction);
            WalletHandlers.addScoreRecord(c.store, u, deduction, true, 1);
        }
        o.addProperty("isDelete", 1);
        o.addProperty("status", 8);
        return "订单已取消";
    }

    private static Object remindCloOrder(Call c) {
        JsonObject o = ownOrder(c, "cloOrders");
        if (J.i(o, "status") != 1) {
            throw new ApiException("该订单无需提醒发货");
        }
        o.addProperty("remind", 1);
        return "已提醒商家发货";
    }

    private static Object finishCloOrder(Call c) {
        JsonObject o = ownOrder(c, "cloOrders");
        if (J.i(o, "status") != 2) {
            throw new ApiException("该订单不能确认收货");
        }
        o.addProperty("status", 4);
        o.addProperty("isConfirmed", 1);
        awardPoints(c, o, 1);
        return "确认收货成功";
    }

    private static String statusText(boolean clothes, int status) {
        if (clothes) {
            switch (status) {
                case 0:
                    return "待付款";
                case 1:
                    return "待发货";
                case 2:
                    return "待收货";
                default:
                    return "交易成功";
            }
        }
        switch (status) {
            case 1:
                return "待发货";
            case 2:
                return "待取货";
            case 3:
                return "配送中";
            case 4:
                return "待评价";
            case 8:
                return "已取消";
            default:
                return "已完成";
        }
    }

    /** The state of each of the user's orders (both kinds), newest first (OrderMsgBean). */
    private static Object orderMessages(Call c) {
        int uid = c.uid();
        List<JsonObject> rows = new ArrayList<>();
        for (String table : new String[] {"cloOrders", "orders"}) {
            for (JsonObject o : c.store.where(table, x -> J.i(x, "appUserId") == uid && J.i(x, "isDelete") == 0)) {
                rows.add(J.obj("orderNo", J.s(o, "orderNo"), "status", J.i(o, "status"),
                        "statusString", statusText("cloOrders".equals(table), J.i(o, "status")),
                        "time", J.l(o, "createTime")));
            }
        }
        rows.sort((x, y) -> Long.compare(J.l(y, "time"), J.l(x, "time")));
        JsonArray out = new JsonArray();
        for (JsonObject r : J.page(rows, c.page())) {
            r.remove("time");
            out.add(r);
        }
        return out;
    }

    // ---- payment of clothing orders

    /**
     * type 0 pays from the balance and marks the order paid (1 待发货); type 1 answers an Alipay
     * order string and type 2 a WechatPayBean, the order staying unpaid until the payment is made.
     */
    private static Object pay(Call c) {
        JsonObject u = c.user();
        JsonObject o = ownOrder(c, "cloOrders");
        if (J.i(o, "status") != 0) {
            throw new ApiException("该订单已支付");
        }
        String type = c.s("type").isEmpty() ? "0" : c.s("type");
        double money = J.d(o, "totalMoney");
        switch (type) {
            case "0":
                if (J.d(u, "money") + 1e-9 < money) {
                    throw new ApiException("余额不足");
                }
                u.addProperty("money", J.round2(J.d(u, "money") - money));
                o.addProperty("status", 1);
                o.addProperty("payStatus", 1);
                o.addProperty("payType", 0);
                o.addProperty("updateTime", c.now());
                return "支付成功";
            case "1":
                // The order string carries no sign or sign_type parameter and uses a fixed app_id.
                // The Alipay app SDK only accepts an order string signed for a registered app, so
                // this one cannot start an Alipay payment.
                return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + J.s(o, "orderNo")
                        + "&total_amount=" + J.money(money) + "&subject=" + J.s(o, "orderNo");
            case "2":
                // The sign and nonceStr are random hex and partnerId is fixed, so nothing is
                // signed over the other fields. The WeChat Pay SDK checks that sign against the
                // request's fields, so this bean cannot complete a WeChat payment.
                return J.obj("partnerId", "stand-in", "prepayId", "wx" + J.s(o, "orderNo"), "nonceStr", c.store.hex(8),
                        "timestamp", String.valueOf(c.nowSeconds()), "sign", c.store.hex(16));
            default:
                throw new ApiException("不支持的支付方式");
        }
    }
}
