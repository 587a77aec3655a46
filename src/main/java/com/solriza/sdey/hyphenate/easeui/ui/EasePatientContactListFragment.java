/*
 * Shows a flat, title-sorted list of IMPatient entries taken from a map that the owner hands in.
 * fillContactList copies the map's values into contactList while holding the map's lock, then
 * sorts them. setUpView gives that same list to PatientAdapter through EaseContactList, so refresh
 * only has to refill the list and ask the layout to redraw. initView must run before setUpView
 * because it binds contactListLayout and listView. With a null map the list stays empty.
 */
package com.solriza.sdey.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solriza.sdey.R;
import com.solriza.sdey.greendao.entity.IMPatient;
import com.solriza.sdey.hyphenate.easeui.widget.EaseContactList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The doctor's patient contacts (patient groups) in name order. The subclass supplies them with
 * setContactsMap() before setUpView() and before each refresh().
 */
public class EasePatientContactListFragment extends EaseBaseFragment {
    /**
     * Backing list of the adapter; it is cleared and refilled in place and never replaced, so the
     * adapter always sees the current contents.
     */
    protected List<IMPatient> contactList = new ArrayList<>();
    protected Map<String, IMPatient> contactsMap;
    protected ListView listView;
    protected EaseContactList contactListLayout;
    protected FrameLayout contentContainer;
    /** The patient whose context menu is open. */
    protected IMPatient toBeProcessUser;
    protected String toBeProcessUsername;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_contact_list, container, false);
    }

    @Override
    protected void initView() {
        contentContainer = (FrameLayout) getView().findViewById(R.id.content_container);
        contactListLayout = (EaseContactList) getView().findViewById(R.id.contact_list);
        listView = contactListLayout.getListView();
    }

    @Override
    protected void setUpView() {
        fillContactList();
        contactListLayout.init(new PatientAdapter(getActivity(), contactList));
        contactListLayout.setShowSiderBar(false);
        // Returns false so scrolling and item clicks still reach the list; the listener only hides
        // the keyboard first.
        listView.setOnTouchListener((v, event) -> {
            hideSoftKeyboard();
            return false;
        });
    }

    public void refresh() {
        fillContactList();
        // contactListLayout is null until initView has run, so a refresh before the view exists
        // only refills the data.
        if (contactListLayout != null) {
            contactListLayout.refresh();
        }
    }

    public void setContactsMap(Map<String, IMPatient> contactsMap) {
        this.contactsMap = contactsMap;
    }

    protected void fillContactList() {
        contactList.clear();
        if (contactsMap == null) {
            return;
        }
        // Locks on the map object itself, so a writer that synchronizes on the same map can't
        // change it during the copy.
        synchronized (contactsMap) {
            contactList.addAll(contactsMap.values());
        }
        // String.valueOf turns a null title into "null", so the comparator never throws; titles
        // "Li", null, "Chen" sort as "Chen", "Li", "null".
        Collections.sort(contactList, (a, b) -> String.valueOf(a.getTitle()).compareTo(String.valueOf(b.getTitle())));
    }

    private static class PatientAdapter extends ArrayAdapter<IMPatient> {
        PatientAdapter(Context context, List<IMPatient> patients) {
            super(context, R.layout.ease_row_contact, patients);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A row the ListView hands back for reuse is filled again; only a new row is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_contact, parent, false);
            }
            // The row shows the title, or the name when the title is null or empty; sex "2" picks
            // the woman icon and any other value, null included, the man icon.
            IMPatient patient = getItem(position);
            // Letter headers are hidden since this list has no sections and its side bar is turned
            // off.
            convertView.findViewById(R.id.header).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.name)).setText(
                    TextUtils.isEmpty(patient.getTitle()) ? patient.getName() : patient.getTitle());
            ((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(
                    "2".equals(patient.getSex()) ? R.mipmap.icon_patient_woman : R.mipmap.icon_patient_man);
            return convertView;
        }
    }
}
