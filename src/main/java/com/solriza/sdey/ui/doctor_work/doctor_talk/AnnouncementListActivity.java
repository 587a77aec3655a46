/*
 * Lists the messages of one chat conversation as a notice board, read from the local message store
 * in pages of ten and fetched only by pulling up to load more. onCreate takes the title and
 * conversation id from the launching extras and marks the conversation read. It then sets up the
 * adapter and refresh layout and starts the first load. loadMoreLocalMessage keeps the oldest
 * loaded message as a cursor and appends each older page to the adapter. The adapter turns each
 * message's extension map into a NotificationData, and a tap opens a screen chosen by its send
 * type.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.base.CLAdapter;
import com.solriza.sdey.entity.NotificationData;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.DateUtils;
import com.solriza.sdey.tools.JsonUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.ca.CaUserDetailActivity;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.interactiveplatform.QyiConversationActivity;

import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_announcement_list)
public class AnnouncementListActivity extends BaseActivity {

    /**
     * Extra keys read in onCreate; callers put the page title and the conversation id under these.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_CONVERSATION_ID = "key_conversation_id";

    @ViewInject(R.id.mTvContent)
    private TextView tvTitle;

    @ViewInject(R.id.refresh_layout)
    private BGARefreshLayout refreshLayout;
    private BGANormalRefreshViewHolder bgaRefreshViewHolder;

    @ViewInject(R.id.list_view)
    private ListView listView;

    private Adapter adapter;

    /**
     * Stays null when the activity is opened without extras, and every load then falls into the
     * no-more-messages branch.
     */
    private EMConversation conversation;
    /**
     * Paging cursor, the oldest message loaded so far; null until the first non-empty page
     * arrives, so the first request passes an empty id.
     */
    private EMMessage oldestMessage;

    /**
     * Number of messages requested from the database per load.
     */
    private final int pageSize = 10;
    private String pageTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title and the conversation both come from the extras, so without extras the list has
        // no source and only the fallback title is set.
        if (null != getIntent().getExtras()) {
            pageTitle = getIntent().getExtras().getString(KEY_TITLE);
            tvTitle.setText(pageTitle);

            String conversationId = getIntent().getExtras().getString(KEY_CONVERSATION_ID);
            conversation = EMClient.getInstance().chatManager().getConversation(conversationId);

            // Everything in the conversation is marked read as soon as the screen opens, before
            // any page is shown.
            conversation.markAllMessagesAsRead();
        } else {
            tvTitle.setText("通知公告");
        }

        adapter = new Adapter(context);
        listView.setAdapter(adapter);

        bgaRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(bgaRefreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
        // Only pull-up loading is used; the empty refresh callback below is never reached because
        // pull-down is disabled.
        refreshLayout.setPullDownRefreshEnable(false);
        bgaRefreshViewHolder.setLoadingMoreText("正在加载...");
        bgaRefreshViewHolder.setLoadMoreBackgroundDrawableRes(R.mipmap.icon_more);
        bgaRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.bottom_text_color_normal);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

            }

            // Loading is synchronous and ends inside loadMoreLocalMessage with endLoadingMore, so
            // this callback only starts it.
            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                loadMoreLocalMessage();
                return false;
            }
        });
        // Starts the first page through the delegate above, so the list is filled without the user
        // pulling.
        refreshLayout.beginLoadingMore();
    }

    private void loadMoreLocalMessage() {
        // With a cursor whose id is X and a page size of 10, this asks for up to 10 messages
        // stored before X.
        List<EMMessage> messageList = null == conversation ? null : conversation.loadMoreMsgFromDB(
                oldestMessage == null ? "" : oldestMessage.getMsgId(), pageSize);
        if (null != messageList && messageList.size() > 0) {
            // Index 0 is the oldest message of the page, so it becomes the cursor for the next
            // request.
            oldestMessage = messageList.get(0);

            EMMessage message;
            // The page is appended newest first below the existing, newer rows. For a page
            // [a, b, c] and existing rows [d, e], the adapter ends up as [d, e, c, b, a].
            for (int i = messageList.size() - 1; i >= 0; i--) {
                message = messageList.get(i);
                // Inserting at the current count appends to the end of the list.
                adapter.addData(adapter.getCount(), message);
            }

            adapter.notifyDataSetChanged();
        } else {
            // A null or empty page leaves the cursor unchanged, so the next pull asks for the same
            // range again.
            SnackBarUtils.getInstance().showShortSnackBar(context, "没有更多消息");
        }

        // Called in both branches so the loading-more indicator always stops.
        refreshLayout.endLoadingMore();
    }

    @Event(value = R.id.mIvBack)
    private void onBackImageClick(View view) {
        finish();
    }

    /**
     * Binds one EMMessage per row of item_announcement_list and makes a row tappable only when its
     * extension fields carry a route.
     */
    private class Adapter extends CLAdapter<EMMessage> {

        public Adapter(Context context) {
            super(context, R.layout.item_announcement_list);
        }

        @Override
        protected View getViewNew(int position, View convertView, ViewGroup parent) {
            // CLAdapter.ViewHolder.get looks the child views up inside the row that is being
            // bound.
            TextView tvTitle = CLAdapter.ViewHolder.get(convertView, R.id.tv_title);
            TextView tvDate = CLAdapter.ViewHolder.get(convertView, R.id.tv_date);
            TextView tvContent = CLAdapter.ViewHolder.get(convertView, R.id.tv_content);
            View viewDivider = CLAdapter.ViewHolder.get(convertView, R.id.divider);
            TextView tvMore = CLAdapter.ViewHolder.get(convertView, R.id.tv_more);

            EMMessage message = getItem(position);
            tvDate.setText(DateUtils.friendlyDate(message.getMsgTime()));
            // Only text bodies fill the content view; other body types leave it as it is.
            if (message.getBody() instanceof EMTextMessageBody) {
                tvContent.setText(((EMTextMessageBody) message.getBody()).getMessage());
            }

            // 扩展字段
            Map<String, Object> ext = message.ext();
            // The title comes from the extension key "Tital"; if that key is absent,
            // String.valueOf gives the text "null".
            String title = String.valueOf(ext.get("Tital"));
            tvTitle.setText(title);

            // The extension map goes through JSON so that NotificationData can read the route and
            // send type from the same keys.
            String json = JsonUtils.map2Json(ext).toString();
            NotificationData data = JsonUtils.fromJson(json, NotificationData.class);

            // Rows without a route get no listener and hide the divider and "more" label; the
            // listener is cleared because convertView may be a recycled row that had one.
            if (null != data && null != data.getRoute()) {
                convertView.setOnClickListener(v -> {
                    String route = data.getRoute();
                    // A missing send type becomes an empty string, which matches no case, so a tap
                    // then does nothing.
                    String sendType = data.getSendType() == null ? "" : data.getSendType();
                    // A non-text body is replaced by an empty text body so that body.getMessage()
                    // below can still be called.
                    EMTextMessageBody body = message.getBody() instanceof EMTextMessageBody
                            ? (EMTextMessageBody) message.getBody() : new EMTextMessageBody("");

                    // Open the target screen according to the send type
                    switch (sendType) {
                        // Type "0" opens the message detail with the conversation id and the
                        // ItemID attribute.
                        case "0":
                            Intent intentZero = new Intent(context, SystemMessageContentActivity.class);
                            intentZero.putExtra("consultationId", message.conversationId());
                            intentZero.putExtra("itemId", message.getStringAttribute("ItemID", ""));
                            intentZero.putExtra("type", sendType);
                            intentZero.putExtra("title", title);
                            intentZero.putExtra("time", message.getMsgTime());
                            intentZero.putExtra("content", body.getMessage());
                            startActivity(intentZero);
                            break;

                        case "1":
                            // Type "1" loads the route appended to a fixed web address in a web
                            // screen with no title bar.
                            Intent intentOne = new Intent(context, NoTitleWebActivity.class);
                            intentOne.putExtra("web_url", "https://test.clinic.example/doc/oaapp2/" + route);


                            CLogger.e("route = https://test.clinic.example/doc/oaapp2/" + route);
                            startActivity(intentOne);
                            break;
                        case "2":
                            // Type "2" opens the same detail screen as type "0", but passes the
                            // route instead of the conversation and item ids.
                            Intent intent = new Intent(context, SystemMessageContentActivity.class);
                            intent.putExtra("route",route);
                            intent.putExtra("type", sendType);
                            intent.putExtra("title", title);
                            intent.putExtra("time", message.getMsgTime());
                            intent.putExtra("content", body.getMessage());
                            startActivity(intent);
                            break;
                        case "3":
                            // Type "3" opens the conversation list with no extras.
                            Intent intent3 = new Intent(context,QyiConversationActivity.class);
                            startActivity(intent3);
                            break;
                        case "4":
                            // Type "4" passes the ItemID attribute as the SignJobListID.
                            Intent intent4 = new Intent(context, CaUserDetailActivity.class);
                            intent4.putExtra("SignJobListID", message.getStringAttribute("ItemID", ""));
                            startActivity(intent4);
                            break;
                        case "1001":
                            // Types "1001" and "1002" append the route to a bundled asset page and
                            // save it in shared preferences under a key of their own.
                            Intent intent5 = new Intent(context, H5Activity.class);
                            intent5.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + route);
                            SPUtils.setSP("CURRENT_PAGE", route);
                            CLogger.e("route = file:///android_asset/www_ihospital/index.html" + route);
                            startActivity(intent5);
                            break;
                        case "1002":
                            Intent intent6 = new Intent(context,H5Activity.class);
                            intent6.putExtra("startUrl", "file:///android_asset/www_nurse/index.html" + route);
                            SPUtils.setSP("CURRENT_PAGE_NURSE", route);
                            CLogger.e("route = file:///android_asset/www_nurse/index.html" + route);
                            startActivity(intent6);
                            break;
                        case "2001":
                            // Type "2001" opens a chat built from the IGID, IGSalelD and CID
                            // attributes; each one falls back to an empty string when missing.
                            String igid = message.getStringAttribute("IGID", "");
                            String igSaleId = message.getStringAttribute("IGSalelD", "");
                            String cid = message.getStringAttribute("CID","");

                            Intent intent7 = new Intent(context, ChatActivity.class);
                            intent7.putExtra("extra_igid", igid);
                            intent7.putExtra("extra_igsaleid", igSaleId);
                            intent7.putExtra("BusinessId", "1");
                            // The CID attribute is converted by Utils.cidToHxName to get the chat
                            // user id.
                            intent7.putExtra("userId", Utils.cidToHxName(cid));
                            startActivity(intent7);
                            break;
                    }
                });

                // The divider and "more" label show only on rows that react to a tap.
                viewDivider.setVisibility(View.VISIBLE);
                tvMore.setVisibility(View.VISIBLE);
            } else {
                viewDivider.setVisibility(View.GONE);
                tvMore.setVisibility(View.GONE);
                convertView.setOnClickListener(null);
            }

            return convertView;
        }
    }
}
