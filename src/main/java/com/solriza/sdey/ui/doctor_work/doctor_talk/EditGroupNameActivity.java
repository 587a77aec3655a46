/*
 * Lets the user rename a chat group whose current name and id arrive as intent extras. On submit
 * the name is checked, and it is sent to the server only if it differs from the original. The
 * reply comes back through the event bus under the tag given to the request, which is why the
 * activity registers in onCreate and unregisters in onDestroy. A good reply updates the local
 * group record, returns the new name as the activity result and broadcasts it on another bus tag.
 * Leaving without a change returns result code 101.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_group_name)
public class EditGroupNameActivity extends BaseActivity {

    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;

    @ViewInject(R.id.mEtGroupName)
    private EditText mEtGroupName;

    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    private ImageView mIvRight;

    private Context mContext = this;
    private String groupName = "", groupID = "";
    private String currentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initTitle("修改群名称");

        // Both fields start as empty strings, so a missing extra leaves them empty rather than
        // null.
        groupName = getIntent().getStringExtra("group_name");
        groupID = getIntent().getStringExtra("group_id");
        mEtGroupName.setText(groupName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //初始化界面
    private void initTitle(String title) {
        mTvContent.setText(title);
        mIvBack.setVisibility(View.VISIBLE);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon and the system back button both return 101, the same code used for
                // an unchanged name, so callers see these exits as "no change".
                setResult(101);
                EditGroupNameActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(101);
        super.onBackPressed();
    }

    @Event(value = R.id.mTvEditGroupNameDelete)
    private void onClearClick(View view) {
        mEtGroupName.setText("");
    }

    @Event(value = R.id.mTvSubmit, type = View.OnClickListener.class)
    private void btnClick(View view) {

        if (view.getId() == R.id.mTvSubmit) {
            // The emptiness test trims the text, but the length test does not. Example: "abc"
            // padded to 17 characters with spaces is rejected as too long, even though its trimmed
            // form is 3 characters.
            if (TextUtils.isEmpty(mEtGroupName.getText().toString().trim())) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "群名称不能为空");
                return;
            } else if (mEtGroupName.getText().toString().length() > 16) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "群名称过长");
                return;
            }

            // Compared after trimming, so "  abc  " against an original "abc" closes with 101 and
            // sends no request.
            if (mEtGroupName.getText().toString().trim().equals(groupName)) {
                setResult(101);
                finish();
            } else {
                updateGroupName();
            }
        }
    }

    //请求数据更新群信息
    private void updateGroupName() {
        showDialog(mContext);
        // Captured when the request is sent, so resultJSON stores this value even if the field is
        // edited while the dialog is up.
        currentName = mEtGroupName.getText().toString().trim();

        Map<String, Object> noParams = new HashMap<>();
        noParams.put("GroupID", groupID);
        noParams.put("GroupName", currentName);

        // The final argument is the event tag that DataUtils uses to route the reply to
        // resultJSON.
        DataUtils.requestData(mContext, "post",
                "https://test.hospital.example/doc/toservice.ashx?from=doc&api=chat/EditGroupInfo", noParams, "tag_EDIT_GROUP");
    }

    //获得数据，更新群信息
    @Subscriber(tag = "tag_EDIT_GROUP")
    private void resultJSON(String json) {
        dismissDialog();
        // The dialog is dismissed for every reply, but a null reply or any other error code leaves
        // the activity open with no message.
        if (json != null) {
            NoDataGsonBean bean = new Gson().fromJson(json, NoDataGsonBean.class);

            if (bean.getErrorcode().equals("00000000")) {

                //更换数据库中群名称
                IMGroupDao dao = GreenDaoManager.getInstance().getSession().getIMGroupDao();
                // Looks up the single stored group with this id and rewrites only its name, so the
                // local list matches the server.
                IMGroup group = dao.queryBuilder().where(IMGroupDao.Properties.GroupID.eq(groupID)).build().unique();
                group.setGroupName(currentName);
                dao.insertOrReplace(group);

                SnackBarUtils.getInstance().showShortSnackBar(mContext, "修改成功");

                Intent intent = new Intent();
                intent.putExtra("new_group_name",currentName);
                // The new name is both returned to the caller through the result intent and posted
                // on "tag_event_group_name" for other subscribers.
                setResult(GroupManagerActivity.EDIT_GROUP_NAME_CODE,intent);

                EventBus.getDefault().post(currentName,"tag_event_group_name");
                finish();
            }
        }
    }

}
