/*
 * Records audio as a series of WAV segments and uploads each finished segment with the CID,
 * OrderIDL and BussID from the intent. A pull-based recorder passes chunks to a listener. While in
 * the foreground it writes them to the current file; after a fixed chunk count it closes the file,
 * writes the WAV header, uploads it and opens a new one. Binding or a start command reads the
 * extras and starts recording for any action except the two stop actions. Unbinding or destruction
 * stops recording, which uploads the last segment.
 */
package com.solriza.sdey.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.maple.recorder.recording.AudioChunk;
import com.maple.recorder.recording.AudioRecordConfig;
import com.maple.recorder.recording.MsRecorder;
import com.maple.recorder.recording.PullTransport;
import com.maple.recorder.recording.Recorder;
import com.maple.recorder.recording.WavRecorder;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.tools.DateUtils;
import com.solriza.sdey.tools.MD5;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.common.SplashActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

public class RecordingService extends Service {
    public static final String ACTION_START_RECORDING_SERVICE = "ACTION_START_RECORDING_SERVICE";
    public static final String ACTION_PAUSE_RECORDING = "ACTION_PAUSE_RECORDING";
    public static final String ACTION_STOP_RECORDING_SERVICE = "ACTION_STOP_RECORDING_SERVICE";
    public static final String ACTION_STOP_RECORDING = "ACTION_STOP_RECORDING";
    private static final String CHANNEL_NAME = "Default";
    private static final String CHANNEL_ID = "com.dimowner.audiorecorder.NotificationId";
    private static final String CHANNEL_NAME_ERRORS = "Errors";
    private static final String CHANNEL_ID_ERRORS = "com.dimowner.audiorecorder.Errors";
    /**
     * Id of the foreground notification.
     */
    private static final int NOTIF_ID = 101;
    /**
     * True while the foreground notification is up. Chunks are written to disk only while it is
     * set, and a finished upload stops the service once it is false.
     */
    private boolean started = false;
    /**
     * Makes stopRecording run its steps once per start, even though onUnbind and onDestroy both
     * call it.
     */
    private boolean recording = false;

    public RecordingService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here but pulls no audio until startRecording; the cast gives access to
        // writeWavHeader, which segment uploads rely on.
        recorder = (WavRecorder) getRecorder();
        // NoStart has no case in updateRecordStatus, so this call does nothing.
        updateRecordStatus(RecordStatus.NoStart);
    }

    private void startRecording() {
        recorder.startRecording();
        recording = true;
        updateRecordStatus(RecordStatus.Recording);
        // Stores "1" in persistent preferences; stopRecording writes "0".
        SPNoClearUtils.setSP("SP_IS_START_RECORDING", "1");

    }

    private void pauseRecording() {
        recorder.pauseRecording();
        updateRecordStatus(RecordStatus.Pause);
    }

    private void resumeRecording() {
        recorder.resumeRecording();
        updateRecordStatus(RecordStatus.Resume);
    }

    /**
     * Leaving the foreground first makes started false before the final upload's onFinished checks
     * it. The Stop status then writes the current segment's header and uploads it. Clearing file
     * makes the next recording open a new segment on its first chunk.
     */
    private void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        stopForegroundService();
        SPNoClearUtils.setSP("SP_IS_START_RECORDING", "0");
        updateRecordStatus(RecordStatus.Stop);
        recorder.stopRecording();
        try {
            if (outputStream != null) outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        file = null;
    }


    /**
     * Registers with EventBus and stores the three ids, which are null when an extra is absent. It
     * then runs the action and starts recording unless the action is one of the two stop actions.
     * A null or empty action, and ACTION_PAUSE_RECORDING, therefore also start recording. Without
     * ACTION_START_RECORDING_SERVICE the service never enters the foreground, so chunks are pulled
     * but not written.
     */
    @Override
    public IBinder onBind(Intent intent) {
        EventBus.getDefault().register(this);
        if (intent != null) {
            String action = intent.getAction();
            CID = intent.getStringExtra("CID");
            OrderIDL = intent.getStringExtra("OrderIDL");
            BussID = intent.getStringExtra("BussID");
            if (action != null && !action.isEmpty()) {
                switch (action) {
                    case ACTION_START_RECORDING_SERVICE:
                        startForegroundService();
                        break;
                    case ACTION_STOP_RECORDING_SERVICE:
                        stopForegroundService();
                        break;
                    case ACTION_STOP_RECORDING:
                        stopRecording();
                        break;
                    case ACTION_PAUSE_RECORDING:
                        break;
                }
            }
            if (!ACTION_STOP_RECORDING.equals(action) && !ACTION_STOP_RECORDING_SERVICE.equals(action)) {
                startRecording();
            }
        }
        // Plain Binder, so a client cannot reach the service object through it.
        return new Binder();
    }


    /**
     * Same steps as onBind, for callers that use startService.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EventBus.getDefault().register(this);
        if (intent != null) {
            String action = intent.getAction();
            CID = intent.getStringExtra("CID");
            OrderIDL = intent.getStringExtra("OrderIDL");
            BussID = intent.getStringExtra("BussID");
            if (action != null && !action.isEmpty()) {
                switch (action) {
                    case ACTION_START_RECORDING_SERVICE:
                        startForegroundService();
                        break;
                    case ACTION_STOP_RECORDING_SERVICE:
                        stopForegroundService();
                        break;
                    case ACTION_STOP_RECORDING:
                        stopRecording();
                        break;
                    case ACTION_PAUSE_RECORDING:
                        break;
                }
            }
            if (!ACTION_STOP_RECORDING.equals(action) && !ACTION_STOP_RECORDING_SERVICE.equals(action)) {
                startRecording();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    enum RecordStatus {
        NoStart, Recording, Pause, Resume, Stop
    }

    /**
     * Only Stop does work: if a segment file exists, its WAV header is written and the finished
     * file is uploaded. The log line runs even when file is null.
     */
    private void updateRecordStatus(RecordStatus status) {
        switch (status) {
            case Recording:
                break;
            case Stop:
                try {
                    if (file != null) {
                        uploadFile(recorder.writeWavHeader(file));
                    }
                    Logger.i("updateRecordStatus: 执行了写入头文件");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private NotificationCompat.Builder builder;
    private Notification notification;
    private NotificationManager notificationManager;
    private RemoteViews remoteViewsSmall;
    private WavRecorder recorder;

    /**
     * Sets started, so it must run before any chunk can be saved. The notification manager is
     * fetched first because createNotificationChannel reads it.
     */
    private void startForegroundService() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_ID, CHANNEL_NAME);
        }
        remoteViewsSmall = new RemoteViews(getPackageName(), R.layout.layout_record_notification_small);
        remoteViewsSmall.setTextViewText(R.id.txt_recording_progress, "正在录音");
        // Sets the label text and a blue background on the small custom layout.
        remoteViewsSmall.setInt(R.id.container, "setBackgroundColor", Color.parseColor("#455ede"));

        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setWhen(java.lang.System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.shandong_logo);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        } else {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        builder.setContentIntent(createContentIntent());
        builder.setCustomContentView(remoteViewsSmall);
        // Together with the silent channel below, these settings keep the notification from making
        // sound or vibrating.
        builder.setOnlyAlertOnce(true);
        builder.setDefaults(0);
        builder.setSound(null);
        notification = builder.build();
        // Moves the service into the foreground, which keeps it running while it records in the
        // background.
        startForeground(NOTIF_ID, notification);
        started = true;
    }

    /**
     * Tapping the notification opens SplashActivity.
     */
    private PendingIntent createContentIntent() {
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        PendingIntent resultPendingIntent;
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there; older versions use FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return resultPendingIntent;
    }

    private void stopForegroundService() {
        // Passing true also removes the notification. Clearing started makes the chunk listener
        // stop writing.
        stopForeground(true);
        started = false;
    }


    /**
     * Creates the channel only when none exists with this id, because an app cannot change most
     * channel settings after creation. The channel has high importance but no sound, lights or
     * vibration. The id is returned unchanged.
     */
    private String createNotificationChannel(String channelId, String channelName) {
        if (notificationManager.getNotificationChannel(channelId) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setSound(null, null);//设置静音
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);//禁止通知震动
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return channelId;
    }

    /**
     * Stops recording, which uploads the final segment, and drops the EventBus registration made
     * in onBind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        stopRecording();
        Logger.i("onUnbind");
        EventBus.getDefault().unregister(this);
        Logger.i("onUnbind Service");
        return super.onUnbind(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("Service onDestory");
        // In the bound case onUnbind has already stopped recording, so the recording flag makes
        // this call return at once.
        stopRecording();
        EventBus.getDefault().unregister(this);
    }

    private File file;
    private OutputStream outputStream;

    /**
     * Creates a WAV recorder with default audio settings, whose pull transport hands every
     * captured chunk to the listener below. That listener owns file and outputStream: it opens the
     * first segment, appends chunks while started is true, and rotates segments.
     */
    private Recorder getRecorder() {

        return MsRecorder.wav(new AudioRecordConfig.Default(),
                new PullTransport.Default().setOnAudioChunkPulledListener(new PullTransport.OnAudioChunkPulledListener() {
                    @Override
                    public void onAudioChunkPulled(AudioChunk audioChunk) {
                        // file is null on the first chunk and after stopRecording, so a new
                        // timestamped segment is opened here. If opening fails, outputStream keeps
                        // its previous value.
                        if (file == null) {
                            file = new File(getVoicePath());
                            try {
                                outputStream = (new FileOutputStream(file));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // Chunks pulled while the service is not in the foreground are
                            // discarded but still counted in writeTimes.
                            if (started) outputStream.write(audioChunk.toBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // 每写入一定次数后上传当前文件并换新文件
                        if (writeTimes > 250) {
                            // writeTimes is checked before it is incremented, so rotation happens
                            // on the 252nd chunk of the first segment and then every 251 chunks.
                            // After a rotation the counter is reset to 0 and raised to 1 at once.
                            // The current chunk stays in the old file.
                            try {
                                if (outputStream != null) outputStream.close();
                                // writeWavHeader returns the finished file, which is uploaded
                                // while the next segment starts filling.
                                uploadFile(recorder.writeWavHeader(file));
                                file = new File(getVoicePath());
                                outputStream = new FileOutputStream(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            writeTimes = 0;
                        }
                        writeTimes++;
                    }
                }));
    }


    /**
     * Names each segment after the current time in milliseconds, so separate segments get distinct
     * names.
     */
    private String getVoicePath() {
        String name = "wav-" + System.currentTimeMillis();
        Log.i("TAG", "getVoicePath: " + name);
        return initPath() + name + ".wav";
    }

    /**
     * The app-specific external Documents folder plus "/wav_file/", created on demand; the
     * trailing slash lets getVoicePath append the name directly.
     */
    private String initPath() {
        String mRecordingsDirectory = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        String path = mRecordingsDirectory + "/wav_file/";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return path;
    }

    private int writeTimes, fileNum = 1;

    /**
     * Sends one segment with its MD5 and the three ids as request parameters. It returns early for
     * a null file or when any id is an empty string. The MD5 is computed before that id check.
     */
    private void uploadFile(File file) {
        if (file == null) {
            return;
        }
        Logger.i("开始上传文件");
        String MD5Code = MD5.getFileMD5(file);
        if ("".equals(CID) || "".equals(OrderIDL) || "".equals(BussID)) {
            return;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> queryMap = Utils.getRequestMap(getBaseContext(), jsonObject);
        queryMap.put("CID", CID);
        queryMap.put("OrderID", OrderIDL);
        queryMap.put("BussID", BussID);
        queryMap.put("FileType", "1");
        // The current time is formatted to whole seconds before DateUtils.dateToStamp converts it,
        // so milliseconds are dropped.
        queryMap.put("UploadOrder", DateUtils.dateToStamp(df.format(new Date())));
        queryMap.put("MD5Code", MD5Code);
        XUtil.uploadFile("https://test.clinic-api.example/app/api/OSS/UploadOSSFile", queryMap, file, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Reports the failure to the crash-report library and logs it; the segment is not
                // retried.
                CrashReport.postCatchedException(ex);
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            // Runs after success, error or cancel alike. An upload finishing after the foreground
            // state has ended, such as the last segment's upload after stopRecording, stops the
            // service. Uploads from rotations during recording leave it running.
            @Override
            public void onFinished() {
                Logger.i("完成上传");
                if (!started) {
                    stopSelf();
                }
            }
        });
    }

    /**
     * Request ids. They start as empty strings, but every bind or start command overwrites them
     * with the intent extras, which are null when an extra is missing.
     */
    private String CID = "";
    private String OrderIDL = "";
    private String BussID = "";
}
