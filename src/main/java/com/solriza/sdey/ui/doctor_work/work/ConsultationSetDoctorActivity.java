/*
 * Shows the doctors of one hospital and department so that the caller can pick one for a
 * consultation, and hands the chosen doctor back as the activity result. onCreate registers with
 * EventBus and reads the launch extras, then getDoctorList sends the request. The response arrives
 * in resultJSON through the EventBus tag named in the request; resultJSON fills doctorList and
 * gives it to the adapter. Tapping a row opens a confirmation dialog. Confirming puts that
 * doctor's name and RDID in the result and finishes the activity. The activity unregisters from
 * EventBus in onDestroy.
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
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.DoctorListGsonBean;
import com.solriza.sdey.entity.RequestDoctorListGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.CommonDialogTwoBtn;
import com.solriza.sdey.weight.DividerDecoration;
import com.solriza.sdey.weight.ListBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_doctor)
public class ConsultationSetDoctorActivity extends BaseActivity {
    /**
     * The activity itself, used as the context for dialogs, snackbars and Glide.
     */
    private Context mContext = this;

    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;

    private DataAdapter mDoctorDataAdapter;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Defaults to an empty string when the extra is absent, so the request always sends a string
     * for HID and never null.
     */
    private String hid;
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it; each row tap replaces
     * it.
     */
    private CommonDialogTwoBtn dialog;
    /**
     * Holds the doctors from the last accepted response; click handlers look doctors up here by
     * the tapped position, and the adapter is filled from this same list.
     */
    private List<DoctorListGsonBean.DataBean> doctorList = new ArrayList<>();
    private String title;
    private int currentSelectPosition = -1;
    private String deptId;
    private LoginUser user;
    /**
     * Stays null unless the caller passes it; getDoctorList sends it only when it is non-empty.
     */
    private String consultationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before getDoctorList so the subscriber is in place when the response
        // is posted.
        EventBus.getDefault().register(this);
        // getDoctorList calls user.getRdid() without a null check, so a logged-in user is assumed
        // here.
        user = GreenDaoManager.getInstance().getLoginUser();

        if (getIntent().hasExtra("hid")) {
            hid = getIntent().getStringExtra("hid");
        }else {
            hid = "";
        }

        if(getIntent().hasExtra("consultationType")){
            consultationType = getIntent().getStringExtra("consultationType");
        }

        // Read without hasExtra, so an absent deptId or title is simply null.
        deptId = getIntent().getStringExtra("deptId");
        title = getIntent().getStringExtra("title");

        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText(title);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //設置適配器
        mDoctorDataAdapter = new DataAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDoctorDataAdapter);

        mLRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int i) {
                // i is the tapped position; the dialog text shows that doctor's name.
                dialog = Utils.getTwoBtnToastDialog("确认指派给" + doctorList.get(i).getDoctorName() + "吗?\n",
                        mContext, new DialogBtnListener() {
                            @Override
                            public void btnCancel() {
                                dialog.dismiss();
                            }
                            @Override
                            public void btnSubmit() {
                                // The result is built in the dismiss listener, which is registered
                                // before the dismiss() call that follows, so setResult and finish
                                // run only once the dialog has closed.
                                dialog.setOnDismissListener((dialogInt -> {
                                    Intent intent = new Intent();
                                    RequestDoctorListGsonBean requestDoctorListGsonBean = new RequestDoctorListGsonBean();
                                    requestDoctorListGsonBean.setSpecialName(doctorList.get(i).getDoctorName());
                                    requestDoctorListGsonBean.setSpecialRDID(doctorList.get(i).getRDID());
                                    // The caller reads the chosen doctor under the key
                                    // "department".
                                    intent.putExtra("department", requestDoctorListGsonBean);
                                    // This result code lets the caller tell a doctor selection
                                    // apart from its other results.
                                    setResult(Request20170417Activity.RESULT_CODE_DOCTOR, intent);
                                    finish();
                                }));                                dialog.dismiss();
                            }
                        }, false, "");
                dialog.show();
            }
        });
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The whole list comes from one request, so pull-to-refresh and load-more paging are both
        // turned off.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.addItemDecoration(new DividerDecoration(mContext));
        //獲取医生
        getDoctorList();
    }

    private void getDoctorList(){
        // The progress dialog opened here is closed by resultJSON when the response arrives.
        showDialog(mContext);
        Map<String,Object> map = new HashMap<>();
        map.put("HID",hid);
        map.put("DeptID",deptId);
        // iscom and actionType are fixed values for every request; only HID, DeptID, RDID and the
        // optional consultationType vary.
        map.put("iscom","0");
        map.put("RDID",user.getRdid());
        map.put("actionType", "2");

        if(!TextUtils.isEmpty(consultationType)) {
            map.put("consultationType", consultationType);
        }

        // The result is not returned here; DataUtils receives the tag, and the response is
        // delivered to the subscriber with that same tag.
        DataUtils.requestData(mContext,"get","https://test.server.example/doc/toservice.ashx?from=doc&api=Consultation/GetDoctorListByHID",map,"TAG_GET_CONSULTATION_DOCTOR");
    }

    @Subscriber(tag = "TAG_GET_CONSULTATION_DOCTOR")
    private void resultJSON(String result){
        // The dialog is dismissed before the null check, so it also closes when the result is
        // null.
        dismissDialog();
        if(result != null){
            LogUtils.json(result);
            Gson gson = new Gson();
            DoctorListGsonBean doctorListGsonBean = gson.fromJson(result, DoctorListGsonBean.class);
            // Only this error code fills the list; any other code shows the server's message and
            // leaves the current list unchanged.
            if(doctorListGsonBean.getErrorcode().equals("00000000")){
                // Clearing before addAll replaces the old contents instead of adding to them.
                doctorList.clear();
                doctorList.addAll(doctorListGsonBean.getData());
                mDoctorDataAdapter.setDataList(doctorList);
            }else{
                SnackBarUtils.getInstance().showShortSnackBar(mContext,doctorListGsonBean.getMessage());
            }
        }
    }

    /**
     * 數據源
     */
    private class DataAdapter extends ListBaseAdapter<DoctorListGsonBean.DataBean> {
        private LayoutInflater mLayoutInflater;
        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_doctor_select, parent, false));
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder mHolder = (ViewHolder) holder;
            //賦值
            mHolder.mTvDoctorName.setText(mDataList.get(position).getDoctorName());
            // Visibility is set on every bind because recycled holders are reused across rows.
            mHolder.mTvLevel.setVisibility(View.VISIBLE);
            mHolder.mTvLevel.setText(mDataList.get(position).getDoctorLevelName());
            mHolder.mTvDes.setText(mDataList.get(position).getIntroduction());
            // A null photo path loads an empty string, so the placeholder chosen from the doctor's
            // sex is shown. Otherwise the path is added to the image API URL.
            // skipMemoryCache(true) makes Glide bypass its memory cache for these photos.
            Glide.with(mContext).load((mDataList.get(position).getPhotoUrl() == null ? "" : "https://test.server.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + mDataList.get(position).getPhotoUrl()))
                    .skipMemoryCache(true)
                    .placeholder(Utils.getUserDefalutPhotoUrl("1", (mDataList.get(position).getSex())))
                    .into(mHolder.mIvHeader);
        }

        @Override
        public int getItemCount() {
            // The count comes from mDataList of ListBaseAdapter, which setDataList fills.
            return mDataList.size();
        }

        /**
         * ViewHolder
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvDoctorName,mTvDes, mTvLevel;
            private ImageView mIvHeader;
            public ViewHolder(View itemView) {
                super(itemView);
                mTvDoctorName = (TextView) itemView.findViewById(R.id.mTvDoctorName);
                mTvLevel = (TextView) itemView.findViewById(R.id.mTvLevel);
                mTvDes = (TextView) itemView.findViewById(R.id.mTvDes);
                mIvHeader = (ImageView) itemView.findViewById(R.id.mIvHeader);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering responses to an activity that has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
