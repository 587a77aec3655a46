/*
 * Shows a group's people, read from the local database, as a plain list: either every member, or
 * only rows with member power "2" and "1", depending on the "type" extra. onCreate reads the login
 * user and the intent extras, builds the list once through getMembers or getManagers, and hands it
 * to DataAdapter. DataAdapter is wrapped in an LRecyclerViewAdapter with pull-refresh and
 * load-more turned off. Both builders clear, refill and return the same userMember field. Tapping
 * a row opens the doctor detail page, unless that row holds a patient, in which case the
 * string_not_look_detail snackbar is shown instead.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroupMembers;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.IMGroupMembersDao;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_group_member_list)
public class GroupMemberListActivity extends BaseActivity {

    /**
     * Kept as a field so the anonymous click handler and the inner adapter can reach a Context for
     * the snackbar, the Intent and Glide.
     */
    private Context mContext = GroupMemberListActivity.this;

    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;//返回

    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;//标题

    @ViewInject(R.id.mIvRight)
    private ImageView mIvRight;

    @ViewInject(R.id.mLRecyclerView)
    private LRecyclerView mRecyclerView;

    private String title;
    private String groupID;
    private String type;//1成员，其他为管理员
    private DataAdapter mDataAdapter=null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Shared result buffer: getMembers and getManagers each clear it, fill it and return it, so
     * every call replaces what the previous call put there.
     */
    private List<EaseUser> userMember;
    /**
     * Read once in onCreate; its CID filters every group-member query by LoginCid, so only rows
     * saved under the logged-in account are read.
     */
    private LoginUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getMembers or getManagers, because both queries call user.getCid().
        user = GreenDaoManager.getInstance().getLoginUser();
        title = getIntent().getStringExtra("title");
        groupID = getIntent().getStringExtra("group_id");
        type = getIntent().getStringExtra("type");
        userMember = new ArrayList<>();
        initTitle(title);
        mDataAdapter = new DataAdapter(this);
        // Only the exact string "1" selects the full member list; any other value selects
        // getManagers.
        if(type.equals("1")){ //群成员
            mDataAdapter.setDataList(getMembers());
        }else{
            mDataAdapter.setDataList(getManagers());
        }
        // Item clicks are registered on this wrapper, not on DataAdapter itself.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked row is looked up by calling getMembers() again, which re-queries the
                // database and rebuilds userMember at click time. A row with a non-empty
                // PatientCID gets the snackbar. Only getMembers' third pass sets that field, when
                // it builds a row as a patient.
                if(!(getMembers().get(position).getPatientCID() != null && !getMembers().get(position).getPatientCID().equals(""))){
                    Intent intent = new Intent(mContext, DoctorInfoNoQRActivity.class);
                    // The detail page gets the member's RDID, Empid and CID, with "from" set to
                    // "add_friend_invitee".
                    intent.putExtra("rdid", getMembers().get(position).getRDID());
                    intent.putExtra("empid", getMembers().get(position).getEmpid());
                    intent.putExtra("cid", getMembers().get(position).getCID());
                    intent.putExtra("from", "add_friend_invitee");
                    startActivity(intent);
                }else {
                    SnackBarUtils.getInstance().showShortSnackBar(GroupMemberListActivity.this.mContext,
                            GroupMemberListActivity.this.getString(R.string.string_not_look_detail));
                }
            }
        });
    }


    /**
     * Sets the title text and shows the back arrow, whose click just finishes this activity.
     */
    private void initTitle(String title){
        mTvContent.setText(title);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Builds the full list in three passes over one query result, so power "2" rows come first,
     * then power "1" rows, then the remaining rows, each pass keeping query order. Example: rows
     * with powers 0, 1, 2, 1 come out in the order 2, 1, 1, 0.
     */
    private List<EaseUser> getMembers() {
        // Scoped by both the group ID from the intent and the logged-in user's CID.
        List<IMGroupMembers> groupMemberses = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao()
                .queryBuilder().where(IMGroupMembersDao.Properties.GroupID.eq(groupID),IMGroupMembersDao.Properties.LoginCid.eq(user.getCid())).build().list();
        userMember.clear();
        for (IMGroupMembers members : groupMemberses) {
            if(members.getMemberPower().equals("2")){
                // The HX name comes from the member's CID with the "_doc" suffix. personType "1"
                // is later passed, together with sex, to pick the placeholder avatar.
                EaseUser user = new EaseUser(Utils.cidToHxName(members.getCID(), "_doc"));
                user.setSex(members.getSex());
                user.setNickname(members.getName());
                user.setCID(members.getCID());
                user.setPhotoUrl(members.getPhotoUrl());
                user.setAvatar(members.getPhotoUrl());
                user.setPersonType("1");
                user.setRDID(members.getRDID());
                user.setEmpid(members.getEmpID());
                userMember.add(user);
            }
        }
        for (IMGroupMembers members : groupMemberses) {
            if(members.getMemberPower().equals("1")){
                EaseUser user = new EaseUser(Utils.cidToHxName(members.getCID(), "_doc"));
                user.setSex(members.getSex());
                user.setNickname(members.getName());
                user.setCID(members.getCID());
                user.setPhotoUrl(members.getPhotoUrl());
                user.setAvatar(members.getPhotoUrl());
                user.setPersonType("1");
                user.setRDID(members.getRDID());
                user.setEmpid(members.getEmpID());
                userMember.add(user);
            }
        }
        for (IMGroupMembers members : groupMemberses) {
            // Remaining rows. A member is treated as a patient only when IsDoc is not "1" and
            // PatientCid is non-empty. In that case the EaseUser is replaced by one named from the
            // patient CID through the one-argument cidToHxName, with personType "0" and PatientCID
            // set but no CID. Otherwise it stays the "_doc" entry with CID set and personType "1".
            if(!members.getMemberPower().equals("1") && !members.getMemberPower().equals("2")){
                EaseUser user = new EaseUser(Utils.cidToHxName(members.getCID(), "_doc"));
                if (!members.getIsDoc().equals("1") && members.getPatientCid() != null && !members.getPatientCid().equals("")) {
                    user = new EaseUser(Utils.cidToHxName(members.getPatientCid()));
                    user.setPatientCID(members.getPatientCid());
                    user.setPersonType("0");
                }else {
                    user.setCID(members.getCID());
                    user.setPersonType("1");
                }
                // These fields are set the same way for both branches above.
                user.setSex(members.getSex());
                user.setNickname(members.getName());
                user.setPhotoUrl(members.getPhotoUrl());
                user.setAvatar(members.getPhotoUrl());
                user.setRDID(members.getRDID());
                user.setEmpid(members.getEmpID());
                userMember.add(user);
            }
        }
        return userMember;

    }


    /**
     * Runs the same query and the same first two passes as getMembers, but has no third pass. Only
     * power "2" then power "1" rows are returned, so rows with powers 0, 1, 2, 1 give 2, 1, 1.
     */
    private List<EaseUser> getManagers() {
        List<IMGroupMembers> groupMemberses = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao()
                .queryBuilder().where(IMGroupMembersDao.Properties.GroupID.eq(groupID),IMGroupMembersDao.Properties.LoginCid.eq(user.getCid())).build().list();
        userMember.clear();
        for (IMGroupMembers members : groupMemberses) {
            if(members.getMemberPower().equals("2")){
                EaseUser user = new EaseUser(Utils.cidToHxName(members.getCID(), "_doc"));
                user.setSex(members.getSex());
                user.setNickname(members.getName());
                user.setCID(members.getCID());
                user.setPhotoUrl(members.getPhotoUrl());
                user.setAvatar(members.getPhotoUrl());
                user.setPersonType("1");
                user.setRDID(members.getRDID());
                user.setEmpid(members.getEmpID());
                userMember.add(user);
            }
        }
        for (IMGroupMembers members : groupMemberses) {
            if(members.getMemberPower().equals("1")){
                EaseUser user = new EaseUser(Utils.cidToHxName(members.getCID(), "_doc"));
                user.setSex(members.getSex());
                user.setNickname(members.getName());
                user.setCID(members.getCID());
                user.setPersonType("1");
                user.setPhotoUrl(members.getPhotoUrl());
                user.setAvatar(members.getPhotoUrl());
                user.setRDID(members.getRDID());
                user.setEmpid(members.getEmpID());
                userMember.add(user);
            }
        }
        return userMember;
    }



    /**
     * 适配器
     */
    private class DataAdapter extends ListBaseAdapter<EaseUser> {
        /**
         * Created once from the activity context given in onCreate and reused for every row.
         */
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_member_horizontal, parent, false));
        }

        /**
         * Loads the avatar from a fixed image endpoint with the stored photo path appended, caches
         * it on disk, and shows a placeholder chosen from personType and sex while it loads.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            EaseUser item = mDataList.get(position);

            Glide.with(mContext).load("https://media.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + item.getPhotoUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(Utils.getUserDefalutPhotoUrl(item.getPersonType(),item.getSex()))
                    .into(viewHolder.mImgHeader);

            viewHolder.mTvName.setText(item.getNickname());
            // Holders are recycled, so the divider is set explicitly on every bind. With 3 rows,
            // only position 2 hides it; a recycled former last-row holder gets its divider shown
            // again.
            if (position == getItemCount() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Finds the three row views once per inflated item_member_horizontal layout, so binding
         * does no repeated lookups.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvName;
            private View divider;
            private ImageView mImgHeader;


            public ViewHolder(View rootView) {
                super(rootView);
                this.mTvName = (TextView) itemView.findViewById(R.id.mTvName);
                mImgHeader = itemView.findViewById(R.id.mImgHeader);
                divider = itemView.findViewById(R.id.divider);
            }
        }
    }



}
