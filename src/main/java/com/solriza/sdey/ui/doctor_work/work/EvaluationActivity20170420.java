/*
 * Shows a consultation rating screen. onCreate reads the consultation context from Intent extras,
 * fills the header, and requests the rating items for the given type. That result comes back to
 * resultJSON through EventBus under the tag passed to DataUtils.requestData. resultJSON fills
 * evaluationList, which the adapter displays and whose scores the adapter's rating listener writes
 * back by position. submitEvaluation checks the text and every score, builds a nested JSON body
 * and posts it; resultJSONSubmit reports success, sets a result code and closes the screen, and
 * EventBus registration in onCreate must stay paired with unregistration in onDestroy.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.apkfuns.logutils.LogUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.EvaluationTypeGsonBean;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.doctor_work.leveldiagnosis.EvaluationAdapter;

import java.util.ArrayList;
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

@ContentView(R.layout.activity_evaluation20170420)
public class EvaluationActivity20170420 extends BaseActivity {
    private Context mContext = this;
    private LoginUser user;
    /**
     * Sent as the request parameter for the item list; "2" labels the doctor as 申请医生 and any other
     * value as 会诊医生, and "3" lets the text field stay empty on submit.
     */
    private String type;
    private String itemID;
    /**
     * Compared with "0": "0" stores the scores under ApplyScore and, unless currentStatus is "7",
     * sends Status "9"; any other value uses ReceiveScore and "10".
     */
    private String isForMe;
    private String deptName;
    private String docName;
    /**
     * When this is "7" it is sent back unchanged as Status on submit; otherwise Status is derived
     * from isForMe.
     */
    private String currentStatus;   //当前状态
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;
    @ViewInject(R.id.mTvDocType)
    private TextView mTvDocType;
    @ViewInject(R.id.mDeptName)
    private TextView mDeptName;
    @ViewInject(R.id.mDoctorName)
    private TextView mDoctorName;
    @ViewInject(R.id.mEtEvaluation)
    private EditText mEtEvaluation;
    private EvaluationTypeGsonBean gsonBean;
    private EvaluationAdapter mEvaluationDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Single list shared by the adapter, the rating listener and submitEvaluation; each entry's
     * score string is set from its star rating and read back in list order on submit.
     */
    private List<EvaluationTypeGsonBean.DataBean> evaluationList = new ArrayList<>();
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;    //右侧按钮
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
        //获取数据
        user = GreenDaoManager.getInstance().getLoginUser();
        // Each extra read here is dereferenced later with equals or contains, so the starting
        // Intent has to supply type, deptName, currentStatus and isForMe.
        type = getIntent().getStringExtra("type");
        itemID = getIntent().getStringExtra("itemid");
        isForMe = getIntent().getStringExtra("isForMe");
        deptName = getIntent().getStringExtra("deptName");
        docName = getIntent().getStringExtra("docName");
        currentStatus = getIntent().getStringExtra("currentStatus");

        // A department name containing "%u" is passed through Utils.unicodeToCn before display;
        // other names are shown as given.
        if (deptName.contains("%u")) {
            mDeptName.setText(Utils.unicodeToCn(deptName));

        } else {
            mDeptName.setText(deptName);
        }
        mDoctorName.setText(docName);
        if (type.equals("2")) {
            mTvDocType.setText("申请医生");
        } else {
            mTvDocType.setText("会诊医生");
        }
        //初始化标题栏
        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.check_box_select);
        mTvContent.setText("会诊评价");
        mEvaluationDataAdapter = new EvaluationAdapter(this);
        mEvaluationDataAdapter.setDataList(evaluationList);
        mEvaluationDataAdapter.setRatingChangeListener(new EvaluationAdapter.RatingChangeListener() {
            @Override
            public void setPositon(float rating, int position) {
                // Zero is stored as "0" rather than "0.0" so that submitEvaluation's check for "0"
                // catches an unrated item; a nonzero rating becomes its float string, e.g. 3.5f
                // gives "3.5" and 4f gives "4.0".
                evaluationList.get(position).setScore(rating == 0 ? "0" : rating + "");
            }
        });
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mEvaluationDataAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are both off, so the list is filled only by the single
        // getEvaluationType call below.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        getEvaluationType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取评价列表
     */
    private void getEvaluationType() {
        showDialog(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // Nothing is returned here; the response is handled by resultJSON, whose @Subscriber tag
        // matches the last argument.
        DataUtils.requestData(mContext, "get", "https://test.service.example/doc/toservice.ashx?from=doc&api=Consultation/GetAppraiseCode", params, "tag_GET_EVALUATION_TYPE");
    }

    @Subscriber(tag = "tag_GET_EVALUATION_TYPE")
    private void resultJSON(String json) {
        dismissDialog();
        if (json != null) {
            LogUtils.json(json);
            gsonBean = new Gson().fromJson(json, EvaluationTypeGsonBean.class);
            // Items are appended to the existing list, then handed to the adapter again so it
            // redraws with them.
            evaluationList.addAll(this.gsonBean.getData());
            mEvaluationDataAdapter.setDataList(evaluationList);
        }
    }

    @Event(value = {R.id.mIvBack, R.id.mIvRight}, type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:       //返回
                finish();
                break;
            case R.id.mIvRight:      //提交评价
                submitEvaluation();
                break;
        }
    }

    /**
     * 提交评价
     */
    private void submitEvaluation() {
        String evaluationStr = mEtEvaluation.getText().toString().trim();
        if (!type.equalsIgnoreCase("3")) {        //类型3允许评价内容为空
            if (TextUtils.isEmpty(evaluationStr)) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "请输入评价内容");
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("Appraise", evaluationStr);
            // Items are checked in list order, and the first unrated one stops the submit with a
            // message naming it, so nothing is sent until every item has a nonzero score.
            for (int i = 0; i < evaluationList.size(); i++) {
                if (evaluationList.get(i).getScore() == null || evaluationList.get(i).getScore().equals("") || evaluationList.get(i).getScore().equals("0")) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "请选择" + evaluationList.get(i).getMeaning() + "分数");
                    return;
                } else {
                    JSONObject jsonObjectTemp = new JSONObject();
                    jsonObjectTemp.put("Name", evaluationList.get(i).getMeaning());
                    jsonObjectTemp.put("Score", evaluationList.get(i).getScore());
                    jsonArray.put(jsonObjectTemp);
                }
            }
            jsonObject.put("AppraiseItem", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The scores object is nested as a string rather than as a JSON object, e.g. ApplyScore
        // holds the serialized text of
        // {"Appraise":"...","AppraiseItem":[{"Name":"...","Score":"4.0"}]}.
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("ItemID", itemID);
            jsonObject1.put("OperateCid", user.getCid());
            if (currentStatus.equals("7")){
                jsonObject1.put("Status", currentStatus);
            }else {
                if (isForMe.equals("0")) {
                    jsonObject1.put("Status", "9");
                } else {
                    jsonObject1.put("Status", "10");
                }
            }
            if (isForMe.equals("0")) {
                jsonObject1.put("ApplyScore", jsonObject.toString());
            } else {
                jsonObject1.put("ReceiveScore", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showDialog(mContext);
        // The body object is stored under an empty key, which is the form passed to
        // DataUtils.requestData for the post_json mode.
        params.put("", jsonObject1);
        DataUtils.requestData(mContext, "post_json", "https://test.service.example/doc/toservice.ashx?from=doc&api=Consultation/AppraiseConsultation", params, "tag_SUBMIT_EVALUATION");
    }

    @Subscriber(tag = "tag_SUBMIT_EVALUATION")
    private void resultJSONSubmit(String json) {
        dismissDialog();
        if (json != null) {
            LogUtils.json(json);
            NoDataGsonBean gsonBean = new Gson().fromJson(json, NoDataGsonBean.class);
            // "00000000" is the code treated as success; any other code shows the server message
            // and leaves the screen open so the user can submit again.
            if (gsonBean.getErrorcode().equals("00000000")) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "评价成功");
                // Subscribers to tag_evaluation_finish and the caller's onActivityResult with
                // result code 10001 both learn of the success before this screen finishes.
                EventBus.getDefault().post("评价成功", "tag_evaluation_finish");
                Intent intent = new Intent();
                setResult(10001, intent);
                finish();
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, gsonBean.getMessage());
            }
        }
    }
}
