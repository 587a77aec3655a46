package com.solriza.sdey.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's data: the tables of the seed file (stubserver/seed.json on the class path:
 * hospitals, departments, doctors, patients, visits, ...) as loaded at start, plus what the calls
 * create, and the short-lived things a real server keeps: tokens and the codes it has "sent".
 */
public final class Store {

    /** Seconds an access token lives (the login answer's expires_in). */
    public static final int TOKEN_SECONDS = 7200;
    private static final long CODE_MILLIS = 5 * 60 * 1000;

    private final JsonObject db;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Code> smsCodes = new HashMap<>();
    private final Map<String, String> imageCodes = new HashMap<>();
    private String latestImageCode;

    private static final class Token {
        final String cid;
        final long until;

        Token(String cid, long until) {
            this.cid = cid;
            this.until = until;
        }
    }

    private static final class Code {
        final String code;
        final long until;

        Code(String code, long until) {
            this.code = code;
            this.until = until;
        }
    }

    Store() throws Exception {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/seed.json is not on the class path");
            }
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The rows of a table (created empty when the seed has none). */
    public synchronized List<JsonObject> table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The first row whose field equals value (case-insensitive, as the real database compares). */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        table(table);
        db.getAsJsonArray(table).add(row);
        return row;
    }

    /** A doctor by the name they log in with: mobile number or login name. */
    public synchronized JsonObject doctorByLogin(String login) {
        JsonObject d = find("doctors", "Mobile", login);
        return d != null ? d : find("doctors", "LoginName", login);
    }

    // ---- tokens

    /** Issues a new access/refresh token pair for the doctor. */
    public synchronized String[] issueTokens(String cid) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, new Token(cid, System.currentTimeMillis() + TOKEN_SECONDS * 1000L));
        refreshTokens.put(refresh, cid);
        return new String[]{access, refresh};
    }

    /** Uses up a refresh token; the doctor's CID, or null for an unknown or used token. */
    public synchronized String redeemRefreshToken(String refresh) {
        return refresh == null ? null : refreshTokens.remove(refresh);
    }

    public synchronized JsonObject doctorOfToken(String access) {
        Token t = accessTokens.get(access);
        if (t == null || t.until < System.currentTimeMillis()) {
            return null;
        }
        return find("doctors", "CID", t.cid);
    }

    /** Whether the doctor holds a live access token (has logged in and not expired). */
    public synchronized boolean hasLiveToken(String cid) {
        long now = System.currentTimeMillis();
        for (Token t : accessTokens.values()) {
            if (t.cid.equalsIgnoreCase(cid) && t.until >= now) {
                return true;
            }
        }
        return false;
    }

    /** Ends every access token of a doctor now (as an expiry would). */
    public synchronized void expireTokens(String cid) {
        accessTokens.replaceAll((k, t) -> t.cid.equals(cid) ? new Token(cid, 0) : t);
    }

    // ---- codes

    /** "Sends" an SMS code to a phone: it is kept for {@link #smsCode} and {@link #takeSmsCode}. */
    public synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new Code(code, System.currentTimeMillis() + CODE_MILLIS));
        return code;
    }

    /** The last SMS code sent to the phone (what its owner would read), or null. */
    public synchronized String smsCode(String phone) {
        Code c = smsCodes.get(phone);
        return c == null ? null : c.code;
    }

    /** True when the code is the phone's live code; with use, it can't be used again. */
    public synchronized boolean checkSmsCode(String phone, String code, boolean use) {
        Code c = smsCodes.get(phone);
        boolean ok = c != null && c.until >= System.currentTimeMillis() && c.code.equals(code);
        if (ok && use) {
            smsCodes.remove(phone);
        }
        return ok;
    }

    /** A new picture code for the id the client chose. */
    public synchronized String newImageCode(String id) {
        String code = String.format("%04d", random.nextInt(10000));
        imageCodes.put(id, code);
        latestImageCode = code;
        return code;
    }

    /** The picture code made last, whatever its id (what the user reads off the screen), or null. */
    public synchronized String latestImageCode() {
        return latestImageCode;
    }

    /** The picture code shown for the id, or null. */
    public synchronized String imageCode(String id) {
        return imageCodes.get(id);
    }

    public synchronized boolean checkImageCode(String id, String value, boolean use) {
        String code = imageCodes.get(id);
        boolean ok = code != null && code.equalsIgnoreCase(value);
        if (use) {
            imageCodes.remove(id);
        }
        return ok;
    }

    /** Deletes a row (the same object table() or find() gave). */
    public synchronized boolean remove(String table, JsonObject row) {
        JsonArray rows = db.has(table) ? db.getAsJsonArray(table) : new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                return true;
            }
        }
        return false;
    }
}
