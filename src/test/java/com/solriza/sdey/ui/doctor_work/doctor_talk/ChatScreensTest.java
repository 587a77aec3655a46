package com.solriza.sdey.ui.doctor_work.doctor_talk;

import com.hyphenate.chat.EMClient;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.hyphenate.easeui.ui.call.VoiceCallActivity;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.solriza.sdey.ui.common.StartPath.click;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.launch;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat screens beyond contacts: patient, nurse and special-disease chats, system messages, calls. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private static final String LINA = "c0000000000040008000000000000002_doc";
    private static final String PATIENT = "p0000000000040008000000000000001";
    private static final String IGID = "i0000000-0000-4000-8000-000000000001";

    @Before
    public void setUp() throws Exception {
        StartPath.reset();
        // as a logout does: no sync state or store of an earlier test's session stays
        EMHelper.getInstance().init(StartPath.app());
        EMHelper.getInstance().logout(true, true, null);
    }

    @Test
    public void aColleaguesCallRingsIsAnsweredEndsAndLeavesItsRecord() throws Exception {
        StartPath.loginToMain(doctor(0));
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.runAs(LINA, () -> EMClient.getInstance().callManager().makeVoiceCall(me,
                "{\"DocName\":\"李娜\",\"BusinessId\":\"1\",\"DocSex\":\"2\"}", false, false));

        VoiceCallActivity call = launch(VoiceCallActivity.class, nextStarted(VoiceCallActivity.class));
        click(call, R.id.tv_allow_video);
        waitUntil("the call answered", () -> CallManager.getInstance().getCallState() == CallManager.CallState.ACCEPTED);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        click(call, R.id.tv_end_call);
        StartPath.latestDialog().findViewById(R.id.yes).performClick();
        waitUntil("the call screen to close", call::isFinishing);

        EMMessage record = EMClient.getInstance().chatManager().getConversation(LINA).getLastMessage();
        assertTrue(record.getBooleanAttribute("is_history", false));
        assertEquals("audio", record.getStringAttribute("video_voice_type", ""));
        assertTrue(record.getStringAttribute("video_voice_doc_text", ""), record.getStringAttribute("video_voice_doc_text", "").startsWith("通话时长"));
    }

    @Test
    public void aPatientChatOpensFromTheMessageTabWithItsConsultationAndIsClosed() throws Exception {
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.runAs(PATIENT, () -> {
            EMMessage ask = EMMessage.createTxtSendMessage("医生您好，我头晕", me);
            ask.setAttribute("BusinessId", "1");
            ask.setAttribute("VisitsId", IGID);
            ask.setAttribute("igsaleid", "s0000000-0000-4000-8000-000000000001");
            EMClient.getInstance().chatManager().sendMessage(ask);
        });
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        ListView conversations = main.findViewById(R.id.list);
        int[] row = {-1};
        waitUntil("the patient's conversation", () -> {
            for (int i = 0; conversations.getAdapter() != null && i < conversations.getAdapter().getCount(); i++) {
                Object item = conversations.getAdapter().getItem(i);
                if (item instanceof EMConversation && PATIENT.equals(((EMConversation) item).conversationId())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        conversations.performItemClick(null, row[0], 0);
        Intent open = nextStarted(ChatActivity.class);
        assertEquals(IGID, open.getStringExtra("extra_igid"));
        ChatActivity chat = launch(ChatActivity.class, open);
        waitUntil("the consultation", () -> chat.findViewById(R.id.et_sendmessage) != null);

        StartPath.type(chat, R.id.et_sendmessage, "请测量血压");
        chat.findViewById(R.id.btn_send).performClick();
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(PATIENT).getLastMessage();
        assertEquals("请测量血压", ((EMTextMessageBody) sent.getBody()).getMessage());

        chat.findViewById(R.id.right_layout).performClick();
        PopupWindow menu = shadowOf(StartPath.app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_close).performClick();
        StartPath.latestDialog().findViewById(R.id.btn_sure_close_diagnosis).performClick();
        waitToast("结束问诊成功");
        assertEquals("2", StubServer.store().find("chatBusiness", "IGID", IGID).get("IntStatus").getAsString());
    }
}
