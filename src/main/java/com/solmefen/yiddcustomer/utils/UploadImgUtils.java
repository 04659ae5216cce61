/*
 * Uploads one picked or cropped image and reports progress on EventBus. The constructor fixes a
 * unique target file under the picture directory for a crop result. uploadImg runs upload() on a
 * new thread, which prefers a non-empty crop file over the original, fetches an upload token for
 * the image type and posts a multipart form to the upload host. The server's "key", or else the
 * locally built key, becomes mUploadFileName, and the start, success and failure events are all
 * delivered on the main thread.
 */
package com.solmefen.yiddcustomer.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmefen.yiddcustomer.BuildConfig;
import com.solmefen.yiddcustomer.config.FilePath;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.event.ApplicationEvent;
import com.solmefen.yiddcustomer.event.EventID;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传：
 * 1. 用选中的图片创建，getOutputHeaderFileUri() 作为裁剪结果的保存位置（getmUploadPath()）
 * 2. uploadImg(图片类型) 先向服务器取上传 token，再把图片以 multipart 表单（token、key、file）
 *    POST 到上传服务器 BuildConfig.host_upload_name
 * 3. 上传进度通过 EventBus 发送 ApplicationEvent：10004 开始上传，10001 上传成功（内容为服务器上的文件名），
 *    10003 上传失败；上传成功后 getUploadFileName() 为服务器上的文件名
 */
public class UploadImgUtils {

    private static final String TAG = "UploadImgUtils";

    /**
     * Every upload is labelled image/jpeg, whatever the file's real format.
     */
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    /**
     * 选中的原图
     */
    private String mFilePath;
    /**
     * 裁剪后的图片（要上传的文件）
     */
    private String mUploadPath;
    /**
     * 上传后服务器上的文件名
     */
    private volatile String mUploadFileName = "";

    /**
     * Bound to the main looper, so events posted from the upload thread reach subscribers on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param filePath 选中的图片
     */
    public UploadImgUtils(String filePath) {
        this.mFilePath = filePath;
        // If the directory still does not exist after this, no crop file can appear there, and
        // upload() falls back to the original image.
        File dir = new File(FilePath.getPictureDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp keeps names from successive instances apart; the file itself
        // is not created here.
        this.mUploadPath = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * @return 选中的原图
     */
    public String getmFilePath() {
        return mFilePath;
    }

    /**
     * @return 裁剪后的图片
     */
    public String getmUploadPath() {
        return mUploadPath;
    }

    /**
     * @return 裁剪结果的保存位置
     */
    public Uri getOutputHeaderFileUri() {
        // This is the same path as getmUploadPath(), wrapped as a file Uri.
        return Uri.fromFile(new File(mUploadPath));
    }

    /**
     * @return 上传后服务器上的文件名，未上传时为空字符串
     */
    public String getUploadFileName() {
        return mUploadFileName;
    }

    /**
     * 上传图片（后台线程），结果通过 EventBus 通知
     *
     * @param type 图片类型（Constant.IMAGE_TYPE）
     */
    public void uploadImg(final int type) {
        // Start is posted before the worker begins, so it reaches subscribers ahead of success or
        // failure.
        postEvent(new ApplicationEvent(EventID.FILE.UPLOAD_FILE_START));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = upload(type);
                // The name is set only on success, so a failed retry keeps the name from an
                // earlier upload.
                if (StringUtils.notEmpty(fileName)) {
                    mUploadFileName = fileName;
                    postEvent(new ApplicationEvent(EventID.FILE.UPLOAD_FILE_SUCCESS, fileName));
                } else {
                    postEvent(new ApplicationEvent(EventID.FILE.UPLOAD_FILE_FAILURE));
                }
            }
        }, TAG).start();
    }

    /**
     * 取 token 并上传
     *
     * @return 服务器上的文件名，失败时返回 null
     */
    private String upload(int type) {
        // 有裁剪结果时上传裁剪后的图片，否则上传原图
        File file = new File(mUploadPath);
        // A missing or zero-byte crop output is treated as no crop.
        if (!file.isFile() || file.length() == 0) {
            file = StringUtils.isEmpty(mFilePath) ? null : new File(mFilePath);
        }
        // This fails when mFilePath is blank or also not a regular file.
        if (file == null || !file.isFile()) {
            LogUtil.e(TAG, "要上传的图片不存在");
            return null;
        }

        // 1. 上传 token
        RemoteReturnData<String> tokenData = OkHttpClientManager.getInstance().getToken(type);
        // Requires a non-null, successful reply with a non-blank result; otherwise the reason, or
        // null, is logged and the upload stops.
        if (tokenData == null || !tokenData.isSuccessful() || StringUtils.isEmpty(tokenData.getResult())) {
            LogUtil.e(TAG, "获取上传token失败: " + (tokenData == null ? null : tokenData.getReason()));
            return null;
        }
        String token = tokenData.getResult();

        // 2. 上传文件
        String key = type + "_" + Cache.getUserId() + "_" + System.currentTimeMillis() + ".jpg";
        // The key joins type, user id and a millisecond timestamp, so type 2 and user 15 give
        // "2_15_<millis>.jpg". It is sent as the form's key field and is the fallback name.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_JPEG, file))
                .build();
        Request request = new Request.Builder()
                .url(BuildConfig.host_upload_name)
                .post(body)
                .build();
        // Reuses OkHttpUtils' shared client, so its configured settings apply to this request.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        Response response = null;
        try {
            // execute() blocks, which is why upload() must stay on the worker thread.
            response = client.newCall(request).execute();
            // The body is read before the status check so that the error log can include the
            // server's reply.
            String result = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                LogUtil.e(TAG, "上传失败: " + response.code() + " " + result);
                return null;
            }
            // 服务器返回 {"key": 文件名, ...}，没有时用上传时的文件名
            try {
                // Malformed text throws here; the catch below turns that into using the local key.
                JsonElement element = JsonParser.parseString(result);
                if (element != null && element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    if (object.has("key") && !object.get("key").isJsonNull()) {
                        String serverKey = object.get("key").getAsString();
                        if (StringUtils.notEmpty(serverKey)) {
                            return serverKey;
                        }
                    }
                }
            } catch (RuntimeException e) {
                LogUtil.w(TAG, "上传结果不是JSON: " + result);
            }
            // Reached for non-JSON replies, JSON without "key", a null key or a blank key.
            return key;
        } catch (Exception e) {
            LogUtil.e(TAG, "上传失败: " + e);
            return null;
        } finally {
            // Closing releases the response and its connection on every path, including errors.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * 在主线程发送事件（接收方会直接操作界面）
     */
    private void postEvent(final ApplicationEvent event) {
        // On the main thread the event is posted synchronously; elsewhere the Handler defers it to
        // the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.getDefault().post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(event);
                }
            });
        }
    }
}
