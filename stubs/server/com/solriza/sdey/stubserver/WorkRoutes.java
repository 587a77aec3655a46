/*
 * Answers the work-tab calls against tables of the shared store reached through ConsultRoutes.db,
 * adding ConsultRoutes' routes before its own so that one map holds both. Most handlers first
 * identify the caller with req.doctor(), then read or change rows and answer through ok or fail,
 * while a missing file throws a 404 HttpError instead. Some calls only work in order: a QR code
 * must be scanned by the caller before that same caller can confirm it. A department has at most
 * one "applied" handover, made by applyShift and closed either by its sender through cancelShift
 * or by its receiver through receiveShift, which hands them the duty and the still-active
 * consultations.
 */
package com.solriza.sdey.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.solriza.sdey.stubserver.ConsultRoutes.db;
import static com.solriza.sdey.stubserver.StubServer.fail;
import static com.solriza.sdey.stubserver.StubServer.ok;
import static com.solriza.sdey.stubserver.StubServer.s;

/**
 * Stand-in for the hospital's work services: uploaded images and files, the work tab's menus
 * and QR web login, duty handover, MDT and its supervision, visits' patients and the recordings
 * of remote consultations. The consultation calls themselves are in {@link ConsultRoutes}.
 */
final class WorkRoutes {

    private WorkRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        ConsultRoutes.register(r);
        r.put("api=User/UploadImg", WorkRoutes::uploadImage);
        r.put("api=FileLibrary/GetImg", WorkRoutes::storedFile);
        r.put("api=FileLibrary/DownFile", WorkRoutes::storedFile);
        r.put("api=sys/GetUserMenus", WorkRoutes::userMenus);
        r.put("api=MenuComm/GetMenuCommonByEmpId", WorkRoutes::commonMenus);
        r.put("api=MenuComm/AddMenuCommon", WorkRoutes::saveCommonMenus);
        r.put("api=Account/SaveUserIdToQr", WorkRoutes::qrLogin);
        r.put("api=Consultation/GetMyDeptsOnDuty", WorkRoutes::myDuties);
        r.put("api=Consultation/GetGeneralConsultationsByRdid", WorkRoutes::handoverItems);
        r.put("api=Consultation/ApplyDutyShift", WorkRoutes::applyShift);
        r.put("api=Consultation/CancelDutyShift", WorkRoutes::cancelShift);
        r.put("api=Consultation/AddDutyShift", WorkRoutes::receiveShift);
        r.put("api=Consultation/ViewDutyShiftOfConsultations", WorkRoutes::viewShift);
        r.put("api=Consultation/GetConsultationMdtInfos", WorkRoutes::mdtSchemes);
        r.put("api=Consultation/GetConsultationDeptInfosByMid", WorkRoutes::mdtDepts);
        r.put("api=Consultation/GetMdtDoctorByMdtDeptId", WorkRoutes::mdtDoctors);
        r.put("api=Consultation/EditMdtDoctor", WorkRoutes::editMdtDoctors);
        r.put("api=Consultation/GetMdtOfSupervision", WorkRoutes::supervisionList);
        r.put("api=Consultation/GetMdtOfSupervisionDetail", WorkRoutes::supervisionRecord);
        r.put("api=Consultation/SaveMdtOfSupervisionRecord", WorkRoutes::saveSupervisionRecord);
        r.put("api=treatmentWork/GetRegList", req -> visitPatients(req, "reg"));
        r.put("api=treatmentWork/GetAppointList", req -> visitPatients(req, "appoint"));
        r.put("api=querychat/getRealtimeMsgFileByConversationId", WorkRoutes::recordings);
    }

    /** The mime type of stored bytes, from their first bytes. */
    static String mime(byte[] b) {
        if (b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P') {
            return "image/png";
        }
        if (b.length > 3 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F') {
            return "application/pdf";
        }
        if (b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /** A Base64 image kept in "files" under a new name, which the answer gives back. */
    static Object uploadImage(StubServer.Req req) {
        JsonObject me = req.doctor();
        byte[] bytes = StubServer.base64(req.need("Files"));
        if (bytes == null) {
            return fail("10030001", "图片数据错误");
        }
        String type = mime(bytes);
        if (!type.startsWith("image/")) {
            return fail("10030002", "只能上传图片");
        }
        return ok(StubServer.keepImage("upload/" + s(me, "CID") + "/", type, bytes));
    }

    /** A stored image or file by its name ("path", or "id"/"fileId" for a download link). */
    static Object storedFile(StubServer.Req req) {
        String name = req.get("path") != null ? req.get("path") : req.get("id") != null ? req.get("id") : req.need("fileId");
        StubServer.Reply f = StubServer.keptFile(name);
        if (f == null) {
            throw new StubServer.HttpError(404, "文件不存在");
        }
        return f;
    }

    /** The id the OA services know the caller by (user id for OA accounts, else the CID); 403 for another's. */
    static String oaUser(StubServer.Req req) {
        JsonObject me = req.doctor();
        String asked = req.get("userId");
        if (asked != null && !asked.isEmpty() && !asked.equalsIgnoreCase(s(me, "UserId")) && !asked.equalsIgnoreCase(s(me, "CID"))) {
            throw new StubServer.HttpError(403, "无权查看他人的菜单");
        }
        return s(me, "UserId");
    }

    /** A menu as FunctionListBean.DataBean has it. */
    static JsonObject menu(JsonObject m, String user) {
        JsonObject o = m.deepCopy();
        o.remove("Powers");
        o.addProperty("UserId", user);
        return o;
    }

    static boolean mayUse(JsonObject me, JsonObject menu) {
        return s(me, "Powers").contains(s(menu, "Powers"));
    }

    /** The work items the caller's powers open. */
    static Object userMenus(StubServer.Req req) {
        String user = oaUser(req);
        JsonObject me = req.doctor();
        JsonArray out = new JsonArray();
        for (JsonObject m : db().table("menus")) {
            if (mayUse(me, m)) {
                out.add(menu(m, user));
            }
        }
        return ok(out);
    }

    /** The caller's common functions, in the order saved. */
    static Object commonMenus(StubServer.Req req) {
        String user = oaUser(req);
        JsonArray out = new JsonArray();
        for (JsonObject c : db().table("menuCommons")) {
            JsonObject m = db().find("menus", "MenuId", s(c, "MenuId"));
            if (s(c, "UserId").equalsIgnoreCase(user) && m != null) {
                out.add(menu(m, user));
            }
        }
        return ok(out);
    }

    /** Replaces the caller's common functions with the posted list (the all-zero id: none). */
    static Object saveCommonMenus(StubServer.Req req) {
        String user = oaUser(req);
        JsonObject me = req.doctor();
        // the list comes as the whole body (or, from other callers, as the field "josin")
        String raw = req.get("josin") != null ? req.get("josin") : req.body;
        JsonArray chosen = com.google.gson.JsonParser.parseString(raw).getAsJsonArray();
        List<String> ids = new ArrayList<>();
        for (JsonElement e : chosen) {
            String id = s(e.getAsJsonObject(), "MenuId");
            if (id.equals("00000000-0000-0000-0000-000000000000")) {
                continue;
            }
            JsonObject m = db().find("menus", "MenuId", id);
            if (m == null || !mayUse(me, m)) {
                return fail("10030003", "菜单不存在或无权使用");
            }
            ids.add(id);
        }
        for (JsonObject c : db().table("menuCommons")) {
            if (s(c, "UserId").equalsIgnoreCase(user)) {
                db().remove("menuCommons", c);
            }
        }
        for (String id : ids) {
            JsonObject c = new JsonObject();
            c.addProperty("UserId", user);
            c.addProperty("MenuId", id);
            db().insert("menuCommons", c);
        }
        JsonObject out = ok(null);
        out.addProperty("message", "保存成功");
        return out;
    }

    /**
     * A web page's login QR code (a row of "qrLogins" its page made): scanning it (no userId)
     * marks it scanned by the caller; confirming it (the caller's userId, isOpen "1") logs the web
     * page in as them.
     */
    static Object qrLogin(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject qr = db().find("qrLogins", "QRid", req.need("qRid"));
        if (qr == null || "confirmed".equals(s(qr, "Status"))
                || qr.has("Until") && qr.get("Until").getAsLong() < System.currentTimeMillis()) {
            return fail("10030004", "二维码已失效");
        }
        String user = req.get("userId");
        if (user == null || user.isEmpty()) {
            qr.addProperty("Status", "scanned");
            qr.addProperty("ScannedBy", s(me, "CID"));
            return ok(null);
        }
        if (!"1".equals(req.get("isOpen")) || !user.equalsIgnoreCase(s(me, "UserId"))
                || !"scanned".equals(s(qr, "Status")) || !s(qr, "ScannedBy").equalsIgnoreCase(s(me, "CID"))) {
            return fail("10030005", "请先扫描二维码");
        }
        qr.addProperty("Status", "confirmed");
        qr.addProperty("UserId", user);
        qr.addProperty("HID", req.get("HID"));
        return ok(null);
    }

    // ---- duty handover

    /** A pending handover of a department, or null. */
    static JsonObject pendingShift(String deptId) {
        for (JsonObject sh : db().table("dutyShifts")) {
            if (s(sh, "DeptID").equalsIgnoreCase(deptId) && "applied".equals(s(sh, "Status"))) {
                return sh;
            }
        }
        return null;
    }

    /**
     * The departments a doctor has duty business in: on duty and free to hand over ("1"), on duty
     * with a handover waiting ("2"), or offered a handover to receive ("3").
     */
    static Object myDuties(StubServer.Req req) {
        req.doctor();
        String rdid = req.need("rdid");
        JsonArray out = new JsonArray();
        for (JsonObject d : db().table("duties")) {
            JsonObject sh = pendingShift(s(d, "DeptID"));
            String state = s(d, "RDID").equalsIgnoreCase(rdid) ? (sh == null ? "1" : "2")
                    : sh != null && s(sh, "ToRDID").equalsIgnoreCase(rdid) ? "3" : null;
            if (state != null) {
                JsonObject o = new JsonObject();
                o.addProperty("DeptID", s(d, "DeptID"));
                o.addProperty("DeptName", ConsultRoutes.deptName(s(d, "DeptID")));
                o.addProperty("ShiftID", sh == null ? "" : s(sh, "ShiftID"));
                o.addProperty("IsApplyed", state);
                out.add(o);
            }
        }
        return ok(out);
    }

    static boolean active(JsonObject item) {
        int st = item.get("Status").getAsInt();
        return st == ConsultRoutes.WAITING || st == ConsultRoutes.ACCEPTED || st == ConsultRoutes.ASSIGNED;
    }

    static JsonObject shiftRow(JsonObject item) {
        JsonObject c = db().find("consultations", "ConsultationID", s(item, "ConsultationID"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"ConsultationID", "HID", "ConsultationType", "PatientName", "PatientSex", "AddTime",
                "Ward", "BedNo", "ApplyRDID", "Diagnosis", "Purpose", "ComeTime", "ConsultationGroupID"}) {
            o.addProperty(k, s(c, k));
        }
        o.addProperty("PatientAge", Integer.parseInt(s(c, "PatientAge").isEmpty() ? "0" : s(c, "PatientAge")));
        o.addProperty("HospName", ConsultRoutes.hospitalName(s(c, "HID")));
        o.addProperty("Status", item.get("Status").getAsInt());
        o.addProperty("DeptId", s(item, "DeptID"));
        o.addProperty("DeptID", s(item, "DeptID"));
        o.addProperty("DeptName", s(item, "DeptName"));
        o.addProperty("ItemId", s(item, "ItemID"));
        return o;
    }

    /** The open consultations the doctor on duty holds for the department (what a handover can pass on). */
    static Object handoverItems(StubServer.Req req) {
        req.doctor();
        String rdid = req.need("rdid");
        String dept = req.need("deptid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : db().table("consultationItems")) {
            if (s(i, "ReceiverRDID").equalsIgnoreCase(rdid) && s(i, "DeptID").equalsIgnoreCase(dept)
                    && "1".equals(s(i, "IsNotNamed")) && active(ConsultRoutes.expire(i))) {
                rows.add(shiftRow(i));
            }
        }
        JsonObject data = StubServer.paged(rows, req, "pageIndex", "pageSize");
        data.addProperty("Status", pendingShift(dept) == null ? 0 : 1);
        return ok(data);
    }

    static Object applyShift(StubServer.Req req) {
        JsonObject me = req.doctor();
        String dept = req.need("DeptID");
        JsonObject duty = ConsultRoutes.duty(dept);
        JsonObject to = ConsultRoutes.doctorByRdid(req.get("rdid"));
        if (duty == null || !s(duty, "RDID").equalsIgnoreCase(s(me, "RDID"))) {
            return fail("10040001", "您不在该科室值班");
        }
        if (to == null || to == me || !ConsultRoutes.deptsOf(to).contains(dept)) {
            return fail("10040002", "请选择本科室的其他医生");
        }
        if (pendingShift(dept) != null) {
            return fail("10040003", "已有待接收的交接班");
        }
        JsonObject sh = new JsonObject();
        sh.addProperty("ShiftID", UUID.randomUUID().toString());
        sh.addProperty("DeptID", dept);
        sh.addProperty("FromRDID", s(me, "RDID"));
        sh.addProperty("ToRDID", s(to, "RDID"));
        sh.addProperty("Status", "applied");
        sh.addProperty("AddTime", ConsultRoutes.now());
        JsonArray items = new JsonArray();
        for (String id : (req.get("ShiftItemIDs") == null ? "" : req.get("ShiftItemIDs")).split(";")) {
            JsonObject item = id.isEmpty() ? null : db().find("consultationItems", "ItemID", id);
            if (item != null && s(item, "ReceiverRDID").equalsIgnoreCase(s(me, "RDID")) && s(item, "DeptID").equalsIgnoreCase(dept)) {
                items.add(id);
            }
        }
        sh.add("ItemIDs", items);
        db().insert("dutyShifts", sh);
        JsonObject out = ok(true);
        out.addProperty("message", "交接申请已发出，等待对方接收");
        return out;
    }

    static Object cancelShift(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject sh = pendingShift(req.need("DeptID"));
        if (sh == null || !s(sh, "FromRDID").equalsIgnoreCase(s(me, "RDID"))) {
            return fail("10040004", "没有可撤销的交接班");
        }
        sh.addProperty("Status", "cancelled");
        JsonObject out = ok(true);
        out.addProperty("message", "撤销成功");
        return out;
    }

    /** The receiver takes the duty and the consultations handed over with it. */
    static Object receiveShift(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject op = db().find("doctors", "CID", req.need("operateCid"));
        JsonObject sh = pendingShift(req.need("DeptID"));
        if (sh == null || op != me || !s(sh, "ToRDID").equalsIgnoreCase(s(me, "RDID"))) {
            return fail("10040005", "没有待接收的交接班");
        }
        ConsultRoutes.duty(s(sh, "DeptID")).addProperty("RDID", s(me, "RDID"));
        for (JsonElement id : sh.getAsJsonArray("ItemIDs")) {
            JsonObject item = db().find("consultationItems", "ItemID", id.getAsString());
            if (item != null && active(item)) {
                item.addProperty("ReceiverRDID", s(me, "RDID"));
                item.addProperty("OnDutyRDID", s(me, "RDID"));
            }
        }
        sh.addProperty("Status", "received");
        JsonObject out = ok(true);
        out.addProperty("message", "接收成功");
        return out;
    }

    /** A handover as either side sees it: the other doctor and the consultations it passes on. */
    static Object viewShift(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject sh = db().find("dutyShifts", "ShiftID", req.need("ShiftID"));
        boolean mine = sh != null && s(sh, "FromRDID").equalsIgnoreCase(s(me, "RDID"));
        if (sh == null || !mine && !s(sh, "ToRDID").equalsIgnoreCase(s(me, "RDID"))) {
            return fail("10040006", "交接班不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement id : sh.getAsJsonArray("ItemIDs")) {
            JsonObject item = db().find("consultationItems", "ItemID", id.getAsString());
            if (item != null) {
                rows.add(shiftRow(item));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("Total", rows.size());
        d.addProperty("DoctorName", ConsultRoutes.name(s(sh, mine ? "ToRDID" : "FromRDID")));
        d.addProperty("DeptId", s(sh, "DeptID"));
        d.addProperty("isMyApply", mine ? "1" : "0");
        d.add("Rows", rows);
        return ok(d);
    }

    // ---- MDT

    static JsonObject paged(List<JsonObject> rows, StubServer.Req req, String rowsName) {
        JsonObject data = StubServer.paged(rows, req, "PageIndex", "PageSize");
        if (!rowsName.equals("Rows")) {
            data.add(rowsName, data.remove("Rows"));
        }
        return ok(data);
    }

    static boolean like(String value, String search) {
        return search == null || search.isEmpty() || value.contains(search);
    }

    static Object mdtSchemes(StubServer.Req req) {
        req.doctor();
        List<JsonObject> rows = ConsultRoutes.where("mdtSchemes", m -> m.get("IsEnabled").getAsBoolean() && like(s(m, "SchemeName"), req.get("MdtName")));
        return paged(rows, req, "Rows");
    }

    static Object mdtDepts(StubServer.Req req) {
        req.doctor();
        String mid = req.need("Mid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject md : ConsultRoutes.where("mdtDepts", m -> s(m, "MID").equalsIgnoreCase(mid))) {
            JsonObject dept = db().find("departments", "DeptID", s(md, "DeptId"));
            if (dept != null && like(s(dept, "Name"), req.get("DeptName"))) {
                JsonObject o = new JsonObject();
                o.addProperty("DeptId", s(dept, "DeptID"));
                o.addProperty("DeptName", s(dept, "Name"));
                o.addProperty("Hid", s(dept, "HID"));
                o.addProperty("HospitalName", ConsultRoutes.hospitalName(s(dept, "HID")));
                o.addProperty("DeptType", md.get("DeptType").getAsInt());
                o.addProperty("DeptTypeName", s(md, "DeptTypeName"));
                rows.add(o);
            }
        }
        return paged(rows, req, "Rows");
    }

    static Object mdtDoctors(StubServer.Req req) {
        req.doctor();
        String dept = req.need("DeptId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : db().table("doctors")) {
            if (d.get("IsDoctor").getAsBoolean() && ConsultRoutes.deptsOf(d).contains(dept) && like(s(d, "Name"), req.get("DocName"))) {
                JsonObject o = new JsonObject();
                o.addProperty("RdId", s(d, "RDID"));
                o.addProperty("DocName", s(d, "Name"));
                o.addProperty("DocProf", s(d, "Title"));
                rows.add(o);
            }
        }
        return paged(rows, req, "rows");
    }

    /** The sender sets an MDT request's doctors: new ones are invited, dropped ones removed. */
    static Object editMdtDoctors(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonArray list = req.json == null || !req.json.has("RespondentList") ? new JsonArray() : req.json.getAsJsonArray("RespondentList");
        if (list.size() < 4) {
            return fail("10020009", "MDT会诊至少选择4位专家");
        }
        String consultationId = s(list.get(0).getAsJsonObject(), "ConsultationID");
        JsonObject c = db().find("consultations", "ConsultationID", consultationId);
        if (c == null || !s(c, "ApplyRDID").equalsIgnoreCase(s(me, "RDID")) || !"4".equals(s(c, "ConsultationType"))) {
            return fail("10020013", "无权修改此会诊");
        }
        List<String> wanted = new ArrayList<>();
        for (JsonElement e : list) {
            wanted.add(s(e.getAsJsonObject(), "SpecialRDID"));
        }
        for (JsonObject item : ConsultRoutes.itemsOf(consultationId)) {
            if (!wanted.remove(s(item, "ReceiverRDID"))) {
                db().remove("consultationItems", item);
            }
        }
        for (JsonElement e : list) {
            if (wanted.contains(s(e.getAsJsonObject(), "SpecialRDID"))) {
                ConsultRoutes.addItem(consultationId, e.getAsJsonObject(), "4");
            }
        }
        return ok(true);
    }

    // ---- MDT supervision

    static JsonObject recordOf(String consultationId, String rdid) {
        for (JsonObject r : db().table("supervisionRecords")) {
            if (s(r, "ConsultationId").equals(consultationId) && (rdid == null || s(r, "RdId").equalsIgnoreCase(rdid))) {
                return r;
            }
        }
        return null;
    }

    /** The hospital's MDT requests not yet surveyed ("NotSupervision") or surveyed by the caller ("ByMe"). */
    static Object supervisionList(StubServer.Req req) {
        JsonObject me = req.doctor();
        if (!"2".equals(s(me, "PowerType"))) {
            return fail("10020002", "您没有MDT调研的权限");
        }
        boolean byMe = "ByMe".equalsIgnoreCase(req.get("SupervisionType"));
        String hid = req.get("HID") == null ? s(me, "HID") : req.get("HID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db().table("consultations")) {
            JsonObject rec = recordOf(s(c, "ConsultationID"), null);
            if (!"4".equals(s(c, "ConsultationType")) || !s(c, "HID").equalsIgnoreCase(hid)
                    || (byMe ? rec == null || !s(rec, "RdId").equalsIgnoreCase(s(me, "RDID")) : rec != null)
                    || !like(s(c, "PatientName"), req.get("SearchKey"))) {
                continue;
            }
            List<JsonObject> items = ConsultRoutes.itemsOf(s(c, "ConsultationID"));
            int st = ConsultRoutes.overall(items);
            if (ConsultRoutes.matches(req.get("Status"), st, true)) {
                rows.add(ConsultRoutes.row(c, items.isEmpty() ? new JsonObject() : items.get(0), st));
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparing(o -> s(o, "AddTime"));
        rows.sort("ASC".equalsIgnoreCase(req.get("OrderBy")) ? byTime : byTime.reversed());
        JsonObject data = StubServer.paged(rows, req, "pageIndex", "pageSize");
        data.addProperty("NoReadNum", 0);
        return ok(data);
    }

    static Object supervisionRecord(StubServer.Req req) {
        req.doctor();
        JsonObject rec = recordOf(req.need("ConsultationId"), req.need("RdId"));
        return rec == null ? fail("10020015", "没有调研记录") : ok(rec);
    }

    static Object saveSupervisionRecord(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject c = db().find("consultations", "ConsultationID", req.need("ConsultationId"));
        String text = req.need("ResultText");
        if (c == null || !"4".equals(s(c, "ConsultationType")) || !"2".equals(s(me, "PowerType"))) {
            return fail("10020016", "无权调研此会诊");
        }
        JsonObject rec = req.get("RecordId") == null ? null : db().find("supervisionRecords", "RecordId", req.get("RecordId"));
        if (rec == null) {
            if (recordOf(s(c, "ConsultationID"), null) != null) {
                return fail("10020017", "该会诊已有调研记录");
            }
            rec = new JsonObject();
            rec.addProperty("RecordId", UUID.randomUUID().toString());
            rec.addProperty("ConsultationId", s(c, "ConsultationID"));
            rec.addProperty("RdId", s(me, "RDID"));
            rec.addProperty("HId", s(me, "HID"));
            db().insert("supervisionRecords", rec);
        } else if (!s(rec, "RdId").equalsIgnoreCase(s(me, "RDID"))) {
            return fail("10020016", "无权修改他人的调研记录");
        }
        rec.addProperty("ResultText", text);
        rec.addProperty("UpdateTime", ConsultRoutes.now());
        return ok(true);
    }

    // ---- visits and recordings

    /** The registered ("reg") or booked ("appoint") patients of one session of the doctor. */
    static Object visitPatients(StubServer.Req req, String kind) {
        JsonObject me = req.doctor();
        String date = req.need("VisitDate").replace('T', ' ');
        date = date.length() > 10 ? date.substring(0, 10) : date;
        JsonArray out = new JsonArray();
        for (JsonObject a : db().table("visitPatients")) {
            if (s(a, "Kind").equals(kind) && s(a, "RDID").equalsIgnoreCase(s(me, "RDID")) && s(a, "VisitDate").equals(date)
                    && s(a, "APW").equalsIgnoreCase(req.need("APW")) && s(a, "DeptID").equalsIgnoreCase(req.need("DeptID"))) {
                JsonObject p = db().find("patients", "PID", s(a, "PID"));
                JsonObject o = new JsonObject();
                o.addProperty("RegID", s(a, "RegID"));
                o.addProperty("PID", s(a, "PID"));
                o.addProperty("DocID", s(me, "DocID"));
                o.addProperty("Name", s(p, "Name"));
                o.addProperty("Sex", s(p, "Sex"));
                o.addProperty("Age", p == null ? 0 : p.get("Age").getAsInt());
                o.addProperty("Phone", s(p, "Mobile"));
                o.addProperty("AppointType", s(a, "AppointType"));
                out.add(o);
            }
        }
        return ok(out);
    }

    /** The recorded files of a remote consultation's conversation ({code, msg, data}). */
    static Object recordings(StubServer.Req req) {
        req.signed();
        req.doctor();
        String conversation = req.need("conversationId");
        JsonArray files = new JsonArray();
        for (JsonObject r : ConsultRoutes.where("consultationRecordings", r -> s(r, "ConversationId").equals(conversation))) {
            JsonObject o = new JsonObject();
            o.addProperty("fileUrl", s(r, "FileUrl"));
            o.addProperty("startTime", s(r, "StartTime"));
            files.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("realtimeFileList", files);
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("msg", "success");
        out.add("data", data);
        return out;
    }
}
