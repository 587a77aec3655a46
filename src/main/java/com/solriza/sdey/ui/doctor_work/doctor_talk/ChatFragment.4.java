package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.widget.Toast;
import com.ess.filepicker.model.EssFile;
import com.ess.filepicker.util.FileUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.LastMessageInfo;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.greendao.gen.LastMessageInfoDao;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.weight.CommonPopWindow;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, CommonPopWindow.ViewClickListener {

  /**
   * Empty until fetched. Voice-to-text checks it before converting.
   */
  private String baiduToken;

  /**
   * Handles context-menu actions (request 14: copy, delete, forward, recall, voice-to-text, note)
   * and the results of the video, file picker, @-user, camera and patient-case screens.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The base class sees every result first, before the cases handled here.
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (data != null && requestCode == 11) {
        int duration = data.getIntExtra("dur", 0);
        String videoPath = data.getStringExtra("path");
        // The capture time in the name gives each video thumbnail its own file.
        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
        try {
          FileOutputStream fos = new FileOutputStream(file);
          Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
          ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          fos.close();
          // The video is sent only after the thumbnail has been written and the stream closed. Any
          // exception on the way skips sending entirely.
          sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
        } catch (Exception e) {
          CrashReport.postCatchedException(e);
          e.printStackTrace();
        }
      } else if (data != null && requestCode == 4353) {

        ArrayList<EssFile> mSelectedFileList = data.getParcelableArrayListExtra("extra_result_selection");
        Logger.e("mSelectedFileList.toString()" + mSelectedFileList.toString());
        long fileSize = FileUtils.getLength(mSelectedFileList.get(0).getAbsolutePath());
        // Files of 10,240,000 bytes or more are rejected. Only the first selected file is
        // measured.
        if (fileSize >= 10240000) {
          SnackBarUtils snackBarUtils = SnackBarUtils.getInstance();
          snackBarUtils.showLongSnackBar(getActivity(), "不能发送超过10M的文件");
          return;
        }
        String patientName = "";
        String patientSex = "1";
        // whichChat picks where patient details come from. Any other value sends an empty name
        // with sex "1".
        if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
          patientName = showChatViewBean.getPatientName();
          patientSex = showChatViewBean.getPatientSex();
        } else if (whichChat.equalsIgnoreCase("2")) {
          patientName = nurseAndPatientInfo.getPatient_info().getPatient_name();
          patientSex = nurseAndPatientInfo.getPatient_info().getPatient_sex();
        } else if (whichChat.equalsIgnoreCase("4")) {
          patientName = specialDiseaseBean.getPatientName();
          patientSex = specialDiseaseBean.getPatientSex();
        }
        showFileNotice(patientName, mSelectedFileList, patientSex);
      } else if (data != null && requestCode == 15) {
        String username = data.getStringExtra("username");

        inputAtUsername(username, false);
      } else if (data != null && requestCode == 2005) {
        String picturePath = data.getStringExtra("imagePath");
        if (picturePath != null) {
          if (specialDiseaseBean != null) {
            String status = specialDiseaseBean.getStatus();

            // Status 0 or 1 goes through CreateIntgBuss, and status 2 or 3 through
            // SetCommunicateTimeLine. Any other status, or no specialDiseaseBean, sends a plain
            // image.
            if (status.equals("1") || status.equals("0")) {
              CreateIntgBuss("", picturePath, null, null, "", 0);
            } else if (status.equals("3") || status.equals("2")) {
              SetCommunicateTimeLine("", picturePath, null, null, "", 0);
            } else {
              sendImageMessage(picturePath);

            }

          } else {
            sendImageMessage(picturePath);
          }
        }
      } else if (requestCode == 4) {
        sendPatientCaseMessage(" ", data.getStringExtra("messageTitle"), data.getStringExtra("messageContent"), data.getStringExtra("messageLinkURL"));
      }
    }

    // Request 14 is handled outside the RESULT_OK check because here resultCode carries the chosen
    // menu action rather than success or failure.
    switch (requestCode) {
      case 14: {
        switch (resultCode) {
          case 3:
            Intent forward_message = new Intent(getActivity(), ForwardMessageActivity.class);
            forward_message.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
            startActivity(forward_message);
            break;
          case 4:
            // Recall runs on a worker thread because recallMessage can block and throws
            // HyphenateException. Any such exception is reported to the user as a timeout.
            new Thread(new Runnable() {
              public void run() {
                EMMessage reMessage = null;
                try {

                  // The placeholder goes to the same recipient as the recalled message. It is
                  // saved locally in place of the recalled message, and this call never sends it.
                  reMessage = EMMessage.createTxtSendMessage(getResources().getString(R.string.msg_recall_by_self), contextMenuMessage.getTo());
                  String ConversationId = contextMenuMessage.getStringAttribute("ConversationId", "");
                  String title = contextMenuMessage.getStringAttribute("title", "");
                  String VisitsId = contextMenuMessage.getStringAttribute("VisitsId", "");
                  String igsaleid = contextMenuMessage.getStringAttribute("igsaleid", "");
                  String em_patient_name = contextMenuMessage.getStringAttribute("em_patient_name", "");
                  String em_patient_sex = contextMenuMessage.getStringAttribute("em_patient_sex", "");
                  String em_patient_age = contextMenuMessage.getStringAttribute("em_patient_age", "");
                  String em_doctor_name = contextMenuMessage.getStringAttribute("em_doctor_name", "");
                  String em_hospitalName = contextMenuMessage.getStringAttribute("em_hospitalName", "");
                  String senderHosp = contextMenuMessage.getStringAttribute("senderHosp", "");
                  String senderName = contextMenuMessage.getStringAttribute("senderName", "");
                  String senderSex = contextMenuMessage.getStringAttribute("senderSex", "");
                  String em_doctor_sex = contextMenuMessage.getStringAttribute("em_doctor_sex", "");
                  String em_doctor_dept = contextMenuMessage.getStringAttribute("em_doctor_dept", "");
                  String emHID = contextMenuMessage.getStringAttribute("HID", "");

                  String em_patient_pid = contextMenuMessage.getStringAttribute("em_patient_pid", "");
                  contextMenuMessage.getStringAttribute("senderIdentity", "");
                  String BussType = contextMenuMessage.getStringAttribute("BussType", "");
                  long time = contextMenuMessage.getMsgTime();
                  // Precedence: an explicit BusinessId of 13, 14 or 15 wins. Otherwise an empty
                  // pharmacyType gives 1, and pharmacyType 1, 2 or 3 gives 13, 14 or 15. Any other
                  // pharmacyType leaves BusinessId unset.
                  if (whichChat.equalsIgnoreCase("1")) {

                    if ("13".equals(BusinessId)) {
                      reMessage.setAttribute("BusinessId", "13");
                    } else if ("14".equals(BusinessId)) {
                      reMessage.setAttribute("BusinessId", "14");
                    } else if ("15".equals(BusinessId)) {
                      reMessage.setAttribute("BusinessId", "15");
                    } else if (TextUtils.isEmpty(pharmacyType)) {
                      reMessage.setAttribute("BusinessId", "1");
                    } else if ("1".equals(pharmacyType)) {
                      reMessage.setAttribute("BusinessId", "13");

                    } else if ("2".equals(pharmacyType)) {
                      reMessage.setAttribute("BusinessId", "14");

                    } else if ("3".equals(pharmacyType)) {
                      reMessage.setAttribute("BusinessId", "15");

                    }
                    reMessage.setChatType(EMMessage.ChatType.Chat);
                    reMessage.setAttribute("ConversationId", ConversationId);
                    reMessage.setAttribute("title", title);
                    reMessage.setAttribute("VisitsId", VisitsId);
                    reMessage.setAttribute("igsaleid", igsaleid);
                    reMessage.setAttribute("em_patient_name", em_patient_name);
                    reMessage.setAttribute("em_patient_sex", em_patient_sex);
                    reMessage.setAttribute("em_patient_age", em_patient_age);
                    reMessage.setAttribute("em_doctor_name", em_doctor_name);
                    reMessage.setAttribute("em_doctor_sex", em_doctor_sex);
                    reMessage.setAttribute("em_doctor_dept", em_doctor_dept);
                    reMessage.setAttribute("em_hospitalName", em_hospitalName);
                    reMessage.setAttribute("HID", emHID);
                    reMessage.setAttribute("em_patient_pid", em_patient_pid);


                    // When a stored last-message record exists, the placeholder takes that
                    // record's time instead of the recalled message's own time.
                    LastMessageInfoDao lastMessageInfoDao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
                    LastMessageInfo lastMessageInfo = EMHelper.getInstance().getLastMsgInfo(contextMenuMessage, lastMessageInfoDao);
                    if (lastMessageInfo != null) {
                      time = lastMessageInfo.getMsgTime();
                    }

                  } else if (whichChat.equalsIgnoreCase("2")) {
                    reMessage.setChatType(EMMessage.ChatType.Chat);
                    reMessage.setAttribute("ConversationId", ConversationId);
                    reMessage.setAttribute("title", title);
                    reMessage.setAttribute("BusinessId", "4");
                    reMessage.setAttribute("VisitsId", VisitsId);
                    reMessage.setAttribute("em_patient_name", em_patient_name);
                    reMessage.setAttribute("em_patient_sex", em_patient_sex);
                    reMessage.setAttribute("em_patient_age", em_patient_age);
                    reMessage.setAttribute("em_doctor_name", em_doctor_name);
                    reMessage.setAttribute("em_doctor_sex", em_doctor_sex);
                    reMessage.setAttribute("em_doctor_dept", em_doctor_dept);
                    reMessage.setAttribute("em_hospitalName", em_hospitalName);
                    reMessage.setAttribute("HID", emHID);
                    reMessage.setAttribute("em_patient_pid", em_patient_pid);
                    LastMessageInfoDao lastMessageInfoDao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
                    LastMessageInfo lastMessageInfo = EMHelper.getInstance().getLastMsgInfo(contextMenuMessage, lastMessageInfoDao);
                    if (lastMessageInfo != null) {
                      time = lastMessageInfo.getMsgTime();
                    }


                  } else if (whichChat.equalsIgnoreCase("3")) {
                    reMessage.setChatType(EMMessage.ChatType.GroupChat);
                    LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();

                    // A null IGID becomes an empty string for both ConversationId and VisitsId.
                    reMessage.setAttribute("ConversationId", showChatViewBean.getIGID() == null ? "" : showChatViewBean.getIGID());
                    reMessage.setAttribute("BusinessId", "7");
                    reMessage.setAttribute("VisitsId", showChatViewBean.getIGID() == null ? "" : showChatViewBean.getIGID());
                    reMessage.setAttribute("senderName", showChatViewBean.getDocName());
                    reMessage.setAttribute("senderSex", showChatViewBean.getDocSex());
                    reMessage.setAttribute("senderDept", showChatViewBean.getDeptName());
                    reMessage.setAttribute("senderHosp", showChatViewBean.getHospitalName());
                    reMessage.setAttribute("groupName", showChatViewBean.getGroupName());
                    reMessage.setAttribute("em_patient_pid", showChatViewBean.getPID());
                    reMessage.setAttribute("igsaleid", igsaleid);
                    reMessage.setAttribute("HID", emHID);
                    // IsCom "4" marks a nurse regardless of RDIDType. Otherwise RDIDType "1" means
                    // nurse, and anything else, including null, means doctor.
                    if ("4".equals(loginUser.getIsCom())) {
                      reMessage.setAttribute("senderIdentity", "nurse");
                    } else {
                      if (loginUser.getRDIDType() != null && loginUser.getRDIDType().equalsIgnoreCase("1")) {
                        reMessage.setAttribute("senderIdentity", "nurse");
                      } else {
                        reMessage.setAttribute("senderIdentity", "doctor");
                      }

                    }


                    LastMessageInfoDao lastMessageInfoDao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
                    LastMessageInfo lastMessageInfo = EMHelper.getInstance().getLastMsgInfo(contextMenuMessage, lastMessageInfoDao);
                    if (lastMessageInfo != null) {
                      time = lastMessageInfo.getMsgTime();
                    }


                  } else if (whichChat.equalsIgnoreCase("4")) {
                    reMessage.setChatType(EMMessage.ChatType.GroupChat);
                    reMessage.setAttribute("ConversationId", ConversationId);
                    reMessage.setAttribute("BusinessId", "16");
                    reMessage.setAttribute("VisitsId", VisitsId);
                    reMessage.setAttribute("senderDept", em_doctor_dept);
                    reMessage.setAttribute("senderHosp", senderHosp);
                    reMessage.setAttribute("groupName", groupName);
                    reMessage.setAttribute("em_patient_pid", em_patient_pid);
                    reMessage.setAttribute("BussType", BussType);
                    reMessage.setAttribute("senderName", senderName);
                    reMessage.setAttribute("senderSex", senderSex);
                    reMessage.setAttribute("HID", emHID);
                    reMessage.setAttribute("BussType", specialDiseaseBean.getBussType());
                    reMessage.setAttribute("senderIdentity", "senderIdentity");
                    time = contextMenuMessage.getMsgTime();
                  } else if (whichChat.equalsIgnoreCase("5")) {
                    reMessage.setChatType(EMMessage.ChatType.Chat);
                    String toName = consultationInfoBean.getDocName();
                    String toSex = consultationInfoBean.getSex();
                    String fromCID = user.getUser_name();
                    String fromRD_sex = user.getSex();

                    reMessage.setAttribute("toName", toName);
                    reMessage.setAttribute("toSex", toSex);
                    reMessage.setAttribute("fromName", fromCID);
                    reMessage.setAttribute("fromSex", fromRD_sex);
                    reMessage.setAttribute("BusinessId", "17");
                    reMessage.setAttribute("RCID", consultationInfoBean.getRcID());

                    // VisitsId is built from the own cid and toCID and is lowercased.
                    String HID_compare = Utils.cidToHxName(Utils.compareString(user.getCid(), toCID)).toLowerCase();
                    reMessage.setAttribute("VisitsId", HID_compare);
                    reMessage.setAttribute("ConversationId", Utils.compareString(reMessage.getTo(), reMessage.getFrom()));

                    time = contextMenuMessage.getMsgTime();
                  } else {
                    time = contextMenuMessage.getMsgTime();
                    // For group chats, only groups of type "4" get business attributes. Every
                    // other case keeps just the recall text and the time.
                    if (chatType == 2) {
                      IMGroupDao igDao = GreenDaoManager.getInstance().getNewSession().getIMGroupDao();
                      IMGroup mIMGroup = igDao.queryBuilder().where(IMGroupDao.Properties.GroupID.eq(toChatUsername)).build().unique();
                      if (mIMGroup.getGroupType().equals("4")) {
                        reMessage.setChatType(EMMessage.ChatType.GroupChat);
                        reMessage.setAttribute("title", title);
                        reMessage.setAttribute("ConversationId", ConversationId);
                        reMessage.setAttribute("BusinessId", "2");
                        reMessage.setAttribute("VisitsId", VisitsId);

                      }
                    } else if (chatType == 1) {
                      reMessage.setChatType(EMMessage.ChatType.Chat);
                      reMessage.setAttribute("title", title);
                      reMessage.setAttribute("VisitsId", VisitsId);
                      reMessage.setAttribute("ConversationId", ConversationId);

                      // This local user shadows the field of the same name, which is why the
                      // sender's details below are read through ChatFragment.this.user.
                      EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
                      if (user != null) {

                        // For BusinessId 9, the peer's sex and avatar are copied from the
                        // conversation's last message. Otherwise the peer details come from the
                        // contact profile.
                        if (BusinessId.equals("9")) {


                          reMessage.setAttribute("toName", ChatFragment.this.title);
                          reMessage.setAttribute("toName", conversation.getLastMessage().getStringAttribute("toName", ""));
                          reMessage.setAttribute("toSex", conversation.getLastMessage().getStringAttribute("fromSex", ""));
                          reMessage.setAttribute("toAvator", conversation.getLastMessage().getStringAttribute("fromAvator", ""));
                          reMessage.setAttribute("Name", ChatFragment.this.user.getUser_name());
                          // Only sex "1" maps to 男; every other value, including empty, maps to 女.
                          reMessage.setAttribute("Sex", ChatFragment.this.user.getSex().equals("1") ? "男" : "女");
                          reMessage.setAttribute("BusinessId", "9");
                        } else {

                          reMessage.setAttribute("BusinessId", "6");
                          reMessage.setAttribute("fromRDID", ChatFragment.this.user.getRdid());
                          reMessage.setAttribute("fromEmpID", ChatFragment.this.user.getEmp_id());
                          reMessage.setAttribute("toName", user.getNickname());
                          reMessage.setAttribute("toSex", user.getSex());
                          reMessage.setAttribute("toAvator", user.getPhotoUrl());
                        }
                        reMessage.setAttribute("fromName", ChatFragment.this.user.getUser_name());
                        reMessage.setAttribute("fromSex", ChatFragment.this.user.getSex());
                        reMessage.setAttribute("fromAvator", ChatFragment.this.user.getImage_path());


                        reMessage.setAttribute("toRDID", user.getRDID());
                        reMessage.setAttribute("toEmpID", user.getEmpid());


                      }


                    }
                  }
                  // Only text messages keep their original text, under recallMessage. Other body
                  // types carry no copy.
                  if ((contextMenuMessage.getBody() instanceof EMTextMessageBody)) {
                    reMessage.setAttribute("recallMessage", ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage());
                  }
                  EMTextMessageBody txtBody = new EMTextMessageBody(getResources().getString(R.string.msg_recall_by_self));
                  reMessage.addBody(txtBody);
                  // Message time and local time are set to the same value so the placeholder sorts
                  // at one position in both orderings.
                  reMessage.setMsgTime(time);
                  reMessage.setLocalTime(time);
                  reMessage.setAttribute("message_recall", true);
                  // SUCCESS makes the placeholder show as a delivered message rather than one
                  // waiting to be sent.
                  reMessage.setStatus(EMMessage.Status.SUCCESS);
                  // The server recall runs before anything is stored, so if it throws, no
                  // placeholder is saved and the original stays in the conversation.
                  EMClient.getInstance().chatManager().recallMessage(contextMenuMessage);
                  EMClient.getInstance().chatManager().saveMessage(reMessage);
                  sendCMDRecallMessage();
                  messageList.refresh(null);
                  // The placeholder becomes the conversation's stored last message, replacing the
                  // recalled one.
                  EMHelper.getInstance().saveLastMessage(reMessage, false);
                } catch (HyphenateException e) {
                  CrashReport.postCatchedException(e);
                  e.printStackTrace();
                  // The worker thread cannot touch views, so the snackbar is posted back to the UI
                  // thread.
                  getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      SnackBarUtils snackBarUtils = SnackBarUtils.getInstance();
                      snackBarUtils.showLongSnackBar(getActivity(),
                          "已超时，无法撤回");
                    }
                  });

                }
              }
            }).start();
            // This runs on the calling thread right after the worker starts, without waiting for
            // the recall. The ding data is removed even if the recall later fails.
            EaseDingMessageHelper.get().delete(contextMenuMessage);
            break;
          case 1:
            // Copy expects a text body; any other body type fails this cast.
            clipboard.setPrimaryClip(ClipData.newPlainText(null,
                ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
            break;
          case 2:
            // Removes the message from the local conversation only.
            conversation.removeMessage(contextMenuMessage.getMsgId());
            messageList.refresh(null);
            EaseDingMessageHelper.get().delete(contextMenuMessage);
            break;
          case 5:
            // Voice-to-text expects a voice body with a local file.
            String text = ((EMVoiceMessageBody) contextMenuMessage.getBody()).getLocalUrl();
            File file = new File(text);
            if (file.exists()) {
              // Without a cached token, the file is handed to getBaiduToken instead of being
              // converted here.
              if (TextUtils.isEmpty(baiduToken)) {
                getBaiduToken(file);
              } else {
                // An existing transcription is reused by flagging it for display, so the
                // conversion is not repeated.
                String voice_to_text = contextMenuMessage.getStringAttribute("voice_to_text", "");
                if ("".equals(voice_to_text)) {
                  voiceToText(file, 8000);
                } else {
                  contextMenuMessage.setAttribute("voice_to_text_show", "1");
                  messageList.refresh(null);
                }
              }
            } else {
              Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
            }

            break;
          case 6:
            String content = data.getExtras().getString("content", "");
            // A note without text is forwarded by its image path, and no page is opened.
            if (TextUtils.isEmpty(content)) {
              tranSpondNote(data.getExtras().getString("image", ""));
              break;
            }
            // For content "hi" this builds {"Content":"hi","ImgList":[],"Opraurls":[]} before
            // URL-encoding.
            JSONObject contentJson = new JSONObject();
            try {
              JSONArray array = new JSONArray();
              contentJson.put("Content", content);
              contentJson.put("ImgList", array);
              contentJson.put("Opraurls", new JSONArray());
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // UTF-8 is a charset every Java runtime must support, so encode stays empty only if
            // building the JSON failed.
            String encode = "";
            try {
              encode = URLEncoder.encode(contentJson.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }

            String serviceId = specialDiseaseBean.getServiceID();
            // For serviceId S this gives "#/SDDiagnoteDetailPage/4/<encoded json>/S/1".
            String url = "#/SDDiagnoteDetailPage/" + 4 + "/" + encode + "/" + serviceId + "/" + 1;
            // The route is stored under CURRENT_PAGE before the page opens.
            SPUtils.setSP("CURRENT_PAGE", url);
            Intent intent = new Intent(getActivity(), H5Activity.class);
            // The hash route is appended to the bundled asset page, so the route selects the view
            // inside that page.
            intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + url);
            startActivity(intent);
            break;
        }

        break;
      }
      default:
        break;
    }
  }

}
