/*
 * Shows the contacts from a map that the caller hands in, as a list grouped by initial letter.
 * setUpView fills contactList through fillContactList and binds an EaseContactAdapter to that same
 * list. Each later refresh refills the list in place and then tells the layout to redraw. Touches
 * on the list hide the soft keyboard without consuming the event.
 */
package com.solriza.sdey.hyphenate.easeui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.adapter.EaseContactAdapter;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.widget.EaseContactList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Contact list in initial-letter order. The subclass supplies the contacts with setContactsMap()
 * before setUpView() and before each refresh().
 */
public class EaseContactListFragment extends EaseBaseFragment {
    /**
     * The adapter holds this same instance, so it is cleared and refilled but never replaced;
     * assigning a new list would leave the adapter showing stale data.
     */
    protected List<EaseUser> contactList = new ArrayList<>();
    protected Map<String, EaseUser> contactsMap;
    protected ListView listView;
    protected EaseContactList contactListLayout;
    protected FrameLayout contentContainer;
    /** The contact whose context menu is open. */
    protected EaseUser toBeProcessUser;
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
        contactListLayout.init(new EaseContactAdapter(getActivity(), R.layout.ease_row_contact, contactList));
        // Returning false leaves the touch unconsumed, so the ListView still scrolls and handles
        // clicks after the keyboard is hidden.
        listView.setOnTouchListener((v, event) -> {
            hideSoftKeyboard();
            return false;
        });
    }

    /** Reloads the contacts from the map last given to setContactsMap. */
    public void refresh() {
        fillContactList();
        // refresh can run before the views exist; the list is still refilled, and only the redraw
        // is skipped.
        if (contactListLayout != null) {
            contactListLayout.refresh();
        }
    }

    public void setContactsMap(Map<String, EaseUser> contactsMap) {
        this.contactsMap = contactsMap;
    }

    /** Contacts sorted by initial letter ("#" last), then by nickname. */
    protected void fillContactList() {
        contactList.clear();
        if (contactsMap == null) {
            return;
        }
        // Locks on the map itself while copying its values, so code that writes under the same
        // lock cannot change it mid-copy.
        synchronized (contactsMap) {
            contactList.addAll(contactsMap.values());
        }
        // Example: initials "B", "#", "A" sort as A, B, #; two "A" contacts nicknamed "Zoe" and
        // "Al" sort Al then Zoe.
        Collections.sort(contactList, (a, b) -> {
            String la = letterOf(a.getInitialLetter());
            String lb = letterOf(b.getInitialLetter());
            if (!la.equals(lb)) {
                if (la.equals("#")) return 1;
                if (lb.equals("#")) return -1;
                return la.compareTo(lb);
            }
            return nameOf(a).compareTo(nameOf(b));
        });
    }

    private static String letterOf(String letter) {
        // A null or empty initial puts the contact in the "#" group, which the comparator places
        // last.
        return TextUtils.isEmpty(letter) ? "#" : letter;
    }

    private static String nameOf(EaseUser user) {
        // String.valueOf turns a null username into "null", so the comparison does not throw.
        return TextUtils.isEmpty(user.getNickname()) ? String.valueOf(user.getUsername()) : user.getNickname();
    }
}
