/*
 * Lists the certificate users that the signing SDK holds on this device. The user can filter them
 * by name, start a QR sign by tapping a row, and clear a user's certificates from a right swipe
 * menu. Every list change goes through getLocalCert, which asks the SDK for its user map, then
 * refills the shared mDataList in place and hands it to the adapter. signetCossApi must be set in
 * onCreate before the first getLocalCert call, because every load, search and delete uses it.
 */
package com.solriza.sdey.ui.ca;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossGetUserListResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.base.BaseAdapter;
import com.solriza.sdey.entity.LocalCACertBean;
import com.solriza.sdey.tools.SnackBarUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_all_local_cert)
public class AllLocalCertActivity extends BaseActivity {
    private Context mContext = this;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mEtUserName)
    private EditText mEtUserName;
    @ViewInject(R.id.mIvClear)
    private ImageView mIvClear;
    @ViewInject(R.id.mRecyclerView)
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * The adapter holds this same list object after notifyDataSetChanged(mDataList), so it is
     * cleared and refilled in place rather than replaced, and tap and swipe positions index
     * straight into it.
     */
    private List<LocalCACertBean> mDataList;
    private SignetCossApi signetCossApi;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected AllLocalCertActivity.LocalCertListAdpater mAdapter;


    /**
     * A tap starts a QR sign for that row's msspid, and the SDK callback's error message is shown
     * whatever the result.
     */
    final SwipeItemClickListener swipeItemClickListener=new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            signetCossApi.cossQrSign(mContext, mDataList.get(position).getMsspid(),
                    new CossSignCallBack() {
                        @Override
                        public void onCossSign(CossSignResult cossSignResult) {
                            SnackBarUtils.getInstance().showShortSnackBar(mContext,cossSignResult.getErrMsg());
                        }
                    });
        }
    };
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // Each row gets exactly one right-side menu item, 70dp wide and full row height; the
            // left menu is left empty and the position argument is not used.
            int width = mContext.getResources().getDimensionPixelSize(R.dimen.dp_70);

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            menuBridge.getPosition();

            // Only the right menu has items, so this branch clears every certificate type for the
            // row's msspid, shows the SDK message, and reloads the full unfiltered list from the
            // SDK even if a search term is still typed.
            if (direction==SwipeMenuRecyclerView.RIGHT_DIRECTION){
                CossClearCertResult result = signetCossApi.cossClearCert(mContext, mDataList.get(adapterPosition).getMsspid(), CertType.ALL_CERT);
                SnackBarUtils.getInstance().showLongSnackBar(mContext,result.getErrMsg());
                mDataList.clear();
                mDataList.addAll(getLocalCert());
                mAdapter.notifyDataSetChanged(mDataList);
            }
        }
    };





    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity itself, matching the unregister in onDestroy.
        EventBus.getDefault().register(mContext);
        // Has to run before getLocalCert on the next lines, which calls into this instance.
        signetCossApi = SignetCossApi.getCossApiInstance("YOUR_APP_ID", "https://coss.example/ca/coss/");
        mDataList=new ArrayList<>();
        mDataList.addAll(getLocalCert());

        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("本机证书");

        mIvBack.setOnClickListener(v -> {
            onBackPressed();

        });
        // setText("") already fires the text watcher, which hides this icon and runs searchResult
        // with empty text; the reload that follows fills the same full list a second time.
        mIvClear.setOnClickListener(v -> {
            mEtUserName.setText("");
            mDataList.clear();
            mDataList.addAll(getLocalCert());
            mAdapter.notifyDataSetChanged(mDataList);
        });

        mLayoutManager=new LinearLayoutManager(this);


        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);

        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);

        mRecyclerView.setSwipeItemClickListener(swipeItemClickListener);

        mAdapter = new LocalCertListAdpater(this);

        mRecyclerView.setAdapter(mAdapter);
        // The adapter's list is null until this call, so getItemCount reports 0 before it.
        mAdapter.notifyDataSetChanged(mDataList);

        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
                // Every edit re-filters the list, so no key press is needed; an empty box shows
                // all users.
                searchResult();
            }
        });

        mEtUserName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchResult();
            }
            // Returning false leaves the editor's default handling of the action in place.
            return false;
        });

    }
    /**
     * Keeps the SDK users whose name contains the trimmed input, case-sensitively. For example,
     * input " an " becomes "an", which keeps "Dan" and drops "Anna". Empty input keeps everyone,
     * because every string contains "".
     */
    private void searchResult() {
        mDataList.clear();
        for (int i=0;i<getLocalCert().size();i++){
            if (getLocalCert().get(i).getUserName().contains(mEtUserName.getText().toString().trim())){
                mDataList.add(getLocalCert().get(i));
            }
        }
        mAdapter.notifyDataSetChanged(mDataList);

    }


    /**
     * Binds each user's name into one row. It reads whatever list the last
     * notifyDataSetChanged(List) call passed in, and in this activity every such call passes
     * mDataList.
     */
    class LocalCertListAdpater extends BaseAdapter<LocalCertListAdpater.CustomViewHolder> {
        private List<LocalCACertBean> mDataList;

        /**
         * Swaps the list reference first, then lets RecyclerView rebind all rows.
         */
        public void notifyDataSetChanged(List<LocalCACertBean> dataList) {
            mDataList = dataList;
            super.notifyDataSetChanged();
        }

        public LocalCertListAdpater(Context context) {
            super(context);
        }


        @Override
        public AllLocalCertActivity.LocalCertListAdpater.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new AllLocalCertActivity.LocalCertListAdpater.CustomViewHolder(getInflater().inflate(R.layout.item_ca_local_cert, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(AllLocalCertActivity.LocalCertListAdpater.CustomViewHolder viewHolder, int position) {
            viewHolder.mTvName.setText(mDataList.get(position).getUserName());
        }


        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView mTvName;

            public CustomViewHolder(View itemView) {
                super(itemView);


                mTvName = itemView.findViewById(R.id.mTvName);

            }

            @Override
            public void onClick(View view) {
            }
        }
    }


    /**
     * Builds a new list on each call from the SDK user map, whose key is the msspid and whose
     * value is the user name. Any error code other than "0x00000000", compared case-insensitively,
     * gives an empty list, so the screen just shows no rows. Row order follows the HashMap key
     * set, not any insertion order.
     */
    private List<LocalCACertBean> getLocalCert(){
        List<LocalCACertBean> dataList=new ArrayList<>();
        CossGetUserListResult result = signetCossApi.cossGetUserList(mContext);
        if (result.getErrCode().equalsIgnoreCase("0x00000000")){
            HashMap<String, String> userListMap = result.getUserListMap();
            Set<String> keySet = userListMap.keySet();
            for (String msspid:keySet){
                LocalCACertBean localCACertBean=new LocalCACertBean();
                localCACertBean.setMsspid(msspid);
                localCACertBean.setUserName(userListMap.get(msspid));
                dataList.add(localCACertBean);
            }
        }
        return dataList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same object that onCreate registered.
        EventBus.getDefault().unregister(mContext);
    }
}
