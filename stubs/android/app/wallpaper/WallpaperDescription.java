// Host stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this class, which the SDK 35
// android-all lacks; without it WallpaperManager fails under Robolectric. The app never uses it.
package android.app.wallpaper;

public class WallpaperDescription {
}
