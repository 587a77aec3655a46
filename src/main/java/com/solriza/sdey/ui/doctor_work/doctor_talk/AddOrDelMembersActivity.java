/*
 * Lets the user pick people from a checklist and submit them to add group members, remove them, or
 * change their power. onCreate reads the intent extras. type_data chooses which list is built,
 * from the local group-member table, the chat contact list or stored patients, while type chooses
 * the endpoint and power value that tv_ok submits. The chosen list is kept in userMember and shown
 * through DataAdapter, whose selected positions index back into userMember when managerMembers
 * builds the request. The reply arrives on the EventBus tag that resultJSON subscribes to, which
 * on success broadcasts a refresh and closes the screen.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroupMembers;
import com.solriza.sdey.greendao.entity.IMPatient;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.IMGroupMembersDao;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.ListBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 群成员管理
 */

@ContentView(R.layout.activity_add_or_del_members)
public class AddOrDelMembersActivity extends BaseActivity {
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;

    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.tv_ok)
    private TextView tvOk;
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;
    private Context mContext = this;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private DataAdapter mDataAdapter = null;
    /**
     * Action run by the confirm button, read from the "type" extra; values 1 to 4 send a request,
     * and 0 or any other value makes the button do nothing.
     */
    private int type;

    /**
     * Chooses which candidate list onCreate builds (1 to 4); any other value leaves the list
     * empty.
     */
    private int type_data;
    private LoginUser user;
    private String title;
    private String groupID;
    private List<EaseUser> userList;
    /**
     * The list on screen; adapter selection positions are used as indices into it, so its order
     * must match the rows shown. The getters below also clear and refill this field as a working
     * buffer before onCreate assigns their result.
     */
    private List<EaseUser> userMember;
    /**
     * Stays -1 unless the intent carries a "groupType" extra; 0 switches case 1 and case 3 of both
     * switches onto their other branch.
     */
    private int groupType=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so resultJSON receives request replies
        // only while this activity is alive.
        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();
        title = getIntent().getStringExtra("title");
        groupID = getIntent().getStringExtra("group_id");
        type = getIntent().getIntExtra("type", 0);
        type_data = getIntent().getIntExtra("type_data", 0);
        if(getIntent().hasExtra("groupType")) {
            groupType=getIntent().getIntExtra("groupType", -1);
        }
        // Starts empty so the getters have a list to clear; if type_data matches no case it stays
        // empty and no rows are shown.
        userMember=new ArrayList<>();
        //初始化标题
        initTitle(title);
        // A title containing the word for "add" labels the button as confirm-add, and any other
        // title as confirm-delete; the label does not change which request is sent, which depends
        // only on type.
        tvOk.setText(title.contains("添加") ? "确认添加" : "确认删除");
        mDataAdapter = new DataAdapter(this);
        // Example: with type_data 2 and the user's own stored power 2, every member except power
        // "2" entries is listed; with any other power, only members whose power is neither "1" nor
        // "2" are listed.
        switch (type_data) {
            case 1:
                // Group type 0 offers stored patients not yet in the group; other group types
                // offer chat contacts whose doctor key is not a member.
                if(groupType==0) {
                    userMember = getOutGroupsPatient();
                }else{
                    userMember = getOutGroupsMember();
                }
                break;
            case 2:
                int minePower = getMinePower();
                if (minePower == 2) {
                    userMember = getAllMembersExcept();
                } else {
                    userMember = getMembersExceptManager();
                    }
                break;
            case 3:
                if(groupType==0){
                    userMember = getOutGroupsMember();
                }else{
                userMember = getMembersExceptManager();
                }
                break;
            case 4:
                userMember = getAllManager();
                break;
        }
        mDataAdapter.setDataList(userMember);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are both off because the whole list is built once in
        // onCreate from local data.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        // A tap only toggles that row's selection; nothing is sent until tv_ok is tapped.
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mDataAdapter.switchSelectedState(position);
            }
        });
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the header text and wires the back and confirm buttons; the confirm handler reads type
     * and groupType when tapped, not when wired.
     */
    private void initTitle(String title) {
        mTvContent.setText(title);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 removes members (group type 0) or sets power "0". Type 2 removes members.
                // Type 3 adds members with power "1" (group type 0) or sets power "1". Type 4 adds
                // members with power "0".
                switch (type) {
                    case 1:
                        if(groupType==0){
                            managerMembers("https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/DelGroupMembers", "");
                        }else{
                            managerMembers("https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/SetPowerGroupMembers", "0");
                        }
                        break;
                    case 2:
                        managerMembers("https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/DelGroupMembers", "");
                        break;
                    case 3:
                        if(groupType==0){
                            managerMembers("https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/AddGroupMembers","1");
                        }else {
                            managerMembers("https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/SetPowerGroupMembers", "1");
                        }
                        break;
                    case 4:
                        managerMembers("https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/AddGroupMembers", "0");
                        break;
                }
            }
        });
    }

    /**
     * Receives the reply posted under the tag that managerMembers passes to DataUtils.requestData.
     * A null reply shows an "operation failed" snackbar. A non-null reply is parsed, and only
     * errorcode "00000000" triggers the refresh event and closes the screen; any other code just
     * hides the progress dialog and leaves the screen open.
     */
    @Subscriber(tag = "tag_addordel_members_result")
    private void resultJSON(String json) {
        dismissDialog();
        if (json != null) {
            LogUtils.json(json);
            NoDataGsonBean noDataGsonBean = new Gson().fromJson(json, NoDataGsonBean.class);
            if (noDataGsonBean.getErrorcode().equals("00000000")) {
                // Posts an empty payload under "refresh_group_members" so subscribers to that tag
                // can reload their member lists.
                EventBus.getDefault().post("", "refresh_group_members");
                finish();
            }
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "操作失败");
        }
    }

    /**
     * Builds the JSON body from the current selection and sends it as a post_json request; the
     * progress dialog shown here is dismissed in resultJSON.
     */
    private void managerMembers(String url, String memberPower) {
        /**
         * 群成员管理,包括增加群管理员、增加群成员、删除群管理员、减少群成员
         * 根据群id和选中项，提交群成员及其权限
         */
        try {
            showDialog(mContext);
            Map<String, Object> params = new HashMap<>();
            JSONArray array=new JSONArray();
            // Selected positions come back in ascending order, so taps on rows 3 then 1 give [1,
            // 3] and Members follows list order. An empty selection still sends a request, with an
            // empty Members array.
            for (int j = 0; j < mDataAdapter.getSelectedItems().size(); j++) {
                JSONObject object=new JSONObject();
                // A non-empty CID marks a doctor entry, sent with an empty PatientCID; otherwise
                // the entry is treated as a patient and only PatientCID is filled.
                if(userMember.get(mDataAdapter.getSelectedItems().get(j)).getCID()!=null&&
                        !userMember.get(mDataAdapter.getSelectedItems().get(j)).getCID().equals("")){
                    object.put("PatientCID", "");
                    object.put("CID", userMember.get(mDataAdapter.getSelectedItems().get(j)).getCID());
                }else{
                    object.put("PatientCID", userMember.get(mDataAdapter.getSelectedItems().get(j)).getPatientCID());
                    object.put("CID", "");
                }
                array.put(object);
            }

            JSONObject paramsBody=new JSONObject();
            paramsBody.put("GroupID", groupID);
            paramsBody.put("MemberPower", memberPower);
            paramsBody.put("Members", array);
            // The whole body goes into params as one value under an empty-string key rather than
            // as separate fields.
            params.put("", paramsBody);
            DataUtils.requestData(mContext, "post_json", url, params, "tag_addordel_members_result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders EaseUser rows with avatar, name and checkbox and keeps a multi-selection keyed by
     * row position; only positions set to true are stored, so the array's size is the selection
     * count.
     */
    private class DataAdapter extends ListBaseAdapter<EaseUser> {
        private LayoutInflater mLayoutInflater;
        private SparseBooleanArray selectedItems;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            selectedItems = new SparseBooleanArray();
        }

        public boolean isSelected(int position) {
            return getSelectedItems().contains(position);
        }

        /**
         * Deletes the key instead of storing false, so every stored key means selected, then
         * redraws just that row.
         */
        public void switchSelectedState(int position) {
            if (selectedItems.get(position, false)) {
                selectedItems.delete(position);
            } else {
                selectedItems.put(position, true);
            }
            notifyItemChanged(position);
        }

        /**
         * Takes the snapshot of positions before clearing, so the rows that were checked can still
         * be redrawn unchecked.
         */
        public void clearSelectedState() {
            List<Integer> selectedItemPositions = getSelectedItems();
            this.selectedItems.clear();
            for (int i : selectedItemPositions) {
                notifyItemChanged(i);
            }
        }

        /**
         * Clears first, then marks every row from 0 to getItemCount() - 1 and redraws each.
         */
        public void selectAllItems() {
            clearSelectedState();
            for (int i = 0; i < getItemCount(); i++) {
                selectedItems.put(i, true);
                notifyItemChanged(i);
            }
        }

        public int getSelectedItemCount() {
            return selectedItems.size();
        }

        /**
         * SparseBooleanArray keeps its keys sorted, so the list is in ascending position order; a
         * new list is built on every call.
         */
        public List<Integer> getSelectedItems() {
            List<Integer> items = new ArrayList<>(selectedItems.size());
            for (int i = 0; i < selectedItems.size(); i++) {
                items.add(selectedItems.keyAt(i));
            }
            return items;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_checkbox_select, parent, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The avatar comes from a server image path built from getPhotoUrl, with a placeholder
            // chosen by person type and sex. DiskCacheStrategy.ALL caches both the source and the
            // resized image.
            EaseUser contact = mDataList.get(position);
            //加载头像
            Glide.with(mContext).load("https://test.clinic.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + contact.getPhotoUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(Utils.getUserDefalutPhotoUrl(mDataList.get(position).getPersonType(), mDataList.get(position).getSex()))
                    .into(viewHolder.mImgHeader);
            viewHolder.mTvName.setText(contact.getNickname());
            // Both branches set the checkbox because a recycled holder may still show another
            // row's state.
            if (isSelected(position)) {
                viewHolder.mCheckBox.setChecked(true);
            } else {
                viewHolder.mCheckBox.setChecked(false);
            }

            // The divider is hidden only under the last row, and it is set in both branches for
            // the same recycling reason.
            if (position==getItemCount()-1){
                viewHolder.divider.setVisibility(View.GONE);
            }else{
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvName;
            private CheckBox mCheckBox;
            private ImageView mImgHeader;
            private View divider;
            public ViewHolder(View itemView) {
                super(itemView);
                mTvName = (TextView) itemView.findViewById(R.id.mTvName);
                mImgHeader = (ImageView) itemView.findViewById(R.id.mImgHeader);
                mCheckBox = (CheckBox) itemView.findViewById(R.id.mCheckBox);
                divider = itemView.findViewById(R.id.divider);
            }
        }
    }

    /**
     * Loads this login user's rows for groupID and keeps members whose power is neither "1" nor
     * "2". It clears and refills the userMember field and returns that same list.
     */
    private List<EaseUser> getMembersExceptManager() {//获取群成员(非管理员)
        List<IMGroupMembers> groupMembers = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao().queryBuilder()
                .where(IMGroupMembersDao.Properties.GroupID.eq(groupID)
                        , IMGroupMembersDao.Properties.LoginCid.eq(user.getCid())).build().list();
        userMember.clear();
        for (IMGroupMembers groupMember : groupMembers) {
            if (!groupMember.getMemberPower().equals("1") && !groupMember.getMemberPower().equals("2")) {
                EaseUser easeUser;
                // A non-doctor row with a non-empty PatientCid becomes a patient entry (person
                // type "0", PatientCID set). Every other row becomes a doctor entry with CID set
                // and a "_doc" key, including a doctor who also has a PatientCid. managerMembers
                // later relies on this CID/PatientCID split.
                if(!groupMember.getIsDoc().equals("1")&&groupMember.getPatientCid()!=null&& !groupMember.getPatientCid().equals("")) {
                    easeUser = new EaseUser(Utils.cidToHxName(groupMember.getPatientCid()));
                    easeUser.setSex(groupMember.getSex());
                    easeUser.setNickname(groupMember.getName());
                    easeUser.setPersonType("0");
                    easeUser.setPatientCID(groupMember.getPatientCid());
                    easeUser.setPhotoUrl(groupMember.getPhotoUrl());
                    easeUser.setAvatar(groupMember.getPhotoUrl());
                } else {
                    easeUser = new EaseUser(Utils.cidToHxName(groupMember.getCID(), "_doc"));
                    easeUser.setSex(groupMember.getSex());
                    easeUser.setNickname(groupMember.getName());
                    easeUser.setCID(groupMember.getCID());
                    easeUser.setPersonType("1");
                    easeUser.setPhotoUrl(groupMember.getPhotoUrl());
                    easeUser.setAvatar(groupMember.getPhotoUrl());
                }
                userMember.add(easeUser);
            }
        }
        return userMember;
    }

    /**
     * Keeps only power "1" rows and always builds them as doctor entries keyed by CID, whatever
     * IsDoc holds.
     */
    private List<EaseUser> getAllManager() {
        List<IMGroupMembers> groupMembers = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao().queryBuilder()
                .where(IMGroupMembersDao.Properties.GroupID.eq(groupID)
                        , IMGroupMembersDao.Properties.LoginCid.eq(user.getCid())).build().list();
        userMember.clear();
        for (IMGroupMembers groupMember : groupMembers) {
            if (groupMember.getMemberPower().equals("1")) {
                EaseUser easeUser;
                    easeUser = new EaseUser(Utils.cidToHxName(groupMember.getCID(), "_doc"));
                    easeUser.setSex(groupMember.getSex());
                    easeUser.setNickname(groupMember.getName());
                    easeUser.setCID(groupMember.getCID());
                    easeUser.setPersonType("1");
                    easeUser.setPhotoUrl(groupMember.getPhotoUrl());
                    easeUser.setAvatar(groupMember.getPhotoUrl());
                userMember.add(easeUser);
            }
        }
        return userMember;
    }

    /**
     * Same conversion as getMembersExceptManager with no power filter; it also clears and refills
     * the userMember field.
     */
    private List<EaseUser> getAllMembers() {
        List<IMGroupMembers> groupMembers = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao().queryBuilder()
                .where(IMGroupMembersDao.Properties.GroupID.eq(groupID)
                        , IMGroupMembersDao.Properties.LoginCid.eq(user.getCid())).build().list();
        userMember.clear();
        for (IMGroupMembers groupMember : groupMembers) {
            EaseUser easeUser;
            if (!groupMember.getIsDoc().equals("1") && groupMember.getPatientCid() != null && !groupMember.getPatientCid().equals("")) {
                easeUser = new EaseUser(Utils.cidToHxName(groupMember.getPatientCid()));
                easeUser.setSex(groupMember.getSex());
                easeUser.setNickname(groupMember.getName());
                easeUser.setPersonType("0");
                easeUser.setPatientCID(groupMember.getPatientCid());
                easeUser.setPhotoUrl(groupMember.getPhotoUrl());
                easeUser.setAvatar(groupMember.getPhotoUrl());
            } else {
                easeUser = new EaseUser(Utils.cidToHxName(groupMember.getCID(), "_doc"));
                easeUser.setSex(groupMember.getSex());
                easeUser.setNickname(groupMember.getName());
                easeUser.setCID(groupMember.getCID());
                easeUser.setPersonType("1");
                easeUser.setPhotoUrl(groupMember.getPhotoUrl());
                easeUser.setAvatar(groupMember.getPhotoUrl());
            }
            userMember.add(easeUser);
        }
        return userMember;
    }

    /**
     * Keeps every member except power "2" entries; onCreate uses it when the current user's own
     * power is 2.
     */
    private List<EaseUser> getAllMembersExcept() {//获取群成员(有管理员)
        List<IMGroupMembers> groupMembers = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao().queryBuilder()
                .where(IMGroupMembersDao.Properties.GroupID.eq(groupID),
                        IMGroupMembersDao.Properties.LoginCid.eq(user.getCid())).build().list();
        userMember.clear();
        for (IMGroupMembers groupMember : groupMembers) {
            if(!groupMember.getMemberPower().equals("2")) {
                EaseUser easeUser;
                if (!groupMember.getIsDoc().equals("1") && groupMember.getPatientCid() != null && !groupMember.getPatientCid().equals("")) {
                    easeUser = new EaseUser(Utils.cidToHxName(groupMember.getPatientCid()));
                    easeUser.setSex(groupMember.getSex());
                    easeUser.setNickname(groupMember.getName());
                    easeUser.setPersonType("0");
                    easeUser.setPatientCID(groupMember.getPatientCid());
                    easeUser.setPhotoUrl(groupMember.getPhotoUrl());
                    easeUser.setAvatar(groupMember.getPhotoUrl());
                } else {
                    easeUser = new EaseUser(Utils.cidToHxName(groupMember.getCID(), "_doc"));
                    easeUser.setSex(groupMember.getSex());
                    easeUser.setNickname(groupMember.getName());
                    easeUser.setCID(groupMember.getCID());
                    easeUser.setPersonType("1");
                    easeUser.setPhotoUrl(groupMember.getPhotoUrl());
                    easeUser.setAvatar(groupMember.getPhotoUrl());
                }
                userMember.add(easeUser);
            }
        }
        return userMember;
    }

    /**
     * 获取不在群组中的Member
     *
     * @return
     */
    private List<EaseUser> getOutGroupsMember() {
        // Starts from the contact map and removes each contact whose doctor key (CID plus "_doc")
        // belongs to a group member; patient members have no CID and are skipped. Example:
        // contacts A, B and C with A in the group leave B and C, in the map's iteration order.
        List<EaseUser> userMember = getAllMembers();
        Map<String, EaseUser> userMemberHashMap = EMHelper.getInstance().getContactList();
        for (int i = 0; i < userMember.size(); i++) {
            if (userMember.get(i).getCID() != null) {
                if (userMemberHashMap.containsKey(Utils.cidToHxName(userMember.get(i).getCID(), "_doc"))) {
                    userMemberHashMap.remove(Utils.cidToHxName(userMember.get(i).getCID(), "_doc"));
                }
            }
        }
        return new ArrayList<EaseUser>(userMemberHashMap.values());
    }


    private List<EaseUser> getAllFriendMember() {
        List<EaseUser> userMember = getAllMembers();
        Map<String, EaseUser> userMemberHashMap = EMHelper.getInstance().getContactList();

        return new ArrayList<EaseUser>(userMemberHashMap.values());
    }

    private List<EaseUser> getOutGroupsPatient() {

        // Compares every locally stored patient against the group's patient ids and returns new
        // entries for those not in the group. Doctor members contribute an empty string to the id
        // list. Example: group patient p1 with stored patients p1 and p2 gives only p2.
        List<IMPatient> imPatients = GreenDaoManager.getInstance().getNewSession().getIMPatientDao().loadAll();
        List<EaseUser> userList = new ArrayList<>();
        List<EaseUser> userMember = getAllMembers();
        List<String> userCids = new ArrayList<>();
        for (EaseUser userMemberitem : userMember) {
            userCids.add(userMemberitem.getPatientCID() == null ? "" : userMemberitem.getPatientCID());
        }
        for (int i = 0; i < imPatients.size(); i++) {
            IMPatient patient = imPatients.get(i);
            if (!userCids.contains(patient.getCID())) {
                // These entries set no photo URL or CID, unlike the entries built from
                // group-member rows.
                EaseUser easeUser = new EaseUser(Utils.cidToHxName(patient.getCID()));
                easeUser.setNickname(patient.getTitle());
                easeUser.setPatientCID(patient.getCID());
                easeUser.setPersonType("0");
                easeUser.setSex(patient.getSex());
                userList.add(easeUser);
            }

        }
        return userList;
    }

    /**
     * Looks up the current user's own row in this group (CID equal to the login id) and returns
     * power 0 when there is none. Integer.valueOf throws NumberFormatException if the stored power
     * is not a number.
     */
    private int getMinePower() {
        IMGroupMembers groupMembers = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao().queryBuilder()
                .where(IMGroupMembersDao.Properties.GroupID.eq(groupID),
                        IMGroupMembersDao.Properties.LoginCid.eq(user.getCid()),
                        IMGroupMembersDao.Properties.CID.eq(user.getCid())).build().unique();
        String memberPower = groupMembers == null ? "0" : groupMembers.getMemberPower();
        return Integer.valueOf(memberPower);

    }
}
