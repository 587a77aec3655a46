// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app calls. Local calls (user list, device id, clearing, the certificate check) work on the
// device's certificate store; calls that need the signing server run the SDK's tasks
// (component.core.task), whose outcome reaches the caller's callback on the main thread. The PIN
// that guards the certificate is set and asked for in a plain dialog, and signing makes a plain
// SM2 signature with the key made at the certificate request (SEMSM2Util).
package cn.org.bjca.signet.coss.api;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.widget.EditText;

import org.bouncycastle.crypto.digests.SM3Digest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetDeviceIdResult;
import cn.org.bjca.signet.coss.bean.CossGetUserListResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.bean.DataEnvelope;
import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.enums.DataType;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.state.GlobalState;
import cn.org.bjca.signet.coss.component.core.storage.CertStore;
import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.signet.coss.component.core.task.AddSignDataTask;
import cn.org.bjca.signet.coss.component.core.task.CertFetchTask;
import cn.org.bjca.signet.coss.component.core.task.CertRequestTask;
import cn.org.bjca.signet.coss.component.core.task.ChallengePinTask;
import cn.org.bjca.signet.coss.component.core.task.KeyStateTask;
import cn.org.bjca.signet.coss.component.core.task.RegisterUserTask;
import cn.org.bjca.signet.coss.component.core.utils.ByteEncoder;
import cn.org.bjca.signet.coss.component.core.utils.DeviceInfo;
import cn.org.bjca.signet.coss.component.core.utils.HttpClient;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.KeyStore2;
import cn.org.bjca.signet.coss.component.core.utils.MessageSender;
import cn.org.bjca.signet.coss.component.core.utils.PrefsUtil;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class SignetCossApi {
    public static final String SUCCESS = "0x00000000";
    static final String SUCCESS_MSG = "成功";
    static final String NO_CERT = "0x8000100D";
    static final String NO_CERT_MSG = "本地无证书";
    static final String CERT_WAITING = "0x8000100E";
    static final String CERT_WAITING_MSG = "证书尚未生成,请等待证书导入";
    static final String PIN_ERROR = "0x81200003";
    static final String PIN_WRONG_MSG = "PIN码错误";
    static final String PIN_FORMAT_MSG = "PIN码须为6位数字";
    static final String CANCELLED_MSG = "用户取消";
    static final String CERT_INACTIVE_MSG = "证书不可用: ";
    static final String PIN_HASH = "_PIN_HASH";
    /** Request code of cossReqCert (a certificate got without a PIN). */
    static final int REQ_CODE_REQ_CERT = 1001;

    private static SignetCossApi instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private SignetCossApi() {
    }

    /** appId is the id the CA gave the app, serverUrl the signing server's address. */
    public static synchronized SignetCossApi getCossApiInstance(String appId, String serverUrl) {
        SignetCossApiCore.getInstance().init(appId, serverUrl);
        if (instance == null) {
            instance = new SignetCossApi();
        }
        return instance;
    }

    /** The users with a certificate on this device. */
    public CossGetUserListResult cossGetUserList(Context context) {
        return new CossGetUserListResult(SUCCESS, SUCCESS_MSG, CertStore.getInstance(context).certUsers());
    }

    public CossGetDeviceIdResult cossGetDeviceId(Context context) {
        return new CossGetDeviceIdResult(SUCCESS, SUCCESS_MSG, DeviceInfo.getImei(context));
    }

    /** Success when the device holds a certificate of the user. */
    public CossGetCertResult cossGetCert(Context context, String msspId, CertType certType) {
        if (CertStore.getInstance(context).hasCert(msspId)) {
            return new CossGetCertResult(SUCCESS, SUCCESS_MSG);
        }
        return new CossGetCertResult(NO_CERT, NO_CERT_MSG);
    }

    /** Removes the user's certificates and keys from this device. */
    public CossClearCertResult cossClearCert(Context context, String msspId, CertType certType) {
        try {
            CertStore.getInstance(context).clearUser(msspId);
            return new CossClearCertResult(SUCCESS, SUCCESS_MSG);
        } catch (CossException e) {
            return new CossClearCertResult(e.getErrCode(), e.getMessage());
        }
    }

    /**
     * Registers this device with the auth code (RegisterUserTask), then has the certificate made
     * (CertRequestTask), fetches it from the server once it is active (CertFetchTask), and asks
     * the user for the PIN that guards it (6 digits; a cancel or another PIN drops the certificate
     * again); the callback gets the user's MSSP id.
     */
    public void cossReqCert(final Context context, String authCode, final CossReqCertCallBack callBack) {
        final Context app = context.getApplicationContext();
        GlobalState.store.put("REQ_CODE", REQ_CODE_REQ_CERT);
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_ANONYMOUS_AUTHCODE", authCode);
        args.putString("BUNDLE_KEY_ANONYMOUS_ID", DeviceInfo.getImei(app));
        final boolean[] fetched = {false};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2114: // registered: make the certificate
                        run(new CertRequestTask(app, this, authCode), this);
                        break;
                    case 2116:
                        if (!fetched[0]) { // certificate issued: fetch it
                            fetched[0] = true;
                            run(new CertFetchTask(app, this), this);
                            break;
                        }
                        // certificate fetched and stored: the user sets the PIN that guards it
                        String msspId = PrefsUtil.getString(app, "CURRENT_MSSP_ID");
                        askPin(context, "设置证书PIN码(6位数字)", pin -> {
                            try {
                                if (pin == null || !pin.matches("\\d{6}")) {
                                    CertStore.getInstance(app).clearUser(msspId);
                                    callBack.onCossReqCert(new CossReqCertResult(PIN_ERROR, pin == null ? CANCELLED_MSG : PIN_FORMAT_MSG, null, null));
                                    return;
                                }
                                CertStore.getInstance(app).put(msspId, PIN_HASH, pinHash(msspId, pin));
                                callBack.onCossReqCert(new CossReqCertResult(SUCCESS, SUCCESS_MSG, msspId,
                                        CertStore.getInstance(app).get(msspId, "_USER_NAME")));
                            } catch (CossException e) {
                                callBack.onCossReqCert(new CossReqCertResult(e.getErrCode(), e.getMessage(), null, null));
                            }
                        });
                        break;
                    case 2028: // the server's certificate isn't active
                        callBack.onCossReqCert(new CossReqCertResult(CossException.GENERAL_ERROR,
                                CERT_INACTIVE_MSG + PrefsUtil.getString(app, PrefsUtil.getString(app, "CURRENT_MSSP_ID")), null, null));
                        break;
                    case 2027: // issuance pending
                        callBack.onCossReqCert(new CossReqCertResult(CERT_WAITING, CERT_WAITING_MSG, null, null));
                        break;
                    default:
                        CossException e = error(msg);
                        callBack.onCossReqCert(new CossReqCertResult(e.getErrCode(), e.getMessage(), null, null));
                        break;
                }
            }
        };
        run(new RegisterUserTask(app, handler, args), handler);
    }

    /** Signs the sign job signJobId of the user after asking for the PIN. */
    public void cossSign(Context context, String msspId, String signJobId, final CossSignCallBack callBack) {
        sign(context, msspId, signJobId, null, (code, message, pin) -> callBack.onCossSign(new CossSignResult(code, message)));
    }

    /** Signs with a PIN the app already holds. */
    public void cossSignWithPin(Context context, String msspId, String signJobId, String pin,
                                final CossSignPinCallBack callBack) {
        sign(context, msspId, signJobId, pin, (code, message, used) -> callBack.onCossSignPin(new CossSignPinResult(code, message, used)));
    }

    /** Signs after asking for the PIN, which the result hands back. */
    public void cossSignBackPin(Context context, String msspId, String signJobId, final CossSignPinCallBack callBack) {
        sign(context, msspId, signJobId, null, (code, message, pin) -> callBack.onCossSignPin(new CossSignPinResult(code, message, pin)));
    }

    /** Scans a sign job's QR code and signs it: this stand-in has no camera, so no job is read. */
    public void cossQrSign(Context context, String msspId, final CossSignCallBack callBack) {
        mainHandler.post(() -> callBack.onCossSign(new CossSignResult(CossException.GENERAL_ERROR, "未识别到签名二维码")));
    }

    private interface Outcome {
        void done(String errCode, String errMsg, String pin);
    }

    private interface PinInput {
        void entered(String pin);
    }

    /**
     * Without a local certificate the call ends with "no certificate". Otherwise: the key state
     * (KeyStateTask), the PIN (asked when not given) checked against the one set at the request,
     * the job's digest added as sign data (AddSignDataTask), a challenge from the server
     * (ChallengePinTask), then the added job is signed here with the certificate's key and the
     * signature handed to the server.
     */
    private void sign(Context context, String msspId, String signJobId, String givenPin, final Outcome outcome) {
        Context app = context.getApplicationContext();
        if (!CertStore.getInstance(app).hasCert(msspId)) {
            mainHandler.post(() -> outcome.done(NO_CERT, NO_CERT_MSG, null));
            return;
        }
        PrefsUtil.putString(app, "CURRENT_MSSP_ID", msspId);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        final String[] pin = {givenPin};
        final boolean[] added = {false};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2110) { // key usable: the PIN
                    Handler self = this;
                    PinInput check = entered -> {
                        pin[0] = entered;
                        if (entered == null) {
                            outcome.done(PIN_ERROR, CANCELLED_MSG, null);
                        } else if (!pinHash(msspId, entered).equals(stored(app, msspId, PIN_HASH))) {
                            outcome.done(PIN_ERROR, PIN_WRONG_MSG, null);
                        } else {
                            run(() -> {
                                try {
                                    addSignData(app, msspId, signJobId, self);
                                } catch (CossException e) {
                                    MessageSender.send(e, self);
                                }
                            }, self);
                        }
                    };
                    if (pin[0] != null) {
                        check.entered(pin[0]);
                    } else {
                        askPin(context, "请输入证书PIN码", check);
                    }
                } else if (msg.what == 2118 && !added[0]) { // sign data added: the challenge
                    added[0] = true;
                    run(new ChallengePinTask(app, this), this);
                } else if (msg.what == 2118) { // challenge got: sign the added job
                    Handler self = this;
                    run(() -> {
                        try {
                            signJob(app, msspId);
                            mainHandler.post(() -> outcome.done(SUCCESS, SUCCESS_MSG, pin[0]));
                        } catch (CossException e) {
                            MessageSender.send(e, self);
                        }
                    }, self);
                } else {
                    CossException e = error(msg);
                    outcome.done(e.getErrCode(), e.getMessage(), null);
                }
            }
        };
        run(new KeyStateTask(app, bundle, handler), handler);
    }

    /** The job's digest from the server, added as the data of a sign job of this device. */
    private static void addSignData(Context app, String msspId, String signJobId, Handler handler) throws CossException {
        Map<String, String> ask = new HashMap<>();
        ask.put("accessToken", CertStore.getInstance(app).get(msspId, "_TOKEN"));
        ask.put("signJobId", signJobId);
        CossResponseBase job = HttpClient.post(app, "/mobile/v1/getsignjob", ask, CossResponseBase.class);
        if (job.getStatus() != 200) {
            throw new CossException(job.getMessage());
        }
        SignDataInfos data = new SignDataInfos();
        data.setData(String.valueOf(job.getData().get("data")));
        GlobalState.store.put("SIGN_DATA_LIST", Collections.singletonList(data));
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_ADD_SIGN_DATATYPE", DataType.CLEAR_DATA.toString());
        args.putString("BUNDLE_KEY_ADD_SIGN_ALGO", "SM2");
        args.putString("BUNDLE_KEY_ADD_SIGN_TYPE", "SIGN");
        args.putString("BUNDLE_KEY_ADD_MEMO", signJobId);
        new AddSignDataTask(app, handler, args).run();
    }

    /** The added sign job's data, signed with the user's SM2 key, and sent back. */
    @SuppressWarnings("unchecked")
    private static void signJob(Context app, String msspId) throws CossException {
        String token = CertStore.getInstance(app).get(msspId, "_TOKEN");
        String data = ((List<SignDataInfos>) GlobalState.store.get("SIGN_DATA_LIST")).get(0).getData();
        byte[] key = KeyStore2.loadSignKeySecure(app, msspId, "", "_SM2_SIGN_RANDOM");
        byte[][] sig = SEMSM2Util.semsign2(new byte[0], key, ByteEncoder.decode(data));
        Map<String, String> signed = new HashMap<>();
        signed.put("accessToken", token);
        signed.put("signJobId", String.valueOf(JsonUtil.fromJson(String.valueOf(GlobalState.tempStore.get("TEMP_ADD_SIGN_RESULT")), DataEnvelope.class).get("signJobId")));
        signed.put("chalPinId", String.valueOf(GlobalState.tempCache.get("TEMP_SIGN_JOB_ID")));
        signed.put("signature", ByteEncoder.encode(sig[0]) + ";" + ByteEncoder.encode(sig[1]));
        CossResponseBase done = HttpClient.post(app, "/mobile/v1/sign", signed, CossResponseBase.class);
        if (done.getStatus() != 200) {
            throw new CossException(done.getMessage());
        }
    }

    private static String stored(Context app, String msspId, String key) {
        try {
            return CertStore.getInstance(app).get(msspId, key);
        } catch (CossException e) {
            return "";
        }
    }

    /** SM3 of the user and PIN: what the device keeps to check a PIN. */
    static String pinHash(String msspId, String pin) {
        SM3Digest sm3 = new SM3Digest();
        byte[] in = (msspId + ":" + pin).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        sm3.update(in, 0, in.length);
        byte[] out = new byte[sm3.getDigestSize()];
        sm3.doFinal(out, 0);
        return ByteEncoder.encode(out);
    }

    /** Asks for a PIN in a dialog over the caller's screen; null when cancelled. */
    private void askPin(Context context, String title, PinInput input) {
        mainHandler.post(() -> {
            EditText field = new EditText(context);
            field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            new AlertDialog.Builder(context).setTitle(title).setView(field).setCancelable(false)
                    .setPositiveButton("确定", (d, w) -> input.entered(field.getText().toString()))
                    .setNegativeButton("取消", (d, w) -> input.entered(null))
                    .show();
        });
    }

    private static CossException error(Message msg) {
        return msg.obj instanceof CossException ? (CossException) msg.obj : new CossException("操作失败");
    }

    /** Runs a task off the main thread; a crash in it is reported like a failed step. */
    private void run(final Runnable task, final Handler handler) {
        worker.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                MessageSender.send(new CossException(String.valueOf(e.getMessage())), handler);
            }
        });
    }
}
