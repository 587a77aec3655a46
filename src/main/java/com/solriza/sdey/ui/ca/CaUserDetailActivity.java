/*
 * Loads one signing job by the SignJobListID intent extra, shows its title, department, dates and
 * content, and lets the user sign it. Signing runs in two steps. First the SDK signs the job's
 * MSSPID and TaskID. Only if that returns "0x00000000" is the job's status posted to the server,
 * and the activity finishes when the server answers "00000000". caUserDetailBean stays null until
 * the detail request parses, and the sign button does nothing until then.
 */
package com.solriza.sdey.ui.ca;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.CaUserDetailBean;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.xutils.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ca_user_detail)
public class CaUserDetailActivity extends BaseActivity {
    private Context mContext=this;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mTvTitle)
    public TextView mTvTitle;
    @ViewInject(R.id.mTvOrg)
    public TextView mTvOrg;
    @ViewInject(R.id.mTvSendTime)
    public TextView mTvSendTime;
    @ViewInject(R.id.mTvValidityTime)
    public TextView mTvValidityTime;
    @ViewInject(R.id.mTvTxtContent)
    public TextView mTvTxtContent;
    @ViewInject(R.id.mTvSign)
    public TextView mTvSign;
    /**
     * Set only by the detail request; the sign button reads MSSPID and TaskID from it.
     */
    private CaUserDetailBean caUserDetailBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvContent.setText("签名详情");
        String sid = getIntent().getStringExtra("SignJobListID");
        Map<String,Object> params = new HashMap<>();
        params.put("SignJobListID", sid);

        XUtil.Get("https://api.example/doc/toservice.ashx?from=doc&api=/ca/GetSignJobDeatilByTaskid", null, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                // Kept in the field whatever the error code is, because the sign handler only
                // checks for a null bean or null data.
                caUserDetailBean=gson.fromJson(result,CaUserDetailBean.class);
                if (caUserDetailBean.getErrorcode().equals("00000000")) {
                    mTvTitle.setText(caUserDetailBean.getData().getTitle());
                    mTvOrg.setText(caUserDetailBean.getData().getDeptName());
                    // Timestamps are cut at the first "T", so "aaaTbbb" shows as "aaa", and a null
                    // value shows as empty text.
                    mTvSendTime.setText(caUserDetailBean.getData().getAddTime()==null ? "" : caUserDetailBean.getData().getAddTime().split("T")[0]);
                    mTvValidityTime.setText(caUserDetailBean.getData().getValidity()!=null ? caUserDetailBean.getData().getValidity().split("T")[0] : "");
                    mTvTxtContent.setText(caUserDetailBean.getData().getSignContent());

                } else {
                    // Shows the code and message joined by "--", so code E1 with message M reads
                    // "E1--M".
                    SnackBarUtils.getInstance().showShortSnackBar(mContext,caUserDetailBean.getErrorcode()+"--"+caUserDetailBean.getMessage());

                }

                LogUtils.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        },false);
    }
    /**
     * xUtils binds this one handler to both views by their ids.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.mIvBack,R.id.mTvSign})
    private void btnClick(View view){
        switch (view.getId()){
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvSign:
                // The progress dialog stays up through both the SDK sign and the status update. It
                // is dismissed on SDK failure or when the update ends.
                if (caUserDetailBean == null || caUserDetailBean.getData() == null) {
                    break;
                }
                showDialog(mContext);
                cossSign(caUserDetailBean.getData().getMSSPID(),caUserDetailBean.getData().getTaskID());
                break;
        }
    }

    private void cossSign(String mssPID,String taskId){
        // A new SDK handle is fetched for each sign, using the same two arguments as the
        // certificate list screen.
        SignetCossApi signetCossApi = SignetCossApi.getCossApiInstance("YOUR_APP_ID", "https://coss.example/ca/coss/");
        signetCossApi.cossSign(mContext, mssPID, taskId, new CossSignCallBack() {
            @Override
            public void onCossSign(CossSignResult cossSignResult) {
                // Only this exact error string moves on to the server update; any other code ends
                // the flow here, closing the dialog and showing the SDK message.
                if (cossSignResult.getErrCode().equals("0x00000000")){
                    ChangeSignJobByMsspidAndTaskID(mssPID,taskId);
                }else {
                    dismissDialog();
                    SnackBarUtils.getInstance().showShortSnackBar(mContext,cossSignResult.getErrMsg());

                }
            }
        });
    }
    private void ChangeSignJobByMsspidAndTaskID(String MsspID,String TaskID){
        Map<String,Object> params=new HashMap<>();
        params.put("msspid",MsspID);
        params.put("taskid",TaskID);
        // Posts the job's msspid and taskid with a fixed status string of "1".
        params.put("status","1");
        XUtil.Post("https://api.example/doc/toservice.ashx?from=doc&api=/ca/ChangeSignJobByMsspidAndTaskID", mContext, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // onFinished does nothing, so success, error and cancel each close the progress
                // dialog themselves.
                dismissDialog();
                Gson gson=new Gson();
                NoDataGsonBean noDataGsonBean = gson.fromJson(result, NoDataGsonBean.class);
                SnackBarUtils.getInstance().showShortSnackBar(mContext,noDataGsonBean.getMessage());

                // Only "00000000" closes the screen; otherwise a second snackbar shows the code
                // and message joined by "--".
                if (noDataGsonBean.getErrorcode().equals("00000000")){
                    finish();
                }else{
                    SnackBarUtils.getInstance().showShortSnackBar(mContext,noDataGsonBean.getErrorcode()+"--"+noDataGsonBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                SnackBarUtils.getInstance().showShortSnackBar(mContext,ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
