package com.solriza.sdey.ui.interactiveplatform;

import android.os.Bundle;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ConversationLastMassgeFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 交流互动: the doctor's conversation list on a screen of its own. The system-message screens open
 * it for the "您有新的沟通消息" row and for notices of send type "3".
 */
@ContentView(R.layout.activity_qyi_conversation)
public class QyiConversationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ConversationLastMassgeFragment())
                    .commit();
        }
    }
}
