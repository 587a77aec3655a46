/*
 * Robolectric tests that drive the doctor app's chat screens end to end against a stub server and
 * the IM client. Each test logs a doctor in, opens a chat either through a web-bridge command or
 * from the conversation list, acts on it, and then checks both the screen and the stub server's
 * tables. Messages from other users are produced by running IM calls under their identity with
 * EMClient.runAs, so the logged-in doctor receives them as incoming. The private helpers wrap
 * repeated steps: sending a text, finding a conversation row, tapping a title-popup entry and
 * reading a care group's doctors from the server. Every test relies on setUp having reset
 * StartPath first.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.player.aliyunlistplayer.AliyunListPlayerActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.GenerateTestUserSig;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.videocall.VideoCallingActivity;
import com.solriza.sdey.greendao.entity.LastMessageInfo;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;
import com.solriza.sdey.ui.cordova.WebBridgeTest;
import com.solriza.sdey.ui.interactiveplatform.QyiConversationActivity;

import com.tencent.trtc.TRTCCloud;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.recyclerview.widget.RecyclerView;

import static com.solriza.sdey.ui.common.StartPath.click;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.launch;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The special-disease and by-CID chats, a video card shared in one, the message list's consultations, the care team and the call screens' TRTC path. */
@RunWith(RobolectricTestRunner.class)
public class ChatCareTest {
    /**
     * IM name of the second seeded doctor. It is that doctor's CID with its hyphens removed and
     * "_doc" appended, the same form ChatContactsTest builds with replace and concatenation.
     */
    private static final String LINA = "c0000000000040008000000000000002_doc";
    /**
     * Service the first special-disease chat is opened for. The first test reads its Status row in
     * the sdServices table.
     */
    private static final String SERVICE = "sd000000-0000-4000-8000-000000000001";

    @Before
    public void setUp() throws Exception {
        // Resets StartPath's shared state before each test. Several tests assert fixed row counts
        // and first rows in the stub store, and these assume each test starts from this reset.
        StartPath.reset();
    }

    /** Types a text into an open chat, sends it and returns what the conversation last holds. */
    private static String send(ChatActivity chat, String conversation, String text) {
        // Waits for the input view, because send is called right after launch and the lookups
        // below need it.
        waitUntil("the chat", () -> chat.findViewById(R.id.et_sendmessage) != null);
        StartPath.type(chat, R.id.et_sendmessage, text);
        chat.findViewById(R.id.btn_send).performClick();
        // The conversation is looked up once, before the wait. The wait then polls its last
        // message, and that text is returned so callers can compare it with what they typed.
        EMConversation c = EMClient.getInstance().chatManager().getConversation(conversation);
        waitUntil("the text sent", () -> c != null && c.getLastMessage() != null);
        // The cast assumes the newest message has a text body, which holds for the texts sent
        // here.
        return ((EMTextMessageBody) c.getLastMessage().getBody()).getMessage();
    }

    @Test
    public void specialDiseaseAndByCidChatsOpenWithTheirContextAndSendTextAndAConsultationShowsItsLastMessage() throws Exception {
        // Logs in as the first seeded doctor and returns the main tab screen.
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        String group = "sdg00000000040008000000000000001";
        // The bridge command is given the group id and service id and starts the special-disease
        // chat for them. launch on the next line builds that activity from the intent it started.
        WebBridgeTest.exec(main, "specialDiseaseChatview", new JSONObject().put("groupid", group).put("serviceid", SERVICE));
        ChatActivity sd = launch(ChatActivity.class, nextStarted(ChatActivity.class));
        assertEquals("请按时测量血压", send(sd, group, "请按时测量血压"));
        assertEquals("高血压专病管理", ((TextView) sd.findViewById(R.id.title)).getText().toString());
        // After the chat was opened and a text sent, the service's Status in the stub store reads
        // "2".
        assertEquals("2", StubServer.store().find("sdServices", "ServiceID", SERVICE).get("Status").getAsString());

        // me is the logged-in doctor's IM name, and the messages below are addressed to it.
        String me = EMClient.getInstance().getCurrentUser();
        // Runs as the second doctor, so this message arrives as incoming. It carries a different
        // BusinessId and an RCID, unlike the patient's messages below.
        EMClient.runAs(LINA, () -> {
            EMMessage ask = EMMessage.createTxtSendMessage("会诊资料已上传", me);
            ask.setAttribute("BusinessId", "17");
            ask.setAttribute("RCID", "rc000000-0000-4000-8000-000000000001");
            EMClient.getInstance().chatManager().sendMessage(ask);
        });
        // a patient's consultation, kept in the list's own store: its row shows the last message left
        // after the patient recalls one
        String patient = "p0000000000040008000000000000001";
        EMClient.runAs(patient, () -> {
            EMMessage ask = null;
            // Three texts are sent and then the last one is recalled. The row is expected to show
            // the second text, not the recalled one.
            for (String text : new String[]{"医生您好", "我头晕三天了", "发错了"}) {
                ask = EMMessage.createTxtSendMessage(text, me);
                ask.setAttribute("BusinessId", "1");
                EMClient.getInstance().chatManager().sendMessage(ask);
            }
            EMClient.getInstance().chatManager().recallMessage(ask);
        });
        // 消息 → 系统消息: its 交流互动 row stands for the unread chats and opens their list
        ChatScreensTest.tapNotice(ChatScreensTest.systemMessages(main), "您有新的沟通消息");
        // The conversation list is built from the intent the notice tap started.
        QyiConversationActivity list = launch(QyiConversationActivity.class, nextStarted(QyiConversationActivity.class));
        ListView rows = list.findViewById(R.id.list);
        // The row view is built straight from the adapter, so its text can be read without laying
        // the list out.
        TextView shown = rows.getAdapter().getView(row(rows, patient), null, rows).findViewById(R.id.message);
        assertEquals("我头晕三天了", shown.getText().toString());
        // Tapping the second doctor's row opens a chat keyed by that doctor's IM name. The title
        // then shows the doctor's name rather than the id.
        rows.performItemClick(null, row(rows, LINA), 0);
        ChatActivity byCid = launch(ChatActivity.class, nextStarted(ChatActivity.class));
        assertEquals("好的，我看一下", send(byCid, LINA, "好的，我看一下"));
        assertEquals("李娜", ((TextView) byCid.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aVideoCardSharedInTheSpecialDiseaseChatOpensThePlayerOnItsVideo() throws Exception {
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        String group = "sdg00000000040008000000000000001";
        // The card describes the first row of the stub server's videos table, so the player has a
        // matching video to load.
        JsonObject video = StubServer.store().table("videos").get(0);
        // a teammate shares a publicity video into the service's group, as the web page's card is sent
        EMMessage card = EMMessage.createTxtSendMessage(video.get("title").getAsString(), group);
        // As a group message the card lands in the service group's conversation, which is the one
        // the chat below opens.
        card.setChatType(EMMessage.ChatType.GroupChat);
        card.setAttribute("BusinessId", "11");
        card.setAttribute("doc_func_btn_type", "PublicityEducation");
        card.setAttribute("doc_func_btn_contentType", "1");
        // The content id is a JSON string whose PushParam holds the video id, the video the test
        // later expects the player to list.
        card.setAttribute("doc_func_btn_contentID", new JSONObject().put("PushParam", video.get("videoId").getAsString()).toString());
        card.setAttribute("doc_func_btn_title", video.get("title").getAsString());
        card.setAttribute("doc_func_btn_content_top", video.get("title").getAsString());
        card.setAttribute("doc_func_btn_CoverImage", video.get("frontCoverImages").getAsString());
        // Sent before the chat opens, so the card is already in the conversation when its bubble
        // is looked up.
        EMClient.runAs(LINA, () -> EMClient.getInstance().chatManager().sendMessage(card));
        WebBridgeTest.exec(main, "specialDiseaseChatview", new JSONObject().put("groupid", group).put("serviceid", SERVICE));
        ChatActivity chat = launch(ChatActivity.class, nextStarted(ChatActivity.class));
        StartPath.tap(ChatScreensTest.bubble(chat, card));

        AliyunListPlayerActivity player = launch(AliyunListPlayerActivity.class, nextStarted(AliyunListPlayerActivity.class));
        RecyclerView videos = StartPath.find(player.findViewById(R.id.list_player_view), RecyclerView.class);
        // The player first requests credentials, recorded as a stsTokens row. Only then does the
        // list fill with the card's single video.
        waitUntil("the credentials", () -> !StubServer.store().table("stsTokens").isEmpty());
        waitUntil("the card's video", () -> videos.getAdapter().getItemCount() == 1);
        // Laying the list out creates its child views, which find then searches for a TextView
        // showing the video's title.
        StartPath.layOut(videos);
        assertNotNull(StartPath.find(videos, v -> v instanceof TextView
                && video.get("title").getAsString().equals(((TextView) v).getText().toString())));
    }

    @Test
    public void aVideoCallIsAnsweredWhenTheCalleeEntersTheRoomTimedAndEnded() throws Exception {
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        // Starts a video call to the second seeded doctor by CID. It passes the name, department,
        // sex and RCID the call screen uses.
        WebBridgeTest.exec(main, "pushRemoteConsultVideoCall", new JSONObject().put("toCID", doctor(1).get("CID").getAsString())
                .put("toName", "李娜").put("toDept", "呼吸内科").put("toSex", "2").put("RCID", "rc0001"));
        VideoCallingActivity call = launch(VideoCallingActivity.class, nextStarted(VideoCallingActivity.class));
        // the invitation the callee receives names the calling doctor, not the callee
        String caller = doctor(0).get("Name").getAsString();
        // Scans the whole conversation with the callee and keeps the last message flagged
        // attr_call_video. If there is none, invitation stays null and the next assertion fails.
        EMMessage invitation = null;
        for (EMMessage m : EMClient.getInstance().chatManager().getConversation(LINA).getAllMessages()) {
            invitation = m.getBooleanAttribute("attr_call_video", false) ? m : invitation;
        }
        assertNotNull(invitation);
        assertEquals(caller, invitation.getStringAttribute("em_doctor_name", ""));
        String text = ((EMTextMessageBody) invitation.getBody()).getMessage();
        // startsWith lets any text follow the caller's name and the request wording.
        assertTrue(text, text.startsWith(caller + "向你发起视频通话请求"));
        TextView time = call.findViewById(R.id.text_call_time);
        // Before the callee joins, the cancel button is showing. The end button is waited for once
        // the room is entered.
        assertTrue(call.findViewById(R.id.tv_cancel_call).isShown());

        // Simulates the callee entering the room the call uses, which the screen treats as the
        // call being answered.
        TRTCCloud.remoteEnterRoom(GenerateTestUserSig.roomId, LINA);
        waitUntil("the call answered", () -> call.findViewById(R.id.tv_end_call).isShown());
        // The timer text is compared as a string. In mm:ss form, "00:01" or later sorts at or
        // above "00:01", so the call has shown at least one second.
        waitUntil("the call timed", () -> time.isShown() && time.getText().toString().compareTo("00:01") >= 0);
        click(call, R.id.tv_end_call);
        // Ending asks for confirmation, and the yes button of the latest dialog confirms it.
        StartPath.latestDialog().findViewById(R.id.yes).performClick();
        waitUntil("the call screen to close", call::isFinishing);

        // the screen asks the server to close the room as it finishes
        waitUntil("the room closed", () -> StubServer.store().find("txRooms", "RoomId", GenerateTestUserSig.roomId).get("Closed") != null);
        // The newest message with the callee is the call record. Its prefix "通话时长 00:0" accepts
        // any shown duration from 00:00 to 00:09.
        EMMessage record = EMClient.getInstance().chatManager().getConversation(LINA).getLastMessage();
        assertEquals("video", record.getStringAttribute("video_voice_type", ""));
        assertTrue(record.getStringAttribute("video_voice_doc_text", ""), record.getStringAttribute("video_voice_doc_text", "").startsWith("通话时长 00:0"));
    }

    /** The list's row of the conversation with user, once it is listed. */
    private static int row(ListView rows, String user) {
        // Delegates to ChatScreensTest.row, which matches items by the conversation id of each
        // LastMessageInfo. The description names what is being waited for.
        return ChatScreensTest.row(rows, "the conversation with " + user, item -> user.equals(((LastMessageInfo) item).getConversationid()));
    }

    /** Taps an entry of the chat's title popup. */
    private static void titleMenu(ChatActivity chat, int entry) {
        // Tapping the title bar's right side shows the popup. The latest popup window Robolectric
        // recorded is taken to be that menu.
        chat.findViewById(R.id.right_layout).performClick();
        PopupWindow menu = shadowOf(StartPath.app()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
    }

    @Test
    public void theSpecialDiseaseTeamIsListedFromTheChatAndADoctorRemoved() throws Exception {
        // A second service and group, separate from SERVICE and the first group, so this test's
        // changes land on their own rows.
        String service = "sd000000-0000-4000-8000-000000000002";
        String group = "sdg00000000040008000000000000002";
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        WebBridgeTest.exec(main, "specialDiseaseChatview", new JSONObject().put("groupid", group).put("serviceid", service));
        ChatActivity chat = launch(ChatActivity.class, nextStarted(ChatActivity.class));
        waitUntil("the chat", () -> chat.findViewById(R.id.et_sendmessage) != null);
        titleMenu(chat, R.id.tv_message_disturb);
        // The no-disturb entry sets the service's NoDisturbing flag on the server to "1".
        waitUntil("no-disturb on", () -> "1".equals(StubServer.store().find("sdServices", "ServiceID", service).get("NoDisturbing").getAsString()));

        titleMenu(chat, R.id.tv_doctor_group_members);
        GroupMembersChatForSpecailDiseaseActivity team = launch(GroupMembersChatForSpecailDiseaseActivity.class,
                nextStarted(GroupMembersChatForSpecailDiseaseActivity.class));
        RecyclerView rows = team.findViewById(R.id.recycler);
        // The care team lists three doctors, and row index 1 is the second doctor.
        waitUntil("the team", () -> rows.getAdapter().getItemCount() == 3);
        // Layout is needed before getChildAt can return the row views.
        StartPath.layOut(rows);
        assertEquals("李娜", ((TextView) rows.getChildAt(1).findViewById(R.id.group_member_tv)).getText().toString());
        // Deleting that row leaves two on screen.
        rows.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        waitUntil("the doctor removed", () -> rows.getAdapter().getItemCount() == 2);
        // The server's care group then holds only the first and third doctors' CIDs, in table
        // order.
        assertEquals("[c0000000-0000-4000-8000-000000000001, c0000000-0000-4000-8000-000000000003]", members(group));
    }

    /** The CIDs of a care group's doctors on the server. */
    private static String members(String group) {
        // Scans careGroupMembers in table order and keeps the CIDs whose GroupID matches. The
        // list's toString, such as "[a, b]", lets the tests compare one string; a group with no
        // rows gives "[]".
        java.util.List<String> cids = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject m : StubServer.store().table("careGroupMembers")) {
            if (group.equals(m.get("GroupID").getAsString())) {
                cids.add(m.get("CID").getAsString());
            }
        }
        return cids.toString();
    }

    @Test
    public void theReceivingGroupsDoctorsAreListedFromItsChatAndOneRemoved() throws Exception {
        String group = "cg000000000040008000000000000003";
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        // The patient's group message is saved straight into the local store as already received,
        // with its visit and sale attributes, instead of being sent.
        EMMessage ask = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        ask.addBody(new EMTextMessageBody("请问明天复查吗"));
        ask.setFrom("p0000000000040008000000000000001");
        ask.setTo(group);
        ask.setChatType(EMMessage.ChatType.GroupChat);
        ask.setAttribute("BusinessId", "1");
        ask.setAttribute("VisitsId", "i0000000-0000-4000-8000-000000000002");
        ask.setAttribute("igsaleid", "s0000000-0000-4000-8000-000000000002");
        EMClient.getInstance().chatManager().saveMessage(ask);
        // a message that reaches the doctor now refreshes the list, which then holds the group too
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.runAs(LINA, () -> EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", me)));
        // openConversation taps the group's row in the list, which the message just sent has
        // refreshed.
        ChatScreensTest.openConversation(main, group);
        ChatActivity chat = launch(ChatActivity.class, nextStarted(ChatActivity.class));
        waitUntil("the chat", () -> chat.findViewById(R.id.et_sendmessage) != null);
        titleMenu(chat, R.id.tv_doctor_group_members);
        GroupMembersChatActivity team = launch(GroupMembersChatActivity.class, nextStarted(GroupMembersChatActivity.class));
        RecyclerView rows = team.findViewById(R.id.recycler);
        // Two doctors are listed; removing the one at index 1 leaves one on screen and one CID on
        // the server.
        waitUntil("the doctors", () -> rows.getAdapter().getItemCount() == 2);
        StartPath.layOut(rows);
        assertEquals("李娜", ((TextView) rows.getChildAt(1).findViewById(R.id.group_member_tv)).getText().toString());
        rows.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        waitUntil("the doctor removed", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("[c0000000-0000-4000-8000-000000000001]", members(group));
        // The removal is logged as the first careGroupHistory row, with Type "3".
        assertEquals("3", StubServer.store().table("careGroupHistory").get(0).get("Type").getAsString());
    }
}
