/*
 * Reuses the contact picker screen to forward one chat message, whose id arrives as the
 * "forward_msg_id" extra. Picking a contact opens a confirmation dialog. On confirm, any open chat
 * screen is closed, a new chat is opened with the chosen user and the message id, and this picker
 * finishes.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.os.Bundle;

import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.widget.EaseAlertDialog;
import com.tencent.bugly.crashreport.CrashReport;

public class ForwardMessageActivity extends PickContactNoCheckboxActivity {

    private String forward_msg_id;
    private EaseUser selectUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forward_msg_id = getIntent().getStringExtra("forward_msg_id");
    }

    @Override
    protected void onListItemClick(int position){
        // Kept in a field so that the dialog callback can read it after this method returns.
        selectUser = contactAdapter.getItem(position);
        new EaseAlertDialog(this, null, getString(R.string.confirm_forward_to, selectUser.getNickname()),null,  new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if(!confirmed){
                    return;
                }
                if(selectUser == null){
                    return;
                }

                // An open chat screen is closed first so that only one remains. Any exception, for
                // example when no chat screen instance is held, is sent to the crash reporter and
                // forwarding goes on.
                try {
                    ChatActivity.activityInstance.finish();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }

                Intent intent = new Intent(ForwardMessageActivity.this, ChatActivity.class);
                intent.putExtra("userId", selectUser.getUsername());
                intent.putExtra("forward_msg_id", forward_msg_id);
                startActivity(intent);
                finish();
                return;
            }
        }, true).show();
    }
}
