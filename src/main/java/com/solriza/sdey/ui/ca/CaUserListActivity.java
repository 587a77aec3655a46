/*
 * Shows a pull-to-refresh list of signing jobs for the msspid passed in the Intent and signs them
 * through SignetCossApi, one row at a time or as a batch. getData fills two lists with the same
 * rows in the same order: dataList here and the adapter's own list, which also holds the selection
 * flags. A sign goes through cossSignBackPin (which asks for the PIN) or cossSignWithPin (which
 * reuses a cached PIN), then ChangeSignJobByMsspidAndTaskID posts status 1. taskIDList is the
 * queue a batch walks through: each posted status drops its head and signs the next task, and the
 * list is reloaded once the queue is empty.
 */
package com.solriza.sdey.ui.ca;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;

import com.apkfuns.logutils.LogUtils;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.CaUserSignListBean;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.xutils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ca_user_list)
public class CaUserListActivity extends BaseActivity implements CaUserListAdapter.OnItemClickListener {
    /**
     * Values for mEditMode; the adapter compares against the same numbers to hide or show its
     * check boxes.
     */
    private final static int MYLIVE_MODE_CHECK = 0;
    private final static int MYLIVE_MODE_EDIT = 1;

    private Context mContext = this;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mTvRight)
    public TextView mTvRight;
    @ViewInject(R.id.recyclerview)
    LRecyclerView mRecyclerview;
    @ViewInject(R.id.empty_view)
    TextView empty_view;
    @ViewInject(R.id.tv_select_num)
    TextView mTvSelectNum;
    @ViewInject(R.id.ll_mycollection_bottom_dialog)
    LinearLayout mLlMycollectionBottomDialog;
    @ViewInject(R.id.btn_delete)
    Button mBtnDelete;
    @ViewInject(R.id.select_all)
    TextView mSelectAll;

    private SignetCossApi signetCossApi;

    private CaUserListAdapter caUserListAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager mLinearLayoutManager;

    ArrayList<CaUserSignListBean.DataBean> dataList = new ArrayList<>();
    /**
     * updataEditMode toggles this, and editorStatus is set true exactly when this is
     * MYLIVE_MODE_EDIT.
     */
    private int mEditMode = 0;
    private boolean isSelectAll = false;
    private boolean editorStatus = false;
    /**
     * Count of rows currently selected; it drives the counter text and, through setBtnBackground,
     * whether the batch button is enabled.
     */
    private int index = 0;

    private String msspid;
    /**
     * PIN returned by cossSignBackPin and reused for every later task in a batch; it is reset to
     * "" only when a chain finishes, so a value left over makes the next MulSign skip the PIN
     * prompt.
     */
    private String pinCode;
    /**
     * Queue of task ids still to sign, with the head being the task in progress; null marks a
     * single-row sign.
     */
    private List<String> taskIDList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        msspid = getIntent().getStringExtra("msspid");

        // 准备数据
        caUserListAdapter = new CaUserListAdapter(this);
        // dataList is still empty here, so nothing is inserted until the first refresh.
        caUserListAdapter.addAll(dataList);
        // 设置Listener
        caUserListAdapter.setOnItemClickListener(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(caUserListAdapter);
        mRecyclerview.setEmptyView(empty_view);
        mRecyclerview.setAdapter(mLRecyclerViewAdapter);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration dividerItemDecoration;
        dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDividerDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_main_bg_height_1));
        mRecyclerview.addItemDecoration(dividerItemDecoration);
        mRecyclerview.setRefreshProgressStyle(23);//设置刷新样式
        mRecyclerview.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//设置默认下拉刷新箭头
        mRecyclerview.setPullRefreshEnabled(true);//设置可以下拉刷新
        mRecyclerview.setLoadMoreEnabled(true);//设置可以加载更多
        mRecyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both lists are emptied and the view notified before the request, so the list
                // shows no rows while the fetch runs.
                CaUserListActivity.this.caUserListAdapter.clear();
                CaUserListActivity.this.dataList.clear();
                CaUserListActivity.this.mLRecyclerViewAdapter.notifyDataSetChanged();
                // 准备数据
                CaUserListActivity.this.getData();
            }
        });
        // Forces the refresh state, which runs getData through the listener above; nothing else in
        // onCreate loads data.
        mRecyclerview.forceToRefresh();

        signetCossApi = SignetCossApi.getCossApiInstance(
                //BJCA分配给开发者的appid
                "YOUR_BJCA_APP_ID",
                //验证服务器地址
                "https://signserver.example/ca/coss/"
        );

    }

    @Event({R.id.mIvBack, R.id.mTvRight, R.id.btn_delete, R.id.select_all})
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvRight:
                updataEditMode();
                break;
            case R.id.select_all:
                //全选
                selectAllMain();
                break;
            case R.id.btn_delete:
                MulSign(msspid);
                break;
        }
    }

    @Override
    public void onItemClickListener(int position, List<CaUserSignListBean.DataBean> itemList) {
        // In edit mode a tap toggles the row's selection; otherwise it opens the detail screen for
        // that job.
        if (editorStatus) {
            // The row is read at position - 1, so the position handed in must be at least 1.
            CaUserSignListBean.DataBean dataBean = itemList.get(position - 1);
            if (!dataBean.isSelect()) {
                index++;
                dataBean.setSelect(true);
                // Reaching the row count flips the label, e.g. with 3 rows the third separate tap
                // makes index 3 and shows "取消全选".
                if (index == itemList.size()) {
                    isSelectAll = true;
                    mSelectAll.setText("取消全选");
                }
            } else {
                dataBean.setSelect(false);
                index--;
                // Removing any one row means not everything is selected, so the select-all state
                // is dropped without counting.
                isSelectAll = false;
                mSelectAll.setText("全选");
            }
            setBtnBackground(index);
            mTvSelectNum.setText(String.valueOf(index));
            caUserListAdapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(mContext, CaUserDetailActivity.class);
            intent.putExtra("SignJobListID", itemList.get(position - 1).getSignJobListID());
            startActivity(intent);
        }
    }

    @Override
    public void signBtnOnCLick(int position) {
        // Single-row signing works only outside edit mode; taskIDList is set to null so the status
        // update treats this as a one-task chain.
        if (!editorStatus) {
            taskIDList = null;
            // The adapter passes an index into its own list; dataList holds the same rows in the
            // same order, so the same index finds the same task.
            cossSignBackPin(msspid, dataList.get(position).getTaskID());
        }
    }

    /**
     * Success is errorcode "00000000"; only then are the rows replaced. The refresh header stops
     * on every answer.
     */
    private void getData() {
        Map<String, Object> param = new HashMap<>();
        param.put("msspid", msspid);

        XUtil.Get("https://test.hospital.example/doc/toservice.ashx?from=doc&api=/ca/GetSignJobByMsspid", null, param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CaUserSignListBean caUserListBean = gson.fromJson(result, CaUserSignListBean.class);
                if (caUserListBean.getErrorcode().equals("00000000")) {
                    mRecyclerview.refreshComplete(0);
                    // Both lists are replaced from the same response so their indexes keep
                    // matching.
                    dataList.clear();
                    dataList.addAll(caUserListBean.getData());
                    caUserListAdapter.clear();
                    caUserListAdapter.addAll(dataList);
                    caUserListAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerview.refreshComplete(0);
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, caUserListBean.getErrorcode() + "--" + caUserListBean.getMessage());
                }
                LogUtils.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRecyclerview.refreshComplete(0);
                SnackBarUtils.getInstance().showShortSnackBar(mContext, ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, false);
    }

    private void selectAllMain() {
        if (caUserListAdapter == null) {
            return;
        }
        // Toggles on isSelectAll: every row gets the same flag and index jumps to the row count or
        // to 0.
        if (!isSelectAll) { // 全选
            for (int i = 0, size = caUserListAdapter.getMyLiveList().size(); i < size; i++) {
                CaUserSignListBean.DataBean dataBean = caUserListAdapter.getMyLiveList().get(i);
                dataBean.setSelect(true);
            }
            index = caUserListAdapter.getMyLiveList().size();
            mBtnDelete.setEnabled(true);
            mSelectAll.setText("取消全选");
            isSelectAll = true;
        } else { // 取消全选
            for (int i = 0, size = caUserListAdapter.getMyLiveList().size(); i < size; i++) {
                CaUserSignListBean.DataBean dataBean = caUserListAdapter.getMyLiveList().get(i);
                dataBean.setSelect(false);
            }
            index = 0;
            mBtnDelete.setEnabled(false);
            mSelectAll.setText("全选");
            isSelectAll = false;
        }

        caUserListAdapter.notifyDataSetChanged();

        // With an empty list, selecting all sets index to 0, so this call disables the button
        // again after the setEnabled(true) above.
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));
    }

    private void cossSignWithPin(String mssPID, String signJobId, String pin) {
        signetCossApi.cossSignWithPin(
                mContext,
                mssPID,
                signJobId,
                pin,
                new CossSignPinCallBack() {
                    @Override
                    public void onCossSignPin(CossSignPinResult cossSignPinResult) {
                        // Only error code "0x00000000" is taken as a signed task; any other result
                        // shows the SDK message and the chain stops.
                        if (cossSignPinResult.getErrCode().equals("0x00000000")) {
                            //签名操作成功,更新状态
                            ChangeSignJobByMsspidAndTaskID(mssPID, signJobId);
                        } else {
                            SnackBarUtils.getInstance().showShortSnackBar(mContext, cossSignPinResult.getErrMsg());
                        }
                    }
                }
        );
    }

    private void cossSignBackPin(String mssPID, String signJobId) {
        signetCossApi.cossSignBackPin(
                mContext,
                mssPID,
                signJobId,
                new CossSignPinCallBack() {
                    @Override
                    public void onCossSignPin(CossSignPinResult cossSignPinResult) {
                        // Same success test as cossSignWithPin, but this path also keeps the PIN
                        // the SDK returns, or "" when it returns none, for the tasks that follow.
                        if (cossSignPinResult.getErrCode().equals("0x00000000")) {
                            pinCode = cossSignPinResult.getPin() == null ? "" : cossSignPinResult.getPin();
                            //签名操作成功,更新状态
                            ChangeSignJobByMsspidAndTaskID(mssPID, signJobId);
                        } else {
                            SnackBarUtils.getInstance().showShortSnackBar(mContext, cossSignPinResult.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Marks the task as signed on the server and then moves the chain forward.
     */
    private void ChangeSignJobByMsspidAndTaskID(String mssPID, String taskId) {
        Map<String, Object> param = new HashMap<>();
        param.put("msspid", mssPID);
        param.put("taskid", taskId);
        param.put("status", "1");

        XUtil.Post("https://test.hospital.example/doc/toservice.ashx?from=doc&api=/ca/ChangeSignJobByMsspidAndTaskID", mContext, param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                NoDataGsonBean noDataGsonBean = gson.fromJson(result, NoDataGsonBean.class);
                if (noDataGsonBean.getErrorcode().equals("00000000")) {
                    // A single-row sign arrives here with taskIDList null; the new empty list
                    // sends it straight to the finishing branch.
                    if (taskIDList == null)
                        taskIDList = new ArrayList<>();

                    // 当前任务已签完，继续签下一个
                    if (taskIDList.size() > 0)
                        taskIDList.remove(0);

                    // Batch trace: with queue [A, B], A's update removes A and signs B with the
                    // cached PIN, and B's update removes B, leaving the queue empty.
                    if (taskIDList.size() > 0) {
                        cossSignWithPin(mssPID, taskIDList.get(0), pinCode);
                    } else {
                        // Finishing: clears the cached PIN, leaves edit mode if it is on, and
                        // reloads so rows show their new status.
                        pinCode = "";
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, noDataGsonBean.getMessage());

                        if (mEditMode == MYLIVE_MODE_EDIT) {
                            updataEditMode();
                        }

                        getData();
                    }
                } else {
                    // On failure the chain stops here; the remaining ids stay until MulSign
                    // rebuilds the list or a single sign drops it.
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, noDataGsonBean.getErrorcode() + "--" + noDataGsonBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Collects the selected, unsigned rows (status 0) into taskIDList and starts signing the first
     * of them.
     */
    private void MulSign(String mssPid) {
        showDialog(mContext);
        taskIDList = new ArrayList<>();
        // Walking from the last row to the first puts the ids in reverse list order, so the lowest
        // selected row is signed last.
        for (int i = caUserListAdapter.getMyLiveList().size(); i > 0; i--) {
            com.solriza.sdey.entity.CaUserSignListBean.DataBean dataBean = caUserListAdapter.getMyLiveList().get(i - 1);
            if (dataBean.isSelect() && dataBean.getStatus() == 0) {
                taskIDList.add(dataBean.getTaskID());
                --index;
            }
        }
        index = 0;
        mTvSelectNum.setText(String.valueOf(index));
        setBtnBackground(index);
        // Selections are cleared before signing starts, so the final reload begins with nothing
        // selected.
        clearAll();

        if (caUserListAdapter.getMyLiveList().size() == 0) {
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
        }

        // 选中的都已签过，无需签名
        if (taskIDList.isEmpty()) {
            dismissDialog();
            return;
        }

        // A PIN already cached skips the PIN prompt; otherwise cossSignBackPin asks for it and
        // stores it.
        if (TextUtils.isEmpty(pinCode))
            cossSignBackPin(mssPid, taskIDList.get(0));
        else
            cossSignWithPin(mssPid, taskIDList.get(0), pinCode);

        // The dialog closes as soon as the first sign request is issued; the chain continues in
        // the callbacks.
        dismissDialog();
    }

    private void updataEditMode() {
        // Flips between the two modes; leaving edit mode also clears every selection.
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;

        if (mEditMode == MYLIVE_MODE_EDIT) {
            mTvRight.setText("取消");
            mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
            this.editorStatus = true;
        } else {
            mTvRight.setText("批量签名");
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            this.editorStatus = false;
            clearAll();
        }

        // The adapter re-binds all rows so check boxes appear or disappear.
        caUserListAdapter.setEditMode(mEditMode);
    }

    /**
     * Resets every part of the selection state together: flags on the rows, the counter, the
     * select-all label and the button.
     */
    private void clearAll() {
        index = 0;
        for (CaUserSignListBean.DataBean dataBean : caUserListAdapter.getMyLiveList()) {
            dataBean.setSelect(false);
        }
        caUserListAdapter.notifyDataSetChanged();
        mTvSelectNum.setText(String.valueOf(0));
        mSelectAll.setText("全选");
        isSelectAll = false;
        setBtnBackground(0);
    }

    /**
     * 根据选中数量设置按钮是否可用
     */
    private void setBtnBackground(int selectNum) {
        // Any non-zero count enables the button; zero greys it out.
        if (selectNum != 0) {
            mBtnDelete.setBackgroundResource(R.drawable.button_shape);
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(Color.WHITE);
        } else {
            mBtnDelete.setBackgroundResource(R.drawable.button_noclickable_shape);
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(ContextCompat.getColor(this, R.color.color_b7b8bd));
        }
    }
}
