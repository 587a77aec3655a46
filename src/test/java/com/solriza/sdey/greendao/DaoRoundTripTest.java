package com.solriza.sdey.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.greendao.entity.LastMessageInfo;
import com.solriza.sdey.greendao.entity.LoginInfo;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.DaoMaster;
import com.solriza.sdey.greendao.gen.DaoSession;
import com.solriza.sdey.greendao.gen.LastMessageInfoDao;
import com.solriza.sdey.greendao.gen.LoginInfoDao;
import com.solriza.sdey.greendao.gen.LoginUserDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rows written by the login and chat jobs come back unchanged from the database file, read
 * through a fresh session so nothing is served from the identity scope.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoRoundTripTest {

    private DaoMaster.DevOpenHelper helper;
    private DaoMaster master;

    @Before
    public void open() {
        helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "42_qyi_db");
        master = new DaoMaster(helper.getWritableDb());
    }

    @After
    public void close() {
        helper.close();
    }

    private DaoSession fresh() {
        return master.newSession();
    }

    @Test
    public void loginUserIsFoundAgainByItsId() {
        LoginUser user = new LoginUser();
        user.setId(1L);
        user.setCid("C-42");
        user.setAccess_token("token");
        user.setRDIDType("1");
        user.setOABindingDepts(Arrays.asList("D1", "D2"));
        fresh().getLoginUserDao().insert(user);

        // GreenDaoManager.getLoginUser looks the user up by Id "1".
        LoginUser back = fresh().getLoginUserDao().queryBuilder()
                .where(LoginUserDao.Properties.Id.eq("1")).build().unique();
        assertEquals("C-42", back.getCid());
        assertEquals("token", back.getAccess_token());
        assertEquals("1", back.getRDIDType());
        assertEquals(Arrays.asList("D1", "D2"), back.getOABindingDepts());
    }

    @Test
    public void loginInfoKeepsOneValuePerKey() {
        LoginInfoDao dao = fresh().getLoginInfoDao();
        LoginInfo first = new LoginInfo();
        first.setKey("userInfo");
        first.setValue("{\"access_token\":\"old\"}");
        dao.insertOrReplace(first);
        LoginInfo second = new LoginInfo();
        second.setKey("userInfo");
        second.setValue("{\"access_token\":\"new\"}");
        dao.insertOrReplace(second);

        List<LoginInfo> rows = fresh().getLoginInfoDao().queryBuilder()
                .where(LoginInfoDao.Properties.Key.eq("userInfo")).build().list();
        assertEquals(1, rows.size());
        assertEquals("{\"access_token\":\"new\"}", rows.get(0).getValue());
        assertEquals(0, fresh().getLoginInfoDao().queryBuilder()
                .where(LoginInfoDao.Properties.Key.eq("absent")).build().list().size());
    }

    @Test
    public void lastMessageKeepsItsEnumsAndExtensionThroughTheConverters() {
        Map<String, Object> ext = new HashMap<>();
        ext.put("BusinessId", "7");
        LastMessageInfo info = new LastMessageInfo(null, "g123", "P1", "a_doc", "g123", 1700000000000L, "m1",
                EMMessage.Type.IMAGE, EMMessage.Direct.RECEIVE, EMMessage.ChatType.GroupChat,
                "李四", "2", "[图片]", 3, "会诊群", "123", true, true, false, ext);
        LastMessageInfoDao dao = fresh().getLastMessageInfoDao();
        dao.insert(info);

        LastMessageInfo back = fresh().getLastMessageInfoDao().queryBuilder()
                .where(LastMessageInfoDao.Properties.Conversationid.eq("g123")).build().unique();
        assertEquals(EMMessage.Type.IMAGE, back.getMsgType());
        assertEquals(EMMessage.Direct.RECEIVE, back.getMsgDirect());
        assertEquals(EMMessage.ChatType.GroupChat, back.getChatType());
        assertEquals("7", back.getMessageExt().get("BusinessId"));
        assertEquals(1700000000000L, back.getMsgTime());
        assertEquals(3, back.getUnReadCount());

        // Clearing the unread count the way the conversation list does replaces the same row.
        back.setUnReadCount(0);
        fresh().getLastMessageInfoDao().insertOrReplace(back);
        List<LastMessageInfo> all = fresh().getLastMessageInfoDao().loadAll();
        assertEquals(1, all.size());
        assertEquals(0, all.get(0).getUnReadCount());
    }

    @Test
    public void lastMessageWithoutEnumsStaysNull() {
        LastMessageInfo info = new LastMessageInfo();
        info.setConversationid("c1");
        fresh().getLastMessageInfoDao().insert(info);
        LastMessageInfo back = fresh().getLastMessageInfoDao().loadAll().get(0);
        assertNull(back.getMsgType());
        assertNull(back.getMessageExt());
    }
}
