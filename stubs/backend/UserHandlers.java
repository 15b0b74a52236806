// Stands in for the app's server: the signed-in user's profile and addresses.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * user/ (profile, password, verification, feedback) and address/. Wallet paths of user/ are in
 * {@link WalletHandlers}.
 */
final class UserHandlers {

    private UserHandlers() {
    }

    static void register(Router r) {
        r.add("user/findUserInfo", c -> userBean(c.user(), c.token));
        r.add("user/setNickName", UserHandlers::setNickName);
        r.add("user/setSex", UserHandlers::setNickName);
        r.add("user/updatePwd", UserHandlers::updatePwd);
        r.add("user/uploadOpenId", UserHandlers::uploadOpenId);
        r.add("user/updateUserAvatar", UserHandlers::updateAvatar);
        r.add("user/insertFeedback", UserHandlers::feedback);
        r.add("user/insertAuthUser", UserHandlers::verify);
        r.add("address/saveAddr", UserHandlers::saveAddress);
        r.add("address/updateByAddressId", UserHandlers::updateAddress);
        r.add("address/setDefaultAddress", UserHandlers::setDefaultAddress);
        r.add("address/findByAppUserId", UserHandlers::addresses);
        r.add("address/deleteByAddressId", UserHandlers::deleteAddress);
        r.add("address/findDefaultAddress", UserHandlers::defaultAddress);
    }

    /** A user row as UserBean (the password is never sent back). */
    static JsonObject userBean(JsonObject u, String token) {
        JsonObject o = J.pick(u, "appUserNo", "openId", "sex", "appUserId", "loginName", "avatar", "phone",
                "type", "createTime", "isAuth", "money", "nikeName", "status", "easemobUsername", "easemobPassword");
        o.addProperty("score", J.s(u, "score").isEmpty() ? "0" : J.s(u, "score"));
        o.addProperty("money", (float) J.d(u, "money"));
        if (token != null) {
            o.addProperty("token", token);
        }
        return o;
    }

    /** type 1 sets the nickname, type 2 the sex (0 unknown, 1 male, 2 female). */
    private static Object setNickName(Call c) {
        JsonObject u = c.user();
        int type = c.i("type");
        if (type == 2 || (type == 0 && c.path.endsWith("setSex"))) {
            int sex = c.i("sex");
            if (sex < 0 || sex > 2) {
                throw new ApiException("性别错误");
            }
            u.addProperty("sex", sex);
            return "修改成功";
        }
        String name = c.s("nikeName").trim();
        if (name.isEmpty()) {
            throw new ApiException("请输入昵称");
        }
        if (name.length() > 20) {
            throw new ApiException("昵称不能超过20个字");
        }
        u.addProperty("nikeName", name);
        return "修改成功";
    }

    private static Object updatePwd(Call c) {
        JsonObject u = c.user();
        if (!J.s(u, "password").equals(c.s("firstPassword"))) {
            throw new ApiException("原密码错误");
        }
        String password = c.s("password");
        if (!password.matches("[A-Za-z][A-Za-z0-9_]{5,19}")) {
            throw new ApiException("新密码必须字母开头6-20位");
        }
        u.addProperty("password", password);
        return "密码修改成功";
    }

    private static Object uploadOpenId(Call c) {
        JsonObject u = c.user();
        String openId = c.s("openId");
        if (openId.isEmpty()) {
            throw new ApiException("openId为空");
        }
        u.addProperty("openId", openId);
        return "绑定成功";
    }

    private static Object updateAvatar(Call c) {
        JsonObject u = c.user();
        String avatar = c.s("avatar");
        if (avatar.isEmpty()) {
            throw new ApiException("请选择头像");
        }
        u.addProperty("avatar", avatar);
        return "头像修改成功";
    }

    private static Object feedback(Call c) {
        int uid = c.uid();
        String message = c.s("message").trim();
        if (message.isEmpty()) {
            throw new ApiException("请输入反馈内容");
        }
        c.store.insert("feedbacks", "feedbackId", J.obj("appUserId", uid, "message", message, "created", c.now()));
        return "提交成功";
    }

    /** Identity verification: the request is kept and the user's isAuth becomes 1 (审核中). */
    private static Object verify(Call c) {
        JsonObject u = c.user();
        if (J.i(u, "isAuth") == 2) {
            throw new ApiException("您已通过实名认证");
        }
        if (J.i(u, "isAuth") == 1) {
            throw new ApiException("认证审核中，请耐心等待");
        }
        String name = c.s("name").trim();
        String idcard = c.s("idcard").trim();
        if (name.isEmpty()) {
            throw new ApiException("请输入真实姓名");
        }
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            throw new ApiException("请输入正确的身份证号");
        }
        if (!c.has("cardFace") || !c.has("cardBack")) {
            throw new ApiException("请上传身份证照片");
        }
        c.store.insert("authRequests", "authId", J.obj("appUserId", J.i(u, "appUserId"), "name", name,
                "idcard", idcard, "imgPath", c.s("imgPath"), "cardFace", c.s("cardFace"), "cardBack", c.s("cardBack"),
                "card", c.s("card"), "created", c.now()));
        u.addProperty("isAuth", 1);
        u.addProperty("realName", name);
        return "提交成功，等待审核";
    }

    // ---- addresses

    private static JsonObject readAddress(Call c, JsonObject into) {
        String rname = c.s("rname").trim();
        String phone = c.s("phone").trim();
        String address = c.s("address").trim();
        if (rname.isEmpty()) {
            throw new ApiException("请输入收货人姓名");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException("请输入正确的手机号");
        }
        if (!c.has("province") || !c.has("city")) {
            throw new ApiException("请选择所在地区");
        }
        if (address.isEmpty()) {
            throw new ApiException("请输入详细地址");
        }
        into.addProperty("rname", rname);
        into.addProperty("phone", phone);
        into.addProperty("province", c.s("province"));
        into.addProperty("city", c.s("city"));
        into.addProperty("area", c.s("area"));
        into.addProperty("address", address);
        into.addProperty("updated", c.now());
        return into;
    }

    static JsonObject ownAddress(Call c, int addressId) {
        JsonObject a = c.store.find("addresses", "appUserAddressId", addressId);
        if (a == null || J.i(a, "appUserId") != c.uid()) {
            throw new ApiException(ApiException.NOT_FOUND, "地址不存在");
        }
        return a;
    }

    private static Object saveAddress(Call c) {
        int uid = c.uid();
        JsonObject a = readAddress(c, J.obj("appUserId", uid, "created", c.now()));
        boolean first = c.store.where("addresses", "appUserId", uid).isEmpty();
        a.addProperty("isDefault", first ? 1 : 0);
        c.store.insert("addresses", "appUserAddressId", a);
        return "添加成功";
    }

    private static Object updateAddress(Call c) {
        readAddress(c, ownAddress(c, c.i("appUserAddressId")));
        return "修改成功";
    }

    private static Object setDefaultAddress(Call c) {
        JsonObject chosen = ownAddress(c, c.i("appUserAddressId"));
        for (JsonObject a : c.store.where("addresses", "appUserId", c.uid())) {
            a.addProperty("isDefault", a == chosen ? 1 : 0);
        }
        return "设置成功";
    }

    static JsonObject addressBean(JsonObject a) {
        JsonObject o = J.pick(a, "appUserAddressId", "appUserId", "rname", "phone", "province", "city", "area",
                "address", "isDefault", "created", "updated");
        o.addProperty("time", J.l(a, "updated"));
        o.addProperty("hash", Integer.toHexString(a.toString().hashCode()));
        return o;
    }

    /** The default address first. */
    private static Object addresses(Call c) {
        List<JsonObject> rows = c.store.where("addresses", "appUserId", c.uid());
        rows.sort((x, y) -> J.i(y, "isDefault") - J.i(x, "isDefault"));
        JsonArray out = new JsonArray();
        for (JsonObject a : J.page(rows, c.page())) {
            out.add(addressBean(a));
        }
        return out;
    }

    private static Object deleteAddress(Call c) {
        JsonObject a = ownAddress(c, c.i("appUserAddressId"));
        c.store.table("addresses").remove(a);
        if (J.i(a, "isDefault") == 1) {
            List<JsonObject> left = c.store.where("addresses", "appUserId", c.uid());
            if (!left.isEmpty()) {
                left.get(0).addProperty("isDefault", 1);
            }
        }
        return "删除成功";
    }

    /** DefaultAddressBean (phone as a number); an error when the user has no address. */
    private static Object defaultAddress(Call c) {
        List<JsonObject> rows = c.store.where("addresses", "appUserId", c.uid());
        if (rows.isEmpty()) {
            throw new ApiException(ApiException.NOT_FOUND, "请添加收货地址");
        }
        JsonObject chosen = rows.get(0);
        for (JsonObject a : rows) {
            if (J.i(a, "isDefault") == 1) {
                chosen = a;
            }
        }
        JsonObject o = addressBean(chosen);
        o.addProperty("phone", J.l(chosen, "phone"));
        return o;
    }
}
