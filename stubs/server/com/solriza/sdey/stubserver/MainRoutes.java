package com.solriza.sdey.stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static com.solriza.sdey.stubserver.StubServer.fail;
import static com.solriza.sdey.stubserver.StubServer.ok;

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
    }

    private static Store db() {
        return StubServer.store();
    }

    private static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : null;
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
        JsonObject f = db().find("files", "Name", path);
        if (f != null) {
            return new StubServer.Reply(str(f, "Type"), Base64.getDecoder().decode(str(f, "Data")));
        }
        String photo = path.startsWith("Photos/") ? path.substring(7) : null;
        if (photo == null || photo.isEmpty() || db().find("doctors", "ImagePath", photo) == null) {
            throw new StubServer.HttpError(404, "图片不存在");
        }
        int s = 64;
        BufferedImage img = new BufferedImage(s, s, BufferedImage.TYPE_INT_RGB);
        int colour = 0x3070B0 ^ (photo.hashCode() & 0x3F3F3F);
        for (int y = 0; y < s; y++) {
            for (int x = 0; x < s; x++) {
                img.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new StubServer.Reply("image/png", png.toByteArray());
    }

    /** A Base64 image upload (UploadType 4: circle posts); answers the path User/GetImg serves it by. */
    static Object uploadImage(StubServer.Req req) {
        req.signed();
        if (db().find("doctors", "CID", req.need("Cid")) == null) {
            return fail("10020002", "用户不存在");
        }
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(req.need("Files"));
        } catch (IllegalArgumentException e) {
            return fail("10020003", "文件格式错误");
        }
        String type = data.length > 3 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8 ? "image/jpeg"
                : data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' ? "image/png" : null;
        if (type == null) {
            return fail("10020003", "文件格式错误");
        }
        String folder = "4".equals(req.get("UploadType")) ? "CircleFriends/" : "Upload/";
        String name = folder + UUID.randomUUID().toString().replace("-", "") + (type.endsWith("png") ? ".png" : ".jpg");
        JsonObject row = new JsonObject();
        row.addProperty("Name", name);
        row.addProperty("Type", type);
        row.addProperty("Data", Base64.getEncoder().encodeToString(data));
        db().insert("files", row);
        return ok(name);
    }

    /**
     * The doctor's coming visit sessions from today on, soonest first, paged (DoctorTimeLineBean:
     * Total and Rows with Date, Week 1..7, APW, names and the number of booked patients).
     */
    static Object visitSchedule(StubServer.Req req) {
        req.doctor();
        String rdid = req.need("rdid");
        int index = Math.max(1, Integer.parseInt(req.need("pageIndex")));
        int size = Math.max(1, Integer.parseInt(req.need("pageSize")));
        String today = LocalDate.now().toString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : db().table("schedules")) {
            if (rdid.equalsIgnoreCase(str(s, "RDID")) && str(s, "Date").compareTo(today) >= 0) {
                rows.add(s);
            }
        }
        rows.sort((a, b) -> str(a, "Date").compareTo(str(b, "Date")));
        List<JsonObject> page = new ArrayList<>();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
            JsonObject s = rows.get(i);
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
}
