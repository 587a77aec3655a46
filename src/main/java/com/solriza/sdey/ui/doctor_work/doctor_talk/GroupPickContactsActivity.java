/*
 * Lets the user tick people for a group and returns the ticked ones to the calling screen as a
 * result. Candidates come from the chat contact list or from patients stored in the local
 * database, depending on the userType extra. They are sorted by initial letter and shown in a
 * ListView with a letter sidebar. The adapter keeps one checked flag per position, which each
 * checkbox's listener updates together with the count on the submit button. Submitting collects
 * the flagged users that are not already members and finishes with them under "newmembers".
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMPatient;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.adapter.EaseContactAdapter;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.widget.EaseSidebar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * pick contacts
 */

@ContentView(R.layout.em_activity_group_pick_contacts)
public class GroupPickContactsActivity extends BaseActivity {
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mTvSubmit)
    private TextView mTvSubmit;


    private PickContactAdapter contactAdapter;
    /**
     * True only when the intent carries no groupId extra.
     */
    protected boolean isCreatingNewGroup;
    /**
     * Set to an empty list in onCreate; any user in it is shown checked, cannot be unticked and is
     * left out of the result.
     */
    private List<EaseUser> existMembers;
    private String groupId;
    private String groupName;
    private String userType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupName = getIntent().getStringExtra("groupName");
        groupId = getIntent().getStringExtra("groupId");
        userType = getIntent().getStringExtra("userType");
        mTvContent.setText("选择群成员");
        mIvBack.setVisibility(View.VISIBLE);

        if (groupId == null) {
            isCreatingNewGroup = true;
        }
        if (existMembers == null) {
            existMembers = new ArrayList<>();
        }

        List<EaseUser> alluserList = new ArrayList<>();
        // The userType extra must be present, since calling equals on a null extra throws; "1"
        // selects chat contacts and any other value selects local patients.
        if (userType.equals("1")) {
            Collection<EaseUser> contactList = EMHelper.getInstance().getContactList().values();

            // skip the built-in placeholder entries of the contact list
            for (EaseUser user : contactList) {
                if (!user.getUsername().equals("item_new_friends") & !user.getUsername().equals("item_groups")
                        & !user.getUsername().equals("item_chatroom") & !user.getUsername().equals("item_robots")) {
                    alluserList.add(user);
                }
            }

        } else {
            // Each stored patient becomes an EaseUser whose user name is the patient's group ID;
            // avatar and photo are blank, and nickname and doctor name both take the patient's
            // title.
            List<IMPatient> patientList = GreenDaoManager.getInstance().getNewSession().getIMPatientDao().loadAll();
            for (IMPatient patient : patientList) {
                EaseUser easeUser = new EaseUser(patient.getGroupID());
                easeUser.setAvatar("");
                easeUser.setSex(patient.getSex());
                easeUser.setPatientCID(patient.getCID());
                easeUser.setCID(patient.getCID());
                easeUser.setNickname(patient.getTitle());
                easeUser.setDoctorName(patient.getTitle());
                easeUser.setPhotoUrl("");
                easeUser.setPID(patient.getPID());
                alluserList.add(easeUser);
            }
        }
        // sorting
        Collections.sort(alluserList, new Comparator<EaseUser>() {

            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                // Same initial letter sorts by nickname; otherwise "#" goes after any other letter
                // and the rest compare as strings; e.g. "B" against "#" returns -1 so B comes
                // first, and "A" against "C" puts A first.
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

        ListView listView = (ListView) findViewById(R.id.list);
        contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with_checkbox, alluserList);
        listView.setAdapter(contactAdapter);
        EaseSidebar sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row keeps no state of its own; toggling fires the checkbox listener set in
                // getView, which records the new flag.
                CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
                checkBox.toggle();
            }
        });
    }


    private class PickContactAdapter extends EaseContactAdapter {
        /**
         * Sized from the user list at construction and indexed by list position, so the list must
         * not change length afterwards or flags and items would fall out of step.
         */
        private boolean[] isCheckedArray;

        public PickContactAdapter(Context context, int resource, List<EaseUser> users) {
            super(context, resource, users);
            isCheckedArray = new boolean[users.size()];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            final String username = getItem(position).getUsername();
            final CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
            TextView nameText = (TextView) view.findViewById(R.id.name);
            if (checkBox != null) {

                // Cleared first so that the setChecked calls below on a recycled view do not
                // trigger the old listener, which would write into the flag of the position the
                // view showed before.
                checkBox.setOnCheckedChangeListener(null);
                if (existMembers != null && existMembers.contains(username)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Members already in existMembers are forced back to checked, so untick
                        // attempts on them are undone.
                        if (existMembers.contains(username)) {
                            checkBox.setChecked(true);
                            isChecked = true;
                        }
                        isCheckedArray[position] = isChecked;
                        // The button shows how many users getToBeAddMembers would return at this
                        // moment.
                        mTvSubmit.setText("立即创建(" + getToBeAddMembers().size() + ")");
                    }
                });
                // Restores the row from the flag array after the new listener is attached; this
                // setChecked can fire that listener, which writes the same value back and
                // refreshes the count.
                if (existMembers.contains(username)) {
                    checkBox.setChecked(true);
                    isCheckedArray[position] = true;
                } else {
                    checkBox.setChecked(isCheckedArray[position]);
                }
            }
            return view;
        }
    }

    public void save() {
        ArrayList<EaseUser> startMems = getToBeAddMembers();
        if (startMems == null) {
            return;
        }
        // At least two picked users are required; one or none shows a prompt instead, while e.g.
        // ticking A and B returns both with RESULT_OK.
        if (startMems.size() > 1) {

            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("newmembers", startMems));
            finish();
        } else {
            Toast.makeText(context, "请选择群成员", Toast.LENGTH_SHORT).show();
        }

    }

    private ArrayList<EaseUser> getToBeAddMembers() {
        ArrayList<EaseUser> members = new ArrayList<EaseUser>();
        int length = contactAdapter.isCheckedArray.length;

        for (int i = 0; i < length; i++) {
            EaseUser toBeAddUser = contactAdapter.getItem(i);
            // A user is returned only if its flag is set and it is not in existMembers; the order
            // follows the sorted list.
            if (contactAdapter.isCheckedArray[i] && !existMembers.contains(toBeAddUser)) {
                members.add(toBeAddUser);
            }
        }

        return members;
    }


    /**
     * xUtils wires both header views to this handler; the submit view runs save.
     */
    @Event(value = {R.id.mIvBack, R.id.mTvSubmit},
            type = View.OnClickListener.class)
    private void btnClick(View view) {

        switch (view.getId()) {

            case R.id.mIvBack://返回键
                finish();
                break;

            case R.id.mTvSubmit:
                save();
                break;


        }

    }

}
