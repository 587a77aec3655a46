package com.solriza.sdey.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.provider.Settings;

import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;

import okhttp3.RequestBody;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The signature every request carries: encryptionJson signs the caller's fields as plain JSON
 * text (slashes unescaped) with the timestamp it sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestSignatureTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A device always has one; the client id is derived from it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        SPUtils.init(context);
        SPNoClearUtils.init(context);
        RequestManager.instance().init(context);
    }

    private static JSONObject sent(RequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return new JSONObject(buffer.readUtf8());
    }

    @Test
    public void encryptionJsonSignsTheCallersFieldsWithTheSentTimestamp() throws Exception {
        JSONObject json = new JSONObject();
        json.put("cid", "10086");
        json.put("url", "Files/a.jpg");
        String plain = "{\"cid\":\"10086\",\"url\":\"Files/a.jpg\"}";

        JSONObject body = sent(RequestManager.instance().encryptionJson(context, json));

        long timestamp = Long.parseLong(body.getString("timestamp"));
        assertEquals(Utils.getSignature(plain, timestamp), body.getString("signature"));
        assertEquals("ANDROIDDOC", body.getString("appsource"));
        assertEquals("10086", body.getString("cid"));
        assertFalse(body.getString("clientid").isEmpty());
    }
}
