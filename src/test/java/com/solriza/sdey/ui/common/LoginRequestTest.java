package com.solriza.sdey.ui.common;

import android.app.Application;

import com.google.gson.JsonObject;
import com.solriza.sdey.entity.LoginGsonBean;
import com.solriza.sdey.entity.UserInfoGsonBean;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.tools.JsonUtils;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.xutils.MyCallBack;
import com.solriza.sdey.tools.xutils.XUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * Login by password as LoginActivity sends it (XUtil.Post_NoToken to DoctorLogin, then
 * XUtil.Get of User/GetUserInfo with the token), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRequestTest {

    private static final String LOGIN = "https://test.medapp.example/auth/authapi/Auth/DoctorLogin";
    private static final String USER_INFO = "https://test.medapp.example/doc/toservice.ashx?api=User/GetUserInfo";

    private JsonObject doctor;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        x.Ext.init(app);
        SPUtils.init(app);
        SPNoClearUtils.init(app);
        doctor = StubServer.store().table("doctors").get(0);
    }

    @Test
    public void wrongPasswordIsRejected() {
        LoginGsonBean bean = login(doctor.get("Mobile").getAsString(), doctor.get("Password").getAsString() + "x");

        assertNotEquals("00000000", bean.getErrorcode());
        assertNull(bean.getData());
    }

    @Test
    public void rightPasswordGivesATokenThatOpensTheUserInfo() {
        LoginGsonBean bean = login(doctor.get("Mobile").getAsString(), doctor.get("Password").getAsString());
        assertEquals("00000000", bean.getErrorcode());
        assertEquals(doctor.get("CID").getAsString(), bean.getData().getUserName());

        SPNoClearUtils.setSP("SHARE_USER_INFO", "{\"access_token\":\"" + bean.getData().getAccess_token() + "\"}");
        Map<String, Object> map = new HashMap<>();
        map.put("cid", bean.getData().getUserName());
        UserInfoGsonBean info = JsonUtils.fromJson(
                await(cb -> XUtil.Get(USER_INFO, null, map, cb, false)), UserInfoGsonBean.class);

        assertEquals("00000000", info.getErrorcode());
        assertEquals(doctor.get("Name").getAsString(), info.getData().getName());
    }

    private LoginGsonBean login(String userName, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("Password", password);
        map.put("LoginName", userName);
        return JsonUtils.fromJson(await(cb -> XUtil.Post_NoToken(LOGIN, map, cb)), LoginGsonBean.class);
    }

    /** Runs the request and the main looper until its callback has the answer. */
    private static String await(Consumer<MyCallBack<String>> request) {
        String[] result = new String[1];
        Throwable[] error = new Throwable[1];
        request.accept(new MyCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                result[0] = s;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                error[0] = ex;
            }

            @Override
            public void onFinished() {
            }
        });
        for (int i = 0; i < 400 && result[0] == null && error[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (error[0] != null) {
            throw new AssertionError("request failed", error[0]);
        }
        return result[0];
    }
}
