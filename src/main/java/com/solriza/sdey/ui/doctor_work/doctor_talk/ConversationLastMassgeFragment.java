/*
 * Lists the doctor's chat conversations on top of the shared conversation list fragment, and
 * routes a tap on a LastMessageInfo row to the announcement list, the consultation group list or
 * ChatActivity, with extras read from the last message's extension map. EventBus subscriptions are
 * registered in initView and removed in onDestroy; messages, group changes and invitations reach
 * this fragment through them and mostly end in refresh(null). The right title button opens a popup
 * that offers adding contacts, creating groups, clearing unread counts and batch deletion. Batch
 * mode works through the show and choose flags on each item of the inherited conversationList, and
 * isAllChoose tracks the select-all toggle. The left scan button asks for camera and media
 * permissions and opens QrScanActivity with request code 0; onActivityResult then either fetches a
 * code for an appraisal web page or sends a login QR id, whose reply arrives on the
 * TAG_QR_SCAN_LOGIN1 event.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.Manifest;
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
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.NetUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.entity.QCodeEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.LastMessageInfo;
import com.solriza.sdey.greendao.entity.MessageStatus;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.greendao.gen.InviteMessageDao;
import com.solriza.sdey.greendao.gen.LastMessageInfoDao;
import com.solriza.sdey.greendao.gen.MessageStatusDao;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.ServiceQCode;
import com.solriza.sdey.hyphenate.ParseManager;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.hyphenate.easeui.model.EaseAtMessageHelper;
import com.solriza.sdey.hyphenate.easeui.ui.CustomConversationListFragment;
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
import com.solriza.sdey.weight.PermissionPopup;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 会话列表
 */
public class ConversationLastMassgeFragment
        extends
        CustomConversationListFragment
        implements CommonPopWindow.ViewClickListener {

    private static final String KEY_IS_FIRST_LOGIN = "key_is_first_login";
    /**
     * Message view inside the inflated network-error row; onConnectionDisconnected writes into it,
     * so initView must have run before a disconnect is reported.
     */
    private TextView errorText;
    /**
     * Permission explanation popup, created only while some scan permission is missing; both
     * permission callbacks dismiss it and set it to null, so the next tap builds a fresh one.
     */
    private BasePopupView loadingPopupView;
    /**
     * QR id parsed from the last scanned login code, kept between the request sent in
     * onActivityResult and the later reply handled by qrLogin, which forwards it to
     * QrLoginActivity.
     */
    private String qrid;

    @Override
    protected void initView() {
        // The parent setup runs first; errorItemContainer and titleBar, used below, are inherited
        // fields rather than fields declared here.
        super.initView();
        //注册事件
        EventBus.getDefault().register(this);
        View errorView = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        errorItemContainer.addView(errorView);
        errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);
        // Hides the first right-hand title button, although setUpView still gives it a click
        // listener that opens the contact screen.
        titleBar.getRightLayout1().setVisibility(View.GONE);
        titleBar.showImageLogo();
    }

    /**
     * The payload is a conversation id; each event raises the header's unread badge by exactly
     * one, and the looked-up conversation is handed to the header along with the new count.
     */
    @Subscriber(tag = "event_ease_service_unread_message_count")
    private void easeServiceUnRead(String str) {
        EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(str);
        this.serviceHeaderView.setUnReadMessageNum(serviceHeaderView.getUnReadMessageNum() + 1, emConversation);
    }

    @Subscriber(tag = "event_ease_new_invite")
    private void easeNewInvite(String str) {
        checkNewContact();
    }

    /**
     * Rechecks pending invitations and reloads the list every time the fragment comes back to the
     * foreground, so changes made on other screens become visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkNewContact();
        refresh(null);
    }

    /**
     * Queries the local invite table for rows that are doctor invitations and still unread (stored
     * as the strings "1" and "0"); a single match is enough to show the red dot on the left title
     * icon, and none hides it. The visibility change is posted with runOnUiThread so it happens on
     * the main thread whichever thread delivers the invite event.
     */
    private void checkNewContact() {
        final List inviteList = GreenDaoManager.getInstance().getNewSession().getInviteMessageDao()
                .queryBuilder()
                .where(
                        InviteMessageDao.Properties.IsDoctor.eq("1"),
                        InviteMessageDao.Properties.IsRead.eq("0")).build().list();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleBar.ivUnreadDotLeft.setVisibility(inviteList.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * This handler, the group-name handler and the new-group handler all just reload the list with
     * refresh(null); the removed and destroyed handlers below first delete the local conversation.
     */
    @Subscriber(tag = "event_ease_new_message")
    private void easeNewMessage(String str) {
        refresh(null);
    }

    @Subscriber(tag = "tag_event_group_name")
    private void editGroupName(String str) {
        refresh(null);
    }

    @Subscriber(tag = "event_ease_new_group")
    private void easeNewGroup(String str) {
        refresh(null);
    }

    @Subscriber(tag = "event_ease_removed_from_group")
    private void easeRemovedFromGroup(String str) {
        // The second argument true deletes the stored messages along with the conversation,
        // because the user has left the group; the list is then reloaded without it.
        EMClient.getInstance().chatManager().deleteConversation(str, true);
        refresh(null);
    }

    @Subscriber(tag = "event_ease_group_destroyed")
    private void easeFromGroupDestroyed(String str) {
        EMClient.getInstance().chatManager().deleteConversation(str, true);
        refresh(null);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the event bus from delivering to this fragment after it is
        // destroyed.
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wires the title bar buttons, list item clicks and the batch-selection controls; it runs
     * after the inherited setup, whose adapter, list view and choose-bar views it uses.
     */
    @Override
    protected void setUpView() {
        super.setUpView();
        titleBar.setTitle("示例医院医生");

        titleBar.setLeftImageResource(R.mipmap.icon_scan_black);

        // Scan button: the explanation popup appears only when a permission is missing, but the
        // permission request itself is always made, and the scanner opens only from onGranted.
        titleBar.getLeftLayout().setOnClickListener(v -> {
            //判断是否有权限
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
            // isGranted is true only when every listed permission is held, so the popup shows as
            // soon as at least one of the four is missing.
            boolean hasPermissionDismiss = XXPermissions.isGranted(getContext(), permissions);
            if (!hasPermissionDismiss){
                loadingPopupView = new XPopup.Builder(getActivity())
                        .isDestroyOnDismiss(true)
                        .popupAnimation(PopupAnimation.TranslateFromTop)
                        .asCustom(new PermissionPopup(getActivity()
                                , "示例医院医生需要访问相机和存储权限", "示例医院医生需要访问相机和存储权限以便您能使用使用拍照功能，拒绝或取消授权不影响使用其他功能"))
                        .show();
            }
            //权限申请
            XXPermissions.with(getActivity())
                    .permission(permissions)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            //关闭权限弹窗
                            if (loadingPopupView != null) {
                                loadingPopupView.dismiss();
                                loadingPopupView = null;
                            }
                            // all is false when only part of the list was granted; the scanner
                            // then does not open, and the popup is still dismissed above.
                            if (all) {
                                try {
                                    Intent intent = new Intent(getContext(), QrScanActivity.class);
                                    // Request code 0 is the value onActivityResult checks to
                                    // recognise a scanner result.
                                    startActivityForResult(intent, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            OnPermissionCallback.super.onDenied(permissions, never);
                            //关闭权限弹窗
                            if (loadingPopupView != null) {
                                loadingPopupView.dismiss();
                                loadingPopupView = null;
                            }
                            // never means the user blocked further prompts, so the only remaining
                            // path is the system settings, which the snackbar points to.
                            if (never) {
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "请在设置中开启权限，否则此功能无法正常使用");
                            }
                        }
                    });
        });

        titleBar.getRightLayout1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), QyiContactActivity.class));
            }
        });
        titleBar.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the action popup under the right button; this fragment is passed as its
                // view click listener, and getChildView attaches the handlers for the
                // popup_ease_type items.
                CommonPopWindow.newBuilder()
                        .setView(R.layout.popup_ease_type)
                        .setViewOnClickListener(ConversationLastMassgeFragment.this)
                        .build(getContext())
                        .showDownPop(titleBar.getRightLayout());
            }
        });

        // Registering the list makes long presses go through onCreateContextMenu and
        // onContextItemSelected below.
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener((parent, view, position, id) -> {
            // List positions count header rows: with one header, position 2 maps to adapter item
            // 1, while a tap on the header gives -1 and is ignored.
            int index = position - conversationListView.getHeaderViewsCount();
            if (index < 0) {
                return;
            }
            // 进入聊天页面
            LastMessageInfo conversation = adapter.getItem(index);
            String conversationId = conversation.getConversationid();
            if (conversationId.equals(EMClient.getInstance().getCurrentUser())) {
                Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
            } else {
                // The last message's extension map decides the destination; a missing map is
                // replaced by an empty one so the lookups below return null instead of throwing.
                Map<String, Object> map = conversation.getMessageExt() != null ? conversation.getMessageExt() : new HashMap<>();
                Intent intent = null;
                // A SendType value of four or more characters marks a broadcast announcement: a
                // 4-character value opens AnnouncementListActivity, while a 3-character value
                // falls through to normal chat routing.
                if (map != null && map.get("SendType") != null && map.get("SendType").toString().length() >= 4) {
                    //群发公告
                    intent = new Intent(getActivity(), AnnouncementListActivity.class);
                    intent.putExtra("key_conversation_id", conversation.getConversationid());
                    intent.putExtra("key_title", conversation.getMsgFrom());
                    startActivity(intent);
                } else {
                    // Rows whose group name equals this fixed consultation label open the grouped
                    // consultation list instead of a chat.
                    if ("专病管理专家咨询".equals(conversation.getGroupName())) {
                        intent = new Intent(getContext(), SDGroupChatListActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), ChatActivity.class);

                        // 判断是单聊还是群聊
                        if (conversation.getChatType() == EMMessage.ChatType.ChatRoom) {
                            // 聊天室不处理
                        } else if (conversation.getChatType() == EMMessage.ChatType.GroupChat) {
                            // Group chats: BusinessId "11" passes VisitsId as serviceid and opens
                            // at once; "7" passes the group name and the visit and sale ids and
                            // returns; any other value goes on to the member check below.
                            intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                            intent.putExtra("userId", conversationId);
                            String businessId = "";
                            if (map.get("BusinessId") != null) {
                                businessId = map.get("BusinessId").toString();
                            }
                            if ("11".equals(businessId)) {
                                String visitsId = (String) map.get("VisitsId");
                                intent.putExtra("serviceid", visitsId);
                                startActivity(intent);
                            } else {
                                if (!TextUtils.isEmpty(businessId)) {
                                    if ("7".equals(businessId)) {
                                        String igId = (String) map.get("VisitsId");
                                        String igSaleId = (String) map.get("igsaleid");
                                        intent.putExtra("groupName", conversation.getGroupName());
                                        intent.putExtra("extra_igid", igId);
                                        intent.putExtra("extra_igsaleid", igSaleId);
                                        startActivity(intent);
                                        return;
                                    }
                                }
                                // The chat opens at once only if the local IMGroup row exists and
                                // holds member JSON; otherwise the members are fetched first and
                                // the chat opens only on success, while an error leaves the user
                                // where they are.
                                IMGroupDao iMGroupDao = GreenDaoManager.getInstance().getNewSession().getIMGroupDao();
                                IMGroup iMGroup = iMGroupDao.queryBuilder().where(IMGroupDao.Properties.GroupID.eq(conversationId)).build().unique();
                                if (iMGroup != null && iMGroup.getGroupMemberJson() != null) {
                                    startActivity(intent);
                                } else { //如果本地数据库中没有当前群
                                    // Copied into an effectively final local so the anonymous
                                    // callback can capture it.
                                    Intent finalIntent = intent;
                                    ParseManager.getInstance(getActivity()).getGroupMembers(conversationId, new EMValueCallBack<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean value) {
                                            startActivity(finalIntent);
                                        }

                                        @Override
                                        public void onError(int error, String errorMsg) {
                                        }
                                    });
                                }
                            }

                        } else {
                            // Single chats: BusinessId picks the extras. 1, 13, 14 and 15 pass
                            // visit and sale ids; 4 passes VisitsId as BussNo; 9 passes the other
                            // party's name; 17 passes RCID and the peer id without "_doc" and sets
                            // the launchMode preference.
                            String businessId = "";
                            if (map.get("BusinessId") == null) {
                                businessId = "";
                            } else {
                                businessId = map.get("BusinessId").toString();
                            }

                            if ("1".equals(businessId) || "13".equals(businessId) || "14".equals(businessId) || "15".equals(businessId)) {
                                String visitsId = (String) map.get("VisitsId");
                                String igsaleid = (String) map.get("igsaleid");
                                intent.putExtra("extra_igid", visitsId);
                                intent.putExtra("extra_igsaleid", igsaleid);
                                intent.putExtra("BusinessId", businessId);
                            } else if ("4".equalsIgnoreCase(businessId)) {
                                String requestNo = (String) map.get("VisitsId");
                                intent.putExtra("BussNo", requestNo);
                            } else if ("9".equalsIgnoreCase(businessId)) {
                                intent.putExtra("BusinessId", businessId);
                                // For a received last message the sender's name is the other
                                // party, otherwise the recipient's name is; for example, a message
                                // this doctor sent uses toName.
                                String title = conversation.getMsgDirect() == EMMessage.Direct.RECEIVE ? (String) map.get("fromName") : (String) map.get("toName");
                                intent.putExtra("title", title);
                            } else if ("17".equalsIgnoreCase(businessId)) {
                                intent.putExtra("RCID", (String) map.get("RCID"));
                                // Every "_doc" in the id is removed, so the conversation id
                                // "abc_doc" gives the toCID "abc".
                                intent.putExtra("toCID", conversationId.replace("_doc", ""));
                                SPUtils.setSP("launchMode", true);
                            }

                            // toName is added as userName for any single chat whatever its
                            // business id, and userId is always the conversation id.
                            if (map.get("toName") != null) {
                                intent.putExtra("userName", (String) map.get("toName"));
                            }
                            // it's single chat
                            intent.putExtra("userId", conversationId);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Pads the status bar placeholder by the stored status bar height so the content starts
        // below the system bar.
        View statusBarView = getView().findViewById(R.id.status_bar_container);
        statusBarView.setPadding(0, QYiApplication.STATUS_BAR_HEIGHT, 0, 0);
        // isAllChoose holds the current toggle state. A click sets every item's choose flag to the
        // opposite, switches the label and icon to offer the reverse action, redraws, and then
        // flips the flag; for example, false selects all, shows "反选" and becomes true.
        conversationChooseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAllChoose){
                    for (LastMessageInfo lastMessageInfo : conversationList){
                        lastMessageInfo.setChoose(false);
                    }
                    conversationReadStatusTv.setText("全选");
                    conversationReadStatusImg.setBackground(getContext().getResources().getDrawable(R.mipmap.batch));
                } else{
                    for (LastMessageInfo lastMessageInfo : conversationList){
                        lastMessageInfo.setChoose(true);
                    }
                    conversationReadStatusTv.setText("反选");
                    conversationReadStatusImg.setBackground(getContext().getResources().getDrawable(R.mipmap.batch_choose));
                }
                adapter.notifyDataSetChanged();
                isAllChoose=!isAllChoose;
            }
        });
//取消批量删除
        conversationCancelTv.setOnClickListener(v -> {
            // Cancel leaves batch mode; resetDeleteMessageStatus does not redraw, so the adapter
            // is notified here.
            resetDeleteMessageStatus();
            adapter.notifyDataSetChanged();
        });
//删除对话
        conversationDeleteTv.setOnClickListener(v -> {
            // Counts the chosen items. With none chosen only a toast is shown; otherwise the
            // search box is hidden and the confirmation dialog opens.
            List<Boolean> list=new ArrayList<>();
            for (LastMessageInfo lastMessageInfo : conversationList){
                if (lastMessageInfo.isChoose()){
                    list.add(lastMessageInfo.isChoose());
                }
            }
            if (list.size()==0){
                Toast.makeText(getActivity(), R.string.choose_conversation, Toast.LENGTH_SHORT).show();
                return;
            }
            conversationSearchEd.setVisibility(View.GONE);
            batchDeleteConversation();
        });

        // Adapter callback that recounts the chosen items and keeps the select-all label in step:
        // when every item is chosen it shows "反选" with the chosen icon, otherwise "全选".
        adapter.setListener(() -> {
            List<Boolean> list=new ArrayList<>();
            for (LastMessageInfo lastMessageInfo : conversationList){
                if (lastMessageInfo.isChoose()){
                    list.add(lastMessageInfo.isChoose());
                }
            }
            if (list.size()!=conversationList.size()){
                conversationReadStatusTv.setText("全选");
                conversationReadStatusImg.setBackground(getContext().getResources().getDrawable(R.mipmap.batch));
            }else {
                conversationReadStatusTv.setText("反选");
                conversationReadStatusImg.setBackground(getContext().getResources().getDrawable(R.mipmap.batch_choose));
            }
        });
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        if (NetUtils.hasNetwork(getActivity())) {
            errorText.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorText.setText(R.string.the_current_network);
        }
    }

    /**
     * Builds the long-press menu. Header rows and rows whose extension map contains "announcement"
     * get none; the others get one of four menus, chosen by whether the row is the fixed
     * consultation conversation and whether it is pinned, so pinned rows offer unpinning.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int index = info.position - conversationListView.getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        LastMessageInfo conversation = adapter.getItem(index);
        Map map = conversation.getMessageExt();
        if (map != null && map.containsKey("announcement")) {
            return;
        }

        int menuId = R.menu.em_delete_message;
        if ("专病管理专家咨询".equals(conversation.getConversationid())) {
            if (conversation.isTopping()) {
                menuId = R.menu.em_toppping_sd_message;
            } else {
                menuId = R.menu.em_sd_delete_message;
            }
        } else {
            if (conversation.isTopping()) {
                menuId = R.menu.em_toppping_message;
            } else {
                menuId = R.menu.em_delete_message;
            }
        }
        getActivity().getMenuInflater().inflate(menuId, menu);
    }

    /**
     * Dispatches on the menu item's title text rather than its id, so the titles in the menu
     * resources must match these strings exactly. Pin and unpin pass the raw list position, header
     * rows included, to setConversationTopping.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position;
        int index = position - conversationListView.getHeaderViewsCount();
        if (index < 0) {
            return false;
        }
        if ("删除该聊天".equals(item.getTitle())) {
            new AlertDialog.Builder(getContext())
                    .setMessage("删除后，将清空该聊天的消息记录")
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("删除", (dialog, which) -> {
                        dialog.dismiss();
                        LastMessageInfo infoCon = null;
                        // The item is looked up again when the user confirms, using the index
                        // captured at long-press time.
                        infoCon = adapter.getItem(index);
                        if (infoCon == null) {
                            return;
                        }
                        // Removes the group from the @-me tracking so the deleted conversation
                        // leaves no mention marker behind.
                        if (infoCon.getChatType() == EMMessage.ChatType.GroupChat) {
                            EaseAtMessageHelper.get().removeAtMeGroup(infoCon.getConversationid());
                        }
                        try {
                            // Only rows with one of these BusinessId values are also removed from
                            // the local last-message table; for every row the SDK conversation and
                            // its messages are deleted next.
                            if (infoCon.getMessageExt() != null && (Objects.equals(infoCon.getMessageExt().get("BusinessId"), "1") || Objects.equals(infoCon.getMessageExt().get("BusinessId"), "4")
                                    || Objects.equals(infoCon.getMessageExt().get("BusinessId"), "7") || Objects.equals(infoCon.getMessageExt().get("BusinessId"), "13")
                                    || Objects.equals(infoCon.getMessageExt().get("BusinessId"), "14") || Objects.equals(infoCon.getMessageExt().get("BusinessId"), "15")
                                    || Objects.equals(infoCon.getMessageExt().get("BusinessId"), "16") || Objects.equals(infoCon.getMessageExt().get("BusinessId"),1))) {
                                GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao().delete(infoCon);
                            }
                            EMClient.getInstance().chatManager().deleteConversation(infoCon.getConversationid(), true);
                            // Notifies other subscribers through event_ease_conversation_deleted;
                            // exceptions are only printed, and the list is refreshed in either
                            // case.
                            EventBus.getDefault().post("", "event_ease_conversation_deleted");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        refresh(null);
                    }).show();
        } else if ("置顶该聊天".equals(item.getTitle())) {
            setConversationTopping(position, true);
        } else if ("取消置顶".equals(item.getTitle())) {
            setConversationTopping(position, false);
        }

        return true;
    }

    @Override
    public void onVisible() {
        // Applies dark status bar icons every time this fragment becomes visible.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void getChildView(PopupWindow mPopupWindow, View view, int layoutResId) {
        if (layoutResId == R.layout.popup_ease_type) {
            TextView mTvNewFriend = view.findViewById(R.id.mTvNewFriend);
            TextView mTvClearUnread = view.findViewById(R.id.mTvClearUnread);
            TextView mTvNewGroup = view.findViewById(R.id.mTvNewGroup);
            TextView mTvBatchDelete = view.findViewById(R.id.mTvBatchDelete);
            mTvNewFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                    startActivity(new Intent(getActivity(), NewSearchContactActivity.class));
                }
            });

            mTvNewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    Intent intent = new Intent(getContext(), NewGroupActivity.class);
                    intent.putExtra("userType", "1");
                    startActivity(intent);
                }
            });
            // Sets every unread count in the local last-message table to zero, posts the
            // new-message event (which also reaches easeNewMessage here), marks all SDK
            // conversations as read, then refreshes directly.
            mTvClearUnread.setOnClickListener(v -> {
                LastMessageInfoDao lastMessageInfoDao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
                List<LastMessageInfo> lastMessageInfoList = lastMessageInfoDao.queryBuilder().build().list();
                for (LastMessageInfo lastMessageInfo : lastMessageInfoList) {
                    lastMessageInfo.setUnReadCount(0);
                    lastMessageInfoDao.insertOrReplace(lastMessageInfo);
                }
                EventBus.getDefault().post("清空未读数", "event_ease_new_message");
                EMClient.getInstance().chatManager().markAllConversationsAsRead();
                Toast.makeText(getActivity(), R.string.refresh_success, Toast.LENGTH_SHORT).show();
                refresh(null);
            });
            // Enters batch mode: hides the search row, sets each item's show flag (which
            // resetDeleteMessageStatus clears again) and shows the select-all bar.
            mTvBatchDelete.setOnClickListener(v -> {
                conversationSearchLl.setVisibility(View.GONE);
                for (LastMessageInfo lastMessageInfo : conversationList){
                    lastMessageInfo.setShow(true);
                }
                conversationAllChooseLl.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity mContext = getActivity();
        // Only the scanner result with request code 0 and RESULT_OK is handled. Text starting with
        // CertAppraisal goes to a server call and a web page; any other text is parsed as JSON
        // carrying a QRid for login.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // The scanned text is read from the extras, so a result without them is dropped.
            if (data.getExtras() == null) {
                return;
            }
            try {
                String str = data.getStringExtra("RESULT_STRING");
                // A "?" in the text only shows the login-only notice; processing still continues
                // with the checks below.
                if (str.contains("?")) {
                    SnackBarUtils.getInstance().showShortSnackBar(getActivity(), "目前仅支持扫码登录");
                }

                if (str.startsWith("CertAppraisal")) {
                    // The loading dialog shown here is closed in onError or onComplete.
                    showDialog(getActivity());
                    ServiceQCode serviceQCode = RequestManager.instance().getServicePatientAuth();
                    Observable<QCodeEntity> observable = null;
                    JSONObject jsonObj = new JSONObject();
                    try {
                        // The request body is built from an empty JSON object by the encryption
                        // helper; if building fails, the exception is printed and observable stays
                        // null.
                        okhttp3.RequestBody requestBody = RequestManager.instance().encryptionJson(getActivity(), jsonObj);
                        observable = serviceQCode.getQCode(requestBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RequestManager.instance().async(observable, new Observer<QCodeEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.i("onSubscribe d = " + d);
                            SquareFragment.isNeedRefresh = true;
                        }

                        @Override
                        public void onNext(QCodeEntity result) {
                            Logger.i("onNext result = " + result);
                            if (result.success()) {
                                String qr = result.getQcode();
                                Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);

                                // The page address joins the returned code, the current user's
                                // mobile, hid, cid and rdid, and the full scanned string as path
                                // segments.
                                String resultUrl = "https://test.hospital.example/doc/mp/qyiapp4.0/#/hcdp/" + qr + "/" + user.getMobile() + "/" + user.getHid() + "/" + user.getCid() + "/" + user.getRdid() + "/" + str + "/CertAppraisal";

                                intent.putExtra("web_url", resultUrl);
                                Logger.i("电子住院证扫码===：" + resultUrl);
                                startActivity(intent);
                            } else {
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getErrmsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the dialog is closed, the exception goes to the crash
                            // reporter, and its text is shown to the user.
                            dismissDialog();
                            CrashReport.postCatchedException(e);
                            Logger.i("onError e = " + CLogger.exception2String(e));
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), CLogger.exception2String(e));
                        }

                        @Override
                        public void onComplete() {
                            dismissDialog();
                        }
                    });
                } else {
                    // Non-appraisal codes must be JSON: text such as {"QRid":"x1"} gives qrid
                    // "x1", while a parse failure lands in the JSONException handler and shows the
                    // invalid-code message.
                    JSONObject jsonObject = new JSONObject(data.getStringExtra("RESULT_STRING"));
                    qrid = jsonObject.optString("QRid");
                    // optString returns an empty string when the key is absent, so a code without
                    // QRid sends no request.
                    if (qrid != null && !TextUtils.isEmpty(qrid)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("qRid", qrid);
                        params.put("userId", "");
                        params.put("isOpen", "1");
                        params.put("HID", user.getHid());
                        // The tag passed here matches the subscriber tag of qrLogin, which handles
                        // the reply.
                        DataUtils.requestData(getActivity(), "get", "https://test.hospital.example/doc/toservice.ashx?from=oa&api=Account/SaveUserIdToQr", params, "TAG_QR_SCAN_LOGIN1");

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "无效二维码");
            }
        }
    }

    @Subscriber(tag = "TAG_QR_SCAN_LOGIN1")
    private void qrLogin(String json) {
        if (json != null && !TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            NoDataBean noDataBean = gson.fromJson(json, NoDataBean.class);
            if (noDataBean.getErrorcode().equals("00000000")) {
                Intent intent = new Intent(getActivity(), QrLoginActivity.class);
                intent.putExtra("qrid", qrid);
                startActivity(intent);
            } else {
                SnackBarUtils.getInstance().showLongSnackBar(getContext(), "二维码过期");
            }
        }
    }


    /**
     * Select-all state; it decides whether the next click on the choose bar selects every item or
     * clears them all.
     */
    private boolean isAllChoose=false;

    /**
     * 重置消息删除状态
     */
    private void resetDeleteMessageStatus() {
        // Leaves batch mode: restores both search views, clears the show and choose flags on every
        // item, resets the label and icon, and hides the select-all bar. It does not redraw, so
        // callers notify the adapter or refresh afterwards.
        conversationSearchEd.setVisibility(View.VISIBLE);
        conversationSearchLl.setVisibility(View.VISIBLE);
        for (LastMessageInfo lastMessageInfo:conversationList){
            lastMessageInfo.setShow(false);
        }
        for (LastMessageInfo lastMessageInfo:conversationList){
            lastMessageInfo.setChoose(false);
        }
        conversationReadStatusTv.setText("全选");
        conversationReadStatusImg.setBackground(getContext().getResources().getDrawable(R.mipmap.batch));
        conversationAllChooseLl.setVisibility(View.GONE);
    }

    /**
     * 批量删除对话
     */
    private void batchDeleteConversation() {
        // After confirmation, each chosen conversation is deleted the same way as a single delete:
        // its @-me group marker is removed, its local row is dropped for the listed business ids,
        // and the SDK conversation is deleted with its messages. A failure on one item is caught
        // so the rest still run, and a single deleted event and refresh follow the loop.
        new AlertDialog.Builder(getContext())
                .setMessage("删除后，将清空该聊天的消息记录")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("删除", (dialog, which) -> {
                    dialog.dismiss();
                    for (LastMessageInfo lastMessageInfo:conversationList){
                        if (lastMessageInfo.isChoose()){
                            if (lastMessageInfo == null) {
                                return;
                            }
                            if (lastMessageInfo.getChatType() == EMMessage.ChatType.GroupChat) {
                                EaseAtMessageHelper.get().removeAtMeGroup(lastMessageInfo.getConversationid());
                            }
                            try {
                                if (lastMessageInfo.getMessageExt() != null && (Objects.equals(lastMessageInfo.getMessageExt().get("BusinessId"), "1") || Objects.equals(lastMessageInfo.getMessageExt().get("BusinessId"), "4")
                                        || Objects.equals(lastMessageInfo.getMessageExt().get("BusinessId"), "7") || Objects.equals(lastMessageInfo.getMessageExt().get("BusinessId"), "13")
                                        || Objects.equals(lastMessageInfo.getMessageExt().get("BusinessId"), "14") || Objects.equals(lastMessageInfo.getMessageExt().get("BusinessId"), "15")
                                        || Objects.equals(lastMessageInfo.getMessageExt().get("BusinessId"), "16") || Objects.equals(lastMessageInfo.getMessageExt().get("BusinessId"),1))) {
                                    GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao().delete(lastMessageInfo);
                                }
                                EMClient.getInstance().chatManager().deleteConversation(lastMessageInfo.getConversationid(), true);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    resetDeleteMessageStatus();
                    EventBus.getDefault().post("", "event_ease_conversation_deleted");
                    refresh(null);
                }).show();
    }

    /**
     * Pins or unpins the entry at this position in allConversationMessageInfo, storing the flag in
     * memory, in MessageStatus and in LastMessageInfo before refreshing.
     */
    private void setConversationTopping(int position, boolean isTopping) {
        SPUtils.setSP("SP_IS_TOP_SD_CONVERSATION", false);
        // A position at or past the end of the list is ignored and nothing is written.
        if (allConversationMessageInfo.size() > position) {
            allConversationMessageInfo.get(position).setTopping(isTopping);
            //更新数据库状态
            MessageStatusDao messageStatusDao = GreenDaoManager.getInstance().getNewSession().getMessageStatusDao();
            // The status row is keyed by pid plus conversation id; when none exists, a new row
            // with the message id is created and then upserted.
            MessageStatus status = messageStatusDao.queryBuilder()
                    .where(MessageStatusDao.Properties.Pid.eq(allConversationMessageInfo.get(position).getPid()),
                            MessageStatusDao.Properties.Conversationid.eq(allConversationMessageInfo.get(position).getConversationid()))
                    .build().unique();
            if (status != null) {
                status.setTopping(isTopping);
            } else {
                status = new MessageStatus();
                status.setConversationid(allConversationMessageInfo.get(position).getConversationid());
                status.setTopping(isTopping);
                status.setPid(allConversationMessageInfo.get(position).getPid());
                status.setMsgId(allConversationMessageInfo.get(position).getMsgID());
            }
            messageStatusDao.insertOrReplace(status);

            LastMessageInfoDao lastMessageInfoDao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
            List<LastMessageInfo> lastMessageInfoList = lastMessageInfoDao.queryBuilder().build().list();
            // Every last-message row is written back, but only rows with the same conversation id
            // get the new flag.
            for (LastMessageInfo lastMessageInfo : lastMessageInfoList) {
                if (allConversationMessageInfo.get(position).getConversationid().equals(lastMessageInfo.getConversationid())) {
                    lastMessageInfo.setTopping(isTopping);
                }
                lastMessageInfoDao.insertOrReplace(lastMessageInfo);
            }

            // The fixed consultation conversation also keeps its pin state in preferences.
            if ("专病管理专家咨询".equals(allConversationMessageInfo.get(position).getConversationid())) {
                SPUtils.setSP("SP_SAVE_TOP_SD_CONVERSATION", isTopping);
            }
            // Unlike the event handlers, which pass null, this passes the changed item to refresh.
            refresh(allConversationMessageInfo.get(position));
        }
    }
}
