/*
 * Creates a patient chat group with the same flow as NewGroupActivity. save checks the name,
 * GroupPickContactsActivity picks the members, onActivityResult builds the payload, and the reply
 * arrives on tag_ADD_GROUP. Picked members are written under patientCid, while the current user,
 * added last as owner, is written under cid. On a matching errorcode only refresh_groups_tag is
 * posted before the screen closes.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.widget.EaseAlertDialog;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;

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

//新建患者群聊
@ContentView(R.layout.em_activity_new_group)
public class NewPatientGroupActivity extends BaseActivity {

    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;

    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;

    @ViewInject(R.id.mTvNewGroup)
    private TextView mTvNewGroup;

    @ViewInject(R.id.edit_group_name)
    private EditText groupNameEditText;

    private ProgressDialog progressDialog;

    private String userType;

    private Context mContext = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // userType is passed on unchanged to the picker and written as GroupType in the payload.
        userType = getIntent().getStringExtra("userType");
        mTvContent.setText("新的群聊");
        mIvBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Event(value = {R.id.mIvBack, R.id.mTvNewGroup, R.id.iv_clear}, type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvNewGroup:
                save();
                break;
            case R.id.iv_clear:
                groupNameEditText.setText("");
                break;
        }
    }

    public void save() {
        // The trimmed name is used only for the empty check and the extra. The request later reads
        // the EditText again and trims it the same way.
        String name = groupNameEditText.getText().toString().trim();
        // A name of only whitespace trims to empty and shows an alert instead of opening the
        // picker.
        if (TextUtils.isEmpty(name)) {
            new EaseAlertDialog(this, R.string.Group_name_cannot_be_empty).show();
        } else {
            // select from contact list

            Intent intent = new Intent(this, GroupPickContactsActivity.class);
            intent.putExtra("groupName", name);
            intent.putExtra("userType", userType);
            // onActivityResult checks only resultCode, so request code 0 is never compared against
            // anything.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String st1 = getResources().getString(R.string.Is_to_create_a_group_chat);
        final String st2 = getResources().getString(R.string.Failed_to_create_groups);

        if (resultCode == RESULT_OK) {
            // 新建群组
            List<EaseUser> newMembers = data.getParcelableArrayListExtra("newmembers");
            JSONObject params = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            try {

                params.put("GroupName", groupNameEditText.getText().toString().trim());
                params.put("GroupDes", "");
                params.put("GroupType", userType);
                // 选中的患者之后追加当前用户作为群主
                for (int i = 0; i < newMembers.size() + 1; i++) {
                    JSONObject object = new JSONObject();
                    // With three picked patients the loop runs for i = 0 to 3. At i = 3 it adds
                    // the current user under cid with MemberPower 2, and the other entries use
                    // patientCid with MemberPower 0.
                    if (i == newMembers.size()) {
                        object.put("cid", Utils.getUserInfoBean().getCID());
                        object.put("MemberPower", "2");
                    } else {
                        LogUtils.i(newMembers.get(i).toString());
                        object.put("patientCid", newMembers.get(i).getCID());
                        object.put("MemberPower", "0");
                    }
                    jsonArray.put(object);
                }
                params.put("GroupMembers", jsonArray);
                LogUtils.json(params.toString());


            } catch (JSONException e) {

                // A JSONException is only printed, and the request below is still sent with the
                // fields set so far.
                e.printStackTrace();
            }


            Map<String, Object> bodyParams = new HashMap<>();
            // 上传到自家服务器

            bodyParams.put("groupInfo", params);
            // The payload goes under groupInfo in post_json mode, to the same endpoint and with
            // the same reply tag as NewGroupActivity.
            DataUtils.requestData(mContext, "post_json", "https://api.example/doc/toservice.ashx?from=doc&api=chat/AddGroup", bodyParams, "tag_ADD_GROUP");
        }
    }

    /**
     * NewGroupActivity listens on the same tag, so while both are registered each one receives
     * this reply.
     */
    @Subscriber(tag = "tag_ADD_GROUP")
    private void resultJSON(String resultData) {
        dismissDialog();
        if (resultData != null) {
            NoDataBean entity = new Gson().fromJson(resultData, NoDataBean.class);
            // The success path posts refresh_groups_tag and finishes, but unlike NewGroupActivity
            // it does not post event_ease_new_group.
            if (entity.getErrorcode().equals("00000000")) {
                //刷新群组列表
                EventBus.getDefault().post("", "refresh_groups_tag");
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "创建成功");
                finish();
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "创建失败");
            }
        }
    }

}
