// Stands in for the app's server: sign-in, SMS codes, versions, slides, help texts and chat records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * sysManage/ (SysService and JpushLogOutService), slide/, help/ and messageRecored/.
 * SMS types: 1 registration, 2 password recovery, 3 balance transfer.
 */
final class SysHandlers {

    private SysHandlers() {
    }

    static void register(Router r) {
        r.add("sysManage/login", SysHandlers::login);
        r.add("sysManage/sendSMS", SysHandlers::sendSms);
        r.add("sysManage/checkSMS", SysHandlers::checkSms);
        r.add("sysManage/register", SysHandlers::registerUser);
        r.add("sysManage/getBackPwd", SysHandlers::getBackPwd);
        r.add("sysManage/logout", SysHandlers::logout);
        r.add("sysManage/checkVer", SysHandlers::checkVer);
        r.add("sysManage/getSlidImg", SysHandlers::slides);
        r.add("sysManage/findAll", SysHandlers::helps);
        r.add("sysManage/getUserMessageRecord", SysHandlers::messageRecords);
        r.add("sysManage/getIOSDruggistMessageRecord", SysHandlers::chatProfile);
        r.add("sysManage/insertMessageRecord", SysHandlers::insertMessage);
        r.add("slide/getSlidImg", SysHandlers::slides);
        r.add("help/findAll", SysHandlers::helps);
        r.add("messageRecored/getUserMessageRecord", SysHandlers::messageRecords);
        r.add("messageRecored/getIOSDruggistMessageRecord", SysHandlers::chatProfile);
        r.add("messageRecored/insertMessageRecord", SysHandlers::insertMessage);
    }

    static String phoneOf(Call c) {
        String phone = J.any(c.p(), "loginName", "username", "phone", "mobile").trim();
        if (phone.isEmpty()) {
            throw new ApiException("请输入手机号");
        }
        return phone;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException("请输入正确的手机号");
        }
    }

    private static Object login(Call c) {
        String phone = phoneOf(c);
        String password = c.s("password");
        JsonObject u = c.store.userByLoginName(phone);
        if (u == null) {
            throw new ApiException("该账号未注册");
        }
        if (!J.s(u, "password").equals(password)) {
            throw new ApiException("密码错误");
        }
        if (J.i(u, "status") != 0) {
            throw new ApiException("该账号已被停用");
        }
        if (c.has("jpushRegId")) {
            u.addProperty("jpushRegId", c.s("jpushRegId"));
        }
        String token = c.store.newSession(J.i(u, "appUserId"));
        return UserHandlers.userBean(u, token);
    }

    private static Object sendSms(Call c) {
        String phone = phoneOf(c);
        checkPhone(phone);
        String type = J.any(c.p(), "sendType", "type");
        boolean exists = c.store.userByLoginName(phone) != null;
        switch (type) {
            case "1":
                if (exists) {
                    throw new ApiException("该手机号已注册");
                }
                break;
            case "2":
            case "3":
                if (!exists) {
                    throw new ApiException("该手机号未注册");
                }
                break;
            default:
                throw new ApiException("短信类型错误");
        }
        String code = c.store.newSmsCode(phone, type);
        // No text message goes out in this stub: the code is only printed to the console, whereas
        // the app's real server sends it to the phone by SMS.
        System.out.println("[backend] SMS to " + phone + " (type " + type + "): code " + code);
        return "短信发送成功";
    }

    private static Object checkSms(Call c) {
        String phone = phoneOf(c);
        String type = J.any(c.p(), "sendType", "type");
        String code = J.any(c.p(), "validateCode", "code");
        if (code.isEmpty()) {
            throw new ApiException("请输入验证码");
        }
        if (!c.store.smsMatches(phone, type, code)) {
            throw new ApiException("验证码错误");
        }
        c.store.markSmsChecked(phone, type);
        return "验证成功";
    }

    private static void checkPassword(String password) {
        if (!password.matches("[A-Za-z][A-Za-z0-9_]{5,19}")) {
            throw new ApiException("请设置字母开头，6-20位密码");
        }
    }

    /** Needs a code of type 1 checked by checkSMS (or sent along as validateCode). */
    private static Object registerUser(Call c) {
        String phone = phoneOf(c);
        checkPhone(phone);
        String password = c.s("password");
        checkPassword(password);
        if (c.store.userByLoginName(phone) != null) {
            throw new ApiException("该手机号已注册");
        }
        String code = c.s("validateCode");
        if (!c.store.smsChecked(phone, "1") && !(code.length() > 0 && c.store.smsMatches(phone, "1", code))) {
            throw new ApiException("请先验证手机号");
        }
        c.store.consumeSms(phone, "1");
        JsonObject u = J.obj(
                "loginName", phone,
                "password", password,
                "nikeName", "用户" + phone.substring(phone.length() - 4),
                "sex", 0,
                "avatar", "",
                "phone", Long.parseLong(phone),
                "type", 1,
                "score", 0,
                "isAuth", 0,
                "money", 0,
                "commissionMoney", 0,
                "status", 0,
                "openId", "",
                "createTime", c.now());
        c.store.insert("users", "appUserId", u);
        int id = J.i(u, "appUserId");
        u.addProperty("appUserNo", String.valueOf(100000 + id));
        u.addProperty("easemobUsername", "user" + id);
        u.addProperty("easemobPassword", c.store.hex(6));
        return "注册成功";
    }

    private static Object getBackPwd(Call c) {
        String phone = phoneOf(c);
        JsonObject u = c.store.userByLoginName(phone);
        if (u == null) {
            throw new ApiException("该手机号未注册");
        }
        String code = c.s("validateCode");
        if (code.isEmpty()) {
            throw new ApiException("请输入验证码");
        }
        if (!c.store.smsMatches(phone, "2", code)) {
            throw new ApiException("验证码错误");
        }
        String password = c.s("password");
        checkPassword(password);
        c.store.consumeSms(phone, "2");
        u.addProperty("password", password);
        return "密码找回成功";
    }

    /** Ends the session; answers success even when it had already ended, so the app can always sign out. */
    private static Object logout(Call c) {
        JsonObject u = c.userOrNull();
        if (u != null) {
            u.remove("jpushRegId");
        }
        c.store.endSession(c.token);
        return "退出成功";
    }

    /** The newest version row of the platform ("android" unless sent). */
    private static Object checkVer(Call c) {
        String platform = J.any(c.p(), "platform", "type");
        JsonObject latest = null;
        for (JsonObject v : c.store.table("versions")) {
            if ((platform.isEmpty() || J.s(v, "platform").equals(platform))
                    && (latest == null || J.i(v, "versionCode") > J.i(latest, "versionCode"))) {
                latest = v;
            }
        }
        if (latest == null) {
            throw new ApiException(ApiException.NOT_FOUND, "暂无版本信息");
        }
        return latest.deepCopy();
    }

    /** Slides of one type: 1 home banner, 2 home picture, 3 mall banner. */
    private static Object slides(Call c) {
        int type = c.i("type");
        List<JsonObject> rows = c.store.where("slides", s -> type == 0 || J.i(s, "type") == type);
        rows.sort(Comparator.comparingInt(s -> J.i(s, "sort")));
        JsonArray out = new JsonArray();
        for (JsonObject s : rows) {
            out.add(J.pick(s, "slideId", "type", "title", "pic", "url", "sort"));
        }
        return out;
    }

    /** Help texts of one cid: 0 help centre, 1 system messages. */
    private static Object helps(Call c) {
        int cid = c.i("cid");
        JsonArray out = new JsonArray();
        for (JsonObject h : J.page(c.store.where("helps", "cid", cid), c.page())) {
            out.add(J.pick(h, "articleId", "cid", "title", "content", "createTime", "updateTime"));
        }
        return out;
    }

    /** The chat lines the given chat user sent or received, oldest first. */
    private static Object messageRecords(Call c) {
        c.user();
        String from = c.s("from");
        JsonArray out = new JsonArray();
        for (JsonObject m : c.store.table("messages")) {
            if (J.s(m, "from").equals(from) || J.s(m, "to").equals(from)) {
                String other = J.s(m, "from").equals(from) ? J.s(m, "to") : J.s(m, "from");
                JsonObject profile = chatUser(c.store, other);
                JsonObject o = J.pick(m, "messageRecoredId", "from", "to", "message", "updated");
                o.addProperty("avatar", profile == null ? "" : J.s(profile, "avatar"));
                o.addProperty("shopName", profile == null ? "" : J.s(profile, "shopName"));
                out.add(o);
            }
        }
        return out;
    }

    /** The profile (nickname, avatar) behind a chat user name: a pharmacist or an app user. */
    private static Object chatProfile(Call c) {
        String name = c.s("from");
        JsonArray out = new JsonArray();
        JsonObject p = chatUser(c.store, name);
        if (p != null) {
            out.add(J.obj("nikeName", J.s(p, "nikeName"), "avatar", J.s(p, "avatar"), "easemobUsername", name));
        }
        return out;
    }

    static JsonObject chatUser(Store store, String easemobName) {
        for (JsonObject d : store.table("druggists")) {
            if (J.s(d, "easemobUsername").equals(easemobName)) {
                JsonObject shop = store.find("shops", "id", J.l(d, "shopId"));
                return J.obj("nikeName", J.s(d, "name"), "avatar", J.s(d, "avatar"),
                        "shopName", shop == null ? "" : J.s(shop, "name"));
            }
        }
        for (JsonObject u : store.table("users")) {
            if (J.s(u, "easemobUsername").equals(easemobName)) {
                return J.obj("nikeName", J.s(u, "nikeName"), "avatar", J.s(u, "avatar"), "shopName", "");
            }
        }
        return null;
    }

    private static Object insertMessage(Call c) {
        c.user();
        String from = c.s("from");
        String to = c.s("to");
        String text = J.any(c.p(), "text", "message");
        if (from.isEmpty() || to.isEmpty() || text.isEmpty()) {
            throw new ApiException("消息内容不完整");
        }
        c.store.insert("messages", "messageRecoredId",
                J.obj("from", from, "to", to, "message", text, "updated", c.now()));
        return "保存成功";
    }
}
