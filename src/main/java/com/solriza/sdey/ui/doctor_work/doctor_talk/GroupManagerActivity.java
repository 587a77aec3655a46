/*
 * Shows and manages one chat group's settings: its name, a grid of members, a grid of the owner
 * plus managers, a per-group message-sound switch, and a button that leaves the group or, for the
 * owner, dissolves it. The group id arrives as the "group_id" intent extra. Every list and the
 * caller's own role are read from the local greenDAO tables, filtered by that id and the logged-in
 * user's cid. onCreate fills both grids from local data at once, then asks ParseManager to refresh
 * the members and re-reads the tables on success. Server replies come back as tagged EventBus
 * events, so the activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.apkfuns.logutils.LogUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.HeaderSpanSizeLookup;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;
import com.kyleduo.switchbutton.SwitchButton;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.IMGroupMembers;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.greendao.gen.IMGroupMembersDao;
import com.solriza.sdey.hyphenate.ParseManager;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;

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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_group_manager)
public class GroupManagerActivity extends BaseActivity {

    @ViewInject(R.id.llGroupName)
    private LinearLayout llGroupName;

    @ViewInject(R.id.llAllMember)
    private LinearLayout llAllMember;

    @ViewInject(R.id.llAllManager)
    private LinearLayout llAllManager;

    @ViewInject(R.id.lRecyclerViewAllManager)
    private LRecyclerView lRecyclerViewAllManager;

    @ViewInject(R.id.lRecyclerViewAllMember)
    private LRecyclerView lRecyclerViewAllMember;

    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;

    @ViewInject(R.id.mIvRight)
    private ImageView mIvRight;

    @ViewInject(R.id.mTvGroupName)
    private TextView mTvGroupName;

    @ViewInject(R.id.mTvMemberNum)
    private TextView mTvMembedrNum;

    @ViewInject(R.id.mTvManagerNum)
    private TextView mTvManagerNum;

    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;

    @ViewInject(R.id.mTvLogoutGroup)
    private TextView mTvLogoutGroup;

    @ViewInject(R.id.sb_open_gesture)
    private SwitchButton mSwitchButton;

    /**
     * The activity itself, kept so the anonymous listeners can build intents and show snackbars
     * without qualifying this.
     */
    private Context mContext = this;

    /**
     * Single buffer shared by getMembers and getManagers; each call clears it before filling it,
     * so its contents reflect only the most recent call.
     */
    private List<EaseUser> userMember;

    private LRecyclerViewAdapter mMemberAdapter = null;
    private LRecyclerViewAdapter mManagerAdapter = null;

    private MemberDataAdapter mMemberDataAdapter = null;
    private MemberDataAdapter mManagerDataAdapter = null;

    /**
     * Cap on people per grid, handed to both adapters; the click handlers also use it to find
     * where the add and delete cells sit.
     */
    private int size = 16;

    private String groupID;
    /**
     * Null when the local table has no row for groupID; every use below checks for null, and the
     * name label then stays unset.
     */
    private IMGroup group;

    private IMGroupDao groupDao;

    /**
     * Read first in onCreate, before any query, because getMinePower, getMembers and getManagers
     * all filter on its cid.
     */
    private LoginUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = GreenDaoManager.getInstance().getLoginUser();
        // Registered before any request is sent so the tagged subscribers below can receive
        // replies; undone in onDestroy.
        EventBus.getDefault().register(this);
        initTitle("聊天信息");
        groupID = getIntent().getStringExtra("group_id");
        groupDao = GreenDaoManager.getInstance().getNewSession().getIMGroupDao();
        // unique() gives null when no row matches; greenDAO throws if more than one row matches.
        group = groupDao.queryBuilder().where(IMGroupDao.Properties.GroupID.eq(groupID)).build().unique();
        if (group != null) {
            mTvGroupName.setText(group.getGroupName());
        }

        userMember = new ArrayList<EaseUser>();

        // The second argument marks the grid (0 for members, 1 for managers); the caller's role
        // and the size cap are passed only here, and later refreshes only replace the data list.
        mMemberDataAdapter = new MemberDataAdapter(this, 0, getMinePower(), size);
        mMemberDataAdapter.setDataList(getMembers());
        mMemberAdapter = new LRecyclerViewAdapter(mMemberDataAdapter);
        lRecyclerViewAllMember.setAdapter(mMemberAdapter);
        lRecyclerViewAllMember.setLoadMoreEnabled(false);

        mMemberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The cells after the people are the add and delete buttons: with 3 members
                // proSize is 3, so position 3 adds and position 4 deletes; with 20 members proSize
                // is capped at 16, so positions 16 and 17.
                int proSize = 0;
                // Each getMembers() call re-runs the database query, rebuilds userMember and
                // rewrites the member count label, including every call inside this handler.
                if (getMembers().size() > size) {
                    proSize = size;
                } else {
                    proSize = getMembers().size();
                }
                if (position == proSize) {
                    Intent i = new Intent(mContext, AddOrDelMembersActivity.class);
                    // The groupType extra is added only for groups whose type is "0"; for other
                    // groups it is left out entirely.
                    if (group != null && "0".equals(group.getGroupType())) {
                        i.putExtra("groupType", 0);
                    }
                    // The screen is told its mode by this pair: add member sends type 4 and
                    // type_data 1, delete member 2 and 2, add manager 3 and 3, delete manager 1
                    // and 4.
                    i.putExtra("type", 4);
                    i.putExtra("type_data", 1);
                    i.putExtra("group_id", groupID);
                    i.putExtra("title", "添加群成员");
                    startActivity(i);
                } else if (position == proSize + 1) {
                    Intent i = new Intent(mContext, AddOrDelMembersActivity.class);
                    i.putExtra("type", 2);
                    i.putExtra("type_data", 2);
                    i.putExtra("group_id", groupID);
                    i.putExtra("title", "删除群成员");
                    startActivity(i);
                } else {
                    // A person with a non-empty patientCID gets a snackbar instead of a detail
                    // page; anyone else opens DoctorInfoNoQRActivity with their rdid, empid and
                    // cid.
                    if (getMembers().get(position).getPatientCID() != null && !getMembers().get(position).getPatientCID().equals("")) {
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, getString(R.string.string_not_look_detail));
                        return;
                    } else {
                        Intent i = new Intent(mContext, DoctorInfoNoQRActivity.class);
                        i.putExtra("rdid", getMembers().get(position).getRDID());
                        i.putExtra("empid", getMembers().get(position).getEmpid());
                        i.putExtra("cid", getMembers().get(position).getCID());
                        i.putExtra("from", "add_friend_invitee");
                        startActivity(i);
                    }
                }
            }
        });
        // Five columns; HeaderSpanSizeLookup is given the wrapping LRecyclerViewAdapter and the
        // span count to decide each position's span. It has to come after setAdapter because it
        // reads getAdapter().
        GridLayoutManager layoutManager0 = new GridLayoutManager(this, 5);
        layoutManager0.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) lRecyclerViewAllMember.getAdapter(), layoutManager0.getSpanCount()));
        lRecyclerViewAllMember.setLayoutManager(layoutManager0);
        lRecyclerViewAllMember.setNestedScrollingEnabled(false);
        lRecyclerViewAllMember.setPullRefreshEnabled(false);       // 设置禁用刷新


        mManagerDataAdapter = new MemberDataAdapter(this, 1, getMinePower(), size);
        mManagerDataAdapter.setDataList(getManagers());
        mManagerAdapter = new LRecyclerViewAdapter(mManagerDataAdapter);
        lRecyclerViewAllManager.setAdapter(mManagerAdapter);
        lRecyclerViewAllManager.setLoadMoreEnabled(false);
        mManagerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int proSize = 0;
                if (getManagers().size() > size) {
                    proSize = size;
                } else {
                    proSize = getManagers().size();
                }
                // Same cell layout as the member grid, but counted against the manager list.
                if (position == proSize) {
                    Intent i = new Intent(mContext, AddOrDelMembersActivity.class);
                    i.putExtra("type", 3);
                    i.putExtra("type_data", 3);
                    if (group != null && "0".equals(group.getGroupType())) {
                        i.putExtra("groupType", 0);
                    }
                    i.putExtra("group_id", groupID);
                    i.putExtra("title", "添加管理员");
                    startActivity(i);
                } else if (position == proSize + 1) {
                    Intent i = new Intent(mContext, AddOrDelMembersActivity.class);
                    i.putExtra("type", 1);
                    i.putExtra("type_data", 4);
                    if (group != null && "0".equals(group.getGroupType())) {
                        i.putExtra("groupType", 0);
                    }
                    i.putExtra("group_id", groupID);
                    i.putExtra("title", "删除管理员");
                    startActivity(i);
                } else {
                    // Indexes getMembers(): both lists come from the same query and start with the
                    // owner and then the managers in the same order, so a person's position in the
                    // manager grid is also their position there.
                    if (getMembers().get(position).getPatientCID() != null && !getMembers().get(position).getPatientCID().equals("")) {
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, getString(R.string.string_not_look_detail));
                        return;
                    } else {
                        Intent i = new Intent(mContext, DoctorInfoNoQRActivity.class);
                        i.putExtra("rdid", getMembers().get(position).getRDID());
                        i.putExtra("empid", getMembers().get(position).getEmpid());
                        i.putExtra("cid", getMembers().get(position).getCID());
                        i.putExtra("from", "add_friend_invitee");
                        startActivity(i);
                    }
                }
            }
        });
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 5);
        layoutManager1.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) lRecyclerViewAllManager.getAdapter(), layoutManager1.getSpanCount()));
        lRecyclerViewAllManager.setLayoutManager(layoutManager1);
        lRecyclerViewAllManager.setNestedScrollingEnabled(false);
        lRecyclerViewAllManager.setPullRefreshEnabled(false);       // 设置禁用刷新

        // Started only after both adapters exist, because its success callback writes to both of
        // them.
        getMembersInfos();

        // The key is per group and defaults to false. The listener is attached after setChecked,
        // so restoring the saved state does not write it back.
        mSwitchButton.setChecked((Boolean) SPUtils.getSp("group_message_sound_" + groupID, false));
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.setSP("group_message_sound_" + groupID, isChecked);
            }
        });

        // Power 2 is the owner, the role getMembers places first; for the owner this button
        // dissolves the group instead of leaving it.
        if (getMinePower() == 2) {
            mTvLogoutGroup.setText("解散该群");
        }
    }

    /**
     * Closes this screen only when the posted string equals this group's id; any other value on
     * the same tag is ignored.
     */
    @Subscriber(tag = "refresh_groups_tag")
    private void finishActivity(String msg) {
        if (msg.equals(groupID)) {
            finish();
        }
    }

    /**
     * 跟新群成员信息
     */
    private void getMembersInfos() {
        // The progress dialog shown here is dismissed in both callback branches.
        showDialog(mContext);
        ParseManager.getInstance(mContext).getGroupMembers(groupID, new EMValueCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                dismissDialog();
                // On success both grids are rebuilt from the local tables; the Boolean passed to
                // the callback is not read.
                mMemberDataAdapter.setDataList(getMembers());
                mManagerDataAdapter.setDataList(getManagers());
            }

            @Override
            public void onError(int error, String errorMsg) {
                // On failure the grids keep the local data loaded in onCreate.
                dismissDialog();
            }
        });
    }

    @Event(type = View.OnClickListener.class, value = {R.id.llGroupName, R.id.llAllMember, R.id.llAllManager, R.id.mTvLogoutGroup})
    private void btnClick(View v) {
        switch (v.getId()) {
            case R.id.llGroupName:
                Intent i = new Intent(mContext, EditGroupNameActivity.class);
                i.putExtra("group_name", mTvGroupName.getText().toString());
                i.putExtra("group_id", groupID);
                // The returned name is handled in onActivityResult, which checks the result code
                // rather than the request code.
                startActivityForResult(i, EDIT_GROUP_NAME_CODE);
                break;
            case R.id.llAllMember:
                Intent im = new Intent(mContext, GroupMemberListActivity.class);
                im.putExtra("type", "1");
                im.putExtra("group_id", groupID);
                im.putExtra("title", "全部群成员");
                startActivity(im);
                break;
            case R.id.llAllManager:
                Intent ima = new Intent(mContext, GroupMemberListActivity.class);
                ima.putExtra("type", "2");
                ima.putExtra("group_id", groupID);
                ima.putExtra("title", "全部管理员");
                startActivity(ima);
                break;
            case R.id.mTvLogoutGroup:

                if (getMinePower() == 2) {
                    // For the owner, a group whose isDefault is "1" cannot be dissolved and only a
                    // notice is shown; a null group counts as not default.
                    if (group == null || !"1".equals(group.getIsDefault())) {
                        new AlertDialog.Builder(this).setMessage("您确认要解散该群吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The request is sent only from the confirm button; its
                                        // reply is handled by resultJSON.
                                        removeGroup();
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        new AlertDialog.Builder(this).setMessage("不能解散默认患者群")
                                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } else {
                    // Anyone who is not the owner, including managers, gets the leave
                    // confirmation, which calls logoutGroup.
                    new AlertDialog.Builder(this).setMessage("您确认要退出该群吗？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logoutGroup();
                                    dialog.dismiss();
                                }
                            }).show();
                }

                break;
        }
    }

    /**
     * 设置标题
     */
    private void initTitle(String tital) {
        mTvContent.setText(tital);
        // The back icon is made visible here and simply closes the screen.
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取我的权限
     */
    private int getMinePower() {
        // Matches the one row whose LoginCid and CID both equal the user's cid, which is the
        // user's own membership as stored for this login. No row gives 0, and memberPower must
        // hold a numeric string or Integer.valueOf throws NumberFormatException.
        IMGroupMembersDao dao = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao();
        IMGroupMembers myPower = dao.queryBuilder().where(IMGroupMembersDao.Properties.GroupID.eq(groupID),
                IMGroupMembersDao.Properties.LoginCid.eq(user.getCid()),
                IMGroupMembersDao.Properties.CID.eq(user.getCid())).build().unique();
        return Integer.valueOf(myPower == null ? "0" : myPower.getMemberPower());
    }


    /**
     * 获取群成员
     */
    private List<EaseUser> getMembers() {
        IMGroupMembersDao dao = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao();
        List<IMGroupMembers> members = dao.queryBuilder().where(IMGroupMembersDao.Properties.GroupID.eq(groupID),
                IMGroupMembersDao.Properties.LoginCid.eq(user.getCid())).build().list();
        // Three passes over the same query result give a fixed order: owner rows ("2"), then
        // managers ("1"), then everyone else, whatever order the rows came in. For example, rows
        // [member, manager, owner] come out as [owner, manager, member].
        userMember.clear();
        // 先加群主
        for (IMGroupMembers groupMember : members) {
            if (groupMember.getMemberPower().equals("2")) {
                EaseUser user = new EaseUser(Utils.cidToHxName(groupMember.getCID(), "_doc"));
                user.setSex(groupMember.getSex());
                user.setNickname(groupMember.getName());
                user.setCID(groupMember.getCID());
                user.setPhotoUrl(groupMember.getPhotoUrl());
                user.setAvatar(groupMember.getPhotoUrl());
                user.setPersonType("1");
                user.setRDID(groupMember.getRDID());
                user.setEmpid(groupMember.getEmpID());
                userMember.add(user);
            }
        }
        // 再加管理员
        for (IMGroupMembers groupMember : members) {
            if (groupMember.getMemberPower().equals("1")) {
                EaseUser user = new EaseUser(Utils.cidToHxName(groupMember.getCID(), "_doc"));
                user.setSex(groupMember.getSex());
                user.setNickname(groupMember.getName());
                user.setCID(groupMember.getCID());
                user.setPhotoUrl(groupMember.getPhotoUrl());
                user.setAvatar(groupMember.getPhotoUrl());
                user.setPersonType("1");
                user.setRDID(groupMember.getRDID());
                user.setEmpid(groupMember.getEmpID());
                userMember.add(user);
            }
        }
        // 再加成员
        for (IMGroupMembers groupMember : members) {
            if (!groupMember.getMemberPower().equals("1") && !groupMember.getMemberPower().equals("2")) {
                EaseUser user = new EaseUser(Utils.cidToHxName(groupMember.getCID(), "_doc"));
                // Doctors, and members without a patientCid, keep a "_doc"-suffixed id built from
                // CID and personType "1". Patients are rebuilt from patientCid with the
                // one-argument cidToHxName and get personType "0", and no CID is set on them; the
                // click handlers test for that patientCID.
                if (groupMember.getIsDoc().equals("1") || groupMember.getPatientCid() == null || groupMember.getPatientCid().equals("")) {
                    user.setCID(groupMember.getCID());
                    user.setPersonType("1");
                } else {
                    user = new EaseUser(Utils.cidToHxName(groupMember.getPatientCid()));
                    user.setPatientCID(groupMember.getPatientCid());
                    user.setPersonType("0");
                }
                user.setSex(groupMember.getSex());
                user.setNickname(groupMember.getName());
                user.setPhotoUrl(groupMember.getPhotoUrl());
                user.setAvatar(groupMember.getPhotoUrl());
                user.setRDID(groupMember.getRDID());
                user.setEmpid(groupMember.getEmpID());
                userMember.add(user);
            }
        }

        // The count covers everyone in the list, owner and managers included.
        mTvMembedrNum.setText("(" + userMember.size() + ")");

        return userMember;
    }

    /**
     * 获取群管理员
     */
    private List<EaseUser> getManagers() {
        IMGroupMembersDao dao = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao();
        // Same query as getMembers, but only the owner and manager passes run, so this count also
        // includes the owner.
        List<IMGroupMembers> members = dao.queryBuilder().where(IMGroupMembersDao.Properties.GroupID.eq(groupID),
                IMGroupMembersDao.Properties.LoginCid.eq(user.getCid())).build().list();
        userMember.clear();
        // 先加群主
        for (IMGroupMembers groupMember : members) {
            if (groupMember.getMemberPower().equals("2")) {
                EaseUser user = new EaseUser(Utils.cidToHxName(groupMember.getCID(), "_doc"));
                user.setSex(groupMember.getSex());
                user.setNickname(groupMember.getName());
                user.setCID(groupMember.getCID());
                user.setPhotoUrl(groupMember.getPhotoUrl());
                user.setAvatar(groupMember.getPhotoUrl());
                user.setPersonType("1");
                user.setRDID(groupMember.getRDID());
                user.setEmpid(groupMember.getEmpID());
                userMember.add(user);
            }
        }
        // 再加管理员
        for (IMGroupMembers groupMember : members) {
            if (groupMember.getMemberPower().equals("1")) {
                EaseUser user = new EaseUser(Utils.cidToHxName(groupMember.getCID(), "_doc"));
                user.setSex(groupMember.getSex());
                user.setNickname(groupMember.getName());
                user.setCID(groupMember.getCID());
                user.setPersonType("1");
                user.setPhotoUrl(groupMember.getPhotoUrl());
                user.setAvatar(groupMember.getPhotoUrl());
                user.setRDID(groupMember.getRDID());
                user.setEmpid(groupMember.getEmpID());
                userMember.add(user);
            }
        }

        mTvManagerNum.setText("(" + userMember.size() + ")");

        return userMember;
    }

    /**
     * Compared in onActivityResult against the result code, so the name editor has to finish with
     * 100 as its result code.
     */
    public static final int EDIT_GROUP_NAME_CODE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label changes only when the result code is 100 and new_group_name is present; any
        // other result leaves the old name.
        if (resultCode == EDIT_GROUP_NAME_CODE) {
            if (null != data && null != data.getStringExtra("new_group_name")) {
                mTvGroupName.setText(data.getStringExtra("new_group_name"));
            }
        }
    }

    private void removeGroup() {
        showDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("groupid", groupID);
        // A GET whose only parameter is the group id; resultJSON subscribes to the tag passed
        // here.
        DataUtils.requestData(mContext,
                "get",
                "https://api.example/doc/toservice.ashx?from=doc&api=chat/DelGroup",
                map,
                "tag_DEL_GROUP");
    }

    @Subscriber(tag = "tag_DEL_GROUP")
    private void resultJSON(String json) {
        // The destroyed event is posted only when the call succeeded.
        dismissDialog();
        // A null reply only closes the dialog, with no message shown.
        if (json != null) {
            LogUtils.json(json);
            Gson gson = new Gson();
            NoDataGsonBean gsonBean = gson.fromJson(json, NoDataGsonBean.class);
            // "00000000" is the success code; any other code shows the server's message and keeps
            // the screen open.
            if (gsonBean.getErrorcode().equals("00000000")) {
                EventBus.getDefault().post("", "event_ease_group_destroyed");
                // finishActivity also listens on this tag and compares the posted value with
                // groupID.
                EventBus.getDefault().post("11", "refresh_groups_tag");
                finish();
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, gsonBean.getMessage());
            }
        }
    }

    private void logoutGroup() {
        try {
            showDialog(mContext);
            Map<String, Object> map = new HashMap<>();
            // Builds the body {"GroupID": id, "MemberPower": "", "Members": [{"PatientCID": "",
            // "CID": own cid}]}, which names only the caller. It is stored under an empty key for
            // the "post_json" mode.
            JSONArray array = new JSONArray();
            JSONObject object1 = new JSONObject();
            object1.put("PatientCID", "");
            object1.put("CID", user.getCid());
            array.put(object1);
            JSONObject object = new JSONObject();
            object.put("GroupID", groupID);
            object.put("MemberPower", "");
            object.put("Members", array);
            map.put("", object);
            DataUtils.requestData(mContext,
                    "post_json",
                    "https://api.example/doc/toservice.ashx?from=doc&api=chat/DelGroupMembers",
                    map,
                    "tag_DEL_GROUP_MEMBERS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "tag_DEL_GROUP_MEMBERS")
    private void resultJSONDelGroup(String json) {
        // Posted before the reply is inspected, so it fires even when json is null or the code
        // shows failure; on failure the screen stays open and no message is shown.
        EventBus.getDefault().post("", "event_ease_removed_from_group");
        dismissDialog();
        if (json != null) {
            LogUtils.json(json);
            Gson gson = new Gson();
            NoDataGsonBean gsonBean = gson.fromJson(json, NoDataGsonBean.class);
            if (gsonBean.getErrorcode().equals("00000000")) {
                finish();
            }
        }
    }

    @Subscriber(tag = "refresh_group_members")
    private void refreshData(String msg) {
        // Re-runs the remote fetch and the reload of both grids; the posted value itself is not
        // used.
        getMembersInfos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, tagged replies no longer reach the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
