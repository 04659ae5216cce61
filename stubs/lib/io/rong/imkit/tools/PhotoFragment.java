/**
 * Stand-in for RongCloud IM SDK (io.rong): 看大图。代码里建的 ImageView；initPhoto 先显示本地的缩略图，
 * 再显示原图：网络图片下载到缓存目录（下载好后以本地文件 Uri 交给 PhotoDownloadListener），本地图片直接显示。
 */
package io.rong.imkit.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PhotoFragment extends Fragment {

    private static final String TAG = "PhotoFragment";

    /**
     * 原图下载结果
     */
    public interface PhotoDownloadListener {
        /** 原图已在本地，uri 是本地文件 */
        void onDownloaded(Uri uri);

        void onDownloadError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageView imageView;
    private TextView stateView;
    private Bitmap shownBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setGravity(Gravity.CENTER);
        root.addView(stateView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (shownBitmap != null) {
            imageView.setImageBitmap(shownBitmap);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        imageView = null;
        stateView = null;
        super.onDestroyView();
    }

    /**
     * 显示图片
     *
     * @param uri      原图（http/https、file 或 content）
     * @param thumbUri 缩略图（本地的才会先显示），可为 null
     * @param listener 原图到了本地时回调，可为 null
     */
    public void initPhoto(final Uri uri, Uri thumbUri, final PhotoDownloadListener listener) {
        final Context context = getActivity() != null ? getActivity().getApplicationContext() : null;
        if (uri == null || context == null) {
            if (listener != null) listener.onDownloadError();
            return;
        }
        if (thumbUri != null && !isRemote(thumbUri)) {
            show(decode(context, thumbUri));
        }
        if (!isRemote(uri)) {
            Bitmap bitmap = decode(context, uri);
            if (bitmap == null) {
                showState("图片无法显示");
                if (listener != null) listener.onDownloadError();
            } else {
                show(bitmap);
                if (listener != null) listener.onDownloaded(uri);
            }
            return;
        }
        showState("正在下载…");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(context, uri);
                final Bitmap bitmap = file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file == null || bitmap == null) {
                            showState("图片下载失败");
                            if (listener != null) listener.onDownloadError();
                        } else {
                            showState(null);
                            show(bitmap);
                            if (listener != null) listener.onDownloaded(Uri.fromFile(file));
                        }
                    }
                });
            }
        }, "PhotoFragment-download").start();
    }

    private static boolean isRemote(Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
    }

    private void show(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        shownBitmap = bitmap;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    private void showState(String text) {
        if (stateView != null) {
            stateView.setText(text);
            stateView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }

    private static Bitmap decode(Context context, Uri uri) {
        InputStream in = null;
        try {
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                return BitmapFactory.decodeFile(uri.getPath());
            }
            in = context.getContentResolver().openInputStream(uri);
            return in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "decode " + uri + " failed", e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** 下载到缓存目录 photo/ 下，文件名取 Uri 的哈希；已下载过的直接用 */
    private static File download(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), "photo");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, Integer.toHexString(uri.toString().hashCode()));
        if (file.exists() && file.length() > 0) {
            return file;
        }
        File tmp = new File(dir, file.getName() + ".part");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            return tmp.renameTo(file) ? file : null;
        } catch (IOException e) {
            Log.e(TAG, "download " + uri + " failed", e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
