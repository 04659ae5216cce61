/**
 * Host code, not the app's: a plain stand-in for the phone's crop app (the gallery app that answers
 * com.android.camera.action.CROP; stub.Phone puts it on the phone). It reads the picture it was given
 * (the intent's data), cuts its middle to the aspect asked for (aspectX:aspectY), scales that to
 * outputX x outputY, writes it as a JPEG to the "output" uri and answers RESULT_OK with that uri.
 * A picture it can't read or write answers RESULT_CANCELED.
 */
package stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Crop extends Activity {

    static final String ACTION = "com.android.camera.action.CROP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent asked = getIntent();
        Uri output = asked.getParcelableExtra("output");
        Bitmap picture = null;
        try (InputStream in = open(asked.getData())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            // unreadable: answered below
        }
        if (picture == null || output == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int aspectX = asked.getIntExtra("aspectX", picture.getWidth());
        int aspectY = asked.getIntExtra("aspectY", picture.getHeight());
        int width = picture.getWidth();
        int height = picture.getHeight();
        if ((long) width * aspectY > (long) height * aspectX) {
            width = height * aspectX / aspectY;
        } else {
            height = width * aspectY / aspectX;
        }
        Bitmap cut = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                (picture.getHeight() - height) / 2, width, height);
        Bitmap sized = Bitmap.createScaledBitmap(cut, asked.getIntExtra("outputX", width),
                asked.getIntExtra("outputY", height), true);
        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            sized.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private InputStream open(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : getContentResolver().openInputStream(uri);
    }
}
