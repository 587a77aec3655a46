package com.solriza.sdey.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.junit.Test;

/**
 * The success() rule of each response envelope, read from the JSON the services send.
 */
public class ResponseEnvelopeTest {

    private final Gson gson = new Gson();

    private <T> T parse(String json, Type type) {
        return gson.fromJson(json, type);
    }

    @Test
    public void baseEntitySucceedsOnlyOnTheEightZeroCode() throws Throwable {
        Type type = new TypeToken<BaseEntity<Boolean>>() { }.getType();
        // Parsed the way xUtils does for a CommonCallback<BaseEntity<Boolean>>.
        BaseEntity<Boolean> ok = (BaseEntity<Boolean>) new BaseEntity.JsonResponseParser().parse(
                type, BaseEntity.class, "{\"errorcode\":\"00000000\",\"message\":\"操作成功\",\"data\":true}");
        assertTrue(ok.success());
        assertTrue(ok.getData());

        BaseEntity<Boolean> failed = parse("{\"errorcode\":\"10010001\",\"message\":\"用户名或密码错误\",\"data\":null}", type);
        assertFalse(failed.success());
        assertEquals("用户名或密码错误", failed.getMessage());

        assertFalse(this.<BaseEntity<Boolean>>parse("{\"errorcode\":\"0\"}", type).success());
        assertFalse(this.<BaseEntity<Boolean>>parse("{\"message\":\"x\"}", type).success());
    }

    @Test
    public void backstageEntitySucceedsOnlyOnCode200() {
        Type type = new TypeToken<BaseBackstageEntity<String>>() { }.getType();
        assertTrue(this.<BaseBackstageEntity<String>>parse("{\"code\":200,\"msg\":\"ok\",\"data\":\"{}\"}", type).success());
        BaseBackstageEntity<String> failed = parse("{\"code\":500,\"msg\":\"服务码无效\"}", type);
        assertFalse(failed.success());
        assertEquals("服务码无效", failed.getMsg());
        // An answer without a code is not a success.
        assertFalse(this.<BaseBackstageEntity<String>>parse("{\"msg\":\"x\"}", type).success());
    }

    @Test
    public void otherEntitySucceedsOnlyOnCodeZero() {
        Type type = new TypeToken<BaseOtherEntity<ConsultationVideoBean>>() { }.getType();
        BaseOtherEntity<ConsultationVideoBean> ok = parse(
                "{\"code\":0,\"data\":{\"realtimeFileList\":[{\"fileUrl\":\"https://v.example/1.mp4\",\"startTime\":\"1700000000000\"}]}}", type);
        assertTrue(ok.success());
        assertEquals("https://v.example/1.mp4", ok.getData().getRealtimeFileList().get(0).getFileUrl());
        assertFalse(this.<BaseOtherEntity<ConsultationVideoBean>>parse("{\"msg\":\"x\"}", type).success());
        assertFalse(this.<BaseOtherEntity<ConsultationVideoBean>>parse("{\"code\":1}", type).success());
    }

    @Test
    public void qCodeSucceedsOnlyOnErrcodeZero() {
        QCodeEntity ok = parse("{\"errcode\":\"0\",\"qcode\":\"Q1\"}", QCodeEntity.class);
        assertTrue(ok.success());
        assertEquals("Q1", ok.getQcode());
        QCodeEntity failed = parse("{\"errcode\":\"00000000\",\"errmsg\":\"无权限\"}", QCodeEntity.class);
        assertFalse(failed.success());
        assertEquals("无权限", failed.getErrmsg());
        assertFalse(this.<QCodeEntity>parse("{}", QCodeEntity.class).success());
    }
}
