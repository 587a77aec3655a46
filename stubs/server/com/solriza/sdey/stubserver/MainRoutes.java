package com.solriza.sdey.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.solriza.sdey.stubserver.StubServer.fail;
import static com.solriza.sdey.stubserver.StubServer.ok;
import static com.solriza.sdey.stubserver.StubServer.page;
import static com.solriza.sdey.stubserver.StubServer.paged;
import static com.solriza.sdey.stubserver.StubServer.str;

/**
 * Stand-in for the calls of the main screen's tabs and pages: web-page qcodes, continuing
 * education, images (stored uploads, placeholders for seeded photos), the doctor's visit schedule,
 * year reports, button permissions, circle posts, patients, reports and the scan checks. Keys:
 * "api=X" for the toservice.ashx gateways, else the tail of the path.
 */
final class MainRoutes {

    private MainRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("AuthService/DocAuthorization.ashx", MainRoutes::qcode);
        r.put("service/ContinuingEdu.ashx", MainRoutes::education);
        r.put("api=User/GetImg", MainRoutes::image);
        r.put("doc/uploadimg.ashx", MainRoutes::uploadImage);
        r.put("api=treatmentWork/GetAppointVisitRealList", MainRoutes::visitSchedule);
        r.put("api=api/BasicInfoMaintain/GetYearReportInfo", MainRoutes::yearReports);
        r.put("api=api/permission/getPermissionByMcDoc", MainRoutes::buttons);
        r.put("api=we/GetParientByDoc", MainRoutes::mayReadReports);
        r.put("api=qys/GETAPPIDENTIFICATIONLIST", MainRoutes::admissionCerts);
        r.put("api=CircleFriends_Service.ashx", MainRoutes::circle);
        r.put("api=dynamic/GetDynamicList", MainRoutes::dynamics);
        r.put("api=dynamic/DelDynamic", MainRoutes::deleteDynamic);
        r.put("api=Patient/GetRegisterList", MainRoutes::registrations);
        r.put("api=Patient/GetPatientByPid", MainRoutes::patient);
        r.put("api=we/GetPatientList", MainRoutes::reportPatients);
        r.put("api=we/GetReportPageByPID", MainRoutes::reportList);
        r.put("api=we/GetReportFileInfo", MainRoutes::reportInfo);
        r.put("api=we/GetReportFile", MainRoutes::reportFile);
        r.put("api=JAI/nurse/startService/checkIdentityCode", MainRoutes::identityCode);
        r.put("api=api/SpecializedDiseases/CheckGreenChannelExpire", MainRoutes::greenChannel);
        r.put("api=api/BusinessService/IsOpenDoctorService", MainRoutes::customerService);
    }

    private static Store db() {
        return StubServer.store();
    }

    /**
     * A one-time code a web page is opened with (QCodeEntity: errcode "0", qcode). GET callers
     * send only the signed fields (no token); POST callers send their token and a signed body.
     */
    static Object qcode(StubServer.Req req) {
        JsonObject out = new JsonObject();
        if (!Signature.valid(req)) {
            out.addProperty("errcode", "403");
            out.addProperty("errmsg", "签名错误");
            return out;
        }
        JsonObject me = "POST".equals(req.method) ? req.doctor() : req.optionalDoctor();
        String code = UUID.randomUUID().toString().replace("-", "");
        JsonObject row = new JsonObject();
        row.addProperty("QCode", code);
        row.addProperty("CID", me == null ? null : str(me, "CID"));
        row.addProperty("ClientId", req.get("clientid"));
        row.addProperty("Time", System.currentTimeMillis());
        db().insert("qcodes", row);
        out.addProperty("errcode", "0");
        out.addProperty("errmsg", "");
        out.addProperty("qcode", code);
        return out;
    }

    /** The continuing-education page of the doctor (TreatmentEduBean: errcode "00000000", data = URL). */
    static Object education(StubServer.Req req) {
        JsonObject out = new JsonObject();
        JsonObject d = db().find("doctors", "RDID", req.need("rdid"));
        if (d == null) {
            out.addProperty("errcode", "10020001");
            out.addProperty("errmsg", "医生不存在");
            return out;
        }
        JsonObject h = db().find("hospitals", "HID", str(d, "HID"));
        out.addProperty("errcode", StubServer.OK);
        out.addProperty("data", "https://test.clinic.example/edu/index.html?org=" + (h == null ? "" : str(h, "OrgID"))
                + "&emp=" + str(d, "EmpCode"));
        return out;
    }

    /** An image by path: a stored upload, or a plain placeholder for a seeded doctor's photo. */
    static Object image(StubServer.Req req) throws Exception {
        String path = req.need("path");
        StubServer.Reply f = StubServer.keptFile(path);
        if (f != null) {
            return f;
        }
        String photo = path.startsWith("Photos/") ? path.substring(7) : null;
        if (photo == null || photo.isEmpty() || db().find("doctors", "ImagePath", photo) == null) {
            throw new StubServer.HttpError(404, "图片不存在");
        }
        return new StubServer.Reply("image/png", StubServer.png(64, 0x3070B0 ^ (photo.hashCode() & 0x3F3F3F)));
    }

    /** A Base64 image upload (UploadType 4: circle posts); answers the path User/GetImg serves it by. */
    static Object uploadImage(StubServer.Req req) {
        req.signed();
        if (db().find("doctors", "CID", req.need("Cid")) == null) {
            return fail("10020002", "用户不存在");
        }
        byte[] data = StubServer.base64(req.need("Files"));
        if (data == null) {
            return fail("10020003", "文件格式错误");
        }
        if (data.length == 0) {
            return fail("10020003", "文件为空");
        }
        String type = WorkRoutes.mime(data).equals("image/png") ? "image/png" : "image/jpeg";
        return ok(StubServer.keepImage("4".equals(req.get("UploadType")) ? "CircleFriends/" : "Upload/", type, data));
    }

    /**
     * The doctor's visit sessions, the coming ones first, paged (DoctorTimeLineBean: Total and Rows
     * with Date, Week 1..7, APW A/P, names, the number of patients and Type: "0" appointments, "1"
     * registered patients).
     */
    static Object visitSchedule(StubServer.Req req) {
        req.doctor();
        String rdid = req.need("rdid");
        String today = LocalDate.now().toString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : db().table("schedules")) {
            if (rdid.equalsIgnoreCase(str(s, "RDID"))) {
                rows.add(s);
            }
        }
        // coming sessions first, soonest first, then the past ones, latest first
        rows.sort((a, b) -> {
            boolean ca = str(a, "Date").compareTo(today) >= 0;
            boolean cb = str(b, "Date").compareTo(today) >= 0;
            return ca != cb ? (ca ? -1 : 1) : ca ? str(a, "Date").compareTo(str(b, "Date")) : str(b, "Date").compareTo(str(a, "Date"));
        });
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject s : page(rows, req, "pageIndex", "pageSize")) {
            JsonObject d = db().find("doctors", "RDID", rdid);
            JsonObject dept = db().find("departments", "DeptID", str(s, "DeptID"));
            JsonObject h = dept == null ? null : db().find("hospitals", "HID", str(dept, "HID"));
            JsonObject row = new JsonObject();
            row.addProperty("HID", h == null ? null : str(h, "HID"));
            row.addProperty("Date", str(s, "Date"));
            row.addProperty("Week", LocalDate.parse(str(s, "Date").substring(0, 10)).getDayOfWeek().getValue());
            row.addProperty("APW", str(s, "APW"));
            row.addProperty("DocID", d == null ? null : str(d, "DocID"));
            row.addProperty("DeptID", str(s, "DeptID"));
            row.addProperty("HospitalName", h == null ? null : str(h, "Name"));
            row.addProperty("DeptName", dept == null ? null : str(dept, "Name"));
            row.addProperty("DoctorName", d == null ? null : str(d, "Name"));
            row.addProperty("DoctorLevelName", d == null ? null : str(d, "Title"));
            row.addProperty("Num", s.get("Num").getAsInt());
            row.addProperty("Type", str(s, "Type"));
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("Total", rows.size());
        data.add("Rows", StubServer.GSON.toJsonTree(page));
        return ok(data);
    }

    /** The caller's year reports (RetportCardBean): the hospital's department ones (ShowType 0) and their own (1). */
    static Object yearReports(StubServer.Req req) {
        req.signed();
        JsonObject me = req.doctor();
        String hid = req.need("HID");
        if (!hid.equalsIgnoreCase(str(me, "HID")) || !req.need("CID").equalsIgnoreCase(str(me, "CID"))) {
            return fail("10020004", "无权查看该报告");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject y : db().table("yearReports")) {
            String cid = str(y, "CID");
            if (hid.equalsIgnoreCase(str(y, "HID")) && (cid == null || cid.equalsIgnoreCase(str(me, "CID")))) {
                JsonObject card = new JsonObject();
                card.addProperty("ShowType", cid == null ? "0" : "1");
                card.addProperty("Title", str(y, "Title"));
                out.add(card);
            }
        }
        return ok(out.isEmpty() ? null : out);
    }

    /**
     * The buttons the hospital gives a role (PermissionByMcDocBean: one role with its btnList, or
     * no roleList when it has none); an RDID the hospital doesn't know is refused.
     */
    static Object buttons(StubServer.Req req) {
        req.signed();
        req.doctor();
        JsonObject d = db().find("doctors", "RDID", req.need("RDID"));
        String hid = req.need("HID");
        if (d == null || !hid.equalsIgnoreCase(str(d, "HID"))) {
            return fail("10020005", "未找到该医生的权限信息");
        }
        List<JsonObject> btns = new ArrayList<>();
        for (JsonObject b : db().table("buttons")) {
            if (hid.equalsIgnoreCase(str(b, "HID")) && req.need("roleType").equals(str(b, "RoleType"))) {
                btns.add(b);
            }
        }
        btns.sort((a, b) -> a.get("OrderNum").getAsInt() - b.get("OrderNum").getAsInt());
        JsonObject data = new JsonObject();
        data.addProperty("CheckStatus", "1");
        if (!btns.isEmpty()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : btns) {
                JsonObject o = new JsonObject();
                o.addProperty("orderNUm", b.get("OrderNum").getAsString());
                o.addProperty("btnID", str(b, "BtnCode"));
                o.addProperty("btnType", req.get("btnType"));
                o.addProperty("BtnCode", str(b, "BtnCode"));
                o.addProperty("BtnName", str(b, "BtnName"));
                o.addProperty("isEnabled", "1");
                list.add(o);
            }
            JsonObject role = new JsonObject();
            role.add("btnList", StubServer.GSON.toJsonTree(list));
            List<JsonObject> roles = new ArrayList<>();
            roles.add(role);
            data.add("roleList", StubServer.GSON.toJsonTree(roles));
        }
        return ok(data);
    }

    /** The patients whose reports the doctor's hospital holds. */
    private static List<JsonObject> reportPatientsOf(JsonObject doctor) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : db().table("patients")) {
            for (JsonObject r : db().table("reports")) {
                if (str(p, "IDCard").equalsIgnoreCase(str(r, "IDCard")) && str(doctor, "HID").equalsIgnoreCase(str(r, "HID"))) {
                    out.add(p);
                    break;
                }
            }
        }
        return out;
    }

    /** Whether the doctor (by rdid) may read patients' reports: their hospital holds some. */
    static Object mayReadReports(StubServer.Req req) {
        req.signedIfPresent();
        req.doctor();
        JsonObject d = db().find("doctors", "RDID", req.need("rdid"));
        return d == null ? fail("10020006", "医生不存在") : ok(!reportPatientsOf(d).isEmpty());
    }

    /** Admission certificates the doctor has issued (HospitalizationManagement), newest first, at most TakeNum. */
    static Object admissionCerts(StubServer.Req req) {
        JsonObject me = req.doctor();
        if (!req.need("cid").equalsIgnoreCase(str(me, "CID"))) {
            return fail("10020004", "无权查看");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db().table("admissionCerts")) {
            if (str(me, "CID").equalsIgnoreCase(str(c, "CID")) && req.need("hid").equalsIgnoreCase(str(c, "HID"))
                    && req.need("Source").equals(str(c, "Source"))) {
                rows.add(c);
            }
        }
        rows.sort((a, b) -> str(b, "AddTime").compareTo(str(a, "AddTime")));
        int take = Integer.parseInt(req.need("TakeNum"));
        JsonObject data = new JsonObject();
        data.add("data", StubServer.GSON.toJsonTree(rows.subList(0, Math.min(take, rows.size()))));
        return ok(data);
    }

    private static JsonObject result(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("message", message);
        o.add("data", StubServer.GSON.toJsonTree(data));
        return o;
    }

    /**
     * The circle-of-friends gateway (no token: it is the "no power" gateway), by ACTION: GETDEPT
     * (the departments of the doctor's hospital, their own marked), ADDMSG (publish, or save an
     * own post given its CircleofFriendsID), GETMSGALL (one post).
     */
    static Object circle(StubServer.Req req) {
        String action = req.need("action").toUpperCase();
        switch (action) {
            case "GETDEPT": {
                JsonObject d = db().find("doctors", "RDID", req.need("RDID"));
                if (d == null) {
                    return result("10020006", "医生不存在", null);
                }
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject dept : db().table("departments")) {
                    if (str(dept, "HID").equalsIgnoreCase(str(d, "HID"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("DeptID", str(dept, "DeptID"));
                        o.addProperty("DeptName", str(dept, "Name"));
                        o.addProperty("Rdid", str(d, "RDID"));
                        o.addProperty("IsSelect", str(dept, "DeptID").equalsIgnoreCase(str(d, "DeptID")) ? "1" : null);
                        out.add(o);
                    }
                }
                return result(StubServer.OK, "", out);
            }
            case "ADDMSG": {
                req.signed();
                JsonObject d = db().find("doctors", "RDID", req.need("Rdid"));
                String deptId = req.get("DeptId");
                if (d == null || deptId == null || !d.get("OABindingDepts").toString().toLowerCase().contains(deptId.toLowerCase())) {
                    return result("10020007", "您的账号暂无广场文章发布权限", null);
                }
                if (req.need("Title").isEmpty() || req.get("Msg") == null || !req.need("Power").matches("[012]")) {
                    return result("10020008", "参数错误", null);
                }
                String id = req.get("CircleofFriendsID");
                JsonObject post = id == null || id.isEmpty() ? null : db().find("circlePosts", "CircleofFriendsID", id);
                if (id != null && !id.isEmpty() && (post == null || !str(post, "RDID").equalsIgnoreCase(str(d, "RDID")))) {
                    return result("10020009", "文章不存在", null);
                }
                if (post == null) {
                    post = new JsonObject();
                    post.addProperty("CircleofFriendsID", UUID.randomUUID().toString());
                    post.addProperty("RDID", str(d, "RDID"));
                    post.addProperty("AddTime", String.valueOf(System.currentTimeMillis()));
                    db().insert("circlePosts", post);
                }
                for (String k : new String[]{"Title", "Ckey", "Msg", "Photo", "Power"}) {
                    post.addProperty(k, req.get(k) == null ? "" : req.get(k));
                }
                post.addProperty("DeptID", deptId);
                return result(StubServer.OK, "发布成功", str(post, "CircleofFriendsID"));
            }
            case "GETMSGALL": {
                JsonObject post = db().find("circlePosts", "CircleofFriendsID", req.need("CircleofFriendsID"));
                if (post == null) {
                    return result("10020009", "文章不存在", null);
                }
                JsonObject o = post.deepCopy();
                JsonObject dept = db().find("departments", "DeptID", str(post, "DeptID"));
                o.addProperty("DeptName", dept == null ? null : str(dept, "Name"));
                o.addProperty("Power", post.get("Power").getAsInt());
                List<JsonObject> out = new ArrayList<>();
                out.add(o);
                return result(StubServer.OK, "", out);
            }
            default:
                return result("10020010", "不支持的操作", null);
        }
    }

    /** Whether the doctor sees a post: public, same hospital for "关注我的" (1), own only for 2. */
    private static boolean visible(JsonObject post, JsonObject me, JsonObject author) {
        String power = str(post, "Power");
        return str(author, "CID").equalsIgnoreCase(str(me, "CID")) || "0".equals(power)
                || "1".equals(power) && str(author, "HID").equalsIgnoreCase(str(me, "HID"));
    }

    /** The circle list (HealthIndustryGsonBean): posts the caller may see, newest first, paged. */
    static Object dynamics(StubServer.Req req) {
        JsonObject me = req.doctor();
        if (!req.need("cid").equalsIgnoreCase(str(me, "CID"))) {
            return fail("10020004", "无权查看");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : db().table("circlePosts")) {
            JsonObject author = db().find("doctors", "RDID", str(post, "RDID"));
            if (author != null && visible(post, me, author)) {
                JsonObject o = new JsonObject();
                o.addProperty("DynamicID", str(post, "CircleofFriendsID"));
                o.addProperty("CID", str(author, "CID"));
                o.addProperty("Sex", str(author, "Sex"));
                String title = str(post, "Title");
                o.addProperty("DynamicContent", title.isEmpty() ? str(post, "Msg") : title + "\n" + str(post, "Msg"));
                String photo = str(post, "Photo");
                o.addProperty("DynamicImgs", photo == null || photo.isEmpty() ? null : photo);
                o.addProperty("Name", str(author, "Name"));
                o.addProperty("AddTime", str(post, "AddTime"));
                o.addProperty("PhotoUrl", str(author, "ImagePath"));
                rows.add(o);
            }
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong(str(b, "AddTime")), Long.parseLong(str(a, "AddTime"))));
        return ok(paged(rows, req, "pageIndex", "pageSize"));
    }

    /** Deletes an own post; another's is refused. */
    static Object deleteDynamic(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject post = db().find("circlePosts", "CircleofFriendsID", req.need("id"));
        if (post == null) {
            return fail("10020009", "动态不存在");
        }
        if (!req.need("cid").equalsIgnoreCase(str(me, "CID")) || !str(post, "RDID").equalsIgnoreCase(str(me, "RDID"))) {
            return fail("10020011", "只能删除自己的动态");
        }
        db().remove("circlePosts", post);
        JsonObject out = ok(null);
        out.addProperty("message", "删除成功");
        return out;
    }

    /** A patient's registrations (UserPatientCasesBean), newest first, paged. */
    static Object registrations(StubServer.Req req) {
        req.doctor();
        JsonObject p = db().find("patients", "PID", req.need("PID"));
        if (p == null) {
            return fail("10020012", "患者不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : db().table("visits")) {
            if (str(v, "PID").equalsIgnoreCase(str(p, "PID"))) {
                JsonObject d = db().find("doctors", "CID", str(v, "DocCID"));
                JsonObject dept = db().find("departments", "DeptID", str(v, "DeptID"));
                JsonObject h = dept == null ? null : db().find("hospitals", "HID", str(dept, "HID"));
                JsonObject o = new JsonObject();
                o.addProperty("RegID", str(v, "VisitID"));
                o.addProperty("PID", str(p, "PID"));
                o.addProperty("CID", str(v, "DocCID"));
                o.addProperty("VisitDate", str(v, "Date"));
                o.addProperty("HID", h == null ? null : str(h, "HID"));
                o.addProperty("DeptID", str(v, "DeptID"));
                o.addProperty("DeptName", dept == null ? null : str(dept, "Name"));
                o.addProperty("DocID", d == null ? null : str(d, "DocID"));
                o.addProperty("DoctorName", d == null ? null : str(d, "Name"));
                o.addProperty("VisitType", "inpatient".equals(str(v, "Type")) ? "2" : "1");
                o.addProperty("Name", str(p, "Name"));
                o.addProperty("HospitalName", h == null ? null : str(h, "Name"));
                o.addProperty("VisitName", "inpatient".equals(str(v, "Type")) ? "住院" : "门诊");
                rows.add(o);
            }
        }
        rows.sort((a, b) -> str(b, "VisitDate").compareTo(str(a, "VisitDate")));
        return ok(paged(rows, req, "PageIndex", "PageSize"));
    }

    /** A patient (PatientInfoGsonBean); the birthday is the one in the ID card number. */
    static Object patient(StubServer.Req req) {
        req.doctor();
        JsonObject p = db().find("patients", "PID", req.need("pid"));
        if (p == null) {
            return fail("10020012", "患者不存在");
        }
        String id = str(p, "IDCard");
        JsonObject o = new JsonObject();
        o.addProperty("PID", str(p, "PID"));
        o.addProperty("Name", str(p, "Name"));
        o.addProperty("Sex", str(p, "Sex"));
        o.addProperty("Birthday", id != null && id.length() == 18
                ? id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14) : null);
        o.addProperty("IDCard", id);
        o.addProperty("Phone", str(p, "Mobile"));
        return ok(o);
    }

    /** The patients with reports at the doctor's hospital (ApplyPatientList), paged. */
    static Object reportPatients(StubServer.Req req) {
        JsonObject me = req.doctor();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : reportPatientsOf(me)) {
            JsonObject o = new JsonObject();
            o.addProperty("PatientName", str(p, "Name"));
            o.addProperty("Sex", p.get("Sex").getAsInt());
            o.addProperty("IdCard", str(p, "IDCard"));
            rows.add(o);
        }
        return ok(page(rows, req, "pageIndex", "pageSize"));
    }

    private static JsonObject readableReport(JsonObject me, String reportId) {
        JsonObject r = db().find("reports", "ReportID", reportId);
        return r == null || !str(r, "HID").equalsIgnoreCase(str(me, "HID")) ? null : r;
    }

    /** A patient's reports at the doctor's hospital (ReportList), newest first, paged. */
    static Object reportList(StubServer.Req req) {
        JsonObject me = req.doctor();
        String idcard = req.need("idcard");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : db().table("reports")) {
            if (idcard.equalsIgnoreCase(str(r, "IDCard")) && str(r, "HID").equalsIgnoreCase(str(me, "HID"))) {
                JsonObject o = new JsonObject();
                o.addProperty("AddTime", str(r, "AddTime"));
                o.addProperty("ReportID", str(r, "ReportID"));
                o.addProperty("ReportType", str(r, "ReportType"));
                rows.add(o);
            }
        }
        rows.sort((a, b) -> str(b, "AddTime").compareTo(str(a, "AddTime")));
        return ok(page(rows, req, "PageIndex", "PageSize"));
    }

    /** Where a report's PDF is (ReportDetail: DownloadUrl). */
    static Object reportInfo(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject r = readableReport(me, req.need("reportId"));
        if (r == null) {
            return fail("10020013", "报告不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("DownloadUrl", "https://test.hospital-c.example/doc/toservice.ashx?from=doc&api=we/GetReportFile&reportId="
                + str(r, "ReportID"));
        return ok(o);
    }

    /** A report as a one-page PDF with its patient, type and date. */
    static Object reportFile(StubServer.Req req) {
        JsonObject r = db().find("reports", "ReportID", req.need("reportId"));
        if (r == null) {
            throw new StubServer.HttpError(404, "报告不存在");
        }
        JsonObject p = db().find("patients", "IDCard", str(r, "IDCard"));
        String text = "Report " + str(r, "ReportID") + " type " + str(r, "ReportType") + " " + str(r, "AddTime")
                + " patient " + (p == null ? "" : str(p, "PID"));
        String stream = "BT /F1 12 Tf 40 760 Td (" + text + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            pdf.append(String.format("%010d 00000 n \n", o));
        }
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new StubServer.Reply("application/pdf", pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    private static JsonObject backstage(int code, String msg, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("data", data);
        return o;
    }

    /**
     * A nurse-service identity code (BaseBackstageEntity: code 200, data = JSON text with the
     * service page's route); the code is used up by the check.
     */
    static Object identityCode(StubServer.Req req) {
        req.signed();
        JsonObject me = req.doctor();
        if (!req.need("nid").equalsIgnoreCase(str(me, "CID"))) {
            return backstage(403, "身份信息不符", null);
        }
        JsonObject c = db().find("identityCodes", "ServiceCode", req.need("service_code"));
        if (c == null || c.get("Used").getAsBoolean()) {
            return backstage(400, "身份码无效或已使用", null);
        }
        c.addProperty("Used", true);
        c.addProperty("CheckedBy", str(me, "CID"));
        JsonObject data = new JsonObject();
        data.addProperty("route", "/#/NurseServicePage/" + str(c, "OrderID"));
        data.addProperty("orderId", str(c, "OrderID"));
        return backstage(200, "验证成功", data.toString());
    }

    /** A green-channel code (ChannelExpireBean): ScanResult 1 while it is valid, else 0 with why. */
    static Object greenChannel(StubServer.Req req) {
        req.signed();
        JsonObject me = req.doctor();
        if (!req.need("CID").equalsIgnoreCase(str(me, "CID"))) {
            return fail("10020004", "身份信息不符");
        }
        JsonObject g = db().find("greenChannels", "QRCode", req.need("QRCode"));
        if (g == null) {
            return fail("10020014", "无效的绿色通道码");
        }
        boolean valid = str(g, "Expire").compareTo(LocalDate.now().toString()) >= 0;
        JsonObject o = new JsonObject();
        o.addProperty("QRID", str(g, "QRID"));
        o.addProperty("ScanResult", valid ? "1" : "0");
        o.addProperty("ScanResultMsg", valid ? "验证通过" : "绿色通道码已过期");
        return ok(o);
    }

    /** Whether the doctor's hospital offers the customer-service chat: data "1" or "0". */
    static Object customerService(StubServer.Req req) {
        req.signed();
        JsonObject me = req.doctor();
        return ok(db().find("customerServices", "HID", str(me, "HID")) != null ? "1" : "0");
    }
}
