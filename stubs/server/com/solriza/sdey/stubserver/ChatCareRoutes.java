/*
 * Serves the chat screens' care calls from the stub store. Opening or extending a special-disease
 * service changes the Status and time fields on the row that ChatRoutes.sdService returns, then
 * answers with ChatRoutes.specialDiseaseService. Doctor lists come from doctorsOf, which takes a
 * group's rows from careGroupMembers and chatGroupMembers and fills them in from the doctors,
 * departments and hospitals tables. Removals and history entries match chat user names, which are
 * a CID without dashes followed by "_doc", and edit careGroupMembers before
 * ChatRoutes.syncChatGroup copies the group to the chat server. Refusals come back through
 * StubServer.fail with a code, but a missing or foreign service makes sdService throw a 404.
 */
package com.solriza.sdey.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.solriza.sdey.stubserver.StubServer.now;
import static com.solriza.sdey.stubserver.StubServer.s;

/**
 * Stand-in routes of the chat screens' care calls: a special-disease service opened or extended when
 * the doctor writes in its chat, the doctors of a chat's care group and their removal. Works on the
 * store's "sdServices", "careGroupMembers" and "chatGroupMembers" rows.
 */
final class ChatCareRoutes {

    private ChatCareRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api=api/Intg/CreateIntgBuss", ChatCareRoutes::createIntgBuss);
        r.put("api=api/Intg/SetCommunicateTimeLine", ChatCareRoutes::setCommunicateTimeLine);
        r.put("api=api/LeaveHosCare/GetChatMemberByGroupId", ChatCareRoutes::careGroupDoctors);
        r.put("api=api/SpecializedDiseases/SDGroupHandle", ChatCareRoutes::sdGroupHandle);
        r.put("api=api/LeaveHosCare/GetCareTeamInfo", ChatCareRoutes::careTeam);
        r.put("api=api/LeaveHosCare/BuildFinishGroupHistory", ChatCareRoutes::groupHistory);
    }

    /** Opens a waiting (0) or new (1) service: it runs (2) under a new IntgID from now on. */
    static Object createIntgBuss(StubServer.Req req) throws Exception {
        JsonObject sd = ChatRoutes.sdService(req);
        String status = sd.get("Status").getAsString();
        if (!status.equals("0") && !status.equals("1")) {
            return StubServer.fail("10030001", "服务已开启");
        }
        sd.addProperty("Status", "2");
        sd.addProperty("IntgID", UUID.randomUUID().toString());
        sd.addProperty("ReceiveTime", now());
        return ChatRoutes.specialDiseaseService(req);
    }

    /** Extends a running (2) or paused (3) service: it runs again, its communication time line moved to now. */
    static Object setCommunicateTimeLine(StubServer.Req req) throws Exception {
        JsonObject sd = ChatRoutes.sdService(req);
        String status = sd.get("Status").getAsString();
        String intg = req.get("IntgID");
        if (!status.equals("2") && !status.equals("3") || sd.get("IntgID") == null
                || intg != null && !intg.isEmpty() && !intg.equals(sd.get("IntgID").getAsString())) {
            return StubServer.fail("10030002", "服务未开启");
        }
        sd.addProperty("Status", "2");
        sd.addProperty("LastCommunicate", now());
        return ChatRoutes.specialDiseaseService(req);
    }

    /** The doctor members of a group (care group or chat group), as GetEaseCareTeamInfoBean. */
    private static List<JsonObject> doctorsOf(String groupId) {
        Store db = StubServer.store();
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>(db.table("careGroupMembers"));
        rows.addAll(db.table("chatGroupMembers"));
        for (JsonObject m : rows) {
            JsonObject d = db.find("doctors", "CID", s(m, "CID"));
            if (d == null || !groupId.equals(s(m, "GroupID"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("CID", s(d, "CID"));
            o.addProperty("DocCID", s(d, "CID"));
            o.addProperty("DocID", s(d, "DocID"));
            o.addProperty("DoctorName", s(d, "Name"));
            o.addProperty("PhotoUrl", "");
            o.addProperty("DeptName", s(db.find("departments", "DeptID", s(d, "DeptID")), "Name"));
            o.addProperty("HID", s(d, "HID"));
            o.addProperty("HospitalName", s(db.find("hospitals", "HID", s(d, "HID")), "Name"));
            o.addProperty("DoctorLevelMeaning", s(d, "Title"));
            o.addProperty("TeamId", s(m, "TeamID"));
            o.addProperty("TeamDuty", s(m, "TeamDuty"));
            o.addProperty("Type", s(m, "Type"));
            out.add(o);
        }
        return out;
    }

    /** The doctors of the group GroupId. */
    static Object careGroupDoctors(StubServer.Req req) {
        req.doctor();
        return StubServer.ok(doctorsOf(req.need("GroupId")));
    }

    /**
     * Type 3: the service's doctor removes the members named in CIDList (chat user names,
     * "&lt;CID without dashes&gt;_doc") from the service's current group; others can't, nor remove
     * themselves.
     */
    static Object sdGroupHandle(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject sd = ChatRoutes.sdService(req);
        String group = req.need("GroupID");
        if (!"3".equals(req.get("Type"))) {
            return StubServer.fail("10030003", "不支持的操作");
        }
        if (!group.equals(s(sd, "CurGroupID"))) {
            return StubServer.fail("10030004", "群组不属于该服务");
        }
        JsonArray names = JsonParser.parseString(req.need("CIDList")).getAsJsonArray();
        List<String> removed = new ArrayList<>();
        for (JsonObject m : new ArrayList<>(StubServer.store().table("careGroupMembers"))) {
            String name = s(m, "CID").replace("-", "") + "_doc";
            boolean named = false;
            for (JsonElement n : names) {
                named |= n.getAsString().equalsIgnoreCase(name);
            }
            if (named && group.equals(s(m, "GroupID"))) {
                if (s(m, "CID").equalsIgnoreCase(s(me, "CID"))) {
                    return StubServer.fail("10030005", "不能移除自己");
                }
                StubServer.store().remove("careGroupMembers", m);
                removed.add(name);
            }
        }
        if (removed.isEmpty()) {
            return StubServer.fail("10030006", "成员不在群组中");
        }
        ChatRoutes.syncChatGroup(group);
        JsonObject o = new JsonObject();
        o.addProperty("groupid", group);
        JsonArray left = new JsonArray();
        for (JsonObject d : doctorsOf(group)) {
            left.add(d.get("CID").getAsString().replace("-", "") + "_doc");
        }
        o.add("members", left);
        return StubServer.ok(o);
    }

    /** The doctors of care team teamId (those its groups hold), each once. */
    static Object careTeam(StubServer.Req req) {
        req.doctor();
        String team = req.need("teamId");
        List<JsonObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject m : StubServer.store().table("careGroupMembers")) {
            if (team.equals(s(m, "TeamID")) && !seen.contains(s(m, "CID"))) {
                seen.add(s(m, "CID"));
                for (JsonObject d : doctorsOf(s(m, "GroupID"))) {
                    if (d.get("CID").getAsString().equals(s(m, "CID"))) {
                        out.add(d);
                    }
                }
            }
        }
        return StubServer.ok(out);
    }

    /**
     * A care group's change of doctors, kept as its history: Type 3 removes the doctors named in
     * CIds (chat user names) from GroupId, other types record them as added.
     */
    static Object groupHistory(StubServer.Req req) {
        JsonObject me = req.doctor();
        String group = req.need("GroupId");
        String type = req.need("Type");
        JsonArray names = JsonParser.parseString(req.need("CIds")).getAsJsonArray();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement n : names) {
            String name = n.getAsString();
            JsonObject d = null;
            for (JsonObject doc : StubServer.store().table("doctors")) {
                if ((s(doc, "CID").replace("-", "") + "_doc").equalsIgnoreCase(name)) {
                    d = doc;
                }
            }
            if (d == null) {
                return StubServer.fail("10030007", "医生不存在");
            }
            JsonObject member = null;
            for (JsonObject m : StubServer.store().table("careGroupMembers")) {
                if (group.equals(s(m, "GroupID")) && s(d, "CID").equals(s(m, "CID"))) {
                    member = m;
                }
            }
            if ("3".equals(type)) {
                if (member == null) {
                    return StubServer.fail("10030006", "成员不在群组中");
                }
                StubServer.store().remove("careGroupMembers", member);
            } else if (member == null) {
                member = new JsonObject();
                member.addProperty("GroupID", group);
                member.addProperty("CID", s(d, "CID"));
                member.addProperty("Type", type);
                StubServer.store().insert("careGroupMembers", member);
            }
            JsonObject h = new JsonObject();
            h.addProperty("GroupID", group);
            h.addProperty("CID", s(d, "CID"));
            h.addProperty("Type", type);
            h.addProperty("IgSaleId", req.get("IgSaleId"));
            h.addProperty("ByCID", s(me, "CID"));
            h.addProperty("Time", now());
            StubServer.store().insert("careGroupHistory", h);
        }
        ChatRoutes.syncChatGroup(group);
        out.addAll(doctorsOf(group));
        return StubServer.ok(out);
    }
}
