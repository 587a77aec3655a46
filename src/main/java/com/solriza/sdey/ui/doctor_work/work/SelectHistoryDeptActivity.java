/*
 * Shows the logged-in user's department history as a swipeable list and returns the tapped entry
 * to the caller. Server calls go through DataUtils.requestData with a tag string, and the answers
 * arrive on the EventBus methods subscribed to that same tag, so registration in onCreate must
 * happen before the first request. The load answer appends rows to mDataList, which the adapter
 * shares. A swipe delete sends the row's history id and, when the answer carries the expected
 * error code, removes the row whose position was saved when the request was sent. A row tap puts
 * that bean in the result intent under "select_dept" and finishes.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.SelectHistoryDeptBean;
import com.solriza.sdey.entity.StringDataBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.weight.LoadingDialog;
import com.solriza.sdey.weight.RecycleViewDivider;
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
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements SwipeItemClickListener itself so plain row taps land in onItemClick below, while taps
 * on the swipe menu go to mMenuItemClickListener instead.
 */
@ContentView(R.layout.activity_select_history_dept)
public class SelectHistoryDeptActivity extends BaseActivity implements SwipeItemClickListener{

    @ViewInject(R.id.recycler_view)
    protected SwipeMenuRecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected SelectHistoryDeptListAdapter mAdapter;
    protected RecyclerView.ItemDecoration mItemDecoration;

    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;

    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;

    /**
     * The adapter reads this same list instance after each notifyDataSetChanged(mDataList) call.
     * Adapter positions from both click listeners index into it, so it must only change together
     * with a notify.
     */
    private List<SelectHistoryDeptBean.DataBean> mDataList;
    private LoadingDialog loadingDialog;
    private LoginUser user;
    /**
     * Position of the row whose delete request is in flight, read by delResultJSON. Only one
     * position is held, so a second delete sent before the first answer arrives replaces it.
     */
    private int currentRemovePositon;
    private SelectHistoryDeptBean selectHistoryDeptBean;

    /**
     * Gives every row a single right-side delete item, dp_70 wide and as tall as the row, so the
     * right menu holds nothing else.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            SwipeMenuItem deleteItem = new SwipeMenuItem(SelectHistoryDeptActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);

        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first so the row is back in place before the list may change
            // under it.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            menuBridge.getPosition();

            // Only a right menu is ever built, so this branch is the delete action.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                loadingDialog.show();
                Map<String,Object> paramsMap = new HashMap<>();
                // The server identifies the entry by its custom history id, not by its list
                // position.
                paramsMap.put("Id",mDataList.get(adapterPosition).getCustomHistoryId());
                DataUtils.requestData(SelectHistoryDeptActivity.this,"get", "https://service.example/doc/toservice.ashx?from=doc&api=Consultation/DelDeptHistory",paramsMap,"TAG_DEL_HISTORY_DEPT");
                // Saved for delResultJSON, which removes this index once the delete answer comes
                // back.
                currentRemovePositon = adapterPosition;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the requests below, otherwise the tagged answers would have no
        // subscriber. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        // The stored login user supplies Rdid for the load request at the end of onCreate, so it
        // is expected to be present here.
        user = GreenDaoManager.getInstance().getLoginUser();
        loadingDialog = new LoadingDialog(this,"请等待...");

        mTvContent.setText("科室选择");

        mDataList = new ArrayList<>();

        mLayoutManager = new LinearLayoutManager(this);
        mItemDecoration = new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.black));


        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeItemClickListener(this);

        // The adapter starts without a list and reports zero rows until resultJSON hands it
        // mDataList.
        mAdapter = new SelectHistoryDeptListAdapter(this);

        mRecyclerView.setAdapter(mAdapter);

        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Shown here and dismissed in resultJSON, including when the answer is null.
        loadingDialog.show();
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("Rdid",user.getRdid());
        DataUtils.requestData(this,"get","https://service.example/doc/toservice.ashx?from=doc&api=Consultation/GetDeptHistory",paramsMap,"TAG_HISTORY_DEPT");
    }

    /**
     * Receives the answer to the load request. A null answer only closes the dialog. Parsed rows
     * are appended to whatever mDataList already holds, not swapped in.
     */
    @Subscriber(tag = "TAG_HISTORY_DEPT")
    private void resultJSON(String json){
        loadingDialog.dismiss();
        if(json == null){
            return;
        }
        LogUtils.json(json);
        Gson gson = new Gson();

        selectHistoryDeptBean = gson.fromJson(json,SelectHistoryDeptBean.class);

        mDataList.addAll(selectHistoryDeptBean.getData());
        mAdapter.notifyDataSetChanged(mDataList);
    }

    /**
     * Receives the answer to the delete request. A null answer only closes the dialog and leaves
     * the list untouched.
     */
    @Subscriber(tag = "TAG_DEL_HISTORY_DEPT")
    private void delResultJSON(String json){
        loadingDialog.dismiss();
        if(json == null){
            return;
        }
        LogUtils.json(json);
        Gson gson = new Gson();
        StringDataBean delHistoryBean = gson.fromJson(json,StringDataBean.class);
        // Only this exact error code removes the row at currentRemovePositon. Any other code shows
        // a failure snackbar and keeps the list as it is.
        if(delHistoryBean.getErrorcode().equals("00000000")){
            mDataList.remove(currentRemovePositon);
            mAdapter.notifyDataSetChanged(mDataList);
        }else {
            SnackBarUtils.getInstance().showLongSnackBar(this,"删除失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The position comes from the swipe list and indexes mDataList directly. The chosen bean goes
     * back under "select_dept" with RESULT_OK.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        Intent intent = new Intent();
        intent.putExtra("select_dept",mDataList.get(position));
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
