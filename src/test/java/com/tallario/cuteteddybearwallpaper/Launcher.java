package com.tallario.cuteteddybearwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, with Robolectric as the host, and prints what the screen shows.
 * Not part of the test run: the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = activity.findViewById(R.id.gallery);
        ImageView preview = activity.findViewById(R.id.selected_imageview);
        System.out.println("MainActivity started: image " + (gallery.getSelectedItemPosition() + 1)
                + " of " + gallery.getCount() + " selected in the gallery; preview shows "
                + shadowOf(((BitmapDrawable) preview.getDrawable()).getBitmap()).getDescription());
    }
}
