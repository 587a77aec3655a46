package com.solriza.sdey.ui.doctor_work.doctor_talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solriza.sdey.R;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.hyphenate.EMHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The doctor-to-doctor chat, opened as the contact list opens it (ChatActivity with only the
 * "userId" extra): a typed text sent with the send button lands in the conversation, reaches the
 * colleague and shows in the message list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenSendTextTest {
    private static final String DOCTOR = "doc42_doc";
    private static final String COLLEAGUE = "doc7_doc";

    @Before
    public void startChatAndLogIn() {
        // the signed-in doctor as LoginActivity keeps it, then the chat start and login
        LoginUser doctor = new LoginUser();
        doctor.setId(1L);
        doctor.setCid("doc42");
        doctor.setUser_name("王医生");
        doctor.setSex("1");
        GreenDaoManager.getInstance().greenDaoReset();
        GreenDaoManager.getInstance().getNewSession().getLoginUserDao().insertOrReplace(doctor);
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
    }

    @Test
    public void typedTextIsSentIntoTheConversation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userId", COLLEAGUE);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText input = activity.findViewById(R.id.et_sendmessage);
        input.setText("明天上午的会诊改到十点");
        activity.findViewById(R.id.btn_send).performClick();
        // the list reloads a moment after a send
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(COLLEAGUE);
        assertNotNull(conversation);
        assertEquals(1, conversation.getAllMsgCount());
        EMMessage sent = conversation.getLastMessage();
        assertEquals(EMMessage.Direct.SEND, sent.direct());
        assertEquals(COLLEAGUE, sent.getTo());
        assertEquals("明天上午的会诊改到十点", ((EMTextMessageBody) sent.getBody()).getMessage());
        // ChatFragment's attributes of a doctor-to-doctor message went with it
        assertEquals("王医生", sent.getStringAttribute("title", ""));
        assertEquals(DOCTOR + COLLEAGUE, sent.getStringAttribute("ConversationId", ""));
        assertTrue(input.getText().toString().isEmpty());

        EMClient.runAs(COLLEAGUE, () -> {
            EMConversation received = EMClient.getInstance().chatManager().getConversation(DOCTOR);
            assertNotNull(received);
            assertEquals(1, received.getUnreadMsgCount());
        });

        ListView list = activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView shown = row.findViewById(R.id.tv_chatcontent);
        assertEquals("明天上午的会诊改到十点", shown.getText().toString());
    }
}
