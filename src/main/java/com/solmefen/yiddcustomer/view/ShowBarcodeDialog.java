/*
 * Shows a dialog with a title, a tips line, an avatar and a QR image. The constructor only stores
 * the values. initView sets the layout, and initData then fills the bound views. initData builds a
 * small JSON text from type and barcodeStr, encrypts it, and renders the result as a 400 by 400 QR
 * bitmap on a background thread. It reads the bound fields, so binding must happen after initView
 * and before initData.
 */
package com.solmefen.yiddcustomer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.utils.DesedeEncryptor;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ShowBarcodeDialog extends BaseDialog {
    @Bind(R.id.avatar_img)
    ImageView avatarImageView;

    @Bind(R.id.name_text_view)
    TextView nameTextView;
    @Bind(R.id.tips_text_view)
    TextView tipsTextView;

    @Bind(R.id.barcode_img)
    ImageView barcodeImageView;

    private String barcodeStr = null;
    private String title = "";
    private String tips = "";
    private String avarta = null;
    private String type = "";

    /**
     * Nothing is displayed here; the stored strings are read only when initData runs.
     */
    public ShowBarcodeDialog(Context context, String barcodeStr, String title, String tips, String avarta, String type) {
        super(context, R.style.CustomDialog);
        this.barcodeStr = barcodeStr;
        this.title = title;
        this.tips = tips;
        this.avarta = avarta;
        this.type = type;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_show_barcode);
    }

    @Override
    protected void initData() {
        nameTextView.setText(title);
        tipsTextView.setText(tips);
        GlideImageLoaderUtils.displayImage(avarta, avatarImageView);

        // QR generation runs in doInBackground, off the UI thread. onPostExecute runs on the UI
        // thread, where the image view may be updated.
        AsyncTask<String, Integer, Bitmap> barcodeCreater = new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                return Utility.createQRImage(params[0], 400, 400);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                barcodeImageView.setImageBitmap(bitmap);
            }
        };

        try {
            // For type "A" and barcodeStr "7", the plaintext is {"typeIdCode": "A", "id": "7"},
            // with both values inserted as given.
            String encodeStr =
                    DesedeEncryptor.encrypt("{\"typeIdCode\": \"" + type + "\", \"id\": \"" + barcodeStr + "\"}",
                            DesedeEncryptor.getScanGenerator());

            // The task starts only if encryption succeeded, and the ciphertext becomes params[0]
            // in doInBackground.
            barcodeCreater.execute(encodeStr);

        } catch (NoSuchAlgorithmException e) {
            // On any of these failures no task is started, so the barcode view keeps whatever the
            // layout gave it and the error is only printed.
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }
}
