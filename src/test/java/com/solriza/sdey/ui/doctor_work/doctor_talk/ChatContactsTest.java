/*
 * Robolectric tests for the contacts and groups reached from the main screen's message tab. Each
 * test logs a doctor in, walks the screens by tapping views and launching the activity each tap
 * started, and checks what is shown as well as the stub server's tables or the local GreenDao
 * store. Other doctors act through EMClient.runAs under their IM name, which is their CID with
 * hyphens removed plus "_doc", as invitedBy builds it. talkTab, conversations and doctorGroups
 * give tests their starting screens, and members reads a chat group's server rows. setUp resets
 * StartPath before each test.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import android.app.AlertDialog;

import com.google.gson.JsonObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.SearchResultBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.InviteMessage;
import com.solriza.sdey.greendao.gen.IMUserDao;
import com.solriza.sdey.greendao.gen.InviteMessageDao;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.widget.EaseContactList;
import com.solriza.sdey.stubserver.StubServer;
import com.solriza.sdey.ui.common.StartPath;
import com.solriza.sdey.ui.common.TabMainActivity;
import com.solriza.sdey.weight.ListBaseAdapter;
import com.solriza.sdey.weight.MultiStateView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.solriza.sdey.ui.common.StartPath.click;
import static com.solriza.sdey.ui.common.StartPath.doctor;
import static com.solriza.sdey.ui.common.StartPath.launch;
import static com.solriza.sdey.ui.common.StartPath.nextStarted;
import static com.solriza.sdey.ui.common.StartPath.type;
import static com.solriza.sdey.ui.common.StartPath.waitToast;
import static com.solriza.sdey.ui.common.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts and groups from the 消息 tab: sync at login, the contacts tab, search, groups. */
@RunWith(RobolectricTestRunner.class)
public class ChatContactsTest {
    /**
     * The second seeded doctor's CID. The group test turns it into an IM name by removing hyphens
     * and appending "_doc".
     */
    private static final String LINA = "c0000000-0000-4000-8000-000000000002";
    /**
     * A seeded doctor group that the rename-and-dissolve test opens, renames and then deletes on
     * the server.
     */
    private static final String GROUP = "g0000000000040008000000000000001";

    @Before
    public void setUp() throws Exception {
        // Resets StartPath's shared state before each test, since the assertions count rows and
        // read first rows in the stores.
        StartPath.reset();
    }

    static DoctorTalkFragment talkTab(TabMainActivity main) {
        // Taps the tab at index 2, the message tab, and returns its fragment. Callers use its view
        // and its child fragment manager.
        return (DoctorTalkFragment) StartPath.tapTab(main, 2, TabMainActivity.TAB_MESSAGE);
    }

    @Test
    public void friendsSyncedAtLoginShowInTheContactsTabAndSearchFindsColleagues() {
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        DoctorTalkFragment talk = talkTab(main);
        talk.getView().findViewById(R.id.mTvPhoneBook).performClick();
        waitUntil("the contacts tab", () -> main.findViewById(R.id.contact_list) != null);
        IMUserDao users = GreenDaoManager.getInstance().getNewSession().getIMUserDao();
        // Login syncs friends into the local IMUser table. Waiting for the second doctor's row
        // ensures the sync has landed before the list is read.
        waitUntil("friends synced", () -> users.queryBuilder().where(IMUserDao.Properties.CID.eq(LINA)).count() == 1);
        ListView list = ((EaseContactList) main.findViewById(R.id.contact_list)).getListView();
        // The list holds three items, and the two friends checked sit at positions 1 and 2.
        waitUntil("the contacts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("李娜", ((EaseUser) list.getItemAtPosition(1)).getNickname());
        assertEquals("王芳", ((EaseUser) list.getItemAtPosition(2)).getNickname());
        ViewGroup content = main.findViewById(R.id.content_container);
        // The content container's last child is treated as a loading overlay, and the item tap
        // below waits until it is gone.
        waitUntil("the loading overlay to go", () -> content.getChildAt(content.getChildCount() - 1).getVisibility() == View.GONE);
        // Position 2 is the second friend, whose profile screen should open.
        list.performItemClick(null, 2, 2);
        DoctorInfoNoQRActivity wang = launch(DoctorInfoNoQRActivity.class, nextStarted(DoctorInfoNoQRActivity.class));
        TextView name = wang.findViewById(R.id.mTvName);
        waitUntil("王芳's profile", () -> "王芳".equals(name.getText().toString()));
        assertEquals("全科", ((TextView) wang.findViewById(R.id.mTvRoom)).getText().toString());

        talk.getView().findViewById(R.id.mIvRight).performClick();
        AddContactActivity search = launch(AddContactActivity.class, nextStarted(AddContactActivity.class));
        // Searching before anything is typed only shows the empty-input toast.
        click(search, R.id.mIvRight);
        waitToast("搜索内容不能为空");
        type(search, R.id.mEtUserName, "李");
        click(search, R.id.mIvRight);
        LRecyclerView found = search.findViewById(R.id.mRecyclerView);
        // The LRecyclerView wraps the list's adapter, so the results are read from the inner
        // adapter's data list.
        ListBaseAdapter<SearchResultBean> rows = (ListBaseAdapter<SearchResultBean>) ((LRecyclerViewAdapter) found.getAdapter()).getInnerAdapter();
        waitUntil("the search result", () -> rows.getDataList().size() == 1);
        assertEquals("李娜", rows.getDataList().get(0).getName());

        // The contacts page's title-bar button opens the department browser with no department;
        // its OA requests need an OA account (李娜), so 张伟 hands over.
        DoctorTalkFragment oaTalk = talkTab(StartPath.logoutAndLogin(doctor(1)));
        StartPath.tap(oaTalk.getView().findViewById(R.id.mTvPhoneBook));
        FragmentManager pages = oaTalk.getChildFragmentManager();
        // The contacts page is the child fragment tagged "1". Both it and its view must exist
        // before its title button can be tapped.
        waitUntil("the contacts page", () -> pages.findFragmentByTag("1") != null && pages.findFragmentByTag("1").getView() != null);
        pages.findFragmentByTag("1").getView().findViewById(R.id.right_layout).performClick();
        NewSearchContactActivity depts = launch(NewSearchContactActivity.class, nextStarted(NewSearchContactActivity.class));
        ListView staff = depts.findViewById(R.id.listView);
        waitUntil("the root department's staff", () -> staff.getCount() > 0
                && ((MultiStateView) depts.findViewById(R.id.multi_state_view)).getViewState() == MultiStateView.VIEW_STATE_CONTENT);
        // After the content state shows, the test waits one more second of wall-clock time so that
        // any reply still arriving can change the list before it is read.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil("any later reply", () -> System.currentTimeMillis() > settled);
        // The path label names the department the browser starts at.
        assertEquals("心内科", ((TextView) depts.findViewById(R.id.tv_path)).getText().toString());
        List<String> shown = new ArrayList<>();
        // Each row view is built from the adapter and its name text read, so no layout is needed.
        for (int i = 0; i < staff.getCount(); i++) {
            shown.add(((TextView) staff.getAdapter().getView(i, null, staff).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals("[张伟]", shown.toString()); // 心内科 has no sub-department; 赵磊 there is a patient
    }

    /** Another doctor invites the logged-in one, with the reason doctor_talk/DoctorInfoActivity.addFriend sends. */
    private static void invitedBy(String cid, String name) throws Exception {
        String me = EMClient.getInstance().getCurrentUser();
        // The reason is a JSON string carrying the inviter's CID, sex, doctor flag, approval state
        // and name. The invitation screen shows that name.
        String reason = new JSONObject().put("applyID", cid).put("cid", cid).put("sex", "1").put("isDoctor", "1")
                .put("pid", "").put("rdid", "").put("isApproved", "0").put("userName", name).toString();
        // Sent under the inviter's IM name, so the invitation reaches the logged-in doctor.
        EMClient.runAs(cid.replace("-", "") + "_doc", () -> EMClient.getInstance().contactManager().addContact(me, reason));
    }

    /**
     * Clicks the accept button of every child row whose name text equals name. Rows without a name
     * view are skipped, and nothing happens if no row matches. Only laid-out rows are children, so
     * callers lay the list out first.
     */
    private static void accept(ViewGroup rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.mTvName);
            if (shown != null && name.equals(shown.getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.mTvBtnAccept).performClick();
            }
        }
    }

    @Test
    public void anAcceptedFriendInvitationMakesTheColleagueAFriendAndAnUnknownOneIsRefused() throws Exception {
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        String sunhao = "c0000000-0000-4000-8000-000000000005";
        // An inviter whose CID is not among the seeded doctors. Accepting it is expected to show
        // the user-does-not-exist toast.
        invitedBy("c0000000-0000-4000-8000-000000000099", "无此人");
        invitedBy(sunhao, "孙浩");
        talkTab(main).getView().findViewById(R.id.mTvPhoneBook).performClick();
        waitUntil("the contacts tab", () -> main.findViewById(R.id.re_newfriends) != null);
        main.findViewById(R.id.re_newfriends).performClick();
        // Built through Robolectric's controller instead of launch, so the test holds the
        // controller and can destroy the screen at the end.
        ActivityController<InviteMessageActivity> screen = Robolectric.buildActivity(InviteMessageActivity.class, nextStarted(InviteMessageActivity.class)).setup();
        ViewGroup rows = screen.get().findViewById(R.id.mLRecyclerView);
        StartPath.layOut(rows);
        accept(rows, "无此人");
        waitToast("该用户不存在");
        accept(rows, "孙浩");

        IMUserDao users = GreenDaoManager.getInstance().getNewSession().getIMUserDao();
        // Accepting adds the friend to the local user table, marks the stored invitation AGREED,
        // and adds a server chatFriends row from the inviter to the logged-in doctor.
        waitUntil("the new friend synced", () -> users.queryBuilder().where(IMUserDao.Properties.CID.eq(sunhao)).count() == 1);
        InviteMessageDao dao = GreenDaoManager.getInstance().getNewSession().getInviteMessageDao();
        assertEquals(InviteMessage.InviteMesageStatus.AGREED.ordinal(), dao.queryBuilder().where(InviteMessageDao.Properties.Cid.eq(sunhao)).unique().getStatusInt());
        boolean stored = false;
        for (JsonObject f : StubServer.store().table("chatFriends")) {
            // ORed over every row, so one matching row is enough.
            stored |= f.get("CID").getAsString().equals(sunhao) && f.get("FriendCID").getAsString().equals(doctor(0).get("CID").getAsString());
        }
        assertTrue(stored);
        screen.pause().stop().destroy(); // it hears every later "tag_ADD_GROUP" reply while it lives
    }

    /** The 消息 tab's conversation list. */
    static View conversations(TabMainActivity main) {
        // The conversation list is the message tab's child fragment in fragment_container.
        return talkTab(main).getChildFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /** The doctor groups from the contacts tab, once the list holds rows (the new-group row first). */
    private static GroupsActivity doctorGroups(TabMainActivity main, int rows) {
        // talkTab is called only to switch to the message tab; its result is not used.
        talkTab(main);
        click(main, R.id.mTvPhoneBook);
        waitUntil("the contacts tab", () -> main.findViewById(R.id.re_chatroom) != null);
        main.findViewById(R.id.re_chatroom).performClick();
        GroupsActivity groups = launch(GroupsActivity.class, nextStarted(GroupsActivity.class));
        ListView list = groups.findViewById(R.id.list);
        // rows counts the new-group row as well as the groups, so 2 means one group and 3 means
        // two.
        waitUntil("the groups", () -> list.getAdapter().getCount() == rows);
        return groups;
    }

    private static List<JsonObject> members(String groupId) {
        // Returns the chatGroupMembers rows of the group in table order, since the tests check
        // member order and fields.
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : StubServer.store().table("chatGroupMembers")) {
            if (m.get("GroupID").getAsString().equals(groupId)) {
                out.add(m);
            }
        }
        return out;
    }

    @Test
    public void aGroupStartedFromTheMessageTabReachesThePickedColleagueUnderItsName() throws Exception {
        TabMainActivity main = StartPath.loginToMain(doctor(0));
        conversations(main).findViewById(R.id.right_layout).performClick();
        // The new-group entry of the popup that the conversation list's title button opened.
        shadowOf(StartPath.app()).getLatestPopupWindow().getContentView().findViewById(R.id.mTvNewGroup).performClick();
        NewGroupActivity create = launch(NewGroupActivity.class, nextStarted(NewGroupActivity.class));
        click(create, R.id.mTvNewGroup);
        // Submitting with no group name shows a dialog instead of moving on to the member picker.
        assertTrue(StartPath.latestDialog().isShowing());
        type(create, R.id.edit_group_name, "高血压随访");
        click(create, R.id.mTvNewGroup);
        // The pick intent is kept so the picker's result can later be delivered to the create
        // screen as the answer to it.
        Intent pickIntent = nextStarted(GroupPickContactsActivity.class);
        GroupPickContactsActivity pick = launch(GroupPickContactsActivity.class, pickIntent);
        ListView contacts = pick.findViewById(R.id.list);
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        click(pick, R.id.mTvSubmit);
        // With only row 0 clicked, submitting still reports that no member is chosen. Row 1 then
        // picks a colleague.
        waitToast("请选择群成员");
        contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1);
        click(pick, R.id.mTvSubmit);
        // Delivers the picker's result intent to the create screen by hand, which lets it finish
        // making the group.
        shadowOf(create).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        waitUntil("the group made", create::isFinishing);
        JsonObject made = StubServer.store().find("chatGroups", "GroupName", "高血压随访");
        List<JsonObject> in = members(made.get("GroupID").getAsString());
        // The new group has three server members: the picked colleague first, and the third row
        // with MemberPower "2".
        assertEquals(3, in.size());
        assertEquals(LINA, in.get(0).get("CID").getAsString());
        assertEquals("2", in.get(2).get("MemberPower").getAsString());

        ListView groups = doctorGroups(main, 3).findViewById(R.id.list);
        // Scans from row 1, comparing getItem(row - 1) with the new name. The matching row is then
        // used as the click position.
        int row = 1;
        while (!"高血压随访".equals(((IMGroup) groups.getAdapter().getItem(row - 1)).getGroupName())) {
            row++;
        }
        groups.performItemClick(null, row, row);
        ChatActivity chat = launch(ChatActivity.class, nextStarted(ChatActivity.class));
        waitUntil("the chat", () -> chat.findViewById(R.id.et_sendmessage) != null);
        assertEquals("高血压随访", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        StartPath.type(chat, R.id.et_sendmessage, "周五随访名单已更新");
        chat.findViewById(R.id.btn_send).performClick();
        String group = made.get("GroupID").getAsString();
        // Read as the second doctor, the group conversation's last message is the text just sent,
        // which shows it reached the picked colleague.
        EMClient.runAs(LINA.replace("-", "") + "_doc", () -> assertEquals("周五随访名单已更新",
                ((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation(group).getLastMessage().getBody()).getMessage()));
    }

    @Test
    public void theGroupChatTitleLeadsToRenamingAndDissolvingTheGroup() {
        // Two rows are expected: the new-group row and the seeded group at position 1.
        GroupsActivity groups = doctorGroups(StartPath.loginToMain(doctor(0)), 2);
        ListView list = groups.findViewById(R.id.list);
        list.performItemClick(null, 1, 1);
        ChatActivity chat = launch(ChatActivity.class, nextStarted(ChatActivity.class));
        chat.findViewById(R.id.right_layout).performClick();
        GroupManagerActivity manager = launch(GroupManagerActivity.class, nextStarted(GroupManagerActivity.class));
        assertEquals("心内科病例讨论", ((TextView) manager.findViewById(R.id.mTvGroupName)).getText().toString());

        click(manager, R.id.llGroupName);
        Intent editIntent = nextStarted(EditGroupNameActivity.class);
        EditGroupNameActivity edit = launch(EditGroupNameActivity.class, editIntent);
        // A name made of a single space counts as empty, so the toast shows and nothing is saved.
        type(edit, R.id.mEtGroupName, " ");
        click(edit, R.id.mTvSubmit);
        waitToast("群名称不能为空");
        type(edit, R.id.mEtGroupName, "心内科疑难病例");
        click(edit, R.id.mTvSubmit);
        waitUntil("the rename", edit::isFinishing);
        // Delivers the edit screen's result to the manager for editIntent, after which the manager
        // shows the new name.
        StartPath.answer(manager, editIntent, edit);
        assertEquals("心内科疑难病例", ((TextView) manager.findViewById(R.id.mTvGroupName)).getText().toString());
        assertEquals("心内科疑难病例", StubServer.store().find("chatGroups", "GroupID", GROUP).get("GroupName").getAsString());

        click(manager, R.id.mTvLogoutGroup);
        ((AlertDialog) StartPath.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the group dissolved", manager::isFinishing);
        // Dissolving removes the group's row and all of its member rows from the server.
        assertNull(StubServer.store().find("chatGroups", "GroupID", GROUP));
        assertTrue(members(GROUP).isEmpty());
    }
}
