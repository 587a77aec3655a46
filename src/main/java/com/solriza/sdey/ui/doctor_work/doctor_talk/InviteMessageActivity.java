/*
 * Lists the friend-request InviteMessage rows stored in the local GreenDAO database and lets the
 * user accept each one. Opening the screen marks every unread row ("0") as read ("1"). Tapping
 * Accept shows a dialog and branches on the row's doctor and OA flags. Doctor and OA senders go
 * through searchLocal and, if they are not already a local contact, an AddFriend request. Other
 * senders go through searchLocalPatient and, if not local, an AddGroup request that creates a
 * group holding the patient and the current user. Server replies arrive as EventBus posts tagged
 * tag_ADD_FRIEND or tag_ADD_GROUP; their handlers dismiss the dialog, set the row's status and
 * reload the rows.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMPatient;
import com.solriza.sdey.greendao.entity.IMUser;
import com.solriza.sdey.greendao.entity.InviteMessage;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.IMPatientDao;
import com.solriza.sdey.greendao.gen.IMUserDao;
import com.solriza.sdey.greendao.gen.InviteMessageDao;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.ParseManager;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.JsonUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.ListBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 申请与通知
 */
@ContentView(R.layout.activity_invite_message)
public class InviteMessageActivity extends BaseActivity {

    /**
     * The activity itself, used for dialogs, requests, snackbars and Glide from inner classes.
     */
    private Context mContext = this;

    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    private ImageView mIvRight;

    @ViewInject(R.id.mLRecyclerView)
    private LRecyclerView mRecyclerView;
    @ViewInject(R.id.empty_view)
    private View emptyView;

    /**
     * Logged-in user, read once in onCreate; supplies the own cid, the doctor and OA flags, the OA
     * token and the name sent in requests.
     */
    private LoginUser user;
    /**
     * Sender cid of the last AddFriend request, saved when it is sent so resultJSONFriend can find
     * the matching row.
     */
    private String cid;
    /**
     * Patient pid of the last AddGroup request, saved when it is sent so resultJSON can find the
     * matching row.
     */
    private String pid;
    /**
     * DAO from the session opened in init; resultJSONFriend and the read-flag update use it, while
     * the search and group-result paths open new sessions.
     */
    private InviteMessageDao inviteMessageDao;
    /**
     * Rows currently shown. Some paths replace this reference with a fresh query result, others
     * clear and refill it in place.
     */
    private List<InviteMessage> messageList;

    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; the two request-result subscribers only get
        // replies while registered.
        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();
        mTvContent.setText("新的好友");
        mIvBack.setVisibility(View.VISIBLE);

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        mRecyclerView.setEmptyView(emptyView);
        inviteMessageDao = GreenDaoManager.getInstance().getNewSession().getInviteMessageDao();
        // Loads every stored row with no filter or sort clause, so unread and already-handled
        // requests appear together.
        messageList = inviteMessageDao.queryBuilder().build().list();
        mDataAdapter = new DataAdapter(this);
        mDataAdapter.setDataList(messageList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //加载更多
        mRecyclerView.setLoadMoreEnabled(false);
        //禁用头部和底部
        mLRecyclerViewAdapter.removeFooterView();
        mLRecyclerViewAdapter.removeHeaderView();
        //禁用下拉刷新
        mRecyclerView.setPullRefreshEnabled(false);
        // 点击事件
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        // 设置未读消息都为已读
        List<InviteMessage> list = inviteMessageDao.queryBuilder().where(InviteMessageDao.Properties.IsRead.eq("0")).build().list();
        // The rows were already loaded above, so this update does not change the display;
        // onBindViewHolder never reads the read flag.
        for (InviteMessage i : list) {
            i.setIsRead("1");
            inviteMessageDao.update(i);
        }
    }

    /**
     * 查找好友是否存在
     *
     * @param cid cid
     */
    private void searchLocal(String cid, String doctorOROAOption) {
        IMUser friend = GreenDaoManager.getInstance().getNewSession().getIMUserDao().queryBuilder()
                .where(IMUserDao.Properties.CID.eq(cid)).build().unique();
        if (friend != null) {
            InviteMessageDao messageDao = GreenDaoManager.getInstance().getNewSession().getInviteMessageDao();
            InviteMessage messageEntity = messageDao.queryBuilder().where(InviteMessageDao.Properties.Cid.eq(cid)).build().unique();
            messageEntity.setStatusInt(InviteMessage.InviteMesageStatus.BEAGREED.ordinal());
            messageDao.update(messageEntity);

            messageList = messageDao.queryBuilder().build().list();
            mDataAdapter.setDataList(messageList);
            mDataAdapter.notifyDataSetChanged();

            dismissDialog();
        } else {
            addFriendFromServer(cid, doctorOROAOption);
        }
    }

    /**
     * 查找患者是否存在
     * @param pid pid
     */
    private void searchLocalPatient(final String pid, String cid, String patientName, String userId, String userName) {
        IMPatient patient = GreenDaoManager.getInstance().getNewSession().getIMPatientDao().queryBuilder()
                .where(IMPatientDao.Properties.PID.eq(pid)).build().unique();
        if (patient != null) {
            InviteMessageDao messageDao = GreenDaoManager.getInstance().getNewSession().getInviteMessageDao();
            InviteMessage messageEntity = messageDao.queryBuilder().where(InviteMessageDao.Properties.Pid.eq(pid)).build().unique();
            messageEntity.setStatusInt(InviteMessage.InviteMesageStatus.BEAGREED.ordinal());
            messageDao.update(messageEntity);
            messageList.clear();
            messageList.addAll(messageDao.queryBuilder().build().list());
            mDataAdapter.setDataList(messageList);
            mDataAdapter.notifyDataSetChanged();

            dismissDialog();
        } else {
            addPatientFriendFromServer(pid, cid, patientName,userId,userName);
        }
    }

    /**
     * 如果本地没有 从服务器查找
     *
     * @param pid pid
     */
    private void addPatientFriendFromServer(String pid, String cid, String patientName, String userId, String userName) {
        this.pid = pid;
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            object.put("GroupName", "");
            object.put("GroupDes", "");
            object.put("GroupType", "3");
            JSONObject json1 = new JSONObject();
            json1.put("pid", pid);
            json1.put("PatientCID", cid);
            json1.put("MemberPower", "0");
            json1.put("Name", patientName);
            array.put(json1);
            JSONObject json2 = new JSONObject();
            json2.put("CID", userId);
            json2.put("MemberPower", "2");
            json2.put("Name", userName);
            array.put(json2);
            object.put("GroupMembers", array);
            LogUtils.json(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("groupInfo", object);
        DataUtils.requestData(mContext, "post_json", "https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/AddGroup", map, "tag_ADD_GROUP");
    }

    @Subscriber(tag = "tag_ADD_GROUP")
    private void resultJSON(String json) {
        // Dismissed first, so the dialog closes on every reply, including a null one, which does
        // nothing else.
        dismissDialog();
        if (json != null) {
            NoDataBean bean = new Gson().fromJson(json, NoDataBean.class);
            // On the matching error code the row for the saved pid becomes BEAGREED and the list
            // is refilled; any other code shows the server's message in a snackbar.
            if (bean.getErrorcode().equals("00000000")) {
                InviteMessageDao messageDao = GreenDaoManager.getInstance().getNewSession().getInviteMessageDao();
                InviteMessage messageEntity = messageDao.queryBuilder().where(InviteMessageDao.Properties.Pid.eq(pid)).build().unique();

                messageEntity.setStatusInt(InviteMessage.InviteMesageStatus.BEAGREED.ordinal());
                messageDao.update(messageEntity);
                messageList.clear();
                messageList.addAll(messageDao.queryBuilder().build().list());
                mDataAdapter.setDataList(messageList);

                // 获取患者到本地
                EMHelper.getInstance().asyncFetchPatientFromServer(null);
                EMHelper.getInstance().asyncFetchGroupsFromServer(new EMValueCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // The screen closes only when the group fetch reports true; false shows a
                        // snackbar, and onError does nothing.
                        if (aBoolean) {
                            finish();
                        } else {
                            SnackBarUtils.getInstance().showShortSnackBar(mContext, "刷新通讯录失败");
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
                // Posted at once, before either fetch above has finished.
                EventBus.getDefault().post("", "refresh_groups_tag");
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
            }
        }
    }

    /**
     * 如果本地没有 从服务器查找
     *
     * @param cid cid
     */
    private void addFriendFromServer(String cid, String type) {
        this.cid = cid;
        Map<String, Object> map = new HashMap<>();
        map.put("cid", user.getCid());
        map.put("addPid", "");
        if (type.equals("isDoc")) {
            map.put("addfromsystem", "1");
        } else {
            map.put("addfromsystem", "2");
        }
        if (user.getIs_doctor().equals("1")) {
            map.put("fromsystem", "1");
        } else {
            map.put("fromsystem", "2");
        }
        map.put("addCid", cid);
        map.put("chatFriendStatus", "0");
        DataUtils.requestData(mContext, "get", "https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/AddFriend", map, "tag_ADD_FRIEND");

    }

    @Subscriber(tag = "tag_ADD_FRIEND")
    private void resultJSONFriend(String json) {
        // Closes the dialog for every reply; a null reply changes nothing else.
        dismissDialog();
        if (json != null) {
            LogUtils.json(json);
            final NoDataGsonBean bean = JsonUtils.fromJson(json, NoDataGsonBean.class);
            if (bean.getErrorcode().equals("00000000")) {
                // Marks the row AGREED here, while the already-a-contact path in searchLocal uses
                // BEAGREED. A missing row is skipped, but the list is still requeried.
                InviteMessage messageEntity = inviteMessageDao.queryBuilder().where(InviteMessageDao.Properties.Cid.eq(cid)).build().unique();
                if (messageEntity != null) {
                    messageEntity.setStatusInt(InviteMessage.InviteMesageStatus.AGREED.ordinal());
                    inviteMessageDao.update(messageEntity);
                }

                messageList = inviteMessageDao.queryBuilder().build().list();
                mDataAdapter.setDataList(messageList);

                // 获取联系人到本地
                String oaToken = "";
                // The OA access token is passed only for OA users; everyone else sends an empty
                // token. The contact refresh has no callback.
                if (user.getIs_oa().equals("1")) {
                    oaToken = user.getOa_access_token();
                }
                ParseManager.getInstance(mContext).getContactInfos(oaToken, null);
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
            }
        }
    }

    /**
     * xUtils binds the back arrow's click through this annotation; onCreate only makes the arrow
     * visible.
     */
    @Event(value = {R.id.mIvBack}, type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    /**
     * Adapter over InviteMessage rows; LRecyclerViewAdapter wraps it, and mDataList comes from
     * setDataList in the activity.
     */
    private class DataAdapter extends ListBaseAdapter<InviteMessage> {
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_invite_message, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // Fills the ViewHolder's @ViewInject fields from the inflated item; without this call
            // they would be null in onBindViewHolder.
            x.view().inject(viewHolder, view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            String url = "https://test.clinic.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/";
            // The placeholder type is "1" when the row's OA or doctor flag is "1", and "0"
            // otherwise; combined with the sex, it picks the default avatar shown until the photo,
            // the base URL plus the row's photo path, loads.
            String photoType = "0";
            if (mDataList.get(position).getIsOA().equals("1") || mDataList.get(position).getIsDoctor().equals("1")) {
                photoType = "1";
            }
            Glide.with(mContext).load(url + mDataList.get(position).getPhotoUrl())
                    .placeholder(Utils.getUserDefalutPhotoUrl(photoType, mDataList.get(position).getSex())).into(viewHolder.mImgHeader);
            viewHolder.mTvName.setText(mDataList.get(position).getUserName());
            viewHolder.mTvReason.setText("请求添加您为好友");
            // AGREED, BEAGREED and BEAPPLYED rows show a disabled black "added" label; any other
            // status shows the enabled white "accept" button.
            if (mDataList.get(position).getStatusInt() == InviteMessage.InviteMesageStatus.AGREED.ordinal() || mDataList.get(position).getStatusInt() == InviteMessage.InviteMesageStatus.BEAGREED.ordinal() || mDataList.get(position).getStatusInt() == InviteMessage.InviteMesageStatus.BEAPPLYED.ordinal()) {
                viewHolder.mTvBtnAccept.setTextColor(getResources().getColor(R.color.color_black));
                viewHolder.mTvBtnAccept.setEnabled(false);
                viewHolder.mTvBtnAccept.setText("已添加");
            } else {
                viewHolder.mTvBtnAccept.setTextColor(getResources().getColor(R.color.white));
                viewHolder.mTvBtnAccept.setEnabled(true);
                viewHolder.mTvBtnAccept.setText("接受");
            }
            // Hides the divider on the last row only: with three rows, position 2 has none.
            viewHolder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            viewHolder.mTvBtnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog shown here is dismissed either by the local-hit branch of a
                    // search or by the server-result subscriber.
                    showDialog(mContext);
                    // The doctor flag is checked first, so a row flagged both doctor and OA takes
                    // the "isDoc" path; rows with neither flag go to the patient-group path, using
                    // the current user's cid and name.
                    if (!mDataList.get(position).getIsDoctor().equals("1")) {
                        if (mDataList.get(position).getIsOA().equals("1")) {
                            searchLocal(mDataList.get(position).getCid(), "isOA");
                        } else {
                            searchLocalPatient(mDataList.get(position).getPid(), mDataList.get(position).getCid(), mDataList.get(position).getUserName(),user.getCid(),user.getUser_name());
                        }

                    } else {
                        searchLocal(mDataList.get(position).getCid(), "isDoc");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts only the data rows; the wrapping LRecyclerViewAdapter handles header and
            // footer positions.
            return mDataList.size();
        }

        /**
         * The fields are filled by x.view().inject in onCreateViewHolder, not by the constructor.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.mImgHeader)
            private ImageView mImgHeader;
            @ViewInject(R.id.mTvName)
            private TextView mTvName;
            @ViewInject(R.id.mTvReason)
            private TextView mTvReason;
            @ViewInject(R.id.mTvBtnAccept)
            private TextView mTvBtnAccept;
            @ViewInject(R.id.divider)
            private View divider;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
