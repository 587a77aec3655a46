package com.solriza.sdey.ui.interactiveplatform;

import android.os.Bundle;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.ui.doctor_work.doctor_talk.DoctorContactListFragment;

import org.xutils.view.annotation.ContentView;

/**
 * The doctor's contacts on a screen of their own, opened from the conversation lists' title bar.
 * The list's own back button finishes this activity.
 */
@ContentView(R.layout.activity_qyi_contact)
public class QyiContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new DoctorContactListFragment())
                    .commit();
        }
    }
}
