/*
 * Shows a searchable, paged list of patients and returns the tapped one to the caller as the
 * "select_patient" result extra. The boolean "isMDT" intent extra chooses which of two requests
 * fills the list and which bean fields each row shows. Pull-to-refresh, the keyboard search action
 * and load-more all share the page counter, the search box text and mCurrentList. mCurrentList
 * holds only the rows of the latest page, while the adapter keeps every page loaded since the last
 * reset. Registration with EventBus in onCreate is paired with unregistration in onDestroy.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.PatientInfosBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.ListBaseAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择患者
 */
@ContentView(R.layout.activity_select_patient)
public class SelectPatientActivity extends BaseActivity {

    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mRecyclerView)
    public LRecyclerView mRecyclerView;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;

    @ViewInject(R.id.mEtUserName)
    private EditText mEtUserName;
    @ViewInject(R.id.mIvClear)
    private ImageView mIvClear;

    private static final String TAG = "SelectPatientActivity";
    private Context mContext = this;
    private LoginUser user;
    /**
     * Read once from the intent in onCreate, defaulting to false; it decides both the request
     * method and which fields fill each row.
     */
    private boolean isMDT;

    private String patientName = "";
    private String inHospitalNo = "";

    /**
     * Rows asked for per request; load-more also compares the last page's size against it to
     * decide whether more pages may exist.
     */
    private int pageSize = 10;
    /**
     * 1-based page index sent with each request; it is reset to 1 on refresh and search, raised on
     * load-more, and lowered again when that request fails.
     */
    private int page = 1;

    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Rows of the most recent response only; it is cleared before every request, so its size tells
     * how many rows the last page returned.
     */
    private ArrayList<PatientInfosBean.DataBean.RowsBean> mCurrentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        user = GreenDaoManager.getInstance().getLoginUser();

        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(v -> finish());
        mTvContent.setText("选择患者");


        mIvClear.setOnClickListener(v -> {
            mEtUserName.setText("");
        });

        mDataAdapter = new DataAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Read before refresh() runs further down, since the refresh listener branches on this
        // flag.
        isMDT = getIntent().getBooleanExtra("isMDT", false);
        //分割线
        DividerDecoration mDivider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split)
                .build();
        mRecyclerView.addItemDecoration(mDivider);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 下拉刷新与加载更多的进度样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        // A refresh starts over: back to page 1, with both the adapter and the page list emptied
        // before the request refills them.
        mRecyclerView.setOnRefreshListener(() -> {
            page = 1;
            mDataAdapter.clear();
            mCurrentList.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            if (isMDT) {
                requestPatientInfos();
            } else {
                requestPatientInfosByNoMDT();
            }
        });
        mRecyclerView.setOnLoadMoreListener(() -> {
            // A full last page means more may exist; with pageSize 10, a page of 10 rows asks for
            // page 2, while a page of 7 rows marks the list as ended without sending a request.
            if (mCurrentList.size() >= pageSize) {
                page++;
                mCurrentList.clear();
                if (isMDT) {
                    requestPatientInfos();
                } else {
                    requestPatientInfosByNoMDT();
                }
            } else {
                mRecyclerView.setNoMore(true);
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        // Triggers the refresh listener, so the first page loads as soon as the screen opens.
        mRecyclerView.refresh();

        mLRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent();
            // The position indexes the adapter's data list; the cast needs RowsBean to implement
            // Serializable, otherwise a ClassCastException is thrown.
            intent.putExtra("select_patient", (Serializable) mDataAdapter.getDataList().get(position));
            setResult(RESULT_OK, intent);
            finish();
        });


        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text.
                if (s.length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });

        mEtUserName.setOnEditorActionListener((v, actionId, event) -> {
            // Search resets like a refresh but without the pull animation; redrawing the list is
            // left to the request's onComplete or onError.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索
                page = 1;
                mDataAdapter.clear();
                mCurrentList.clear();

                if (isMDT) {
                    requestPatientInfos();
                } else {
                    requestPatientInfosByNoMDT();
                }
            }
            // Returning false lets the default editor action handling also run.
            return false;
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    // 判断字符串中是否包含数字
    public boolean HasDigit(String content) {

        boolean flag = false;

        // matches() must match the whole string, so the leading and trailing ".*" let a digit
        // anywhere count: "A102" gives true, "Li" gives false, and an empty string gives false.
        Pattern p = Pattern.compile(".*\\d+.*");

        Matcher m = p.matcher(content);

        if (m.matches())

            flag = true;

        return flag;

    }

    private void requestPatientInfosByNoMDT() {
        // Input containing any digit is taken as an admission number for inHospitalNo; anything
        // else, including empty text, is taken as a patient name.
        String name = mEtUserName.getText().toString().trim();
        if (HasDigit(name)) {
            //Contains numbers.
            patientName = "";
            inHospitalNo = name;
        } else {
            //Doesn't contain numbers.
            patientName = name;
            inHospitalNo = "";
        }

        // This request sends only the hospital id, patient name, page and page size.
        Observable<PatientInfosBean> ob = RequestManager.instance().getService().getConsultationSyncList(user.getHid(), patientName, page, pageSize);
        RequestManager.instance().async(ob, new Observer<PatientInfosBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PatientInfosBean bean) {
                if (bean.getErrorcode().equals("00000000")) {
                    if (bean.getErrorcode().equals("00000000")) {
                        // The page's rows go into mCurrentList first and are then appended to the
                        // adapter, so earlier pages stay visible during load-more.
                        mCurrentList.addAll(bean.getData().getRows());
                        mDataAdapter.addAll(mCurrentList);

                        // An empty page shows the no-data message, whether it is the first page or
                        // a later one.
                        if (mCurrentList.size() == 0) {
                            SnackBarUtils.getInstance().showLongSnackBar(mContext, "没有找到相关数据");
                        }
                    }
                } else {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
                }
                // Ends the refresh or load-more indicator, passing the number of rows this page
                // returned.
                mRecyclerView.refreshComplete(mCurrentList.size());
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "网络不给力啊，请稍后再试");
                mRecyclerView.refreshComplete(mCurrentList.size());
                notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                notifyDataSetChanged();
            }
        });
    }

    private void requestPatientInfos() {
        String name = mEtUserName.getText().toString().trim();
        if (HasDigit(name)) {
            //Contains numbers.
            patientName = "";
            inHospitalNo = name;
        } else {
            //Doesn't contain numbers.
            patientName = name;
            inHospitalNo = "";
        }
        // Unlike the non-MDT request, this one also sends inHospitalNo, so a search containing
        // digits filters by admission number.
        Observable<PatientInfosBean> ob = RequestManager.instance().getService().getPatientInHospitalList(user.getHid(), patientName, inHospitalNo, page, pageSize);
        RequestManager.instance().async(ob, new Observer<PatientInfosBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PatientInfosBean bean) {
                if (bean.getErrorcode().equals("00000000")) {
                    if (bean.getErrorcode().equals("00000000")) {
                        mCurrentList.addAll(bean.getData().getRows());
                        mDataAdapter.addAll(mCurrentList);

                        if (mCurrentList.size() == 0) {
                            SnackBarUtils.getInstance().showLongSnackBar(mContext, "没有找到相关数据");
                        }
                    }
                } else {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
                }
                mRecyclerView.refreshComplete(mCurrentList.size());
            }

            @Override
            public void onError(Throwable e) {
                if (page > 1) {
                    page--;
                }
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "网络不给力啊，请稍后再试");
                mRecyclerView.refreshComplete(mCurrentList.size());
                notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Notifies the LRecyclerViewAdapter wrapper set on the RecyclerView, not the inner
     * mDataAdapter.
     */
    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void addItems(ArrayList<PatientInfosBean.DataBean.RowsBean> list) {
        mDataAdapter.addAll(list);
    }


    /**
     * Binds patient rows; as an inner class it reads the activity's isMDT to pick which bean
     * fields fill each row.
     */
    private class DataAdapter extends ListBaseAdapter<PatientInfosBean.DataBean.RowsBean> {

        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_recyclerview_select_patient, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // xUtils fills the holder's @ViewInject fields from the inflated row view; without
            // this call they stay null.
            x.view().inject(holder, view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
            ViewHolder holder = (ViewHolder) baseHolder;

            String sexMeaning, admissionNumber, deptName, diseaseArea, bedCode;

            // MDT rows carry sex as readable text and use the medical record, cure department and
            // inpatient area fields.
            if (isMDT) {
                sexMeaning = mDataList.get(position).getSexMeaning();
                admissionNumber = mDataList.get(position).getMedRecordNum();
                deptName = mDataList.get(position).getCureDeptName();
                diseaseArea = mDataList.get(position).getCureInpatientAreaName();
                bedCode = mDataList.get(position).getBedNum();

            } else {
                // Code "1" is shown as male and any other value as female; getSex() must not
                // return null here.
                if (mDataList.get(position).getSex().equals("1")) {
                    sexMeaning = "男";
                } else {
                    sexMeaning = "女";
                }

                admissionNumber = mDataList.get(position).getAdmissionNumber();
                deptName = mDataList.get(position).getDeptName();
                diseaseArea = mDataList.get(position).getDiseaseArea();
                bedCode = mDataList.get(position).getBedCode();
            }


            holder.mTvList.setText(mDataList.get(position).getName() + "  "
            + admissionNumber + "  "
            + sexMeaning + "  "
                    + mDataList.get(position).getAge() + "岁");

            holder.mTvContent.setText(deptName + "  "
                    + diseaseArea + "  "
                    + bedCode + "床");

            // The avatar follows the displayed sex, passing "1" for male and "2" for any other
            // value.
            holder.mIvHeader.setImageResource(Utils.getUserDefalutPhotoUrl("0", sexMeaning.equals("男") ? "1" : "2"));

        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.mTvList)
            private TextView mTvList;
            @ViewInject(R.id.mTvContent)
            private TextView mTvContent;
            @ViewInject(R.id.mIvHeader)
            private ImageView mIvHeader;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
