/*
 * Lists the group conversations whose stored message extension has BusinessId "16" and lets the
 * user filter them by text. loadConversationList reads the local LastMessageInfo table and returns
 * pinned entries first, each part newest first. refresh reloads that list on every resume and on
 * the "event_ease_new_message" EventBus tag. The search watcher filters the full list and shows
 * only the matches, and a tap opens ChatActivity in group mode with the conversation id and the
 * VisitsId extension.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.StringUtil;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LastMessageInfo;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.sd_group_chat_conversation_list)
public class SDGroupChatListActivity extends BaseActivity {

    @ViewInject(R.id.recycler)
    private RecyclerView recyclerView;
    @ViewInject(R.id.mTvContent)
    private TextView tvTitle;
    @ViewInject(R.id.conversation_search_ed)
    private EditText conversationSearchEd;
    @ViewInject(R.id.mTvRight)
    private TextView mTvRight;
    private SDGroupChatListAdapter sdGroupChatListAdapter;

    /**
     * Always holds the unfiltered list. The search filter reads from it, and only the adapter
     * receives the filtered subset.
     */
    private List<LastMessageInfo> allSDConversationMessageInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("专病管理专家咨询");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Registered so easeNewMessage receives new-message events; onDestroy unregisters before
        // super.onDestroy.
        EventBus.getDefault().register(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        allSDConversationMessageInfo = loadConversationList();
        sdGroupChatListAdapter = new SDGroupChatListAdapter(this, R.layout.sd_group_chat_conversation_item, allSDConversationMessageInfo);
        recyclerView.setAdapter(sdGroupChatListAdapter);
        conversationSearchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds the matches from the full list. An empty query matches
                // every entry because contains("") is true, so clearing the box shows everything
                // again.
                List<LastMessageInfo> chatListMsgBeans = new ArrayList<>();
                for (LastMessageInfo bean : allSDConversationMessageInfo) {
                    Map<String, Object> ext = bean.getMessageExt();
                    //会话昵称
                    String shopName = "";
                    //咨询人
                    String consultName = ext.get("em_patient_name") == null ? "" : ext.get("em_patient_name").toString();
                    //咨询人性别
                    String consultSex = ext.get("em_patient_sex") == null ? "" : ext.get("em_patient_sex").toString();
                    //咨询人年龄
                    String consultAge = ext.get("em_patient_age") == null ? "" : ext.get("em_patient_age").toString();
                    //咨询医生
                    String doName = ext.get("toName") == null ? "" : ext.get("toName").toString();
                    //最后一条说话人昵称
                    String megFrom = bean.getMsgFrom() == null ? "" : bean.getMsgFrom();
                    //缓存的环信用户
                    String icqName = ext.get("fromName") == null ? "" : ext.get("fromName").toString();
                    //环信让设置的群聊名称
                    String groupMegFrom = TextUtils.isEmpty(bean.getGroupName()) ? "" : bean.getGroupName();
                    // When the last speaker's name contains Chinese characters and contains the
                    // query, the entry matches at once and the other fields are skipped.
                    if (StringUtil.isContainChinese(megFrom)) {
                        if (megFrom.contains(s.toString())) {
                            chatListMsgBeans.add(bean);
                            continue;
                        }
                    }
                    // For received messages, the doctor name compared is the sender's fromName
                    // instead of toName.
                    if (bean.getMsgDirect() == EMMessage.Direct.RECEIVE) {
                        doName = icqName;
                    }
                    // An entry matches when the group name, patient name or doctor name contains
                    // the query as a case-sensitive substring.
                    if (groupMegFrom.contains(s.toString()) || consultName.contains(s.toString()) || doName.contains(s.toString())) {
                        chatListMsgBeans.add(bean);
                    }
                }
                sdGroupChatListAdapter.setNewData(chatListMsgBeans);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sdGroupChatListAdapter.setOnClickListener(bean -> {
            //跳转聊天界面
            Map<String, Object> ext = bean.getMessageExt();
            String easeConversationId = bean.getConversationid();
            Intent intent1 = new Intent(getBaseContext(), ChatActivity.class);
            intent1.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
            intent1.putExtra("userId", easeConversationId);
            // The VisitsId extension value is passed on as the service id.
            intent1.putExtra("serviceid", (String) ext.get("VisitsId"));
            startActivity(intent1);
        });
    }

    @Subscriber(tag = "event_ease_new_message")
    private void easeNewMessage(String tag) {
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * refresh UI
     */
    private void refresh() {
        // The field is replaced, so later searches filter the new list. The current search text is
        // not reapplied, and the full list shows until the next edit.
        allSDConversationMessageInfo = loadConversationList();
        sdGroupChatListAdapter.setNewData(allSDConversationMessageInfo);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Event(value = {R.id.mIvBack})
    private void onBackImageClick(View view) {
        finish();
    }


    /**
     * 获取会话列表
     */
    protected List<LastMessageInfo> loadConversationList() {
        //获取环信群聊会话
        Map<String, EMConversation> conversations = null;
        // The conversation map serves only as the lock for the database read below; its entries
        // are not otherwise read.
        if (EMClient.getInstance() != null && EMClient.getInstance().chatManager() != null) {
            conversations = EMClient.getInstance().chatManager().getAllConversations();
        }
        // 分为置顶与未置顶的会话（本地缓存数据）
        List<Pair<Long, LastMessageInfo>> sortUpList = new ArrayList<>();
        List<Pair<Long, LastMessageInfo>> sortDownList = new ArrayList<>();
        List<Pair<Long, LastMessageInfo>> sortList = new ArrayList<>();
        synchronized (conversations) {
            // Reads every stored LastMessageInfo row, and the BusinessId check below keeps only
            // the "16" ones.
            List<LastMessageInfo> lastMessageInfoList = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao().queryBuilder().build().list();
            for (LastMessageInfo conversationMessageInfo : lastMessageInfoList) {
                Map<String, Object> ext = conversationMessageInfo.getMessageExt();
                // A missing ext or BusinessId counts as "", so the entry is left out.
                String type = ext == null || ext.get("BusinessId") == null ? "" : ext.get("BusinessId").toString();
                //专家咨询回话列表
                if ("16".equals(type)) {
                    // Entries are split by pinned state and paired with their message time, which
                    // the comparator sorts on.
                    if (conversationMessageInfo.isTopping()) {
                        sortUpList.add(new Pair<>(conversationMessageInfo.getMsgTime(), conversationMessageInfo));
                    } else {
                        sortDownList.add(new Pair<>(conversationMessageInfo.getMsgTime(), conversationMessageInfo));
                    }
                }
            }
        }
        try {
            // The two parts are sorted separately and then joined, so every pinned entry precedes
            // every unpinned one. If sorting throws, the exception is printed and only what was
            // already added is returned.
            sortConversationByLastChatTime(sortUpList);
            sortConversationByLastChatTime(sortDownList);
            sortList.addAll(sortUpList);
            sortList.addAll(sortDownList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<LastMessageInfo> list = new ArrayList<>();
        // Strips the time keys and keeps the conversations in sorted order.
        for (Pair<Long, LastMessageInfo> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<Pair<Long, LastMessageInfo>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, LastMessageInfo>>() {
            @Override
            public int compare(final Pair<Long, LastMessageInfo> con1, final Pair<Long, LastMessageInfo> con2) {
                Map<String, Object> ext = con1.second.getMessageExt();
                // Entries whose extension has an "announcement" key sort ahead of those without,
                // before time is considered.
                boolean ann1 = ext != null && ext.containsKey("announcement");

                ext = con2.second.getMessageExt();
                boolean ann2 = ext != null && ext.containsKey("announcement");
                if (ann1 != ann2) {
                    return ann1 ? -1 : 1;
                }

                // Newer times come first: times 100 and 200 give 200 then 100. Equal times return
                // 0, and because Collections.sort is stable, their existing order is kept.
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


}
