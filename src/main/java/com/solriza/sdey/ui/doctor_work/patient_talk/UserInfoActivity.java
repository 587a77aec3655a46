/*
 * Shows a doctor one patient's profile. Name, phone, sex and age come from the launching Intent.
 * Recent visit records are fetched once in onCreate and arrive through the event-bus subscriber
 * resultPostJSON. The bus is registered before that request is sent and unregistered in onDestroy,
 * so the reply reaches this instance only while it lives. The shared list mList feeds
 * MListAdapter, which shows at most three rows; tapping a row requests an authorization code and
 * opens a web page for that visit. Buttons open the full case list, or a group chat when a group
 * id was passed.
 */
package com.solriza.sdey.ui.doctor_work.patient_talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.UserPatientCasesBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatActivity;
import com.solriza.sdey.weight.MListView;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//医生查看患者管理的信息详情
@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {
    /**
     * Kept as a field so the anonymous listeners and the adapter can use the activity as their
     * Context.
     */
    private Context mContext = this;
    private String sex, name, birthday, phone, groupId;
    /**
     * Stays 0 when no age or birthday is known, and 0 makes the info line show the sex alone.
     */
    private int age;
    @ViewInject(R.id.mLLNickName)
    private LinearLayout mLLNickName;//昵称
    @ViewInject(R.id.mLLMore)
    private LinearLayout mLLMore;//跟多病例
    @ViewInject(R.id.mIvRight)
    private ImageView mIvRight;
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mTvName)
    private TextView mTvName;
    @ViewInject(R.id.mTvTel)
    private TextView mTvTel;
    @ViewInject(R.id.mTvInfo)
    private TextView mTvInfo;
    @ViewInject(R.id.mImgSex)
    private ImageView mImgSex;
    @ViewInject(R.id.mImgPhoto)
    private ImageView mImgPhoto;
    private MListAdapter adapter;
    private String pid;
    @ViewInject(R.id.mPatientHistory)
    private MListView mListView;
    private UserPatientCasesBean patientBean;
    /**
     * Rows of the visit-record response, appended by resultPostJSON and read by both the adapter
     * and the row-click handler, so an adapter position indexes straight into this list.
     */
    private List<UserPatientCasesBean.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * Logged-in user, read in onCreate; its mobile number becomes part of the web address built
     * when a visit row is tapped.
     */
    private LoginUser user;
    @ViewInject(R.id.mTvSendMessage)
    private TextView mTvSendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before initCases, because the reply to that request is delivered
        // to the tag_patient_case subscriber on this object.
        EventBus.getDefault().register(this);
        // Loaded before initData installs the row-click listener that later reads it.
        user = GreenDaoManager.getInstance().getLoginUser();
        initTitle("患者信息");
        initData();
        initCases();
    }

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

    private void initData() {
        Intent intent = getIntent();
        sex = intent.getStringExtra("sex");
        name = intent.getStringExtra("name");
        pid = intent.getStringExtra("pid");
        // Phone and group id are optional extras; without a phone the text keeps its layout
        // default, and without a group id the send-message button is hidden.
        if (intent.hasExtra("phone")) {
            phone = intent.getStringExtra("phone");
        }
        if (phone != null) {
            mTvTel.setText(phone);
        }
        if (intent.hasExtra("groupId")) {
            groupId = intent.getStringExtra("groupId");
        }
        if (groupId == null) {
            mTvSendMessage.setVisibility(View.GONE);
        }
        mTvName.setText(name);
        // The "age" extra may hold either a birthday string or an int age. getStringExtra yields
        // null when the value is an int, so the int is read instead. For example, an int 35 leaves
        // birthday null and sets age to 35, while the string "1980-05-02" is parsed below.
        if (intent.hasExtra("age")) {
            birthday = intent.getStringExtra("age");
            if (birthday == null) {
                age = intent.getIntExtra("age", 0);
            }
        }
        if (birthday != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            // If the birthday does not match yyyy-MM-dd, the parse fails and date keeps the
            // current time before the age is computed.
            try {
                date = sdf.parse(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            age = Utils.getAgeByBirthday(date);
        }
        // Only "1" selects the male label and icons; every other value takes the female branch.
        // Example: sex "1" with age 42 gives "男 42岁", and with age 0 gives "男".
        if (sex.equals("1")) {
            if (age != 0) {
                mTvInfo.setText("男 " + age + "岁");
            } else {
                mTvInfo.setText("男");
            }
            // The default photo resource is chosen by Utils from the sex code.
            mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", sex));
            mImgSex.setImageResource(R.mipmap.icon_user_sex_man);
        } else {
            if (age != 0) {
                mTvInfo.setText("女 " + age + "岁");
            } else {
                mTvInfo.setText("女");
            }
            mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", sex));
            mImgSex.setImageResource(R.mipmap.icon_user_sex_woman);
        }
        adapter = new MListAdapter();
        mListView.setAdapter(adapter);
        // Each tap fetches a fresh authorization code before opening the record page; position is
        // final so the asynchronous callback reads the row that was tapped.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    showDialog(mContext);
                    String url = "https://api.clinic.example/auth/AuthService/DocAuthorization.ashx";
                    JSONObject jsonObject = new JSONObject();
                    // The request carries an empty JSON object wrapped by Utils.getRequestMap and
                    // is sent without a signature.
                    Map<String, Object> map = Utils.getRequestMap(mContext, jsonObject);
                    XUtil.Get_NoSignature(url, map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            dismissDialog();
                            JSONObject mJson = null;
                            try {
                                mJson = new JSONObject(result);
                                String mRet = mJson.optString("errcode");
                                // An errcode of "0" means success; any other code, or a body that
                                // is not valid JSON, shows the same failure snackbar.
                                if (mRet.equals("0")) {
                                    String qcode = mJson.optString("qcode");
                                    Intent intent = new Intent(mContext, NoTitleWebActivity.class);
                                    // The path segments are, in order: the returned qcode, the
                                    // doctor's mobile, the visit's HID, its RegCode, its hospital
                                    // name and a fixed 1.
                                    intent.putExtra("web_url", "https://api.clinic.example/doc/mp/qyiapp4.0/#/lb/" + qcode + "/" + user.getMobile() + "/" + mList.get(position).getHID() + "/" +
                                            mList.get(position).getRegCode() + "/" + mList.get(position).getHospitalName() + "/1");
                                    // The logged address masks the qcode and leaves out the
                                    // RegCode.
                                    LogUtils.i("https://api.clinic.example/doc/mp/qyiapp4.0/#/lb/***/" + user.getMobile() + "/" + mList.get(position).getHID() + "/" +
                                            mList.get(position).getHospitalName() + "/1");
                                    startActivity(intent);
                                } else {
                                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取信息失败，请稍后重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取信息失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Each terminal callback dismisses the progress dialog opened before
                            // the request, so onFinished has nothing left to do.
                            dismissDialog();
                            CrashReport.postCatchedException(ex);
                            SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            dismissDialog();
                            SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown while building or sending the request are reported to
                    // Bugly instead of propagating from the click.
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the first three visit records of mList. getCount caps the count at 3 even though four
     * rows are requested, so a fourth row only signals that more exist.
     */
    class MListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Example: 4 rows loaded gives 3, 2 rows gives 2, and 0 gives an empty list.
            return mList.size() <= 3 ? mList.size() : 3;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Standard view recycling: a row is inflated and its views injected by xUtils only
            // once, and the holder is stored in the view's tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient_info, null);
                viewHolder = new ViewHolder();
                x.view().inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Visit dates arrive as yyyy-MM-dd and are shown as yyyy/MM/dd; for example,
            // "2019-03-07" becomes "2019/03/07".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            try {
                date = sdf.parse(mList.get(position).getVisitDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            viewHolder.mTvDate.setText(formatter.format(date.getTime()));
            viewHolder.mTvHealth.setText(mList.get(position).getHospitalName());
            viewHolder.mTvRoom.setText(mList.get(position).getDeptName());
            viewHolder.mTvName.setText(mList.get(position).getDoctorName());
            viewHolder.mTvType.setText(mList.get(position).getVisitName());
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.mTvDate)
            public TextView mTvDate;
            @ViewInject(R.id.mTvHealth)
            public TextView mTvHealth;
            @ViewInject(R.id.mTvRoom)
            public TextView mTvRoom;
            @ViewInject(R.id.mTvName)
            public TextView mTvName;
            @ViewInject(R.id.mTvType)
            public TextView mTvType;
        }
    }

    /**
     * xUtils binds this single handler to all three views by id.
     */
    @Event(value = {R.id.mLLNickName, R.id.mLLMore, R.id.mTvSendMessage},
            type = View.OnClickListener.class)
    private void btnClick(View v) {
        switch (v.getId()) {
            case R.id.mLLNickName:
                SnackBarUtils.getInstance().showShortSnackBar(mContext,"暂未开启");
                break;
            case R.id.mLLMore:
                // Age is passed as an int extra, which is one of the two forms initData in this
                // class accepts.
                Intent intent = new Intent(mContext, PatientCasesListActivity.class);
                intent.putExtra("sex", sex);
                intent.putExtra("name", name);
                intent.putExtra("pid", pid);
                intent.putExtra("age",age);
                startActivity(intent);
                break;
            case R.id.mTvSendMessage:
                // Opens a group chat keyed by groupId and titled with the patient's name; initData
                // hides this button when no group id was passed.
                Intent intent1 = new Intent(mContext, ChatActivity.class);
                intent1.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);//聊天类型
                intent1.putExtra("userId", groupId);//需要聊天的ID
                intent1.putExtra("userName", name);//群聊标题
                startActivityForResult(intent1, 0);
                break;
        }
    }

    @Subscriber(tag = "tag_patient_case")
    private void resultPostJSON(String json) {
        if (json != null) {
            LogUtils.json(json);
            patientBean = new Gson().fromJson(json, UserPatientCasesBean.class);
            if (patientBean.getData().getRows().size() > 3) {
                mLLMore.setVisibility(View.VISIBLE);
            } else {
                mLLMore.setVisibility(View.GONE);
            }
            // Rows are appended to mList rather than replacing it, and then the adapter is told to
            // redraw.
            mList.addAll(patientBean.getData().getRows());
            adapter.notifyDataSetChanged();
        }
    }

    private void initCases() {
        // Asks for the first page of four rows, one more than the adapter shows, which lets
        // resultPostJSON tell whether more records exist.
        Map<String, Object> params = new HashMap<>();
        params.put("PID", pid);
        params.put("PageIndex", "1");
        params.put("PageSize", "4");
        DataUtils.requestData(mContext, "post",
                "https://api.clinic.example/doc/toservice.ashx?from=doc&api=Patient/GetRegisterList", params,
                "tag_patient_case");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering drops the bus's reference, so no later tagged reply reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
