/*
 * Stand-in for an Android 16 (SDK 36) class that the SDK 35 runtime jar lacks. Robolectric 4.18.1's
 * ShadowWallpaperManager names it in method signatures, so without it WallpaperManager cannot load
 * under sdk=35 (NoClassDefFoundError); on a real SDK 36 build it comes from android.jar. Only its
 * name is needed: nothing here makes or reads one.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
