/*
 * Stand-in for an Android 16 class, for the tests only: Robolectric 4.18.1's ShadowWallpaperManager
 * names it in its fields, and SDK 35's android-all lacks it, so WallpaperManager would not load.
 */
package android.app.wallpaper;

/**
 * Declares nothing: a class that loads under this name is all that is required.
 */
public final class WallpaperDescription {
}
