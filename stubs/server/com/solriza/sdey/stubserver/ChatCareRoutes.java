package com.solriza.sdey.stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in routes of the chat screens' care calls: a special-disease service opened or extended when
 * the doctor writes in its chat. Works on the store's "sdServices" rows.
 */
final class ChatCareRoutes {

    private ChatCareRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api=api/Intg/CreateIntgBuss", ChatCareRoutes::createIntgBuss);
        r.put("api=api/Intg/SetCommunicateTimeLine", ChatCareRoutes::setCommunicateTimeLine);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The caller's special-disease service named by ServiceID (ChatRoutes' check), or a 404. */
    private static JsonObject service(StubServer.Req req) {
        JsonObject me = req.doctor();
        JsonObject sd = StubServer.store().find("sdServices", "ServiceID", req.need("ServiceID"));
        if (sd == null || !me.get("CID").getAsString().equalsIgnoreCase(sd.get("DocCID").getAsString())) {
            throw new StubServer.HttpError(404, "服务不存在");
        }
        return sd;
    }

    /** Opens a waiting (0) or new (1) service: it runs (2) under a new IntgID from now on. */
    static Object createIntgBuss(StubServer.Req req) throws Exception {
        JsonObject sd = service(req);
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
        JsonObject sd = service(req);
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
}
