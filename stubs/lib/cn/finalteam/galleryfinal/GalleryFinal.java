/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, gallery and camera picker: a device).
 * There is no gallery screen: opening the gallery hands to the callback the photos on the
 * "device", which is a list a test fills through setDevicePhotosForTest; with none (or when
 * init was not called) the callback gets onHanlderFailure with a message.
 */
package cn.finalteam.galleryfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    private static CoreConfig mCoreConfig;
    private static final List<String> mDevicePhotos = new ArrayList<>();

    private GalleryFinal() {
    }

    public static void init(CoreConfig coreConfig) {
        mCoreConfig = coreConfig;
    }

    /**
     * FOR TESTS ONLY (app code never calls it): the photos (file paths) on the device, in the
     * order the gallery lists them; null or empty means no photos.
     */
    public static synchronized void setDevicePhotosForTest(List<String> paths) {
        mDevicePhotos.clear();
        if (paths != null) {
            mDevicePhotos.addAll(paths);
        }
    }

    /**
     * 单选图片：选中设备上第一张存在的图片，结果在主线程回调（像从图库界面返回一样）
     */
    public static void openGallerySingle(final int requestCode, final OnHanlderResultCallback callback) {
        if (callback == null) {
            return;
        }
        final List<PhotoInfo> result = new ArrayList<>();
        final String error;
        if (mCoreConfig == null || mCoreConfig.getImageLoader() == null) {
            error = "请先初始化GalleryFinal";
        } else {
            String path = firstExistingPhoto();
            if (path == null) {
                error = "没有找到图片";
            } else {
                error = null;
                result.add(new PhotoInfo(path));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onHanlderFailure(requestCode, error);
                } else {
                    callback.onHanlderSuccess(requestCode, result);
                }
            }
        });
    }

    private static synchronized String firstExistingPhoto() {
        for (String path : mDevicePhotos) {
            if (path != null && new File(path).isFile()) {
                return path;
            }
        }
        return null;
    }

    /**
     * 图片选择结果回调
     */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
