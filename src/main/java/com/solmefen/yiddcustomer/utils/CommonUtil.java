/*
 * Static helpers for random UUIDs, screen size, dp conversion (via DensityUtil) and MD5 (via MD5).
 * They also read server time from the HTTP Date header and open the material and product detail
 * screens with their info as a Serializable extra.
 */
package com.solmefen.yiddcustomer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solmefen.yiddcustomer.BuildConfig;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialDetailActivity;
import com.solmefen.yiddcustomer.activity.product.ProductDetailActivity;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.models.ProductInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.UUID;

/**
 * 通用工具
 */
public class CommonUtil {

    /** 取网络时间的超时（毫秒） */
    private static final int TIME_OUT = 10000;

    private CommonUtil() {
        throw new AssertionError();
    }

    /**
     * @return 新的随机 UUID（如提醒任务的编号）
     */
    public static String getUUID() {
        // A random version 4 UUID in the standard 36-character form.
        return UUID.randomUUID().toString();
    }

    /**
     * @return 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /**
     * 密码等的 MD5（32 位小写）
     */
    public static String md5(String str) {
        return MD5.md5(str);
    }

    /**
     * 取服务器的当前时间（HTTP 应答头 Date），不能用本机时间（签到按服务器日期算）。
     * 要联网，不能在主线程调用。
     *
     * @return 服务器时间，取不到时返回 null
     */
    public static Date getCurrentDate() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(BuildConfig.host_name).openConnection();
            // Each timeout is 10 s, so connect plus read can take about 20 s before null is
            // returned.
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            // Caches are off so the Date header comes from the server, not from a stored response.
            connection.setUseCaches(false);
            connection.connect();
            // 读应答码以确保收到了应答头
            connection.getResponseCode();
            // getDate() gives 0 when the response has no Date header, and that maps to null.
            long time = connection.getDate();
            return time > 0 ? new Date(time) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // The connection is closed on every path, including failures.
                connection.disconnect();
            }
        }
    }

    /**
     * 打开文章详情
     */
    public static void launchMaterialDetail(Context context, MaterialInfo materialInfo) {
        Intent intent = new Intent(context, MaterialDetailActivity.class);
        Bundle bundle = new Bundle();
        // The extra keys here and below are plain strings, so any rename must be matched wherever
        // the detail screens read them.
        bundle.putSerializable("materialInfo", materialInfo);
        intent.putExtras(bundle);
        startActivity(context, intent);
    }

    /**
     * 打开商品详情
     */
    public static void launchProductDetail(Context context, ProductInfo productInfo) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product_info", productInfo);
        intent.putExtras(bundle);
        startActivity(context, intent);
    }

    /**
     * 按商品编号打开商品详情（详情页按编号向服务器取商品信息）
     */
    public static void launchProductDetail(Context context, String productId) {
        // Only the id is set; the other fields of the ProductInfo stay at their defaults.
        ProductInfo productInfo = new ProductInfo();
        productInfo.setProductId(productId);
        launchProductDetail(context, productInfo);
    }

    private static void startActivity(Context context, Intent intent) {
        // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
