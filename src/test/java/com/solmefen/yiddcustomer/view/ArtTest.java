/*
 * Renders the app's images and two screens with Robolectric's native graphics. The first test
 * draws every mipmap and every btg_btn_ drawable and reads its centre pixel, which must be opaque
 * and differ from every other image's centre; it then decodes three mipmaps as bitmaps. The second
 * test lays out two screens and checks three things: the content descriptions of image-only
 * buttons, that the back button draws near-white pixels, and that the password toggle's
 * description changes on click.
 */
package com.solmefen.yiddcustomer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.Screens;
import com.solmefen.yiddcustomer.activity.personal.RegisterActivity;
import com.solmefen.yiddcustomer.activity.task.AddTaskActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The app's images show, each in a colour of its own, and a button that shows by its image alone writes its word. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ArtTest {

    @Test
    public void everyImageShowsInItsOwnColourAndTheDecodedOnesAreBitmaps() throws IllegalAccessException {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Fields are read by reflection, so any image added to mipmap is checked without editing
        // the test; drawables are limited to those with the btg_btn_ prefix.
        List<Field> images = new ArrayList<>(Arrays.asList(R.mipmap.class.getFields()));
        for (Field image : R.drawable.class.getFields()) {
            if (image.getName().startsWith("btg_btn_")) {
                images.add(image);
            }
        }
        Map<Integer, String> seen = new HashMap<>();
        for (Field image : images) {
            // getInt(null) reads the static resource id held by the generated R field.
            int colour = centre(res.getDrawable(image.getInt(null), null));
            assertEquals(image.getName() + " shows", 0xFF, Color.alpha(colour));
            // Keying the map by colour makes put return the name of any earlier image with the
            // same centre pixel, so a clash fails and names both images.
            String same = seen.put(colour, image.getName());
            assertNull(image.getName() + " looks like " + same, same);
        }
        // decodeResource gives null for resources that are not bitmaps, so these three must be
        // raster images.
        for (int image : new int[]{R.mipmap.bg_add_btn, R.mipmap.location_sharing_icon_myself, R.mipmap.location_sharing_icon_friend}) {
            assertNotNull(BitmapFactory.decodeResource(res, image));
        }
    }

    /**
     * Draws the drawable at 48 by 48 and returns the ARGB value of pixel (24, 24); a drawable
     * whose centre is transparent returns alpha 0 and fails the opacity check.
     */
    private static int centre(Drawable image) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        image.setBounds(0, 0, 48, 48);
        image.draw(new Canvas(bitmap));
        return bitmap.getPixel(24, 24);
    }

    @Test
    public void imageOnlyButtonsWriteTheWordOfTheImageTheLayoutOrTheCodeGivesThem() {
        // setup() takes the activity through create, start and resume with layout, which gives the
        // back button the nonzero size that createBitmap below needs.
        Activity add = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        View back = add.findViewById(R.id.left_ib);
        assertEquals("返回", back.getContentDescription());
        assertEquals("扫码", add.findViewById(R.id.right_ib).getContentDescription());
        Bitmap drawn = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        back.draw(new Canvas(drawn));
        boolean written = false;
        // Both loops stop at the first pixel whose red, green and blue are all above 200, that is,
        // near white.
        for (int x = 0; x < drawn.getWidth() && !written; x++) {
            for (int y = 0; y < drawn.getHeight() && !written; y++) {
                int pixel = drawn.getPixel(x, y); // 白字落在深色的图形上
                written = Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200;
            }
        }
        assertTrue("the word is written on the image", written);

        // 密码的显示 / 隐藏：字随代码换上的图片而换
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View eye = register.findViewById(R.id.pwdIV);
        assertEquals("显示", eye.getContentDescription());
        // Clicking swaps the image in code, and the description must change with it.
        Screens.click(eye);
        assertEquals("隐藏", eye.getContentDescription());
    }
}
