/*
 * Checks the launcher grid screen end to end under Robolectric. Each test starts from a freshly
 * set-up grid, acts through real clicks, long presses and menu choices, and then checks what was
 * started, copied or shown. The static helpers split the work: contextMenu and choose drive the
 * long-press dialog, chosen unwraps a chooser intent, and the assert helpers check results.
 * Helpers that act idle the main looper afterwards, because the screen's responses run there.
 */
package com.ixlerel.dev18615.app928132;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridTest {

    /**
     * Asset folder of the gallery photos; asset and the provider URI check put it in front of a
     * file name.
     */
    static final String GALLERY = "Photogallery_1600680436_c8c02b5ba0/gallery_0/";
    /**
     * Expected centre colours of the first three thumbnails in grid order, which are fern.jpg,
     * moss.jpg and lime.jpg. They are RGB without alpha, compared loosely by assertColour.
     */
    static final int[] COLOURS = {0x1B5E20, 0x8FBC8F, 0xAEEA00};

    private final Application app = RuntimeEnvironment.getApplication();
    private Photogallery_1600680436_c8c02b5ba0 grid;
    private RecyclerView recycler;

    @Before
    public void start() {
        // Confirms that the manifest makes this class the launcher before building it, so the
        // tests exercise the screen a user would open.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        assertEquals(Photogallery_1600680436_c8c02b5ba0.class.getName(), launcher);
        grid = Robolectric.buildActivity(Photogallery_1600680436_c8c02b5ba0.class).setup().get();
        recycler = (RecyclerView) grid.findViewById(R.id.recycler);
    }

    @Test
    public void startsWithTitleAndAnAdThatRefreshReloads() {
        assertEquals("Green Aesthetic Wallpaper", grid.getTitle().toString());
        assertEquals(0, grid.contentIndex);
        LinearLayout ads = (LinearLayout) grid.findViewById(R.id.contentAdLayout);
        View ad = ads.getChildAt(0);
        assertEquals("Ad", ((TextView) ad).getText().toString());
        // refreshAds must replace the banner, not add one: there is still one child, but it is a
        // new view.
        grid.refreshAds();
        assertEquals(1, ads.getChildCount());
        assertNotSame(ad, ads.getChildAt(0));
    }

    @Test
    public void thumbnailsAreDecodedFromTheirOwnAssetsAndCacheHitsShowAtOnce() throws Exception {
        waitForThumbnails(recycler);
        // One child per entry of the photo index array, so every photo is laid out at once in the
        // test window.
        assertEquals(app.getResources().getStringArray(R.array.Photogallery_1600680436_c8c02b5ba0_photo_index_files).length, recycler.getChildCount());
        for (int i = 0; i < COLOURS.length; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertColour(COLOURS[i], ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
            // A null tag shows that onPostExecute accepted the result and marked the load as done.
            assertNull(thumbnail.getTag());
        }
        // A holder bound again takes the cached thumbnail without waiting.
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
        // With the cache warm, binding takes the loadBitmap hit path. No looper idle runs between
        // the bind and the check, which proves the drawable was set at once.
        recycler.getAdapter().bindViewHolder(holder, 2);
        ImageView thumbnail = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
        assertColour(COLOURS[2], ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
        assertNull(thumbnail.getTag());
    }

    @Test
    public void aThumbnailLoadedForAViewThatNowWaitsOnAnotherKeyIsNotShown() throws Exception {
        ImageView view = new ImageView(grid);
        view.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
        // The tag names another key, as a recycled view would after being rebound.
        view.setTag("another photo");
        ImageLoadTask task = new ImageLoadTask(view, GALLERY + "moss.jpg");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // get blocks until the background decode finishes; the bitmap itself is correct, and only
        // showing it is withheld.
        assertColour(COLOURS[1], task.get().getBitmap());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getDrawable());
        assertEquals("another photo", view.getTag());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        // The second child, so the viewer must be started with adapter position 1 under
        // index_position.
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Photogallery_1600680436_c8c02b5ba0_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressGivesTheMenuWithTitleWallpaperAndShare() {
        AlertDialog menu = contextMenu(recycler.getChildAt(0));
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        ListView items = menu.getListView();
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Set as wallpaper", items.getAdapter().getItem(0).toString());
        assertEquals("Share", items.getAdapter().getItem(1).toString());
    }

    @Test
    public void shareServesThePhotoThroughTheAssetProvider() throws Exception {
        // Entry 1 is Share. The SEND intent arrives wrapped in a chooser, so chosen unwraps it.
        choose(contextMenu(recycler.getChildAt(1)), 1);
        Intent send = chosen(shadowOf(grid).getNextStartedActivity(), Intent.ACTION_SEND);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority plus the asset path, which FileAssetProvider strips
        // back to an asset name.
        assertEquals("content://com.ixlerel.dev18615.app928132.provider.FileAssetProvider/" + GALLERY + "moss.jpg", stream.toString());
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset("moss.jpg"), in.readAllBytes());
        }
        try {
            // A path with no matching asset must reach the caller as FileNotFoundException.
            app.getContentResolver().openInputStream(Uri.parse(stream + ".missing")).close();
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void setAsWallpaperCopiesToPicturesAndOffersTheMediaUri() throws Exception {
        // Granting the storage permission first takes the path that copies the photo at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(contextMenu(recycler.getChildAt(0)), 0);
        assertWallpaperOffered(grid, "wallpaper.jpg", "fern.jpg");
        choose(contextMenu(recycler.getChildAt(2)), 0);
        // A second copy in the same folder gets wallpaper1.jpg instead of reusing wallpaper.jpg.
        assertWallpaperOffered(grid, "wallpaper1.jpg", "lime.jpg");
    }

    @Test
    public void withoutPermissionTheRequestGoesOutAndItsGrantAppliesTheWallpaper() throws Exception {
        choose(contextMenu(recycler.getChildAt(0)), 0);
        Object request = shadowOf(grid).getLastRequestedPermission();
        // With no grant, the wallpaper entry ends in a permission request with code 2, the same
        // code passed to onRequestPermissionsResult below.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

        // When a rationale is due, the dialog asks first and its OK sends the same request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        choose(contextMenu(recycler.getChildAt(1)), 0);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertNotSame proves that the OK button sent a new request.
        assertNotSame(request, shadowOf(grid).getLastRequestedPermission());
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Cleared so the checks below see only what the permission results start.
        shadowOf(grid).clearNextStartedActivities();

        // A denied result must start nothing.
        grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app's permission is granted before the result is delivered. The photo offered is
        // moss.jpg, from the child 1 choice that sent the pending request.
        grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertWallpaperOffered(grid, "wallpaper.jpg", "moss.jpg");
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes starting an intent that no app resolves throw. The chooser cannot
        // open, so the screen sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        choose(contextMenu(recycler.getChildAt(2)), 0);
        Bitmap wallpaper = shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM);
        assertColour(COLOURS[2], wallpaper);
        assertWallpaperToastedOnce();
    }

    static void assertWallpaperToastedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The toast is tied to the wallpaper-changed broadcast, and the first broadcast shows
        // exactly one.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        // A second broadcast must not add a toast, so the screen responds to the broadcast only
        // once.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    static void assertWallpaperOffered(android.app.Activity screen, String fileName, String photo) throws IOException {
        // Copies go to a folder carrying the screen's title, under the public Pictures directory.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Green Aesthetic Wallpaper/" + fileName);
        assertArrayEquals(asset(photo), Files.readAllBytes(copy.toPath()));
        // The copy is offered through ATTACH_DATA inside a chooser, with a MediaStore image URI
        // rather than a file path.
        Intent attach = chosen(shadowOf(screen).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    static Intent chosen(Intent started, String action) {
        // Both the chooser action and the wrapped action are asserted, so an intent started
        // without a chooser fails here.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent target = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    static AlertDialog contextMenu(View view) {
        // performLongClick must report that it was handled; idling lets the dialog show before it
        // is fetched.
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void choose(AlertDialog menu, int position) {
        // Only the position is needed to reach the list's item listener, so no row view is passed.
        menu.getListView().performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] asset(String photo) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(GALLERY + photo)) {
            return in.readAllBytes();
        }
    }

    static void assertColour(int expected, Bitmap bitmap) {
        // Samples only the centre pixel and sums the absolute channel differences, ignoring alpha;
        // a sum of 24 or more fails with the actual pixel in hex. For example, expected 100, 150,
        // 50 against actual 110, 145, 50 gives 10 + 5 + 0 = 15, which passes.
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(actual) - Color.red(expected)) + Math.abs(Color.green(actual) - Color.green(expected))
                + Math.abs(Color.blue(actual) - Color.blue(expected)) < 24);
    }

    static void waitForThumbnails(RecyclerView recycler) throws InterruptedException {
        // Up to 300 rounds 10 ms apart, about three seconds, idling first in each round so that
        // finished decodes can post their drawables.
        for (int wait = 0; wait < 300; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = recycler.getChildCount() > 0;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                loaded &= ((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            Thread.sleep(10);
        }
        // Reached only when time runs out, and the assertion always fails with this message.
        assertFalse("thumbnails did not load", true);
    }
}
