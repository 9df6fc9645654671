package com.zensavo.mod_android_cookeat_charte;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CharteUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void readsTheColoursAndResourcesThatTheAppThemeSets() {
        int light = ContextCompat.getColor(activity, R.color.charte_content_light);
        assertEquals(light, CharteUtils.getColor(activity, R.attr.gs_content_color_light));
        assertEquals(ContextCompat.getColor(activity, R.color.charte_accent_main), CharteUtils.getAccentColor(activity));
        assertEquals(R.color.charte_primary, CharteUtils.getResourceId(activity, R.attr.gs_primary_color));

        Drawable tinted = CharteUtils.getTintedDrawable(activity, new ColorDrawable(Color.BLACK), R.attr.gs_content_color_light);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        tinted.setBounds(0, 0, 1, 1);
        tinted.draw(new Canvas(bitmap));
        assertEquals(light, bitmap.getPixel(0, 0));
    }

    @Test
    public void ratingBarFillsItsStarsWithTheAccentAndLeavesTheOthersLight() {
        RatingBar ratingBar = new RatingBar(activity);
        CharteUtils.stylizeRatingBar(activity, ratingBar);

        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        assertEquals(new PorterDuffColorFilter(CharteUtils.getAccentColor(activity), PorterDuff.Mode.SRC_ATOP),
                stars.findDrawableByLayerId(android.R.id.progress).getColorFilter());
        assertEquals(new PorterDuffColorFilter(CharteUtils.getColor(activity, R.attr.gs_content_color_light), PorterDuff.Mode.SRC_ATOP),
                stars.findDrawableByLayerId(android.R.id.background).getColorFilter());
    }
}
