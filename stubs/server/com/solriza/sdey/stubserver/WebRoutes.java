package com.solriza.sdey.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.solriza.sdey.stubserver.StubServer.fail;
import static com.solriza.sdey.stubserver.StubServer.ok;

/**
 * The calls of the web apps and the services: the web apps' hot update (the newest release of a
 * web app and its files), stored files (a new APK, uploads), file uploads to the object store,
 * the nurses' GPS positions, and the short videos with the player's temporary credentials.
 * Files are rows of the table "files" ({Name, Type, Data as Base64}), served by "oss/file?name=" or at their own path.
 */
final class WebRoutes {

    private static final long STS_MILLIS = 60 * 60 * 1000;

    private WebRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/VersonManage/GetVersionInfoRedis", WebRoutes::webRelease);
        r.put("oss/file", WebRoutes::file);
        r.put("app/api/OSS/UploadOSSFile", WebRoutes::upload);
        r.put("api=JAI/nurse/other/uploadNurseGPS", WebRoutes::gps);
        r.put("api/VodSTS/GetAssumeRole", WebRoutes::assumeRole);
        r.put("api=api/Push/globalVideoList", WebRoutes::videoList);
    }

    private static Store db() {
        return StubServer.store();
    }

    /**
     * The newest release of a web app (WWWName) as its chcp.json: release, where its files are
     * (content_url), how it is offered (update), its text and its manifest. The client compares
     * the release with its CurrentVersion, so the newest is sent whatever it has.
     */
    static Object webRelease(StubServer.Req req) {
        String www = req.need("WWWName");
        req.need("CurrentVersion");
        JsonObject latest = null;
        for (JsonObject row : db().table("webReleases")) {
            if (row.get("WWWName").getAsString().equals(www)) {
                latest = row;
            }
        }
        if (latest == null) {
            return fail("10060001", "没有该应用的版本信息");
        }
        JsonObject config = new JsonObject();
        config.add("release", latest.get("release"));
        config.addProperty("content_url", "https://im.vendor.example/oss/file?name=h5/" + www + "/" + latest.get("release").getAsString());
        config.add("update", latest.get("update"));
        config.add("description", latest.get("description"));
        config.add("manifest", latest.get("manifest"));
        return ok(config.toString());
    }

    /** A stored file by its name (?name=, the rest of the path appended to it). */
    static Object file(StubServer.Req req) {
        String name = req.need("name");
        StubServer.Reply f = StubServer.keptFile(name);
        if (f == null) {
            throw new StubServer.HttpError(404, "文件不存在: " + name);
        }
        return f;
    }

    /**
     * A file of an order (FileType 1 audio, 3 video) sent as the multipart part "file": kept when
     * its MD5 matches MD5Code, and recorded with the order; answers where it is served.
     */
    static Object upload(StubServer.Req req) throws Exception {
        JsonObject me = req.doctor();
        Multipart form = new Multipart(req);
        String cid = form.need("CID");
        String orderId = form.need("OrderID");
        String fileType = form.need("FileType");
        byte[] data = form.file;
        if (data == null || form.fileName == null) {
            return fail("10060002", "未收到文件");
        }
        if (!cid.equalsIgnoreCase(me.get("CID").getAsString())) {
            return fail("10060003", "无权上传");
        }
        if (!md5(data).equalsIgnoreCase(form.need("MD5Code"))) {
            return fail("10060004", "文件校验失败，请重新上传");
        }
        String path = "oss/" + orderId + "/" + UUID.randomUUID().toString().replace("-", "") + "_" + form.fileName;
        StubServer.keepFile(path, form.fileType == null ? "application/octet-stream" : form.fileType, data);
        JsonObject row = new JsonObject();
        row.addProperty("CID", cid);
        row.addProperty("OrderID", orderId);
        row.addProperty("BussID", form.get("BussID"));
        row.addProperty("FileType", fileType);
        row.addProperty("UploadOrder", form.get("UploadOrder"));
        row.addProperty("Name", form.fileName);
        row.addProperty("Path", path);
        db().insert("ossUploads", row);
        JsonObject out = new JsonObject();
        out.addProperty("name", form.fileName);
        out.addProperty("ossPath", path);
        out.addProperty("oss_url", "https://test.example/oss/file?name=" + path);
        return ok(out);
    }

    /** A nurse's position during a home visit (signed JSON), kept with the order. */
    static Object gps(StubServer.Req req) {
        req.signed();
        req.doctor();
        double lon = Double.parseDouble(req.need("Longitude"));
        double lat = Double.parseDouble(req.need("Latitude"));
        if (lon < -180 || lon > 180 || lat < -90 || lat > 90) {
            return fail("10060005", "坐标无效");
        }
        JsonObject row = new JsonObject();
        row.addProperty("NID", req.need("NID"));
        row.addProperty("OrderType", req.get("OrderType"));
        row.addProperty("OrderID", req.need("OrderID"));
        row.addProperty("Longitude", lon);
        row.addProperty("Latitude", lat);
        row.addProperty("Time", System.currentTimeMillis());
        db().insert("gpsPositions", row);
        return ok("");
    }

    /** Temporary credentials for the video player, issued to the signed-in doctor for an hour. */
    static Object assumeRole(StubServer.Req req) {
        req.signedIfPresent();
        JsonObject me = req.doctor();
        JsonObject row = new JsonObject();
        row.addProperty("CID", me.get("CID").getAsString());
        row.addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
        row.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        row.addProperty("SecurityToken", UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", ""));
        row.addProperty("Expiration", System.currentTimeMillis() + STS_MILLIS);
        db().insert("stsTokens", row);
        JsonObject data = new JsonObject();
        for (String k : new String[]{"AccessKeyId", "AccessKeySecret", "SecurityToken"}) {
            data.add(k, row.get(k));
        }
        return ok(data);
    }

    /** A page (pageNum from 0, pageSize) of the published short videos, newest first. */
    static Object videoList(StubServer.Req req) {
        int pageNum = Integer.parseInt(req.need("pageNum"));
        int pageSize = Integer.parseInt(req.need("pageSize"));
        if (pageNum < 0 || pageSize < 1) {
            return fail("10060006", "参数错误");
        }
        List<JsonObject> videos = new ArrayList<>(db().table("videos"));
        videos.sort((a, b) -> b.get("publishTime").getAsString().compareTo(a.get("publishTime").getAsString()));
        JsonArray page = new JsonArray();
        for (int i = pageNum * pageSize; i < Math.min(videos.size(), (pageNum + 1) * pageSize); i++) {
            page.add(videos.get(i));
        }
        return ok(page);
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The fields and the one file of a multipart/form-data body. */
    private static final class Multipart {
        final Map<String, String> fields = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final StubServer.Req req;
        byte[] file;
        String fileName;
        String fileType;

        Multipart(StubServer.Req req) {
            this.req = req;
            String boundary = req.contentType == null ? null
                    : req.contentType.replaceFirst("(?i)^.*boundary=\"?([^\";]+)\"?.*$", "$1");
            if (boundary == null || !req.contentType.toLowerCase().contains("multipart")) {
                throw new StubServer.HttpError(400, "需要multipart表单");
            }
            byte[] body = req.raw;
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2;
                int next = indexOf(body, delimiter, start);
                if (next < 0 || start >= body.length) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] value = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = headers.replaceFirst("(?is)^.*\\bname=\"([^\"]*)\".*$", "$1");
                if (headers.contains("filename=")) {
                    file = value;
                    fileName = headers.replaceFirst("(?is)^.*filename=\"([^\"]*)\".*$", "$1");
                    fileType = headers.toLowerCase().contains("content-type:")
                            ? headers.replaceFirst("(?is)^.*content-type:\\s*([^\\r\\n]+).*$", "$1").trim() : null;
                } else {
                    fields.put(name, new String(value, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        /** A field of the form, else of the query. */
        String get(String name) {
            String v = fields.get(name);
            return v != null ? v : req.get(name);
        }

        String need(String name) {
            String v = get(name);
            if (v == null || v.isEmpty()) {
                throw new StubServer.HttpError(400, "缺少参数 " + name);
            }
            return v;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
