/*
 * Robolectric tests drive the doctor app's chat screens end to end against StubServer and an
 * in-process chat client. Most tests log a doctor in through StartPath, use EMClient.runAs to have
 * another account send a message or place a call, and open that conversation from the message tab.
 * They then click views and check the sent messages, the stub server's tables or the toasts shown.
 * Helpers build the starting chat and find list rows and bubbles, polling with waitUntil because
 * lists and menus fill only after asynchronous replies.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import com.hyphenate.chat.EMClient;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMConversation;
import com.ess.filepicker.FilePicker;
import com.ess.filepicker.FilePickerActivity;
import com.ess.filepicker.model.EssFile;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.rmondjone.camera.CameraActivity;
import com.hyphenate.chat.EMTextMessageBody;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.model.ChatMenuItemViewPagerModel;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.audiocall.AudioCallingActivity;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.hyphenate.easeui.ui.call.VoiceCallActivity;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.doctor_tui_chat.bean.message.TUIMessageBean;
import com.solriza.sdey.ui.doctor_tui_chat.ui.view.message.viewholder.CustomCardMessageHolder;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.common.QrScanActivity;
import com.solriza.sdey.ui.doctor_work.work.QrLoginActivity;
import com.google.gson.JsonObject;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;
import com.solriza.sdey.weight.QuiteDiagnosisNoticeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static com.solriza.sdey.ui.common.StartPath.click;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.launch;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The chat screens beyond contacts: patient, nurse and special-disease chats, system messages, calls. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    /**
     * Chat ids of the other party: LINA is a colleague's account and PATIENT a patient's. IGID is
     * the consultation id that PATIENT's message carries as VisitsId, later looked up in the
     * stub's chatBusiness table. NURSE_ORDER is the VisitsId of the nurse-order chat.
     */
    private static final String LINA = "c0000000000040008000000000000002_doc";
    private static final String PATIENT = "p0000000000040008000000000000001";
    private static final String IGID = "i0000000-0000-4000-8000-000000000001";
    private static final String NURSE_ORDER = "n0000000-0000-4000-8000-000000000001";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the state StartPath.reset sets up rather
        // than from what an earlier test left.
        StartPath.reset();
    }

    @Test
    public void aColleaguesCallRingsIsAnsweredEndsAndLeavesItsRecord() throws Exception {
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        String me = EMClient.getInstance().getCurrentUser();
        // Inside runAs the call is placed as LINA toward the logged-in doctor; the JSON extra
        // carries the caller's display fields and business id.
        EMClient.runAs(LINA, () -> EMClient.getInstance().callManager().makeVoiceCall(me,
                "{\"DocName\":\"李娜\",\"BusinessId\":\"1\",\"DocSex\":\"2\"}", false, false));

        // The incoming call starts the call screen; nextStarted returns that started intent and
        // launch builds the activity from it.
        VoiceCallActivity call = launch(VoiceCallActivity.class, nextStarted(VoiceCallActivity.class));
        click(call, R.id.tv_allow_video);
        // Answering completes asynchronously, so the test polls CallManager until the state reads
        // ACCEPTED.
        waitUntil("the call answered", () -> CallManager.getInstance().getCallState() == CallManager.CallState.ACCEPTED);
        // Idling the main looper for two seconds lets the answered call run before the extension
        // is tapped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // two more minutes, still there when the float window opens the screen again
        click(call, R.id.img_extend_time);
        // A second instance built from a bare intent stands for the float window reopening the
        // screen; its timer text must already start with "16:", so the extension has to outlive
        // the first instance.
        VoiceCallActivity again = launch(VoiceCallActivity.class, new Intent(StartPath.app(), VoiceCallActivity.class));
        TextView left = again.findViewById(R.id.text_call_time);
        waitUntil("16 minutes left, not " + left.getText(), () -> left.getText().toString().startsWith("16:"));
        // Ending the call asks for confirmation; the yes button in the latest dialog finishes the
        // call screen.
        click(call, R.id.tv_end_call);
        StartPath.latestDialog().findViewById(R.id.yes).performClick();
        waitUntil("the call screen to close", call::isFinishing);

        // After the call, the conversation's last message is the call record: history flag set,
        // type "audio", and text starting with the call-duration label.
        EMMessage record = EMClient.getInstance().chatManager().getConversation(LINA).getLastMessage();
        assertTrue(record.getBooleanAttribute("is_history", false));
        assertEquals("audio", record.getStringAttribute("video_voice_type", ""));
        // The first argument is the failure message, so a failed check prints the actual record
        // text.
        assertTrue(record.getStringAttribute("video_voice_doc_text", ""), record.getStringAttribute("video_voice_doc_text", "").startsWith("通话时长"));

        // tapping the received record calls her back, not oneself (the 消息 list is re-shown, as on
        // coming back from the call screen, to list the record)
        ChatContactsTest.talkTab(main);
        click(main, R.id.mTvPhoneBook);
        click(main, R.id.mTvMessage);
        openConversation(main, LINA);
        // Tapping the record's bubble starts an audio call back. The newest txRooms row must
        // target doctor(1)'s CID with its dashes removed, not the caller's own id.
        StartPath.tap(bubble(launch(ChatActivity.class, nextStarted(ChatActivity.class)), record));
        nextStarted(AudioCallingActivity.class);
        List<JsonObject> rooms = StubServer.store().table("txRooms");
        assertEquals(doctor(1).get("CID").getAsString().replace("-", ""), rooms.get(rooms.size() - 1).get("ToCID").getAsString());
    }

    /** A patient asks, and the doctor opens the consultation from the 消息 tab. */
    private static ChatActivity patientChat() throws Exception {
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        String me = EMClient.getInstance().getCurrentUser();
        // These attributes make the conversation open as a consultation; the VisitsId is then
        // expected back as the intent's extra_igid.
        EMClient.runAs(PATIENT, () -> {
            EMMessage ask = EMMessage.createTxtSendMessage("医生您好，我头晕", me);
            ask.setAttribute("BusinessId", "1");
            ask.setAttribute("VisitsId", IGID);
            ask.setAttribute("igsaleid", "s0000000-0000-4000-8000-000000000001");
            EMClient.getInstance().chatManager().sendMessage(ask);
        });
        openConversation(main, PATIENT);
        Intent open = nextStarted(ChatActivity.class);
        assertEquals(IGID, open.getStringExtra("extra_igid"));
        ChatActivity chat = launch(ChatActivity.class, open);
        // Returns only once the input field exists, which the test takes as the consultation
        // having loaded.
        waitUntil("the consultation", () -> chat.findViewById(R.id.et_sendmessage) != null);
        return chat;
    }

    @Test
    public void aPatientChatOpensFromTheMessageTabWithItsConsultationAndIsClosed() throws Exception {
        ChatActivity chat = patientChat();
        StartPath.type(chat, R.id.et_sendmessage, "请测量血压");
        chat.findViewById(R.id.btn_send).performClick();
        // The conversation's last message is the one just sent, checked by its text body.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(PATIENT).getLastMessage();
        assertEquals("请测量血压", ((EMTextMessageBody) sent.getBody()).getMessage());

        // The title's right side opens a popup menu; Robolectric's latest popup window is that
        // menu.
        chat.findViewById(R.id.right_layout).performClick();
        PopupWindow menu = shadowOf(StartPath.app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_close).performClick();
        StartPath.latestDialog().findViewById(R.id.btn_sure_close_diagnosis).performClick();
        waitToast("结束问诊成功");
        // After closing, the consultation's stub record has IntStatus "2".
        assertEquals("2", StubServer.store().find("chatBusiness", "IGID", IGID).get("IntStatus").getAsString());
    }

    @Test
    public void aPatientChatIsQuitWithAPickedReason() throws Exception {
        ChatActivity chat = patientChat();
        chat.findViewById(R.id.right_layout).performClick();
        shadowOf(StartPath.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_quit).performClick();
        // The refund notice appears asynchronously, so the test waits until the latest dialog is
        // of that type before confirming it.
        waitUntil("the refund notice", () -> ShadowDialog.getLatestDialog() instanceof QuiteDiagnosisNoticeDialog);
        StartPath.latestDialog().findViewById(R.id.btn_sure_close_diagnosis).performClick();
        RadioGroup reasons = StartPath.latestDialog().findViewById(R.id.radio_group_quit_diagnosis);
        // The quit reasons load into the radio group asynchronously; three are expected, and the
        // first one's text is what the server must store as ReturnOperation.
        waitUntil("the reasons", () -> reasons.getChildCount() == 3);
        reasons.getChildAt(0).performClick();
        StartPath.latestDialog().findViewById(R.id.btn_sure_quit_diagnosis).performClick();
        waitToast("退诊成功");
        JsonObject business = StubServer.store().find("chatBusiness", "IGID", IGID);
        assertEquals("3", business.get("IntStatus").getAsString());
        assertEquals("病情需线下就诊", business.get("ReturnOperation").getAsString());
        // no error before it, such as an unanswered call on opening
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Opens the chat's "+" menu and taps its item with this name. */
    private static void menuItem(ChatActivity chat, String name) {
        // btn_more toggles the extend menu, so it is clicked only while the menu is hidden;
        // clicking it again would close it.
        if (!chat.findViewById(R.id.extend_menu_container).isShown()) {
            chat.findViewById(R.id.btn_more).performClick();
        }
        GridView items = chat.findViewById(R.id.extend_menu);
        // A one-element array lets the lambda update the index. The loop keeps the last matching
        // position, or -1, and waitUntil retries until the grid's adapter lists the name.
        int[] at = {-1};
        waitUntil("the menu item " + name, () -> {
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                at[0] = name.equals(((ChatMenuItemViewPagerModel) items.getAdapter().getItem(i)).getName()) ? i : at[0];
            }
            return at[0] >= 0;
        });
        // The item is clicked by position, with no view and the position as id.
        items.performItemClick(null, at[0], at[0]);
    }

    @Test
    public void aPatientChatSendsAFileACameraPictureAndAPaymentCardThatReachThePatient() throws Exception {
        ChatActivity chat = patientChat();
        String me = EMClient.getInstance().getCurrentUser();
        // Granting these permissions lets the file and camera entries go straight to their pickers
        // instead of stopping at a permission request.
        shadowOf(StartPath.app()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        File report = new File(chat.getExternalFilesDir(null), "化验单.pdf");
        // A tiny file with a PDF header serves as the report that is sent, and later as the camera
        // picture.
        Files.write(report.toPath(), "%PDF-1.4".getBytes());

        File scan = new File(chat.getExternalFilesDir(null), "影像.pdf");
        // setLength makes a 10,240,000-byte file without writing data; picking it must only bring
        // the size-limit toast.
        try (RandomAccessFile f = new RandomAccessFile(scan, "rw")) {
            f.setLength(10240000);
        }
        pickFile(chat, scan);
        waitToast("不能发送超过10M的文件");
        pickFile(chat, report);
        // Picking an allowed file brings a confirmation dialog, whose sure button sends it.
        StartPath.latestDialog().findViewById(R.id.btn_sure_quit_diagnosis).performClick();

        menuItem(chat, "拍照");
        Intent camera = nextStarted(CameraActivity.class);
        // The camera result is fed back as if the camera had saved a picture at the report's path;
        // the chat sends it as an image.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(CameraActivity.EXTRA_IMAGE_PATH, report.getAbsolutePath()));
        menuItem(chat, "缴费提醒");

        // From the patient's side, the last three messages must be the file, the image and the
        // payment card, in send order; the oversized file is not among them.
        EMClient.runAs(PATIENT, () -> {
            List<EMMessage> got = EMClient.getInstance().chatManager().getConversation(me).getAllMessages();
            assertEquals("化验单.pdf", ((EMNormalFileMessageBody) got.get(got.size() - 3).getBody()).getFileName());
            assertEquals(EMMessage.Type.IMAGE, got.get(got.size() - 2).getType());
            assertEquals("paymentTips", got.get(got.size() - 1).getStringAttribute("doc_func_btn_type", ""));
        });
    }

    /** The chat's file button, and the file picked in the picker. */
    private static void pickFile(ChatActivity chat, File file) {
        menuItem(chat, "文件");
        ArrayList<EssFile> picked = new ArrayList<>();
        picked.add(new EssFile(file));
        // The selection is returned as the result of the very intent the chat started, as the real
        // picker would.
        shadowOf(chat).receiveResult(nextStarted(FilePickerActivity.class), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(FilePicker.EXTRA_RESULT_SELECTION, picked));
    }

    /** Li Na writes, and the doctor opens her chat from the 消息 tab. */
    private static ChatActivity colleagueChat() throws Exception {
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        String me = EMClient.getInstance().getCurrentUser();
        // A text from LINA creates the conversation, so it appears in the message tab.
        EMClient.runAs(LINA, () -> EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("明早八点查房", me)));
        openConversation(main, LINA);
        return launch(ChatActivity.class, nextStarted(ChatActivity.class));
    }

    /** The position of the list's item that matches, once the list holds it. */
    static int row(ListView rows, String what, Predicate<Object> match) {
        // The loop keeps the last matching position, or -1 if none. The adapter is checked for
        // null because the list may not have one yet.
        int[] row = {-1};
        waitUntil(what, () -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                row[0] = match.test(rows.getAdapter().getItem(i)) ? i : row[0];
            }
            return row[0] >= 0;
        });
        return row[0];
    }

    /** The bubble of the chat's message, once the message list holds it. */
    static View bubble(ChatActivity chat, EMMessage message) {
        // a group's chat shows its messages once the server has answered for the group
        waitUntil("the chat", () -> chat.findViewById(R.id.list) != null);
        ListView list = chat.findViewById(R.id.list);
        int row = row(list, "the message", m -> message.getMsgId().equals(((EMMessage) m).getMsgId()));
        // getView with no convertView builds a fresh row from the adapter, so the bubble is found
        // even when that row is not laid out on screen.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.bubble);
    }

    /** Long-presses the chat's message and picks an entry of its menu. */
    private static void messageMenu(ChatActivity chat, EMMessage message, int entry) {
        bubble(chat, message).performLongClick();
        // A long press starts ContextMenuActivity; it is launched so the entry can be clicked.
        Intent menuIntent = nextStarted(ContextMenuActivity.class);
        ContextMenuActivity menu = launch(ContextMenuActivity.class, menuIntent);
        click(menu, entry);
        // The menu's result code is relayed to the chat under the same intent, with no data, so
        // the chat acts on the chosen entry.
        shadowOf(chat).receiveResult(menuIntent, shadowOf(menu).getResultCode(), null);
    }

    @Test
    public void aColleaguesMessageIsForwardedFromItsMenuToAnotherContact() throws Exception {
        ChatActivity chat = colleagueChat();
        String me = EMClient.getInstance().getCurrentUser();
        messageMenu(chat, EMClient.getInstance().chatManager().getConversation(LINA).getLastMessage(), R.id.forward);

        // The forward picker lists contacts, so the test waits until at least two are loaded.
        waitUntil("the contacts", () -> EMHelper.getInstance().getContactList().size() >= 2);
        ForwardMessageActivity pick = launch(ForwardMessageActivity.class, nextStarted(ForwardMessageActivity.class));
        ListView contacts = pick.findViewById(R.id.list);
        int wang = -1;
        // The target contact is found by nickname; the last match wins.
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            wang = "王芳".equals(((EaseUser) contacts.getAdapter().getItem(i)).getNickname()) ? i : wang;
        }
        contacts.performItemClick(null, wang, wang);
        // Forwarding asks for confirmation, then opens the chat with the chosen contact.
        StartPath.latestDialog().findViewById(R.id.btn_ok).performClick();
        Intent open = nextStarted(ChatActivity.class);
        launch(ChatActivity.class, open);
        // The opened chat's userId extra is the chosen contact; on their side the last message
        // from the doctor must be the forwarded text.
        EMClient.runAs(open.getStringExtra("userId"), () -> assertEquals("明早八点查房",
                ((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation(me).getLastMessage().getBody()).getMessage()));
    }

    @Test
    public void anOwnMessageToAColleagueIsRecalledForBothSides() throws Exception {
        ChatActivity chat = colleagueChat();
        String me = EMClient.getInstance().getCurrentUser();
        StartPath.type(chat, R.id.et_sendmessage, "发错了");
        chat.findViewById(R.id.btn_send).performClick();
        EMConversation mine = EMClient.getInstance().chatManager().getConversation(LINA);
        EMMessage sent = mine.getLastMessage();
        messageMenu(chat, sent, R.id.recall);
        // The recall finishes asynchronously; afterwards the own conversation's last message
        // carries message_recall set to true.
        waitUntil("the recall", () -> mine.getLastMessage().getBooleanAttribute("message_recall", false));
        // On LINA's side, the original message id is no longer found.
        EMClient.runAs(LINA, () -> assertNull(EMClient.getInstance().chatManager().getConversation(me).getMessage(sent.getMsgId(), false)));
    }

    @Test
    public void aColleagueChatsTitleOpensTheirFilledProfile() throws Exception {
        ChatActivity chat = colleagueChat();
        // The title is tapped only once LINA is in the contact list.
        waitUntil("the contacts", () -> EMHelper.getInstance().getContactList().containsKey(LINA));
        chat.findViewById(R.id.right_layout).performClick();
        DoctorInfoNoQRActivity profile = launch(DoctorInfoNoQRActivity.class, nextStarted(DoctorInfoNoQRActivity.class));
        TextView name = profile.findViewById(R.id.mTvName);
        // The profile fills its name asynchronously, so the test polls the text.
        waitUntil("the profile", () -> "李娜".equals(name.getText().toString()));
    }

    /** Taps the conversation with user in the 消息 tab's list. */
    public static void openConversation(TabMainActivity main, String user) {
        // Index 2 is the message tab's position for the account these tests use.
        StartPath.tapTab(main, 2, TabMainActivity.TAB_MESSAGE);
        ListView conversations = main.findViewById(R.id.list);
        // Only EMConversation items are matched, by conversation id; the row is clicked with id 0.
        conversations.performItemClick(null, row(conversations, "the conversation with " + user,
                item -> item instanceof EMConversation && user.equals(((EMConversation) item).conversationId())), 0);
    }

    /** 消息 → the system conversation: the 系统消息 list, as the app opens it. */
    public static SystemMessageActivity systemMessages(TabMainActivity main) {
        // The system conversation has the id "admin" and opens SystemMessageActivity.
        openConversation(main, "admin");
        return launch(SystemMessageActivity.class, nextStarted(SystemMessageActivity.class));
    }

    /** Taps the row of the 系统消息 list whose text holds this, once it is there. */
    public static void tapNotice(SystemMessageActivity list, String text) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        View[] notice = new View[1];
        waitUntil("the notice " + text, () -> {
            // Forcing layout each poll makes the RecyclerView create child views for newly arrived
            // notices.
            StartPath.layOut(rows);
            // The loop stops at the first row whose message text contains the wanted text.
            for (int i = 0; i < rows.getChildCount() && notice[0] == null; i++) {
                TextView message = rows.getChildAt(i).findViewById(R.id.message);
                // The click goes to the message view's parent, the row that handles taps.
                notice[0] = message.getText().toString().contains(text) ? (View) message.getParent() : null;
            }
            return notice[0] != null;
        });
        notice[0].performClick();
    }

    @Test
    public void aSystemMessageOpensFromTheSystemConversationIntoItsContent() throws Exception {
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.runAs("admin", () -> {
            EMMessage notice = EMMessage.createTxtSendMessage("您的门诊排班已调整", me);
            // The system notice is defined by these attributes; the key "Tital" must match its
            // spelling as written. The notice text and Route come back as the content screen's
            // extras.
            notice.setAttribute("SendType", "2");
            notice.setAttribute("Tital", "排班通知");
            notice.setAttribute("Route", "#/schedule");
            EMClient.getInstance().chatManager().sendMessage(notice);
        });
        SystemMessageActivity list = systemMessages(main);
        tapNotice(list, "您的门诊排班已调整");
        Intent content = nextStarted(SystemMessageContentActivity.class);
        // the divider line is drawn under the row, inside the list
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        List<RectF> lines = new ArrayList<>();
        // A Canvas subclass records every rectangle the first item decoration draws. Each one is
        // copied, so later changes to the passed object don't alter the record.
        rows.getItemDecorationAt(0).onDraw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                lines.add(new RectF(rect));
            }
        }, rows, new RecyclerView.State());
        int under = rows.getChildAt(0).getBottom();
        // The divider spans the list's width and is 5 pixels tall under the first row: a row
        // ending at 120 gives (0, 120, width, 125).
        assertEquals(new RectF(0, under, rows.getWidth(), under + 5), lines.get(0));
        assertEquals("您的门诊排班已调整", content.getStringExtra("content"));
        assertEquals("#/schedule", content.getStringExtra("route"));
    }

    @Test
    public void aWebLoginCodeScannedFromTheMessageTabIsConfirmed() {
        TabMainActivity main = StartPath.loginToMain(doctor(1)); // an OA account, whose user id the web page takes
        String qrid = "qr000000-0000-4000-8000-000000000001";
        // Scanning is a Runnable because it runs twice. left_image opens the scanner, and its
        // result returns JSON holding the QRid.
        Runnable scan = () -> {
            ChatContactsTest.conversations(main).findViewById(R.id.left_image).performClick();
            shadowOf(main).receiveResult(nextStarted(QrScanActivity.class), Activity.RESULT_OK,
                    new Intent().putExtra("RESULT_STRING", "{\"QRid\":\"" + qrid + "\"}"));
        };
        scan.run();
        Intent open = nextStarted(QrLoginActivity.class);
        assertEquals(qrid, open.getStringExtra("qrid"));
        click(launch(QrLoginActivity.class, open), R.id.mTvLogin);
        waitToast("登录成功");
        JsonObject page = StubServer.store().find("qrLogins", "QRid", qrid);
        // Confirming marks the stub's qrLogins record confirmed under doctor(1)'s UserId.
        assertEquals("confirmed", page.get("Status").getAsString());
        assertEquals(doctor(1).get("UserId").getAsString(), page.get("UserId").getAsString());

        // the code is used up: a second scan is refused
        scan.run();
        waitToast("二维码过期");
    }

    @Test
    public void theTuiCardHolderBindsACardIntoItsRowAndOpensItsPage() {
        View row = LayoutInflater.from(StartPath.app()).inflate(R.layout.tui_message_card_row, null);
        CustomCardMessageHolder holder = new CustomCardMessageHolder(row);
        V2TIMMessage im = new V2TIMMessage();
        // The card fields come from the message's cloud custom data; layoutVariableViews reads
        // them into the row's title and content views.
        im.setCloudCustomData("{\"card_title\":\"高血压随访\",\"card_summary\":\"请按时服药\","
                + "\"card_skip_remark\":\"查看详情\",\"skip_url_doc\":\"followup?id=7\"}");
        TUIMessageBean msg = new TUIMessageBean();
        msg.setV2TIMMessage(im);
        holder.layoutVariableViews(msg, 0);
        assertEquals("高血压随访", ((TextView) row.findViewById(R.id.tv_case_title)).getText().toString());
        assertEquals("请按时服药", ((TextView) row.findViewById(R.id.tv_case_content_top)).getText().toString());
        // Tapping the bubble opens H5Activity, with skip_url_doc placed after "#/" on the bundled
        // asset index page.
        row.findViewById(R.id.bubble).performClick();
        Intent page = nextStarted(H5Activity.class);
        assertEquals("file:///android_asset/www_ihospital/index.html#/followup?id=7", page.getStringExtra("startUrl"));
    }

    @Test
    public void aNurseChatOpensWithItsOrderAndSendsWithIt() throws Exception {
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        String me = EMClient.getInstance().getCurrentUser();
        String patient = "p0000000000040008000000000000002";
        EMClient.runAs(patient, () -> {
            EMMessage ask = EMMessage.createTxtSendMessage("护士您好，明天几点上门？", me);
            // BusinessId "4" with a VisitsId opens a nurse-order chat; the order id arrives as the
            // BussNo extra, not extra_igid.
            ask.setAttribute("BusinessId", "4");
            ask.setAttribute("VisitsId", NURSE_ORDER);
            EMClient.getInstance().chatManager().sendMessage(ask);
        });
        openConversation(main, patient);
        Intent open = nextStarted(ChatActivity.class);
        assertEquals(NURSE_ORDER, open.getStringExtra("BussNo"));
        ChatActivity chat = launch(ChatActivity.class, open);
        // Returns only once the input field exists, which the test takes as the order having
        // loaded.
        waitUntil("the nurse order", () -> chat.findViewById(R.id.et_sendmessage) != null);

        StartPath.type(chat, R.id.et_sendmessage, "明天上午九点");
        chat.findViewById(R.id.btn_send).performClick();
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(patient).getLastMessage();
        // Each reply carries the order id and the patient-name and title attributes filled in by
        // the chat screen.
        assertEquals(NURSE_ORDER, sent.getStringAttribute("VisitsId", ""));
        assertEquals("刘洋", sent.getStringAttribute("em_patient_name", ""));
        assertEquals("张伟", sent.getStringAttribute("title", ""));
    }
}
