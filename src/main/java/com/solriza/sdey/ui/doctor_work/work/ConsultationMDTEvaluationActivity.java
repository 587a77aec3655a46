/*
 * Lets a doctor score and comment on an MDT consultation and sends the result to the server.
 * onCreate reads the intent extras, fills the header and requests the scoring categories for the
 * given type under the tag that resultJSON subscribes to, and resultJSON fills the shared
 * evaluationList. Star ratings write back into that same list through the adapter's listener.
 * submitEvaluation reads the list to build a JSON payload, and it refuses to send while the
 * comment is empty or any category has no score. The submit reply goes to resultJSONSubmit, which
 * on the success code posts "tag_evaluation_finish", sets result code 10001 and closes the screen.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

@ContentView(R.layout.activity_consultation_mdt_evaluation)
public class ConsultationMDTEvaluationActivity extends BaseActivity {
    private Context mContext = this;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;

    @ViewInject(R.id.mDoctorName)
    private TextView mDoctorName;
    @ViewInject(R.id.mDeptName)
    private TextView mDeptName;
    @ViewInject(R.id.mTvDocType)
    private TextView mTvDocType;
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;
    @ViewInject(R.id.mEtEvaluation)
    private EditText mEtEvaluation;

    private EvaluationAdapter mEvaluationDataAdapter;
    private EvaluationTypeGsonBean gsonBean;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Shared by the adapter, the rating listener and submitEvaluation; each entry's score is
     * stored as a string, so 3 stars becomes "3.0".
     */
    private List<EvaluationTypeGsonBean.DataBean> evaluationList = new ArrayList<>();
    /**
     * All read from the intent in onCreate: type chooses the label, the category request and the
     * score field name, and currentStatus chooses the Status value that is sent.
     */
    private String docName,deptName,type,itemID,currentStatus;
    private LoginUser user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();

        type = getIntent().getStringExtra("type");
        itemID = getIntent().getStringExtra("itemid");
        deptName = getIntent().getStringExtra("deptName");
        docName = getIntent().getStringExtra("docName");
        currentStatus = getIntent().getStringExtra("currentStatus");

        // A value containing "%u" goes through Utils.unicodeToCn before display; any other value
        // is shown as it is.
        if(deptName.contains("%u")){
            mDeptName.setText(Utils.unicodeToCn(deptName));
        }else{
            mDeptName.setText(deptName);
        }
        mDoctorName.setText(docName);

        // Type "2" labels the shown doctor with the first text, and any other type with the
        // second.
        if(type.equals("2")){
            mTvDocType.setText("申请医生");
        }else{
            mTvDocType.setText("会诊医生");
        }

        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        // The right icon serves as the submit button on this screen; its click runs
        // submitEvaluation.
        mIvRight.setImageResource(R.mipmap.check_box_select);
        mTvContent.setText("评价");

        mEvaluationDataAdapter = new EvaluationAdapter(this);
        mEvaluationDataAdapter.setDataList(evaluationList);
        mEvaluationDataAdapter.setRatingChangeListener(new EvaluationAdapter.RatingChangeListener() {
            @Override
            public void setPositon(float rating,int position) {
                // Writes rating+"" onto the item at that position, e.g. 4.5 becomes "4.5"; a
                // rating of 0 becomes "0.0", which submitEvaluation treats as unscored.
                evaluationList.get(position).setScore(rating+"");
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
        // The list is loaded once from the category request, so pull-to-refresh and load-more are
        // turned off.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);

        getEvaluationType();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Event(value = {R.id.mIvBack, R.id.mIvRight}, type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mIvRight:

                submitEvaluation();
                break;

            default:
                break;
        }
    }

    private void getEvaluationType(){

        // Closed again in resultJSON when the reply for this request's tag arrives.
        showDialog(mContext);

        Map<String,Object> mapOne = new HashMap<>();
        mapOne.put("type",type);
        DataUtils.requestData(mContext, "get", "https://test.clinic.example/doc/toservice.ashx?from=doc&api=Consultation/GetAppraiseCode", mapOne, "tag_GET_EVALUATION_TYPE");
    }


    @Subscriber(tag = "tag_GET_EVALUATION_TYPE")
    private void resultJSON(String resutJson) {
        dismissDialog();
        // A null reply only closes the dialog and leaves the list empty.
        if (resutJson == null) {
            return;
        }
        LogUtils.json(resutJson);
        gsonBean = new Gson().fromJson(resutJson, EvaluationTypeGsonBean.class);
        // addAll appends, so a second delivery on this tag would list every category twice.
        evaluationList.addAll(gsonBean.getData());
        mEvaluationDataAdapter.setDataList(evaluationList);

    }

    private void submitEvaluation(){
        // trim makes a comment made only of whitespace count as empty.
        String myStr = mEtEvaluation.getText().toString().trim();
        if((myStr==null)||(myStr.equals(""))){
            SnackBarUtils.getInstance().showShortSnackBar(mContext,"请输入评价内容");
            return;
        }
        Map<String,Object> mapOne = new HashMap<>();


        JSONObject myJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        try {
            myJson.put("Appraise",myStr);
            for(int i=0;i<evaluationList.size();i++){
                // A score of null, "", "0" or "0.0" stops the whole submit at the first such item,
                // with a message naming that category; no partial payload is sent.
                if((evaluationList.get(i).getScore()==null)||(evaluationList.get(i).getScore().equals(""))||(evaluationList.get(i).getScore().equals("0"))||(evaluationList.get(i).getScore().equals("0.0"))){
                    SnackBarUtils.getInstance().showShortSnackBar(mContext,"请选择"+evaluationList.get(i).getMeaning()+"分数");
                    return;
                }
                jsonObject = new JSONObject();
                jsonObject.put("Name",evaluationList.get(i).getMeaning());
                jsonObject.put("Score",evaluationList.get(i).getScore());
                jsonArray.put(jsonObject);
            }

            // myJson ends as {"Appraise": text, "AppraiseItem": [{"Name", "Score"}, ...]} and is
            // later put into the outer object as a string, not as a nested object.
            myJson.put("AppraiseItem",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject myJsonTwo = new JSONObject();
        try {
            myJsonTwo.put("ItemID",itemID);
            myJsonTwo.put("OperateCid",user.getCid());
            // Status trace: a currentStatus of "7" is sent unchanged; otherwise type "1" sends "9"
            // and any other type sends "10".
            if(currentStatus.equals("7")){
                myJsonTwo.put("Status",currentStatus);
            }else{
                if(type.equals("1")){
                    myJsonTwo.put("Status","9");
                }else{
                    myJsonTwo.put("Status","10");
                }
            }
            // Type "1" stores the scores under ApplyScore, and any other type under ReceiveScore.
            if(type.equals("1")){
                myJsonTwo.put("ApplyScore",myJson.toString());
            }else{
                myJsonTwo.put("ReceiveScore",myJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showDialog(mContext);
        // The outer object is passed under a blank key together with the "post_json" method.
        mapOne.put("",myJsonTwo);
        DataUtils.requestData(mContext, "post_json", "https://test.clinic.example/doc/toservice.ashx?from=doc&api=Consultation/AppraiseConsultation", mapOne, "tag_SUBMIT_EVALUATION");
    }


    @Subscriber(tag = "tag_SUBMIT_EVALUATION")
    private void resultJSONSubmit(String resutJson) {
        dismissDialog();
        if (resutJson == null) {
            return;
        }
        LogUtils.json(resutJson);
        NoDataGsonBean noDataGsonBean = new Gson().fromJson(resutJson, NoDataGsonBean.class);
        // Success requires an exact match with this fixed code; any other code shows the server
        // message and keeps the screen open.
        if(noDataGsonBean.getErrorcode().equals("00000000")){
            SnackBarUtils.getInstance().showShortSnackBar(mContext,"评价成功");
            // Listeners on "tag_evaluation_finish" are told first, then result code 10001 is set
            // before the activity finishes.
            EventBus.getDefault().post("评价成功","tag_evaluation_finish");
            setResult(10001, new Intent());
            finish();
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext,noDataGsonBean.getMessage());
        }

    }
}
