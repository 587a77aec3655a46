package com.solriza.sdey.stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.solriza.sdey.stubserver.StubServer.fail;
import static com.solriza.sdey.stubserver.StubServer.ok;

/**
 * The calls of the start path: version check, login by password and by SMS code, user info, token
 * refresh, forgotten password, chat-notification settings. Keys: "api=X" for the toservice.ashx
 * gateways, else the tail of the path.
 */
final class StartRoutes {

    private StartRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("service/AppUpdate/ver.ashx", StartRoutes::version);
        r.put("authapi/Auth/DoctorLogin", StartRoutes::passwordLogin);
        r.put("authapi/Auth/SendSmsCodeToDoctor", StartRoutes::sendLoginSms);
        r.put("authapi/Auth/DoctorMobileLogin", StartRoutes::smsLogin);
        r.put("authapi/Auth/RefreshToken", StartRoutes::refreshToken);
        r.put("api=User/GetUserInfo", StartRoutes::userInfo);
        r.put("api/account/GetCheckCode", StartRoutes::pictureCode);
        r.put("api/account/CheckImageCode", StartRoutes::checkPictureCode);
        r.put("api/account/SendSmsCode", StartRoutes::sendPasswordSms);
        r.put("api=User/CheckValidateCode", StartRoutes::checkSmsCode);
        r.put("api=User/RetrivePassword", StartRoutes::setPassword);
        r.put("api=api/EasemobNotification/Config/Get", StartRoutes::getNotification);
        r.put("api=api/EasemobNotification/Config/Set", StartRoutes::setNotification);
        r.put("api/account/InfoData", StartRoutes::infoData);
    }

    private static Store db() {
        return StubServer.store();
    }

    /** The newest published version for the client (from=doc, src=Android), UpdateApkBean's shape. */
    static Object version(StubServer.Req req) {
        JsonObject latest = null;
        for (JsonObject v : db().table("appVersions")) {
            if (v.get("from").getAsString().equalsIgnoreCase(req.need("from"))
                    && v.get("src").getAsString().equalsIgnoreCase(req.need("src"))
                    && (latest == null || v.get("versioncode").getAsInt() > latest.get("versioncode").getAsInt())) {
                latest = v;
            }
        }
        JsonObject out = new JsonObject();
        if (latest != null) {
            for (String k : new String[]{"versioncode", "versionname", "versionpath", "ismustupdate", "updatecontent"}) {
                out.addProperty(k, latest.get(k).getAsString());
            }
        }
        return out;
    }

    static Object passwordLogin(StubServer.Req req) {
        JsonObject d = db().doctorByLogin(req.need("LoginName"));
        if (d == null || !d.get("Password").getAsString().equals(req.need("Password"))) {
            return fail("10010001", "用户名或密码错误");
        }
        return login(d);
    }

    static Object sendLoginSms(StubServer.Req req) {
        String phone = req.need("phone");
        if (db().doctorByLogin(phone) == null) {
            return fail("10010002", "该手机号未注册");
        }
        db().sendSmsCode(phone);
        return ok(null);
    }

    static Object smsLogin(StubServer.Req req) {
        String phone = req.need("LoginName");
        JsonObject d = db().doctorByLogin(phone);
        if (d == null || !db().checkSmsCode(phone, req.need("ValidationCode"), true)) {
            return fail("10010003", "验证码错误或已过期");
        }
        return login(d);
    }

    static Object refreshToken(StubServer.Req req) {
        req.signedIfPresent();
        String cid = db().redeemRefreshToken(req.get("refreshToken"));
        JsonObject d = cid == null ? null : db().find("doctors", "CID", cid);
        return d == null ? fail("10010005", "refresh_token无效，请重新登录") : login(d);
    }

    /** LoginGsonBean's answer: a new token pair and who it belongs to. */
    private static Object login(JsonObject d) {
        String[] tokens = db().issueTokens(d.get("CID").getAsString());
        JsonObject h = db().find("hospitals", "HID", d.get("HID").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("access_token", tokens[0]);
        data.addProperty("token_type", "Bearer");
        data.addProperty("expires_in", Store.TOKEN_SECONDS);
        data.addProperty("refresh_token", tokens[1]);
        data.addProperty("userName", d.get("CID").getAsString());
        data.addProperty("userType", d.get("UserType").getAsString());
        data.addProperty("hCID", h == null ? null : h.get("HCID").getAsString());
        data.addProperty("hOrgID", h == null ? null : h.get("OrgID").getAsString());
        return ok(data);
    }

    /**
     * UserInfoGsonBean.DataBean of a doctor. The login screen asks right after the login answer,
     * before it has stored the new token (it sends none, or the last session's), so the call needs
     * no live token; the OA token goes to a doctor with a live login token, whatever token the
     * call carries.
     */
    static Object userInfo(StubServer.Req req) {
        JsonObject d = db().find("doctors", "CID", req.need("cid"));
        if (d == null) {
            return fail("10010006", "用户不存在");
        }
        JsonObject data = d.deepCopy();
        data.remove("Password");
        JsonObject h = db().find("hospitals", "HID", d.get("HID").getAsString());
        data.addProperty("HospitalName", h == null ? null : h.get("Name").getAsString());
        if (d.get("IsOA").getAsBoolean() && db().hasLiveToken(d.get("CID").getAsString())) {
            String[] oa = db().issueTokens(d.get("CID").getAsString());
            JsonObject t = new JsonObject();
            t.addProperty("access_token", oa[0]);
            t.addProperty("token_type", "Bearer");
            t.addProperty("expires_in", Store.TOKEN_SECONDS);
            t.addProperty("refresh_token", oa[1]);
            t.addProperty("userId", d.get("UserId").getAsString());
            t.addProperty("powers", d.has("Powers") ? d.get("Powers").getAsString() : "");
            t.addProperty("loginName", d.get("LoginName").getAsString());
            t.addProperty("nickName", d.get("Name").getAsString());
            t.addProperty("empid", d.get("EmpId").getAsString());
            t.addProperty("photoUrl", d.get("ImagePath").getAsString());
            data.add("Token", t);
        }
        return ok(data);
    }

    /** A PNG showing a new 4-digit picture code for the client's id. */
    static Object pictureCode(StubServer.Req req) throws Exception {
        req.signed();
        String code = db().newImageCode(req.need("id"));
        String[] glyphs = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
                "101101111001001", "111100111001111", "111100111101111", "111001001001001",
                "111101111101111", "111101111001111"};
        int s = 6;
        BufferedImage img = new BufferedImage(s * (4 * 4 + 1), s * 7, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String g = glyphs[code.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                if (g.charAt(p) == '1') {
                    for (int dy = 0; dy < s; dy++) {
                        for (int dx = 0; dx < s; dx++) {
                            img.setRGB(s * (1 + 4 * i + p % 3) + dx, s * (1 + p / 3) + dy, 0x203060);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new StubServer.Reply("image/png", png.toByteArray());
    }

    static Object checkPictureCode(StubServer.Req req) {
        req.signed();
        return db().checkImageCode(req.need("randomCodeKey"), req.need("randomCodeVal"), false)
                ? ok(null) : fail("10010004", "图形验证码错误");
    }

    /** Forgotten password: the picture code must match before an SMS code is sent. */
    static Object sendPasswordSms(StubServer.Req req) {
        req.signed();
        if (!db().checkImageCode(req.need("randomCodeKey"), req.need("randomCodeVal"), true)) {
            return fail("10010004", "图形验证码错误");
        }
        String phone = req.need("phone");
        if (db().doctorByLogin(phone) == null) {
            return fail("10010002", "该手机号未注册");
        }
        db().sendSmsCode(phone);
        return ok(null);
    }

    static Object checkSmsCode(StubServer.Req req) {
        return db().checkSmsCode(req.need("LoginName"), req.need("ValidateCode"), false)
                ? ok(true) : fail("10010003", "验证码错误或已过期");
    }

    static Object setPassword(StubServer.Req req) {
        String phone = req.need("LoginName");
        JsonObject d = db().doctorByLogin(phone);
        String pwd = req.need("NewPassword");
        if (d == null || !db().checkSmsCode(phone, req.need("ValidateCode"), true)) {
            return fail("10010003", "验证码错误或已过期");
        }
        if (pwd.length() < 6) {
            return fail("10010007", "密码长度不能少于6位");
        }
        d.addProperty("Password", pwd);
        return ok(null);
    }

    /** The do-not-disturb setting of the caller's own chat notifications. */
    private static JsonObject notification(StubServer.Req req) {
        req.signed();
        JsonObject me = req.doctor();
        String cid = req.need("CID");
        if (!cid.equalsIgnoreCase(me.get("CID").getAsString())) {
            throw new StubServer.HttpError(403, "无权操作他人的设置");
        }
        String type = req.need("Type");
        for (JsonObject n : db().table("easemobNotifications")) {
            if (n.get("CID").getAsString().equalsIgnoreCase(cid) && n.get("Type").getAsString().equals(type)) {
                return n;
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("CID", cid);
        n.addProperty("Type", type);
        n.addProperty("status", "0");
        n.addProperty("startHour", 22);
        n.addProperty("endHour", 7);
        return db().insert("easemobNotifications", n);
    }

    static Object getNotification(StubServer.Req req) {
        JsonObject n = notification(req);
        JsonObject data = new JsonObject();
        data.add("status", n.get("status"));
        data.add("startHour", n.get("startHour"));
        data.add("endHour", n.get("endHour"));
        return ok(data);
    }

    static Object setNotification(StubServer.Req req) {
        JsonObject n = notification(req);
        String status = req.need("status");
        int start = Integer.parseInt(req.need("startHour"));
        int end = Integer.parseInt(req.need("endHour"));
        if (!status.matches("[01]") || start < 0 || start > 23 || end < 0 || end > 23) {
            return fail("10010008", "参数错误");
        }
        n.addProperty("status", status);
        n.addProperty("startHour", start);
        n.addProperty("endHour", end);
        JsonObject out = ok(null);
        out.addProperty("message", "设置成功");
        return out;
    }

    /** A usage record (ModelCode/ActionCode, e.g. D-0001-01/001 "logged in"), kept per doctor. */
    static Object infoData(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject row = new JsonObject();
        row.addProperty("CID", me.get("CID").getAsString());
        row.addProperty("ModelCode", req.need("ModelCode"));
        row.addProperty("ActionCode", req.need("ActionCode"));
        row.addProperty("Content", req.get("Content"));
        row.addProperty("Time", System.currentTimeMillis());
        db().insert("infoData", row);
        return ok(null);
    }
}
