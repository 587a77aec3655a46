/*
 * Hosts a RequestListForMeFragment under a title taken from the intent, with a back arrow that
 * closes the screen. The intent extras isForMe, isOther, DeptId and title are copied into public
 * fields, so other code holding this activity can read them.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_request_list_for_me)
public class RequestListForMeActivity extends BaseActivity {

    public
    @ViewInject(R.id.mIvBack)
    ImageView mIvBack;
    public
    @ViewInject(R.id.mIvRight)
    ImageView mIvRight;
    public
    @ViewInject(R.id.mTvContent)
    TextView mTvContent;
    public String isForMe;
    public String isOther;
    public String deptID;
    public String title;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIvBack.setVisibility(View.VISIBLE);
        isForMe = getIntent().getStringExtra("isForMe");
        isOther = getIntent().getStringExtra("isOther");
        deptID = getIntent().getStringExtra("DeptId");
        title = getIntent().getStringExtra("title");
        mTvContent.setText(title);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding another would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            RequestListForMeFragment fragment = new RequestListForMeFragment();
            // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at
            // the cost of the transaction possibly being lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }


    /**
     * xUtils binds this method to clicks on mIvBack, and the switch handles only that view.
     */
    @Event(value = R.id.mIvBack, type = View.OnClickListener.class)
    private void btnCLick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
        }
    }

}
