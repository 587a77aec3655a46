/*
 * Lets the logged-in user enter a code and check it with the nurse service. Confirm sends the code
 * with the user's cid through RequestManager; on success the screen either returns the server's
 * data to its caller or saves a route and opens H5Activity on the nurse web app. A text watcher
 * recolours the confirm button's rounded background as the field fills or empties.
 */
package com.solriza.sdey.ui.common;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ess.filepicker.util.UiUtils;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseBackstageEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.ServiceNurse;
import com.solriza.sdey.tools.SPUtils;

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

@ContentView(R.layout.activity_identity_check)
public class IdentityCheckActivity extends BaseActivity {
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.edit_identity_check)
    private EditText editIdentityCheck;
    @ViewInject(R.id.tv_edit_confirm)
    private TextView textConfirm;
    /**
     * Set from the "from" extra; "cordova_nurse" makes a successful check return a result instead
     * of opening a page.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvContent.setText("输入验证码");

        // Must run before the watcher is added, because settextStatus casts the button background
        // to the GradientDrawable created here.
        initTextStatus();

        editIdentityCheck.addTextChangedListener(new TextChangeWatcher());

        if (getIntent().hasExtra("from")){
            from=getIntent().getStringExtra("from");
        }
    }

    @Event(value = {R.id.mIvBack,R.id.tv_edit_confirm},type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
                case R.id.tv_edit_confirm:
                    identityCheck();
                    break;

        }
    }

    private void identityCheck(){
        String code=editIdentityCheck.getText().toString().trim();
        // Whitespace-only input counts as empty, the same test the watcher uses to grey out the
        // button.
        if (TextUtils.isEmpty(code)){
            Toast.makeText(getBaseContext(),getResources().getString(R.string.please_input),Toast.LENGTH_SHORT).show();
            return;
        }
        // Any exception raised while building or sending the request is caught by the outer
        // handler and only printed.
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nid",loginUser.getCid());
            jsonObject.put("service_code",code);

            ServiceNurse serviceNurse = RequestManager.instance().getServiceNurse();
            MediaType JSON = MediaType.parse("application/json");
            RequestBody body=RequestBody.create(JSON,jsonObject.toString());
            // The JSON payload is passed through RequestManager.encryptionJson before it is sent.
            Observable<BaseBackstageEntity<String>> observable =serviceNurse.checkIdentityCode(RequestManager.instance().encryptionJson(getBaseContext(),jsonObject));

            RequestManager.instance().async(observable, new Observer<BaseBackstageEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseBackstageEntity<String> response) {
                    if (response.success()) {
                        String jsonStr = response.getData();
                        try {
                            // The match is case-insensitive; the caller receives RESULT_OK with
                            // RESULT_TYPE 1 and the raw data string in RESULT_STRING.
                            if (!TextUtils.isEmpty(from)&&("cordova_nurse".equalsIgnoreCase(from))){
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("RESULT_TYPE", 1);
                                bundle.putString("RESULT_STRING", jsonStr);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                            }else {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                String route = jsonObj.optString("route");
                                // A leading slash is removed, e.g. "/a/b" becomes "a/b", before it
                                // is appended straight after index.html.
                                if (route.startsWith("/")) {
                                    route = route.substring(1);
                                }
                                // H5Activity's nurse branch rebuilds its start URL from this saved
                                // value and may swap in the hot-updated folder, so saving must
                                // happen before startActivity.
                                SPUtils.setSP("CURRENT_PAGE_NURSE", route);
                                Intent intent = new Intent(context, H5Activity.class);
                                String assetsPath = "file:///android_asset/www_nurse/index.html";
                                intent.putExtra("startUrl", assetsPath + route);
                                startActivity(intent);
                            }

                            // Both branches close this screen; a JSONException while parsing the
                            // route skips finish and leaves the user here.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The server rejected the code; its message is shown and the screen stays
                        // open for another try.
                        Toast.makeText(getBaseContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Toast.makeText(getBaseContext(), "失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the confirm button a light-grey rounded rectangle with a 30dp corner radius as its
     * inactive look.
     */
    private void initTextStatus(){
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(R.color.color_F1F3F6));
        gradientDrawable.setStroke(1, getResources().getColor(R.color.color_F1F3F6));
        gradientDrawable.setCornerRadius(UiUtils.dpToPx(getBaseContext(),30));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        textConfirm.setBackground(gradientDrawable);
    }

    /**
     * Recolours the existing drawable in place, which keeps the corner radius and stroke set in
     * initTextStatus.
     */
    private void settextStatus(int res){
        GradientDrawable gradientDrawable= (GradientDrawable) textConfirm.getBackground();
        gradientDrawable.setColor(getResources().getColor(res));
    }


    private class TextChangeWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty trimmed text shows the active blue button with white text; otherwise it
            // returns to grey with black text.
            if (!TextUtils.isEmpty(editIdentityCheck.getText().toString().trim())) {
                settextStatus(R.color.color_638EC4);
                textConfirm.setTextColor(getResources().getColor(R.color.color_white));
            } else {
                settextStatus(R.color.color_F1F3F6);
                textConfirm.setTextColor(getResources().getColor(R.color.black));

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
