package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.aliyun.player.aliyunlistplayer.bottomdailog.BottomDialog;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.GetEaseCareTeamInfoBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.http.Api;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.listener.DialoGroupChatListener;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.weight.CommonPopWindow;
import com.solriza.sdey.weight.GroupChatDialog;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Chat screen that turns event-bus JSON into custom text messages and manages group members. The
 * message body is plain text, and the card data travels in the message attributes.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper,
        CommonPopWindow.ViewClickListener {
    private GroupChatDialog groupChatDialog;
    private String owner = "";

    //发送自定义消息体
    @Subscriber(tag = "TAG_EVENT_BUS_DOC_NURSE_FUNC_BTN")
    private void sendDocNurseFuncBtn(String jsonObject) {
        Logger.i("jsonObject====" + jsonObject);
        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            String docFuncBtnType = jsonObject1.optString("doc_func_btn_type");
            String docFuncBtnTitle = jsonObject1.optString("contentTitle");
            String docFuncBtnCotentTop = jsonObject1.optString("doc_func_btn_content_top");
            String docFuncBtnCotentBottom = jsonObject1.optString("doc_func_btn_content_bottom");
            String docFuncBtnCotentDetail = jsonObject1.optString("contentDetail");
            // messageAttr is the whole incoming object re-serialized. This lets the NurseItem
            // branch read its url, id and HID keys from it.
            String messageAttr = jsonObject1.toString();

            sendDocFuncBtnMessage(docFuncBtnTitle, docFuncBtnCotentTop, docFuncBtnCotentBottom,
                    TextUtils.isEmpty(docFuncBtnCotentDetail) ? "" : docFuncBtnCotentDetail, docFuncBtnType,
                    messageAttr, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //特色推荐专病
    @Subscriber(tag = "TAG_EVENT_SPECIAL_RECOMMEND")
    private void sendDocSpecialRecommendFuncBtn(String jsonObject) {
        Logger.i("jsonObject====" + jsonObject);
        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            String docFuncBtnType = jsonObject1.optString("doc_func_btn_type");
            String docFuncBtnTitle = jsonObject1.optString("doc_func_btn_title");
            String docFuncBtnCotentTop = jsonObject1.optString("doc_func_btn_content_top");
            String docFuncBtnCotentDetail = jsonObject1.optString("doc_func_btn_content_detail");
            String docFuncBtnCotentTopReplace = "";
            if (!TextUtils.isEmpty(docFuncBtnCotentTop)) {
                // The literal "doc_name" is replaced with the doctor's name. For example, "Ask
                // doc_name" becomes "Ask " followed by the name.
                docFuncBtnCotentTopReplace = docFuncBtnCotentTop.replace("doc_name", showChatViewBean.getDocName());
            } else {
                docFuncBtnCotentTopReplace = docFuncBtnCotentTop;
            }
            String messageAttr = jsonObject1.toString();
            sendDocFuncBtnMessage(docFuncBtnTitle, docFuncBtnCotentTopReplace, "",
                    TextUtils.isEmpty(docFuncBtnCotentDetail) ? "" : docFuncBtnCotentDetail, docFuncBtnType,
                    messageAttr, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //PublicityEducation doc/nurse发送公众号教育的连接
    @Subscriber(tag = "TAG_EVENT_BUS_APPOINT_MESSAGE")
    private void sendPublicEducationMessage(String jsonObject) {
        Logger.i("jsonObject====" + jsonObject);
        try {
            // This subscriber shares its tag with sendAppointMessage, so both run for every post
            // on that tag. This one acts only when the chat type is "3".
            if (whichChat.equals("3")) {
                JSONObject jsonObject1 = new JSONObject(jsonObject).optJSONObject("publicityData");
                String articleId = jsonObject1.optString("articleId");
                String authorName = jsonObject1.optString("authorName");
                String ArticleTitle = jsonObject1.optString("title");
                String ArticleDesc = jsonObject1.optString("contentBottom");
                String ArticleImgUrl = jsonObject1.optString("contentDetail");
                // Only the inner publicityData object is passed on, so the PublicityEducation
                // branch reads authorName, AType and similar keys from it.
                String messageAttr = jsonObject1.toString();
                // The article title is used both as the title and as the top line.
                sendDocFuncBtnMessage(ArticleTitle, ArticleTitle, ArticleDesc,
                        TextUtils.isEmpty(ArticleImgUrl) ? "" : ArticleImgUrl, "PublicityEducation",
                        messageAttr, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //发送自定义消息体
    @Subscriber(tag = "TAG_EVENT_BUS_APPOINT_MESSAGE")
    private void sendAppointMessage(String jsonObj) {
        Logger.i("jsonObject====" + jsonObj);
        try {
            // messageAttr here is the inner "data" object, not the whole event.
            JSONObject jsonObject1 = new JSONObject(jsonObj).optJSONObject("data");
            String docFuncBtnType = jsonObject1.optString("type");
            String docFuncBtnTitle = jsonObject1.optString("contentTitle");
            String docFuncBtnCotentTop = jsonObject1.optString("contentTop");
            String docFuncBtnCotentBottom = jsonObject1.optString("contentBottom");
            String docFuncBtnCotentDetail = jsonObject1.optString("contentDetail");
            String messageAttr = jsonObject1.toString();
            sendDocFuncBtnMessage(docFuncBtnTitle, docFuncBtnCotentTop, docFuncBtnCotentBottom,
                    TextUtils.isEmpty(docFuncBtnCotentDetail) ? "" : docFuncBtnCotentDetail, docFuncBtnType,
                    messageAttr, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds and sends one card message. Five common attributes are always set. The switch then
     * adds attributes for known types, and any other type is sent with the common five only.
     */
    private void sendDocFuncBtnMessage(String docFuncBtnTitle, String docFuncBtnCotentTop, String docFuncBtnCotentBottom,
                                       String docFuncBtnCotentDetail, String docFuncBtnType, String messageAttr, String certID) {
        String title = docFuncBtnTitle;
        // The type is always non-null here because every caller passes an optString result, which
        // is "" when the key is missing. Only "addCert" swaps the body text for a fixed label. The
        // doc_func_btn_title attribute still carries the caller's title.
        if (docFuncBtnType.equals("addCert")) {
            title = "电子住院证";
        }


        EMMessage message1 = EMMessage.createTxtSendMessage(title, toChatUsername);
        if (message1 != null) {
            message1.setAttribute("doc_func_btn_title", docFuncBtnTitle);
            message1.setAttribute("doc_func_btn_content_top", docFuncBtnCotentTop);
            message1.setAttribute("doc_func_btn_content_bottom", docFuncBtnCotentBottom);
            message1.setAttribute("doc_func_btn_content_detail", docFuncBtnCotentDetail);
            message1.setAttribute("doc_func_btn_type", docFuncBtnType);

            // A String switch throws on null, so the same non-null guarantee from optString is
            // needed here.
            switch (docFuncBtnType) {
                case "NurseItem":
                    try {
                        // If parsing fails, the message is still sent, just without the url, id
                        // and HID attributes.
                        JSONObject oldObj = new JSONObject(messageAttr);
                        String docFuncBtnContentUrl = oldObj.optString("doc_func_btn_content_url");
                        String docFuncBtnConteContentId = oldObj.optString("doc_func_btn_content_id");
                        String docFuncBtnContentHId = oldObj.optString("doc_func_btn_content_HID");
                        message1.setAttribute("doc_func_btn_content_url", docFuncBtnContentUrl);
                        message1.setAttribute("doc_func_btn_content_id", docFuncBtnConteContentId);
                        message1.setAttribute("doc_func_btn_content_HID", docFuncBtnContentHId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "appointCard":
                    // The whole attribute JSON is stored as one string. For sendAppointMessage,
                    // that is only the inner "data" object.
                    message1.setAttribute("dataJson", messageAttr);
                    break;
                case "addCert":
                case "addSD2YCert":
                    // The cert id is added only when non-empty. Every shown caller passes "", so
                    // those messages carry no cert id.
                    if (!TextUtils.isEmpty(certID)) {
                        message1.setAttribute("doc_func_btn_content_cert_id", certID);
                    }
                    break;
                case "diagsuggestion":
                    // routeURL is attached only in chat type "0". In other chat types the card
                    // goes out without it.
                    if (whichChat.equalsIgnoreCase("0")) {
                        message1.setAttribute("routeURL", messageAttr);
                    }
                    break;
                case "PublicityEducation":
                    try {
                        // Publicity fields are added only in chat type "3", the same condition
                        // sendPublicEducationMessage checks.
                        if (whichChat.equals("3")) {
                            JSONObject oldObj = new JSONObject(messageAttr);
                            String docFuncBtnContentAuthorName = oldObj.optString("authorName");
                            String PhotoUrl = oldObj.optString("PhotoUrl");

                            JSONArray frontCoverImages = oldObj.optJSONArray("frontCoverImages");
                            String frontCoverImage = "";
                            // Only the first cover image is used. An empty array gives "" from
                            // optString(0), and the attribute is still set.
                            if (frontCoverImages != null) {
                                frontCoverImage = frontCoverImages.optString(0);
                                message1.setAttribute("doc_func_btn_CoverImage", frontCoverImage);
                            }
                            //设置群名称
                            message1.setAttribute("groupName", showChatViewBean.getGroupName());
                            message1.setAttribute("doc_func_btn_content_authorName", oldObj.optString("articleContent"));
                            //发送者头像
                            message1.setAttribute("doc_func_btn_authorIcon", PhotoUrl);
                            // Identity order matters. isCom "4" wins over RDIDType, so a user with
                            // isCom "4" and RDIDType "2" is sent as nurse. Any other combination
                            // falls back to doctor.
                            if ("4".equals(user.getIsCom()) || (user.getRDIDType() != null && user.getRDIDType().equalsIgnoreCase("1"))) {
                                message1.setAttribute("senderIdentity", "nurse");
                            } else if ((user.getRDIDType() != null && user.getRDIDType().equalsIgnoreCase("2"))) {
                                message1.setAttribute("senderIdentity", "pharmacist");
                            } else {
                                message1.setAttribute("senderIdentity", "doctor");
                            }


                            // With AType "1" the content id comes from PushParam, otherwise from
                            // articleId. AType is sent too, so the receiver can tell which id it
                            // got.
                            if ("1".equals(oldObj.optString("AType"))) {
                                message1.setAttribute("doc_func_btn_contentID", oldObj.optString("PushParam"));
                            } else {
                                message1.setAttribute("doc_func_btn_contentID", oldObj.optString("articleId"));
                            }
                            message1.setAttribute("doc_func_btn_contentType", oldObj.optString("AType"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "SpecialDiseaseRecommend":
                    try {
                        JSONObject oldObj = new JSONObject(messageAttr);
                        String special_sdid = oldObj.optString("special_sdid");

                        message1.setAttribute("special_pid", oldObj.optString("special_pid"));
                        message1.setAttribute("special_sdid", special_sdid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            sendMessage(message1);
        }
    }

    /**
     * 增加新成员
     *
     * @param jsonString 成员信息的json
     */
    @Subscriber(tag = "TAG_EVENT_BUS_ADD_NURSE")
    private void addNurseMembers(String jsonString) {
        Gson gson = new Gson();
        GetEaseCareTeamInfoBean item = gson.fromJson(jsonString, GetEaseCareTeamInfoBean.class);
        // isDoctor 0 marks the nurse path. It posts the public refresh, and a duplicate invite
        // names the member as 护士.
        addMembersToGroup(item, 0);
    }

    private void addMembersToGroup(final GetEaseCareTeamInfoBean friendInfoBean, final int isDoctor) {
        // inviteUser blocks on the network, so it runs off the main thread. All UI work is sent
        // back through runOnUiThread.
        new Thread(() -> {
            String groupId = toChatUsername;
            if (TextUtils.isEmpty(groupId)) {
                return;
            }
            // Exactly one invitee. Its chat name is derived from the CID with the "_doc" suffix.
            String[] newInfoDate = new String[]{
                    Utils.cidToHxName(friendInfoBean.getDocCID(), "_doc"),
            };

            try {
                EMClient.getInstance().groupManager().inviteUser(groupId, newInfoDate, null);
                getActivity().runOnUiThread(() -> {
                    if (isDoctor != 1) {
                        EventBus.getDefault().post("refresh", "TAG_EVENT_BUS_PUBLIC_REFRESH");
                    }
                    // Reported as type "2" with isAll 0, so only this invited member's id goes
                    // into CIds.
                    buildFinishGroupHistory("2", friendInfoBean, 0);
                });
            } catch (final HyphenateException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only error 303 gives feedback: the snackbar says the member has already
                        // joined. Other error codes show nothing.
                        if (e.getErrorCode() == 303) {
                            String mes = isDoctor == 1 ? "医生" : "护士";
                            SnackBarUtils.getInstance().showLongSnackBar(friendInfoBean.getDoctorName() + mes + "已经加入群聊");
                        }
                        int errorCode = e.getErrorCode();
                    }
                });
            }
        }).start();
    }

    private void dissolveGroup() {
        new Thread(() -> {
            try {
                // With no group id there is nothing to destroy, so no call is made.
                if (!TextUtils.isEmpty(toChatUsername)) {
                    EMClient.getInstance().groupManager().destroyGroup(toChatUsername);
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void dissolveAllGroup() {
        new Thread(() -> {
            try {
                List<EMGroup> list = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                for (EMGroup emGroup : list) {
                    EMClient.getInstance().groupManager().destroyGroup(emGroup.getGroupId());
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        });
    }

    private void getGroupOwner() {
        new Thread(() -> {
            try {
                EMGroup emGroup = EMClient.getInstance().groupManager().getGroupFromServer(toChatUsername);
                // owner is written from a background thread. It stays "" until the fetch finishes,
                // and also if the fetch fails.
                owner = emGroup.getOwner();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }).start();
    }

    protected void sendJoinGroupMessage(String joinText) {
        EMMessage message = EMMessage.createTxtSendMessage(joinText, toChatUsername);
        if (message != null) {
            // ReceAction "InviteDocToGroup" marks this text message as an invite notice rather
            // than ordinary chat.
            message.setAttribute("ReceAction", "InviteDocToGroup");
            setMessageAttr(message);
            sendMessage(message);
        }
    }


    /**
     * 显示匹配的护士
     */
    private void getCareTeamInfo() {
        JSONObject obj = new JSONObject();
        GreenDaoManager.getInstance().getLoginUser();
        try {
            // The request is encrypted with encryptionJson before it is sent. type "1" is fixed
            // for this lookup.
            obj.put("teamId", showChatViewBean.getTeamId());
            obj.put("type", "1");
            obj.put("IgSaleId", showChatViewBean.getIGSaleID());
            obj.put("hId", showChatViewBean.getHID());


            Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> observable;
            //请求服务器接口
            observable = RequestManager.instance().getService8012().
                    GetCareTeamInfo(RequestManager.instance().encryptionJson(getContext(), obj));
            RequestManager.instance().async(observable, new Observer<BaseEntity<List<GetEaseCareTeamInfoBean>>>() {
                @Override
                public void onNext(BaseEntity<List<GetEaseCareTeamInfoBean>> listBaseEntity) {
                    // On success the care team is shown for picking. Otherwise the server's
                    // message is shown.
                    if (listBaseEntity.success()) {
                        showGroupMembersDialog(listBaseEntity.getData());
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(listBaseEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                    Log.i("jdy", e.getMessage());
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }


    /**
     * 拉取全部群成员后上报建群记录
     *
     * @param isDoctor       记录类型
     * @param friendInfoBean 新加入的成员
     * @param isAll          为0时只上报friendInfoBean，否则上报全部非医生成员
     */
    private void buildFinishGroupHistory(String isDoctor, GetEaseCareTeamInfoBean friendInfoBean, int isAll) {
        // HID and IgSaleId come from showChatViewBean, so nothing is reported without it.
        if (showChatViewBean == null) {
            return;
        }

        final List<String> members = new ArrayList<>();
        new Thread(() -> {
            EMCursorResult result = null;
            // Members are paged 200 at a time. Paging stops when the cursor is empty or a page is
            // shorter than 200. For example, 450 members take pages of 200, 200 and 50, which is
            // three calls.
            do {
                try {
                    // Fetch group members by pagination, 200 members at a time
                    result = EMClient.getInstance().groupManager().fetchGroupMembers(toChatUsername, result != null ? result.getCursor() : "", 200);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // A failed fetch on the first page leaves result null, which ends the loop with an
                // empty list.
                if (result != null) {
                    members.addAll((Collection<String>) result.getData());
                }
            } while (result != null && !TextUtils.isEmpty(result.getCursor()) && ((List<String>) result.getData()).size() == 200);


            JSONObject obj = new JSONObject();
            GreenDaoManager.getInstance().getLoginUser();
            try {
                // An empty member list sends no report at all. With isAll 0 the fetched list is
                // not used for CIds, yet it must still be non-empty.
                if (members != null && members.size() >= 1) {
                    JSONArray oldArray = new JSONArray();
                    for (String str : members) {
                        // Any id containing "doc" is left out, so the isAll path reports only
                        // non-doctor members.
                        if (str.contains("doc")) {
                            continue;
                        }
                        oldArray.put(str);
                    }

                    if (isAll == 0) {
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(Utils.cidToHxName(friendInfoBean.getDocCID(), "_doc"));
                        obj.put("CIds", jsonArray);
                    } else {
                        obj.put("CIds", oldArray);
                    }
                    obj.put("GroupId", toChatUsername);
                    obj.put("HID", showChatViewBean.getHID());
                    obj.put("IgSaleId", showChatViewBean.getIGSaleID());
                    obj.put("Type", isDoctor);

                    Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> observable;
                    //请求服务器接口
                    observable = RequestManager.instance().getService8012().
                            BuildFinishGroupHistory(RequestManager.instance().encryptionJson(getContext(), obj));
                    RequestManager.instance().async(observable, new Observer<BaseEntity<List<GetEaseCareTeamInfoBean>>>() {
                        @Override
                        public void onNext(BaseEntity<List<GetEaseCareTeamInfoBean>> listBaseEntity) {
                            // The snackbar is shown on the UI thread. Only a failed response shows
                            // anything.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (!listBaseEntity.success()) {
                                        SnackBarUtils.getInstance().showLongSnackBar(listBaseEntity.getMessage());
                                    }
                                }
                            });


                        }

                        @Override
                        public void onError(Throwable e) {
                            CrashReport.postCatchedException(e);
                            Log.i("jdy", e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });

                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }

        }).start();


    }

    private void getChatMemberByHCIds() {
        if (showChatViewBean == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("GroupId", toChatUsername);
            obj.put("HId", showChatViewBean.getHID());

            Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> observable;
            //请求服务器接口
            observable = RequestManager.instance().getService8012().
                    GetChatMemberByHCIds(RequestManager.instance().encryptionJson(getContext(), obj));
            RequestManager.instance().async(observable, new Observer<BaseEntity<List<GetEaseCareTeamInfoBean>>>() {
                @Override
                public void onNext(BaseEntity<List<GetEaseCareTeamInfoBean>> entity) {
                    if (entity.success()) {
                        // The shared list is cleared and refilled, not merged, so it holds only
                        // this group's members when the member screen opens.
                        QYiApplication.getEaseCareTeamInfoBeans.clear();
                        QYiApplication.getEaseCareTeamInfoBeans.addAll(entity.getData());
                        Intent intent = new Intent(getActivity(), GroupMembersChatActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("groupId", toChatUsername);
                        intent.putExtra("getfrientInfoBean", showChatViewBean);
                        startActivity(intent);
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(entity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }


    /**
     * Uses the same 200-per-page member fetch as buildFinishGroupHistory, run on its own thread.
     */
    private List<String> getGroupMemberLit() {
        final List<String> members = new ArrayList<>();
        new Thread(() -> {
            EMCursorResult result = null;
            do {
                try {
                    // Fetch group members by pagination, 200 members at a time
                    result = EMClient.getInstance().groupManager().fetchGroupMembers(toChatUsername, result != null ? result.getCursor() : "", 200);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    members.addAll((Collection<String>) result.getData());
                }
            } while (result != null && !TextUtils.isEmpty(result.getCursor()) && ((List<String>) result.getData()).size() == 200);
        }).start();
        return members;
    }

    /**
     * 显示匹配的护士
     */
    private void showGroupMembersDialog(List<GetEaseCareTeamInfoBean> list) {
        groupChatDialog = new GroupChatDialog(list, getContext(), new DialoGroupChatListener() {
            @Override
            public void btnSubmit(GetEaseCareTeamInfoBean friendInfoBean) {
                // The dialog path passes isDoctor 1. That skips the public refresh, and a
                // duplicate invite names the member as 医生.
                addMembersToGroup(friendInfoBean, 1);
                // The dialog is held in a field so this callback can close it after the invite
                // starts.
                groupChatDialog.cancel();
            }

            @Override
            public void btnCancel() {

            }

            @Override
            public void btnNo() {

            }
        });

        groupChatDialog.show();

    }


    private void showNurseRecommendDialog() {

        BottomDialog dialog = new BottomDialog(getContext(), R.layout.dialog_recommend, new int[]{R.id.nurse_push_ll, R.id.nurse_project_ll, R.id.nurse_project_cancle}, true);
        dialog.show();
        //通过设置setOnBottomItemClickListener方法写个监听事件
        dialog.setOnBottomItemClickListener((dialog12, view) -> {
            // Every click closes the dialog first, whichever item was tapped.
            dialog12.cancel();
            switch (view.getId()) {
                //底部按钮的使用
                case R.id.nurse_push_ll:
                    //获取服务项目列表
                    GetServiceItemListByHID();
                    break;
                case R.id.nurse_project_ll:
                    //跳转项目推送
                    String webH5Url = Api.DOCTOR_NURSE_RECOMMEND + "/" + 1;
                    Intent project_intent = new Intent(getContext(), H5Activity.class);
                    project_intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + webH5Url);
                    SPUtils.setSP("CURRENT_PAGE", webH5Url);
                    getActivity().startActivity(project_intent);
                    break;

                case R.id.screen_rl:
                case R.id.nurse_project_cancle:
                    dialog12.cancel();
                    break;
                default:
                    break;
            }
        });
        dialog.setCanceledOnTouchOutside(true);


    }


}
