/*
 * Lets the user pick one contact from EMHelper's contact list and returns that contact's username
 * to the caller. onCreate sizes the title bar under the status bar, builds the filtered and sorted
 * list, and binds it to an EaseContactAdapter with an EaseSidebar for letter jumps. A tap ends the
 * activity with RESULT_OK and a "username" extra.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.easeui.widget.EaseSidebar;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.adapter.EaseContactAdapter;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PickContactNoCheckboxActivity extends BaseActivity {
    protected EaseContactAdapter contactAdapter;
    private List<EaseUser> contactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_pick_contact_no_checkbox);

        ListView listView = (ListView) findViewById(R.id.list);
        EaseSidebar sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        RelativeLayout rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        ViewGroup.LayoutParams layoutParams = rl_title_bar.getLayoutParams();
        // The bar grows by the status bar height and is padded down by the same amount, leaving
        // 120 px for content; for example, a 60 px status bar gives height 180 and top padding 60.
        layoutParams.height = QYiApplication.STATUS_BAR_HEIGHT + 120;
        rl_title_bar.setLayoutParams(layoutParams);
        rl_title_bar.setPadding(0, QYiApplication.STATUS_BAR_HEIGHT, 0, 0);
        contactList = new ArrayList<>();
        // The list must be filled before the adapter is built over it.
        getContactList();
        contactAdapter = new EaseContactAdapter(this, R.layout.ease_row_contact, contactList);
        listView.setAdapter(contactAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onListItemClick(position);
            }

        });
    }


    /**
     * Returns the tapped contact's username under "username" and closes. The method is protected,
     * so subclasses can change what a tap does.
     */
    protected void onListItemClick(int position) {
        setResult(RESULT_OK, new Intent().putExtra("username", contactAdapter.getItem(position).getUsername()));
        finish();
    }

    public void back(View view) {
        // Closes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * 获取联系人列表，过滤掉特殊条目并排序
     */
    private void getContactList() {
        // Clears the list and refills it from the contact map, skipping entries stored under the
        // four reserved keys.
        contactList.clear();
        Map<String, EaseUser> users = EMHelper.getInstance().getContactList();
        Iterator<Map.Entry<String, EaseUser>> iterator = users.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, EaseUser> entry = iterator.next();
            if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups")
                    && !entry.getKey().equals("item_chatroom") && !entry.getKey().equals("item_robots"))
                contactList.add(entry.getValue());
        }
        // 排序
        Collections.sort(contactList, new Comparator<EaseUser>() {

            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                // Contacts with the same initial are ordered by nickname. "#" always sorts after
                // any other initial, and other initials compare as strings. For example,
                // "A"/"Alice" comes before "A"/"Bob", and "B" comes before "#".
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getNickname().compareTo(rhs.getNickname());
                } else {
                    if ("#".equals(lhs.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(rhs.getInitialLetter())) {
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }

            }
        });
    }
}
