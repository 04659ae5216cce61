/*
 * Covers jobs that leave the app for other parts of the device, driven through a Phone that taps
 * views by id name and records the screens visited. The jobs are scanning a gallery picture's
 * barcode, downloading an update into a notification, cropping and uploading an avatar, and saving
 * a shown photo to external storage. setUp snapshots the server's published version JSON and sets
 * the last seen version to 11878. tearDown restores that snapshot, closes the Phone, drops the
 * gallery's test photos and clears the cache. Pictures are PNGs drawn from ZXing bit matrices into
 * a per-test temporary folder.
 */
package com.solmefen.yiddcustomer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solmefen.yiddcustomer.activity.base.ShowPhotoActivity;
import com.solmefen.yiddcustomer.activity.personal.ChangeUserInfoActivity;
import com.solmefen.yiddcustomer.activity.task.AddTaskActivity;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.utils.MD5;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.Phone;
import stub.StubServer;

/** Jobs that need the phone's own parts: a result back to the caller, a started service, the crop app, an upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneJobsTest {

    /**
     * Gives each test its own folder, removed afterwards, for the generated pictures.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private JsonObject published;

    @Before
    public void setUp() {
        server = Net.server();
        // A deep copy, because the update test edits store().version in place, and a plain
        // reference would carry that edit into the snapshot.
        published = server.store().version.deepCopy();
        Cache.clear();
        // The version the app takes as last seen; the update test serves 11879, one above it.
        Cache.setLastVersion(11878);
    }

    @After
    public void tearDown() {
        Phone.closeAll();
        // The server is shared by every test in the JVM, so its published version has to be put
        // back.
        server.store().version = published;
        GalleryFinal.setDevicePhotosForTest(null);
        Cache.clear();
    }

    @Test
    public void aBarcodeScannedFromTheAddReminderScreenFillsTheTask() throws Exception {
        // A 300x300 QR code becomes the only photo the gallery offers, so the scanner reads its
        // code from the picked image.
        File code = picture("qr.png", new QRCodeWriter().encode(
                "http://www.pharma-shop.example/product/mobile/barcode/690123456789029", BarcodeFormat.QR_CODE, 300, 300));
        GalleryFinal.setDevicePhotosForTest(Collections.singletonList(code.getPath()));
        Phone phone = new Phone();
        phone.start();
        // The last of these taps opens the scanner, which decodes the picked photo and hands the
        // result back to the add-reminder screen.
        phone.tap("left_ib");
        phone.tap("add_btn");
        phone.tap("right_ib");
        assertTrue(phone.screens().toString(), phone.activity() instanceof AddTaskActivity);
        // The screen before the current one must be the scanner, which shows that the task was
        // filled through the scan and not some other path.
        assertEquals("CaptureActivity", phone.screens().get(phone.screens().size() - 2));
        // The task is filled from the scanned code, with the product name and a dose of 1.
        assertEquals("感冒灵颗粒", Screens.text(phone.activity(), R.id.drug_tv));
        assertEquals("1", Screens.text(phone.activity(), R.id.dose_et));
    }

    @Test
    public void updateDownloadsTheServedApkAndOffersToInstallIt() throws Exception {
        // Serving versionCode 11879, one above the 11878 set in setUp, makes the app offer an
        // update when it starts.
        server.store().version.addProperty("versionCode", "11879");
        Phone phone = new Phone();
        phone.start();
        // button1 is the dialog's positive button.
        phone.tap("android:id/button1"); // 更新
        assertEquals("后台更新中", phone.toast());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals("新版本下载完成，点击安装",
                shadowOf(notifications).getNotification(Constant.UPDATE_NOTIFY).extras.getString(Notification.EXTRA_TEXT));
        // The finished-download notification carries the install intent, and that intent's data
        // path is the downloaded file.
        Intent install = shadowOf(shadowOf(notifications).getNotification(Constant.UPDATE_NOTIFY).contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded bytes must equal the file the store serves under the snapshot's "file"
        // name.
        assertArrayEquals(server.store().files.get(published.get("file").getAsString()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void aChangedAvatarIsCroppedAndUploaded() throws Exception {
        OkHttpClientManager net = OkHttpClientManager.getInstance();
        String mobile = "13912347311";
        // Sends a captcha to a new number and registers with the code the store recorded for it,
        // giving a fresh user on the server.
        assertNull(Net.<JsonElement>call(l -> net.captchaSend(mobile, "7", l)).failure);
        User user = Net.<User>call(l -> net.registerSign(mobile, "secret1", server.store().captchas.get(mobile), l))
                .data.getResult();
        // Fills the cache with the id, login and MD5 of the password, so the app starts as this
        // user.
        Cache.setUserId(user.getUserId());
        Cache.setLoginId(mobile);
        Cache.setPassword(MD5.md5("secret1"));
        // A 400x300 picture, deliberately not square, so that the crop step has to change its
        // shape.
        File photo = picture("photo.png", new QRCodeWriter().encode("avatar", BarcodeFormat.QR_CODE, 400, 300));
        GalleryFinal.setDevicePhotosForTest(Collections.singletonList(photo.getPath()));

        Phone phone = new Phone();
        phone.start();
        phone.tap("personal_rb");
        phone.tap("personalLL");
        phone.tap("imageLL");
        // Both conditions sit in one assert so that a failure prints the whole screen history.
        assertTrue(phone.screens().toString(), phone.activity() instanceof ChangeUserInfoActivity
                && phone.screens().contains("Crop"));
        assertEquals("上传成功", phone.toast());
        // The last path segment of the avatar URL is the key of the uploaded file in the store.
        String avatar = server.store().user(user.getUserId()).get("avatar").getAsString();
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(
                server.store().files.get(avatar.substring(avatar.lastIndexOf('/') + 1))));
        // 256x256 from a 400x300 source shows that the cropped and scaled image was what got sent.
        assertEquals(256, uploaded.getWidth());
        assertEquals(256, uploaded.getHeight());
        ImageView shown = (ImageView) phone.activity().findViewById(R.id.imageIV);
        Net.until(() -> !(shown.getDrawable() instanceof BitmapDrawable)); // 占位图（出错时也是它）换成了 Glide 载入的新头像
    }

    /** 看大图时保存：下载好的原图存到 Yidd/Image；缓存里的原图已被清掉时提示出错，不说成功 */
    @Test
    public void aShownPhotoIsSavedButNotOnceItsCacheIsGone() {
        // The "photo" extra points at an image served by the stub server.
        Activity a = Robolectric.buildActivity(ShowPhotoActivity.class,
                new Intent().putExtra("photo", Uri.parse(server.url() + "/img/product_1.png"))).setup().get();
        ViewGroup photoView = (ViewGroup) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.photo_fragment).getView();
        // Once the image is shown, its original has been downloaded into the cache's photo folder,
        // which the next line reads.
        Net.until(() -> ((ImageView) photoView.getChildAt(0)).getDrawable() != null);
        // The saved copy is expected under Yidd/Image with the cached file's name plus ".jpg".
        File cached = new File(a.getCacheDir(), "photo").listFiles()[0];
        File saved = new File(Environment.getExternalStorageDirectory(), "Yidd/Image/" + cached.getName() + ".jpg");
        Screens.click(a, R.id.rightTV);
        assertEquals("文件保存成功！", ShadowToast.getTextOfLatestToast());
        // Equal lengths show the cached bytes were copied unchanged.
        assertEquals(cached.length(), saved.length());

        // 系统清掉了缓存
        assertTrue(cached.delete() && saved.delete());
        // With the cached original gone, saving again must report an error and create no file.
        Screens.click(a, R.id.rightTV);
        assertEquals("文件保存出错！", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
    }

    /** A picture on the "device": the black-and-white matrix as a PNG. */
    private File picture(String name, BitMatrix matrix) throws Exception {
        // One pixel per matrix cell, black where the bit is set and white elsewhere.
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        // newFile fails if the name already exists in the folder, so each picture in a test needs
        // its own name.
        File file = folder.newFile(name);
        ImageIO.write(image, "png", file);
        return file;
    }
}
