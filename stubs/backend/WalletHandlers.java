// Stands in for the app's server: wallet balance, withdrawals, transfers, points, subsidies and red packets.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wallet paths of user/, score/ (points and subsidy records) and redPacket/.
 * Cash records (table cashAudits): cashType 0 balance withdrawal, 1 transfer to a branch account,
 * 2 commission withdrawal (accountType "0" Alipay, "1" WeChat).
 */
final class WalletHandlers {

    private WalletHandlers() {
    }

    static void register(Router r) {
        r.add("user/getMyMoney", c -> wallet(c.user()));
        r.add("user/getCashMoney", WalletHandlers::withdraw);
        r.add("user/getCashCommissionMoney", WalletHandlers::withdrawCommission);
        r.add("user/getCashMoneyRecord", c -> records(c, 0, 1));
        r.add("user/getCashCommissionMoneyRecord", c -> records(c, 2));
        r.add("user/getCashMoneyRecordDetail", c -> records(c, 0, 1, 2));
        r.add("user/deleteRecordById", WalletHandlers::deleteRecord);
        r.add("user/zhuanZhang", WalletHandlers::transfer);
        r.add("score/findScoreDetails", WalletHandlers::scoreRecords);
        r.add("score/deleteScoreDetail", WalletHandlers::deleteScoreRecord);
        r.add("score/getMoneyDetail", WalletHandlers::subsidyRecords);
        r.add("score/deleteMoneyDetail", WalletHandlers::deleteSubsidyRecord);
        r.add("redPacket/getRedPacket", WalletHandlers::redPackets);
        r.add("redPacket/insertRedPacket", WalletHandlers::claimRedPacket);
    }

    static JsonObject wallet(JsonObject u) {
        return J.obj("isAuth", J.i(u, "isAuth"), "money", (float) J.d(u, "money"), "score", J.i(u, "score"),
                "commissionMoney", (float) J.d(u, "commissionMoney"));
    }

    private static double amount(Call c, String key) {
        double money;
        try {
            money = Double.parseDouble(c.s(key).trim());
        } catch (NumberFormatException e) {
            throw new ApiException("请输入正确的金额");
        }
        if (money <= 0 || Double.isNaN(money)) {
            throw new ApiException("请输入正确的金额");
        }
        return J.round2(money);
    }

    private static void requireVerified(JsonObject u) {
        if (J.i(u, "isAuth") != 2) {
            throw new ApiException("你还未实名认证！");
        }
    }

    private static JsonObject cashRecord(Call c, JsonObject u, int cashType, double money, String account,
                                         String accountType, String bankName) {
        return c.store.insert("cashAudits", "cashAuditId", J.obj("appUserId", J.i(u, "appUserId"),
                "realName", J.s(u, "realName"), "cashType", cashType, "money", money, "alipayAccount", account,
                "accountType", accountType, "bankName", bankName, "status", 0, "payStatus", 0, "isDel", 0,
                "created", c.now(), "updated", c.nowSeconds()));
    }

    /** Balance withdrawal: the amount leaves the balance at once and waits for the platform (status 0). */
    private static Object withdraw(Call c) {
        JsonObject u = c.user();
        requireVerified(u);
        double money = amount(c, "money");
        String account = c.s("aliPayAccount").trim();
        if (account.isEmpty()) {
            throw new ApiException("请输入提现账号");
        }
        if (c.s("name").trim().isEmpty()) {
            throw new ApiException("请输入真实姓名");
        }
        if (money > J.d(u, "money") + 1e-9) {
            throw new ApiException("余额不足");
        }
        u.addProperty("money", J.round2(J.d(u, "money") - money));
        JsonObject rec = cashRecord(c, u, 0, money, account, "0", c.s("bankName"));
        rec.addProperty("realName", c.s("name").trim());
        return wallet(u);
    }

    /** Commission withdrawal; the reply is CommissionBean {ret: 0 ok / 1 refused, hint}. */
    private static Object withdrawCommission(Call c) {
        JsonObject u = c.user();
        requireVerified(u);
        double money = amount(c, "money");
        String accountType = c.s("accountType").isEmpty() ? "0" : c.s("accountType");
        String account = c.s("account").trim();
        if ("1".equals(accountType)) {
            if (J.s(u, "openId").isEmpty()) {
                return J.obj("ret", 1, "hint", "请先绑定微信");
            }
            account = J.s(u, "openId");
        } else if (account.isEmpty()) {
            return J.obj("ret", 1, "hint", "请输入支付宝账号");
        }
        if (money > J.d(u, "commissionMoney") + 1e-9) {
            return J.obj("ret", 1, "hint", "可提现佣金不足");
        }
        u.addProperty("commissionMoney", J.round2(J.d(u, "commissionMoney") - money));
        cashRecord(c, u, 2, money, account, accountType, "");
        return J.obj("ret", 0, "hint", "提现申请已提交");
    }

    private static Object records(Call c, int... cashTypes) {
        int uid = c.uid();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : c.store.where("cashAudits", "appUserId", uid)) {
            for (int t : cashTypes) {
                if (J.i(r, "cashType") == t && J.i(r, "isDel") == 0) {
                    rows.add(r);
                }
            }
        }
        rows.sort((x, y) -> Long.compare(J.l(y, "created"), J.l(x, "created")));
        JsonArray out = new JsonArray();
        for (JsonObject r : J.page(rows, c.page())) {
            JsonObject o = J.pick(r, "cashAuditId", "appUserId", "realName", "accountType", "bankName", "status",
                    "created", "updated", "isDel", "payStatus", "cashType");
            o.addProperty("account", J.s(r, "alipayAccount"));
            o.addProperty("money", (float) J.d(r, "money"));
            o.addProperty("auditUserId", 0);
            o.addProperty("subsidyMoney", 0);
            out.add(o);
        }
        return out;
    }

    private static Object deleteRecord(Call c) {
        JsonObject r = c.store.find("cashAudits", "cashAuditId", c.i("cashAuditId"));
        if (r == null || J.i(r, "appUserId") != c.uid() || J.i(r, "isDel") != 0) {
            throw new ApiException(ApiException.NOT_FOUND, "记录不存在");
        }
        r.addProperty("isDel", 1);
        return "删除成功";
    }

    /**
     * Transfer to a branch account (a pharmacy's phone or another user's login name); needs the
     * SMS code of type 3 sent to the user's own phone.
     */
    private static Object transfer(Call c) {
        JsonObject u = c.user();
        String target = c.s("platPhone").trim();
        if (target.isEmpty()) {
            throw new ApiException("请输入分店账号");
        }
        String phone = J.s(u, "loginName");
        if (!c.store.smsMatches(phone, "3", c.s("validateCode"))) {
            throw new ApiException("验证码错误");
        }
        double money = amount(c, "money");
        if (money > J.d(u, "money") + 1e-9) {
            throw new ApiException("余额不足");
        }
        JsonObject shop = null;
        for (JsonObject s : c.store.table("shops")) {
            if (J.s(s, "phone").equals(target)) {
                shop = s;
            }
        }
        JsonObject other = c.store.userByLoginName(target);
        if (shop == null && other == null) {
            throw new ApiException("分店账号不存在");
        }
        if (other == u) {
            throw new ApiException("不能转账给自己");
        }
        c.store.consumeSms(phone, "3");
        u.addProperty("money", J.round2(J.d(u, "money") - money));
        if (shop != null) {
            shop.addProperty("balance", J.round2(J.d(shop, "balance") + money));
        } else {
            other.addProperty("money", J.round2(J.d(other, "money") + money));
        }
        cashRecord(c, u, 1, money, target, "0", "").addProperty("status", 1);
        return "转账成功";
    }

    // ---- points (scoreDetails: isAdd 1 earned, 0 spent; scoreFrom 1 mall order, 0 medicine order)

    static String dateText(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    static void addScoreRecord(Store store, JsonObject u, int score, boolean earned, int scoreFrom) {
        long now = System.currentTimeMillis();
        store.insert("scoreDetails", "scoreDetailId", J.obj("appUserId", J.i(u, "appUserId"), "score", score,
                "isAdd", earned ? 1 : 0, "scoreFrom", scoreFrom, "isDelete", 0, "created", now));
    }

    private static Object scoreRecords(Call c) {
        JsonObject u = c.user();
        List<JsonObject> rows = c.store.where("scoreDetails",
                r -> J.i(r, "appUserId") == J.i(u, "appUserId") && J.i(r, "isDelete") == 0);
        rows.sort((x, y) -> Long.compare(J.l(y, "created"), J.l(x, "created")));
        JsonArray out = new JsonArray();
        for (JsonObject r : J.page(rows, c.page())) {
            // the app reads createTime as the earned (1) / spent (0) flag
            out.add(J.obj("scoreDetailId", J.i(r, "scoreDetailId"), "appUserId", J.i(r, "appUserId"),
                    "score", J.i(r, "score"), "isAdd", J.i(r, "isAdd"), "createTime", J.i(r, "isAdd"),
                    "createTimeStr", dateText(J.l(r, "created")), "scoreFrom", J.i(r, "scoreFrom"),
                    "isDelete", 0, "userName", J.s(u, "nikeName")));
        }
        return out;
    }

    private static Object deleteScoreRecord(Call c) {
        JsonObject r = c.store.find("scoreDetails", "scoreDetailId", c.i("scoreDetailId"));
        if (r == null || J.i(r, "appUserId") != c.uid() || J.i(r, "isDelete") != 0) {
            throw new ApiException(ApiException.NOT_FOUND, "记录不存在");
        }
        r.addProperty("isDelete", 1);
        return "删除成功";
    }

    // ---- subsidies (moneyDetails: type 1 daily subsidy, 2 red packet)

    private static Object subsidyRecords(Call c) {
        int uid = c.uid();
        List<JsonObject> rows = c.store.where("moneyDetails",
                r -> J.i(r, "appUserId") == uid && J.i(r, "isDelete") == 0);
        rows.sort((x, y) -> Long.compare(J.l(y, "created"), J.l(x, "created")));
        JsonArray out = new JsonArray();
        for (JsonObject r : J.page(rows, c.page())) {
            out.add(J.obj("redPacketLogId", J.i(r, "redPacketLogId"), "appUserId", uid, "type", J.i(r, "type"),
                    "money", J.d(r, "money"), "isDelete", 0, "created", (int) (J.l(r, "created") / 1000),
                    "createTimeStr", dateText(J.l(r, "created"))));
        }
        return out;
    }

    private static Object deleteSubsidyRecord(Call c) {
        JsonObject r = c.store.find("moneyDetails", "redPacketLogId", c.i("redPacketLogId"));
        if (r == null || J.i(r, "appUserId") != c.uid() || J.i(r, "isDelete") != 0) {
            throw new ApiException(ApiException.NOT_FOUND, "记录不存在");
        }
        r.addProperty("isDelete", 1);
        return "删除成功";
    }

    // ---- red packets: one claim a day, the amount goes to the balance

    private static JsonObject packetBean(JsonObject p) {
        return J.obj("redPacketId", J.i(p, "redPacketId"), "redName", J.s(p, "redName"), "pic", J.s(p, "pic"),
                "money", J.d(p, "money"));
    }

    private static Object redPackets(Call c) {
        c.user();
        JsonArray out = new JsonArray();
        for (JsonObject p : c.store.table("redPackets")) {
            out.add(packetBean(p));
        }
        return out;
    }

    private static Object claimRedPacket(Call c) {
        JsonObject u = c.user();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (today.equals(J.s(u, "redPacketDay"))) {
            throw new ApiException("今日红包已领完");
        }
        List<JsonObject> packets = c.store.table("redPackets");
        if (packets.isEmpty()) {
            throw new ApiException("今日红包已领完");
        }
        JsonObject p = packets.get(c.store.randomInt(packets.size()));
        u.addProperty("redPacketDay", today);
        u.addProperty("money", J.round2(J.d(u, "money") + J.d(p, "money")));
        c.store.insert("moneyDetails", "redPacketLogId", J.obj("appUserId", J.i(u, "appUserId"), "type", 2,
                "money", J.d(p, "money"), "isDelete", 0, "created", c.now()));
        return packetBean(p);
    }
}
