/*
 * Static, process-wide state shared across screens: the latest location, a counter for home
 * refresh tasks, the latest order id, shared image display options and the coupons selected for an
 * order. Nothing here is synchronized.
 */
package com.solmefen.yiddcustomer.config;

import com.amap.api.location.AMapLocation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solmefen.yiddcustomer.models.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序运行时的全局变量
 */
public class Variable {

    /**
     * 最近一次定位结果
     */
    public static AMapLocation location;

    /**
     * 首页刷新任务完成计数
     */
    public static int TASK_FLAG = 0;

    /**
     * 最近一次提交的订单号
     */
    public static String orderId;

    /**
     * 图片显示配置
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * 下单时选中的优惠券
     */
    private static List<CouponInfo> selectedCoupons = new ArrayList<>();

    /**
     * Returns the live list itself, so changes made by the caller affect every later reader.
     */
    public static List<CouponInfo> getSelectedCoupons() {
        return selectedCoupons;
    }

    /**
     * Replaces the whole list. A null argument is stored as is.
     */
    public static void setSelectedCoupons(List<CouponInfo> selectedCoupons) {
        Variable.selectedCoupons = selectedCoupons;
    }
}
