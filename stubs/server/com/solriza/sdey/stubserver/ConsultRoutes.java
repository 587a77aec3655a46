/*
 * Maps consultation API paths to handlers that read and change tables of the shared store returned
 * by StubServer.store(), so register must fill the route map before any call is served. apply
 * inserts one consultations row, then one consultationItems row per RespondentList entry, and
 * target picks each item's ReceiverRDID. Timeouts are set only on read: itemsOf and itemOf run
 * expire, which sets a waiting or assigned item to 11 once its Deadline has passed, except for
 * type 3. updateStatus, toNotNamed, reapply and appraise check the operator's role and the item's
 * current Status before changing that row in place.
 */
package com.solriza.sdey.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import static com.solriza.sdey.stubserver.StubServer.fail;
import static com.solriza.sdey.stubserver.StubServer.paged;
import static com.solriza.sdey.stubserver.StubServer.s;
import static com.solriza.sdey.stubserver.StubServer.ok;

/**
 * Stand-in for the hospital's consultation service: the calls of the consultation screens
 * (requests, the lists sent by and to a doctor, status changes, evaluation, pickers). A request is
 * a row of "consultations" and one row of "consultationItems" per invited department or doctor;
 * an item is answered by its ReceiverRDID (the named expert, else the department's doctor on duty).
 */
final class ConsultRoutes {

    /** Item statuses: waiting, accepted, refused, done by the receiver, evaluated, closed, ... */
    static final int WAITING = 1, ACCEPTED = 2, REFUSED = 3, DONE = 5, FINISHED = 6, CLOSED = 7,
            CANCELLED = 8, APPLICANT_RATED = 9, RECEIVER_RATED = 10, TIMED_OUT = 11, ASSIGNED = 14;

    private ConsultRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api=Consultation/DoctorPowerVerify", ConsultRoutes::powerVerify);
        r.put("api=Consultation/GetMyDepts", ConsultRoutes::myDepts);
        r.put("api=Consultation/GetPurpose", ConsultRoutes::purposes);
        r.put("api=Consultation/GetDeptHistory", ConsultRoutes::deptHistory);
        r.put("api=Consultation/DelDeptHistory", ConsultRoutes::delDeptHistory);
        r.put("api=Consultation/GetConsultationDeptList", ConsultRoutes::deptList);
        r.put("api=Consultation/GetDoctorListByHID", ConsultRoutes::doctorList);
        r.put("api=Consultation/HasDutyByDeptID", ConsultRoutes::hasDuty);
        r.put("api=doctor/GetHaveConsultationsHospital", ConsultRoutes::hospitals);
        r.put("api=sys/GetConsultationSyncList", ConsultRoutes::inpatients);
        r.put("api=Consultation/GetPatientInfos", ConsultRoutes::inpatients);
        r.put("api=Consultation/ApplyConsultation", ConsultRoutes::apply);
        r.put("api=Consultation/GetAllConsultationsByRdid", ConsultRoutes::sentList);
        r.put("api=Consultation/GetConsultationsSendToMe", ConsultRoutes::toMeList);
        r.put("api=Consultation/GetConsultationsDetail", ConsultRoutes::detail);
        r.put("api=Consultation/UpdateStatus", ConsultRoutes::updateStatus);
        r.put("api=Consultation/ToNotNamed", ConsultRoutes::toNotNamed);
        r.put("api=Consultation/ConsultationItemReapply", ConsultRoutes::reapply);
        r.put("api=Consultation/GetAppraiseCode", ConsultRoutes::appraiseCodes);
        r.put("api=Consultation/AppraiseConsultation", ConsultRoutes::appraise);
    }

    static Store db() {
        return StubServer.store();
    }

    static JsonObject doctorByRdid(String rdid) {
        return rdid == null || rdid.isEmpty() ? null : db().find("doctors", "RDID", rdid);
    }

    static String name(String rdid) {
        return s(doctorByRdid(rdid), "Name");
    }

    static String deptName(String deptId) {
        return s(db().find("departments", "DeptID", deptId), "Name");
    }

    static String hospitalName(String hid) {
        return s(db().find("hospitals", "HID", hid), "Name");
    }

    /** The departments a doctor works in: their own, those bound to them and those they also serve. */
    static List<String> deptsOf(JsonObject doctor) {
        List<String> ids = new ArrayList<>();
        ids.add(s(doctor, "DeptID"));
        for (JsonObject m : db().table("deptMembers")) {
            if (s(m, "RDID").equalsIgnoreCase(s(doctor, "RDID")) && !s(doctor, "RDID").isEmpty()) {
                ids.add(s(m, "DeptID"));
            }
        }
        if (doctor.has("OABindingDepts")) {
            for (JsonElement e : doctor.getAsJsonArray("OABindingDepts")) {
                if (!ids.contains(e.getAsString())) {
                    ids.add(e.getAsString());
                }
            }
        }
        return ids;
    }

    /** The duty row of a department (who is on duty, the duty phone), or null when unscheduled. */
    static JsonObject duty(String deptId) {
        return db().find("duties", "DeptID", deptId);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static long millis(String time) {
        String t = time.replace('T', ' ');
        try {
            String f = t.length() <= 10 ? "yyyy-MM-dd" : t.length() <= 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
            return new SimpleDateFormat(f, Locale.CHINA).parse(t).getTime();
        } catch (Exception e) {
            throw new StubServer.HttpError(400, "时间格式错误 " + time);
        }
    }

    /** How long before its time a request of the type must be made (type 3: the same day will do). */
    static long leadMillis(String type) {
        switch (type) {
            case "0":
                return 20 * 60 * 1000L;
            case "1":
            case "2":
            case "4":
                return 2 * 60 * 60 * 1000L;
            default:
                return 0;
        }
    }

    static Object powerVerify(StubServer.Req req) {
        req.doctor();
        JsonObject d = doctorByRdid(req.need("rdid"));
        String type = req.need("consultationType");
        if (d == null) {
            return fail("10020001", "医生不存在");
        }
        if ("Supervision".equalsIgnoreCase(req.get("PowerType"))) {
            return "2".equals(s(d, "PowerType")) ? ok(true) : fail("10020002", "您没有MDT调研的权限");
        }
        boolean allowed = "1".equals(s(d, "IsConsultation")) && ("3".equals(type) || !"1".equals(s(d, "IsCom")));
        return allowed ? ok(true) : fail("10020003", "您没有申请此类会诊的权限");
    }

    static Object myDepts(StubServer.Req req) {
        req.doctor();
        JsonObject d = doctorByRdid(req.need("rdid"));
        JsonArray out = new JsonArray();
        for (String id : d == null ? new ArrayList<String>() : deptsOf(d)) {
            JsonObject o = new JsonObject();
            o.addProperty("DeptID", id);
            o.addProperty("DeptName", deptName(id));
            out.add(o);
        }
        return ok(out);
    }

    static Object purposes(StubServer.Req req) {
        req.doctor();
        String type = req.get("type") != null ? req.get("type") : req.get("consultationType") != null ? req.get("consultationType") : "0";
        JsonArray out = new JsonArray();
        for (JsonObject p : db().table("consultationPurposes")) {
            if (s(p, "Type").equals("4") == type.equals("4")) {
                JsonObject o = new JsonObject();
                o.addProperty("Meaning", s(p, "Meaning"));
                out.add(o);
            }
        }
        return out.size() == 0 ? fail("10020004", "数据为空") : ok(out);
    }

    static Object deptHistory(StubServer.Req req) {
        req.doctor();
        String rdid = req.need("Rdid");
        JsonArray out = new JsonArray();
        for (JsonObject h : db().table("deptHistory")) {
            if (s(h, "Rdid").equalsIgnoreCase(rdid)) {
                JsonObject o = new JsonObject();
                o.addProperty("CustomHistoryId", s(h, "CustomHistoryId"));
                o.addProperty("DeptName", s(h, "DeptName"));
                out.add(o);
            }
        }
        return ok(out);
    }

    static Object delDeptHistory(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject h = db().find("deptHistory", "CustomHistoryId", req.need("Id"));
        if (h == null || !s(h, "Rdid").equalsIgnoreCase(s(me, "RDID"))) {
            return fail("10020005", "记录不存在");
        }
        db().remove("deptHistory", h);
        return ok("删除成功");
    }

    /** The departments of a hospital open to consultation (not the asking doctor's own). */
    static Object deptList(StubServer.Req req) {
        JsonObject me = req.doctor();
        String hid = req.get("HID") == null || req.get("HID").isEmpty() ? s(me, "HID") : req.get("HID");
        boolean special = "1".equals(req.get("HasSpecialDisease"));
        JsonArray out = new JsonArray();
        for (JsonObject dept : db().table("departments")) {
            String id = s(dept, "DeptID");
            if (!s(dept, "HID").equalsIgnoreCase(hid) || id.equalsIgnoreCase(s(me, "DeptID"))) {
                continue;
            }
            JsonObject duty = duty(id);
            JsonObject o = new JsonObject();
            o.addProperty("DeptID", id);
            o.addProperty("DeptName", s(dept, "Name"));
            o.addProperty("RDID", s(duty, "RDID"));
            o.addProperty("DutyDoctor", name(s(duty, "RDID")));
            o.addProperty("DutyPhone", s(duty, "DutyPhone"));
            JsonArray diseases = new JsonArray();
            if (special) {
                for (JsonObject sd : db().table("specialDiseases")) {
                    if (s(sd, "DeptID").equalsIgnoreCase(id)) {
                        diseases.add(sd.deepCopy());
                    }
                }
            }
            o.add("SpecialDisease", diseases);
            out.add(o);
        }
        return ok(out);
    }

    /** Doctors of a department (other than the asking doctor); 93000000 when it has none. */
    static Object doctorList(StubServer.Req req) {
        JsonObject me = req.doctor();
        String dept = req.need("DeptID");
        String disease = req.get("SpecialDiseaseID");
        JsonArray out = new JsonArray();
        for (JsonObject d : db().table("doctors")) {
            if (!d.get("IsDoctor").getAsBoolean() || d == me || !deptsOf(d).contains(dept)
                    || disease != null && !disease.isEmpty() && !s(d, "SpecialDiseases").contains(disease)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("RDID", s(d, "RDID"));
            o.addProperty("DocID", s(d, "DocID"));
            o.addProperty("HID", s(d, "HID"));
            o.addProperty("Cid", s(d, "CID"));
            o.addProperty("DoctorName", s(d, "Name"));
            o.addProperty("DoctorLevelName", s(d, "Title"));
            o.addProperty("DoctorProf", s(d, "Title"));
            o.addProperty("Sex", s(d, "Sex"));
            o.addProperty("PhotoUrl", s(d, "ImagePath"));
            o.addProperty("IsEnabled", "1");
            o.addProperty("Specialty", s(d, "Specialty"));
            o.addProperty("Introduction", s(d, "Introduction"));
            out.add(o);
        }
        return out.size() == 0 ? fail("93000000", "该科室暂无专家") : ok(out);
    }

    static Object hasDuty(StubServer.Req req) {
        req.doctor();
        return duty(req.need("DeptID")) != null ? ok(true) : fail("10020006", "该科室未排班，不能选择不点名");
    }

    /** The other hospitals that take inter-hospital consultations. */
    static Object hospitals(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonArray out = new JsonArray();
        int order = 0;
        for (JsonObject h : db().table("hospitals")) {
            if (s(h, "HID").equalsIgnoreCase(s(me, "HID"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("HID", s(h, "HID"));
            o.addProperty("HospitalName", s(h, "Name"));
            o.addProperty("HospitalShortName", s(h, "Name"));
            o.addProperty("Address", s(h, "Address"));
            o.addProperty("OrderNum", order++);
            out.add(o);
        }
        return ok(out);
    }

    /** In-patients of a hospital, filtered by the name and record number the picker sends. */
    static Object inpatients(StubServer.Req req) {
        req.doctor();
        String hid = req.get("HID");
        String name = req.get("PatientName") != null ? req.get("PatientName") : req.get("Name");
        String number = req.get("MedRecordNum");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : db().table("inpatients")) {
            if (s(p, "HID").equalsIgnoreCase(hid) && (name == null || s(p, "Name").contains(name))
                    && (number == null || s(p, "MedRecordNum").contains(number))) {
                JsonObject o = p.deepCopy();
                o.remove("HID");
                rows.add(o);
            }
        }
        return ok(paged(rows, req, "PageIndex", "PageSize"));
    }

    // ---- requests

    /** A new request: the time rule of its type, then one item per invited department or doctor. */
    static Object apply(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject j = req.json;
        if (j == null) {
            throw new StubServer.HttpError(400, "缺少请求内容");
        }
        String type = s(j, "ConsultationType");
        long come = millis(s(j, "ComeTime"));
        long earliest = "3".equals(type) ? millis(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()))
                : System.currentTimeMillis() + leadMillis(type);
        if (come < earliest) {
            return fail("10020007", "3".equals(type) ? "会诊时间不能早于今天" : "会诊时间不符合提前申请的要求");
        }
        JsonArray targets = j.has("RespondentList") ? j.getAsJsonArray("RespondentList") : new JsonArray();
        if (targets.size() == 0) {
            return fail("10020008", "请选择会诊医生");
        }
        if ("4".equals(type) && targets.size() < 4) {
            return fail("10020009", "MDT会诊至少选择4位专家");
        }
        JsonObject c = new JsonObject();
        String id = UUID.randomUUID().toString();
        c.addProperty("ConsultationID", id);
        c.addProperty("ApplyRDID", s(me, "RDID"));
        c.addProperty("ApplyCID", s(me, "CID"));
        for (String k : new String[]{"HID", "ConsultationType", "PatientName", "PatientSex", "ApplyDeptName",
                "PatientDeptName", "PatientAge", "Ward", "BedNo", "Diagnosis", "Purpose", "DeptId", "Memo",
                "MedRecordNum", "VisitSn", "MId", "MdtSchemeName"}) {
            c.addProperty(k, s(j, k));
        }
        c.addProperty("ComeTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).format(new Date(come)));
        c.addProperty("AddTime", now());
        c.addProperty("Status", WAITING);
        c.addProperty("IsRead", 1);
        JsonArray pics = new JsonArray();
        for (String pic : s(j, "PicList").split(";")) {
            if (!pic.isEmpty()) {
                pics.add(pic);
            }
        }
        c.add("PicList", pics);
        db().insert("consultations", c);
        for (JsonElement e : targets) {
            addItem(id, e.getAsJsonObject(), type);
        }
        if (!s(j, "PatientDeptName").isEmpty() && !"4".equals(type)) {
            remember(s(me, "RDID"), s(j, "PatientDeptName"));
        }
        return ok(id);
    }

    static JsonObject addItem(String consultationId, JsonObject t, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("ItemID", UUID.randomUUID().toString());
        item.addProperty("ConsultationID", consultationId);
        item.addProperty("Status", WAITING);
        item.addProperty("IsAppraise", "0");
        item.addProperty("IsReceivedAppraise", "0");
        target(item, s(t, "HID"), s(t, "DeptID"), s(t, "DeptName"), s(t, "OnDutyRDID"),
                s(t, "SpecialRDID").isEmpty() ? s(t, "DocID") : s(t, "SpecialRDID"));
        item.addProperty("Deadline", s(db().find("consultations", "ConsultationID", consultationId), "ComeTime"));
        return db().insert("consultationItems", item);
    }

    /**
     * Points an item at a department and, when named, a doctor; unnamed goes to the one on duty.
     * The receiver gets the hospital's notice of it (SendType "0") in their 系统消息.
     */
    static void target(JsonObject item, String hid, String deptId, String deptName, String onDuty, String special) {
        JsonObject duty = duty(deptId);
        item.addProperty("HID", hid.isEmpty() ? s(db().find("departments", "DeptID", deptId), "HID") : hid);
        item.addProperty("DeptID", deptId);
        item.addProperty("DeptName", deptName.isEmpty() ? deptName(deptId) : deptName);
        item.addProperty("SpecialRDID", special);
        item.addProperty("OnDutyRDID", special.isEmpty() ? (onDuty.isEmpty() ? s(duty, "RDID") : onDuty) : "");
        item.addProperty("IsNotNamed", special.isEmpty() ? "1" : "0");
        item.addProperty("ReceiverRDID", special.isEmpty() ? s(item, "OnDutyRDID") : special);
        JsonObject to = doctorByRdid(s(item, "ReceiverRDID"));
        JsonObject c = db().find("consultations", "ConsultationID", s(item, "ConsultationID"));
        if (to != null) {
            ChatRoutes.notice(s(to, "CID"), name(s(c, "ApplyRDID")) + "请您会诊，患者" + s(c, "PatientName"), "SendType", "0",
                    "Tital", "会诊申请", "Route", "", "ConsultationID", s(item, "ConsultationID"), "ItemID", s(item, "ItemID"));
        }
    }

    static void remember(String rdid, String deptName) {
        for (JsonObject h : db().table("deptHistory")) {
            if (s(h, "Rdid").equalsIgnoreCase(rdid) && s(h, "DeptName").equals(deptName)) {
                return;
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("CustomHistoryId", UUID.randomUUID().toString());
        h.addProperty("Rdid", rdid);
        h.addProperty("DeptName", deptName);
        db().insert("deptHistory", h);
    }

    static List<JsonObject> itemsOf(String consultationId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : db().table("consultationItems")) {
            if (s(i, "ConsultationID").equals(consultationId)) {
                out.add(expire(i));
            }
        }
        return out;
    }

    /** A request nobody accepted by its time has timed out. */
    static JsonObject expire(JsonObject item) {
        int st = item.get("Status").getAsInt();
        if ((st == WAITING || st == ASSIGNED) && !s(item, "Deadline").isEmpty()
                && millis(s(item, "Deadline")) < System.currentTimeMillis()
                && !"3".equals(s(db().find("consultations", "ConsultationID", s(item, "ConsultationID")), "ConsultationType"))) {
            item.addProperty("Status", TIMED_OUT);
        }
        return item;
    }

    /** The status a request shows its sender: that of its most pressing item. */
    static int overall(List<JsonObject> items) {
        int[] order = {REFUSED, TIMED_OUT, DONE, RECEIVER_RATED, ACCEPTED, ASSIGNED, WAITING, APPLICANT_RATED, FINISHED, CLOSED, CANCELLED};
        for (int st : order) {
            for (JsonObject i : items) {
                if (i.get("Status").getAsInt() == st) {
                    return st;
                }
            }
        }
        return WAITING;
    }

    /** The list filter: "1" in progress, "2" completed, else all (as the side sees the status). */
    static boolean matches(String filter, int status, boolean sender) {
        boolean done = status == FINISHED || status == CLOSED || status == CANCELLED
                || status == (sender ? APPLICANT_RATED : RECEIVER_RATED);
        return "1".equals(filter) ? !done : !"2".equals(filter) || done;
    }

    static String format(String time) {
        return time.replace('T', ' ').substring(0, 16);
    }

    static boolean typeWanted(JsonObject c, StubServer.Req req) {
        String t = req.get("consultationType");
        return t == null || t.isEmpty() ? !"4".equals(s(c, "ConsultationType")) : t.equals(s(c, "ConsultationType"));
    }

    static boolean nameWanted(JsonObject c, StubServer.Req req) {
        String n = req.get("searchName");
        return n == null || n.isEmpty() || s(c, "PatientName").contains(n);
    }

    static void sort(List<JsonObject> rows, StubServer.Req req) {
        Comparator<JsonObject> byTime = Comparator.comparing(o -> s(o, "AddTime"));
        rows.sort("1".equals(req.get("orderBy")) ? byTime : byTime.reversed());
    }

    /** Requests of a doctor (isForMe "0") or items sent to them ("1"), with the sender's unread count. */
    static Object sentList(StubServer.Req req) {
        req.doctor();
        String rdid = req.need("rdid");
        boolean forMe = "1".equals(req.get("isForMe"));
        List<JsonObject> rows = new ArrayList<>();
        int unread = 0;
        for (JsonObject c : db().table("consultations")) {
            if (!typeWanted(c, req)) {
                continue;
            }
            if (forMe) {
                for (JsonObject i : itemsOf(s(c, "ConsultationID"))) {
                    if (s(i, "ReceiverRDID").equalsIgnoreCase(rdid) && nameWanted(c, req)
                            && matches(req.get("status"), i.get("Status").getAsInt(), false)) {
                        rows.add(row(c, i, i.get("Status").getAsInt()));
                    }
                }
            } else if (s(c, "ApplyRDID").equalsIgnoreCase(rdid)) {
                List<JsonObject> items = itemsOf(s(c, "ConsultationID"));
                int st = overall(items);
                if (c.get("IsRead").getAsInt() == 0) {
                    unread++;
                }
                if (nameWanted(c, req) && matches(req.get("status"), st, true)
                        && (req.get("DeptId") == null || req.get("DeptId").isEmpty() || req.get("DeptId").equals(s(c, "DeptId")))) {
                    rows.add(row(c, items.isEmpty() ? new JsonObject() : items.get(0), st));
                }
            }
        }
        sort(rows, req);
        JsonObject data = paged(rows, req, "pageIndex", "pageSize");
        data.addProperty("NoReadNum", unread);
        return ok(data);
    }

    static JsonObject row(JsonObject c, JsonObject item, int status) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"ConsultationID", "ConsultationType", "Purpose", "HID", "PatientName", "PatientSex",
                "Ward", "BedNo", "AddTime", "MId", "MdtSchemeName"}) {
            o.addProperty(k, s(c, k));
        }
        o.addProperty("HospName", hospitalName(s(c, "HID")));
        o.addProperty("IsMdt", "4".equals(s(c, "ConsultationType")) ? 1 : 0);
        o.addProperty("PatientAge", Integer.parseInt(s(c, "PatientAge").isEmpty() ? "0" : s(c, "PatientAge")));
        o.addProperty("AddTimeFormat", format(s(c, "AddTime")));
        o.addProperty("Status", status);
        o.addProperty("IsRead", c.get("IsRead").getAsInt());
        o.addProperty("DeptId", s(item, "DeptID"));
        o.addProperty("DeptName", s(item, "DeptName"));
        o.addProperty("ItemId", s(item, "ItemID"));
        o.addProperty("ItemStatus", item.has("Status") ? item.get("Status").getAsInt() : status);
        return o;
    }

    /** The items sent to a doctor, in the shape of ConsultationListForMeGsonBean. */
    static Object toMeList(StubServer.Req req) {
        req.doctor();
        String rdid = req.need("rdid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db().table("consultations")) {
            if (!typeWanted(c, req) || !nameWanted(c, req)) {
                continue;
            }
            for (JsonObject i : itemsOf(s(c, "ConsultationID"))) {
                int st = i.get("Status").getAsInt();
                if (!s(i, "ReceiverRDID").equalsIgnoreCase(rdid) || !matches(req.get("status"), st, false)) {
                    continue;
                }
                JsonObject o = row(c, i, st);
                o.addProperty("ApplyHID", s(c, "HID"));
                o.addProperty("ApplyHospName", hospitalName(s(c, "HID")));
                o.addProperty("ApplyDeptId", s(c, "DeptId"));
                o.addProperty("ReceiveDeptId", s(i, "DeptID"));
                o.addProperty("ApplyDeptContent", s(c, "ApplyDeptName") + " " + name(s(c, "ApplyRDID")));
                rows.add(o);
            }
        }
        sort(rows, req);
        return ok(paged(rows, req, "pageIndex", "pageSize"));
    }

    static Object detail(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject c = db().find("consultations", "ConsultationID", req.need("ConsultationID"));
        if (c == null) {
            return fail("10020010", "会诊不存在");
        }
        List<JsonObject> items = itemsOf(s(c, "ConsultationID"));
        String itemId = req.get("itemid");
        boolean sender = s(c, "ApplyRDID").equalsIgnoreCase(s(me, "RDID"));
        JsonObject mine = null;
        for (JsonObject i : items) {
            if (s(i, "ItemID").equals(itemId) || mine == null && !sender && s(i, "ReceiverRDID").equalsIgnoreCase(s(me, "RDID"))) {
                mine = i;
            }
        }
        if (!sender && mine == null && !"2".equals(s(me, "PowerType"))) {
            return fail("10020011", "无权查看此会诊");
        }
        if (sender) {
            c.addProperty("IsRead", 1);
        }
        JsonObject d = new JsonObject();
        for (String k : new String[]{"ConsultationID", "ApplyRDID", "ConsultationType", "PatientName", "PatientSex", "Diagnosis",
                "Purpose", "ComeTime", "Ward", "BedNo", "Memo", "PatientDeptName", "ApplyDeptName", "MId", "MdtSchemeName",
                "FinishTime", "ChargeStatus", "ChargeFailReason"}) {
            d.addProperty(k, s(c, k));
        }
        d.addProperty("PatientAge", Integer.parseInt(s(c, "PatientAge").isEmpty() ? "0" : s(c, "PatientAge")));
        d.addProperty("Status", overall(items));
        d.addProperty("applyDocName", name(s(c, "ApplyRDID")));
        d.addProperty("applyHosName", hospitalName(s(c, "HID")));
        d.addProperty("applyDeptName", s(c, "ApplyDeptName"));
        d.addProperty("ConsultationGroupID", s(c, "ConsultationGroupID"));
        d.addProperty("SelectDeptID", s(mine, "DeptID"));
        d.addProperty("SelectItemStatu", mine == null ? 0 : mine.get("Status").getAsInt());
        d.addProperty("IsSelectNotNamed", s(mine, "IsNotNamed"));
        d.addProperty("IsReceivedAppraise", s(mine, "IsReceivedAppraise"));
        JsonArray pics = new JsonArray();
        for (JsonElement p : c.getAsJsonArray("PicList")) {
            JsonObject o = new JsonObject();
            o.addProperty("PicID", p.getAsString());
            o.addProperty("PicUrl", p.getAsString());
            o.addProperty("PicName", p.getAsString().substring(p.getAsString().lastIndexOf('/') + 1));
            o.addProperty("ConsultationID", s(c, "ConsultationID"));
            pics.add(o);
        }
        d.add("picList", pics);
        JsonArray respondents = new JsonArray();
        for (JsonObject i : items) {
            JsonObject o = new JsonObject();
            o.addProperty("ItemID", s(i, "ItemID"));
            o.addProperty("DeptID", s(i, "DeptID"));
            o.addProperty("DeptName", s(i, "DeptName"));
            o.addProperty("HID", s(i, "HID"));
            o.addProperty("HosName", hospitalName(s(i, "HID")));
            o.addProperty("DoctorID", s(i, "ReceiverRDID"));
            o.addProperty("DocName", name(s(i, "ReceiverRDID")));
            o.addProperty("status", i.get("Status").getAsInt());
            o.addProperty("DutyPhone", s(duty(s(i, "DeptID")), "DutyPhone"));
            o.addProperty("IsAppraise", s(i, "IsAppraise"));
            o.addProperty("IsNotNamed", s(i, "IsNotNamed"));
            o.addProperty("Reason", s(i, "Reason"));
            respondents.add(o);
        }
        d.add("respondentList", respondents);
        return ok(d);
    }

    /** An item (timed out when due) and its request; 404 for an unknown item. */
    static JsonObject[] itemOf(String itemId) {
        JsonObject item = db().find("consultationItems", "ItemID", itemId);
        if (item == null) {
            throw new StubServer.HttpError(404, "会诊不存在");
        }
        expire(item);
        return new JsonObject[]{item, db().find("consultations", "ConsultationID", s(item, "ConsultationID"))};
    }

    static boolean in(int v, int... set) {
        for (int x : set) {
            if (x == v) {
                return true;
            }
        }
        return false;
    }

    /** The sender cancels (8), closes (7) or resends (1); the receiver accepts (2), refuses (3) or finishes (5). */
    static Object updateStatus(StubServer.Req req) {
        req.doctor();
        JsonObject op = db().find("doctors", "CID", req.need("OperateCID"));
        JsonObject[] ic = itemOf(req.need("ItemID"));
        JsonObject item = ic[0];
        JsonObject c = ic[1];
        int from = item.get("Status").getAsInt();
        int to = Integer.parseInt(req.need("Status"));
        boolean sender = op != null && s(c, "ApplyRDID").equalsIgnoreCase(s(op, "RDID"));
        boolean receiver = op != null && s(item, "ReceiverRDID").equalsIgnoreCase(s(op, "RDID"));
        boolean allowed = sender && (to == CANCELLED && in(from, WAITING, ASSIGNED)
                || to == CLOSED && in(from, REFUSED, TIMED_OUT, WAITING, ACCEPTED)
                || to == WAITING && from == TIMED_OUT
                || to == DONE && in(from, WAITING, ACCEPTED, ASSIGNED) && "4".equals(s(c, "ConsultationType")))
                || receiver && (in(to, ACCEPTED, REFUSED) && in(from, WAITING, ASSIGNED) || to == DONE && from == ACCEPTED);
        if (!allowed) {
            return fail("10020012", "当前状态不能进行此操作");
        }
        if (to == WAITING) {
            item.addProperty("Deadline", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA)
                    .format(new Date(System.currentTimeMillis() + Math.max(leadMillis(s(c, "ConsultationType")), 20 * 60 * 1000L))));
        }
        if (to == REFUSED) {
            item.addProperty("Reason", req.get("Reason") == null ? "" : req.get("Reason"));
        }
        if (to == DONE && "4".equals(s(c, "ConsultationType"))) {
            // the sender closes an MDT request for every doctor still in it, with the opinion's images
            for (JsonObject other : itemsOf(s(c, "ConsultationID"))) {
                if (in(other.get("Status").getAsInt(), WAITING, ACCEPTED, ASSIGNED)) {
                    other.addProperty("Status", DONE);
                }
            }
            c.addProperty("FinishTime", now());
            c.addProperty("OpinionBooks", req.get("opinionBooks") == null ? "" : req.get("opinionBooks"));
        }
        item.addProperty("Status", to);
        if (!sender) {
            c.addProperty("IsRead", 0);
        }
        return ok(true);
    }

    /** A refused named-expert item goes to the department's doctor on duty instead. */
    static Object toNotNamed(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject[] ic = itemOf(req.need("ItemID"));
        if (!s(ic[1], "ApplyRDID").equalsIgnoreCase(s(me, "RDID")) || ic[0].get("Status").getAsInt() != REFUSED) {
            return fail("10020012", "当前状态不能进行此操作");
        }
        if (duty(s(ic[0], "DeptID")) == null) {
            return fail("10020006", "该科室未排班，不能选择不点名");
        }
        target(ic[0], s(ic[0], "HID"), s(ic[0], "DeptID"), s(ic[0], "DeptName"), "", "");
        ic[0].addProperty("Status", WAITING);
        return ok(true);
    }

    /** A refused inter-hospital item is sent to another hospital's department. */
    static Object reapply(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject[] ic = itemOf(req.need("ItemId"));
        if (!s(ic[1], "ApplyRDID").equalsIgnoreCase(s(me, "RDID")) || !in(ic[0].get("Status").getAsInt(), REFUSED, TIMED_OUT)) {
            return fail("10020012", "当前状态不能进行此操作");
        }
        String dept = req.need("DeptId");
        target(ic[0], req.need("HID"), dept, deptName(dept), req.get("OnDutyRdid") == null ? "" : req.get("OnDutyRdid"),
                req.get("SpecialRdid") == null ? "" : req.get("SpecialRdid"));
        ic[0].addProperty("Status", WAITING);
        ic[0].addProperty("Reason", "");
        return ok(true);
    }

    static Object appraiseCodes(StubServer.Req req) {
        req.doctor();
        String type = req.need("type");
        JsonArray out = new JsonArray();
        for (JsonObject a : db().table("appraiseCodes")) {
            if (s(a, "Type").equals(type)) {
                JsonObject o = new JsonObject();
                o.addProperty("Meaning", s(a, "Meaning"));
                o.addProperty("Score", "0");
                out.add(o);
            }
        }
        return ok(out);
    }

    /** The sender's (ApplyScore) or receiver's (ReceiveScore) rating; both given finishes the item. */
    static Object appraise(StubServer.Req req) {
        req.doctor();
        JsonObject op = db().find("doctors", "CID", req.need("OperateCid"));
        JsonObject[] ic = itemOf(req.need("ItemID"));
        JsonObject item = ic[0];
        int from = item.get("Status").getAsInt();
        boolean applicant = req.get("ApplyScore") != null;
        String rdid = s(op, "RDID");
        if (!s(applicant ? ic[1] : item, applicant ? "ApplyRDID" : "ReceiverRDID").equalsIgnoreCase(rdid)) {
            return fail("10020013", "无权评价此会诊");
        }
        String flag = applicant ? "IsAppraise" : "IsReceivedAppraise";
        if ("1".equals(s(item, flag)) || !in(from, DONE, CLOSED, applicant ? RECEIVER_RATED : APPLICANT_RATED)) {
            return fail("10020014", "当前状态不能评价");
        }
        item.addProperty(flag, "1");
        item.addProperty(applicant ? "ApplyScore" : "ReceiveScore", req.get(applicant ? "ApplyScore" : "ReceiveScore"));
        if (from != CLOSED) {
            item.addProperty("Status", from == DONE ? (applicant ? APPLICANT_RATED : RECEIVER_RATED) : FINISHED);
        }
        if (!applicant) {
            ic[1].addProperty("IsRead", 0);
        }
        return ok(true);
    }

    /** Rows of a table that pass a test. */
    static List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : db().table(table)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }
}
