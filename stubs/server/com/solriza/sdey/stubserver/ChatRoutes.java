/*
 * Routes take the caller from req.doctor(), check that the caller may touch the row, and read or
 * change rows of the shared StubServer store. They answer with ok or with fail codes, while
 * helpers that cannot refuse softly (group, business, sdService, addMember, array) throw
 * StubServer.HttpError with 400, 403 or 404. The nurse order route is an exception that answers
 * with its own code 404 object instead. Chat user names are formed the same way throughout: a
 * doctor's CID without dashes plus "_doc", and a patient's CID without dashes. Creating, renaming,
 * dissolving and changing the members of a group all end with syncChatGroup, which rebuilds the
 * chat server's member list from chatGroupMembers, careGroupMembers and the group's sdServices
 * row, so it has to run after the store has changed. Consultations move through IntStatus 1
 * (live), 2 (finished) and 3 (returned), and a past EndTime counts a live one as timed out.
 * sdService is shared with the care routes, which change its row in place.
 */
package com.solriza.sdey.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.solriza.sdey.stubserver.StubServer.fail;
import static com.solriza.sdey.stubserver.StubServer.now;
import static com.solriza.sdey.stubserver.StubServer.ok;
import static com.solriza.sdey.stubserver.StubServer.str;

/**
 * The calls of the chat screens: TRTC user signatures and call rooms, contacts, groups and their
 * members, the patient, nurse and special-disease chats and what their menus change. Keys:
 * "api=X" for the toservice.ashx gateways, else the tail of the path.
 */
final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/Common/GetUserSigOfTX", ChatRoutes::userSigOfTX);
        r.put("api=api/Chat/GetCreateRoomId", ChatRoutes::createRoomId);
        r.put("api=api/Chat/DelRoomByRoomId", ChatRoutes::delRoom);
        r.put("api=chat/GetChatFriendByCId", ChatRoutes::friends);
        r.put("api=chat/AddFriend", ChatRoutes::addFriend);
        r.put("api=chat/DelFriend", ChatRoutes::delFriend);
        r.put("api=doctor/SearchDoctorAndOADetailInfos", ChatRoutes::searchDoctors);
        r.put("api=User/GetSameDeptEmployee", ChatRoutes::sameDeptEmployees);
        r.put("api=User/GetEmployeesByDeptIdOrRealName", ChatRoutes::employeesByDeptOrName);
        r.put("api=DeptRelation/GetDeptLevel", ChatRoutes::deptLevel);
        r.put("api=chat/GetChatGroupByCid", ChatRoutes::groups);
        r.put("api=chat/GetFriendGroupsByDoc", ChatRoutes::patientGroups);
        r.put("api=chat/GetChatMemberByGroupId", ChatRoutes::groupMembers);
        r.put("api=chat/AddGroup", ChatRoutes::addGroup);
        r.put("api=chat/EditGroupInfo", ChatRoutes::editGroup);
        r.put("api=chat/DelGroup", ChatRoutes::delGroup);
        r.put("api=chat/AddGroupMembers", ChatRoutes::addMembers);
        r.put("api=chat/DelGroupMembers", ChatRoutes::delMembers);
        r.put("api=chat/SetPowerGroupMembers", ChatRoutes::setPower);
        r.put("api=api/DiagTreat/GetBriefBussInfoForChat", ChatRoutes::businessForChat);
        r.put("api=api/Public/GetDocFuncBtn", ChatRoutes::menuButtons);
        r.put("api=api/DiagTreat/GetPresStatusByIGID", ChatRoutes::prescriptionStatus);
        r.put("api=api/IntgSale/FinishedIntg", ChatRoutes::finishBusiness);
        r.put("api=api/IntgSale/CheckReturnIntg", ChatRoutes::checkReturn);
        r.put("api=api/IntgSale/ReturnIntg", ChatRoutes::returnBusiness);
        r.put("api=api/DiagTreat/DocDelayedBussEndTime", ChatRoutes::restartBusiness);
        r.put("api=api/Trans/ToIHIS", ChatRoutes::toIHIS);
        r.put("api=api/Public/GetSystemCodeToIHIS", ChatRoutes::systemCodes);
        r.put("api=api/sendMsg", ChatRoutes::notifyPatient);
        r.put("api=api/sendNoticeMsg", ChatRoutes::notifyPatient);
        r.put("api=JAI/nurse/other/NursePatientChat", ChatRoutes::nurseOrder);
        r.put("api=api/Intg/GetIntgNowStatus", ChatRoutes::specialDiseaseService);
        r.put("api=api/Public/SetNoDisturbingConfigInfoByID", ChatRoutes::noDisturbing);
        r.put("api=api/PkgService/GetDocBtnFunc", ChatRoutes::specialDiseaseButtons);
        r.put("api=api/permission/getDoctorInfo", ChatRoutes::consultationDoctor);
    }

    private static Store db() {
        return StubServer.store();
    }

    private static String cid(JsonObject doctor) {
        return doctor.get("CID").getAsString();
    }

    /** A TRTC user signature for the caller's own chat user id. */
    static Object userSigOfTX(StubServer.Req req) {
        req.signedIfPresent();
        JsonObject me = req.doctor();
        String user = req.need("UserID");
        if (!user.toLowerCase().startsWith(cid(me).replace("-", "").toLowerCase())
                && !user.equalsIgnoreCase(cid(me))) {
            return fail("10020001", "只能获取本人的签名");
        }
        return ok(UUID.randomUUID().toString().replace("-", ""));
    }

    /** A new call room between the caller and ToCID for a business (BussType/BussNo); its id. */
    static Object createRoomId(StubServer.Req req) {
        req.signedIfPresent();
        JsonObject me = req.doctor();
        String type = req.need("TXRoomType");
        if (!type.equals("video") && !type.equals("audio")) {
            return fail("10020002", "房间类型错误");
        }
        int id = 100001;
        for (JsonObject room : db().table("txRooms")) {
            id = Math.max(id, room.get("RoomId").getAsInt() + 1);
        }
        JsonObject room = new JsonObject();
        room.addProperty("RoomId", id);
        room.addProperty("FromCID", cid(me));
        room.addProperty("ToCID", req.need("ToCID"));
        room.addProperty("BussType", req.get("BussType"));
        room.addProperty("BussNo", req.get("BussNo"));
        room.addProperty("TXRoomType", type);
        room.addProperty("Created", System.currentTimeMillis());
        db().insert("txRooms", room);
        return ok(id);
    }

    /** Closes a room the caller made. */
    static Object delRoom(StubServer.Req req) {
        req.signedIfPresent();
        JsonObject me = req.doctor();
        JsonObject room = db().find("txRooms", "RoomId", req.need("RoomId"));
        if (room == null || !room.get("FromCID").getAsString().equalsIgnoreCase(cid(me))) {
            return fail("10020003", "房间不存在");
        }
        room.addProperty("Closed", System.currentTimeMillis());
        return ok(room.get("RoomId").getAsInt());
    }

    private static String hospitalName(JsonObject doctor) {
        return str(db().find("hospitals", "HID", str(doctor, "HID")), "Name");
    }

    private static String deptName(JsonObject doctor) {
        return str(db().find("departments", "DeptID", str(doctor, "DeptID")), "Name");
    }

    // ---- friends and colleagues

    /** A doctor as FriendPatientGsonBean.DataBean shows a contact. */
    private static JsonObject contact(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("CID", str(d, "CID"));
        o.addProperty("Name", str(d, "Name"));
        o.addProperty("Sex", str(d, "Sex"));
        o.addProperty("PhotoUrl", str(d, "ImagePath"));
        o.addProperty("EmpId", d.get("IsOA").getAsBoolean() ? str(d, "EmpId") : null);
        o.addProperty("RDID", str(d, "RDID"));
        o.addProperty("DeptName", deptName(d));
        o.addProperty("HospitalName", hospitalName(d));
        o.addProperty("FriendEaseName", str(d, "CID").replace("-", "") + "_doc");
        return o;
    }

    private static JsonObject friendship(String a, String b) {
        for (JsonObject f : db().table("chatFriends")) {
            if (str(f, "CID").equalsIgnoreCase(a) && str(f, "FriendCID").equalsIgnoreCase(b)) {
                return f;
            }
        }
        return null;
    }

    /** The caller's friends (both sides of an accepted request). */
    static Object friends(StubServer.Req req) {
        JsonObject me = req.doctor();
        if (!req.need("cid").equalsIgnoreCase(cid(me))) {
            return fail("10020010", "无权查看他人的好友");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : db().table("chatFriends")) {
            JsonObject d = str(f, "CID").equalsIgnoreCase(cid(me)) ? db().find("doctors", "CID", str(f, "FriendCID")) : null;
            if (d != null) {
                JsonObject c = contact(d);
                c.addProperty("FirendID", str(f, "FriendID"));
                c.addProperty("FirendCID", str(f, "FriendCID"));
                c.addProperty("Status", str(f, "Status"));
                out.add(c);
            }
        }
        return ok(out);
    }

    /** The caller accepts (or makes) a friendship with addCid: both sides see each other. */
    static Object addFriend(StubServer.Req req) {
        JsonObject me = req.doctor();
        String other = req.need("addCid");
        if (db().find("doctors", "CID", other) == null) {
            return fail("10020011", "该用户不存在");
        }
        if (other.equalsIgnoreCase(cid(me))) {
            return fail("10020012", "不能添加自己为好友");
        }
        if (friendship(cid(me), other) != null) {
            return fail("10020013", "已经是好友");
        }
        for (String[] pair : new String[][]{{cid(me), other}, {other, cid(me)}}) {
            JsonObject f = new JsonObject();
            f.addProperty("FriendID", UUID.randomUUID().toString());
            f.addProperty("CID", pair[0]);
            f.addProperty("FriendCID", pair[1]);
            f.addProperty("Status", "1");
            f.addProperty("AddTime", now());
            db().insert("chatFriends", f);
        }
        return ok(true);
    }

    static Object delFriend(StubServer.Req req) {
        JsonObject me = req.doctor();
        String other = req.need("addCid");
        JsonObject mine = friendship(cid(me), other);
        if (mine == null) {
            return fail("10020014", "不是好友");
        }
        db().remove("chatFriends", mine);
        JsonObject theirs = friendship(other, cid(me));
        if (theirs != null) {
            db().remove("chatFriends", theirs);
        }
        return ok(true);
    }

    /** Doctors and OA staff whose name holds docName, of the hospital hId when given. */
    static Object searchDoctors(StubServer.Req req) {
        req.doctor();
        String name = req.need("docName").trim();
        String hid = req.get("hId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : db().table("doctors")) {
            boolean staff = d.get("IsDoctor").getAsBoolean() || d.get("IsOA").getAsBoolean();
            if (staff && str(d, "Name").contains(name) && (hid == null || hid.isEmpty() || hid.equalsIgnoreCase(str(d, "HID")))) {
                JsonObject o = new JsonObject();
                o.addProperty("CID", str(d, "CID"));
                o.addProperty("userName", str(d, "Name"));
                o.addProperty("Sex", str(d, "Sex"));
                o.addProperty("doctorRDID", str(d, "RDID"));
                o.addProperty("IsOA", d.get("IsOA").getAsBoolean() ? "1" : "0");
                o.addProperty("Empid", d.get("IsOA").getAsBoolean() ? str(d, "EmpId") : null);
                o.addProperty("departmentName", deptName(d));
                o.addProperty("hospitalName", hospitalName(d));
                o.addProperty("userPortraitURL", str(d, "ImagePath"));
                out.add(o);
            }
        }
        return ok(out);
    }

    /** The caller's colleagues of the same department. */
    static Object sameDeptEmployees(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject of = db().find("doctors", "CID", req.need("cid"));
        if (of == null) {
            return fail("10020011", "该用户不存在");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : db().table("doctors")) {
            if (str(d, "DeptID").equalsIgnoreCase(str(of, "DeptID")) && d != of && !"Patient".equals(str(d, "UserType"))) {
                out.add(contact(d));
            }
        }
        return ok(out);
    }

    /** Staff of a department (deptId) or with a name holding realName, in the caller's hospital. */
    static Object employeesByDeptOrName(StubServer.Req req) {
        JsonObject me = req.doctor();
        String dept = req.get("deptId");
        String name = req.get("realName");
        if ((dept == null || dept.isEmpty()) && (name == null || name.trim().isEmpty())) {
            return fail("10020015", "请输入科室或姓名");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : db().table("doctors")) {
            boolean match = dept != null && !dept.isEmpty() ? dept.equalsIgnoreCase(str(d, "DeptID"))
                    : str(d, "Name").contains(name.trim());
            if (match && str(d, "HID").equalsIgnoreCase(str(me, "HID")) && !"Patient".equals(str(d, "UserType"))) {
                JsonObject o = new JsonObject();
                o.addProperty("EmpID", str(d, "EmpId"));
                o.addProperty("DeptID", str(d, "DeptID"));
                o.addProperty("RealName", str(d, "Name"));
                o.addProperty("Mobile", str(d, "Mobile"));
                o.addProperty("DeptName", deptName(d));
                o.addProperty("PhotoUrl", str(d, "ImagePath"));
                o.addProperty("Sex", str(d, "Sex"));
                o.addProperty("CID", str(d, "CID"));
                o.addProperty("RDID", str(d, "RDID"));
                o.addProperty("Status", "1");
                out.add(o);
            }
        }
        return ok(out);
    }

    /** The departments under ParentId (a department), or the hospital's top level. */
    static Object deptLevel(StubServer.Req req) {
        req.doctor();
        String parent = req.get("ParentId");
        boolean underDept = parent != null && db().find("departments", "DeptID", parent) != null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject dep : db().table("departments")) {
            String p = str(dep, "ParentID");
            boolean level = underDept ? parent.equalsIgnoreCase(p) : p == null && str(dep, "HID").equalsIgnoreCase(req.need("HID"));
            if (level) {
                JsonObject o = new JsonObject();
                o.addProperty("DeptId", str(dep, "DeptID"));
                o.addProperty("DeptName", str(dep, "Name"));
                out.add(o);
            }
        }
        return ok(out);
    }

    // ---- groups

    private static List<JsonObject> members(String groupId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db().table("chatGroupMembers")) {
            if (str(m, "GroupID").equalsIgnoreCase(groupId)) {
                out.add(m);
            }
        }
        return out;
    }

    /** The member row of a doctor (CID) or a patient (PatientCid) in a group, or null. */
    private static JsonObject member(String groupId, String cid, String patientCid) {
        for (JsonObject m : members(groupId)) {
            if (cid != null && !cid.isEmpty() && cid.equalsIgnoreCase(str(m, "CID"))
                    || patientCid != null && !patientCid.isEmpty() && patientCid.equalsIgnoreCase(str(m, "PatientCid"))) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject group(String groupId) {
        JsonObject g = db().find("chatGroups", "GroupID", groupId);
        if (g == null) {
            throw new StubServer.HttpError(404, "群组不存在");
        }
        return g;
    }

    private static int power(JsonObject member) {
        return member == null ? -1 : Integer.parseInt(str(member, "MemberPower"));
    }

    private static JsonObject groupInfo(JsonObject g, JsonObject mine) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"GroupID", "GroupName", "GroupType", "GroupDes", "IsDefault", "AddTime"}) {
            o.add(k, g.get(k));
        }
        o.addProperty("MemberPower", str(mine, "MemberPower"));
        o.addProperty("IsFromCidDefalut", 0);
        return o;
    }

    /**
     * Keeps the chat server's copy of a group (a chat group, or a care group of its doctors and
     * its service's patient, its first doctor owning it) in step with the store, as the hospital's
     * server does; a group the store no longer has ends.
     */
    static void syncChatGroup(String groupId) {
        JsonObject g = db().find("chatGroups", "GroupID", groupId);
        JsonObject sd = db().find("sdServices", "CurGroupID", groupId);
        String owner = g != null ? str(g, "OwnerCID") : sd != null ? str(sd, "DocCID") : null;
        List<String> in = new ArrayList<>();
        for (JsonObject m : members(groupId)) {
            in.add(str(m, "PatientCid") != null ? str(m, "PatientCid").replace("-", "") : str(m, "CID").replace("-", "") + "_doc");
        }
        for (JsonObject m : db().table("careGroupMembers")) {
            if (groupId.equalsIgnoreCase(str(m, "GroupID"))) {
                in.add(str(m, "CID").replace("-", "") + "_doc");
                owner = owner == null ? str(m, "CID") : owner;
            }
        }
        if (sd != null) {
            in.add(str(sd, "PatientCID").replace("-", ""));
        }
        EMClient.serverGroup(groupId, str(g != null ? g : sd, "GroupName"), owner == null ? null : owner.replace("-", "") + "_doc", in);
    }

    /**
     * The hospital's notice to a doctor (by CID), in their 系统消息: a text from the chat account
     * "admin" with its attributes as name, value, ... It waits in their conversation until they log in.
     */
    static void notice(String cid, String text, String... attributes) {
        try {
            EMClient.runAs("admin", () -> {
                EMMessage m = EMMessage.createTxtSendMessage(text, cid.replace("-", "") + "_doc");
                for (int i = 0; i < attributes.length; i += 2) {
                    m.setAttribute(attributes[i], attributes[i + 1]);
                }
                EMClient.getInstance().chatManager().sendMessage(m);
            });
        } catch (HyphenateException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seed's chat and care groups, onto the chat server. */
    static void syncChatGroups() {
        Set<String> ids = new LinkedHashSet<>();
        for (String table : new String[]{"chatGroups", "careGroupMembers"}) {
            for (JsonObject row : db().table(table)) {
                ids.add(str(row, "GroupID"));
            }
        }
        for (String id : ids) {
            syncChatGroup(id);
        }
    }

    /** The groups the caller is a member of. */
    static Object groups(StubServer.Req req) {
        JsonObject me = req.doctor();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : db().table("chatGroups")) {
            JsonObject mine = member(str(g, "GroupID"), cid(me), null);
            if (mine != null) {
                out.add(groupInfo(g, mine));
            }
        }
        return ok(out);
    }

    /** The caller's patients: one row a patient in each patient group (type 3) the caller is in. */
    static Object patientGroups(StubServer.Req req) {
        JsonObject me = req.doctor();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : db().table("chatGroups")) {
            if (!"3".equals(str(g, "GroupType")) || member(str(g, "GroupID"), cid(me), null) == null) {
                continue;
            }
            for (JsonObject m : members(str(g, "GroupID"))) {
                JsonObject p = db().find("patients", "PID", str(m, "PID"));
                if (p != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Title", str(g, "GroupName").isEmpty() ? str(p, "Name") : str(g, "GroupName"));
                    o.addProperty("CID", str(m, "PatientCid"));
                    o.addProperty("PID", str(p, "PID"));
                    o.addProperty("GroupID", str(g, "GroupID"));
                    o.addProperty("Name", str(p, "Name"));
                    o.addProperty("Sex", str(p, "Sex"));
                    o.addProperty("PhotoUrl", "");
                    o.addProperty("IsAssistant", false);
                    out.add(o);
                }
            }
        }
        return ok(out);
    }

    /** A group with its members (GroupMembersGsonBean); members only. */
    static Object groupMembers(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject g = db().find("chatGroups", "GroupID", req.need("groupId"));
        if (g == null) {
            return fail("10020020", "群组不存在");
        }
        if (member(str(g, "GroupID"), cid(me), null) == null) {
            return fail("10020021", "不是群成员");
        }
        JsonObject o = groupInfo(g, null);
        JsonArray list = new JsonArray();
        for (JsonObject m : members(str(g, "GroupID"))) {
            JsonObject info = new JsonObject();
            boolean doc = str(m, "PatientCid") == null;
            JsonObject d = doc ? db().find("doctors", "CID", str(m, "CID")) : null;
            JsonObject p = doc ? null : db().find("patients", "PID", str(m, "PID"));
            info.addProperty("GroupMemberID", str(m, "GroupMemberID"));
            info.addProperty("GroupID", str(m, "GroupID"));
            info.addProperty("CID", str(m, "CID"));
            info.addProperty("PatientCid", str(m, "PatientCid"));
            info.addProperty("PID", str(m, "PID"));
            info.addProperty("IsDoc", doc ? 1 : 0);
            info.addProperty("MemberPower", str(m, "MemberPower"));
            info.addProperty("AddTime", str(m, "AddTime"));
            info.addProperty("Name", doc ? str(d, "Name") : str(p, "Name"));
            info.addProperty("Sex", doc ? str(d, "Sex") : str(p, "Sex"));
            info.addProperty("EmpID", doc ? str(d, "EmpId") : "");
            if (d != null) {
                JsonObject rd = new JsonObject();
                rd.addProperty("DoctorName", str(d, "Name"));
                rd.addProperty("Sex", str(d, "Sex"));
                rd.addProperty("PhotoUrl", str(d, "ImagePath"));
                rd.addProperty("Cid", str(d, "CID"));
                rd.addProperty("RDID", str(d, "RDID"));
                rd.addProperty("DocID", str(d, "DocID"));
                rd.addProperty("HID", str(d, "HID"));
                info.add("RegDoctorInfo", rd);
            }
            list.add(info);
        }
        o.add("ChatGroupMemberInfos", list);
        JsonArray data = new JsonArray();
        data.add(o);
        return ok(data);
    }

    /** A member entry of a request: {cid|CID, MemberPower} or {patientCid|PatientCID, pid}. */
    private static String field(JsonObject entry, String... names) {
        for (String n : names) {
            String v = str(entry, n);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    private static JsonObject addMember(String groupId, JsonObject entry, String power) {
        String doc = field(entry, "cid", "CID");
        String patient = field(entry, "patientCid", "PatientCID");
        if (doc == null && patient == null) {
            throw new StubServer.HttpError(400, "成员缺少CID");
        }
        if (doc != null && db().find("doctors", "CID", doc) == null) {
            throw new StubServer.HttpError(400, "该用户不存在");
        }
        JsonObject m = member(groupId, doc, patient);
        if (m != null) {
            return m;
        }
        m = new JsonObject();
        m.addProperty("GroupMemberID", UUID.randomUUID().toString());
        m.addProperty("GroupID", groupId);
        m.addProperty("CID", doc == null ? "" : doc);
        if (patient != null) {
            m.addProperty("PatientCid", patient);
            String pid = field(entry, "pid", "PID");
            m.addProperty("PID", pid != null ? pid : patient);
        }
        m.addProperty("MemberPower", power != null ? power : field(entry, "MemberPower") == null ? "0" : field(entry, "MemberPower"));
        m.addProperty("AddTime", now());
        return db().insert("chatGroupMembers", m);
    }

    private static JsonArray array(StubServer.Req req, String name) {
        JsonElement e = req.json == null ? null : req.json.get(name);
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) {
            throw new StubServer.HttpError(400, "缺少参数 " + name);
        }
        return e.getAsJsonArray();
    }

    /** A new group with its members; the caller is its owner (MemberPower 2). */
    static Object addGroup(StubServer.Req req) {
        JsonObject me = req.doctor();
        String type = req.need("GroupType");
        String name = req.get("GroupName");
        if (!"3".equals(type) && (name == null || name.trim().isEmpty())) {
            return fail("10020022", "群名称不能为空");
        }
        JsonArray entries = array(req, "GroupMembers");
        JsonObject g = new JsonObject();
        g.addProperty("GroupID", UUID.randomUUID().toString().replace("-", ""));
        g.addProperty("GroupName", name == null ? "" : name.trim());
        g.addProperty("GroupType", type);
        g.addProperty("GroupDes", req.get("GroupDes"));
        g.addProperty("IsDefault", "0");
        g.addProperty("OwnerCID", cid(me));
        g.addProperty("AddTime", now());
        db().insert("chatGroups", g);
        for (JsonElement e : entries) {
            String doc = field(e.getAsJsonObject(), "cid", "CID");
            addMember(str(g, "GroupID"), e.getAsJsonObject(), cid(me).equalsIgnoreCase(doc) ? "2" : null);
        }
        addMember(str(g, "GroupID"), contactEntry(cid(me)), "2");
        syncChatGroup(str(g, "GroupID"));
        return ok(str(g, "GroupID"));
    }

    private static JsonObject contactEntry(String cid) {
        JsonObject e = new JsonObject();
        e.addProperty("CID", cid);
        return e;
    }

    /** Renames a group: its owner or an administrator (MemberPower 1 or 2). */
    static Object editGroup(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject g = group(req.need("GroupID"));
        String name = req.get("GroupName");
        if (name == null || name.trim().isEmpty()) {
            return fail("10020022", "群名称不能为空");
        }
        if (power(member(str(g, "GroupID"), cid(me), null)) < 1) {
            return fail("10020023", "没有权限");
        }
        g.addProperty("GroupName", name.trim());
        syncChatGroup(str(g, "GroupID"));
        return ok(true);
    }

    /** Dissolves a group: its owner only. */
    static Object delGroup(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject g = group(req.need("groupid"));
        if (power(member(str(g, "GroupID"), cid(me), null)) < 2 && !cid(me).equalsIgnoreCase(str(g, "OwnerCID"))) {
            return fail("10020024", "只有群主可以解散群");
        }
        for (JsonObject m : members(str(g, "GroupID"))) {
            db().remove("chatGroupMembers", m);
        }
        db().remove("chatGroups", g);
        syncChatGroup(str(g, "GroupID"));
        return ok(true);
    }

    static Object addMembers(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject g = group(req.need("GroupID"));
        if (power(member(str(g, "GroupID"), cid(me), null)) < 1) {
            return fail("10020023", "没有权限");
        }
        String power = "1".equals(req.get("MemberPower")) ? "1" : "0";
        for (JsonElement e : array(req, "Members")) {
            addMember(str(g, "GroupID"), e.getAsJsonObject(), power);
        }
        syncChatGroup(str(g, "GroupID"));
        return ok(true);
    }

    /** Removes members (owner or administrator), or the caller leaves (anyone but the owner). */
    static Object delMembers(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject g = group(req.need("GroupID"));
        int mine = power(member(str(g, "GroupID"), cid(me), null));
        List<JsonObject> gone = new ArrayList<>();
        for (JsonElement e : array(req, "Members")) {
            JsonObject m = member(str(g, "GroupID"), field(e.getAsJsonObject(), "CID", "cid"), field(e.getAsJsonObject(), "PatientCID", "patientCid"));
            if (m == null) {
                return fail("10020025", "不是群成员");
            }
            boolean self = cid(me).equalsIgnoreCase(str(m, "CID"));
            if (power(m) == 2 || !self && mine <= power(m)) {
                return fail(self ? "10020026" : "10020023", self ? "群主不能退出群，请解散群" : "没有权限");
            }
            gone.add(m);
        }
        for (JsonObject m : gone) {
            db().remove("chatGroupMembers", m);
        }
        syncChatGroup(str(g, "GroupID"));
        return ok(true);
    }

    /** The owner makes members administrators (MemberPower 1) or plain members (0). */
    static Object setPower(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject g = group(req.need("GroupID"));
        if (power(member(str(g, "GroupID"), cid(me), null)) < 2) {
            return fail("10020023", "没有权限");
        }
        String power = req.need("MemberPower");
        if (!power.equals("0") && !power.equals("1")) {
            return fail("10020027", "参数错误");
        }
        for (JsonElement e : array(req, "Members")) {
            JsonObject m = member(str(g, "GroupID"), field(e.getAsJsonObject(), "CID", "cid"), field(e.getAsJsonObject(), "PatientCID", "patientCid"));
            if (m == null || power(m) == 2) {
                return fail("10020025", "不是群成员");
            }
            m.addProperty("MemberPower", power);
        }
        return ok(true);
    }

    // ---- patient chats: the business (consultation) behind them and what its menu changes

    private static final String LIVE = "1";
    private static final String FINISHED = "2";
    private static final String RETURNED = "3";

    /** The caller's business by IGID or IGSaleID; 404 when there is none, 403 when another doctor's. */
    private static JsonObject business(StubServer.Req req) {
        JsonObject me = req.doctor();
        String igid = req.get("IGID");
        JsonObject b = igid != null && !igid.isEmpty() ? db().find("chatBusiness", "IGID", igid)
                : db().find("chatBusiness", "IGSaleID", req.need("IGSaleID"));
        if (b == null) {
            throw new StubServer.HttpError(404, "问诊不存在");
        }
        if (!cid(me).equalsIgnoreCase(str(b, "DocCID"))) {
            throw new StubServer.HttpError(403, "不是您的问诊");
        }
        return b;
    }

    private static boolean past(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() < System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /** GetFrientInfoBean.DataBean: the business with its patient and doctor. */
    static Object businessForChat(StubServer.Req req) {
        JsonObject b = business(req);
        JsonObject p = db().find("patients", "PID", str(b, "PID"));
        JsonObject d = db().find("doctors", "CID", str(b, "DocCID"));
        JsonObject o = withPatientAndDoctor(b, p, d);
        o.addProperty("Phone", str(p, "Mobile"));
        o.addProperty("IDNumber", str(p, "IDCard"));
        o.addProperty("PhotoBase64", "data:image/png;base64," + photoBase64(d));
        return ok(o);
    }

    /** The doctor's stored photo (table "files", by ImagePath), else a plain square of its own colour. */
    private static String photoBase64(JsonObject d) {
        JsonObject file = db().find("files", "Name", str(d, "ImagePath"));
        if (file != null) {
            return str(file, "Data");
        }
        return Base64.getEncoder().encodeToString(StubServer.png(48, 0x406080 ^ (str(d, "CID").hashCode() & 0x3F3F3F)));
    }

    /** The chat's function buttons of the hospital (HID is its OrgID) and button class. */
    static Object menuButtons(StubServer.Req req) {
        req.doctor();
        String hid = req.need("HID");
        String cls = req.need("BtnClass");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject btn : db().table("chatMenuButtons")) {
            if (hid.equalsIgnoreCase(str(btn, "HID")) && cls.equals(str(btn, "BtnClass"))) {
                out.add(btn);
            }
        }
        out.sort((x, y) -> Integer.compare(Integer.parseInt(str(x, "OrderNum")), Integer.parseInt(str(y, "OrderNum"))));
        return ok(out);
    }

    static Object prescriptionStatus(StubServer.Req req) {
        JsonObject b = business(req);
        JsonObject o = new JsonObject();
        o.addProperty("PresStatus", str(b, "PresStatus"));
        return ok(o);
    }

    /** Ends a live consultation. */
    static Object finishBusiness(StubServer.Req req) {
        JsonObject b = business(req);
        if (!LIVE.equals(str(b, "IntStatus")) || past(str(b, "EndTime"))) {
            return fail("10020030", "问诊已结束");
        }
        b.addProperty("IntStatus", FINISHED);
        b.addProperty("FinishTime", now());
        return ok(null);
    }

    /** What quitting would mean: a refund notice (MsgType 1) or a refusal (MsgType 2). */
    static Object checkReturn(StubServer.Req req) {
        JsonObject b = business(req);
        JsonObject o = new JsonObject();
        if (!LIVE.equals(str(b, "IntStatus"))) {
            o.addProperty("MsgType", 2);
            o.addProperty("MsgContent", "问诊已结束，不能退诊");
        } else if ("1".equals(str(b, "PresStatus"))) {
            o.addProperty("MsgType", 2);
            o.addProperty("MsgContent", "已开处方，不能退诊");
        } else {
            o.addProperty("MsgType", 1);
            o.addProperty("MsgContent", "退诊后将全额退款给患者（" + str(b, "Price") + "元），确定退诊吗？");
        }
        return ok(o);
    }

    /** Quits a live consultation without a prescription: the patient is refunded. */
    static Object returnBusiness(StubServer.Req req) {
        JsonObject b = business(req);
        if (!LIVE.equals(str(b, "IntStatus")) || "1".equals(str(b, "PresStatus"))) {
            return fail("10020031", "当前问诊不能退诊");
        }
        b.addProperty("IntStatus", RETURNED);
        b.addProperty("ReturnOperation", req.get("Operation"));
        b.addProperty("RefundTime", now());
        return ok(null);
    }

    /** Opens a finished or timed-out consultation again for a day. */
    static Object restartBusiness(StubServer.Req req) {
        JsonObject b = business(req);
        if (LIVE.equals(str(b, "IntStatus")) && !past(str(b, "EndTime")) || RETURNED.equals(str(b, "IntStatus"))) {
            return fail("10020032", "当前问诊不能重新开启");
        }
        b.addProperty("IntStatus", LIVE);
        b.addProperty("EndTime", StubServer.time(System.currentTimeMillis() + 24 * 3600 * 1000L));
        return ok(null);
    }

    /** The hospital-system relay: a hospital's receiving-reminder text, a business's message quota. */
    static Object toIHIS(StubServer.Req req) {
        req.doctor();
        String action = req.need("IHISAction");
        if ("api/IntgSale/GetMaxCommunicationNumberSaleBusinessInfo".equals(action)) {
            JsonObject b = business(req);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"PlanType", "IntStatus", "SendMsgConfigStatus", "MaxCommunicationNumber"}) {
                o.addProperty(k, str(b, k));
            }
            return ok(o);
        }
        if (!"api/DiagTreat/GetDoctorReceivingReminderText".equals(action)) {
            return fail("10020033", "不支持的接口 " + action);
        }
        JsonObject text = db().find("receivingReminders", "HID", req.need("HID"));
        JsonObject o = new JsonObject();
        o.addProperty("ReminderText", text == null ? "" : str(text, "ReminderText"));
        return ok(o);
    }

    /** The system codes of the types asked for (SystemCodeType), each with its type. */
    static Object systemCodes(StubServer.Req req) {
        req.doctor();
        JsonArray types = array(req, "SystemCodeType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db().table("systemCodes")) {
            if (types.contains(c.getAsJsonObject("CodeType").get("Value"))) {
                out.add(c);
            }
        }
        return ok(out);
    }

    /** A message or notice pushed to the patient's WeChat/Alipay account, which is not kept here. */
    static Object notifyPatient(StubServer.Req req) {
        req.doctor();
        return ok(null);
    }

    // ---- nurse, special-disease and consultation chats

    /** The nurse's home-care order behind a nurse chat (BaseBackstageEntity: code 200 on success). */
    static Object nurseOrder(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject o = db().find("nurseOrders", "buss_id", req.need("BussNo"));
        JsonObject out = new JsonObject();
        if (o == null || !cid(me).equalsIgnoreCase(str(o, "NurseCID"))) {
            out.addProperty("code", 404);
            out.addProperty("msg", "订单不存在");
            return out;
        }
        JsonObject p = db().find("patients", "PID", str(o, "PID"));
        JsonObject data = new JsonObject();
        data.addProperty("buss_id", str(o, "buss_id"));
        JsonObject nurse = new JsonObject();
        nurse.addProperty("nurse_id", str(me, "CID"));
        nurse.addProperty("nurse_name", str(me, "Name"));
        nurse.addProperty("nurse_sex", str(me, "Sex"));
        nurse.addProperty("nurse_level", str(me, "Title"));
        data.add("nurse_info", nurse);
        JsonObject patient = new JsonObject();
        patient.addProperty("patient_id", str(p, "PID"));
        patient.addProperty("patient_name", str(p, "Name"));
        patient.addProperty("patient_sex", str(p, "Sex"));
        patient.addProperty("patient_age", p.get("Age").getAsInt());
        data.add("patient_info", patient);
        JsonObject status = new JsonObject();
        status.addProperty("order_status", o.get("order_status").getAsInt());
        status.addProperty("status_name", str(o, "status_name"));
        status.addProperty("isChat", o.get("order_status").getAsInt() < 3);
        data.add("order_status", status);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", o.get("order_id").getAsInt());
        order.addProperty("package_name", str(o, "package_name"));
        order.addProperty("HID", str(o, "HID"));
        order.addProperty("hospital_name", hospitalName(me));
        order.addProperty("patient_name", str(p, "Name"));
        order.addProperty("patient_sex", str(p, "Sex"));
        data.add("order", order);
        out.addProperty("code", 200);
        out.addProperty("msg", "成功");
        out.add("data", data);
        return out;
    }

    static JsonObject sdService(StubServer.Req req) {
        JsonObject me = req.doctor();
        // the no-disturb call names the service "ID"
        JsonObject sd = db().find("sdServices", "ServiceID", req.need(req.get("ServiceID") == null ? "ID" : "ServiceID"));
        if (sd == null || !cid(me).equalsIgnoreCase(str(sd, "DocCID"))) {
            throw new StubServer.HttpError(404, "服务不存在");
        }
        return sd;
    }

    /** TUISpecialDiseasesBean: the special-disease service, its patient and team. */
    static Object specialDiseaseService(StubServer.Req req) {
        JsonObject sd = sdService(req);
        JsonObject p = db().find("patients", "PID", str(sd, "PID"));
        JsonObject d = db().find("doctors", "CID", str(sd, "DocCID"));
        JsonObject o = withPatientAndDoctor(sd, p, d);
        o.addProperty("IDCard", str(p, "IDCard"));
        return ok(o);
    }

    /** A copy of a business row with its patient's and doctor's fields, as the chat beans read them. */
    private static JsonObject withPatientAndDoctor(JsonObject row, JsonObject p, JsonObject d) {
        JsonObject o = row.deepCopy();
        o.addProperty("PatientName", str(p, "Name"));
        o.addProperty("PatientSex", str(p, "Sex"));
        o.addProperty("PatientAge", str(p, "Age"));
        o.addProperty("DocName", str(d, "Name"));
        o.addProperty("DocSex", str(d, "Sex"));
        o.addProperty("DocID", str(d, "DocID"));
        o.addProperty("DeptID", str(d, "DeptID"));
        o.addProperty("DeptName", deptName(d));
        o.addProperty("HospitalName", hospitalName(d));
        return o;
    }

    /** Turns the special-disease chat's no-disturb on ("1") or off ("0"). */
    static Object noDisturbing(StubServer.Req req) {
        JsonObject sd = sdService(req);
        String on = "1".equals(str(sd, "NoDisturbing")) ? "0" : "1";
        String asked = req.get("NoDisturbing");
        sd.addProperty("NoDisturbing", asked != null && asked.matches("[01]") ? asked : on);
        JsonObject o = new JsonObject();
        o.addProperty("NoDisturbing", str(sd, "NoDisturbing"));
        return ok(o);
    }

    /** The special-disease chat's buttons: those of its service's hospital, class 2. */
    static Object specialDiseaseButtons(StubServer.Req req) {
        JsonObject sd = sdService(req);
        JsonObject h = db().find("hospitals", "HID", str(sd, "HID"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject btn : db().table("chatMenuButtons")) {
            if (str(h, "OrgID").equalsIgnoreCase(str(btn, "HID")) && "2".equals(str(btn, "BtnClass"))) {
                out.add(btn);
            }
        }
        return ok(out);
    }

    /** The doctor asked for by CID, with the caller's latest consultation (RcID) with them. */
    static Object consultationDoctor(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject d = db().find("doctors", "CID", req.need("CID"));
        if (d == null || !d.get("IsDoctor").getAsBoolean()) {
            return fail("10020040", "医生不存在");
        }
        String rcid = "";
        for (JsonObject c : db().table("doctorConsultations")) {
            boolean between = cid(me).equalsIgnoreCase(str(c, "FromCID")) && cid(d).equalsIgnoreCase(str(c, "ToCID"))
                    || cid(d).equalsIgnoreCase(str(c, "FromCID")) && cid(me).equalsIgnoreCase(str(c, "ToCID"));
            if (between) {
                rcid = str(c, "RcID");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("RcID", rcid);
        o.addProperty("DocName", str(d, "Name"));
        o.addProperty("Sex", str(d, "Sex"));
        return ok(o);
    }
}
