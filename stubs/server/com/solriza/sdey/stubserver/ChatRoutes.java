package com.solriza.sdey.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import static com.solriza.sdey.stubserver.StubServer.fail;
import static com.solriza.sdey.stubserver.StubServer.ok;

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
    }

    private static Store db() {
        return StubServer.store();
    }

    private static String cid(JsonObject doctor) {
        return doctor.get("CID").getAsString();
    }

    /** A TRTC user signature for the caller's own chat user id, kept so a room entry can be checked. */
    static Object userSigOfTX(StubServer.Req req) {
        req.signedIfPresent();
        JsonObject me = req.doctor();
        String user = req.need("UserID");
        if (!user.toLowerCase().startsWith(cid(me).replace("-", "").toLowerCase())
                && !user.equalsIgnoreCase(cid(me))) {
            return fail("10020001", "只能获取本人的签名");
        }
        JsonObject sig = new JsonObject();
        sig.addProperty("UserID", user);
        sig.addProperty("Sig", UUID.randomUUID().toString().replace("-", ""));
        sig.addProperty("Until", System.currentTimeMillis() + Store.TOKEN_SECONDS * 1000L);
        db().insert("txUserSigs", sig);
        return ok(sig.get("Sig").getAsString());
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
}
