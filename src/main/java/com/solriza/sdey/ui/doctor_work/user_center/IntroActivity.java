/*
 * Shows a profile text passed in the "intro" extra under the heading from the "title" extra, and
 * lets the user edit it only when the "isAllowEditSI" extra is "1". Saving trims the text, and if
 * it is not empty, sends the rdid of the logged-in user, a type code taken from the title and the
 * text as JSON to saveDoctorInfo. The reply is handled by an RxJava Observer through
 * RequestManager.async, which reports the result in a snackbar. The loading dialog shown at the
 * start of a save is closed on the empty-text path, on error and on completion.
 */
package com.solriza.sdey.ui.doctor_work.user_center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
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
import org.xutils.view.annotation.ViewInject;

/**
 * 个人简介
 */
@ContentView(R.layout.activity_intro)
public class IntroActivity extends BaseActivity {

    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;

    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;

    @ViewInject(R.id.mTvIntro)
    private EditText mTvIntro;
    @ViewInject(R.id.tv_save)
    private TextView save;

    private String intro;
    private String isAllowEditSI;
    private String title;

    private LoginUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIvBack.setVisibility(View.VISIBLE);
        // A missing extra is turned into "" below, so setText never gets null.
        intro = getIntent().getStringExtra("intro");
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .init();
        if (intro == null) {
            intro = "";
        }
        title = getIntent().getStringExtra("title");
        isAllowEditSI = getIntent().getStringExtra("isAllowEditSI");

        user = GreenDaoManager.getInstance().getLoginUser();

        // "1".equals also copes with a null flag; null or any other value falls to the read-only
        // branch, which also hides the save button.
        if ("1".equals(isAllowEditSI)) {//可以编辑，为1 用户可编辑自己的简介信息。
            mTvIntro.setFocusableInTouchMode(true);
            mTvIntro.setFocusable(true);
            mTvIntro.setHint("点击这里,开始编辑" + title + "信息");
        } else {//不可编辑 0 不允许用户编辑自己的简介信息。
            mTvIntro.setFocusable(false);
            mTvIntro.setFocusableInTouchMode(false);
            save.setVisibility(View.GONE);
        }
        mTvContent.setText(title);
        mTvIntro.setText(intro);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The save button is hidden in read-only mode, so this listener can only fire while
        // editing is allowed.
        save.setOnClickListener(v -> saveDoctorinfo());
    }

    /**
     * 保存信息
     */
    private void saveDoctorinfo() {
        // The dialog opens before validation, so the empty-text branch must close it itself.
        showDialog(this);
        String content = mTvIntro.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            dismissDialog();
            SnackBarUtils.getInstance().showLongSnackBar(getBaseContext(), "请输入内容");
            return;
        }
        JSONObject jo = new JSONObject();
        // The type code is chosen from the heading text, for example title "简介" gives "1" and any
        // other title, null included, gives "0".
        String type = "简介".equals(title) ? "1" : "0";
        if (TextUtils.isEmpty(type)) return;
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // put before it.
        try {
            jo.put("rdid", user.getRdid());
            jo.put("type", type);
            jo.put("text", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON string is sent as the raw request body with the media type application/json.
        Observable<BaseEntity<Boolean>> observable = RequestManager.instance().getService8012().saveDoctorInfo(RequestBody.create(MediaType.parse("application/json"),jo.toString()));
        RequestManager.instance().async(observable, new Observer<BaseEntity<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<Boolean> baseEntity) {
                // Neither branch closes the screen or the dialog; onComplete does the latter after
                // onNext.
                if (baseEntity.success()){
                    SnackBarUtils.getInstance().showLongSnackBar(getBaseContext(), "保存成功");
                }else{
                    SnackBarUtils.getInstance().showLongSnackBar(getBaseContext(), baseEntity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Under RxJava, onError and onComplete are exclusive terminal events, so the
                // dialog must also be closed here.
                dismissDialog();
                SnackBarUtils.getInstance().showLongSnackBar(getBaseContext(), "请求失败");
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

}
