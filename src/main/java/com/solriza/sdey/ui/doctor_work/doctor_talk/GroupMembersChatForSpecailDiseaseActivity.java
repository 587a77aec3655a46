/*
 * Shows the doctor members of a special-disease group chat in a vertical list, lets the user
 * remove a member, and opens an H5 page for adding members. The chat is described by a
 * TUISpecialDiseasesBean from the intent, whose group, hospital, team, service and business-type
 * fields feed every request body and URL built here. Each onResume reloads the member list from
 * the server into the adapter, so the list is refreshed after coming back from the add-member
 * page. A delete tap in the adapter reports a position, which is resolved to a member and sent to
 * the delete endpoint. On success that member is dropped from the adapter's list.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.GetEaseCareTeamInfoBean;
import com.solriza.sdey.entity.RemoveGroupMemberBean;
import com.solriza.sdey.entity.TUISpecialDiseasesBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.Api;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.listener.DialoGroupChatListener;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.weight.GroupChatDialog;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 延伸诊疗  群成员列表
 */

@ContentView(R.layout.activity_group_members_chat)
public class GroupMembersChatForSpecailDiseaseActivity extends BaseActivity {

    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;//返回键
    /**
     * Header's right-hand icon, turned into the add-member button in onCreate.
     */
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;//标题

    @ViewInject(R.id.recycler)
    private RecyclerView recyclerView;

    /**
     * Kept in a field so the dialog's own submit callback can cancel the same dialog instance.
     */
    private GroupChatDialog groupChatDialog;
    /**
     * Starts empty and is the list the adapter is built on; later loads and deletions pass a list
     * to the adapter through setNewData.
     */
    private List<GetEaseCareTeamInfoBean> getEaseCareTeamInfoBeans;
    private GroupMembersForSpecialDiseaseAdapter groupMembersAdapter;

    private TUISpecialDiseasesBean specialDiseaseBean;


    /**
     * Expects the chat's TUISpecialDiseasesBean extra under "specialDiseaseBean". The add button and onResume
     * both read that bean, so the activity must be started with the extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("医生列表");

        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        EventBus.getDefault().register(this);

        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_add_consultation);
        // The URL is built when the icon is tapped, not when the listener is set, so it reads the
        // specialDiseaseBean that is assigned a few lines below.
        mIvRight.setOnClickListener(v -> {

            // Path segments in order: team ID, current group ID, business type, service ID, then a
            // fixed 1; e.g. team T, group G, type B and service S give "/T/G/B/S/1" after the
            // add-member base path.
            String mStartUrl =
                    Api.DOCTOR_GROUP_PUBLIC_ADDMEMBERPAGE + "/" + specialDiseaseBean.getTeamID() + "/"
                            + specialDiseaseBean.getCurGroupID() + "/" + specialDiseaseBean.getBussType() + "/"
                            + specialDiseaseBean.getServiceID() + "/1";
            Intent addMemberIntent = new Intent(GroupMembersChatForSpecailDiseaseActivity.this, H5Activity.class);
            // The H5 page is the bundled asset index.html with the built path appended directly
            // after it.
            addMemberIntent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + mStartUrl);
            // The same path is also stored under CURRENT_PAGE in shared preferences before the
            // page opens.
            SPUtils.setSP("CURRENT_PAGE", mStartUrl);
            startActivity(addMemberIntent);

        });


        specialDiseaseBean = (TUISpecialDiseasesBean) getIntent().getSerializableExtra("specialDiseaseBean");


        LinearLayoutManager manager = new LinearLayoutManager(GroupMembersChatForSpecailDiseaseActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        // Fixed size tells RecyclerView that item changes do not change its own size, and turning
        // nested scrolling off leaves scrolling to any enclosing scroll parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);

        getEaseCareTeamInfoBeans = new ArrayList<>();
        groupMembersAdapter = new GroupMembersForSpecialDiseaseAdapter(GroupMembersChatForSpecailDiseaseActivity.this, R.layout.activity_group_chat_item, getEaseCareTeamInfoBeans);
        recyclerView.setAdapter(groupMembersAdapter);
        // The adapter reports a position, which is looked up in the adapter's current data at tap
        // time; the member object, not the index, is what the delete call receives.
        groupMembersAdapter.setOnItemDeleteListener(position -> {

            Log.i("jdy", "删除 + position == " + position);

            // GroupID in the delete body comes from the bean's current group ID, so with no bean
            // or an empty ID the tap does nothing.
            if (specialDiseaseBean != null && !TextUtils.isEmpty(specialDiseaseBean.getCurGroupID())) {
                buildFinishGroupHistory(groupMembersAdapter.getData().get(position), position);
            }
        });


    }

    /**
     * xUtils binds this method to the back button's click through the annotation.
     */
    @Event(value = {R.id.mIvBack},
            type = View.OnClickListener.class)
    private void btnClick(View view) {

        switch (view.getId()) {

            case R.id.mIvBack:
                finish();
                break;
        }

    }

    /**
     * 删除接口
     */
    private void buildFinishGroupHistory(GetEaseCareTeamInfoBean model, int position) {
        // Body: the member's CID converted to its chat user name with the "_doc" suffix as a
        // one-item CIDList, plus group, hospital and service IDs from the bean, the logged-in
        // user's CID, and Type "3".
        JSONObject json = new JSONObject();

        // The logged-in user comes from the local database; if it is null, reading its CID throws
        // inside the try, the exception is reported and no request is sent.
        LoginUser user = GreenDaoManager.getInstance().getLoginUser();
        try {


            JSONArray cidsJA = new JSONArray();
            cidsJA.put(Utils.cidToHxName(model.getCID(), "_doc"));

            json.put("CIDList", cidsJA);
            json.put("GroupID", specialDiseaseBean.getCurGroupID());
            json.put("HID", specialDiseaseBean.gethID());
            json.put("ServiceID", specialDiseaseBean.getServiceID());
            json.put("CID", user.getCid());
            json.put("Type", "3");

            // The JSON is passed through RequestManager's encryptionJson before it reaches the
            // service call.
            Observable<BaseEntity<RemoveGroupMemberBean>> observable = RequestManager.instance().getService8012().deleteSpecialDiseaseGroupMember(RequestManager.instance().encryptionJson(this, json));
            RequestManager.instance().async(observable, new Observer<BaseEntity<RemoveGroupMemberBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<RemoveGroupMemberBean> o) {
                    // On success, the member picked at tap time is removed and the
                    // list is handed back to the adapter. On failure the list is unchanged and the
                    // server message is shown.
                    if (o.success()) {
                        List<GetEaseCareTeamInfoBean> data = groupMembersAdapter.getData();
                        // Removal is by the member object through equals, not by the tapped
                        // position.
                        data.remove(model);
                        groupMembersAdapter.setNewData(data);
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(o.getMessage());
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Request errors are only reported to the crash service; the list stays as it
                    // was and no message is shown.
                    CrashReport.postCatchedException(e);
                }

                @Override
                public void onComplete() {

                }
            });


        } catch (Exception e) {
            // Failures while building the JSON or setting up the request are reported and logged,
            // and no request is made.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

    }


    /**
     * 展示群成员列表，进行添加/删除 群成员的Dialog展示
     */
    private void showGroupMembersDialog(List<GetEaseCareTeamInfoBean> data) {
        // Submitting a member in the dialog posts that member as JSON on EventBus under the tag
        // TAG_EVENT_BUS_ADD_NURSE and then closes the dialog; the cancel and no buttons do
        // nothing.
        groupChatDialog = new GroupChatDialog(data, this, new DialoGroupChatListener() {
            @Override
            public void btnSubmit(GetEaseCareTeamInfoBean model) {
                EventBus.getDefault().post(new Gson().toJson(model), "TAG_EVENT_BUS_ADD_NURSE");
                groupChatDialog.cancel();


            }

            @Override
            public void btnCancel() {

            }

            @Override
            public void btnNo() {

            }
        });
        groupChatDialog.show();
    }


    /**
     * Runs on every resume, including the first one after onCreate, so the member list is fetched
     * again each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获取群成员列表的请求
        getChatMemberByHCIds(specialDiseaseBean.gethID(), specialDiseaseBean.getTeamID(), specialDiseaseBean.getServiceID());
    }

    private void getCareTeamInfo() {

    }


    /**
     * The body holds GroupId and HId taken from specialDiseaseBean and is encrypted the same way
     * as the delete request.
     */
    private void getChatMemberByHCIds(String hospitalCode, String teamId, String serviceId) {


        try {
            JSONObject json = new JSONObject();
            json.put("GroupId", specialDiseaseBean.getCurGroupID());
            json.put("HId", specialDiseaseBean.gethID());

            Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> observable = RequestManager.instance().getService8012().GetChatMemberByHCIds(RequestManager.instance().encryptionJson(this, json));
            RequestManager.instance().async(observable, new Observer<BaseEntity<List<GetEaseCareTeamInfoBean>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<List<GetEaseCareTeamInfoBean>> o) {

                    Logger.json(o.toString());
                    if (o.success()) {
                        // On success the server's list replaces the adapter's data as a whole, so
                        // any local removal is overwritten by the next load.
                        groupMembersAdapter.setNewData(o.getData());

                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(o.getMessage());
                    }

                }


                @Override
                public void onError(Throwable e) {
                    // Load errors are only reported to the crash service; the list keeps whatever
                    // it showed before.
                    CrashReport.postCatchedException(e);
                }

                @Override
                public void onComplete() {

                }
            });


        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
