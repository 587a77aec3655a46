/*
 * Shows a patient's profile in the same layout as UserInfoActivity, but takes only the patient id
 * from the Intent and loads everything else from the server. onCreate registers on the event bus
 * and then sends two requests. Their replies come back by tag to resultJSON, which handles the
 * profile, and resultPostJSON, which handles the visit records. resultJSON fills the header with
 * name, age and sex and replaces the title with the patient's name. resultPostJSON appends rows to
 * mList for MListAdapter, which shows at most three.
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
import com.solriza.sdey.entity.PatientInfoGsonBean;
import com.solriza.sdey.entity.UserPatientCasesBean;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.MListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//医生聊天过游客查看游客信息
@ContentView(R.layout.activity_user_info)
public class UserPatientInfoActivity extends BaseActivity {
    private Context mContext = this;
    /**
     * All of these except pid start null and are filled by resultJSON; btnClick forwards whatever
     * values they hold at the moment of the click.
     */
    private String sex, name, pid, birthday, phone, groupId;
    /**
     * Stays 0 until resultJSON derives it from a birthday; 0 makes the info line show the sex
     * alone.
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
    @ViewInject(R.id.mPatientHistory)
    private MListView mListView;
    private UserPatientCasesBean patientBean;
    /**
     * Visit rows appended by resultPostJSON; adapter positions index directly into this list.
     */
    private List<UserPatientCasesBean.DataBean.RowsBean> mList = new ArrayList<>();
    @ViewInject(R.id.mTvSendMessage)
    private TextView mTvSendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before getPatientInfo and initCases so that both tagged replies can reach this
        // object.
        EventBus.getDefault().register(this);
        initTitle("患者信息");
        initData();
        getPatientInfo();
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
        // Only the id comes from the Intent; it keys both requests sent from onCreate.
        pid = intent.getStringExtra("pid");
        adapter = new MListAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            }
        });
    }

    @Event(value = {R.id.mLLNickName, R.id.mLLMore, R.id.mTvSendMessage},
            type = View.OnClickListener.class)
    private void btnClick(View v) {
        switch (v.getId()) {
            case R.id.mLLNickName:
                SnackBarUtils.getInstance().showShortSnackBar(mContext,"暂未开启");
                break;
            case R.id.mLLMore:
                Intent intent = new Intent(mContext, PatientCasesListActivity.class);
                intent.putExtra("sex", sex);
                intent.putExtra("name", name);
                intent.putExtra("pid", pid);
                intent.putExtra("age",age);
                startActivity(intent);
                break;
            // Group chat is not offered on this screen; the button only shows a notice.
            case R.id.mTvSendMessage:
                SnackBarUtils.getInstance().showShortSnackBar(mContext,"暂未开启");
                break;
        }
    }

    @Subscriber(tag = "tag_patient_by_patient_id")
    private void resultJSON(String json) {
        dismissDialog();
        if (json != null) {
            LogUtils.json(json);
            PatientInfoGsonBean bean = new Gson().fromJson(json, PatientInfoGsonBean.class);
            if (bean.getErrorcode().equals("00000000")) {
                name = bean.getData().getName();
                mTvName.setText(name);
                mTvContent.setText(bean.getData().getName());
                // A birthday that fails to parse leaves date at the current time before the age is
                // computed, and a null birthday leaves age at 0.
                birthday = bean.getData().getBirthday();
                if (birthday != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    try {
                        date = sdf.parse(birthday);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    age = Utils.getAgeByBirthday(date);
                }
                // A missing sex becomes "0", which takes the female branch below; only "1" selects
                // the male texts and icons. Example: a null sex with a birthday giving age 30
                // shows "女 30岁".
                sex = bean.getData().getSex() == null ? "0" : bean.getData().getSex();
                if (sex.equals("1")) {
                    if (age != 0) {
                        mTvInfo.setText("男 " + age + "岁");
                    } else {
                        mTvInfo.setText("男");
                    }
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
            }
        }
    }

    private void getPatientInfo() {
        // Both subscribers call dismissDialog, so this dialog is closed by whichever reply arrives
        // first.
        showDialog(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        // Sent as a GET, and its tag matches resultJSON's subscriber.
        DataUtils.requestData(mContext, "get", "https://api.clinic.example/doc/toservice.ashx?from=doc&api="
                + "Patient/GetPatientByPid", params, "tag_patient_by_patient_id");
    }

    @Subscriber(tag = "tag_patient_case")
    private void resultPostJSON(String json) {
        dismissDialog();
        if (json != null) {
            LogUtils.json(json);
            patientBean = new Gson().fromJson(json, UserPatientCasesBean.class);
            if (patientBean.getData() == null) {
                return;
            }
            if (patientBean.getData().getRows().size() > 3) {
                mLLMore.setVisibility(View.VISIBLE);
            } else {
                mLLMore.setVisibility(View.GONE);
            }
            // Rows are appended to mList, and then the adapter redraws.
            mList.addAll(patientBean.getData().getRows());
            adapter.notifyDataSetChanged();
        }
    }

    private void initCases() {
        Map<String, Object> params = new HashMap<>();
        // Unlike UserInfoActivity, the id key here is lowercase "pid". Four rows are requested so
        // that a fourth one signals more records exist.
        params.put("pid", pid);
        params.put("PageIndex", "1");
        params.put("PageSize", "4");
        DataUtils.requestData(mContext, "post",
                "https://api.clinic.example/doc/toservice.ashx?from=doc&api=Patient/GetRegisterList", params,
                "tag_patient_case");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so no tagged reply reaches the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows up to three of mList's rows, inflating and injecting each row view once and reusing it
     * through the ViewHolder kept in its tag.
     */
    class MListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient_info, null);
                viewHolder = new ViewHolder();
                x.view().inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The visit date is reformatted from yyyy-MM-dd to yyyy/MM/dd; for example,
            // "2020-11-30" becomes "2020/11/30".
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
            // Here the row's name column takes the record's getName(), whereas UserInfoActivity
            // uses getDoctorName().
            viewHolder.mTvName.setText(mList.get(position).getName());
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
}
