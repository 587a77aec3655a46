package com.solriza.sdey.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import static com.solriza.sdey.stubserver.StubServer.fail;
import static com.solriza.sdey.stubserver.StubServer.now;
import static com.solriza.sdey.stubserver.StubServer.ok;

/**
 * The CA: the hospital's calls about a doctor's CA account (who holds one, its devices, sign
 * jobs), and the signing server the CA SDK speaks to (registration with a one-time auth code,
 * key and certificate request and fetch, key state, PIN challenge, sign jobs). Certificates are
 * issued for an SM2 public key once a signature made with its key checks out; a job is signed
 * when the SM2 signature of the sign data added for its digest checks out against the
 * certificate's key.
 */
final class CaRoutes {

    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String POLICY = "{\"certPolicys\":[{\"id\":\"SM2_SIGN\",\"algoPolicy\":\"SM2\",\"signType\":\"SIGN\",\"certGenType\":\"COORDINATION\"}]}";

    private CaRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api=CA/VerificationUserByPhone", CaRoutes::userByPhone);
        r.put("api=User/GetRegDoctorByPhone", CaRoutes::doctorByPhone);
        r.put("api=User/SendSms", CaRoutes::sendSms);
        r.put("api=ca/GetAuthCode", CaRoutes::authCode);
        r.put("api=User/AddUserLinkCAInfo", CaRoutes::linkDevice);
        r.put("api=CA/GetMyAuthorizeList", CaRoutes::devices);
        r.put("api=CA/DeleteUserDevice", CaRoutes::deleteDevice);
        r.put("api=ca/CheckExistsUser", CaRoutes::checkUser);
        r.put("api=ca/GetSignJobByMsspid", CaRoutes::signJobs);
        r.put("api=ca/GetSignJobDeatilByTaskid", CaRoutes::signJob);
        r.put("api=User/UpdateRegInfoByPhone", CaRoutes::updateAccount);
        r.put("api=ca/QueryUserInfo", CaRoutes::checkIdNumber);
        r.put("api=ca/AddCaUser", CaRoutes::addAccount);
        r.put("api=ca/ChangeSignJobByMsspidAndTaskID", CaRoutes::markSigned);
        r.put("m2/regwithuseraccount", CaRoutes::registerDevice);
        r.put("mobile/v1/genkey", CaRoutes::genKey);
        r.put("mobile/v1/reqcert", CaRoutes::reqCert);
        r.put("mobile/v1/askForCert", CaRoutes::askForCert);
        r.put("m2/getuserkeystate", CaRoutes::keyState);
        r.put("mobile/v1/challengePin", CaRoutes::challenge);
        r.put("mobile/v1/getsignjob", CaRoutes::signJobDigest);
        r.put("m2/addsigndatajob", CaRoutes::addSignData);
        r.put("mobile/v1/sign", CaRoutes::sign);
    }

    private static Store db() {
        return StubServer.store();
    }

    private static JsonObject caUser(String field, String value) {
        return value == null ? null : db().find("caUsers", field, value);
    }

    // ---- the hospital's calls

    /** The CA account registered for a phone: {msspid, name, IDNumber}. */
    static Object userByPhone(StubServer.Req req) {
        JsonObject u = caUser("Phone", req.need("Phone"));
        if (u == null) {
            return fail("10070001", "该手机号未开通CA账户");
        }
        JsonObject data = new JsonObject();
        data.add("msspid", u.get("MSSPID"));
        data.add("name", u.get("Name"));
        data.add("IDNumber", u.get("IDNumber"));
        return ok(data);
    }

    /** The doctor of a phone with their CA account (CAInfoBean). */
    static Object doctorByPhone(StubServer.Req req) {
        JsonObject d = db().doctorByLogin(req.need("Phone"));
        if (d == null) {
            return fail("10070002", "医生不存在");
        }
        JsonObject u = caUser("CID", d.get("CID").getAsString());
        JsonObject data = new JsonObject();
        data.add("Cid", d.get("CID"));
        data.add("RDID", d.get("RDID"));
        data.add("DocID", d.get("DocID"));
        data.add("HID", d.get("HID"));
        data.add("DoctorName", d.get("Name"));
        data.add("Sex", d.get("Sex"));
        data.add("Loginname", d.get("Mobile"));
        data.addProperty("MSSPID", u == null ? "" : u.get("MSSPID").getAsString());
        data.addProperty("IDNumber", u == null ? "" : u.get("IDNumber").getAsString());
        return ok(data);
    }

    static Object sendSms(StubServer.Req req) {
        String phone = req.need("Phone");
        if (db().doctorByLogin(phone) == null && caUser("Phone", phone) == null) {
            return fail("10010002", "该手机号未注册");
        }
        db().sendSmsCode(phone);
        return ok(true);
    }

    /** A one-time code for the SDK's registration, when name and ID number match the account. */
    static Object authCode(StubServer.Req req) {
        JsonObject u = caUser("MSSPID", req.need("msspid"));
        if (u == null || !u.get("Name").getAsString().equals(req.need("name"))
                || !u.get("IDNumber").getAsString().equalsIgnoreCase(req.need("idnumber"))) {
            return fail("10070003", "CA账户信息不符");
        }
        JsonObject code = new JsonObject();
        code.addProperty("AuthCode", UUID.randomUUID().toString().replace("-", ""));
        code.add("MSSPID", u.get("MSSPID"));
        code.addProperty("Used", false);
        db().insert("caAuthCodes", code);
        JsonObject data = new JsonObject();
        data.add("AuthCode", code.get("AuthCode"));
        return ok(data);
    }

    /** Records the device that now holds the account's certificate. */
    static Object linkDevice(StubServer.Req req) {
        String msspid = req.need("MssPid");
        String device = req.need("DeviceId");
        JsonObject key = null;
        for (JsonObject k : db().table("caKeys")) {
            if (k.get("MSSPID").getAsString().equals(msspid) && k.get("DeviceId").getAsString().equals(device) && k.has("Cert")) {
                key = k;
            }
        }
        if (key == null) {
            return fail("10070004", "该设备未下载证书");
        }
        JsonObject row = new JsonObject();
        row.addProperty("DeviceId", device);
        row.addProperty("DeviceName", req.get("DeviceName"));
        row.addProperty("MssPid", msspid);
        row.addProperty("CID", req.need("CID"));
        row.add("reqCertTime", key.get("IssuedTime"));
        row.addProperty("Deleted", false);
        db().insert("caDevices", row);
        JsonObject out = ok(true);
        out.addProperty("message", "证书下载成功");
        return out;
    }

    static Object devices(StubServer.Req req) {
        String msspid = req.need("MssPid");
        JsonObject u = caUser("MSSPID", msspid);
        JsonArray list = new JsonArray();
        for (JsonObject d : db().table("caDevices")) {
            if (d.get("MssPid").getAsString().equals(msspid) && !d.get("Deleted").getAsBoolean()) {
                JsonObject o = d.deepCopy();
                o.remove("Deleted");
                o.add("DoctorName", u == null ? null : u.get("Name"));
                list.add(o);
            }
        }
        return ok(list);
    }

    /** Withdraws a device's authorisation: its certificate's key can't sign any more. */
    static Object deleteDevice(StubServer.Req req) {
        String msspid = req.need("MssPid");
        String device = req.need("DeviceId");
        boolean found = false;
        for (JsonObject d : db().table("caDevices")) {
            if (d.get("MssPid").getAsString().equals(msspid) && d.get("DeviceId").getAsString().equals(device) && !d.get("Deleted").getAsBoolean()) {
                d.addProperty("Deleted", true);
                found = true;
            }
        }
        for (JsonObject k : db().table("caKeys")) {
            if (k.get("MSSPID").getAsString().equals(msspid) && k.get("DeviceId").getAsString().equals(device)) {
                k.addProperty("Revoked", true);
            }
        }
        return found ? ok(true) : fail("10070005", "授权不存在");
    }

    /** The CA account of a doctor (by RDID), CAUserInfoBean's shape. */
    static Object checkUser(StubServer.Req req) {
        JsonObject u = caUser("RDID", req.need("rdid"));
        if (u == null) {
            return fail("10070006", "未开通CA账户");
        }
        JsonObject data = new JsonObject();
        data.add("MSSPID", u.get("MSSPID"));
        data.add("RDID", u.get("RDID"));
        data.add("DoctorName", u.get("Name"));
        data.add("IDNumber", u.get("IDNumber"));
        return ok(data);
    }

    /** The account's sign jobs still to sign. */
    static Object signJobs(StubServer.Req req) {
        String msspid = req.need("msspid");
        JsonArray list = new JsonArray();
        for (JsonObject j : db().table("caSignJobs")) {
            if (j.get("MSSPID").getAsString().equals(msspid) && j.get("Status").getAsInt() == 0) {
                JsonObject o = j.deepCopy();
                o.remove("Signature");
                list.add(o);
            }
        }
        return ok(list);
    }

    /** Each pending sign job's notice to its signer (SendType "4", ItemID its list id), once as the store loads. */
    static void noticeSignJobs() {
        for (JsonObject j : db().table("caSignJobs")) {
            JsonObject u = caUser("MSSPID", j.get("MSSPID").getAsString());
            if (j.get("Status").getAsInt() == 0 && u != null) {
                ChatRoutes.notice(u.get("CID").getAsString(), j.get("SignContent").getAsString(), "SendType", "4",
                        "Tital", j.get("Title").getAsString(), "Route", "", "ItemID", j.get("SignJobListID").getAsString());
            }
        }
    }

    /** One sign job by its list id. */
    static Object signJob(StubServer.Req req) {
        JsonObject j = db().find("caSignJobs", "SignJobListID", req.need("SignJobListID"));
        if (j == null) {
            return fail("10070007", "签名任务不存在");
        }
        JsonObject o = j.deepCopy();
        o.remove("Signature");
        return ok(o);
    }

    /** A resident ID number: 17 digits and a check character (GB 11643). */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Changes the name and ID number of a doctor's CA account. */
    static Object updateAccount(StubServer.Req req) {
        JsonObject u = caUser("CID", req.need("CID"));
        if (u == null) {
            return fail("10070006", "未开通CA账户");
        }
        String id = req.need("IDCard");
        if (!validIdNumber(id)) {
            return fail("10070009", "身份证号格式不正确");
        }
        u.addProperty("Name", req.need("Name"));
        u.addProperty("IDNumber", id.toUpperCase());
        return ok(true);
    }

    /** Whether an ID number can hold a CA account (well formed). */
    static Object checkIdNumber(StubServer.Req req) {
        return validIdNumber(req.need("idnumber")) ? ok(null) : fail("10070009", "身份证号格式不正确");
    }

    /** Opens a CA account for a doctor (by RDID); answers its MSSP id as UserId. */
    static Object addAccount(StubServer.Req req) {
        String rdid = req.need("rdid");
        JsonObject d = db().find("doctors", "RDID", rdid);
        if (d == null) {
            return fail("10070002", "医生不存在");
        }
        if (caUser("RDID", rdid) != null) {
            return fail("10070010", "该医生已开通CA账户");
        }
        String id = req.need("idnumber");
        if (!validIdNumber(id)) {
            return fail("10070009", "身份证号格式不正确");
        }
        JsonObject u = new JsonObject();
        u.addProperty("MSSPID", UUID.randomUUID().toString());
        u.add("CID", d.get("CID"));
        u.addProperty("RDID", rdid);
        u.addProperty("Name", req.need("name"));
        u.addProperty("IDNumber", id.toUpperCase());
        u.addProperty("Phone", req.need("phone"));
        db().insert("caUsers", u);
        JsonObject data = new JsonObject();
        data.add("UserId", u.get("MSSPID"));
        return ok(data);
    }

    /** Marks a job signed (status 1), which needs its signature to have been handed in. */
    static Object markSigned(StubServer.Req req) {
        JsonObject j = job(req.need("msspid"), req.need("taskid"));
        if (j == null) {
            return fail("10070007", "签名任务不存在");
        }
        if (!j.has("Signature")) {
            return fail("10070008", "该任务尚未签名");
        }
        j.addProperty("Status", Integer.parseInt(req.need("status")));
        return ok(null);
    }

    private static JsonObject job(String msspid, String taskId) {
        for (JsonObject j : db().table("caSignJobs")) {
            if (j.get("MSSPID").getAsString().equals(msspid) && j.get("TaskID").getAsString().equals(taskId)) {
                return j;
            }
        }
        return null;
    }

    // ---- the signing server

    /** Answer of the /mobile/v1 calls: {status, message, data}. */
    private static JsonObject answer(int status, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    /** The device registration of an access token; 401 for an unknown one. */
    private static JsonObject session(StubServer.Req req) {
        JsonObject s = db().find("caSessions", "AccessToken", req.need("accessToken"));
        if (s == null) {
            throw new StubServer.HttpError(401, "accessToken无效");
        }
        return s;
    }

    /** Registers a device for the account of a one-time auth code. */
    static Object registerDevice(StubServer.Req req) {
        JsonObject code = db().find("caAuthCodes", "AuthCode", req.need("authCode"));
        if (code == null || code.get("Used").getAsBoolean()) {
            throw new StubServer.HttpError(400, "授权码无效");
        }
        code.addProperty("Used", true);
        JsonObject u = caUser("MSSPID", code.get("MSSPID").getAsString());
        JsonObject userInfo = req.json.getAsJsonObject("userInfo");
        JsonObject s = new JsonObject();
        s.addProperty("AccessToken", UUID.randomUUID().toString().replace("-", ""));
        s.add("MSSPID", u.get("MSSPID"));
        s.addProperty("DeviceId", userInfo == null ? "" : userInfo.get("USER_ACCOUNT").getAsString());
        db().insert("caSessions", s);
        JsonObject out = new JsonObject();
        out.add("userId", u.get("MSSPID"));
        out.addProperty("appPolicy", POLICY);
        out.add("mobile", u.get("Phone"));
        out.add("accessToken", s.get("AccessToken"));
        return out;
    }

    /** Takes the device's public key per policy and answers what the certificate request signs. */
    static Object genKey(StubServer.Req req) {
        JsonObject s = session(req);
        JsonArray params = JsonParser.parseString(req.need("data")).getAsJsonArray();
        JsonArray out = new JsonArray();
        String keyId = UUID.randomUUID().toString();
        for (JsonElement e : params) {
            JsonObject p = e.getAsJsonObject();
            byte[] point = Base64.getMimeDecoder().decode(p.get("clientSecret").getAsString());
            SM2.getCurve().decodePoint(point);
            JsonObject tbs = new JsonObject();
            tbs.add("subject", caUser("MSSPID", s.get("MSSPID").getAsString()).get("Name"));
            tbs.add("policy", p.get("id"));
            tbs.addProperty("publicKey", Base64.getEncoder().encodeToString(point));
            byte[] p10 = tbs.toString().getBytes(StandardCharsets.UTF_8);
            JsonObject k = new JsonObject();
            k.addProperty("KeyId", keyId);
            k.add("MSSPID", s.get("MSSPID"));
            k.add("DeviceId", s.get("DeviceId"));
            k.add("PolicyId", p.get("id"));
            k.addProperty("PublicKey", Base64.getEncoder().encodeToString(point));
            k.addProperty("P10", Base64.getEncoder().encodeToString(p10));
            k.addProperty("Revoked", false);
            db().insert("caKeys", k);
            JsonObject item = new JsonObject();
            item.add("id", p.get("id"));
            item.addProperty("cert", "");
            item.add("p10", k.get("P10"));
            item.addProperty("hash", Base64.getEncoder().encodeToString(sm3(p10)));
            byte[] param = new byte[32];
            RANDOM.nextBytes(param);
            item.addProperty("signParam", Base64.getEncoder().encodeToString(param));
            out.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("keyId", keyId);
        data.addProperty("data", out.toString());
        return answer(200, "成功", data);
    }

    /** Issues the certificate of a key whose request is signed with that key. */
    static Object reqCert(StubServer.Req req) {
        JsonObject s = session(req);
        JsonArray out = new JsonArray();
        for (JsonElement e : JsonParser.parseString(req.need("data")).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            JsonObject key = null;
            for (JsonObject k : db().table("caKeys")) {
                if (k.get("MSSPID").equals(s.get("MSSPID")) && k.get("P10").getAsString().equals(p.get("p10").getAsString())) {
                    key = k;
                }
            }
            String[] sig = p.get("clientSign").getAsString().split(";");
            if (key == null || !verify(key.get("PublicKey").getAsString(), sm3(Base64.getMimeDecoder().decode(key.get("P10").getAsString())), sig[0], sig[1])) {
                return answer(400, "证书请求签名验证失败", null);
            }
            // The certificate made here is the key's request JSON with serial, issuer and start
            // time added, then Base64-encoded. No issuer signature covers it. A CA normally issues
            // an X.509 certificate signed with its own key.
            JsonObject cert = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(key.get("P10").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
            cert.addProperty("serial", new BigInteger(64, RANDOM).toString(16));
            cert.addProperty("issuer", "示例CA");
            cert.addProperty("notBefore", now());
            key.addProperty("Cert", Base64.getEncoder().encodeToString(cert.toString().getBytes(StandardCharsets.UTF_8)));
            key.addProperty("IssuedTime", now());
            JsonObject item = new JsonObject();
            item.add("id", key.get("PolicyId"));
            item.add("cert", key.get("Cert"));
            item.addProperty("certStatus", "ISSUED");
            out.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("data", out.toString());
        return answer(200, "成功", data);
    }

    /** The certificate issued for a user's key: ACTIVE, or REVOKED once its device is withdrawn. */
    static Object askForCert(StubServer.Req req) {
        JsonObject key = db().find("caKeys", "KeyId", req.need("keyId"));
        if (key == null || !key.get("MSSPID").getAsString().equals(req.need("userId")) || !key.has("Cert")) {
            return answer(404, "证书不存在", null);
        }
        JsonObject out = new JsonObject();
        out.addProperty("certStatus", key.get("Revoked").getAsBoolean() ? "REVOKED" : "ACTIVE");
        out.add("cert", key.get("Cert"));
        return answer(200, "成功", out);
    }

    /** The state of the device's key: REVOKED once its authorisation is withdrawn. */
    static Object keyState(StubServer.Req req) {
        JsonObject key = deviceKey(session(req));
        JsonObject out = new JsonObject();
        out.addProperty("state", key == null ? "NOT_EXIST" : key.get("Revoked").getAsBoolean() ? "REVOKED" : "NORMAL");
        out.addProperty("lockTime", "0");
        return out;
    }

    private static JsonObject deviceKey(JsonObject session) {
        JsonObject key = null;
        for (JsonObject k : db().table("caKeys")) {
            if (k.get("MSSPID").equals(session.get("MSSPID")) && k.get("DeviceId").equals(session.get("DeviceId")) && k.has("Cert")) {
                key = k;
            }
        }
        return key;
    }

    /** A one-time challenge the next signature of this device is tied to. */
    static Object challenge(StubServer.Req req) {
        JsonObject s = session(req);
        JsonObject c = new JsonObject();
        c.addProperty("chalPinId", UUID.randomUUID().toString());
        c.add("AccessToken", s.get("AccessToken"));
        c.addProperty("Used", false);
        db().insert("caChallenges", c);
        byte[] data = new byte[32];
        RANDOM.nextBytes(data);
        JsonObject out = new JsonObject();
        out.add("chalPinId", c.get("chalPinId"));
        out.addProperty("senderName", "示例CA");
        out.addProperty("algoPolicy", "SM2");
        out.addProperty("dataType", "HASH");
        out.addProperty("signType", "SIGN");
        out.addProperty("memo", "");
        out.addProperty("data", Base64.getEncoder().encodeToString(data));
        out.addProperty("signParame", "");
        return answer(200, "成功", out);
    }

    /** The digest (SM3 of the content) of one of the account's jobs. */
    static Object signJobDigest(StubServer.Req req) {
        JsonObject s = session(req);
        JsonObject j = job(s.get("MSSPID").getAsString(), req.need("signJobId"));
        if (j == null) {
            return answer(404, "签名任务不存在", null);
        }
        JsonObject out = new JsonObject();
        out.add("signJobId", j.get("TaskID"));
        out.addProperty("data", Base64.getEncoder().encodeToString(sm3(j.get("SignContent").getAsString().getBytes(StandardCharsets.UTF_8))));
        return answer(200, "成功", out);
    }

    /** A sign job over the device's data (Base64); its memo may name the account's job it signs for. */
    static Object addSignData(StubServer.Req req) {
        JsonObject s = session(req);
        JsonObject j = new JsonObject();
        j.addProperty("signJobId", UUID.randomUUID().toString());
        j.add("MSSPID", s.get("MSSPID"));
        j.add("Data", req.json.getAsJsonArray("signDataInfos").get(0).getAsJsonObject().get("data"));
        j.addProperty("Memo", req.get("memo"));
        db().insert("caDataJobs", j);
        JsonObject out = new JsonObject();
        out.add("signJobId", j.get("signJobId"));
        return out;
    }

    /**
     * Takes the signature of a device's sign job when it checks out against the certificate key;
     * the account's job its memo names is signed with it when the data is that job's digest.
     */
    static Object sign(StubServer.Req req) {
        JsonObject s = session(req);
        JsonObject c = db().find("caChallenges", "chalPinId", req.need("chalPinId"));
        if (c == null || c.get("Used").getAsBoolean() || !c.get("AccessToken").equals(s.get("AccessToken"))) {
            return answer(403, "PIN校验已失效，请重试", null);
        }
        c.addProperty("Used", true);
        JsonObject key = deviceKey(s);
        JsonObject d = db().find("caDataJobs", "signJobId", req.need("signJobId"));
        if (key == null || key.get("Revoked").getAsBoolean()) {
            return answer(403, "证书已被撤销", null);
        }
        String[] sig = req.need("signature").split(";");
        byte[] data = d == null ? null : Base64.getMimeDecoder().decode(d.get("Data").getAsString());
        if (d == null || !d.get("MSSPID").equals(s.get("MSSPID")) || !verify(key.get("PublicKey").getAsString(), data, sig[0], sig[1])) {
            return answer(400, "签名验证失败", null);
        }
        d.addProperty("Signature", req.need("signature"));
        JsonObject j = d.get("Memo").isJsonNull() ? null : job(s.get("MSSPID").getAsString(), d.get("Memo").getAsString());
        if (j == null || !Arrays.equals(data, sm3(j.get("SignContent").getAsString().getBytes(StandardCharsets.UTF_8)))) {
            return answer(200, "成功", new JsonObject());
        }
        j.addProperty("Signature", req.need("signature"));
        j.add("SignCert", key.get("Cert"));
        j.addProperty("SignTime", now());
        return answer(200, "成功", new JsonObject());
    }

    static byte[] sm3(byte[] in) {
        SM3Digest d = new SM3Digest();
        d.update(in, 0, in.length);
        byte[] out = new byte[d.getDigestSize()];
        d.doFinal(out, 0);
        return out;
    }

    /** A plain SM2 signature (r, s in Base64) of the digest e under the public key. */
    static boolean verify(String publicKey, byte[] e, String r64, String s64) {
        try {
            BigInteger n = SM2.getN();
            BigInteger r = new BigInteger(1, Base64.getMimeDecoder().decode(r64));
            BigInteger s = new BigInteger(1, Base64.getMimeDecoder().decode(s64));
            if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
                return false;
            }
            BigInteger t = r.add(s).mod(n);
            if (t.signum() == 0) {
                return false;
            }
            ECPoint p = SM2.getCurve().decodePoint(Base64.getMimeDecoder().decode(publicKey));
            ECPoint x = SM2.getG().multiply(s).add(p.multiply(t)).normalize();
            return new BigInteger(1, e).add(x.getAffineXCoord().toBigInteger()).mod(n).equals(r);
        } catch (RuntimeException ex) {
            return false;
        }
    }
}
