/*
 * Runs one scan per picked image. scanCode() opens the gallery, and the callback passes the first
 * photo's path to decodePhoto(). decodePhoto() loads a downsampled bitmap, shows it, decodes it
 * with zxing and maps the text through parseScanCode(). A result goes to scanSucceeded(), which
 * finishes the page. A failure only shows its reason, leaving the page open so the album button
 * can start another pick.
 */
package com.solmefen.yiddcustomer.activity.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.ScanTypeInfo;
import com.solmefen.yiddcustomer.utils.DesedeEncryptor;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：扫一扫（二维码、条形码）<br/>
 * 画面取自设备上的图片（GalleryFinal 单选），打开页面即开始识别，也可点“从相册选取二维码”重新选取；
 * 用 zxing 识别出内容后，以 resultCode 10、extra "barcode" 返回给调用页面（调用页面以 requestCode 10 启动）。
 * 本应用生成的会员二维码（3DES 加密的 {"typeIdCode": "user", "id": ...}）返回 "friend:id"。
 */
public class CaptureActivity extends BaseActivity {

    /** 扫码成功的 resultCode */
    private static final int RESULT_SCAN = 10;
    /** 选取图片的 requestCode */
    private static final int REQUEST_PICK_PHOTO = 30;
    /** 识别前把图片缩到长边不超过这个像素数 */
    private static final int MAX_SIDE = 1024;

    private ImageView preview_iv;
    private TextView scan_hint_tv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "扫一扫";
    }

    @Override
    protected void initView() {
        preview_iv = (ImageView) findViewById(R.id.preview_iv);
        scan_hint_tv = (TextView) findViewById(R.id.scan_hint_tv);
        // The activity itself is the click listener; onClick() picks out the album button by its
        // id.
        findViewById(R.id.album_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Scanning starts as soon as the page opens, by opening the gallery.
        scanCode();
    }

    @Override
    public void onClick(View v) {
        // The base class gets every click first; only the album button starts a new pick here.
        super.onClick(v);
        if (v.getId() == R.id.album_btn) {
            scanCode();
        }
    }

    /**
     * 取一张图片进行识别
     */
    private void scanCode() {
        // The hint is set before the gallery opens and stays until a result or a failure replaces
        // it.
        scan_hint_tv.setText("正在扫描…");
        GalleryFinal.openGallerySingle(REQUEST_PICK_PHOTO, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // The page may have been closed while the gallery was open; in that case the
                // result is dropped so no finished activity is touched.
                if (isFinishing()) {
                    return;
                }
                if (resultList == null || resultList.isEmpty()) {
                    scanFailed("未选取图片");
                } else {
                    decodePhoto(resultList.get(0).getPhotoPath());
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                if (!isFinishing()) {
                    scanFailed(errorMsg);
                }
            }
        });
    }

    private void decodePhoto(String path) {
        // A null bitmap covers both an empty path and a file that cannot be read.
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null) {
            scanFailed("图片无法读取");
            return;
        }
        // The picked image is shown even when no code is found in it.
        preview_iv.setImageBitmap(bitmap);
        String text = decode(bitmap);
        if (StringUtils.isEmpty(text)) {
            scanFailed("未识别到二维码，请重试");
        } else {
            scanSucceeded(parseScanCode(text));
        }
    }

    /**
     * 读取图片，太大时按 2 的倍数缩小
     */
    private static Bitmap loadBitmap(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This decode reads only the bounds: no pixels are allocated, only outWidth and outHeight
        // are filled, and both stay at -1 when the file is not an image.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size until the long side fits. For 4000x3000 the long side goes 4000,
        // then 2000, then 1000, so sampleSize is 4 and the result is about 1000x750 pixels.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // These are new options, so inJustDecodeBounds is false and this decode returns real
        // pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decodeFile(path, options);
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // With inJustDecodeBounds set, this call returns null and only fills the options,
            // which is why loadBitmap ignores its result there.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 用 zxing 识别图片中的二维码/条形码
     *
     * @return 识别出的内容，识别不到时为 null
     */
    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // zxing takes the pixels as one ARGB int per pixel, row by row, so a 1000x750 image needs
        // 750000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching for a code, and UTF-8 is the charset assumed for
        // the text. The hints stay on the reader for both attempts.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            // 换一种二值化方式再试一次
            try {
                // GlobalHistogramBinarizer thresholds the whole image at once and can find codes
                // that the local HybridBinarizer misses.
                return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source))).getText();
            } catch (NotFoundException e1) {
                return null;
            }
        } finally {
            reader.reset();
        }
    }

    /**
     * 本应用生成的二维码内容是 3DES 加密的 {"typeIdCode": "...", "id": ...}：
     * 会员二维码转成 "friend:id"，其它内容原样返回
     */
    private static String parseScanCode(String text) {
        try {
            // If decrypting or parsing throws, the catch below lets the raw text through.
            String json = DesedeEncryptor.decrypt(text, DesedeEncryptor.getScanGenerator());
            ScanTypeInfo scanTypeInfo = new Gson().fromJson(json, ScanTypeInfo.class);
            // Only the type user is rewritten; for example, id 42 gives friend:42, while any other
            // type falls through to the raw text.
            if (scanTypeInfo != null && "user".equals(scanTypeInfo.getTypeIdCode())) {
                return "friend:" + scanTypeInfo.getId();
            }
        } catch (Exception e) {
            // 不是本应用生成的二维码
        }
        return text;
    }

    private void scanSucceeded(String barcode) {
        scan_hint_tv.setText(barcode);
        // getCallingActivity() is non-null only when this page was started for a result, so only
        // then is the barcode sent back.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("barcode", barcode);
            setResult(RESULT_SCAN, data);
        } else if (barcode.startsWith("http://") || barcode.startsWith("https://")) {
            // 没有页面等待扫码结果时：网址在浏览页打开
            intent = new Intent(mContext, BrowseActivity.class);
            intent.putExtra("ScanURL", barcode);
            // The address is passed under the extra ScanURL. Text that is neither a result nor a
            // web address is only shown as a toast before the page closes.
            startActivity(intent);
        } else {
            ToastUtil.showToast(barcode);
        }
        finish();
    }

    private void scanFailed(String reason) {
        scan_hint_tv.setText(reason);
        ToastUtil.showToast(reason);
    }
}
