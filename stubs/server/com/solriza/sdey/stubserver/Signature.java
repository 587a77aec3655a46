package com.solriza.sdey.stubserver;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * The server's side of the request signature: it rebuilds the text the client signed and signs it
 * again. Client side: Utils.getSignature (URL-encode, upper-case, AES, then SHA over token + the
 * first 8 characters of MD5(key + yyyyMMdd) + timestamp), fed by RequestManager.encryptionJson (a
 * JSON body; the signed text is the body before the signature fields, with "\/" as "/") and by
 * Utils.getRequestMap (query or form fields; the signed text is the caller's JSONObject).
 */
final class Signature {

    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final long WINDOW_SECONDS = 300;
    private static final Set<String> ADDED = Set.of("signature", "timestamp", "appsource", "clientid", "nativeversion");

    private Signature() {
    }

    static boolean valid(StubServer.Req req) {
        String signature = req.get("signature");
        String timestamp = req.get("timestamp");
        if (signature == null || timestamp == null || req.get("clientid") == null) {
            return false;
        }
        long ts;
        try {
            ts = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return false;
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - ts) > WINDOW_SECONDS) {
            return false;
        }
        if (req.json != null) {
            int at = req.body.lastIndexOf("\"signature\":");
            String head = req.body.substring(0, at).replaceFirst(",\\s*$", "");
            return signature.equals(sign((head + "}").replace("\\/", "/"), ts));
        }
        // Query/form fields arrive as text: the caller's JSON had strings, or numbers and booleans.
        // "toservice" is mostly the URL's routing field, but a caller may sign it as its own.
        for (boolean bareLiterals : new boolean[]{false, true}) {
            for (boolean signedToservice : new boolean[]{false, true}) {
                if (signature.equals(sign(fieldsJson(req.ordered, bareLiterals, signedToservice), ts))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The caller's fields as Android's JSONObject.toString writes them. */
    private static String fieldsJson(Map<String, String> fields, boolean bareLiterals, boolean signedToservice) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (ADDED.contains(e.getKey()) || "api".equals(e.getKey())
                    || !signedToservice && "toservice".equals(e.getKey()) || "from".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 1) {
                sb.append(',');
            }
            String v = e.getValue();
            sb.append(quote(e.getKey())).append(':');
            sb.append(bareLiterals && v.matches("-?\\d+(\\.\\d+)?|true|false") ? v : quote(v));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': case '\\': case '/': sb.append('\\').append(c); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\f': sb.append("\\f"); break;
                default: sb.append(c <= 0x1F ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return sb.append('"').toString();
    }

    static String sign(String text, long timestamp) {
        try {
            String token = (String) call("com.solriza.sdey.tools.AES", "encrypt",
                    URLEncoder.encode(text, "UTF-8").toUpperCase());
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String xKey = ((String) call("com.solriza.sdey.tools.MD5", "stringToMD5", SIGN_KEY + day))
                    .substring(0, 8).toUpperCase();
            return (String) call("com.solriza.sdey.tools.xutils.SHA", "shaEncode", token + xKey + timestamp);
        } catch (Exception e) {
            return "unsignable: " + e;
        }
    }

    // The cipher and digests are the ones the app shares with its servers; they are looked up when
    // used, so the server builds before those classes do.
    private static Object call(String cls, String method, String arg) throws Exception {
        Method m = Class.forName(cls, true, Signature.class.getClassLoader()).getMethod(method, String.class);
        return m.invoke(null, arg);
    }
}
