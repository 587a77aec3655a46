// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app calls. Local calls (user list, device id, clearing, the certificate check) work on the
// device's certificate store; calls that need the signing server run the SDK's tasks
// (component.core.task), whose outcome - without that server, the network or "no certificate"
// error - reaches the caller's callback on the main thread.
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetDeviceIdResult;
import cn.org.bjca.signet.coss.bean.CossGetUserListResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.state.GlobalState;
import cn.org.bjca.signet.coss.component.core.storage.CertStore;
import cn.org.bjca.signet.coss.component.core.task.CertRequestTask;
import cn.org.bjca.signet.coss.component.core.task.KeyStateTask;
import cn.org.bjca.signet.coss.component.core.task.RegisterUserTask;
import cn.org.bjca.signet.coss.component.core.utils.DeviceInfo;
import cn.org.bjca.signet.coss.component.core.utils.MessageSender;
import cn.org.bjca.signet.coss.component.core.utils.PrefsUtil;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;

public class SignetCossApi {
    public static final String SUCCESS = "0x00000000";
    static final String SUCCESS_MSG = "成功";
    static final String NO_CERT = "0x8000100D";
    static final String NO_CERT_MSG = "本地无证书";
    static final String CERT_WAITING = "0x8000100E";
    static final String CERT_WAITING_MSG = "证书尚未生成,请等待证书导入";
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
     * (CertRequestTask) and stored; the callback gets the user's MSSP id.
     */
    public void cossReqCert(final Context context, String authCode, final CossReqCertCallBack callBack) {
        final Context app = context.getApplicationContext();
        GlobalState.store.put("REQ_CODE", REQ_CODE_REQ_CERT);
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_ANONYMOUS_AUTHCODE", authCode);
        args.putString("BUNDLE_KEY_ANONYMOUS_ID", DeviceInfo.getImei(app));
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2114: // registered: make the certificate
                        run(new CertRequestTask(app, this, authCode), this);
                        break;
                    case 2116: // certificate stored
                        String msspId = PrefsUtil.getString(app, "CURRENT_MSSP_ID");
                        String name = "";
                        try {
                            name = CertStore.getInstance(app).get(msspId, "_USER_NAME");
                        } catch (CossException ignored) {
                            // no stored name: reported as ""
                        }
                        callBack.onCossReqCert(new CossReqCertResult(SUCCESS, SUCCESS_MSG, msspId, name));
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

    /** Signs the sign job signJobId of the user. */
    public void cossSign(Context context, String msspId, String signJobId, final CossSignCallBack callBack) {
        sign(context, msspId, (code, message) -> callBack.onCossSign(new CossSignResult(code, message)));
    }

    /** Signs with a PIN the app already holds. */
    public void cossSignWithPin(Context context, String msspId, String signJobId, String pin,
                                final CossSignPinCallBack callBack) {
        sign(context, msspId, (code, message) -> callBack.onCossSignPin(new CossSignPinResult(code, message, null)));
    }

    /** Signs after asking for the PIN, which the result hands back. */
    public void cossSignBackPin(Context context, String msspId, String signJobId, final CossSignPinCallBack callBack) {
        sign(context, msspId, (code, message) -> callBack.onCossSignPin(new CossSignPinResult(code, message, null)));
    }

    /** Scans a sign job's QR code and signs it. */
    public void cossQrSign(Context context, String msspId, final CossSignCallBack callBack) {
        sign(context, msspId, (code, message) -> callBack.onCossSign(new CossSignResult(code, message)));
    }

    private interface Outcome {
        void done(String errCode, String errMsg);
    }

    /**
     * Without a local certificate the call ends with "no certificate". Otherwise the key state is
     * checked with the server (KeyStateTask); the co-signing that would follow needs the SM2
     * component of the vendor's algorithm library, which this stand-in lacks.
     */
    private void sign(Context context, String msspId, final Outcome outcome) {
        Context app = context.getApplicationContext();
        if (!CertStore.getInstance(app).hasCert(msspId)) {
            mainHandler.post(() -> outcome.done(NO_CERT, NO_CERT_MSG));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2110) {
                    outcome.done(CossException.GENERAL_ERROR, "签名失败，请重试");
                } else {
                    CossException e = error(msg);
                    outcome.done(e.getErrCode(), e.getMessage());
                }
            }
        };
        run(new KeyStateTask(app, bundle, handler), handler);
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
