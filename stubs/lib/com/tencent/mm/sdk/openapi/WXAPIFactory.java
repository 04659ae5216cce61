/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, a billing service). There is no WeChat
 * on this device, so a pay request is never paid: sendReq returns false, as the SDK does when
 * WeChat is missing.
 * Only a test may make the next pay request paid, through setPaidForTest(true).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static boolean paidForTest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(appId);
    }

    /**
     * FOR TESTS ONLY (app code never calls it): true makes the next valid pay request that
     * WeChat receives complete with errCode 0 (paid); it applies once.
     */
    public static synchronized void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    private static synchronized boolean pay(String registeredAppId, PayReq req) {
        boolean received = registeredAppId != null && req.checkArgs() && registeredAppId.equals(req.appId);
        if (received && paidForTest) {
            paidForTest = false;
            return true;
        }
        return false;
    }

    private static class WXApi implements IWXAPI {
        private String appId;

        WXApi(String appId) {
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
            if (req instanceof PayReq) {
                return pay(appId, (PayReq) req);
            }
            return false;
        }
    }
}
