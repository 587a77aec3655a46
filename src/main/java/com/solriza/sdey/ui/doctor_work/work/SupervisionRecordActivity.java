/*
 * Shows one patient's details, passed in through the intent, and lets the doctor write and submit
 * a supervision record for a consultation. initData reads the extras and fills the header views.
 * When isSupervision is "ByMe" it first fetches the existing record, which sets recordID and
 * prefills the text box. saveMdtOfSupervisionRecord posts the text with the consultation and user
 * ids, and adds RecordId only when a fetch supplied one. A successful save sets isSubmit, returns
 * RESULT_OK and finishes. Both requests send a JSON body through RequestManager.async.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.SnackBarUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_supervision_record)
public class SupervisionRecordActivity extends BaseActivity {
    @ViewInject(R.id.mTvContent)
    TextView mTvContent;
    @ViewInject(R.id.mTvSubmit)
    TextView mTvSubmit;
    @ViewInject(R.id.mTvResult)
    EditText mEtResult;
    @ViewInject(R.id.mTvName)
    TextView mTvName;
    @ViewInject(R.id.mTvSex)
    TextView mTvSex;
    @ViewInject(R.id.mTvAge)
    TextView mTvAge;
    @ViewInject(R.id.mTvDept)
    TextView mTvDept;
    /**
     * Logged-in user read from GreenDaoManager; both requests take HId and RdId from it.
     */
    private LoginUser user;
    private String consultationId;
    private String isSupervision;
    private String patientName;
    private String patientSex;
    private String patientAge;
    private String patientDept;
    /**
     * Stays null until getRecordIDDetail succeeds. Afterwards it holds the fetched RecordId, or ""
     * when the response has no such key, and the save skips both null and "".
     */
    private String recordID;
    private String resultText;
    /**
     * Set true only in the success branch of the save's onNext, and read by onBackPressed.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        user = GreenDaoManager.getInstance().getLoginUser();
        consultationId = getIntent().getStringExtra("consultationId");
        isSupervision = getIntent().getStringExtra("isSupervision");
        patientName = getIntent().getStringExtra("patientName");
        patientSex = getIntent().getStringExtra("patientSex");
        patientAge = getIntent().getStringExtra("patientAge");
        patientDept = getIntent().getStringExtra("patientDept");
        mTvContent.setText("调研结果");
        mTvName.setText(patientName);
        mTvSex.setText(patientSex);
        mTvAge.setText(patientAge);
        mTvDept.setText(patientDept);
        // Only the exact value "ByMe" loads an existing record. For null or any other value the
        // box starts empty and the save is sent without RecordId.
        if (!TextUtils.isEmpty(isSupervision) && isSupervision.equals("ByMe")){
            //查询
            getRecordIDDetail();
        }

    }

    @Event(value = {R.id.mIvBack, R.id.mTvSubmit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                onBackPressed();
                break;
            case R.id.mTvSubmit:
                //提交修改
                saveMdtOfSupervisionRecord();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back returns RESULT_OK only after a submit succeeded;
        // otherwise the default result is left as is.
        if (isSubmit) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void saveMdtOfSupervisionRecord(){
        // Trimmed first, so input of only spaces counts as empty and stops here with a snackbar
        // before any request is built.
        resultText = mEtResult.getText().toString().trim();
        if (TextUtils.isEmpty(resultText)){
            SnackBarUtils.getInstance().showLongSnackBar("请填写记录内容");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A record loaded earlier is sent back by its id. A new record omits the key entirely.
            if (!TextUtils.isEmpty(recordID)){
                jsonObject.put("RecordId",recordID);
            }
            jsonObject.put("ConsultationId", consultationId);
            jsonObject.put("ResultText", resultText);
            jsonObject.put("HId", user.getHid());
            jsonObject.put("RdId", user.getRdid());
        } catch (JSONException e) {
        }
        // The JSONObject's string form is wrapped as an application/json request body.
        Observable<BaseEntity<Boolean>> sdey = RequestManager.instance().
                getServiceHZ().saveMdtOfSupervisionRecord(RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString()));
        RequestManager.instance().async(sdey, new Observer<BaseEntity<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<Boolean> baseEntity) {
                Logger.i(String.valueOf(baseEntity.getData()));
                // On success this callback sets its own RESULT_OK and finishes directly. On
                // failure the screen stays open so the text can be sent again.
                if (baseEntity.success()) {
                    isSubmit = true;
                    SnackBarUtils.getInstance().showLongSnackBar("提交成功");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar("修改失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                SnackBarUtils.getInstance().showLongSnackBar("修改信息失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void getRecordIDDetail(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ConsultationId", consultationId);
            jsonObject.put("HId", user.getHid());
            jsonObject.put("RdId", user.getRdid());
        } catch (JSONException e) {
        }
        // Lookup by consultation and user ids alone. The reply feeds recordID and the text box for
        // a later save.
        Observable<BaseEntity<JsonObject>> sdey = RequestManager.instance().
                getServiceHZ().getMdtOfSupervisionDetail(RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString()));
        RequestManager.instance().async(sdey, new Observer<BaseEntity<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<JsonObject> baseEntity) {
                Logger.i(String.valueOf(baseEntity.getData()));
                if (baseEntity.success()) {
                    try {
                        // getData is a Gson JsonObject, so it is converted through its string form
                        // into org.json. optString then returns "" for a missing key rather than
                        // throwing.
                        JSONObject object = new JSONObject(String.valueOf(baseEntity.getData()));
                        recordID = object.optString("RecordId");
                        mEtResult.setText(object.optString("ResultText"));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar("修改失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                SnackBarUtils.getInstance().showLongSnackBar("修改信息失败");
            }
            @Override
            public void onComplete() {

            }
        });

    }
}
