package com.solriza.sdey.hyphenate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LastMessageInfo;
import com.solriza.sdey.greendao.gen.LastMessageInfoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A patient's consultation message reaches the doctor's conversation with its unread count, and
 * the message tab's store (LastMessageInfo, kept by EMHelper's message listener) follows it,
 * also when the patient recalls it.
 */
@RunWith(RobolectricTestRunner.class)
public class EMHelperLastMessageTest {
    private static final String DOCTOR = "doc42_doc";

    @Before
    public void startChatAndLogIn() {
        // as SDKInitHelper.initAllSDK, then LoginActivity's chat login
        GreenDaoManager.getInstance().greenDaoReset();
        EMHelper.getInstance().init(RuntimeEnvironment.getApplication());
        EMClient.getInstance().login(DOCTOR, "pw", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(error);
            }
        });
        assertTrue(EMHelper.getInstance().isLoggedIn());
    }

    private static EMMessage sendAs(String patient, String text, String businessId) throws Exception {
        EMMessage[] sent = new EMMessage[1];
        EMClient.runAs(patient, () -> {
            EMMessage message = EMMessage.createTxtSendMessage(text, DOCTOR);
            message.setAttribute("BusinessId", businessId);
            message.setAttribute("em_patient_name", "李雷");
            message.setAttribute("em_patient_pid", "P-" + patient);
            EMClient.getInstance().chatManager().sendMessage(message);
            sent[0] = message;
        });
        return sent[0];
    }

    private static LastMessageInfo stored(String conversationId) {
        LastMessageInfoDao dao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
        return dao.queryBuilder().where(LastMessageInfoDao.Properties.Conversationid.eq(conversationId)).unique();
    }

    @Test
    public void consultationMessageReachesDoctorAndItsLastMessageGoesWithTheRecall() throws Exception {
        String patient = "pat_a";
        EMMessage message = sendAs(patient, "医生您好", "1");

        LastMessageInfo info = stored(patient);
        assertNotNull(info);
        assertEquals(message.getMsgId(), info.getMsgID());
        assertEquals("医生您好", info.getMsgContent());
        assertEquals(1, info.getUnReadCount());
        assertEquals("李雷", info.getPatientName());
        assertEquals("1", info.getMessageExt().get("BusinessId"));
        assertEquals(EMMessage.Direct.RECEIVE, info.getMsgDirect());

        EMClient.runAs(patient, () -> EMClient.getInstance().chatManager().recallMessage(message));

        assertNull(stored(patient));
    }

    @Test
    public void recallOfAnEarlierMessageKeepsTheStoredLastMessage() throws Exception {
        String patient = "pat_b";
        EMMessage first = sendAs(patient, "第一条", "4");
        EMMessage second = sendAs(patient, "第二条", "4");
        assertEquals(2, stored(patient).getUnReadCount());

        EMClient.runAs(patient, () -> EMClient.getInstance().chatManager().recallMessage(first));

        LastMessageInfo info = stored(patient);
        assertNotNull(info);
        assertEquals(second.getMsgId(), info.getMsgID());
        assertEquals("第二条", info.getMsgContent());
    }

    @Test
    public void doctorsOwnChatsAreLeftToTheChatClient() throws Exception {
        // BusinessId "0" (doctor to doctor) is listed from the client's conversations, not the store
        String colleague = "doc7_doc";
        sendAs(colleague, "会诊时间改了", "0");

        assertNull(stored(colleague));
    }
}
