/*
 * Shows a doctor's details for a friend request and lets the user accept it. onCreate reads the
 * rdid extra and requests the doctor detail. The reply arrives at the EventBus subscriber tagged
 * tag_doctor_info, which fills the views and calls searchLocal to decide from the local IMUser
 * table whether the doctor is already a friend. The submit button either shows a snackbar for a
 * friend or sends an AddFriend request, whose reply on tag_ADD_FRIEND runs searchLocal again and
 * refreshes contacts. The subscribers receive replies only between registration in onCreate and
 * unregistration in onDestroy.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.DoctorInfoBean;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMUser;
import com.solriza.sdey.greendao.entity.InviteMessage;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.IMUserDao;
import com.solriza.sdey.greendao.gen.InviteMessageDao;
import com.solriza.sdey.hyphenate.ParseManager;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.JsonUtils;
import com.solriza.sdey.tools.SnackBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_friend_detail)
public class NewFriendDetailActivity extends BaseActivity {

    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;

    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;

    @ViewInject(R.id.mTvName)
    private TextView mTvName;

    @ViewInject(R.id.mTvFrom)
    private TextView mTvFrom;

    @ViewInject(R.id.mTvReason)
    private TextView mTvReason;

    @ViewInject(R.id.mTvAddr)
    private TextView mTvAddr;

    @ViewInject(R.id.mTvTel)
    private TextView mTvTel;

    @ViewInject(R.id.mTvBtnLabel)
    private TextView mTvBtnLabel;

    @ViewInject(R.id.mTvBtnSubmit)
    private TextView mTvBtnSubmit;

    @ViewInject(R.id.mImgHeader)
    private ImageView mImgHeader;

    private DoctorInfoBean doctorBean;

    private boolean isFriend;// true 为好友 false 表示为陌生人

    // 当前账号
    private LoginUser user;

    private Context mContext = this;

    private String rdid;// 用户id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets the methods annotated with @Subscriber receive the replies posted under
        // their tags.
        EventBus.getDefault().register(this);

        // The login user supplies the own cid sent with AddFriend and the OA flag and token used
        // after it succeeds.
        user = GreenDaoManager.getInstance().getLoginUser();

        mTvContent.setText("详细资料");
        mIvBack.setVisibility(View.VISIBLE);
        // rdid is this screen's only input and becomes the single parameter of the detail request.
        rdid = getIntent().getStringExtra("rdid");
        initData();
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("rdid", rdid);
        DataUtils.requestData(mContext, "get", "https://api.example/doc/toservice.ashx?from=doc&api=doctor/GetDoctorDetail", params, "tag_doctor_info");
    }

    @Subscriber(tag = "tag_doctor_info")
    private void resultJSONDoctorInfo(String resultData) {
        dismissDialog();
        if (resultData != null && !resultData.isEmpty()) {
            // doctorBean is assigned before the errorcode check, so it is non-null after any
            // non-empty response, even when the fields are left unset.
            doctorBean = new Gson().fromJson(resultData, DoctorInfoBean.class);
            // When errorcode does not match, no view is filled and searchLocal is not called, so
            // isFriend stays false and the button keeps its layout text.
            if (doctorBean.getErrorcode().equals("00000000")) {
                mTvName.setText(doctorBean.getData().getBaseDoctorInfo().getDoctorName());
                mTvFrom.setText(doctorBean.getData().getHospitalInfo().getHospitalName());
                mTvReason.setText(doctorBean.getData().getBaseDoctorInfo().getDoctorName() + ":请求添加您为好友");
                mTvAddr.setText(doctorBean.getData().getHospitalInfo().getAddress());
                mTvTel.setText("");
                Glide.with(mContext).load("https://api.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + doctorBean.getData().getBaseDoctorInfo().getPhotoUrl()).
                        placeholder(R.mipmap.icon_default_image).error(R.mipmap.default_image).into(mImgHeader);

                // The regDoctor cid is the key used to look up both the local IMUser and
                // InviteMessage tables.
                searchLocal(doctorBean.getData().getRegDoctor().getCid());
            }
        }
    }

    /**
     * Decides friendship from local data only: a stored IMUser with this cid counts as a friend.
     * For a friend it also stores the matching invite message as agreed, then sets isFriend and
     * the button text that btnClick depends on.
     */
    private void searchLocal(String cid) {
        //在本地寻找对应Id是否存在记录
        IMUser imUser = GreenDaoManager.getInstance().getNewSession().getIMUserDao().queryBuilder().where(IMUserDao.Properties.CID.eq(cid)).build().unique();
        if (imUser == null) {
            isFriend = false;
            mTvBtnSubmit.setText("通过验证");
        } else {
            InviteMessageDao inviteMessageDao = GreenDaoManager.getInstance().getNewSession().getInviteMessageDao();
            InviteMessage inviteMessage = inviteMessageDao.queryBuilder().where(InviteMessageDao.Properties.Cid.eq(cid)).build().unique();
            // The status is stored as the enum ordinal, so reordering InviteMesageStatus would
            // change how saved rows are read.
            inviteMessage.setStatusInt(InviteMessage.InviteMesageStatus.BEAGREED.ordinal());
            inviteMessageDao.update(inviteMessage);

            isFriend = true;// 表示已经为好友
            mTvBtnSubmit.setText("发送信息");
        }
    }

    /**
     * Sends the current user's cid as the requester and the target cid as addCid, with addPid
     * empty and chatFriendStatus "0". The reply is routed by tag_ADD_FRIEND.
     */
    private void addFriendFromServer(String cid) {
        showDialog(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("cid", user.getCid());
        params.put("addPid", "");
        params.put("addCid", cid);
        params.put("chatFriendStatus", "0");
        DataUtils.requestData(mContext, "get", "https://api.example/doc/toservice.ashx?from=doc&api=chat/AddFriend", params, "tag_ADD_FRIEND");
    }

    @Subscriber(tag = "tag_ADD_FRIEND")
    private void resultJSON(String resultData) {
        dismissDialog();
        if (resultData != null) {
            LogUtils.json(resultData);
            NoDataGsonBean noDataGsonBean = JsonUtils.fromJson(resultData, NoDataGsonBean.class);
            if (noDataGsonBean.getErrorcode().equals("00000000")) {
                // After a match the local lookup runs again with the CID from baseDoctorInfo, so
                // the button follows whatever IMUser row exists for that cid.
                searchLocal((String) doctorBean.getData().getBaseDoctorInfo().getCID());

                String my_access_token = "";
                // The OA access token is passed only when the login user's is_oa flag is "1";
                // otherwise the contact refresh gets an empty token.
                if (user.getIs_oa().equals("1")) {
                    my_access_token = user.getOa_access_token();
                }
                ParseManager.getInstance(mContext).getContactInfos(my_access_token, null);

            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, noDataGsonBean.getMessage());
            }
        }

    }

    @Event(value = {R.id.mIvBack, R.id.mTvBtnSubmit}, type = View.OnClickListener.class)
    private void btnClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvBtnSubmit:
                // Before the detail reply arrives, doctorBean is null and isFriend is false, so a
                // tap does nothing. For a friend a tap only shows a snackbar.
                if (isFriend) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "发送信息");
                } else if (doctorBean != null && doctorBean.getData() != null) {// 发送通过验证请求
                    addFriendFromServer(doctorBean.getData().getRegDoctor().getCid());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops tagged replies from reaching the views of this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
