/*
 * Shows a read-only summary of one doctor schedule slot passed in the launching intent under
 * "data_bean": the booked patient count, the formatted date with a morning or afternoon label, the
 * hospital, and the department with the doctor level. onCreate sets up the title bar through
 * initTile, then reads the serialized bean and fills the views injected by the xUtils annotations,
 * with no network request.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.DoctorTimeLineBean;
import com.solriza.sdey.tools.Utils;

import java.text.ParseException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_patient_reservation)
public class PatientReservationActivity extends BaseActivity {
    public
    @ViewInject(R.id.mIvBack)
    ImageView mIvBack;
    public
    @ViewInject(R.id.mTvContent)
    TextView mTvContent;
    public
    @ViewInject(R.id.mIvRight)
    ImageView mIvRight;

    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;

    @ViewInject(R.id.mTvNum)
    private TextView mTvNum;
    @ViewInject(R.id.mTvDate)
    private TextView mTvDate;
    @ViewInject(R.id.mTvHospital)
    private TextView mTvHospital;
    @ViewInject(R.id.mTvGoodAt)
    private TextView mTvGoodAt;



    private Context mContext = this;

    private DoctorTimeLineBean.DataBean.RowsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTile(true, "已预约患者");

        // If the "data_bean" extra is missing, bean is null and every getter call below throws.
        bean = (DoctorTimeLineBean.DataBean.RowsBean)getIntent().getSerializableExtra("data_bean");

        mTvNum.setText("共" + bean.getNum() + "人");
        // result stays empty when parsing fails, so the date label then shows only the half-day
        // suffix, for example "  上午".
        String result = "";
        try {
            result = Utils.changeFormatDate(bean.getDate(),"yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Any half-day code other than "A" gets the afternoon label; a null code throws here.
        if(bean.getAPW().equals("A")){
            mTvDate.setText(result + "  上午");
        }else{
            mTvDate.setText(result + "  下午");
        }
        mTvHospital.setText(bean.getHospitalName());
        mTvGoodAt.setText(bean.getDeptName() + "  " + bean.getDoctorLevelName());

    }
    /**
     * Shows the back arrow and makes it close the activity only when showBack is true; the title
     * text is set in both cases.
     */
    protected void initTile(boolean showBack, String title) {
        if (showBack) {
            mIvBack.setVisibility(View.VISIBLE);
            mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mTvContent.setText(title);
    }
}
