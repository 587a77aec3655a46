package com.solriza.sdey.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.solriza.sdey.stubserver.StubServer.fail;
import static com.solriza.sdey.stubserver.StubServer.ok;
import static com.solriza.sdey.stubserver.StubServer.str;

/**
 * Stand-in server calls of the settings and the user centre: a doctor's detail, an OA employee's
 * record, a doctor's department (the QR card), and the user's own changes (sex, specialty and
 * introduction, password, account cancellation, the online doctor's id).
 */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api=doctor/GetDoctorDetail", UserRoutes::doctorDetail);
        r.put("api=doctor/GetUserEmp", UserRoutes::employee);
        r.put("api=Doctor/GetDeptByCID", UserRoutes::deptOfDoctor);
        r.put("api=User/ChangeSexByCID", UserRoutes::changeSex);
        r.put("api=doctor/EditDoctorSpecialtyAndIntroduction", UserRoutes::editIntroduction);
        r.put("api=api/Public/PKTransform", UserRoutes::onlineDoctor);
        r.put("api=user/editpassword", UserRoutes::editPassword);
        r.put("authapi/Auth/DSMS", UserRoutes::cancelAccount);
    }

    private static Store db() {
        return StubServer.store();
    }

    private static JsonObject hospitalOf(JsonObject d) {
        return db().find("hospitals", "HID", str(d, "HID"));
    }

    private static JsonObject deptOf(JsonObject d) {
        String id = str(d, "DeptID");
        return id == null ? null : db().find("departments", "DeptID", id);
    }

    /** DoctorInfoBean.DataBean of the doctor with the rdid; only the doctor may edit their own texts. */
    static Object doctorDetail(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject d = db().find("doctors", "RDID", req.need("rdid"));
        if (d == null || !d.get("IsDoctor").getAsBoolean()) {
            return fail("10130001", "医生不存在");
        }
        JsonObject h = hospitalOf(d);
        JsonObject reg = new JsonObject();
        reg.addProperty("RDID", str(d, "RDID"));
        reg.addProperty("DocID", str(d, "DocID"));
        reg.addProperty("HID", str(d, "HID"));
        reg.addProperty("DoctorName", str(d, "Name"));
        reg.addProperty("DoctorLevel", str(d, "Title"));
        reg.addProperty("Sex", str(d, "Sex"));
        reg.addProperty("PhotoUrl", str(d, "ImagePath"));
        reg.addProperty("IsEnabled", "1");
        reg.addProperty("Cid", str(d, "CID"));
        reg.addProperty("Specialty", str(d, "Specialty"));
        reg.addProperty("Introduction", str(d, "Introduction"));
        JsonObject base = new JsonObject();
        base.addProperty("HID", str(d, "HID"));
        base.addProperty("DoctorName", str(d, "Name"));
        base.addProperty("DoctorLevel", str(d, "Title"));
        base.addProperty("Sex", str(d, "Sex"));
        base.addProperty("PhotoUrl", str(d, "ImagePath"));
        base.addProperty("IsEnabled", "1");
        base.addProperty("CID", str(d, "CID"));
        base.addProperty("DocID", str(d, "DocID"));
        base.addProperty("IsCom", str(d, "IsCom"));
        JsonObject hosp = new JsonObject();
        hosp.addProperty("HID", str(d, "HID"));
        hosp.addProperty("HospitalName", str(h, "Name"));
        hosp.addProperty("Address", str(h, "Address"));
        JsonArray depts = new JsonArray();
        JsonObject dept = deptOf(d);
        if (dept != null) {
            JsonObject one = new JsonObject();
            one.addProperty("DeptID", str(dept, "DeptID"));
            one.addProperty("HID", str(dept, "HID"));
            one.addProperty("DeptName", str(dept, "Name"));
            one.addProperty("DeptAddress", str(h, "Address"));
            one.addProperty("Specialty", str(d, "Specialty"));
            one.addProperty("Introduction", str(d, "Introduction"));
            depts.add(one);
        }
        JsonObject data = new JsonObject();
        data.add("RegDoctor", reg);
        data.add("BaseDoctorInfo", base);
        data.add("HospitalInfo", hosp);
        data.addProperty("IsAllowEditSI", d == me ? "1" : "0");
        data.add("BaseDeptInfos", depts);
        return ok(data);
    }

    /** OAInfoBean.DataBean of the OA employee with the empid. */
    static Object employee(StubServer.Req req) {
        req.doctor();
        JsonObject d = db().find("doctors", "EmpId", req.need("empid"));
        if (d == null || !d.get("IsOA").getAsBoolean()) {
            return fail("10130002", "员工不存在");
        }
        JsonObject dept = deptOf(d);
        JsonObject data = new JsonObject();
        data.addProperty("DeptID", str(d, "DeptID"));
        data.addProperty("UserID", str(d, "UserId"));
        data.addProperty("EmpID", str(d, "EmpId"));
        data.addProperty("LoginName", str(d, "LoginName"));
        data.addProperty("NickName", str(d, "Name"));
        data.addProperty("RealName", str(d, "Name"));
        data.addProperty("Sex", str(d, "Sex"));
        data.addProperty("Mobile", str(d, "Mobile"));
        data.addProperty("PhotoUrl", str(d, "ImagePath"));
        data.addProperty("Status", "1");
        data.addProperty("HospName", str(hospitalOf(d), "Name"));
        data.addProperty("DeptName", str(dept, "Name"));
        data.addProperty("Cid", str(d, "CID"));
        return ok(data);
    }

    /** DeptDoctorInfoBean: the department the doctor with the CID works in. */
    static Object deptOfDoctor(StubServer.Req req) {
        req.doctor();
        JsonObject d = db().find("doctors", "CID", req.need("CID"));
        JsonObject dept = deptOf(d);
        if (dept == null) {
            return fail("10130003", "未找到科室信息");
        }
        JsonObject data = new JsonObject();
        data.addProperty("DeptID", str(dept, "DeptID"));
        data.addProperty("HID", str(dept, "HID"));
        data.addProperty("DeptName", str(dept, "Name"));
        data.addProperty("IsEnabled", "1");
        data.addProperty("DeptAddress", str(db().find("hospitals", "HID", str(dept, "HID")), "Address"));
        data.addProperty("IsConsultation", str(d, "IsConsultation"));
        return ok(data);
    }

    /** The caller's own row when the field names them; null when it names someone else. */
    private static JsonObject own(StubServer.Req req, String table, String field, String value) {
        JsonObject me = req.doctor();
        return db().find(table, field, value) == me ? me : null;
    }

    /** Sets a field of the caller's own row (null: someone else's) and answers "修改成功". */
    private static JsonObject change(JsonObject me, String field, String value) {
        if (me == null) {
            return fail("10130004", "只能修改本人的信息");
        }
        me.addProperty(field, value);
        JsonObject out = ok(null);
        out.addProperty("message", "修改成功");
        return out;
    }

    static Object changeSex(StubServer.Req req) {
        JsonObject me = own(req, "doctors", "CID", req.need("CID"));
        String sex = req.need("Sex");
        return sex.matches("[12]") ? change(me, "Sex", sex) : fail("10130005", "性别参数错误");
    }

    /** type "1" is the introduction, "0" the specialty, of the caller's own rdid. */
    static Object editIntroduction(StubServer.Req req) {
        JsonObject me = own(req, "doctors", "RDID", req.need("rdid"));
        String type = req.need("type");
        String text = req.get("text");
        if (!type.matches("[01]") || text == null || text.trim().isEmpty()) {
            return fail("10130005", "参数错误");
        }
        JsonObject out = change(me, "1".equals(type) ? "Introduction" : "Specialty", text);
        return out.get("errorcode").getAsString().equals(StubServer.OK) ? ok(true) : out;
    }

    /** PKTransfornmBean: the hospital, department and doctor id a doctor's DocID stands for. */
    static Object onlineDoctor(StubServer.Req req) {
        req.signed();
        req.doctor();
        JsonObject d = db().find("doctors", "DocID", req.need("DocID"));
        if (d == null) {
            return fail("10130006", "未找到该医生的互联网医院信息");
        }
        JsonObject data = new JsonObject();
        data.addProperty("HID", str(d, "HID"));
        data.addProperty("DeptID", str(d, "DeptID"));
        data.addProperty("DocID", str(d, "DocID"));
        return ok(data);
    }

    /** The old password must be right; the next login takes the new one. */
    static Object editPassword(StubServer.Req req) {
        JsonObject me = own(req, "doctors", "CID", req.need("CID"));
        String pwd = req.need("Password");
        if (me != null && !me.get("Password").getAsString().equals(req.need("OldPassword"))) {
            return fail("10130007", "原密码错误");
        }
        return pwd.length() < 6 ? fail("10010007", "密码长度不能少于6位") : change(me, "Password", pwd);
    }

    /** Account cancellation (ActionName "3") of the caller's own phone, kept until it is handled. */
    static Object cancelAccount(StubServer.Req req) {
        JsonObject me = req.doctor();
        String phone = req.need("Phone");
        if (db().doctorByLogin(phone) != me) {
            return fail("10130008", "手机号与当前账号不符");
        }
        if (!"3".equals(req.need("ActionName"))) {
            return fail("10130005", "参数错误");
        }
        String cid = str(me, "CID");
        if (db().find("accountCancellations", "CID", cid) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("CID", cid);
            row.addProperty("Phone", phone);
            row.addProperty("Time", System.currentTimeMillis());
            db().insert("accountCancellations", row);
        }
        return ok(null);
    }
}
