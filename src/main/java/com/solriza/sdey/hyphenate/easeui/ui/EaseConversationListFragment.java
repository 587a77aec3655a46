/*
 * Shows the chat client's conversations sorted by last-message time, reloaded through a Handler on
 * the main looper. The connection listener posts message 0 or 1 to that handler, so the error
 * banner changes on the main thread. Conflict disconnects set isConflict instead, which survives
 * recreation and stops setUpView and onHiddenChanged from loading. setUpView binds the adapter to
 * conversationList, registers the listener, which onDestroy removes, and asks the server whether
 * to add the customer-service header. refresh, onResume and onHiddenChanged all reload through
 * MSG_REFRESH.
 */
package com.solriza.sdey.hyphenate.easeui.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.hyphenate.easeui.adapter.EaseConversationAdapter;
import com.solriza.sdey.weight.ServiceHeaderView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * List of the chat client's conversations, newest first, with a banner while the connection to
 * the chat server is lost and, when the server allows it, the customer-service header.
 */
public class EaseConversationListFragment extends EaseBaseFragment {
    /**
     * The listener uses 0 and 1 as literal codes for disconnected and connected, so this code must
     * stay different from both.
     */
    private static final int MSG_REFRESH = 2;

    protected boolean hidden;
    protected boolean isConflict;
    /**
     * The adapter is built on this instance, so reloads clear and refill it rather than assign a
     * new list.
     */
    protected List<EMConversation> conversationList = new ArrayList<>();
    protected ListView conversationListView;
    protected FrameLayout errorItemContainer;
    protected EaseConversationAdapter adapter;
    protected ServiceHeaderView serviceHeaderView;

    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            // Posting to the handler runs the banner change on the main thread, whichever thread
            // calls back.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onDisconnected(int error) {
            // account removed, logged in elsewhere, service restricted or kicked off: a conflict
            if (error == 207 || error == 206 || error == 305 || error == 216 || error == 217) {
                // A conflict only sets the flag: no banner is shown and no reload is posted.
                isConflict = true;
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    };

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onConnectionDisconnected();
                    break;
                case 1:
                    onConnectionConnected();
                    break;
                case MSG_REFRESH:
                    conversationList.clear();
                    conversationList.addAll(loadConversationList());
                    // adapter is null when setUpView returned early on a conflict, yet onResume
                    // can still post a reload.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The flag is restored before super.onActivityCreated runs, so it is already set for the
        // base class's handling.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            isConflict = true;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        conversationListView = (ListView) getView().findViewById(R.id.list);
        errorItemContainer = (FrameLayout) getView().findViewById(R.id.fl_error_item);
    }

    @Override
    protected void setUpView() {
        // On a conflict, no adapter is bound and no listener is registered, so the list stays
        // empty.
        if (isConflict) {
            return;
        }
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        adapter = new EaseConversationAdapter(getContext(), 0, conversationList);
        conversationListView.setAdapter(adapter);
        EMClient.getInstance().addConnectionListener(connectionListener);
        conversationListView.setOnTouchListener((v, event) -> {
            hideSoftKeyboard();
            return false;
        });
        // The request is asynchronous, so the header is added later, if at all, when the response
        // arrives.
        isShowCustomerService();
    }

    /** Asks the server whether the customer-service header belongs on the list. */
    private void isShowCustomerService() {
        try {
            Service8012 service8012 = RequestManager.instance().getService8012();
            JSONObject entity = new JSONObject();
            entity.put("cid", user.getCid());
            Observable<BaseEntity<String>> observable = service8012.isShowCustomerService(RequestManager.instance().encryptionJson(getActivity(), entity));
            RequestManager.instance().async(observable, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<String> result) {
                    // The header is added only when the call succeeds and the data is exactly "1";
                    // null or any other value leaves the list without it.
                    if (result.success() && "1".equals(result.getData())) {
                        addServiceHeader();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only logged, and the list keeps no header.
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addServiceHeader() {
        // The response can arrive after the fragment has left its activity, and without an
        // activity the header view cannot be built.
        if (getActivity() == null) {
            return;
        }
        serviceHeaderView = new ServiceHeaderView(getActivity());
        conversationListView.addHeaderView(serviceHeaderView);
        int unread = 0;
        EMConversation serviceConversation = null;
        // Unread counts are summed over every conversation whose last message has BusinessId "5";
        // for example, 3 and 2 unread give 5. serviceConversation ends up as the last match in the
        // map's iteration order.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null
                    && "5".equals(conversation.getLastMessage().getStringAttribute("BusinessId", ""))) {
                unread += conversation.getUnreadMsgCount();
                serviceConversation = conversation;
            }
        }
        serviceHeaderView.setUnReadMessageNum(unread, serviceConversation);
    }

    /** Conversations that have messages, newest last message first. */
    protected List<EMConversation> loadConversationList() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // Locks on the client's map while iterating, so writers that lock on the same map cannot
        // change it mid-loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages or no last message are left out, which also keeps
                // getMsgTime from being called on null.
                if (conversation.getAllMessages().size() != 0 && conversation.getLastMessage() != null) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // Sorts in descending order; times 100, 300, 200 come out as 300, 200, 100. Long.compare
        // avoids the overflow that subtracting two longs could cause.
        Collections.sort(sortList, (a, b) -> Long.compare(b.first, a.first));
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> item : sortList) {
            list.add(item.second);
        }
        return list;
    }

    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    /** Reloads the list on the main thread. */
    public void refresh() {
        // Repeated calls collapse into one reload: while a refresh is already queued, no second
        // one is sent.
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Becoming visible reloads the list unless a conflict was flagged.
        if (!hidden && !isConflict) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not reloaded on resume; onHiddenChanged reloads it when it is shown
        // again.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a true flag is written; onActivityCreated reads it back with false as the default.
        if (isConflict) {
            outState.putBoolean("isConflict", true);
        }
    }
}
