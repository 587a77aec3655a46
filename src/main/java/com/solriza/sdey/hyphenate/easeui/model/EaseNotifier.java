/*
 * Turns incoming chat messages into system notifications plus a sound and vibration alert. init()
 * caches the context, system services and a string table chosen by language, and must run first.
 * onNewMsg() drops silent or disallowed messages, posts a notification only while the app is in
 * the background, and then asks vibrateAndPlayTone() for an alert. sendNotification() builds the
 * ticker text, tap intent and title from the message and an optional EaseNotificationInfoProvider.
 * It posts them through a NotifyUtil that is kept in a field so reset() and removeList() can clear
 * it later.
 */
package com.solriza.sdey.hyphenate.easeui.model;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.EasyUtils;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.controller.EaseUI;
import com.solriza.sdey.hyphenate.easeui.utils.EaseCommonUtils;
import com.solriza.sdey.tools.NotifyUtil;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.ui.common.TabMainActivity;
import com.solriza.sdey.ui.doctor_work.doctor_talk.AnnouncementListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class EaseNotifier {

	private static final String TAG = "notify";

	/**
	 * Ticker texts indexed by message kind: 1 image, 2 voice, 3 location, 4 video, 5 file; msg_ch
	 * holds its texts at the same indexes, so either array can serve as msgs.
	 */
	protected final static String[] msg_eng = { "sent a message", "sent a picture", "sent a voice",
			"sent location message", "sent a video", "sent a file", "%1 contacts sent %2 messages" };
	protected final static String[] msg_ch = { "发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息", "发来一个视频", "发来一个文件", "%1个联系人发来%2条消息" };

	/**
	 * Static, so every instance shares it; each sendNotification() call overwrites it with a new
	 * random id.
	 */
	protected static int notifyID = 0;
	protected static int temNotifyID = 0;
	protected static int totalNotifyID = 0;
	protected static Map<String, Integer> mapNotifyId = new HashMap<>();
	protected static int foregroundNotifyID = 0x16D;

	protected Context appContext;
	protected AudioManager audioManager;
	protected Vibrator vibrator;
	protected String[] msgs;
	protected String packageName;
	/**
	 * Time in ms of the last alert attempt, written by vibrateAndPlayTone() even when it skips the
	 * alert, to throttle alerts.
	 */
	protected long lastNotifiyTime;
	Ringtone ringtone = null;
	protected NotificationManager notificationManager = null;
	/**
	 * Distinct senders counted while the app is in the background; resetNotificationCount() clears
	 * it together with notificationNum.
	 */
	protected HashSet<String> fromUsers = new HashSet<>();
	protected int notificationNum = 0;
	/**
	 * Replaced on every sendNotification() and null until the first one, so the clearing paths
	 * check it first.
	 */
	private NotifyUtil notifyUtil;
	/**
	 * Raised by click() for every PendingIntent it builds, so each notification keeps its own
	 * extras even when the intents differ only in extras.
	 */
	private int requestCode = (int) SystemClock.uptimeMillis();
	private ArrayList<String> messageList;

	protected EaseNotificationInfoProvider notificationInfoProvider;

	/**
	 * Must run before onNewMsg() or vibrateAndPlayTone(), which use appContext, audioManager and
	 * vibrator directly; returns this so the call can be chained.
	 */
	public EaseNotifier init(Context context) {
		appContext = context;

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.packageName = appContext.getApplicationInfo().packageName;
		// The language is read only here, so a later locale change takes effect only when init()
		// runs again.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			msgs = msg_ch;
		}else {
			msgs = msg_eng;
		}
		audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
		return this;
	}

	public void reset(){
		// Counters are cleared first, then the notifications of the last NotifyUtil; that second
		// step does nothing if none has been posted yet.
		resetNotificationCount();
		cancelNotificaton();
	}

    void resetNotificationCount() {
        notificationNum = 0;
        fromUsers.clear();
    }

    void cancelNotificaton() {
        if (notifyUtil != null){
            notifyUtil.clear();
        }
    }

	/**
	 * handle the new message
	 * 
	 * @param message
	 */
	public synchronized void onNewMsg(EMMessage message) {
		// The method is synchronized, so calls on one notifier run one at a time; silent messages
		// and those the settings provider rejects get neither a notification nor an alert.
		if(EaseCommonUtils.isSilentMessage(message)){
            return;
        }
		if (!EaseUI.getInstance().getSettingsProvider().isMsgNotifyAllowed(message)) {
			return;
		}
		// check if app running background
		if (!EasyUtils.isAppRunningForeground(appContext)) {
			EMLog.d(TAG, "app is running in backgroud");
			sendNotification(message, false);
		}
		vibrateAndPlayTone(message);
	}

	/**
	 * Needs a non-empty list, as only the last message is posted; in the background each message
	 * first adds to notificationNum and its sender to fromUsers, e.g. three messages from two
	 * senders add 3 and leave two entries.
	 */
	protected void sendNotification(List<EMMessage> messages, boolean foreground) {

		for(EMMessage message: messages) {
            if (!foreground) {
                notificationNum++;
                fromUsers.add(message.getFrom());
            }
        }
		sendNotification(messages.get(messages.size()-1), foreground, false);
	}

	protected void sendNotification(EMMessage message, boolean foreground) {
		sendNotification(message, foreground, true);

	}

	/**
	 * send it to notification bar
	 * This can be override by subclass to provide customer implementation
	 * 
	 * @param message
	 */
	protected void sendNotification(EMMessage message, boolean foreground, boolean numIncrese) {
		// One try covers the whole build, so any exception while building or posting only prints a
		// stack trace and that message gets no notification.
		try {
			String ticker = "";
			switch (message.getType()) {
			case TXT:
                EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
                // Announcement text messages show their pushcontent extra as the ticker when it is
                // present; other text messages show the body text.
                if (message.ext() != null && "1".equals(message.ext().get("announcement")) && message.ext().containsKey("pushcontent")) {
                    ticker = (String) message.ext().get("pushcontent");
                } else {
                    ticker = textBody.getMessage();
                }
				break;

			// Other message kinds use the fixed texts from msgs, which init() chose by language.
			case IMAGE:
				ticker = msgs[1];
				break;
			case VOICE:
				ticker = msgs[2];
				break;
			case LOCATION:
				ticker = msgs[3];
				break;
			case VIDEO:
				ticker = msgs[4];
				break;
			case FILE:
				ticker = msgs[5];
				break;
			default:
				ticker = "";
			}

			Intent intent = null;
            // BusinessId 16 messages whose text holds either of the two phrases open the app's
            // launch intent; other messages use the provider's intent, or TabMainActivity when no
            // provider is set.
            if (message.getStringAttribute("BusinessId", "").equals("16")) {

                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                if (body != null) {
                    if (body.getMessage().contains("语音通话") || body.getMessage().contains("视频通话")) {
                        intent = this.appContext.getPackageManager()
                                .getLaunchIntentForPackage(this.appContext.getPackageName());
                    } else {
                        intent = notificationInfoProvider.getLaunchIntent(message);
                        // SINGLE_TOP reuses the target activity if it is already on top instead of
                        // stacking another copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                } else {
                    intent = notificationInfoProvider.getLaunchIntent(message);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            } else {
                if (null != notificationInfoProvider) {
                    intent = notificationInfoProvider.getLaunchIntent(message);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {

                    intent = new Intent(appContext, TabMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }

			// nextInt(90000) returns 0..89999, so ids fall in 10000..99999 (0 gives 10000, 89999
			// gives 99999); successive notifications usually get distinct ids and stack, though a
			// repeat can occur.
			notifyID = new Random().nextInt(90000) + 10000;
			// A new NotifyUtil for each notification, kept so a later clear() reaches the latest
			// one.
			notifyUtil = new NotifyUtil(appContext, "careate_doctor_talk","沟通消息");
			// Title steps run in order and later ones win: provider title or admin_name, then the
			// Tital attribute if still empty, then announcement body text, then groupName for
			// group BusinessId 7 or 11, or title for group BusinessId 16.
			String titleString;
			if (notificationInfoProvider == null){
				titleString = appContext.getString(R.string.admin_name);
			}else {
				titleString = notificationInfoProvider.getTitle(message);
			}
			if (TextUtils.isEmpty(titleString)) {
                titleString = message.getStringAttribute("Tital", "");
            }

			// Announcements replace both the title and the intent chosen above, opening
			// AnnouncementListActivity with the sender and the conversation id as extras.
			if (message.ext() != null && "1".equals(message.ext().get("announcement")) && message.getType() == EMMessage.Type.TXT) {
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                titleString = body.getMessage();
                intent = new Intent(appContext, AnnouncementListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("key_title", message.getFrom());
                intent.putExtra("key_conversation_id", message.conversationId());
            }
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                if ("7".equalsIgnoreCase(message.getStringAttribute("BusinessId", "")) || "11".equalsIgnoreCase(message.getStringAttribute("BusinessId", ""))) {
                    titleString = message.getStringAttribute("groupName", "");
                }
            }
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                if ("16".equalsIgnoreCase(message.getStringAttribute("BusinessId", ""))) {
                    titleString = message.getStringAttribute("title", "");
                }
            }
			PendingIntent pendingIntent = click(intent);
			notifyUtil.sendNotification(notifyID, titleString, ticker, pendingIntent);

			if (messageList != null) {
				messageList.clear();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears messageList and the notifications of the last NotifyUtil; each check covers the case
	 * where nothing has been posted yet.
	 */
	public void removeList() {
		if (messageList != null) {
            messageList.clear();
        }
		if (notifyUtil != null){
            notifyUtil.clear();
        }
	}
	/**
	 * From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
	 * there; FLAG_UPDATE_CURRENT lets a matching existing PendingIntent take this intent's extras.
	 */
	private PendingIntent click(Intent intent) {
		PendingIntent pendingIntent = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntent = PendingIntent.getActivity(appContext, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}else {
			pendingIntent = PendingIntent.getActivity(appContext, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return pendingIntent;
	}

	/**
	 * vibrate and play tone
	 */
	public void vibrateAndPlayTone(EMMessage message) {
		if (message != null){
            // A true value stored under group_message_sound_ plus the recipient id mutes alerts
            // for that recipient.
            if ((Boolean) SPUtils.getSp("group_message_sound_" + message.getTo(), false)) return;
        }

        if (message != null && EaseCommonUtils.isSilentMessage(message)) {
            return;
        }

		// The timestamp is refreshed even on a skip, so alerts stay quiet while messages keep
		// arriving under 3 s apart: for arrivals at 0 s, 2 s and 4 s only the first alerts, since
		// 4 − 2 = 2 < 3.
		if(System.currentTimeMillis() - lastNotifiyTime < 3000) {
		    // received new messages within 3 seconds, skip play ringtone
		    lastNotifiyTime = System.currentTimeMillis();
			return;
		}

		try {
            // Stamped before the silent-mode check, so arrivals in silent mode also count toward
            // the 3 s window.
            lastNotifiyTime = System.currentTimeMillis();

            // check if in silent mode
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                EMLog.e(TAG, "in slient mode now");
                return;
            }

            EaseUI.EaseSettingsProvider settingsProvider = EaseUI.getInstance().getSettingsProvider();
            if (settingsProvider.isMsgVibrateAllowed(message)) {
                // Starts at once, vibrates 180 ms, pauses 80 ms, then vibrates 120 ms; -1 means no
                // repeat.
                long[] pattern = new long[] { 0, 180, 80, 120};
                vibrator.vibrate(pattern, -1);
            }

            if (settingsProvider.isMsgSoundAllowed(message)) {
                // The default notification sound is looked up once and cached; if none is found
                // nothing plays, and the next call tries again.
                if(ringtone == null) {
                    Uri notificationUri =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(appContext, notificationUri);
                    if (ringtone == null) {
                        EMLog.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
                        return;
                    }
                }

                // play() is skipped while the previous alert is still sounding.
                if (!ringtone.isPlaying()) {
                    String vendor = Build.MANUFACTURER;

                    ringtone.play();
                    // on Samsung devices, stop the ringtone after 3s if it is still playing
                    if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                        new Thread() {
                            @Override
                            public void run() {
                                // The timer thread swallows every exception, interruption
                                // included.
                                try {
                                    Thread.sleep(3000);
                                    if (ringtone.isPlaying()) {
                                        ringtone.stop();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Optional; when it is unset, sendNotification() uses TabMainActivity for the intent and the
	 * admin_name string for the title.
	 */
	public void setNotificationInfoProvider(EaseNotificationInfoProvider provider){
		notificationInfoProvider = provider;
	}

	/**
	 * Supplies per-message data for notifications; this class calls only getLaunchIntent() and
	 * getTitle().
	 */
	public interface EaseNotificationInfoProvider {
		/**
		 * set the notification content, such as:
		 * notification title, notification content
		 * @param message
		 */
		public String getDisplayedText(EMMessage message);

		/**
		 * set the latest notification text
		 * @param message the latest message
		 * @param fromUsersNum the number of users who sent the messages
         * @param messageNum the number of notifying messages
		 */
		public String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

		/**
		 * set the small icon
		 * @param message
		 */
		public int getSmallIcon(EMMessage message);

		/**
		 * set the intent when notification is tapped
		 * @param message
		 */
		public Intent getLaunchIntent(EMMessage message);

		/**
		 * sender text of the last message
		 */
		public String getLastMessageFrom(EMMessage message);

		/**
		 * notification title
		 */
		public String getTitle(EMMessage message);

	}

}
