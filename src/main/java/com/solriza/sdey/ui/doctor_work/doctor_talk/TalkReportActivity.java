/*
 * Lets the user type a report or complaint and confirm it. The back icon and the commit button
 * both go through the single xUtils @Event handler. Commit rejects text that is empty after
 * trimming; otherwise it shows a success message and closes the screen.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.tools.SnackBarUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_talk_report)
public class TalkReportActivity extends BaseActivity {

    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;

    @ViewInject(R.id.evaluate_report)
    EditText evaluateReport;
    @ViewInject(R.id.tv_commit)
    TextView tvCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvContent.setText("举报投诉");
    }

    @Event(value = {R.id.mIvBack, R.id.tv_commit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.tv_commit:
                // Whitespace-only input counts as empty because of trim(). The early return keeps
                // the screen open so the user can still type.
                if (evaluateReport.getText().toString().trim().equalsIgnoreCase("")) {
                    SnackBarUtils.getInstance().showLongSnackBar("请填写举报内容");
                    return;
                } else {
                    //TODO  提交举报内容
                    SnackBarUtils.getInstance().showLongSnackBar("举报成功");
                    finish();
                }
                break;
        }
    }

}
