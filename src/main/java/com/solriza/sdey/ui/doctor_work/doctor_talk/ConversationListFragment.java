/*
 * Extends the shared conversation list with this app's title bar actions, event-driven refreshes,
 * conversation deletion and QR code scanning. Tagged event-bus posts, such as new message, new
 * group, group removal and new invite, refresh the list or the unread-invite dot. The subscription
 * starts in initView and ends in onDestroy. A tap on a conversation opens the system message list,
 * an announcement list or the chat screen, with extras read from the conversation's last message.
 * The scan button starts the scanner with request code 0. onActivityResult then either opens a
 * certificate web page after fetching a code, or sends the scanned QR id to the server, whose
 * reply qrLogin turns into the login confirmation screen.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.NetUtils;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.entity.QCodeEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.gen.InviteMessageDao;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.ServiceQCode;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.hyphenate.easeui.model.EaseAtMessageHelper;
import com.solriza.sdey.hyphenate.easeui.ui.EaseConversationListFragment;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.common.QrScanActivity;
import com.solriza.sdey.ui.doctor_work.work.QrLoginActivity;
import com.solriza.sdey.ui.fragment.SquareFragment;
import com.solriza.sdey.ui.interactiveplatform.QyiContactActivity;
import com.solriza.sdey.weight.CommonPopWindow;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 会话列表
 *
 */
public class ConversationListFragment extends EaseConversationListFragment
        implements CommonPopWindow.ViewClickListener {

    private final static String KEY_IS_FIRST_LOGIN = "key_is_first_login";
    /**
     * Id from the last login QR scan. onActivityResult sets it, and qrLogin clears it on the first
     * reply that arrives.
     */
    private String qrid;

    /**
     * Message text inside the inflated network-error row, filled in by onConnectionDisconnected.
     */
    private TextView errorText;

    @Override
    protected void initView() {
        super.initView();
        // This registration is paired with the unregister in onDestroy; the private subscriber
        // methods are matched to posts by their tag annotations.
        EventBus.getDefault().register(this);
        LinearLayout errorLayout = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        errorItemContainer.addView(errorLayout);
        errorText = (TextView) errorLayout.findViewById(R.id.tv_connect_errormsg);
    }

    @Subscriber(tag = "event_ease_service_unread_message_count")
    private void easeServiceUnRead(String key) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(key);
        // Adds one to the header's current unread count for each event, rather than reading the
        // count from the conversation.
        int unReadMessageNum = serviceHeaderView.getUnReadMessageNum() + 1;
        serviceHeaderView.setUnReadMessageNum(unReadMessageNum, conversation);
    }

    @Subscriber(tag = "event_ease_new_invite")
    private void easeNewInvite(String key) {
        checkNewContact();
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Re-checks invites and refreshes on every resume, so changes made while another screen
        // was in front show up here.
        checkNewContact();
        refresh();
    }

    private void checkNewContact() {
        InviteMessageDao inviteMessageDao = GreenDaoManager.getInstance()
                .getNewSession()
                .getInviteMessageDao();
        // Matches invites where IsDoctor is "1" and IsRead is "0"; one or more matches show the
        // dot on the left title icon.
        List list = inviteMessageDao.queryBuilder()
                .where(InviteMessageDao.Properties.IsDoctor.eq("1"),
                        InviteMessageDao.Properties.IsRead.eq("0"))
                .build().list();

        // The visibility change is posted to the UI thread because this check runs from event
        // subscribers as well as from onResume.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list.size() > 0) {
                    titleBar.ivUnreadDotLeft.setVisibility(View.VISIBLE);
                } else {
                    titleBar.ivUnreadDotLeft.setVisibility(View.GONE);
                }
            }
        });
    }

    @Subscriber(tag = "event_ease_new_message")
    private void easeNewMessage(String key) {
        refresh();
    }

    @Subscriber(tag = "tag_event_group_name")
    private void editGroupName(String key) {
        refresh();
    }

    @Subscriber(tag = "event_ease_new_group")
    private void easeNewGroup(String key) {
        refresh();
    }

    @Subscriber(tag = "event_ease_removed_from_group")
    private void easeRemovedFromGroup(String key) {
        // Deletes the local conversation together with its messages (the true flag) before
        // refreshing, so the group drops out of the list.
        EMClient.getInstance().chatManager().deleteConversation(key, true);
        refresh();
    }

    @Subscriber(tag = "event_ease_group_destroyed")
    private void easeFromGroupDestroyed(String key) {
        EMClient.getInstance().chatManager().deleteConversation(key, true);
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        titleBar.setTitle("示例医院医生");
        titleBar.setLeftImageResource(R.mipmap.icon_scan_black);

        /*    +    联系人列表      */

        titleBar.getLeftImage().setOnClickListener(view -> startActivityForResult(new Intent(getContext(), QrScanActivity.class), 0));
        // The second right button opens contacts. The first opens a popup whose items are wired in
        // getChildView, since this fragment is passed as the popup's click listener.
        titleBar.getRightLayout1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), QyiContactActivity.class));
            }
        });

        titleBar.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonPopWindow.newBuilder()
                        .setView(R.layout.popup_ease_type)
                        .setViewOnClickListener(ConversationListFragment.this)
                        .build(getContext())
                        .showDownPop(titleBar.getRightLayout());
            }
        });

        // 注册上下文菜单
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener((parent, view, position, id) -> {
            EMConversation conversation;
            // List positions count header views, so the header count is subtracted to get the
            // adapter index; for example, with one header, position 3 opens adapter item 2. A tap
            // on a header gives a negative index and is ignored.
            int adapterPosition = position - conversationListView.getHeaderViewsCount();
            if (adapterPosition < 0) {
                return;
            }
            conversation = adapter.getItem(adapterPosition);
            String username = conversation.conversationId();
            String myUsername = EMClient.getInstance().getCurrentUser();
            if (username.equals(myUsername)) {
                Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
            } else if ("admin".equals(username)) {
                // the system's conversation is read in the system-message list
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
            } else {
                EMMessage message = conversation.getLastMessage();
                Map<String, Object> map = message.ext();
                // A SendType ext value of at least four characters routes to the announcement
                // list, titled with the sender; "1234" qualifies, while "123" goes on to the chat
                // screen.
                if (map != null && map.get("SendType") != null &&
                        map.get("SendType").toString().length() >= 4) {
                    Intent intent = new Intent(getActivity(), AnnouncementListActivity.class);
                    intent.putExtra("key_conversation_id", conversation.conversationId());
                    intent.putExtra("key_title", message.getFrom());
                    startActivity(intent);
                } else {
                    // start chat acitivity
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // Only group conversations get a chatType extra, set to chat room or group;
                    // one-to-one chats get none.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            intent.putExtra("chatType", EaseConstant.CHATTYPE_CHATROOM);
                        } else {
                            intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                        }

                    }
                    // BusinessId "1" (case-insensitive) passes VisitsId as extra_igid and igsaleid
                    // as extra_igsaleid; missing attributes become empty strings.
                    if (conversation.getLastMessage().getStringAttribute("BusinessId", "").equalsIgnoreCase("1")) {
                        String conSultationGroup_ID = conversation.getLastMessage().getStringAttribute("VisitsId", "");

                        String igSaleId = conversation.getLastMessage().getStringAttribute("igsaleid", "");
                        intent.putExtra("extra_igid", conSultationGroup_ID);

                        intent.putExtra("extra_igsaleid", igSaleId);
                    }

                    // BusinessId "4" passes VisitsId under the BussNo key instead.
                    if (conversation.getLastMessage().getStringAttribute("BusinessId", "").equalsIgnoreCase("4")) {
                        String visitsId = conversation.getLastMessage().getStringAttribute("VisitsId", "");
                        intent.putExtra("BussNo", visitsId);

                    }

                    intent.putExtra("userId", username);
                    startActivity(intent);
                }

            }
        });
        // Pads the top by the status bar height so the content starts below it.
        getView().findViewById(R.id.status_bar_container).setPadding(0, QYiApplication.STATUS_BAR_HEIGHT, 0, 0);
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // The message depends on whether any network is available: with a network the chat server
        // is unreachable, and without one the device itself is offline.
        if (NetUtils.hasNetwork(getActivity())) {
            errorText.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorText.setText(R.string.the_current_network);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Uses the same header offset as a tap. Conversations whose last message carries an
        // announcement key get no menu, so they cannot be deleted by long press.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position
                - conversationListView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        EMConversation tobeDeleteCons = adapter.getItem(position);
        EMMessage lastMsg = tobeDeleteCons.getLastMessage();
        Map<String, Object> map = lastMsg.ext();
        if (map != null && map.containsKey("announcement")) {
            return;
        }
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // The adapter index is fixed now, but the conversation is looked up again only when the
        // user confirms, and a null result ends the deletion.
        int position = info.position - conversationListView.getHeaderViewsCount();
        if (position < 0) {
            return false;
        }
        new AlertDialog.Builder(getContext())
                .setMessage("删除后，将清空该聊天的消息记录")
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                }).setPositiveButton("删除", (dialog, which) -> {
            dialog.dismiss();
            EMConversation tobeDeleteCons = adapter.getItem(position);
            if (tobeDeleteCons == null) {
                return;
            }
            // Group chats also drop their @-me tracking. The conversation is then deleted with its
            // messages and a deleted event is posted; the list refreshes even if the deletion
            // threw.
            if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
                EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
            }
            try {
                // 删除和某个user会话，如果需要保留聊天记录，传false
                EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), true);
                EventBus.getDefault().post("", "event_ease_conversation_deleted");
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
            refresh();
        }).show();
        // Returns true as soon as the dialog is shown; the deletion itself happens later, in the
        // positive button.
        return true;
    }


    /**
     * The server took this screen's scan: the web login is confirmed on its own screen. The reply to
     * another screen's scan (ConversationLastMassgeFragment uses the same tag) finds no qrid here.
     */
    @Subscriber(tag = "TAG_QR_SCAN_LOGIN1")
    private void qrLogin(String json) {
        String scanned = qrid;
        // qrid is cleared before the checks, so even an empty reply uses up the scan and later
        // replies are ignored.
        qrid = null;
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(scanned)) {
            return;
        }
        // The reply is parsed into NoDataBean. Only this exact error code opens the confirmation
        // screen with the scanned id; any other code shows the expired-code message.
        if ("00000000".equals(new Gson().fromJson(json, NoDataBean.class).getErrorcode())) {
            startActivity(new Intent(getActivity(), QrLoginActivity.class).putExtra("qrid", scanned));
        } else {
            SnackBarUtils.getInstance().showLongSnackBar(getContext(), "二维码过期");
        }
    }

    @Override
    public void onVisible() {
        // Re-applies dark status bar text whenever this tab becomes visible again.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void getChildView(PopupWindow mPopupWindow, View view, int layoutId) {
        // Only the popup_ease_type layout is wired. Each item dismisses the popup before starting
        // its activity.
        if (layoutId == R.layout.popup_ease_type) {
            TextView tvNewFriend = (TextView) view.findViewById(R.id.mTvNewFriend);
            TextView tvNewGroup = (TextView) view.findViewById(R.id.mTvNewGroup);
            tvNewFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                    startActivity(new Intent(getActivity(), NewSearchContactActivity.class));
                }
            });

            tvNewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                    Intent intent = new Intent(getContext(), NewGroupActivity.class);
                    intent.putExtra("userType", "1");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the scanner's request code 0 with an OK result and extras.
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && data.getExtras() != null) {
            JSONObject qrJson = null;
            try {
                String qcodeResult = data.getStringExtra("RESULT_STRING");
                // A result containing "?" shows a notice, but processing still continues with the
                // prefix check below.
                if (qcodeResult.contains("?")) {
                    SnackBarUtils.getInstance().showShortSnackBar(getActivity(), "目前仅支持扫码登录");
                }
                // A CertAppraisal scan fetches a code with an empty encrypted body, then opens a
                // web page whose path joins the code, user fields, the raw scan text and the
                // literal CertAppraisal.
                if (qcodeResult.startsWith("CertAppraisal")) {
                    showDialog(getActivity());
                    ServiceQCode servicePatientAuth = RequestManager.instance().getServicePatientAuth();
                    Observable<QCodeEntity> observable = null;
                    JSONObject encryptionJsonObject = new JSONObject();//加密实体
                    try {
                        observable = servicePatientAuth.getQCode(RequestManager.instance().encryptionJson(getActivity(), encryptionJsonObject));
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                        e.printStackTrace();
                    }
                    RequestManager.instance().async(observable, new Observer<QCodeEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.i("onSubscribe d = " + d);
                            // Flags the square tab to refresh as soon as the request subscribes.
                            SquareFragment.isNeedRefresh = true;
                        }


                        @Override
                        public void onNext(QCodeEntity result) {
                            Logger.i("onNext result = " + result);
                            if (result.success()) {
                                String qcode = result.getQcode();
                                Intent url_intent = new Intent(getActivity(), NoTitleWebActivity.class);
                                String url="https://test.example/doc/mp/qyiapp4.0/#/hcdp/"+qcode+"/"+user.getMobile()+"/"+user.getHid()+"/"+user.getCid()+"/"+user.getRdid()+"/"+qcodeResult+"/"+"CertAppraisal";
                                url_intent.putExtra("web_url", url);
                                Logger.i("电子住院证扫码==="+"："+url);
                                startActivity(url_intent);
                            } else {
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getErrmsg());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.i("onError e = " + CLogger.exception2String(e));
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), CLogger.exception2String(e));
                            // The wait dialog opened above closes on either error or completion.
                            dismissDialog();
                        }

                        @Override
                        public void onComplete() {
                            dismissDialog();
                        }
                    });
                } else {
                    // Any other scan must be JSON; a parse failure falls into the catch and shows
                    // the invalid-code message. optString returns an empty string when QRid is
                    // absent, so nothing is sent.
                    qrJson = new JSONObject(data.getStringExtra("RESULT_STRING"));
                    qrid = qrJson.optString("QRid");
                    //扫码登录数据
                    if (qrid != null && !TextUtils.isEmpty(qrid)) {
                        // The id is saved to preferences and sent with the hospital id. The reply
                        // arrives under TAG_QR_SCAN_LOGIN1 and is handled by qrLogin.
                        SPUtils.setSP("QRID", qrid);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("qRid", qrid);
                        map.put("userId", "");
                        map.put("isOpen", "");
                        map.put("HID", user.getHid());
                        //提交数据
                        DataUtils.requestData(getActivity(), "get", "https://test.example/doc/toservice.ashx?from=oa&api=Account/SaveUserIdToQr", map, "TAG_QR_SCAN_LOGIN1");


                    }
                }


            } catch (JSONException e) {

                e.printStackTrace();
                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "无效二维码");
            }

        }
    }


}
