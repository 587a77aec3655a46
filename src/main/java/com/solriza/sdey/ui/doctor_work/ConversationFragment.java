/*
 * Shows the chat conversation list and a connection-error banner. Creating the view registers the
 * fragment on EventBus and injects the layout. onActivityCreated then adds a connection listener
 * that shows or hides the banner, and fills the adapter from loadConversationList. Each
 * "event_ease_new_message" event rebuilds the adapter's contents through refresh. Destroying the
 * view unregisters both the EventBus subscription and the connection listener.
 */
package com.solriza.sdey.ui.doctor_work;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.NetUtils;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseFragment;
import com.solriza.sdey.base.CLAdapter;
import com.solriza.sdey.hyphenate.easeui.widget.EaseTitleBar;
import com.solriza.sdey.tools.CLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_conversation)
public class ConversationFragment extends BaseFragment {

    @ViewInject(R.id.title_bar)
    private EaseTitleBar titleBar;

    @ViewInject(R.id.layout_error)
    private View layoutError;

    @ViewInject(R.id.tv_connect_error_msg)
    private TextView tvConnectErrorMsg;

    @ViewInject(R.id.list_view)
    private ListView listView;
    private Adapter adapter;
    private EMConnectionListener connectionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is undone in onDestroyView, so each created view is matched by one
        // unregister.
        EventBus.getDefault().register(this);
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields before
        // onActivityCreated uses them.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Removed and cleared so the client keeps no listener that touches this destroyed view's
        // widgets.
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
            connectionListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置链接状态监听
        connectionListener = new EMConnectionListener() {
            @Override
            public void onConnected() {
                layoutError.setVisibility(View.GONE);
            }

            @Override
            public void onDisconnected(final int error) {
                layoutError.setVisibility(View.VISIBLE);
                // With a network present, the failure is reported as a chat-server connection
                // problem; without one, it is reported as a network problem.
                if (NetUtils.hasNetwork(getActivity())) {
                    tvConnectErrorMsg.setText(R.string.can_not_connect_chat_server_connection);
                } else {
                    tvConnectErrorMsg.setText(R.string.the_current_network);
                }
            }
        };
        EMClient.getInstance().addConnectionListener(connectionListener);

        //初始化适配器
        adapter = new Adapter(getContext());
        // The adapter must exist before refresh can run, since refresh calls adapter methods
        // directly.
        adapter.addData(loadConversationList());
        listView.setAdapter(adapter);

    }

    //如果收到新消息，则刷新界面
    @Subscriber(tag = "event_ease_new_message")
    private void easeNewMessage(String userId){
        refresh();
        LogUtils.e("收到新的消息");
    }
    //刷新界面
    private void refresh(){
        // Clearing before adding keeps rows from the previous load from being duplicated;
        // notifyDataSetChanged then redraws the list.
        adapter.clear();
        adapter.addData(loadConversationList());
        adapter.notifyDataSetChanged();
        listView.performClick();
    }
    //加载会话列表
    protected List<EMMessage> loadConversationList(){
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long,Bean>> sortList = new ArrayList<>();
        // 过滤掉messages size为0的conversation
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Empty conversations are skipped, so getLastMessage is only read for
                // conversations that contain messages.
                if (conversation.getAllMessages().size() != 0) {
                    Bean bean = new Bean();
                    bean.chatType = conversation.getType();
                    bean.time = conversation.getLastMessage().getMsgTime();
                    // The pair's first element is the last message time, which is the key a time
                    // sort compares.
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(),bean));
                }
            }

        }
        return new ArrayList<>();
    }
    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMMessage>> conversationList) {
        // Sorts newest first: for times 100 and 200, compare(100, 200) returns 1, so the 200 entry
        // is placed before the 100 entry; equal times return 0 and keep their relative order,
        // since Collections.sort is stable.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMMessage>>() {
            @Override
            public int compare(final Pair<Long, EMMessage> con1, final Pair<Long, EMMessage> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * Row adapter built on CLAdapter with the ease_row_chat_history layout.
     */
    private class Adapter extends CLAdapter<EMMessage>{
        public Adapter(Context context) {
            super(context, R.layout.ease_row_chat_history);
        }

        @Override
        public void notifyDataSetChanged() {
            CLogger.e("notifyDataSetChanged.data.hashcode = "+data.hashCode());
            super.notifyDataSetChanged();
        }

        @Override
        protected View getViewNew(final int position, View convertView, final ViewGroup parent) {
            return convertView;
        }
    }

    /**
     * Per-conversation row data; loadConversationList fills only chatType and time, leaving the
     * other fields at their defaults.
     */
    private class Bean{
        //头像
        private String icon;
        //名字
        private String name;
        //消息
        private String message;
        //最后一次会话时间
        private long time;
        //会话类型
        private EMConversation.EMConversationType chatType;
        //红点数量
        private int unreadMessageCount;
        //是否免打扰
        private String isSlient;
    }


}
