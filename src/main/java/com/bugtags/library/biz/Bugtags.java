/*
 * Holds the SDK's configuration and session state as static fields shared across the library:
 * feature switches, callbacks, the API base URL, app key, device uuid, language and access token.
 * setApplication must run before start, because start and the preference-backed setters read
 * SharedPreferences and the uuid through that Application. start copies the options, resolves the
 * API URL from the environment, and restores the access token and permission flag from
 * preferences. It then hands off to BugtagsInitializer. buildHeaders turns the session state into
 * request headers, and setAccessToken and setLanguage push a rebuilt request config into
 * CachedHttp so later requests use the new values.
 */
package com.bugtags.library.biz;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bugtags.library.BugtagsCallback;
import com.bugtags.library.BugtagsOptions;
import com.bugtags.library.BugtagsService;
import com.bugtags.library.issue.IssueDraft;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.network.NetworkRequest;
import com.bugtags.library.utils.DeviceHelper;
import com.bugtags.library.utils.Logger;
import com.bugtags.library.utils.PreferencesHelper;

import java.util.HashMap;
import java.util.Locale;

public class Bugtags {

    private static final String CANCEL_ACTION = "com.bugtags.library.fab.cancel";
    private static final String CONFIRM_ACTION = "com.bugtags.library.fab.confirm";
    private static final String PORTAL_ACTION = "com.bugtags.library.fab.portal";
    private static final String REPORT_ACTION = "com.bugtags.library.fab.report";
    private static final String RESTART_LOG_ACTION = "com.bugtags.library.fab.restart.log";

    /**
     * Set by setApplication and null until then, which startInvocationEvent checks before starting
     * the service.
     */
    private static Application application;

    /**
     * In-memory copy of the persisted permission-request flag; start reloads it from preferences.
     */
    private static boolean permissionRequested = false;

    private static boolean consoleLogEnabled;
    private static boolean crashLogEnabled;

    private static boolean userStepsEnabled;
    private static boolean locationEnabled;

    private static boolean crashScreenshotEnabled;

    private static BugtagsCallback crashCallback;
    private static BugtagsCallback initCallback;

    /**
     * start resets this to false; otherwise only setSdkReady changes it.
     */
    private static boolean sdkReady;

    private static ImageUrls.Environment environment;

    private static String apiTemplate = "{HOST}/api";
    private static String apiUrl = "{HOST}/api";

    private static int osType = 2;
    private static String sdkVersion = "1.1.2";

    private static String appKey = "";
    private static String uuid = "";
    private static String packageName;

    private static String language = "";
    private static String accessToken = "";

    public static boolean isConsoleLogEnabled() {
        return consoleLogEnabled;
    }

    public static boolean isCrashLogEnabled() {
        return crashLogEnabled;
    }

    public static boolean isLocationEnabled() {
        return locationEnabled;
    }

    public static boolean isCrashScreenshotEnabled() {
        return crashScreenshotEnabled;
    }

    public static void setSdkReady(boolean sdkReady) {
        Bugtags.sdkReady = sdkReady;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static void setPermissionRequested(boolean requested) {
        Bugtags.permissionRequested = requested;
        // commit writes synchronously, so the flag survives a process kill right after the
        // permission request.
        PreferencesHelper.edit(getApplication()).putBoolean("x-com.bugtags.library-permission-req", requested).commit();
    }
    public static boolean isPermissionRequested() {
        return permissionRequested;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    public static BugtagsCallback getCrashCallback() {
        return crashCallback;
    }

    public static BugtagsCallback getInitCallback() {
        return initCallback;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static int getOsType() {
        return osType;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void refreshUuid(){
        uuid = DeviceHelper.getUuid(application);
    }

    public static String getCancelAction() {
        // Prefixes the action with the host package, e.g.
        // com.example.app.com.bugtags.library.fab.cancel; before start sets packageName,
        // String.format renders the null as "null".
        return String.format("%s.%s", packageName, CANCEL_ACTION);
    }

    public static String getConfirmAction() {
        return String.format("%s.%s", packageName, CONFIRM_ACTION);
    }

    public static String getPortalAction() {
        return String.format("%s.%s", packageName, PORTAL_ACTION);
    }

    public static String getReportAction() {
        return String.format("%s.%s", packageName, REPORT_ACTION);
    }

    public static String getRestartLogAction() {
        return String.format("%s.%s", packageName, RESTART_LOG_ACTION);
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Raw HashMap of string values; os-type is the integer converted to text, and lang is the
     * Locale string set in start or setLanguage.
     */
    public static HashMap buildHeaders() {
        HashMap headers = new HashMap();
        headers.put("uuid", getUuid());
        headers.put("access-token", getAccessToken());
        headers.put("sdk-version", getSdkVersion());
        headers.put("os-type", String.valueOf(getOsType()));
        headers.put("lang", language);
        headers.put("app-key", getAppKey());
        return headers;
    }

    public static void setApplication(Application application) {
        Bugtags.application = application;
    }

    public static void setCrashCallback(BugtagsCallback crashCallback) {
        Bugtags.crashCallback = crashCallback;
    }

    public static boolean isStaging() {
        // Any environment other than PRODUCTION counts as staging; environment is assigned only by
        // start.
        return ! environment.equals(ImageUrls.Environment.PRODUCTION);
    }

    public static void setAccessToken(String accessToken) {
        Bugtags.accessToken = accessToken;
        // Persisted under the same key start reads, so the token is restored on the next launch.
        PreferencesHelper.edit(application).putString("x-com.bugtags.library-access_token", accessToken).commit();
        Logger.info("Save access_token: ", TextUtils.isEmpty(accessToken) ? "none" : "set");

        // Headers are rebuilt after the token changes so the CachedHttp config carries the new
        // access-token.
        NetworkRequest request = new NetworkRequest.NetworkRequestBuilder()
                .setUrl(apiUrl)
                .setHeaders(Bugtags.buildHeaders())
                .build();
        CachedHttp.getInstance().setConfig(request);

    }

    public static void setUserStepsEnabled(boolean userStepsEnabled) {
        Bugtags.userStepsEnabled = userStepsEnabled;
    }

    public static boolean isUserStepsEnabled() {
        return userStepsEnabled;
    }

    public static void setInitCallback(BugtagsCallback initCallback) {
        Bugtags.initCallback = initCallback;
    }

    public static void setConsoleLogEnabled(boolean consoleLogEnabled) {
        Bugtags.consoleLogEnabled = consoleLogEnabled;
    }

    public static void setLanguage(String language) {
        // Ignores empty input and an unchanged language, so the HTTP config is rebuilt only on a
        // real change.
        if (! TextUtils.isEmpty(language) && ! language.equals(Bugtags.language)) {
            Bugtags.language = language;
            NetworkRequest request = new NetworkRequest.NetworkRequestBuilder()
                    .setUrl(apiUrl)
                    .setHeaders(Bugtags.buildHeaders())
                    .build();
            CachedHttp.getInstance().setConfig(request);
        }


    }

    public static void setCrashLogEnabled(boolean crashLogEnabled) {
        Bugtags.crashLogEnabled = crashLogEnabled;
    }

    /**
     * Precondition: setApplication has already run, since the uuid and the preference reads below
     * go through application; options must be non-null.
     */
    public static void start(String appkey, String packageName, ImageUrls.Environment environment, BugtagsOptions options) {
        Bugtags.consoleLogEnabled = options.isTrackingConsoleLog();
        Bugtags.crashLogEnabled = options.isTrackingCrashLog();
        Bugtags.userStepsEnabled = options.isTrackingUserSteps();
        Bugtags.locationEnabled = options.isTrackingLocation();
        Bugtags.crashScreenshotEnabled = options.isCrashWithScreenshot();
        // Readiness starts as false on every call to start.
        sdkReady = false;


        Bugtags.environment = environment;
        Bugtags.apiUrl = apiTemplate.replace("{HOST}", Bugtags.environment.getUrl());
        Bugtags.appKey = appkey;
        Bugtags.uuid = DeviceHelper.getUuid(application);
        // Locale.toString gives forms such as en_US, which are sent as the lang header.
        Bugtags.language = Locale.getDefault().toString();
        Bugtags.accessToken = PreferencesHelper.getPreferences(application).getString("x-com.bugtags.library-access_token", "");
        // Reloads the persisted flag so BugtagsActivity asks for permissions once per install, not
        // once per process.
        Bugtags.permissionRequested = PreferencesHelper.getPreferences(application).getBoolean("x-com.bugtags.library-permission-req", false);

        Bugtags.packageName = packageName;
        Logger.verbose("Try load access_token from cache : ", TextUtils.isEmpty(Bugtags.accessToken) ? "none" : "found");
        // Called last, after all the static state above is in place.
        BugtagsInitializer.getInstance().init(new IssueDraft());


    }

    /**
     * Forwards the invocation event to BugtagsService as intent extras rather than applying it
     * here; without an Application it only logs a warning.
     */
    public static void startInvocationEvent(int event, boolean fromStart) {
        Context context = getApplication();
        if (context != null) {
            Intent intent = new Intent(context, BugtagsService.class);
            intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_SET_INVOCATION);
            intent.putExtra(BugtagsService.INVOCATION_EVENT_TYPE_KEY, event);
            intent.putExtra(BugtagsService.INVOCATION_EVENT_START_TYPE_KEY, fromStart);
            context.startService(intent);
        } else {
            Logger.warn(String.format("BUGTAGS: Bugtags.%s invoke failed, please invoke Bugtags.start before it", "setInvokeEvent"));
        }
    }

}
