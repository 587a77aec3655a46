/*
 * Shows the CA user's details plus two two-column grids, one for certificates stored on the device
 * and one for authorized certificates held on the server. Each onResume reloads both. getCAInfo
 * fetches the user by mobile number and, when an MSSPID comes back, chains into getAuthCert.
 * getLocalCert reads the device list synchronously through SignetCossApi. The loaded info lives in
 * caInfoBeanChild, which the edit and "more authorized" buttons read, so those buttons depend on a
 * completed getCAInfo. The progress dialog opened in getCAInfo can be dismissed by the callbacks
 * of either request.
 */
package com.solriza.sdey.ui.ca;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossGetUserListResult;

import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.CAAuthBean;
import com.solriza.sdey.entity.CAInfoBean;
import com.solriza.sdey.entity.LocalCACertBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：证书管理
 */

@ContentView(R.layout.activity_certificate_setting)
public class CertificateSettingActivity extends BaseActivity {
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mTvName)
    private TextView mTvName;
    @ViewInject(R.id.mTvIDCard)
    private TextView mTvIDCard;
    @ViewInject(R.id.mTvPhoneNum)
    private TextView mTvPhoneNum;
    @ViewInject(R.id.mLocalRecyclerView)
    private LRecyclerView mLocalRecyclerView;
    @ViewInject(R.id.mLocalEmptyView)
    private ImageView mLocalEmptyView;
    @ViewInject(R.id.mAuthRecyclerView)
    private LRecyclerView mAuthRecyclerView;
    @ViewInject(R.id.mAuthEmptyView)
    private ImageView mAuthEmptyView;
    @ViewInject(R.id.mLLMoreLocalCert)
    private LinearLayout mLLMoreLocalCert;
    @ViewInject(R.id.mLLMoreAuthCert)
    private LinearLayout mLLMoreAuthCert;

    /**
     * Created in onCreate. onResume always follows onCreate, so it is set before getLocalCert uses
     * it.
     */
    private SignetCossApi signetCossApi;
    /**
     * Stays null until getCAInfo first succeeds. After that it is replaced on each successful
     * reload.
     */
    private CAInfoBean.Child caInfoBeanChild;
    private LoginUser loginUser;
    private Context mContext = this;

    private LocalCertDataAdapter mLocalCertDataAdapter = null;
    private LRecyclerViewAdapter mLocalRecyclerViewAdapter = null;
    private ArrayList<LocalCACertBean> localCACertBeans;

    private AuthCertDataAdapter mAuthDataAdapter = null;
    private LRecyclerViewAdapter mAutnRecyclerViewAdapter = null;
    private ArrayList<CAAuthBean.Child> authChilds;
    /**
     * Only this code is handled in onActivityResult. An ADD_CERT_REQUEST_CODE result falls
     * through, and the next onResume reloads the lists instead.
     */
    public static final int UPDATE_INFO_REQUEST_CODE = 0x1001;//编辑信息
    public static final int ADD_CERT_REQUEST_CODE = 0x1002;//添加证书

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvContent.setText("证书管理");
        loginUser = GreenDaoManager.getInstance().getLoginUser();
        signetCossApi = SignetCossApi.getCossApiInstance("YOUR_APP_ID", "https://ca.host.example/ca/coss/");

        GridLayoutManager localGridLayoutManager = new GridLayoutManager(this, 2);
        mLocalCertDataAdapter = new LocalCertDataAdapter(this);
        mLocalRecyclerViewAdapter = new LRecyclerViewAdapter(mLocalCertDataAdapter);
        // A single divider instance is added to both recycler views.
        GridItemDecoration divider = new GridItemDecoration.Builder(this)
                .setHorizontal(R.dimen.default_divider_padding)
                .setVertical(R.dimen.default_divider_padding)
                .setColorResource(R.color.white)
                .build();
        mLocalRecyclerView.setLayoutManager(localGridLayoutManager);
        mLocalRecyclerView.setAdapter(mLocalRecyclerViewAdapter);
        // Paging and pull-to-refresh are off because each load replaces the whole list.
        mLocalRecyclerView.setLoadMoreEnabled(false);
        mLocalRecyclerView.setPullRefreshEnabled(false);
        mLocalRecyclerView.addItemDecoration(divider);

        GridLayoutManager authGridLayoutManager = new GridLayoutManager(this, 2);
        mAuthDataAdapter = new AuthCertDataAdapter(this);
        mAutnRecyclerViewAdapter = new LRecyclerViewAdapter(mAuthDataAdapter);
        mAuthRecyclerView.setLayoutManager(authGridLayoutManager);
        mAuthRecyclerView.setAdapter(mAutnRecyclerViewAdapter);
        mAuthRecyclerView.setLoadMoreEnabled(false);
        mAuthRecyclerView.setPullRefreshEnabled(false);
        mAuthRecyclerView.addItemDecoration(divider);
    }

    @Override
    protected void onResume() {
        // This also runs after returning from the edit or add screens. As a result, text set in
        // onActivityResult is overwritten once getCAInfo succeeds.
        super.onResume();
        //获取CA信息
        getCAInfo();
        //获取本地证书
        getLocalCert();
    }

    @Event(value = {R.id.mIvBack, R.id.mTvAdd, R.id.mLLMoreLocalCert, R.id.mLLMoreAuthCert,R.id.mTvEdit})
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvEdit://编辑
                Intent updateIntent = new Intent(mContext, EditCAInfoActivity.class);
                // Passes the last loaded info object, which is null if getCAInfo has not yet
                // succeeded.
                updateIntent.putExtra("caInfoBean", caInfoBeanChild);
                startActivityForResult(updateIntent, UPDATE_INFO_REQUEST_CODE);
                break;
            case R.id.mTvAdd:
                //添加证书
                Intent addCertIntent = new Intent(mContext, AddCertActivity.class);
                startActivityForResult(addCertIntent, ADD_CERT_REQUEST_CODE);
                break;
            case R.id.mLLMoreLocalCert:
                startActivity(new Intent(mContext, AllLocalCertActivity.class));
                break;
            case R.id.mLLMoreAuthCert:
                // Without a loaded user there is no MSSPID to query, so the tap is ignored.
                if (caInfoBeanChild == null) break;
                Intent intent = new Intent(mContext, AllAuthCertActivity.class);
                intent.putExtra("msspid", caInfoBeanChild.getMSSPID());
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits or edits without data change nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case UPDATE_INFO_REQUEST_CODE:
                    // These extra names must match what EditCAInfoActivity puts into its result
                    // intent.
                    String userName = data.getStringExtra("name");
                    String phoneNum = data.getStringExtra("phone");
                    String idCard = data.getStringExtra("idCard");
                    //更新显示的信息
                    mTvIDCard.setText(idCard);
                    mTvPhoneNum.setText(phoneNum);
                    mTvName.setText(userName);
                    break;
            }
        }
    }

    /**
     * 获取CA用户信息
     */
    private void getCAInfo() {
        // This dialog can also be dismissed by getAuthCert's callbacks, which may finish after
        // this request completes.
        showDialog(mContext);
        Observable<CAInfoBean> caInfoObservable = RequestManager.instance()
                .getServiceCA().getCAUserInfo(loginUser.getMobile());
        RequestManager.instance().async(caInfoObservable, new Observer<CAInfoBean>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CAInfoBean caInfoBean) {
                if (caInfoBean.success()) {
                    // A null payload becomes an empty Child, so the setter and getters below do
                    // not hit null. The login name is set to the mobile number because this object
                    // is later handed to the edit screen.
                    caInfoBeanChild = caInfoBean.getData() == null ? new CAInfoBean.Child() : caInfoBean.getData();
                    caInfoBeanChild.setLoginname(loginUser.getMobile());
                    mTvName.setText(caInfoBeanChild.getDoctorName() == null ? "" : caInfoBeanChild.getDoctorName());
                    mTvIDCard.setText(caInfoBeanChild.getIDNumber() == null ? "" : caInfoBeanChild.getIDNumber());
                    // An empty MSSPID skips the server lookup and clears any cards left from an
                    // earlier load.
                    if (!TextUtils.isEmpty(caInfoBeanChild.getMSSPID())) {
                        //获取授权证书
                        getAuthCert(caInfoBeanChild.getMSSPID());
                    }else {
                        showNoAuthCert();
                    }
                }
                // Set outside the success check, so the phone number appears even when the
                // response reports failure.
                mTvPhoneNum.setText(loginUser.getMobile());
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                CLogger.e(e);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 获取手机本地的证书
     */
    private void getLocalCert() {
        // Runs synchronously on the main thread from onResume. The error code is compared
        // case-insensitively.
        CossGetUserListResult cossGetUserListResult = signetCossApi.cossGetUserList(mContext);
        if (cossGetUserListResult.getErrCode().equalsIgnoreCase("0x00000000")) {
            //获取到证书
            HashMap<String, String> map = cossGetUserListResult.getUserListMap();
            localCACertBeans = new ArrayList<>();
            // Map keys become MSSPIDs and values become user names. Grid order follows HashMap
            // iteration, which is not sorted.
            for (String key : map.keySet()) {
                LocalCACertBean localCACertBean = new LocalCACertBean();
                localCACertBean.setMsspid(key);
                localCACertBean.setUserName(map.get(key));
                localCACertBeans.add(localCACertBean);
            }
            // Clearing before addAll replaces the earlier rows instead of appending to them.
            mLocalCertDataAdapter.clear();
            mLocalCertDataAdapter.addAll(localCACertBeans);
            mLocalCertDataAdapter.notifyDataSetChanged();
            if (localCACertBeans.size() == 0) {
                mLocalEmptyView.setVisibility(View.VISIBLE);
            } else {
                mLocalEmptyView.setVisibility(View.GONE);
            }
        } else {//没有证书
            // The adapter is cleared here, so rows from an earlier successful read do not stay
            // under the empty image.
            mLocalCertDataAdapter.clear();
            mLocalCertDataAdapter.notifyDataSetChanged();
            mLocalEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /** Empties the authorized certificates and shows the empty view in their place. */
    private void showNoAuthCert() {
        mAuthDataAdapter.clear();
        mAuthDataAdapter.notifyDataSetChanged();
        mAuthEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取服务器上的授权证书
     *
     * @param msspid
     */
    private void getAuthCert(String msspid) {
        // The caller already filters empty MSSPIDs. This branch only shows the empty view and
        // leaves the adapter as it is.
        if (TextUtils.isEmpty(msspid)) {
            mAuthEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        Observable<CAAuthBean> authListObservable = RequestManager.instance()
                .getServiceCA().getAuthList(msspid);
        RequestManager.instance().async(authListObservable, new Observer<CAAuthBean>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CAAuthBean caAuthBean) {
                if (caAuthBean.success()) {
                    // A new list is built on each response. A null payload shows the empty view
                    // early, and the size check below sets it again.
                    authChilds = new ArrayList<>();
                    if (caAuthBean.getData() != null)
                        authChilds.addAll(caAuthBean.getData());
                    else
                        mAuthEmptyView.setVisibility(View.VISIBLE);
                    mAuthDataAdapter.clear();
                    mAuthDataAdapter.addAll(authChilds);
                    mAuthDataAdapter.notifyDataSetChanged();
                    if (authChilds.size() == 0) {
                        mAuthEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mAuthEmptyView.setVisibility(View.GONE);
                    }
                } else {
                    // On failure the previous cards are removed from the adapter, and the server
                    // message is shown.
                    showNoAuthCert();
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, caAuthBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request also clears the cards and closes the dialog, because onComplete
                // will not run after onError.
                showNoAuthCert();
                dismissDialog();
                CLogger.e(e);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }
}
