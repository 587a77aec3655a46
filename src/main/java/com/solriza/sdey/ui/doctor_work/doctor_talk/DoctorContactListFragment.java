/*
 * Doctor-side address book built on EaseContactListFragment. initView adds a header row of
 * shortcuts, the title bar, a loading overlay and the context menu. setUpView loads the contact
 * map from EMHelper, registers two sync listeners and starts a server fetch. On a successful sync,
 * either listener hides the overlay and calls refresh, which re-reads the contacts and the unread
 * doctor invites shown on the badge. Deleting goes through deleteContact, whose reply comes back
 * over EventBus to resultJSON, where the local records, list entry and conversation are removed.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.hyphenate.chat.EMClient;
import com.solriza.sdey.R;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMUser;
import com.solriza.sdey.greendao.entity.InviteMessage;
import com.solriza.sdey.greendao.gen.IMUserDao;
import com.solriza.sdey.greendao.gen.InviteMessageDao;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.ui.EaseContactListFragment;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.JsonUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 通讯录
 */
public class DoctorContactListFragment extends EaseContactListFragment implements View.OnClickListener {

    /**
     * Kept as fields so onDestroy can unregister the same listener instances.
     */
    private ContactSyncListener contactSyncListener;
    private ContactInfoSyncListener contactInfoSyncListener = null;

    private View loadingView;

    /**
     * Created lazily on the first refresh and reused afterwards.
     */
    private InviteMessageDao inviteMessageDao;
    private TextView tvUnread;
    private List<InviteMessage> inviteList;
    /**
     * Created and shown by deleteContact, and dismissed by resultJSON when the reply arrives.
     */
    private ProgressDialog pd;

    @Override
    protected void initView() {
        super.initView();
        // Registering enables both @Subscriber methods below; onDetach undoes it.
        EventBus.getDefault().register(this);


        // add click listener
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_doctor_contact_list_header, null);

        headerView.findViewById(R.id.re_newfriends).setOnClickListener(this);
        headerView.findViewById(R.id.re_chatroom).setOnClickListener(this);
        headerView.findViewById(R.id.re_my_patient).setOnClickListener(this);
        headerView.findViewById(R.id.re_patient_group).setOnClickListener(this);
        headerView.findViewById(R.id.re_dept_contact).setOnClickListener(this);

        tvUnread = headerView.findViewById(R.id.tv_unread);

        listView.addHeaderView(headerView);
        titleBar.setTitle("通讯录");

        titleBar.getRightLayout1().setVisibility(View.GONE);
        titleBar.setRightImageResource(R.mipmap.icon_more);
        titleBar.getRightLayout().setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), NewSearchContactActivity.class);
            startActivity(intent);


        });

        titleBar.setLeftImageResource(R.drawable.ic_chevron_left_black_24dp);
        titleBar.getLeftLayout().setOnClickListener(v -> getActivity().finish());

        (getView().findViewById(R.id.search_bar_view)).setVisibility(View.GONE);
        // The loading overlay stays visible until one of the sync listeners reports back.
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.em_layout_loading_data, null);
        contentContainer.addView(loadingView);

        // Long-pressing a row calls onCreateContextMenu, which picks the user to delete.
        registerForContextMenu(listView);

        getView().findViewById(R.id.status_bar_container).setPadding(0, QYiApplication.STATUS_BAR_HEIGHT, 0, 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "event_ease_new_invite")
    private void easeNewInvite(String msg) {
        refresh();
    }

    @Override
    public void refresh() {
        // When EMHelper returns a Hashtable, it is cloned, so setContactsMap gets a shallow
        // snapshot that later changes to EMHelper's map do not alter.
        Map<String, EaseUser> m = EMHelper.getInstance().getContactList();
        if (m instanceof Hashtable<?, ?>) {
            m = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) m).clone();
        }
        setContactsMap(m);
        super.refresh();

        if (inviteMessageDao == null) {
            inviteMessageDao = GreenDaoManager.getInstance().getNewSession().getInviteMessageDao();
        }

        // Counts invites with IsDoctor "1" and IsRead "0". Three such rows show "3" on the badge,
        // and none hides it.
        inviteList = inviteMessageDao.queryBuilder()
                .where(InviteMessageDao.Properties.IsDoctor.eq("1"), InviteMessageDao.Properties.IsRead.eq("0"))
                .build().list();

        if (inviteList.size() > 0) {
            tvUnread.setVisibility(View.VISIBLE);
            tvUnread.setText(inviteList.size() + "");
        } else {
            tvUnread.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setUpView() {
        Map<String, EaseUser> m = EMHelper.getInstance().getContactList();

        if (m instanceof Hashtable<?, ?>) {
            m = (Map<String, EaseUser>) ((Hashtable<String, EaseUser>) m).clone();
        }

        setContactsMap(m);

        super.setUpView();

        // A tap on the header gives a null item, hence the early return.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            EaseUser user = (EaseUser) listView.getItemAtPosition(position);
            if (user == null) return;

            Intent intent = new Intent(getActivity(), DoctorInfoNoQRActivity.class);
            intent.putExtra("rdid", user.getRDID() == null ? "" : user.getRDID());
            intent.putExtra("empid", user.getEmpid() == null ? "" : user.getEmpid());
            intent.putExtra("cid", user.getCID() != null ? user.getCID() : "");
            // Unlike the department contacts screen, this screen also passes a "from" extra to
            // DoctorInfoNoQRActivity.
            intent.putExtra("from", "send_friend_message");
            intent.putExtra("nick_name", user.getNickname());
            startActivity(intent);
        });

        contactSyncListener = new ContactSyncListener();
        EMHelper.getInstance().addSyncContactListener(contactSyncListener);

        contactInfoSyncListener = new ContactInfoSyncListener();
        EMHelper.getInstance().getUserProfileManager().addSyncContactInfoListener(contactInfoSyncListener);
        // the sync at login ends before this tab opens: sync again for the overlay and the list
        EMHelper.getInstance().asyncFetchContactsFromServer(null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactSyncListener != null) {
            EMHelper.getInstance().removeSyncContactListener(contactSyncListener);
            contactSyncListener = null;
        }

        if (contactInfoSyncListener != null) {
            EMHelper.getInstance().getUserProfileManager().removeSyncContactInfoListener(contactInfoSyncListener);
        }
    }

    @Override
    public void onClick(View v) {
        // GroupsActivity is opened with userType "1" from the chatroom entry and "0" from the
        // patient group entry. InviteMessageActivity always gets "1".
        switch (v.getId()) {
            case R.id.re_newfriends:
                Intent intent = new Intent(getActivity(), InviteMessageActivity.class);
                intent.putExtra("userType", "1");
                startActivity(intent);
                break;
            case R.id.re_chatroom:
                Intent intent1 = new Intent(getActivity(), GroupsActivity.class);
                intent1.putExtra("userType", "1");
                startActivity(intent1);
                break;
            case R.id.re_my_patient:
                startActivity(new Intent(getActivity(), PatientListActivity.class));
                break;
            case R.id.re_patient_group:
                Intent intent2 = new Intent(getActivity(), GroupsActivity.class);
                intent2.putExtra("userType", "0");
                startActivity(intent2);
                break;
            case R.id.re_dept_contact:
                startActivity(new Intent(getActivity(), DeptContactsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu position counts the header, and getItemAtPosition maps it to the right item.
        // Pressing the header yields null, so no menu is inflated. The stored user and username
        // are what the delete path uses.
        toBeProcessUser = (EaseUser) (listView.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position));
        if (toBeProcessUser == null) return;
        toBeProcessUsername = toBeProcessUser.getUsername();
        getActivity().getMenuInflater().inflate(R.menu.em_context_contact_list, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Any exception from deleteContact is reported to Bugly and swallowed; the item still
        // counts as handled.
        if (item.getItemId() == R.id.delete_contact) {
            try {
                deleteContact(toBeProcessUser);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Subscriber(tag = "tag_del_friend")
    private void resultJSON(String json) {
        if (pd.isShowing()) {
            pd.dismiss();
        }

        // A null reply only dismisses the dialog; the contact stays in the list.
        if (json != null) {
            LogUtils.json(json);
            NoDataBean bean = JsonUtils.fromJson(json, NoDataBean.class);
            // On success, the IMUser and InviteMessage matching the removed user's CID are deleted
            // (unique() expects at most one of each). The user is then removed from the list, and
            // the conversation is deleted together with its messages. Any other code shows the
            // server message in a snackbar.
            if (bean.getErrorcode().equals("00000000")) {
                IMUserDao imUserDao = GreenDaoManager.getInstance().getNewSession().getIMUserDao();
                IMUser imUser = imUserDao.queryBuilder()
                        .where(IMUserDao.Properties.CID.eq(tempDeleteUser.getCID()))
                        .build().unique();

                if (imUser != null) {
                    imUserDao.delete(imUser);
                }

                InviteMessageDao inviteDao = GreenDaoManager.getInstance().getNewSession().getInviteMessageDao();
                InviteMessage inviteMessage = inviteDao.queryBuilder()
                        .where(InviteMessageDao.Properties.Cid.eq(tempDeleteUser.getCID()))
                        .build().unique();
                if (inviteMessage != null) {
                    inviteDao.delete(inviteMessage);
                }

                contactList.remove(tempDeleteUser);
                contactListLayout.refresh();
                //删除和某个user会话，如果需要保留聊天记录，传false
                EMClient.getInstance().chatManager().deleteConversation(toBeProcessUsername, true);
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(getActivity(), bean.getMessage());
            }
        }
    }

    private EaseUser tempDeleteUser;

    /**
     * 删除联系人
     *
     * @param user
     */
    public void deleteContact(final EaseUser user) {
        // Saved because the reply arrives later in resultJSON, which needs the user's CID and list
        // entry.
        this.tempDeleteUser = user;

        String st1 = getResources().getString(R.string.deleting);
        getResources().getString(R.string.Delete_failed);
        pd = new ProgressDialog(getActivity());
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();


        // Sends the user's own cid, an empty addPatientCid, and addCid taken from toBeProcessUser,
        // the user chosen through the context menu.
        Map<String, Object> map = new HashMap<>();
        map.put("cid", Utils.getUserInfoBean().getCID());
        map.put("addPatientCid", "");
        map.put("addCid", toBeProcessUser.getCID());

        // The last argument matches the tag that resultJSON subscribes to.
        DataUtils.requestData(getActivity(), "get",
                "https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/DelFriend", map, "tag_del_friend");

    }

    /**
     * Runs its work on the UI thread because it touches views and refreshes the list.
     */
    class ContactSyncListener implements EMHelper.DataSyncListener {
        @Override
        public void onSyncComplete(final boolean success) {
            CLogger.d("同步联系人列表 success:" + success);
            getActivity().runOnUiThread(() -> {
                // On failure, it shows a toast and hides the overlay, and the list keeps its
                // current contents.
                if (success) {
                    loadingView.setVisibility(View.GONE);
                    refresh();
                } else {
                    String s1 = getResources().getString(R.string.get_failed_please_check);
                    Toast.makeText(getActivity(), s1, Toast.LENGTH_LONG).show();
                    loadingView.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Hides the overlay whether or not the sync succeeded, and refreshes the list only on success.
     */
    class ContactInfoSyncListener implements EMHelper.DataSyncListener {
        @Override
        public void onSyncComplete(final boolean success) {
            CLogger.d("同步联系人信息列表 success:" + success);
            getActivity().runOnUiThread(() -> {
                loadingView.setVisibility(View.GONE);
                if (success) {
                    refresh();
                }
            });
        }

    }

}
