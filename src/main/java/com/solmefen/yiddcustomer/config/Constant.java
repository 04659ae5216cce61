/*
 * Collects app-wide fixed values: numeric codes for image kinds, group roles and types, area
 * levels and lottery outcomes; string codes for comment and coupon kinds; key names for passing
 * data and storing location; request and result codes for activity results; broadcast action
 * names; notification ids; and two lookup maps. Everything is a static constant grouped in nested
 * classes, so callers read values as Constant.Group.NAME. The only shared state is the two maps,
 * which are filled once when Constant is loaded.
 */
package com.solmefen.yiddcustomer.config;

import com.solmefen.yiddcustomer.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 程序常用常量
 */
public class Constant {

    /**
     * A request code kept outside the Request class; 10004, like Key.AREASELECTCODE at 10001, sits
     * in a range apart from the Request codes 10 to 29.
     */
    public final static int COMMENT_REQUEST = 10004;

    /**
     * Database name string; it is unrelated to the areas.sqlite file that AreaManager opens.
     */
    public final static String DB_NAME = "im_db";

    public final static String TAG_POST = "post";
    public final static String SCAN_KEY = "YOUR_SCAN_KEY";

    /**
     * Numeric image-kind codes that are not contiguous (1 to 7, then 13 for GROUP_IMAGE), so treat
     * them as labels, not as array indexes.
     */
    public final static class IMAGE_TYPE {

        public static final int GROUP_IMAGE = 13;

        public static final int ID_IMAGE = 1;

        public static final int AVATAR_IMAGE = 2;
        /**
         * 药房
         */
        public static final int DRUGSTORE_IMAGE = 3;
        /**
         * 产品
         */
        public static final int PRODUCT_IMAGE = 4;

        public static final int ARTICLE_IMAGE = 5;

        public static final int TOPIC_IMAGE = 6;

        public static final int UE_IMAGE = 7;
    }

    public final static class GROUP_MENBER_TYPE {
        public static final int HOST = 1;
        public static final int MENBER = 2;
        public static final int OTHER = 3;
    }

    /**
     * NEARBY is 9, leaving 3 to 8 unassigned, so these values cannot index a list of group types
     * either.
     */
    public final static class GROUP_TYPE {
        public static final int NORMAL = 0;
        public static final int PRODUCT = 1;
        public static final int DISEASE = 2;
        public static final int NEARBY = 9;
    }

    /**
     * Comment kinds are strings, not ints, so compare them with equals rather than ==.
     */
    public final static class COMMENT_TYPE {
        public static final String DIRECT_COMMENT = "1";
        public static final String QUOTE_COMMENT = "2";
    }

    public final static class INTRO{
        public static final String TASK_SYNC_BUTTON = "task_sync_button";
    }

    /**
     * 程序app 下载更新 常量
     */
    public final static class ApkUpdate {

        public static final String APK_AUTO_UPLOAD_PARAM_OBJ = "APK_AUTO_UPLOAD_PARAM_OBJ";

        /**
         * Version code held as the string "4"; parse it before comparing it numerically with int
         * versions such as Cache.getLastVersion().
         */
        public static final String VCODE = "4";

        public static final String DOWNLOAD_PATH = "/YiDD/Download";// 项目中apk下载的文件夹
    }

    public final static class Location {

        public static final String LAT = "lat";

        public static final String LON = "lon";
    }

    /**
     * Mostly key names that the writing and the reading side must both use through the same
     * constant; AREASELECTCODE is an int code mixed in among them.
     */
    public final static class Key {

        public static final String APP_ID = "YOUR_APP_ID";

        public static final String PRODUCT_ID = "productId";

        public static final String PRODUCT_LIST = "product_list";

        public static final String PRODUCT_INFO = "product_info";

        public static final String PRODUCT_TOTAL = "product_total";

        public static final int AREASELECTCODE = 10001;

        public static final String PRODUCT_NAME = "productName";

        public static final String PRODUCT_DOSE ="productDose";

        public static final String TASK_INFO = "task_info";

        public static final String TASK_UUID = "task_uuid";

        public static final String ALARM_INFO = "alarm_info";

        public static final String ALARM_TIME = "alarm_time";

        public static final String TASK_PRODUCT_CODE="task_product_code";
    }

    public final static class Screen {
        public static final int DEFAULT_DETAIL_HEIGHT = 496;
        public static final int DEFAULT_MATERIAL_HEIGHT = 230;
        public static final int DEFAULT_AD_HEIGHT = 270;
        public static final int DEFAULT_WITDH = 720;
    }
    /**
     * Intent 发送广播 专用
     */
    public static class Action {
        public static final String NEW_FRIEND = "NEW FRIEND";
        public static final String LOCATED = "LOCATED";
        public static final String ACTION_DELAY = "action_delay";
        public static final String ACTION_COMPLETED = "action_completed";
        public static final String ACTION_ALARM_RESET= "action_alarm_reset";
    }

    /**
     * startActivityForResult专用
     */
    public static class Request {
        public static final int REQUSET_SCAN = 10;
        public static final int REQUEST_ADDRESS = 11;
        public static final int REQUEST_COUPON = 12;
        public static final int REQUEST_NICKNAME = 13;
        public static final int REQUEST_PHONE = 14;
        public static final int REQUEST_PHOTO = 15;
        public static final int REQUEST_CROP = 16;
        public static final int REQUEST_CREATE_GROUP = 17;
        public static final int REQUEST_INVITE = 18;
        public static final int REQUEST_UPDATE_GROUP = 19;
        public static final int REQUEST_SELECT_PRODUCT = 27;
        public static final int REQUEST_GET_LOCATION = 26;
        public static final int REQUEST_GET_USERNAME = 28;
        public static final int REQUEST_CODE_GALLERY = 29;

    }
    /**
     * onActivityResult专用
     */
    public static class Result {
        public static final int REUSLT_SCAN = 10;
        public static final int RESULT_ADDRESS = 11;
        public static final int RESULT_COUPON = 12;
        public static final int RESULT_NICKNAME = 13;
        public static final int RESULT_PHONE = 14;
        public static final int RESULT_CREATE_GROUP = 15;
        public static final int RESULT_INTRODUCT = 16;
        public static final int RESULT_MODIFY_GROUP_INFO = 17;
        public static final int RESULT_INVITE = 18;
        public static final int RESULT_SELECT_PRODUCT = 27;
        public static final int RESULT_GET_LOCATION = 28;
        public static final int RESULT_GET_USERNAME = 29;
        public static final int RESULT_SELECT_PRODUCT_BARCODE = 30;
    }

    /**
     * 用于展示程序升级信息时对用户所进行的标识
     */
    public final static int UPDATE_NOTIFY = 20000;

    /**
     * 用于任务相关通知的标识
     */
    public final static int TASK_NOTIFY = 10000;

    /**
     * 优惠券类型
     */
    public final static class CouponsType {
        // 优惠券（现金券(减免现金)、折扣券(可对应产品打折)）：All：全部类型，Cash：现金券，Discount：折扣券,
        public static final String ALL = "0";
        /**
         * Coupon kinds are string codes with ALL as "0", so filters must compare with equals.
         */
        public static final String CASH = "1";
        public static final String DISCOUNT = "2";
    }

    /**
     * 地区级别
     */
    public final static class AreaLevel {
        // 地区级别：一级为省，二级为市，三级为区
        public static final int LEVEL_PROVINCE = 1;
        public static final int LEVEL_CITY = 2;
        public static final int LEVEL_DISTRICT = 3;
    }

    /**
     * 抽奖结果
     */
    public final static class LotteryResult {
        /**
         * Outcome codes run from 1 to 7 and are exactly the keys of LotteryPosition below.
         */
        public static final int SCORE_5 = 1;
        public static final int SCORE_10 = 2;
        public static final int SCORE_15 = 3;
        public static final int NO_REWARD = 4;
        public static final int M30_R5 = 5;
        public static final int M40_R10 = 6;
        public static final int M50_R15 = 7;
    }

    /**
     * 抽奖转盘对应关系
     */
    public final static Map<Integer, Integer> LotteryPosition = new HashMap<Integer, Integer>() {
        {
            // Keys are the seven LotteryResult codes and values the matching wheel position; for
            // example NO_REWARD (4) maps to 3 and SCORE_5 (1) maps to 8. Each of 1 to 8 except 7
            // appears once as a value, and get() on any other key returns null.
            put(1, 8);
            put(2, 2);
            put(3, 5);
            put(4, 3);
            put(5, 6);
            put(6, 1);
            put(7, 4);
        }
    };

    /**
     * 资讯类别
     */
    public final static class MaterialCategory {
        /**
         * The only named category id; MaterialCategoryImage below is keyed by display name, not by
         * this id.
         */
        public static final String GOSSIP = "11";
    }

    /**
     * Maps a category's Chinese display name to its mipmap icon id; the name must match exactly
     * and get() returns null for any unlisted name. The double-brace form builds an anonymous
     * HashMap subclass filled once when Constant loads.
     */
    public final static Map<String, Integer> MaterialCategoryImage = new HashMap<String, Integer>() {
        {
            put("流言终结者", R.mipmap.ic_gossip);
            put("心理", R.mipmap.ic_heart);
            put("安全", R.mipmap.ic_safety);
            put("养身", R.mipmap.ic_live);
            put("三高", R.mipmap.ic_three_high);
        }
    };
}
