/*
 * Displays one photo passed in the launching intent through a PhotoFragment and lets the user copy
 * it to external storage. initView must run before initData, because initData hands the intent's
 * "photo" and "thumbnail" Uris to the fragment that initView looks up. The fragment reports its
 * local copy through a download listener that fills mDownloaded. The save handler reads that
 * field, so saving is refused until that callback has run, and then the handler builds a target
 * under Yidd/Image and leaves the byte copy to copyFile.
 */
package com.solmefen.yiddcustomer.activity.base;

import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;

import io.rong.imkit.tools.PhotoFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShowPhotoActivity extends BaseActivity {

    protected @Bind(R.id.rightTV)
    TextView saveButton;

    /**
     * Local Uri handed back by the fragment's download callback; it stays null until onDownloaded
     * runs, which is how the save handler tells whether the photo is ready.
     */
    private Uri mDownloaded;
    private PhotoFragment mPhotoFragment;
    private Uri mUri;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_show_photo;
    }

    @Override
    protected void initView() {
        mPhotoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photo_fragment);
    }

    @Override
    protected void initData() {
        final Uri uri = getIntent().getParcelableExtra("photo");
        final Uri thumbUri = getIntent().getParcelableExtra("thumbnail");
        mUri = uri;

        // Without a "photo" extra the fragment is never initialised, so mDownloaded stays null and
        // every save attempt shows the wait toast.
        if (uri != null)
            mPhotoFragment.initPhoto(uri, thumbUri, new PhotoFragment.PhotoDownloadListener() {

                @Override
                public void onDownloadError() {
                }

                @Override
                public void onDownloaded(Uri uri) {
                    mDownloaded = uri;
                }

            });

        // The save button is shown only for schemes starting with "http", which covers http and
        // https; local Uris or ones without a scheme hide it with INVISIBLE, so it keeps its space
        // in the layout.
        if (mUri != null && mUri.getScheme() != null && mUri.getScheme().startsWith("http"))
            saveButton.setVisibility(View.VISIBLE);
        else
            saveButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected String setActionBarTitle() {
        return "照片";
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @OnClick(R.id.rightTV)
    protected void saveButtonOnClick(){
        if (mDownloaded == null) {
            Toast.makeText(this, "正在下载，请稍后保存！", Toast.LENGTH_SHORT).show();
            return;
        }
        File path = Environment.getExternalStorageDirectory();
        File rootDir = new File(path, "Yidd/Image");
        if (!rootDir.exists()) {
            // The result of mkdirs is not checked; if the directory cannot be made, opening the
            // target in copyFile throws and the error toast is shown there.
            rootDir.mkdirs();
        }
        File file = new File(mDownloaded.getPath());
        // The saved name is the downloaded file's name plus ".jpg"; for example, a local file
        // named abc123 becomes Yidd/Image/abc123.jpg.
        String fileName = file.getName() + ".jpg";
        File destFile = new File(rootDir.getAbsolutePath(), fileName);

        // An existing target shows the success toast here, and the copy below still runs and
        // writes over it.
        if (destFile.exists()) {
            Toast.makeText(this, "文件保存成功！", Toast.LENGTH_SHORT).show();
        }
        copyFile(file.getAbsolutePath(), destFile.getAbsolutePath());
    }

    /**
     * 复制单个文件
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    public void copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                inStream = new FileInputStream(oldPath); //读入原文件
                fs = new FileOutputStream(newPath);
                // Copies in 1444-byte chunks; read returns -1 at end of stream, and only byteread
                // bytes of each chunk are written, so a short final read adds no padding.
                byte[] buffer = new byte[1444];
                while ( (byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                Toast.makeText(this, "文件保存成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "文件保存出错！", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            // Any failure while opening, reading or writing ends here and shows the same error
            // toast as a missing source file.
            Toast.makeText(this, "文件保存出错！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        finally {
            // Runs on every path, so streams left open when an exception skipped the closes above
            // are released here.
            try {
                if (inStream != null) inStream.close();
                if (fs != null) fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
