/*
 * Starts the SDK in a fixed order and loads its server settings. init first prepares files, screen
 * metrics and the location tracker with the draft issue. It then initializes issue storage, the
 * optional crash-log sender, the cached HTTP client and the floating-button service, and wires the
 * relay and sender listeners. Next it applies cached init and login data, and finally it resends
 * stored issues. Settings from the network arrive later through InitResponseListener, which calls
 * back into applyInitData.
 */
package com.bugtags.library.biz;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.fab.FabHost;
import com.bugtags.library.issue.IssueDraft;
import com.bugtags.library.issue.log.LogSender;
import com.bugtags.library.issue.relay.IssueRelay;
import com.bugtags.library.issue.relay.IssueSender;
import com.bugtags.library.issue.relay.IssueStorage;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.network.NetworkRequest;
import com.bugtags.library.rest.LoginApi;
import com.bugtags.library.rest.StatInitApi;
import com.bugtags.library.utils.FileHelper;
import com.bugtags.library.utils.JsonObject2;
import com.bugtags.library.utils.ScreenMetrics;

public class BugtagsInitializer {
    private static BugtagsInitializer instance;

    /**
     * A lazily created, synchronized single instance, shared by the listeners it creates.
     */
    public static synchronized BugtagsInitializer getInstance() {
        if (instance == null)
            instance = new BugtagsInitializer();
        return instance;
    }

    /**
     * Members always go to the location tracker, while settings are applied only when non-empty.
     * An "anon" of 1 makes the SDK ready, any other value makes it not ready, and a missing key
     * leaves readiness unchanged.
     */
    void applyInitData(JsonObject2 initData) {
        JsonObject2 members = initData.getObject("members");
        LocationTracker.getInstance().setMembers(members);

        JsonObject2 setting = initData.getObject("settings");
        if (setting.length() > 0) {
            if (setting.has("anon")) {
                if (setting.getInt("anon") == 1) {
                    Bugtags.setSdkReady(true);
                }
                else {
                    Bugtags.setSdkReady(false);
                }

            }
            // A non-empty "m" string under "version" is logged as a warning.
            String version = setting.getObject("version").getString("m");
            if (! TextUtils.isEmpty(version)) {
                Log.w("Bugtags", version);
            }

        }
    }

    private void setupSession(IssueDraft draft) {
        FileHelper.init(Bugtags.getApplication());
        ScreenMetrics.refresh(Bugtags.getApplication());
        LocationTracker.getInstance().setIssue(draft);
        LocationTracker.getInstance().requestLocation();
    }


    private void clearRelay() {
        IssueStorage.resendAll();
    }

    private void startServices() {
        // Issue storage uses the directory from FileHelper, which setupSession initialized first.
        IssueStorage.initStorage(FileHelper.getIssueDir());
        if (Bugtags.isCrashLogEnabled()) {
            LogSender.install(IssueRelay.getInstance());
        }

        NetworkRequest request = new NetworkRequest.NetworkRequestBuilder()
                .setUrl(Bugtags.getApiUrl())
                .setHeaders(Bugtags.buildHeaders())
                .build();
        CachedHttp.start(Bugtags.getApplication(), request);


        // A failure to start the service is printed, and the rest of setup continues.
        try {
            Intent intent = new Intent(Bugtags.getApplication(), BugtagsService.class);
            Bugtags.getApplication().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The relay and sender report to the init listeners and to the shared button host.
        IssueRelay.getInstance().setPrepareListener(new RelayInitListener(this));
        IssueSender.getInstance().setCompletionListener(new PipelineInitListener(this));
        IssueRelay.getInstance().setAppendixProvider(FabHost.getInstance());
        IssueSender.getInstance().setStartListener(FabHost.getInstance());
        IssueSender.getInstance().setJobListener(FabHost.getInstance());
    }

    /**
     * Non-empty cached init data is applied at once, so settings hold before the network replies;
     * in both branches a fresh request is sent.
     */
    private void loadInitData() {
        JsonObject2 cachedInit = StatInitApi.getStatInit();

        boolean cached = false;
        if (cachedInit != null) {
            if (cachedInit.getObject("data").length() > 0) {
                cached = true;
                JsonObject2 initData = cachedInit.getObject("data");
                applyInitData(initData);
                requestInit();
            }
        }
        if (!cached) {
            requestInit();
        }

        // Cached login restores the user and access token, and a non-empty avatar is passed to the
        // service as a URL start intent.
        JsonObject2 cachedLogin = LoginApi.getLoginInfo();
        if (cachedLogin != null) {
            JsonObject2 data = cachedLogin.getObject("data");
            JsonObject2 user = data.getObject("user");
            String accessToken = data.getString("access_token");
            LocationTracker.getInstance().setUser(user);
            Bugtags.setAccessToken(accessToken);
            if (user.getString("avatar").length() > 0) {
                Intent intent = new Intent(Bugtags.getApplication(), BugtagsService.class);
                intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_URL);
                intent.putExtra(BugtagsService.URL_KEY, user.getString("avatar"));
                Bugtags.getApplication().startService(intent);
            }
        }
    }

    /**
     * The order matters here: storage is initialized in startServices before clearRelay resends
     * stored issues.
     */
    public void init(IssueDraft draft) {
        setupSession(draft);
        startServices();
        loadInitData();
        clearRelay();
    }

    public void requestInit() {
        // The request runs asynchronously, and its result either reaches applyInitData or is only
        // logged.
        StatInitApi.requestStatInit(new InitResponseListener(this), new InitErrorListener(this));
    }




}
