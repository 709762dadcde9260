/*
 * Drives MainActivity under Robolectric through its gallery, arrow buttons, wallpaper and download
 * buttons, more-apps button and back-button dialogs, checking each result through Robolectric
 * shadows. Before each test, setUp builds a fresh resumed activity and drains the main looper. The
 * click, select and pressDialogButton helpers also drain the looper after acting, so assertions
 * see the settled screen. The dialog helpers read only the most recently shown AlertDialog, so
 * each check depends on which dialog was opened last.
 */
package com.tallario.cuteteddybearwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    private Gallery gallery;

    private ImageView preview;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its layout and listeners
        // exist before any lookup.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks posted to the main looper during startup, so the preview and arrows reflect
        // the initial selection before a test reads them.
        idle();
        gallery = activity.findViewById(R.id.gallery);
        preview = activity.findViewById(R.id.selected_imageview);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void select(int position) {
        // Passing false jumps to the position without a scroll animation, so a single idle settles
        // it.
        gallery.setSelection(position, false);
        idle();
    }

    /**
     * Drawables are compared by the resource id they were loaded from, not by object identity.
     */
    private static int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private int arrow(int id) {
        return resourceOf(((ImageView) activity.findViewById(id)).getDrawable());
    }

    /**
     * A shadow bitmap's description names its source resource and scaling, which lets tests tell
     * which image the preview holds.
     */
    private String previewImage() {
        return shadowOf(((BitmapDrawable) preview.getDrawable()).getBitmap()).getDescription();
    }

    /**
     * Returns null while no dialog has been shown, which the first download check relies on.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private void pressDialogButton(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    @Test
    public void startShowsTheFirstOfSixtySixImages() {
        assertEquals(66, gallery.getCount());
        assertEquals(0, gallery.getSelectedItemPosition());
        assertEquals("Bitmap for resource:com.tallario.cuteteddybearwallpaper:drawable/m1"
                + " scaled to 90 x 160 with filter true", previewImage());
        assertEquals(ImageView.ScaleType.FIT_XY, preview.getScaleType());
        assertEquals(R.drawable.arrow_left_enabled, arrow(R.id.left_arrow_imageview));
        assertEquals(R.drawable.arrow_right_disabled, arrow(R.id.right_arrow_imageview));
    }

    @Test
    public void selectingAnItemShowsItAndMovesTheBorder() {
        select(5);

        // The trailing space matters: without it, "drawable/m6" would also match the description
        // for m66.
        assertTrue(previewImage(), previewImage().contains("drawable/m6 "));
        assertEquals(R.drawable.m6, resourceOf(((ImageView) gallery.getSelectedView()).getDrawable()));
        // Requires at least one unselected child, otherwise the loop below could pass by checking
        // only the selected view.
        assertTrue(gallery.getChildCount() > 1);
        for (int i = 0; i < gallery.getChildCount(); i++) {
            View child = gallery.getChildAt(i);
            // The selected child must carry image_border and every other child
            // selected_image_border; the resource names are checked as they stand.
            int border = child == gallery.getSelectedView()
                    ? R.drawable.image_border : R.drawable.selected_image_border;
            assertEquals(border, resourceOf(child.getBackground()));
        }
        // At position 5, neither arrow shows its enabled drawable.
        assertEquals(R.drawable.arrow_left_disabled, arrow(R.id.left_arrow_imageview));
        assertEquals(R.drawable.arrow_right_disabled, arrow(R.id.right_arrow_imageview));
    }

    @Test
    public void arrowsStepTheSelectionByOne() {
        click(R.id.right_arrow_imageview);
        assertEquals(1, gallery.getSelectedItemPosition());
        assertTrue(previewImage().contains("drawable/m2 "));

        click(R.id.left_arrow_imageview);
        assertEquals(0, gallery.getSelectedItemPosition());
        assertTrue(previewImage().contains("drawable/m1 "));
    }

    @Test
    public void arrowsStopAtTheFirstAndLastImage() {
        // A left click at position 0 must leave the selection unchanged.
        click(R.id.left_arrow_imageview);
        assertEquals(0, gallery.getSelectedItemPosition());

        select(65);
        // At the last index, 65, a right click must not move the selection, and the right arrow
        // shows its enabled drawable there.
        click(R.id.right_arrow_imageview);
        assertEquals(65, gallery.getSelectedItemPosition());
        assertTrue(previewImage().contains("drawable/m66 "));
        assertEquals(R.drawable.arrow_right_enabled, arrow(R.id.right_arrow_imageview));
    }

    @Test
    public void setWallpaperSetsTheShownImageAndConfirms() {
        click(R.id.set_wallpaper);

        // hasResourceWallpaper checks the wallpaper was set from that resource id, proving the
        // shown image (m1 at position 0) was used.
        assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(R.drawable.m1));
        assertEquals("Wallpaper Set Successfully", message());
    }

    @Test
    public void setWallpaperAfterMovingTakesTheNewImage() {
        click(R.id.right_arrow_imageview);
        click(R.id.set_wallpaper);

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        assertTrue(wallpaperManager.hasResourceWallpaper(R.drawable.m2));
        // Checking that m1 is absent shows the second set replaced the wallpaper, not that both
        // were recorded.
        assertFalse(wallpaperManager.hasResourceWallpaper(R.drawable.m1));
    }

    @Test
    public void downloadAsksForStorageThenSavesTheShownImageOnceGranted() {
        click(R.id.download);

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // The first click only requests both storage permissions; nothing is saved and no dialog
        // appears until a result arrives.
        assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        File folder = new File(Environment.getExternalStorageDirectory(), "Cute Teddy Bear wallpaper");
        assertFalse(folder.exists());
        assertNull(dialog());

        // Robolectric does not answer the request on its own, so the test grants both permissions
        // and calls the result callback itself with request code 200.
        shadowOf(activity.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(200, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The file name must be "photo-" followed by one to four digits.
        assertTrue(saved[0].getName().matches("photo-\\d{1,4}\\.jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), size);
        // Only the bounds are decoded: the saved image has the preview's width and the preview's
        // height minus the download button's height.
        assertEquals(preview.getWidth(), size.outWidth);
        assertEquals(preview.getHeight() - activity.findViewById(R.id.download).getHeight(), size.outHeight);
        // Exactly one path, the saved file, must have been handed to the media scanner.
        assertEquals(Collections.singleton(saved[0].getPath()), ShadowMediaScannerConnection.getSavedPaths());
        assertEquals("Saved to Cute Teddy Bear wallpaper Folder", message());
    }

    @Test
    public void downloadExplainsFirstWhenBothPermissionsWantARationale() {
        // With a rationale wanted for both permissions, the click must show an explanation first
        // and request nothing until its positive button is pressed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);

        click(R.id.download);
        // Takes the first dialog shown, which is the rationale.
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getShownDialogs().get(0);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void downloadAsksNothingWhenOneStoragePermissionIsGranted() {
        // Granting only READ_EXTERNAL_STORAGE is enough for the activity to save at once without
        // asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        click(R.id.download);

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("Saved to Cute Teddy Bear wallpaper Folder", message());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        click(R.id.more_apps);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=example-developer",
                intent.getDataString());
    }

    @Test
    public void backFirstAsksToRateAndRateIsRemembered() throws Exception {
        activity.onBackPressed();
        // With no rating stored, the first back press shows the Rate dialog, not the exit
        // question.
        assertEquals("Rate", shadowOf(dialog()).getTitle().toString());

        pressDialogButton(AlertDialog.BUTTON_POSITIVE);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.tallario.cuteteddybearwallpaper", intent.getDataString());
        // Rating writes "1" to rateCheck.txt, and the next back press then asks about exiting
        // instead of rating.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.openFileInput("rateCheck.txt")))) {
            assertEquals("1", reader.readLine());
        }
        activity.onBackPressed();
        assertEquals("Do you really want to Exit?", message());
    }

    @Test
    public void laterOnTheRateDialogCloses() {
        activity.onBackPressed();

        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);

        // "Later" on the Rate dialog finishes the activity rather than just dismissing the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onceRatedBackAsksToExitAndOnlyYesCloses() throws Exception {
        // Mode 0 is MODE_PRIVATE; writing "1" first makes the activity treat the app as already
        // rated.
        try (OutputStreamWriter writer = new OutputStreamWriter(activity.openFileOutput("rateCheck.txt", 0))) {
            writer.write("1");
        }

        activity.onBackPressed();
        assertEquals("Do you really want to Exit?", message());
        // The negative answer must keep the activity open; only the positive answer finishes it.
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
