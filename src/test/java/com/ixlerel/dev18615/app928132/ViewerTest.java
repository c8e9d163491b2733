/*
 * Robolectric tests that open the photo viewer at the third photo and check the pager, the caption
 * toggle, the photo's long-press menu, sharing, the wallpaper action and the navigation drawer.
 * Each test gets a fresh activity from open(), and all tests share the controller and viewer
 * fields it sets. The tests reach the current page's views through the pager adapter's fragments.
 * Colour checks, asset bytes, context menus, chooser unwrapping and wallpaper assertions come from
 * GridTest, so these tests depend on that class's fixtures.
 */
package com.ixlerel.dev18615.app928132;

import static com.ixlerel.dev18615.app928132.GridTest.COLOURS;
import static com.ixlerel.dev18615.app928132.GridTest.asset;
import static com.ixlerel.dev18615.app928132.GridTest.assertColour;
import static com.ixlerel.dev18615.app928132.GridTest.chosen;
import static com.ixlerel.dev18615.app928132.GridTest.contextMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.time.Duration;

/**
 * Native graphics mode gives the tests real bitmap pixels, which assertColour and the frame
 * drawing in the drawer test need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    /**
     * The controller is kept so a test can recreate the activity, and after that the viewer field
     * must be reassigned to the new instance.
     */
    private ActivityController<Photogallery_1600680436_c8c02b5ba0_Content> controller;
    private Photogallery_1600680436_c8c02b5ba0_Content viewer;

    @Before
    public void open() {
        // Position 2 selects the third photo, and the expected Lime title, caption, colour and
        // lime.jpg bytes all depend on that index.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1600680436_c8c02b5ba0_Content.class).putExtra("index_position", 2);
        controller = Robolectric.buildActivity(Photogallery_1600680436_c8c02b5ba0_Content.class, intent).setup();
        viewer = controller.get();
    }

    private PhotoViewPager pager() {
        return (PhotoViewPager) viewer.findViewById(R.id.pager);
    }

    /**
     * This only works for positions the adapter already holds a live fragment for, so a page must
     * be built before it is read.
     */
    private View page(int position) {
        return viewer.photoAdapter.fragments.get(position).get().getView();
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleCaptionAndAnAd() {
        assertEquals(2, pager().getCurrentItem());
        // The expected margin is 16 dp converted to pixels and truncated to int; at density 2.0 it
        // is 32.
        assertEquals((int) (16 * viewer.getResources().getDisplayMetrics().density), pager().getPageMargin());
        View page = page(2);
        assertColour(COLOURS[2], ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap());
        assertEquals("Lime", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A lime triangle", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // The first child of the ad layout is the stub banner, whose text is "Ad".
        assertEquals("Ad", ((TextView) ((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildAt(0)).getText().toString());
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.captions).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page(2).findViewById(R.id.captions).getVisibility());
        // Page 1 is a neighbour that the pager has already built, so this shows the toggle reaches
        // pages other than the current one.
        assertEquals(View.GONE, page(1).findViewById(R.id.captions).getVisibility());
        pager().setCurrentItem(0, false);
        // The main looper is drained so the pager builds page 0 before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(0).findViewById(R.id.captions).getVisibility());

        // The new activity must start with captions still hidden, which shows the setting outlives
        // the old instance.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(pager().getCurrentItem()).findViewById(R.id.captions).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(pager().getCurrentItem()).findViewById(R.id.captions).getVisibility());
    }

    @Test
    public void longPressOnThePhotoGivesTheContextMenu() {
        AlertDialog menu = contextMenu(page(2).findViewById(R.id.photo));
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        ListView items = menu.getListView();
        assertEquals("Set as wallpaper", items.getAdapter().getItem(0).toString());
        assertEquals("Share", items.getAdapter().getItem(1).toString());
    }

    @Test
    public void shareHandsOnACopyThroughTheFileProvider() throws Exception {
        shadowOf(viewer).clickMenuItem(R.id.share);
        // chosen unwraps the chooser intent and requires the inner action to be ACTION_SEND.
        Intent send = chosen(shadowOf(viewer).getNextStartedActivity(), Intent.ACTION_SEND);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixlerel.dev18615.app928132.provider", stream.getAuthority());
        // Reading the stream back through the content resolver shows the provider serves exactly
        // the bytes of the lime.jpg asset.
        try (InputStream in = viewer.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset("lime.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void setAsWallpaperTakesTheCurrentPhoto() throws Exception {
        // Permission is granted up front so the wallpaper action is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        GridTest.assertWallpaperOffered(viewer, "wallpaper.jpg", "lime.jpg");
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, Robolectric starts only resolvable activities, so the chooser
        // cannot open and the direct wallpaper path, with its single toast, is taken.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        GridTest.assertWallpaperToastedOnce();
    }

    @Test
    public void drawerListsTheScreensAndOpensTheChosenOne() {
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        // The drawer slides in as it is drawn, frame by frame.
        View window = viewer.getWindow().getDecorView();
        // Sixty frames at 16 ms each give the drawer about 960 ms to finish sliding in.
        for (int frame = 0; frame < 60; frame++) {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(((DrawerLayout) viewer.findViewById(R.id.drawer)).isDrawerOpen(GravityCompat.START));
        ListView screens = (ListView) viewer.findViewById(R.id.drawer_list);
        assertEquals(1, screens.getAdapter().getCount());
        // The viewer's own index is -1, so no drawer entry counts as the current screen.
        assertEquals(-1, SourceIndexer.getIndex(viewer));
        assertEquals("Green Aesthetic Wallpaper", screens.getAdapter().getItem(0));
        // A click on entry 0 must start the gallery activity.
        screens.performItemClick(null, 0, 0);
        assertEquals(Photogallery_1600680436_c8c02b5ba0.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }
}
