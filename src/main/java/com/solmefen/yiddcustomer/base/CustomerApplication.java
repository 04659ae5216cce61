/*
 * Application entry point that, on process start, configures the shared OkHttp client with a disk
 * cache, debugging and download tools, and image loaders. It also sets up the RongIM chat SDK
 * (only in the main and push processes), analytics, the WeChat API, periodic AMap location, a
 * reset alarm and the GalleryFinal picker, and registers itself on the EventBus. IM events that
 * ask for user or group info trigger a server fetch, stored in both the local database and the IM
 * cache. Static DaoMaster/DaoSession singletons are built lazily. Task download replaces all local
 * tasks and alarms, while upload sends pending ones; both post start/success/failed/finish events.
 */
package com.solmefen.yiddcustomer.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.stetho.Stetho;
import com.google.gson.JsonElement;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.config.FilePath;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.DaoMaster;
import com.solmefen.yiddcustomer.database.DaoSession;
import com.solmefen.yiddcustomer.database.TaskInfo;
import com.solmefen.yiddcustomer.database.UserInfo;
import com.solmefen.yiddcustomer.event.ApplicationEvent;
import com.solmefen.yiddcustomer.event.EventID;
import com.solmefen.yiddcustomer.message.DeAgreedFriendRequestMessage;
import com.solmefen.yiddcustomer.message.DeContactNotificationMessageProvider;
import com.solmefen.yiddcustomer.message.DismissGroupMessage;
import com.solmefen.yiddcustomer.message.DismissGroupMessageProvider;
import com.solmefen.yiddcustomer.message.MyGroupMessage;
import com.solmefen.yiddcustomer.message.MyGroupMessageProvider;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.ReceiveTaskInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.CacheControlInterceptor;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.AlarmManagerHelper;
import com.solmefen.yiddcustomer.utils.GlideImageLoader;
import com.solmefen.yiddcustomer.utils.IMUtil;
import com.solmefen.yiddcustomer.utils.LogUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class CustomerApplication extends MultiDexApplication {
    /**
     * Set in onCreate; anything calling getInstance() before that gets null.
     */
    private static CustomerApplication instance;

    private RefWatcher refWatcher;

    /**
     * @return CustomerApplication单例
     */
    public static synchronized CustomerApplication getInstance() {
        // Synchronization only guards this read; it cannot make the instance exist earlier.
        return instance;
    }

    /**
     * Created lazily by startLocation and swappable through setLocationClient.
     */
    public AMapLocationClient mLocationClient = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so later init steps and callbacks can already use getInstance().
        instance = this;
        //网络缓存
        initOkHttpUtils();

        //内存泄漏检测
        refWatcher = LeakCanary.install(this);

        Stetho.initializeWithDefaults(this);

        FileDownloader.init(this);

        //旧版界面用 Universal-Image-Loader 显示图片
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // onCreate runs once per process. The IM SDK starts only in the app's main process and its
        // push process. If the process name is not found, getCurProcessName returns null and both
        // checks fail.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {

            /**
             * 融云 SDK 初始化
             */
            RongIM.init(this);
            RongCloudEvent.init(this);
            // Custom message types and their display templates matter only where the UI renders
            // them, so only the main process registers them. A failure is printed and startup
            // continues.
            if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
                try {
                    RongIM.registerMessageType(DeAgreedFriendRequestMessage.class);
                    RongIM.registerMessageType(MyGroupMessage.class);
                    RongIM.registerMessageType(DismissGroupMessage.class);
                    RongIM.registerMessageTemplate(new DeContactNotificationMessageProvider());
                    RongIM.registerMessageTemplate(new MyGroupMessageProvider());
                    RongIM.registerMessageTemplate(new DismissGroupMessageProvider());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //友盟统计
        MobclickAgent.setDebugMode(true);
        // Automatic activity duration tracking is off, so page statistics come only from the
        // onPageStart/onPageEnd calls that BaseBottomActivity makes.
        MobclickAgent.openActivityDurationTrack(false);

        //微信
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);

        api.registerApp("YOUR_WECHAT_APP_ID");

        startLocation();

        AlarmManagerHelper.setResetAlarm(this);

        // After registration, EventBus delivers ApplicationEvent posts to onEvent, which it finds
        // by method name.
        EventBus.getDefault().register(this);

        //图片加载
        //以下参数为可选
        //设置主题
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(93, 135, 241))
                .setTitleBarTextColor(Color.WHITE)
                .setTitleBarIconColor(Color.WHITE)
                .setFabNornalColor(Color.rgb(93, 135, 241))
                .setFabPressedColor(Color.rgb(93, 105, 241))
                .setCheckNornalColor(Color.WHITE)
                .setCheckSelectedColor(Color.BLACK)
                .setIconBack(R.mipmap.ic_top_back)
                .build();

        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnablePreview(true)
                .build();

//配置imageloader
        GlideImageLoader imageloader = new GlideImageLoader();

        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                .setNoAnimcation(true)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);

    }

    //初始化OkHttp
    private void initOkHttpUtils() {

        // The cache directory is created if missing, so the Cache below always has a place to
        // write.
        File httpCacheDirectory = new File(FilePath.getNetWorkCacheDir());
        if (!httpCacheDirectory.exists()) {
            httpCacheDirectory.mkdirs();
        }
        /**设置缓存 10M**/
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);

        // The client is shared through OkHttpUtils. Responses are cached in that directory up to
        // 10 * 1024 * 1024 = 10,485,760 bytes, and CacheControlInterceptor runs as an application
        // interceptor. Connect timeout is 60 s; read and write timeouts keep OkHttp's defaults.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new CacheControlInterceptor())//缓存控制拦截器
                .connectTimeout(60L, TimeUnit.SECONDS)
                .build();

        // Hands the built client to the OkHttpUtils singleton; this must happen before any
        // OkHttpUtils request.
        OkHttpUtils.getInstance(mOkHttpClient);

    }

    /**
     * Each handled id is re-posted to the main looper, so the profile fetch starts on the main
     * thread whatever thread posted the event. Other ids are ignored.
     */
    public void onEvent(ApplicationEvent applicationEvent) {
        switch (applicationEvent.getMessage_id()) {
            case EventID.IM_PROVIDER.GET_USERINFO:
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        addUserInfo(applicationEvent.getMessage_cotent());
                    }
                });
                break;
            case EventID.IM_PROVIDER.GET_GROUPINFO:
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        addGroupInfo(applicationEvent.getMessage_cotent());
                    }
                });
                break;
        }
    }

    /**
     * Casts the application context, so it works from any Context of this app.
     */
    public static RefWatcher getRefWatcher(Context context) {
        CustomerApplication application = (CustomerApplication) context
                .getApplicationContext();
        return application.refWatcher;
    }

    /**
     * Finds the running process whose pid matches this one; returns null if none matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public void startLocation() {
        // Built once. The option and listener are applied only on first creation, and later calls
        // just (re)start it.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//设置定位模式为低功耗模式
            option.setInterval(60 * 10 * 1000);//设置定位间隔为10分钟
            option.setNeedAddress(true);//设置返回逆地理地址信息
            option.setGpsFirst(true);//设置gps优先

            mLocationClient.setLocationOption(option);

            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // A null result only logs; no broadcast or server update happens.
                    if (aMapLocation == null) {
                        LogUtil.e("location", "定位失败");
                        return;
                    } else {
                        LogUtil.e("location", "定位成功");
                        // An empty address clears Variable.location, so readers see null both
                        // before the first fix and after a fix without an address. The broadcast
                        // and server notification still go out.
                        if (StringUtils.isEmpty(aMapLocation.getAddress())) {
                            Variable.location = null;
                        } else {
                            Variable.location = aMapLocation;
                        }
                        CustomerApplication.this.sendBroadcast(new Intent(Constant.Action.LOCATED));
                        notifyLocation();
                    }
                }
            });
        }
        // If already running, stopping then starting restarts the location cycle.
        if (!mLocationClient.isStarted()) {
            mLocationClient.startLocation();
        } else {
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    public AMapLocationClient getLocationClient() {
        return mLocationClient;
    }

    public void setLocationClient(AMapLocationClient locationClient) {
        // The old client is stopped only if it was started. The new one is not configured here,
        // and startLocation will start it as-is without its option or listener.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
            mLocationClient = null;
        }
        mLocationClient = locationClient;
    }

    /**
     * notify the server that location is changed
     */
    public void notifyLocation() {
        // Reports only when a user id is cached; success is logged and failure ignored.
        if (!TextUtils.isEmpty(com.solmefen.yiddcustomer.database.Cache.getUserId())) {
            OkHttpClientManager.getInstance().notifyLocation(new YDDNetworkListener<JsonElement>() {
                @Override
                public void onSuccess(RemoteReturnData<JsonElement> returnData) {
                    LogUtil.w("notifylocation", "success");
                }

                @Override
                public void onFailure(String message) {
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * Built once with a greenDAO DevOpenHelper on "im_db". That helper drops and recreates tables
     * on schema upgrade, so local IM data does not survive one.
     */
    public static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context,"im_db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Opens the master on demand, then creates one session and reuses it on every later call.
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Fetches userId's profile on behalf of the cached current user. On success it writes the row
     * to the local database, then refreshes the IM SDK's user cache with the same name and avatar.
     * Failures are silent.
     */
    public void addUserInfo(String userId) {
        OkHttpClientManager.getInstance().profile(com.solmefen.yiddcustomer.database.Cache.getUserId(), userId, new YDDNetworkListener<Friend>() {
            @Override
            public void onSuccess(RemoteReturnData<Friend> returnData) {
                if (returnData != null && returnData.getResult() != null) {
                    Friend friend = returnData.getResult();
                    DBUtils.getInstance(getInstance().getApplicationContext()).insertUserInfo(new UserInfo(friend.getId(), friend.getNickname(), friend.getAvatar()));
                    IMUtil.refreshUserInfoCache(new io.rong.imlib.model.UserInfo(friend.getId(), friend.getNickname(), Uri.parse(friend.getAvatar())));
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same flow as addUserInfo, but for a group: fetch by gid, store locally, then refresh the IM
     * group cache.
     */
    public void addGroupInfo(String gid) {
        OkHttpClientManager.getInstance().showGroup(gid, new YDDNetworkListener<Group>() {
            @Override
            public void onSuccess(RemoteReturnData<Group> returnData) {
                if (returnData != null && returnData.getResult() != null) {
                    Group groupInfo = returnData.getResult();
                    DBUtils.getInstance(getInstance().getApplicationContext()).insertGroup(new com.solmefen.yiddcustomer.database.Group(groupInfo.getGid(), groupInfo.getName(), groupInfo.getAvatar()));
                    IMUtil.refreshGroupInfoCache(new io.rong.imlib.model.Group(groupInfo.getGid(), groupInfo.getName(), Uri.parse(groupInfo.getAvatar())));
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts START first. On success it cancels all alarms and deletes all stored tasks, then
     * inserts each received task and schedules its alarm. Each task carries a "HH:mm" time, e.g.
     * "08:30", which gives hour 8 and minute 30 today at 08:30:00.000.
     */
    public void downloadTaskInfo() {
        EventBus.getDefault().post(new ApplicationEvent(EventID.TASK_DOWNLOAD.TASK_DOWNLOAD_START, ""));
        OkHttpClientManager.getInstance().downloadTask(new YDDNetworkListener<List<ReceiveTaskInfo>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<ReceiveTaskInfo>> receiveTaskInfos) {
                // A null response or result posts no success event and shows no toast.
                if (receiveTaskInfos != null && receiveTaskInfos.getResult() != null) {
                    List<ReceiveTaskInfo> infos = receiveTaskInfos.getResult();
                    AlarmManagerHelper.cancelAllAlarms(CustomerApplication.getInstance().getApplicationContext());
                    DBUtils.getInstance(CustomerApplication.getInstance().getApplicationContext()).deleteAllTask();
                    Calendar calendar = Calendar.getInstance();
                    for (ReceiveTaskInfo receiveTaskInfo : infos) {
                        String time = receiveTaskInfo.getTimes();
                        String rid = receiveTaskInfo.getId();
                        // The split expects "HH:mm"; a time without a colon or with non-numeric
                        // parts throws here and stops the loop.
                        String[] time_arr = time.split(":");
                        int hour = Integer.parseInt(time_arr[0]);
                        int minute = Integer.parseInt(time_arr[1]);
                        TaskInfo taskInfo = new TaskInfo(null, time, receiveTaskInfo.getProductName().trim(), receiveTaskInfo.getDosage() + "", receiveTaskInfo.getUserName().trim(), rid);
                        // Inserted before the alarm is set so queryExactTaskInfo can find the row
                        // by rid and time.
                        DBUtils.getInstance(CustomerApplication.getInstance().getApplicationContext()).insertTaskWithStatus(taskInfo);
                        // The shared Calendar is reset to now on every pass, so each alarm is
                        // dated today regardless of the previous task.
                        calendar.setTimeInMillis(System.currentTimeMillis());//系统时间
                        calendar.set(Calendar.HOUR_OF_DAY, hour); //时
                        calendar.set(Calendar.MINUTE, minute); //分
                        calendar.set(Calendar.SECOND, 0);  //秒
                        calendar.set(Calendar.MILLISECOND, 0); //毫秒
                        AlarmManagerHelper.setAlarm(CustomerApplication.getInstance().getApplicationContext(), calendar, DBUtils.getInstance(CustomerApplication.getInstance().getApplicationContext()).queryExactTaskInfo(rid, time));
                    }
                    EventBus.getDefault().post(new ApplicationEvent(EventID.TASK_DOWNLOAD.TASK_DOWNLOAD_SUCCESS, ""));
                    ToastUtil.showToast("更新成功");
                }
            }

            @Override
            public void onFailure(String error) {
                EventBus.getDefault().post(new ApplicationEvent(EventID.TASK_DOWNLOAD.TASK_DOWNLOAD_FAILED, ""));
                ToastUtil.showToast("更新失败");
            }

            @Override
            public void onFinished() {
                EventBus.getDefault().post(new ApplicationEvent(EventID.TASK_DOWNLOAD.TASK_DOWNLOAD_FINISH, ""));
            }
        });

    }

    /**
     * Posts START, then sends whatever queryUploadTaskInfos returns. Success and failure each post
     * their event and show a toast.
     */
    public void uploadTaskInfo() {
        EventBus.getDefault().post(new ApplicationEvent(EventID.TASK_UPLOAD.TASK_UPLOAD_START, ""));
        OkHttpClientManager.getInstance().uploadTask(DBUtils.getInstance(CustomerApplication.getInstance().getApplicationContext()).queryUploadTaskInfos(), new YDDNetworkListener<JsonElement>() {
            @Override
            public void onSuccess(RemoteReturnData<JsonElement> remoteReturnData) {
                EventBus.getDefault().post(new ApplicationEvent(EventID.TASK_UPLOAD.TASK_UPLOAD_SUCCESS, ""));
                ToastUtil.showToast("上传成功");
            }

            @Override
            public void onFailure(String error) {
                EventBus.getDefault().post(new ApplicationEvent(EventID.TASK_UPLOAD.TASK_UPLOAD_FAILED, ""));
                ToastUtil.showToast("上传失败");
            }

            @Override
            public void onFinished() {
                EventBus.getDefault().post(new ApplicationEvent(EventID.TASK_UPLOAD.TASK_UPLOAD_FINISH, ""));
            }
        });
    }

    public void snycTask() {
        // Only uploads, and only when a user id is cached; with no logged-in user nothing is sent
        // and no events are posted.
        if (!StringUtils.isEmpty(com.solmefen.yiddcustomer.database.Cache.getUserId())) {
            uploadTaskInfo();
        }
    }
}
