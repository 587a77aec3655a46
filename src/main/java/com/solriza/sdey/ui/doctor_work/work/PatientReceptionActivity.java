/*
 * Shows the patients of one visit session chosen in MineVisitsActivity and opens a patient's
 * details on tap. onCreate reads the session row and a type extra and sets the title from type;
 * init then fills the header from the row, sets up a static list and calls initData to send the
 * request. The reply comes back through EventBus to resultJSON, which parses it and replaces the
 * adapter's rows. Registration with EventBus happens before the request is sent, and onDestroy
 * unregisters.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.DoctorTimeLineBean;
import com.solriza.sdey.entity.PatientReceptionBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.doctor_work.patient_talk.UserInfoActivity;
import com.solriza.sdey.weight.DividerDecoration;
import com.solriza.sdey.weight.ListBaseAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * <pre>
 *     desc   : 已挂号或已预约患者列表
 * </pre>
 */
@ContentView(R.layout.activity_patient_reception)
public class PatientReceptionActivity extends BaseActivity {
    private Context mContext = this;
    /**
     * Set by resultJSON; the item click handler reads rows from it by position.
     */
    private PatientReceptionBean patientBean;
    /**
     * The session row passed in by MineVisitsActivity; the header text and the request parameters
     * come from it.
     */
    private DoctorTimeLineBean.DataBean.RowsBean doctorBean;
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;
    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    //title
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;

    //顶部信息
    @ViewInject(R.id.mTvNum)
    private TextView mTvNum;
    @ViewInject(R.id.mTvDate)
    private TextView mTvDate;
    @ViewInject(R.id.mTvHospital)
    private TextView mTvHospital;
    @ViewInject(R.id.mTvGoodAt)
    private TextView mTvGoodAt;

    /**
     * "1" selects the registered-patient title and endpoint, and any other value selects the
     * booked-patient ones.
     */
    private String type;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Both extras must be present, as MineVisitsActivity supplies them; a missing type would
        // make the equals call below throw.
        doctorBean = (DoctorTimeLineBean.DataBean.RowsBean) getIntent().getSerializableExtra("data_bean");
        type = getIntent().getStringExtra("type");
        if (type.equals("1")){
            initTile(true, "已挂号患者");
        }else {
            initTile(true, "已预约患者");
        }

        //初始化
        init();
    }

    /**
     * activity销毁时  解注册EventBus
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back button gets its click listener only when showBack is true; the title is set either
     * way.
     */
    protected void initTile(boolean showBack, String title) {
        if (showBack) {
            mIvBack.setVisibility(View.VISIBLE);
            mIvBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
        //设置title
        mTvContent.setText(title);
    }

    private void init() {
        //头部信息
        mTvNum.setText("共" + doctorBean.getNum() + "人");
        // Stays empty if the date cannot be converted, so the header then shows only the morning
        // or afternoon label.
        String time = "";
        try {
            time = Utils.changeFormatDate(doctorBean.getDate(), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // "A" gives the morning label, and any other APW value gives the afternoon label.
        if (doctorBean.getAPW().equals("A")) {
            mTvDate.setText(time + "  上午");
        } else {
            mTvDate.setText(time + "  下午");
        }
        mTvHospital.setText(doctorBean.getHospitalName());
        mTvGoodAt.setText(doctorBean.getDeptName() + "  " + doctorBean.getDoctorLevelName());

        //列表
        ArrayList tempData = new ArrayList();
        mDataAdapter = new DataAdapter(this);
        mDataAdapter.setDataList(tempData);
        mRecyclerView.addItemDecoration(new DividerDecoration(mContext));
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置下拉刷新和加载更多功能
        mRecyclerView.setPullRefreshEnabled(false);
        mLRecyclerViewAdapter.removeFooterView();

        //点击条目事件
        mLRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index patientBean's data, the same list handed to the adapter in
                // resultJSON, so they match; rows exist only after that reply has set patientBean.
                PatientReceptionBean.DataBean patientBean1 = patientBean.getData().get(position);
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("sex", patientBean1.getSex());
                intent.putExtra("name", patientBean1.getName());
                intent.putExtra("pid", patientBean1.getPID());
                intent.putExtra("age", patientBean1.getAge());
                intent.putExtra("phone", patientBean1.getPhone());

                startActivity(intent);
            }
        });
        initData();
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        // The session's date, APW and DeptID select which of this doctor's patients are listed.
        params.put("rdid", GreenDaoManager.getInstance().getLoginUser().getRdid());
        params.put("VisitDate", doctorBean.getDate());
        params.put("APW", doctorBean.getAPW());
        params.put("DeptID", doctorBean.getDeptID());
        String url;
        // Same type rule as the title: "1" fetches the registration list and any other value the
        // appointment list.
        if (type.equals("1")){
            url = "https://test.hospital.example/doc/toservice.ashx?from=doc&api=treatmentWork/GetRegList";
        }else {
            url = "https://test.hospital.example/doc/toservice.ashx?from=doc&api=treatmentWork/GetAppointList";
        }
        // resultJSON subscribes to this tag, so the two strings must match.
        DataUtils.requestData(mContext, "get", url, params, "tag_PATIENT_RECEPTION");
    }


    @Subscriber(tag = "tag_PATIENT_RECEPTION")
    private void resultJSON(String resultJSON) {
        dismissDialog();
        // A null reply only dismisses the dialog and keeps the empty list; otherwise the parsed
        // data replaces whatever the adapter held.
        if (resultJSON != null) {
            LogUtils.json(resultJSON);
            Gson gson = new Gson();
            // 解析成Bean对象
            patientBean = gson.fromJson(resultJSON, PatientReceptionBean.class);
            mDataAdapter.setDataList(patientBean.getData());
        }
    }


    private class DataAdapter extends ListBaseAdapter<PatientReceptionBean.DataBean> {
        private LayoutInflater mLayoutInflater;

        /**
         * 构造函数  对适配器进行初始化，实例化其中的数据部件，把传入的值进行初始化
         *
         * @param context
         */
        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }


        /**
         * 加载布局，并将该布局对应的View返回
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.item_patient_reception, parent, false);
            ViewHolder vh = new ViewHolder(itemView);
            // Binds the holder's @ViewInject fields to the views in itemView.
            x.view().inject(vh, itemView);
            return vh;
        }

        /**
         * 将页面中的数据与布局中的各个部件进行绑定
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DataAdapter.ViewHolder myViewHolder = (ViewHolder) holder;
            // Sex "2" gets the female photo, icon and label, and any other value gets the male
            // ones.
            if (mDataList.get(position).getSex().equals("2")) {
                myViewHolder.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "2"));
                myViewHolder.mImgSex.setImageResource(R.mipmap.icon_user_sex_woman);
                myViewHolder.mTvInfo.setText("女 " + mDataList.get(position).getAge() + "岁");
            } else {
                myViewHolder.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "1"));
                myViewHolder.mImgSex.setImageResource(R.mipmap.icon_user_sex_man);
                myViewHolder.mTvInfo.setText("男 " + mDataList.get(position).getAge() + "岁");
            }

            //预约类型为13时显示状态标签
            if (!TextUtils.isEmpty(mDataList.get(position).getAppointType()) && mDataList.get(position).getAppointType().equals("13")) {
                myViewHolder.mTvStatus.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the row layout.
                myViewHolder.mTvStatus.setVisibility(View.INVISIBLE);
            }

            myViewHolder.mTvName.setText(mDataList.get(position).getName());
        }


        /**
         * 显示的总条目数
         */
        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * 根据 LRecyclerViewAdapter 进行包裹并显现的xml的类
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.mImgPhoto)
            private ImageView mImgPhoto;
            @ViewInject(R.id.mImgSex)
            private ImageView mImgSex;
            @ViewInject(R.id.mTvName)
            private TextView mTvName;
            @ViewInject(R.id.mTvInfo)
            private TextView mTvInfo;
            @ViewInject(R.id.mTvStatus)
            private TextView mTvStatus;

            public ViewHolder(View view) {
                super(view);
            }
        }

    }

}
