// Stand-in for the BJCA COSS signing SDK, which no registry serves here: only the members this
// app and the SDK's tasks (component.core.task) call.
package cn.org.bjca.signet.coss.api;

/**
 * The app id and signing-server address the SDK was set up with.
 */
public final class SignetCossApiCore {
    private static final SignetCossApiCore INSTANCE = new SignetCossApiCore();

    private volatile String appId;
    private volatile String serverUrl;

    private SignetCossApiCore() {
    }

    public static SignetCossApiCore getInstance() {
        return INSTANCE;
    }

    void init(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
