/*
 * Shows a chat group's doctor list and lets the user remove members or open an H5 page for adding
 * them. The chat info bean and the group ID come from the intent. The list starts from the
 * application-wide QYiApplication.getEaseCareTeamInfoBeans and is replaced with server data from
 * getChatMemberByHCIds on each onResume and on each "TAG_EVENT_BUS_PUBLIC_REFRESH" event. A delete
 * tap in GroupMembersAdapter leads to buildFinishGroupHistory, which asks the server to remove
 * that member and changes the adapter only on success. Requests go through RequestManager's
 * encryptionJson, and request errors are only sent to crash reporting.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.GetEaseCareTeamInfoBean;
import com.solriza.sdey.entity.GetFrientInfoBean;
import com.solriza.sdey.greendao.GreenDaoManager;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_group_members_chat)
public class GroupMembersChatActivity extends BaseActivity {

    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;//回退
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;//标题
    @ViewInject((R.id.mIvRight))
    public ImageView mIvRight;

    @ViewInject(R.id.recycler)
    private RecyclerView recyclerView;

    /**
     * Comes from the "getfrientInfoBean" extra. The add-member button and the delete, care-team
     * and member-list requests all return early while it is null.
     */
    protected GetFrientInfoBean.DataBean showChatViewBean;

    private GroupMembersAdapter groupMembersAdapter;
    /**
     * Comes from the "groupId" extra. It is sent as GroupId in the member and delete requests and
     * used as a path segment of the add-member page route.
     */
    private String groupId;
    /**
     * Kept in a field so the submit callback can close the dialog it belongs to.
     */
    private GroupChatDialog groupChatDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("医生列表");
        // Needed for the @Subscriber refresh method; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_add_consultation);
        // The lambda reads showChatViewBean when tapped, so assigning it later in onCreate still
        // works. The route is slash-separated: fixed "1", team ID, BussCode, fixed "1", IGSaleID,
        // group ID, group name. It is appended to the bundled index.html start URL.
        mIvRight.setOnClickListener(v->{
            if(showChatViewBean == null){
                return;
            }
            String url = Api.DOCTOR_GROUP_PUBLIC_ADDMEMBERPAGE
                    + "/"
                    +"1"
                    +"/"
                    +showChatViewBean.getTeamId()+""
                    +"/"
                    +showChatViewBean.getBussCode()+""
                    +"/"
                    +"1"
                    +"/"
                    +showChatViewBean.getIGSaleID()+""
                    +"/"
                    +groupId
                    +"/"
                    +showChatViewBean.getGroupName()+"";

            Intent addMemberIntent = new Intent(this, H5Activity.class);
            addMemberIntent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + url);
            // The same route is also saved under "CURRENT_PAGE" before the H5 page starts.
            SPUtils.setSP("CURRENT_PAGE", url);
            startActivity(addMemberIntent);
        });


        showChatViewBean = (GetFrientInfoBean.DataBean) getIntent().getSerializableExtra("getfrientInfoBean");
        groupId = getIntent().getStringExtra("groupId");

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);//创建布局管理
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // Starts from the shared application list; onResume then replaces it through setNewData.
        groupMembersAdapter = new GroupMembersAdapter(this, R.layout.activity_group_chat_item, QYiApplication.getEaseCareTeamInfoBeans);
        recyclerView.setAdapter(groupMembersAdapter);
        groupMembersAdapter.setOnItemDeleteListener(position -> {
            Log.i("jdy", "position");
            // Deleting also needs groupId, because the request sends it as GroupId.
            if(showChatViewBean == null || groupId == null){
                return;
            }
            // position comes from the button tag, so it indexes the adapter's data as it was at
            // the last bind.
            buildFinishGroupHistory(groupMembersAdapter.getData().get(position), position);
        });
    }

    /**
     * xUtils wires this to the back arrow's click; finishing closes the page.
     */
    @Event(value = {R.id.mIvBack}, type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack://返回
                finish();
                break;
        }
    }

    /**
     * 删除图文聊天群组成员
     */
    private void buildFinishGroupHistory(GetEaseCareTeamInfoBean bean, int position) {
        if(showChatViewBean == null){
            return;
        }
        // Request body: CIds holds one HX name built from the member's CID with "_doc", plus
        // GroupId, HID, IgSaleId and Type "3". The whole JSON goes through encryptionJson before
        // it is sent.
        JSONObject bj = new JSONObject();
        GreenDaoManager.getInstance().getLoginUser();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(Utils.cidToHxName(bean.getCID(),"_doc"));
            bj.put("CIds", jsonArray);
            bj.put("GroupId", groupId);
            bj.put("HID", showChatViewBean.getHID());
            bj.put("IgSaleId", showChatViewBean.getIGSaleID());
            bj.put("Type", "3");

            Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> ob = RequestManager.instance().getService8012().BuildFinishGroupHistory(RequestManager.instance().encryptionJson(this, bj));
            RequestManager.instance().async(ob, new Observer<BaseEntity<List<GetEaseCareTeamInfoBean>>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<List<GetEaseCareTeamInfoBean>> value) {
                    if(value.success()) {
                        // The row is removed locally only after the server reports success. The
                        // member removed is the one whose button was pressed.
                        List<GetEaseCareTeamInfoBean> list = groupMembersAdapter.getData();
                        list.remove(bean);
                        groupMembersAdapter.setNewData(list);
                    }else {
                        // A server failure shows the server's message. Network errors reach
                        // onError and are only reported to crash reporting, with nothing shown to
                        // the user.
                        SnackBarUtils.getInstance().showLongSnackBar(value.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                }

                @Override
                public void onComplete() {
                }
            });
        }catch (Exception e){
            // A failed JSON put, or any exception while building or subscribing, lands here and is
            // reported; the list stays unchanged.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }


    /**
     * 获取医生列表
     */
    private void getCareTeamInfo() {
        if(showChatViewBean == null){
            return;
        }
        // Asks for the care team by teamId, teamDuty, IgSaleId and hId with type "0". On success
        // the result is shown in the picker dialog.
        JSONObject bj = new JSONObject();
        GreenDaoManager.getInstance().getLoginUser();
        try {
            bj.put("teamId", showChatViewBean.getTeamId());
            bj.put("teamDuty", showChatViewBean.getTeamDuty());
            bj.put("type", "0");
            bj.put("IgSaleId", showChatViewBean.getIGSaleID());
            bj.put("hId", showChatViewBean.getHID());

            Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> ob = RequestManager.instance().getService8012().GetCareTeamInfo(RequestManager.instance().encryptionJson(this, bj));
            RequestManager.instance().async(ob, new Observer<BaseEntity<List<GetEaseCareTeamInfoBean>>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<List<GetEaseCareTeamInfoBean>> value) {
                    if(value.success()) {
                        showGroupMembersDialog(value.getData());
                    }else {
                        SnackBarUtils.getInstance().showLongSnackBar(value.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                }

                @Override
                public void onComplete() {
                }
            });
        }catch (Exception e){
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * 展示医护人员列表
     */
    private void showGroupMembersDialog(List<GetEaseCareTeamInfoBean> careTeamInfoBeans) {
        // Only btnSubmit acts: it posts the chosen member as JSON under "TAG_EVENT_BUS_ADD_NURSE"
        // and closes the dialog. btnNo and btnCancel do nothing here.
        groupChatDialog = new GroupChatDialog(careTeamInfoBeans, this, new DialoGroupChatListener() {
            @Override
            public void btnNo() {

            }

            @Override
            public void btnCancel() {

            }

            @Override
            public void btnSubmit(GetEaseCareTeamInfoBean getEaseCareTeamInfoBeans) {
                EventBus.getDefault().post(new Gson().toJson(getEaseCareTeamInfoBeans), "TAG_EVENT_BUS_ADD_NURSE");
                groupChatDialog.cancel();
            }
        });

        groupChatDialog.show();
    }


    /**
     * Reloads on every return to this screen, so the list is fetched again after coming back from
     * the H5 add-member page or any other activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getChatMemberByHCIds();
    }

    /**
     * The payload string is ignored; the whole list is fetched again.
     */
    @Subscriber(tag = "TAG_EVENT_BUS_PUBLIC_REFRESH")
    private void refresh(String json) {
        getChatMemberByHCIds();
    }


    /**
     * 根据群组id和HId获取群组成员信息
     */
    private void getChatMemberByHCIds() {

        if(showChatViewBean == null){
            return;
        }

        try {
            // Queries by GroupId and HId. On success the server list replaces the adapter data
            // entirely.
            JSONObject bj = new JSONObject();
            bj.put("GroupId", groupId);
            bj.put("HId", showChatViewBean.getHID());

            Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> ob = RequestManager.instance().getService8012().GetChatMemberByHCIds(RequestManager.instance().encryptionJson(this, bj));
            RequestManager.instance().async(ob, new Observer<BaseEntity<List<GetEaseCareTeamInfoBean>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<List<GetEaseCareTeamInfoBean>> value) {
                    if(value.success()) {
                        groupMembersAdapter.setNewData(value.getData());
                    }else {
                        SnackBarUtils.getInstance().showLongSnackBar(value.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                }

                @Override
                public void onComplete() {

                }

            });
        }catch (Exception e){
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the event bus no longer holds or calls this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
