/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, a billing service). There is no WeChat
 * on this device and nobody pays: a pay request that WeChat receives (sendReq returns true) is
 * answered unpaid. As WeChat does, the answer comes back by opening the app's
 * `<package>.wxapi.WXPayEntryActivity` with the answer in the intent's extras; handleIntent reads it.
 * Only a test may make the next pay request paid, through setPaidForTest(true). A paid request is
 * first told to the merchant's server, as WeChat's pay notice: a POST to `/wxpay/notify` with the
 * request's appid and prepayid, at the server the setting ydd.server names; it is paid only when
 * that server takes the notice (without the setting, or when refused, the answer is unpaid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {
    private static final String ERR_CODE = "wxapi_resp_errCode";
    private static final int PAID = 0;
    private static final int NOT_PAID = -2;
    private static boolean paidForTest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context, appId);
    }

    /**
     * FOR TESTS ONLY (app code never calls it): true makes the next valid pay request that
     * WeChat receives complete with errCode 0 (paid); it applies once.
     */
    public static synchronized void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    private static synchronized boolean takePaid() {
        boolean paid = paidForTest;
        paidForTest = false;
        return paid;
    }

    /** WeChat's pay notice to the merchant's server; true when the server took it */
    private static boolean notifyServer(PayReq req) {
        String server = System.getProperty("ydd.server");
        if (server == null || server.isEmpty()) {
            return false;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server + "/wxpay/notify").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "appid=" + URLEncoder.encode(req.appId, "UTF-8")
                    + "&prepayid=" + URLEncoder.encode(req.prepayId, "UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            boolean ok = c.getResponseCode() == 200;
            c.disconnect();
            return ok;
        } catch (Exception e) {
            Log.w("WXAPIFactory", "pay notice failed", e);
            return false;
        }
    }

    private static class WXApi implements IWXAPI {
        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context.getApplicationContext();
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId == null || appId.length() == 0) {
                return false;
            }
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || appId == null || !req.checkArgs() || !appId.equals(((PayReq) req).appId)) {
                return false;
            }
            // WeChat pays on its own side (the notice is sent before the answer, here on the caller's
            // thread), then opens the app again with its answer once the caller has gone on
            final int errCode = takePaid() && notifyServer((PayReq) req) ? PAID : NOT_PAID;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    answer(errCode);
                }
            });
            return true;
        }

        private void answer(int errCode) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtra(ERR_CODE, errCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(ERR_CODE, NOT_PAID);
            handler.onResp(resp);
            return true;
        }
    }
}
