// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;

/**
 * POSTs JSON to the signing server given to SignetCossApi.getCossApiInstance. A path is resolved
 * against that address like a link ("m2/x" below it, "/mobile/v1/x" from the host's root).
 * Network failures become a CossException with the SDK's network message.
 */
public final class HttpClient {
    static final String NETWORK_ERROR = "0x80000002";
    static final String NETWORK_MESSAGE = "网络不可用，请检查网络设置";
    private static final int TIMEOUT_MS = 15000;

    private HttpClient() {
    }

    /** body is sent as is when it is a String, otherwise as its JSON. */
    public static <T> T post(Context context, String path, Object body, Class<T> type) throws CossException {
        String json = body instanceof String ? (String) body : JsonUtil.toJson(body);
        return postJson(context, path, json, type);
    }

    public static <T> T postJson(Context context, String path, String json, Class<T> type) throws CossException {
        String base = SignetCossApiCore.getInstance().getServerUrl();
        if (base == null || base.length() == 0) {
            throw new CossException(NETWORK_ERROR, NETWORK_MESSAGE);
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(new URL(base), path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new CossException(NETWORK_ERROR, NETWORK_MESSAGE + " (HTTP " + code + ")");
            }
            T result;
            try (InputStream in = connection.getInputStream()) {
                result = JsonUtil.fromJson(readAll(in), type);
            }
            if (result == null) {
                throw new CossException(NETWORK_ERROR, NETWORK_MESSAGE);
            }
            return result;
        } catch (IOException | RuntimeException e) {
            throw new CossException(NETWORK_ERROR, NETWORK_MESSAGE);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
