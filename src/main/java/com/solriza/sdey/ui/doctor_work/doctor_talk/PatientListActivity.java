/*
 * Shows the doctor's patient group chats in a swipe-to-refresh list and lets the doctor open or
 * delete one. Each resume, and each handler message 0, rebuilds the list from EMHelper's patient
 * map. A swipe or the "refresh_groups_tag" event first asks ParseManager to reload contacts from
 * the server, and the handler turns that callback into a refresh or a failure toast. Deletion runs
 * in two steps: deleteContact sends a request tagged "tag_DEL_GROUP", and EventBus later hands the
 * reply to resultJSON, which removes the local IMPatient and InviteMessage rows and the list
 * entry. Tapping a row opens ChatActivity in group mode, fetching group members first when none
 * are cached.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMPatient;
import com.solriza.sdey.greendao.entity.InviteMessage;
import com.solriza.sdey.greendao.gen.IMPatientDao;
import com.solriza.sdey.greendao.gen.InviteMessageDao;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.ParseManager;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 医生患者列表
 */
@ContentView(R.layout.activity_groups)
public class PatientListActivity extends BaseActivity {

    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    private ImageView mIvRight;
    public static final String TAG = "PatientListActivity";
    @ViewInject(R.id.list)
    private ListView groupListView;
    /**
     * Created once in onCreate and then cleared and refilled in place by initData, so every
     * adapter built over it sees the same list object.
     */
    protected List<IMPatient> patientList;
    @ViewInject(R.id.swipe_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private PatientAdapter patientAdapter;
    private Context mContext = this;
    /**
     * Set by onCreateContextMenu to the long-pressed row; onContextItemSelected and deleteContact
     * read it afterwards.
     */
    protected IMPatient toBeProcessUser;
    protected String toBeProcessUsername;
    private View progressBar;
    /**
     * Receives results from ParseManager callbacks: what 0 rebuilds the list and what 1 shows a
     * failure toast. Every message stops the refresh spinner first, whatever its code. A Handler
     * built without a Looper binds to the creating thread, here the UI thread, so callbacks from
     * other threads can post to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 0:
                    refresh();
                    break;
                case 1:
                    Toast.makeText(PatientListActivity.this, R.string.Failed_to_get_group_chat_information, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Holds the row being deleted across the asynchronous request, because resultJSON receives
     * only the response string.
     */
    private IMPatient tobeDeleteUser;
    /**
     * Shown by deleteContact and dismissed by resultJSON once a reply arrives.
     */
    private ProgressDialog pd;

    private void initTitle(String title) {
        mTvContent.setText(title);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu is registered only on groupListView, so menuInfo is an AdapterContextMenuInfo
        // whose position indexes the list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        toBeProcessUser = (IMPatient) groupListView.getItemAtPosition(info.position);
        toBeProcessUsername = toBeProcessUser.getTitle();
        getMenuInflater().inflate(R.menu.em_context_contact_list, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the delete item is handled here. An exception from deleteContact is printed, and
        // the item still counts as handled.
        if (item.getItemId() == R.id.delete_contact) {
            try {
                // delete contact
                deleteContact(toBeProcessUser);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * 删除群
     */
    public void deleteContact(final IMPatient user) {
        // Stored before the request is sent, so the reply handler knows which row to remove.
        this.tobeDeleteUser = user;
        String st1 = getResources().getString(R.string.deleting);
        String st2 = getResources().getString(R.string.Delete_failed);
        pd = new ProgressDialog(mContext);
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("groupid", toBeProcessUser.getGroupID());
        // The reply is not returned here; DataUtils posts it on EventBus under "tag_DEL_GROUP",
        // which routes it to resultJSON.
        DataUtils.requestData(mContext, "get", "https://api.example/doc/toservice.ashx?from=doc&api=chat/DelGroup", bodyParams, "tag_DEL_GROUP");
    }


    //从环信删除服务器群返回值
    @Subscriber(tag = "tag_DEL_GROUP")
    private void resultJSON(String response) {
        // The dialog is dismissed first, whatever the outcome, including a null response.
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }

        // On a null response nothing else happens: no message is shown and the list stays
        // unchanged.
        if (response != null) {
            LogUtils.json(response);
            Gson gson = new Gson();
            NoDataGsonBean bean = gson.fromJson(response, NoDataGsonBean.class);
            // Only an errorcode equal to "00000000" takes the delete path. Any other code shows
            // the server's message in a snackbar and leaves local data as it was.
            if (bean.getErrorcode().equals("00000000")) {
                IMPatientDao imPatientDao = GreenDaoManager.getInstance().getNewSession().getIMPatientDao();
                // unique() expects at most one stored row for this group id; when none exists, the
                // delete is skipped.
                IMPatient imPatient = imPatientDao.queryBuilder()
                        .where(IMPatientDao.Properties.GroupID.eq(tobeDeleteUser.getGroupID())).build().unique();
                if (imPatient != null) {
                    imPatientDao.delete(imPatient);
                }
                LogUtils.i("afasdfasdasfd======" + GreenDaoManager.getInstance().getNewSession().getIMPatientDao().loadAll().size());
                //删除邀请消息表里的数据
                InviteMessageDao inviteMessageDao = GreenDaoManager.getInstance().getNewSession().getInviteMessageDao();
                // The invite row is matched by the patient's PID rather than the group id.
                InviteMessage inviteMessage = inviteMessageDao.queryBuilder()
                        .where(InviteMessageDao.Properties.Pid.eq(tobeDeleteUser.getPID())).build().unique();
                if (inviteMessage != null) {
                    inviteMessageDao.delete(inviteMessage);
                }
                // remove relies on equals, so the entry goes only if an element matches the held
                // object; notifyDataSetChanged then redraws the rows.
                patientList.remove(tobeDeleteUser);
                patientAdapter.notifyDataSetChanged();
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
            }
        }
    }

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    public static PatientListActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first so the subscriber methods can receive tags; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        instance = this;
        initTitle("我的患者");
        patientList = new ArrayList<>();
        // The list starts empty. The first real fill happens in onResume, which runs after
        // onCreate.
        patientAdapter = new PatientAdapter(this, 1, patientList);
        groupListView.setAdapter(patientAdapter);
        swipeRefreshLayout
                .setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFromServer();
            }
        });
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The stored row is read again by group id to check for cached member JSON, rather
                // than using the adapter item directly.
                IMPatient imPatient = GreenDaoManager.getInstance().getNewSession().getIMPatientDao().queryBuilder()
                        .where(IMPatientDao.Properties.GroupID.eq(patientAdapter.getItem(position).getGroupID())).build().unique();
                if (imPatient.getGroupMemberJson() != null) {
                    Intent intent = new Intent(PatientListActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                    intent.putExtra("userId", patientAdapter.getItem(position).getGroupID());
                    startActivityForResult(intent, 0);
                } else {
                    // Members are not cached yet, so they are fetched first. The chat opens only
                    // if the callback reports true. Errors show a failure toast.
                    ParseManager.getInstance(mContext).getGroupMembers(patientAdapter.getItem(position).getGroupID(), new EMValueCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isGroupMessage) {
                            if (isGroupMessage) {
                                Intent intent = new Intent(PatientListActivity.this, ChatActivity.class);
                                intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                                intent.putExtra("userId", patientAdapter.getItem(position).getGroupID());
                                startActivityForResult(intent, 0);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            handler.sendEmptyMessage(1);
                        }
                    });
                }

            }
        });
        // Enables the long-press menu that onCreateContextMenu fills.
        registerForContextMenu(groupListView);
    }

    /**
     * 获取所有患者群
     */
    private void initData() {
        // Clears the shared list in place and refills it from the map values, so row order follows
        // the map's iteration order.
        Map<String, IMPatient> groups = EMHelper.getInstance().getPatientList();
        if (patientList != null) {
            patientList.clear();
        }
        for (IMPatient group : groups.values()) {
            patientList.add(group);
        }
    }

    @Subscriber(tag = "refresh_groups_tag")
    private void getEventBus(String tag) {
        // The posted string is ignored; any post under this tag triggers a server reload.
        refreshFromServer();
    }

    private void refreshFromServer() {
        ParseManager.getInstance(mContext).getPatientContactInfos(new EMValueCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // A successful reload rebuilds the list through handler message 0, which also
                // stops the spinner.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(int i, String s) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void onResume() {
        // The list is rebuilt before super.onResume runs.
        refresh();
        super.onResume();
    }

    private void refresh() {
        initData();
        // A new adapter is built and set on every refresh, replacing the field, so the click
        // handler's later getItem calls read from the current adapter.
        patientAdapter = new PatientAdapter(this, 1, patientList);
        groupListView.setAdapter(patientAdapter);
        patientAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws each patient as one em_row_group row showing a title and an avatar.
     */
    public class PatientAdapter extends ArrayAdapter<IMPatient> {
        private LayoutInflater inflater;

        public PatientAdapter(Context context, int res, List<IMPatient> patientList) {
            super(context, res, patientList);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With only one view type (getItemViewType returns 0 and getViewTypeCount returns 1),
            // any recycled view has the right layout and is only refilled.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_group, parent, false);
            }
            ImageView avatar = convertView.findViewById(R.id.avatar);
            TextView textView = convertView.findViewById(R.id.name);
            IMPatient room = getItem(position);
            textView.setText(room.getTitle());
            // The avatar URL is the server address with the patient's photo path appended. The
            // placeholder is chosen by Utils from the patient's sex.
            Glide.with(mContext)
                    .load("https://api.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + getItem(position).getPhotoUrl()).placeholder(Utils.getUserDefalutPhotoUrl("0", getItem(position).getSex())).into(avatar);
            return convertView;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

    }

}
