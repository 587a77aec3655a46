/*
 * Lets the logged-in user edit the real name and ID number on their CA record and send the change
 * to the server. onCreate takes the record from the launching Intent, or builds a new one that
 * holds only the login mobile, and fills the form from it. Tapping the confirm view checks that
 * both fields are non-empty before updateCAInfo runs. updateCAInfo sends the bean's ids, the phone
 * and both trimmed fields through RequestManager. On success it hands the same values back to the
 * caller as an RESULT_OK result and closes the screen.
 */
package com.solriza.sdey.ui.ca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.CAInfoBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改CA信息界面
 *
 */
@ContentView(R.layout.activity_edit_ca_info)
public class EditCAInfoActivity extends BaseActivity {

    @ViewInject(R.id.mTvContent) private TextView mTvContent;
    @ViewInject(R.id.mEtName) private EditText mEtName;
    @ViewInject(R.id.mEtIDCard)private EditText mEtIDCard;
    @ViewInject(R.id.mTvPhoneNum) private TextView mTvPhoneNum;
    private LoginUser loginUser;
    private Context mContext = this;
    /**
     * Source of the cid, HID and DocID sent with the update and of the phone number; the phone is
     * shown in a TextView, so the user cannot change it.
     */
    private CAInfoBean.Child caInfobeanChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginUser = GreenDaoManager.getInstance().getLoginUser();
        mTvContent.setText("我的信息");

        // Reads the "caInfoBean" extra, which must be a Serializable CAInfoBean.Child; it is null
        // when the caller passed nothing.
        caInfobeanChild = (CAInfoBean.Child) getIntent().getSerializableExtra("caInfoBean");
        if (caInfobeanChild == null) {
            caInfobeanChild = new CAInfoBean.Child();
            // A fallback bean carries only the login mobile, so every other field keeps whatever a
            // newly built Child holds.
            caInfobeanChild.setLoginname(loginUser.getMobile());
        }
        // Null name or ID values become empty strings, so the user sees an empty field rather than
        // the text "null".
        mEtName.setText(caInfobeanChild.getDoctorName() == null ? "" : caInfobeanChild.getDoctorName());
        mTvPhoneNum.setText(caInfobeanChild.getLoginname());
        mEtIDCard.setText(caInfobeanChild.getIDNumber()==null ? "" : caInfobeanChild.getIDNumber());

    }

    @Event({R.id.mIvBack, R.id.mTvSure})
    private void btnClick(View view){
        switch (view.getId()){
            case R.id.mTvSure:
                // Input is trimmed first, so a field of only spaces counts as empty. The name is
                // checked before the ID number, so only the first missing field is reported.
                if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
                    SnackBarUtils.getInstance().showLongSnackBar(mContext,"真实姓名不能为空");
                } else if (TextUtils.isEmpty(mEtIDCard.getText().toString().trim())) {
                    SnackBarUtils.getInstance().showLongSnackBar(mContext,"身份证号不能为空");
                } else {
                    updateCAInfo();
                }
                break;
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    private void updateCAInfo(){

        // The dialog is closed in onError or onComplete, so both exits of the request must stay
        // wired to dismissDialog.
        showDialog(mContext);
        final String name = mEtName.getText().toString().trim();
        // The phone comes from the bean, not from the screen.
        final String phone = caInfobeanChild.getLoginname();
        final String idCard = mEtIDCard.getText().toString().trim();

        // Arguments go in the order cid, HID, DocID, phone, name, idCard.
        Observable<BaseEntity<Boolean>> observable = RequestManager.instance().getServiceCA().updateCAUserInfo(caInfobeanChild.getCid(), caInfobeanChild.getHID(), caInfobeanChild.getDocID(), phone, name, idCard);
        RequestManager.instance().async(observable, new Observer<BaseEntity<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<Boolean> result) {
                // The caller receives the values the user submitted under the keys "name", "phone"
                // and "idCard", not values read back from the server.
                if (result.success()){
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("phone", phone);
                    intent.putExtra("idCard", idCard);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else {
                    // On a business failure the screen stays open with the server's message, so
                    // the user can correct the input and submit again.
                    SnackBarUtils.getInstance().showLongSnackBar(mContext,result.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                CLogger.e(e);
                // RxJava does not call onComplete after onError, so the dialog has to be dismissed
                // here as well.
                dismissDialog();
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "提交失败，请重试");
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }
}
