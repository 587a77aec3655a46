package com.solriza.sdey.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.solriza.sdey.stubserver.ConsultRoutes.db;
import static com.solriza.sdey.stubserver.ConsultRoutes.s;
import static com.solriza.sdey.stubserver.StubServer.fail;
import static com.solriza.sdey.stubserver.StubServer.ok;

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
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(req.need("Files"));
        } catch (IllegalArgumentException e) {
            return fail("10030001", "图片数据错误");
        }
        String type = mime(bytes);
        if (!type.startsWith("image/")) {
            return fail("10030002", "只能上传图片");
        }
        String name = "upload/" + s(me, "CID") + "/" + UUID.randomUUID() + (type.endsWith("png") ? ".png" : ".jpg");
        JsonObject f = new JsonObject();
        f.addProperty("Name", name);
        f.addProperty("Type", type);
        f.addProperty("Data", Base64.getEncoder().encodeToString(bytes));
        db().insert("files", f);
        return ok(name);
    }
}
