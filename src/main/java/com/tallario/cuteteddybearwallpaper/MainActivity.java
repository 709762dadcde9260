/*
 * Full-screen wallpaper picker that loads 66 bundled images into a horizontal gallery and shows
 * the chosen one large in the center. From there the user can set that image as the device
 * wallpaper or save the center view as a JPEG in external storage. One index,
 * selectedImagePosition, ties everything together: the gallery's selection listener writes it, the
 * arrow buttons step it and hand it back to the gallery, and setwallpaper reads the resource id at
 * that index from drawableIds. onCreate must build both image lists before setupUI, because the
 * adapter and the arrow bounds read drawables. Saving goes through a storage-permission check
 * whose grant callback calls download again, and the back key leads to a rate-or-exit dialog that
 * depends on a private file.
 */
package com.tallario.cuteteddybearwallpaper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private ImageView rightArrowImageView;

    private ImageView leftArrowImageView;

    /**
     * Large center image; setSelectedImage fills it, and download draws it into the bitmap that
     * gets saved.
     */
    private ImageView selectedImageView;

    private Gallery gallery;

    /**
     * Images in display order, index-aligned with drawableIds; the gallery adapter gets this same
     * list, and the arrow handlers and selection listener bound positions by its size.
     */
    private List<Drawable> drawables;

    private GalleryImageAdapter galImageAdapter;

    /**
     * Index into both drawables and drawableIds. Only the gallery's onItemSelected sets it from
     * user input; the arrow handlers move it by one and hand it back to the gallery.
     */
    private int selectedImagePosition = 0;

    /**
     * Log tag taken from the fully qualified class name, used by the scan callback and by the
     * rate-file read and write.
     */
    private static final String TAG = MainActivity.class.getName();
    /**
     * One interstitial reused for the whole activity: loaded in onCreate, reloaded after each
     * close, and shown by setwallpaper, download and moreapp only when isLoaded is true, so no
     * action waits on an ad.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Request code sent with both permission requests; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be dropped before setContentView, since Android refuses window
        // feature requests once content has been added; the flags then hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                          );
        setContentView(R.layout.activity_main);

        // Starts the ads SDK; the empty callback means nothing waits for initialization to finish
        // before the ads below are requested.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mInterstitialAd = new InterstitialAd(this);
     mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdView adView = new AdView(this);
         adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
         // The banner that gets loaded is the adView from the layout, filled with a default
         // request.
         mAdView = findViewById(R.id.adView);
       AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The interstitial is requested once here; the listener below keeps one ready after each
        // show.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each interstitial shows once, so the next one is loaded when it closes.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        // Order matters: setupUI builds the adapter from drawables and reads its size, so both
        // lists must exist first.
        getDrawablesList();

        setupUI();
    }

    /**
     * Wires the arrows, the gallery listener and the adapter, then selects position 0 when there
     * is any image, so the center view and arrow images get their first state through
     * onItemSelected.
     */
    private void setupUI() {

        //Getting initial image to show at center area
        selectedImageView = findViewById(R.id.selected_imageview);

        //Getting left arrow to iterator over images
        leftArrowImageView = findViewById(R.id.left_arrow_imageview);

        //Getting right arrow to iterator over images
        rightArrowImageView = findViewById(R.id.right_arrow_imageview);


        //Getting the Gallery view
        gallery = findViewById(R.id.gallery);


        //Setting click listener on left arrow
        leftArrowImageView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Clamps at 0, so a tap on the first image leaves the index unchanged;
                // setSelection with animate false jumps straight to the item, and the center image
                // and borders are refreshed in onItemSelected, not here.
                if(selectedImagePosition > 0) {
                    selectedImagePosition--;
                }

                gallery.setSelection(selectedImagePosition, false);
            }
        });

        //Setting click listener on right arrow
        rightArrowImageView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Upper bound is drawables.size() - 1; with 66 images the index stops at 65.
                if(selectedImagePosition < drawables.size() - 1) {

                    selectedImagePosition++;
                }

                gallery.setSelection(selectedImagePosition, false);

            }
        });


        //Gallery control
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view,
                                       int position, long id) {

                // Keeps the shared index in step with the gallery, whether the change came from a
                // swipe, a tap or an arrow handler calling setSelection.
                selectedImagePosition = position;

                // Three cases choose the arrow images. A middle position sets both arrows to the
                // *_disabled images, position 0 sets only the left one to arrow_left_enabled, and
                // the last position sets only the right one to arrow_right_enabled; an arrow not
                // named in the chosen branch keeps the image it had. Example with 66 images:
                // position 30 takes the first branch, 0 the second, 65 the third.
                if(selectedImagePosition > 0 && selectedImagePosition < drawables.size() - 1) {

                    leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_disabled));
                    rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_disabled));

                } else if(selectedImagePosition == 0) {

                    leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_enabled));

                } else if(selectedImagePosition == drawables.size() - 1) {

                    rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_enabled));
                }

                // Borders are updated before the center image; both use the same position.
                changeBorderForSelectedImage(selectedImagePosition);
                setSelectedImage(selectedImagePosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Creating an image adapter object
        galImageAdapter = new GalleryImageAdapter(this, drawables);

        //Setting adapter
        gallery.setAdapter(galImageAdapter);

        // Skipped when the list is empty, since there is no item 0 to select and the arrows keep
        // their layout images.
        if(drawables.size() > 0) {
            //Selecting initial image
            gallery.setSelection(selectedImagePosition, false);
        }
        // With one image, position 0 is both first and last, but onItemSelected only runs the
        // position-0 branch, so the right arrow image is set here.
        if(drawables.size() == 1) {
            //Disabling next arrow
            rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_enabled));
        }
    }

    /**
     * Gives every child the gallery currently has attached the selected_image_border background, a
     * fixed 270 by 200 size and 3-pixel padding. It then gives the selected view the image_border
     * background. Only attached children are visited, so views outside the visible range are not
     * touched.
     */
    private void changeBorderForSelectedImage(int position) {

        int count = gallery.getChildCount();

        for(int i = 0; i < count; i++){
            final ImageView imageView = (ImageView)gallery.getChildAt(i);
            imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_image_border));
            imageView.setLayoutParams(new Gallery.LayoutParams(270, 200));
            imageView.setPadding(3,3,3,3);
        }

        // getSelectedView returns the child for the current selection; the cast assumes adapter
        // children are ImageViews, as the loop above does.
        final ImageView imageView = (ImageView)gallery.getSelectedView();
        imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_border));
        imageView.setLayoutParams(new Gallery.LayoutParams(270, 200));
        imageView.setPadding(3,3,3,3);

    }
    /**
     * Returns a new array one slot longer with e at the end; the input is not changed, so callers
     * must keep the returned array. Example: {} with 7 gives {7}, then {7} with 9 gives {7, 9};
     * each call copies the whole array.
     */
    static int[] addElement(int[] a, int e) {
        a  = Arrays.copyOf(a, a.length + 1);
        a[a.length - 1] = e;
        return a;
    }
    /**
     * Starts empty and is grown only by getDrawablesList; setwallpaper indexes it with
     * selectedImagePosition.
     */
    private int[] drawableIds = {};
    /**
     * Builds two lists in matching order: drawableIds holds resource ids and drawables holds the
     * loaded images. The gallery shows drawables, but setwallpaper takes drawableIds at the same
     * index. An entry added to one list and not the other sets a different wallpaper from the one
     * shown, or runs past the end of the array.
     */
    private void getDrawablesList() {
        // Sixty-six appends from an empty array, m1 through m66, leave drawableIds.length at 66
        // with m1 at index 0.
        drawableIds = addElement(drawableIds, R.drawable.m1);
        drawableIds = addElement(drawableIds, R.drawable.m2);
        drawableIds = addElement(drawableIds, R.drawable.m3);
        drawableIds = addElement(drawableIds, R.drawable.m4);
        drawableIds = addElement(drawableIds, R.drawable.m5);
        drawableIds = addElement(drawableIds, R.drawable.m6);
        drawableIds = addElement(drawableIds, R.drawable.m7);
        drawableIds = addElement(drawableIds, R.drawable.m8);
        drawableIds = addElement(drawableIds, R.drawable.m9);
        drawableIds = addElement(drawableIds, R.drawable.m10);
        drawableIds = addElement(drawableIds, R.drawable.m11);
        drawableIds = addElement(drawableIds, R.drawable.m12);
        drawableIds = addElement(drawableIds, R.drawable.m13);
        drawableIds = addElement(drawableIds, R.drawable.m14);
        drawableIds = addElement(drawableIds, R.drawable.m15);
        drawableIds = addElement(drawableIds, R.drawable.m16);
        drawableIds = addElement(drawableIds, R.drawable.m17);
        drawableIds = addElement(drawableIds, R.drawable.m18);
        drawableIds = addElement(drawableIds, R.drawable.m19);
        drawableIds = addElement(drawableIds, R.drawable.m20);
        drawableIds = addElement(drawableIds, R.drawable.m21);
        drawableIds = addElement(drawableIds, R.drawable.m22);
        drawableIds = addElement(drawableIds, R.drawable.m23);
        drawableIds = addElement(drawableIds, R.drawable.m24);
        drawableIds = addElement(drawableIds, R.drawable.m25);
        drawableIds = addElement(drawableIds, R.drawable.m26);
        drawableIds = addElement(drawableIds, R.drawable.m27);
        drawableIds = addElement(drawableIds, R.drawable.m28);
        drawableIds = addElement(drawableIds, R.drawable.m29);
        drawableIds = addElement(drawableIds, R.drawable.m30);
        drawableIds = addElement(drawableIds, R.drawable.m31);
        drawableIds = addElement(drawableIds, R.drawable.m32);
        drawableIds = addElement(drawableIds, R.drawable.m33);
        drawableIds = addElement(drawableIds, R.drawable.m34);
        drawableIds = addElement(drawableIds, R.drawable.m35);
        drawableIds = addElement(drawableIds, R.drawable.m36);
        drawableIds = addElement(drawableIds, R.drawable.m37);
        drawableIds = addElement(drawableIds, R.drawable.m38);
        drawableIds = addElement(drawableIds, R.drawable.m39);
        drawableIds = addElement(drawableIds, R.drawable.m40);
        drawableIds = addElement(drawableIds, R.drawable.m41);
        drawableIds = addElement(drawableIds, R.drawable.m42);
        drawableIds = addElement(drawableIds, R.drawable.m43);
        drawableIds = addElement(drawableIds, R.drawable.m44);
        drawableIds = addElement(drawableIds, R.drawable.m45);
        drawableIds = addElement(drawableIds, R.drawable.m46);
        drawableIds = addElement(drawableIds, R.drawable.m47);
        drawableIds = addElement(drawableIds, R.drawable.m48);
        drawableIds = addElement(drawableIds, R.drawable.m49);
        drawableIds = addElement(drawableIds, R.drawable.m50);
        drawableIds = addElement(drawableIds, R.drawable.m51);
        drawableIds = addElement(drawableIds, R.drawable.m52);
        drawableIds = addElement(drawableIds, R.drawable.m53);
        drawableIds = addElement(drawableIds, R.drawable.m54);
        drawableIds = addElement(drawableIds, R.drawable.m55);
        drawableIds = addElement(drawableIds, R.drawable.m56);
        drawableIds = addElement(drawableIds, R.drawable.m57);
        drawableIds = addElement(drawableIds, R.drawable.m58);
        drawableIds = addElement(drawableIds, R.drawable.m59);
        drawableIds = addElement(drawableIds, R.drawable.m60);
        drawableIds = addElement(drawableIds, R.drawable.m61);
        drawableIds = addElement(drawableIds, R.drawable.m62);
        drawableIds = addElement(drawableIds, R.drawable.m63);
        drawableIds = addElement(drawableIds, R.drawable.m64);
        drawableIds = addElement(drawableIds, R.drawable.m65);
        drawableIds = addElement(drawableIds, R.drawable.m66);

        // Same 66 resources in the same order as drawableIds, so index i in both lists refers to
        // resource m(i+1); every image is loaded up front here.
        drawables = new ArrayList<Drawable>();

        drawables.add(getResources().getDrawable(R.drawable.m1));

        drawables.add(getResources().getDrawable(R.drawable.m2));

        drawables.add(getResources().getDrawable(R.drawable.m3));

        drawables.add(getResources().getDrawable(R.drawable.m4));

        drawables.add(getResources().getDrawable(R.drawable.m5));

        drawables.add(getResources().getDrawable(R.drawable.m6));

        drawables.add(getResources().getDrawable(R.drawable.m7));

        drawables.add(getResources().getDrawable(R.drawable.m8));

        drawables.add(getResources().getDrawable(R.drawable.m9));

        drawables.add(getResources().getDrawable(R.drawable.m10));

        drawables.add(getResources().getDrawable(R.drawable.m11));

        drawables.add(getResources().getDrawable(R.drawable.m12));

        drawables.add(getResources().getDrawable(R.drawable.m13));

        drawables.add(getResources().getDrawable(R.drawable.m14));

        drawables.add(getResources().getDrawable(R.drawable.m15));

        drawables.add(getResources().getDrawable(R.drawable.m16));

        drawables.add(getResources().getDrawable(R.drawable.m17));

        drawables.add(getResources().getDrawable(R.drawable.m18));

        drawables.add(getResources().getDrawable(R.drawable.m19));

        drawables.add(getResources().getDrawable(R.drawable.m20));

        drawables.add(getResources().getDrawable(R.drawable.m21));

        drawables.add(getResources().getDrawable(R.drawable.m22));

        drawables.add(getResources().getDrawable(R.drawable.m23));

        drawables.add(getResources().getDrawable(R.drawable.m24));

        drawables.add(getResources().getDrawable(R.drawable.m25));

        drawables.add(getResources().getDrawable(R.drawable.m26));

        drawables.add(getResources().getDrawable(R.drawable.m27));

        drawables.add(getResources().getDrawable(R.drawable.m28));

        drawables.add(getResources().getDrawable(R.drawable.m29));

        drawables.add(getResources().getDrawable(R.drawable.m30));

        drawables.add(getResources().getDrawable(R.drawable.m31));

        drawables.add(getResources().getDrawable(R.drawable.m32));

        drawables.add(getResources().getDrawable(R.drawable.m33));

        drawables.add(getResources().getDrawable(R.drawable.m34));

        drawables.add(getResources().getDrawable(R.drawable.m35));

        drawables.add(getResources().getDrawable(R.drawable.m36));

        drawables.add(getResources().getDrawable(R.drawable.m37));

        drawables.add(getResources().getDrawable(R.drawable.m38));

        drawables.add(getResources().getDrawable(R.drawable.m39));

        drawables.add(getResources().getDrawable(R.drawable.m40));

        drawables.add(getResources().getDrawable(R.drawable.m41));

        drawables.add(getResources().getDrawable(R.drawable.m42));

        drawables.add(getResources().getDrawable(R.drawable.m43));

        drawables.add(getResources().getDrawable(R.drawable.m44));

        drawables.add(getResources().getDrawable(R.drawable.m45));

        drawables.add(getResources().getDrawable(R.drawable.m46));

        drawables.add(getResources().getDrawable(R.drawable.m47));

        drawables.add(getResources().getDrawable(R.drawable.m48));

        drawables.add(getResources().getDrawable(R.drawable.m49));

        drawables.add(getResources().getDrawable(R.drawable.m50));

        drawables.add(getResources().getDrawable(R.drawable.m51));

        drawables.add(getResources().getDrawable(R.drawable.m52));

        drawables.add(getResources().getDrawable(R.drawable.m53));

        drawables.add(getResources().getDrawable(R.drawable.m54));

        drawables.add(getResources().getDrawable(R.drawable.m55));

        drawables.add(getResources().getDrawable(R.drawable.m56));

        drawables.add(getResources().getDrawable(R.drawable.m57));

        drawables.add(getResources().getDrawable(R.drawable.m58));

        drawables.add(getResources().getDrawable(R.drawable.m59));

        drawables.add(getResources().getDrawable(R.drawable.m60));

        drawables.add(getResources().getDrawable(R.drawable.m61));

        drawables.add(getResources().getDrawable(R.drawable.m62));

        drawables.add(getResources().getDrawable(R.drawable.m63));

        drawables.add(getResources().getDrawable(R.drawable.m64));

        drawables.add(getResources().getDrawable(R.drawable.m65));

        drawables.add(getResources().getDrawable(R.drawable.m66));


    }

    /**
     * The cast requires each entry in drawables to be a BitmapDrawable. The copy is scaled to the
     * drawable's intrinsic size, so an image with an intrinsic size of 1080 by 1920 gives a 1080
     * by 1920 bitmap. FIT_XY then stretches it to the view's bounds without keeping the aspect
     * ratio.
     */
    private void setSelectedImage(int position) {

        BitmapDrawable drawable = (BitmapDrawable) drawables.get(position);
        Bitmap b = drawable.getBitmap();

        int centerImageHeight = drawable.getIntrinsicHeight();
        int centerImageWidth = drawable.getIntrinsicWidth();

        Bitmap bitmap = Bitmap.createScaledBitmap(b, centerImageWidth, centerImageHeight, true);

        selectedImageView.setImageBitmap(bitmap);
        selectedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Takes a View so it can serve as a click handler. Shows the interstitial first if one is
     * ready, then sets the system wallpaper. The confirmation dialog is built only after
     * setResource returns, so an IOException skips it and only prints the stack trace.
     */
    public void setwallpaper(View v) {
        if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
        try {
            // drawableIds, not drawables, supplies the image here, which is why both lists must
            // stay index-aligned.
            wm.setResource(drawableIds[selectedImagePosition]);
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                        }
                    }
            );
            builder.setCancelable(true);
            builder.setIcon(R.drawable.ic_launcher_foreground);
            builder.setMessage("Wallpaper Set Successfully");
            builder.setTitle("Cute Teddy Bear wallpaper");
            AlertDialog alert = builder.create();
            alert.show();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when neither WRITE_EXTERNAL_STORAGE nor READ_EXTERNAL_STORAGE is granted;
     * if either one is granted it returns false and download goes ahead. True therefore means
     * download must ask first.
     */
    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Uses the same both-missing test as checkPermission, so it does nothing if either permission
     * is held. When the system says a rationale should be shown for both, a dialog appears first
     * and its positive button makes the request; otherwise both permissions are requested
     * directly. Either path reports back to onRequestPermissionsResult with
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermissionAndContinue() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
                builder.setCancelable(true);
                builder.setTitle("Prmissin");
                builder.setMessage("storage_permission_is_encessary_to_wrote_event");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE);
                    }
                });
                builder.create().show();
                Log.e("", "permission denied, show dialog");
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; it belongs to WRITE_EXTERNAL_STORAGE, the first
        // permission in both request arrays. On a grant the save is retried with a null View,
        // which download never reads.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            download(null);
        }
    }
    public void download(View v) {
        // Saves only once storage may be written; otherwise it asks, and onRequestPermissionsResult
        // saves when the permission is granted.
        if (checkPermission()) {
            requestPermissionAndContinue();
            return;
        }
        // The saved image is the center view drawn into a bitmap as wide as the view and as tall
        // as the view minus the download button's height. A 1080 by 1600 view with a 150-pixel
        // button gives 1080 by 1450. Drawing starts at the view's top, so a bottom strip of the
        // button's height is left out.
        Button b = findViewById(R.id.download);
        Bitmap bm = Bitmap.createBitmap(selectedImageView.getWidth(), selectedImageView.getHeight()-b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        selectedImageView.draw(c);
        // Files go into a folder under the external storage root; mkdirs leaves an existing folder
        // as it is.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Cute Teddy Bear wallpaper");
        myDir.mkdirs();
        Random generator = new Random();
        // n ranges from 0 to 9999, so names run from photo-0.jpg to photo-9999.jpg; a name already
        // in use is deleted and replaced by the new save.
        int n = generator.nextInt(10000);
        String fname = "photo-"+ n +".jpg";
        File file = new File (myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; the stream is flushed and closed before the scan so the scanner
            // reads the complete file.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // Scanning registers the new file with the media store so gallery apps can list it;
            // the callback only logs the path.
            MediaScannerConnection.scanFile(this.getBaseContext(), new String[]{file.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i(TAG, "Scanned " + path);
                        }
                    });
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing but close the dialog
                        }
                    }
            );
            builder.setCancelable(true);
            builder.setIcon(R.drawable.ic_launcher_foreground);
            builder.setMessage("Saved to Cute Teddy Bear wallpaper Folder");
            builder.setTitle("Cute Teddy Bear wallpaper");
            AlertDialog alert = builder.create();
            alert.show();
            // The interstitial follows the success dialog and appears only on success; any
            // exception inside the try, from opening the stream through showing the dialog, is
            // logged and the user sees nothing.
            if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
        } catch (Exception e) {
            Log.e("Some Tag", e.getMessage(), e);
        }
    }
    /**
     * Shows the interstitial when one is ready, then opens the store developer page through an
     * ACTION_VIEW intent.
     */
    public void moreapp(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=example-developer"));
        if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
        startActivity(i);
    }
    /**
     * Reads the first line of rateCheck.txt from app-private storage, the file the Rate button
     * below writes 1 into. If the file is missing, ret stays empty and the rate prompt appears.
     * Once the file holds 1, back asks whether to exit instead.
     */
    public void rateCheck() {
        String ret = "";
        try {
            InputStream inputStream = openFileInput("rateCheck.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                ret = bufferedReader.readLine();
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "Can not read file: " + e.toString());
        }

    // Exit path: YES finishes the activity, while NO has a null listener and only closes the
    // dialog.
    if (ret.compareTo("1") == 0) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setNegativeButton("NO", null);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                }
        );
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_launcher_foreground);
        builder.setMessage("Do you really want to Exit?");
        builder.setTitle("Cute Teddy Bear wallpaper");
        AlertDialog alert = builder.create();
        alert.show();
    } else {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
        // Later finishes the activity, so a user who has not rated leaves through this button or
        // stays by cancelling the dialog.
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                }
        );
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=com.tallario.cuteteddybearwallpaper"));
                MainActivity.this.startActivity(i);

                try {
                    // MODE_PRIVATE replaces any earlier content, so the file holds just 1
                    // afterwards. The store opens before this write, and the activity stays open.
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(MainActivity.this.openFileOutput("rateCheck.txt", Context.MODE_PRIVATE));
                    outputStreamWriter.write("1");
                    outputStreamWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, "File write failed: " + e.toString());
                }
            }
        });
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_launcher_foreground);
        builder.setMessage("Please rate our app with 5 stars and remove this.");
        builder.setTitle("Rate");
        AlertDialog alert = builder.create();
        alert.show();
        }
    }
    /**
     * super.onBackPressed is not called, so the back key never closes the activity by itself. It
     * only shows one of the rateCheck dialogs, and the activity ends only through YES or Later.
     */
    @Override
    public void onBackPressed() {
            rateCheck();
    }
}
