/*
 * Checks how the app deals with an access token that has run out. setUp logs a doctor in, then
 * marks the token expired both on StubServer and in the user info the app stores, so every call a
 * test makes meets the expired token. Two tests send a call through one of the two request paths,
 * RequestManager and DataUtils, and wait on the main looper until it has been refreshed and sent
 * again. The third gives a refresh token the server does not know, and checks that a second call
 * waiting behind the refresh still gets an answer, an error, and that the login screen opens.
 */
package com.solriza.sdey.ui.common;

import com.google.gson.JsonObject;
import com.solriza.sdey.entity.GetEasemobNotificationBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import static com.solriza.sdey.ui.common.StartPath.app;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.loginToMain;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** An expired login is refreshed once and the waiting calls go out again with the new token. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    private JsonObject d;
    private String oldRefreshToken;

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
        d = doctor(0);
        loginToMain(d);
        // Kept so a test can show later that the refresh stored a different refresh token.
        oldRefreshToken = String.valueOf(SPNoClearUtils.getSp("SP_REFRESH_TOKEN", ""));
        // the access token runs out, on the server and in the app's own record
        StubServer.store().expireTokens(d.get("CID").getAsString());
        JSONObject info = new JSONObject(String.valueOf(SPNoClearUtils.getSp("SHARE_USER_INFO", "")));
        info.put("OverTime", System.currentTimeMillis() - 1000);
        SPNoClearUtils.setSP("SHARE_USER_INFO", info.toString());
    }

    /** Makes the call through RequestManager; the array then holds its answer, or its error. */
    private static Object[] answerOf(Observable call) {
        // A one-element array lets the anonymous observer hand its value back; it stays null until
        // onNext or onError runs, and the tests poll it with waitUntil.
        Object[] answer = new Object[1];
        RequestManager.instance().async(call, new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable dd) {
            }

            @Override
            public void onNext(Object o) {
                answer[0] = o;
            }

            @Override
            public void onError(Throwable e) {
                // An error goes into the same slot, so a test tells the two apart with instanceof.
                answer[0] = e;
            }

            @Override
            public void onComplete() {
            }
        });
        return answer;
    }

    @Test
    public void requestManagerRefreshesAndReplaysTheCall() throws Exception {
        JSONObject body = new JSONObject().put("CID", d.get("CID").getAsString()).put("Type", "1");
        // The body is passed through encryptionJson, as the app's own calls are, before it goes to
        // getEasemobNotification.
        Object[] answer = answerOf(RequestManager.instance().getService8012()
                .getEasemobNotification(RequestManager.instance().encryptionJson(app(), body)));

        waitUntil("the replayed call", () -> answer[0] != null);
        // The message of the assert is the answer itself, so a failure shows the error or the
        // wrong object that came back.
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof GetEasemobNotificationBean);
        assertEquals("00000000", ((GetEasemobNotificationBean) answer[0]).getErrorcode());
        // A new refresh token and an OverTime now in the future show that the refresh was stored.
        assertNotEquals(oldRefreshToken, SPNoClearUtils.getSp("SP_REFRESH_TOKEN", ""));
        assertTrue(Utils.getUserInfoBean().getOverTime() > System.currentTimeMillis());
    }

    /**
     * Receives the answer of DataUtils over EventBus; the test passes the same tag to requestData
     * that the Subscriber method listens on.
     */
    public static class Sink {
        Object result;

        @Subscriber(tag = "TAG_TOKEN_REFRESH_TEST")
        public void on(String s) {
            result = s;
        }
    }

    @Test
    public void dataUtilsRefreshesAndReplaysTheCall() {
        Sink sink = new Sink();
        EventBus.getDefault().register(sink);
        Map<String, Object> map = new HashMap<>();
        map.put("ModelCode", "D-0001-01");
        map.put("ActionCode", "002");
        map.put("Content", "refresh");

        DataUtils.requestData(app(), "post", "https://api.example/app/api/account/InfoData", map, "TAG_TOKEN_REFRESH_TEST");

        waitUntil("the replayed call", () -> sink.result != null);
        // Unregistered once the answer is in, so the sink does not stay on the shared default bus
        // for later tests.
        EventBus.getDefault().unregister(sink);
        assertTrue(String.valueOf(sink.result), String.valueOf(sink.result).contains("00000000"));
        // The call that was sent again reached the server: its infoData table holds a row with
        // ActionCode 002.
        assertTrue(StubServer.store().table("infoData").stream().anyMatch(r -> "002".equals(r.get("ActionCode").getAsString())));
    }

    @Test
    public void aRefusedRefreshLogsOut() {
        // A refresh token the server does not know, so the refresh is refused.
        SPNoClearUtils.setSP("SP_REFRESH_TOKEN", "no-such-refresh-token");

        // The first call, with no observer, meets the expired token and sets off the refresh.
        RequestManager.instance().async(RequestManager.instance().getService8012().infoData("D-0001-01", "003", ""), null);
        // a second call made while the refresh is out waits for it, and must still be answered
        Object[] answer = answerOf(RequestManager.instance().getService8012().infoData("D-0001-01", "004", ""));

        waitUntil("the waiting call's answer", () -> answer[0] != null);
        // The waiting call ends in an error, not in silence, and the app then falls back to the
        // login screen.
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof Throwable);
        nextStarted(LoginActivity.class);
    }
}
