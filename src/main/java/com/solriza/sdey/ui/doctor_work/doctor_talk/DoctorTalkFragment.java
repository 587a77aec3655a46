/*
 * Shows a two-tab chat screen that swaps between a conversation list and a contact list, both
 * hosted as child fragments in one container. onActivityCreated sets the title bar, finds or
 * creates the two children, and shows the conversation list. A tap on either tab header goes to
 * toPhoneBook, which hides the current child, adds the target on first use and shows it. The
 * arrays fragments and mTabs are kept in the same tab order, and currentTabIndex records which
 * entry of each is active. Outside callers can ask either list to refresh, and they supply the
 * drawer opener through setOpenDrawer.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solriza.sdey.R;
import com.solriza.sdey.interfaces.OpenDrawer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_manager_patient)
public class DoctorTalkFragment extends Fragment {


    private FragmentTransaction ftn;
    private DoctorContactListFragment contactListFragment;
    /**
     * Index 0 is the conversation list and index 1 is the contact list; the index doubles as each
     * child's fragment tag ("0", "1"), so the same number finds it again through
     * findFragmentByTag.
     */
    private Fragment[] fragments;
    private int index;
    /**
     * Starts at 0 to match the conversation list, which onActivityCreated shows first.
     */
    private int currentTabIndex;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;

    private ConversationListFragment conversationListFragment;

    @ViewInject(R.id.mTvMessage)
    private TextView mTvMessage;
    @ViewInject(R.id.mTvPhoneBook)
    private TextView mTvPhoneBook;
    private TextView[] mTabs;

    /**
     * Used by the back icon's click handler, so setOpenDrawer must be called before that icon is
     * tapped.
     */
    private OpenDrawer openDrawer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTile(true, "消息");
        mTabs = new TextView[2];
        mTabs[0] = mTvMessage;
        mTabs[1] = mTvPhoneBook;
        mTabs[0].setSelected(true);
        ftn = this.getChildFragmentManager().beginTransaction();
        // After the fragment is recreated the children may already exist in the child manager, and
        // reusing them by tag avoids adding a second copy of each.
        conversationListFragment = (ConversationListFragment) getChildFragmentManager().findFragmentByTag("0");
        contactListFragment = (DoctorContactListFragment) getChildFragmentManager().findFragmentByTag("1");
        if (conversationListFragment == null) {
            conversationListFragment = new ConversationListFragment();
            ftn.add(R.id.fragment_container, conversationListFragment, "0");
        }
        // A new contact list is not added here: toPhoneBook adds it on the first switch to tab 1.
        // A restored one is hidden so that only the conversation list is visible.
        if (contactListFragment == null) {
            contactListFragment = new DoctorContactListFragment();
        } else {
            ftn.hide(contactListFragment);
        }
        ftn.show(conversationListFragment).
                commit();
        // Built after the lookups so that it holds the same instances that were added or restored.
        fragments = new Fragment[]{conversationListFragment, contactListFragment};

    }

    /**
     * The null check covers calls made before onActivityCreated has run.
     */
    public void refreshConstantList() {
        if (contactListFragment != null)
            contactListFragment.refresh();
    }

    public void refreshConversation() {
        if (conversationListFragment != null)
            conversationListFragment.refresh();
    }

    protected void initTile(boolean isLeft, String content) {
        if (isLeft) {
            mIvBack.setVisibility(View.VISIBLE);
            mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDrawer.openDrawer();
                }
            });
        }
        mTvContent.setText(content);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_search_black);
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddContactActivity.class));
            }
        });
    }

    public void setOpenDrawer(OpenDrawer openDrawer) {
        this.openDrawer = openDrawer;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Both tab headers come here. The title text changes on every tap, but the fragment
     * transaction runs only when the tab really changes.
     */
    @Event(value = {R.id.mTvMessage, R.id.mTvPhoneBook}, type = View.OnClickListener.class)
    private void toPhoneBook(View view) {
        switch (view.getId()) {
            case R.id.mTvMessage:
                index = 0;
                mTvContent.setText("消息");
                break;
            case R.id.mTvPhoneBook:
                index = 1;
                mTvContent.setText("通讯录");
                break;
        }
        // Example: on the messages tab (currentTabIndex 0), tapping the phone book sets index 1,
        // hides fragments[0], adds fragments[1] under tag "1" if it is not yet added, and shows
        // it. Tapping the same tab again skips the transaction.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getChildFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index], String.valueOf(index));
            }
            trx.show(fragments[index]).commit();
        }
        // The old tab is cleared before the new one is marked. When both indexes are equal, this
        // leaves the tab selected.
        mTabs[currentTabIndex].setSelected(false);
        //把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }


}
