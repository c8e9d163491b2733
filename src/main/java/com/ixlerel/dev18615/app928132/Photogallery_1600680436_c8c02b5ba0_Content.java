/*
 * Shows one gallery's photo assets in a swipeable pager and lets the user toggle captions, share
 * the current photo, or set it as wallpaper. The adapter builds one viewer fragment per entry of
 * the file array and keeps weak references to live pages, so a caption toggle can reach pages that
 * are already built. Sharing copies the asset into private storage and passes it on through a file
 * provider. Setting a wallpaper first checks external-storage write permission. It then either
 * streams the asset to WallpaperManager, or copies it to a Pictures subfolder and offers an
 * ACTION_ATTACH_DATA chooser. The wallpaperPending flag ties a direct set to the wallpaper-changed
 * broadcast, whose receiver lives from onCreate to onDestroy.
 */
package com.ixlerel.dev18615.app928132;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev18615.app928132.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Pager screen for one gallery. Pages come from the photo_files array. The caption flag
 * (showCaptions) is kept across pages, menu actions and saved state.
 */
public class Photogallery_1600680436_c8c02b5ba0_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    Photogallery_1600680436_c8c02b5ba0_Content.PhotoPagerAdapter photoAdapter;
    PhotoViewPager viewPager;

    /**
     * Static, so every instance of this screen shares one helper.
     */
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

    @Override
    protected final boolean isThemeEnabled() {
        return themeHelper.applyTheme(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1600680436_c8c02b5ba0_activity_title);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final boolean isDrawerEnabled() {
        return true;
    }

    /**
     * Adapter handling Photo Gallery pages
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps page position to a weak fragment reference. Entries are replaced in instantiateItem
         * and only cleared, never removed, in destroyItem, so a lookup can return a reference
         * whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The array is read again on each call. The titles and captions arrays need at least
            // this many entries, because getItem indexes all three arrays by the same position.
            String[] photo_files = getResources().getStringArray(R.array.Photogallery_1600680436_c8c02b5ba0_photo_files);
            return photo_files.length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Returned as null when resources are unavailable or any of the three arrays is null.
            PhotoViewerFragment fragment = null;

            Resources resources = getResources();
            if (resources != null)
            {
                String[] photo_files = resources.getStringArray(R.array.Photogallery_1600680436_c8c02b5ba0_photo_files);
                String[] photo_titles = resources.getStringArray(R.array.Photogallery_1600680436_c8c02b5ba0_photo_titles);
                String[] photo_captions = resources.getStringArray(R.array.Photogallery_1600680436_c8c02b5ba0_photo_captions);

                if ((photo_files != null) && (photo_titles != null) && (photo_captions != null))
                {
                    // The asset path is the fixed gallery folder plus the file name, e.g. entry
                    // a.jpg becomes Photogallery_1600680436_c8c02b5ba0/gallery_0/a.jpg. Passing
                    // the current showCaptions lets a newly built page match the caption state.
                    fragment = PhotoViewerFragment.newInstance(("Photogallery_1600680436_c8c02b5ba0/gallery_0/" + photo_files[position]), photo_titles[position], photo_captions[position], showCaptions, fragmentOptions);
                }
            }

            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            // Only the weak reference is cleared and its key stays in the map, so the caption loop
            // in onOptionsItemSelected must skip null referents.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragments.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // The superclass may hand back a fragment it already holds for this position instead
            // of calling getItem. updateFragment relies on this to reach live pages.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                // The cast holds because getItem only ever creates PhotoViewerFragment pages.
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragmentRef = fragments.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                // Any older reference for this position was cleared just above, so the map keeps
                // one reference per position.
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

    }

    int contentIndex = -1;
    /**
     * Never changed in this class, so onCreate always honours an index_position extra.
     */
    private boolean useStartIndex = true;
    /**
     * Set to 2 by setWallpaper. onRequestPermissionsResult matches on the literal 2, so the two
     * must stay equal.
     */
    private int permissionRequestCode;
    /**
     * Computed once when the activity is built. It gates the wallpaper menu item, the context item
     * and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
    /**
     * When false, onCreateOptionsMenu removes the captions toggle.
     */
    private boolean captionsEnabled = true;
    /**
     * Gates the share menu item, the share context item and both share intent builders.
     */
    private boolean shareEnabled = true;

    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    /**
     * Set to true just before a direct setStream call. It is reset on IOException, or by the
     * receiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Only a first value: onCreate always assigns it again, from saved state or from
     * captionsEnabled.
     */
    private boolean showCaptions = captionsEnabled;
    /**
     * Filled in onCreate before the adapter is attached, so getItem passes real options to every
     * fragment.
     */
    private FragmentOptions fragmentOptions = null;

    @Override
    protected final int getThemeStyle()
    {
        // override unpinned toolbar style for this activity
        int appThemeStyle = super.getThemeStyle();
        // For example, an app style of UnpinnedNoImage becomes PinnedNoImage. Styles with no
        // unpinned variant pass through unchanged.
        if (appThemeStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (appThemeStyle == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        else {
            return appThemeStyle;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setActivityTitle(R.string.Photogallery_1600680436_c8c02b5ba0_activity_title);

        if (savedInstanceState != null)
        {
            // Saved state wins, and a missing key defaults to captions shown. A fresh start uses
            // captionsEnabled instead.
            showCaptions = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            showCaptions = captionsEnabled;
        }

        // This must run before setAdapter, because the adapter hands fragmentOptions to every page
        // it creates.
        fragmentOptions = FragmentOptions.from(this);

        // Register receiver for wallpaper change
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy. Dropping the registration would make that
        // call throw, and dropping the unregister would leak the receiver.
        registerReceiver(wallpaperReceiver, iFilter);

        photoAdapter = new Photogallery_1600680436_c8c02b5ba0_Content.PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        // 16dp converted to pixels for the gap between pages, e.g. 32 px at a display density of
        // 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);
        viewPager.setAdapter(photoAdapter);
        // Routes page events to this activity, where they keep the captions of visible pages in
        // step with showCaptions.
        viewPager.setOnPageChangeListener(this);

        if (useStartIndex)
        {
            int newIndex = -1;

            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                // -1 doubles as "no extra given", so only a supplied index moves the pager, and it
                // moves without animation.
                newIndex = extras.getInt("index_position", -1);
            }
            if (newIndex != -1)
            {
                viewPager.setCurrentItem(newIndex, false);
            }
        }

        LinearLayout adLayoutContainer = findViewById(R.id.contentAdLayout);
        // The ad goes into the contentAdLayout container with the default placement. refreshAds
        // repeats the same call.
        AdHelper.showAd(this, adLayoutContainer, AdConfig.defaultPlacement);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister receiver for wallpaper change
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // The key CaptionState must match the one read in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", showCaptions);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Reads the same key as onCreate. It runs before the superclass restores view state,
            // so pages rebuilt during that restore see the saved caption flag.
            showCaptions = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public final void refreshAds()
    {
        super.refreshAds();
        LinearLayout adLayoutContainer = findViewById(R.id.contentAdLayout);
        AdHelper.showAd(this, adLayoutContainer, AdConfig.defaultPlacement);
    }

    // Page change callback: update the page and its right neighbour while scrolling
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        updateFragment(position, showCaptions, false);
        // At the last page, position + 1 is out of range, and updateFragment simply ignores it.
        updateFragment((position + 1), showCaptions, false);
    }

    // Page change callback with nothing to do
    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    // Page change callback: update the newly shown page
    @Override
    public final void onPageSelected(int position)
    {
        viewPager.pendingTarget = null;
        // Caption updates are not animated here, so a page that scrolls in just shows the current
        // state.
        updateFragment(position, showCaptions, false);
    }

    // Create options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        // The XML menu is inflated first. Disabled features are then removed, and share is added
        // in code.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null)
        {
            if (!captionsEnabled)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled)
        {
            // Added with id R.id.share, so onOptionsItemSelected handles it like the inflated
            // items.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null)
            {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    // Handle options menu item selection action
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {

            case R.id.captions: {

                // flip possible caption display state
                showCaptions = !showCaptions;

                // invoke update for current page
                int position = viewPager.getCurrentItem();
                // Only the visible page animates its caption change.
                updateFragment(position, showCaptions, true);

                // invoke update for other views excluding the current page
                for (int i = 0; i < photoAdapter.getCount(); i ++)
                {
                    Fragment fragment = null;
                    // Positions never built have no entry, and destroyed ones hold a cleared
                    // reference. Both give null and are skipped.
                    WeakReference<Fragment> fragmentRef = photoAdapter.fragments.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment viewerFragment = (PhotoViewerFragment) fragment;
                    if ((i != position) && (viewerFragment != null)) {
                        // Off-screen pages update without animation, so they are already correct
                        // when swiped in.
                        viewerFragment.updateCaptions(showCaptions, false);
                    }
                }

                result = true;
                break;
            }

            case R.id.set_as_wallpaper: {
                // Set as wallpaper
                setWallpaper();
                result = true;
                break;
            }

            case R.id.share: {
                // invoke an share chooser with SEND intent
                int position = viewPager.getCurrentItem();
                // Null when sharing is off or the copy failed. Nothing is started then, but the
                // item still counts as handled.
                Intent chooserIntent = createShareChooser(position);
                if (chooserIntent != null) {
                    startActivity(chooserIntent);
                }
                result = true;
                break;
            }

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void setWallpaper() {

        // The rationale dialog's request uses this field, while the direct request below uses the
        // literal 2. Both reach case 2 of onRequestPermissionsResult.
        permissionRequestCode = 2;

        // If permission is missing, the wallpaper is applied later from
        // onRequestPermissionsResult. If it is granted, the current page is applied at once.
        if(ContextCompat.checkSelfPermission(Photogallery_1600680436_c8c02b5ba0_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(Photogallery_1600680436_c8c02b5ba0_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showRationaleDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel uses the same listener, so only the positive button leads to a
                        // permission request.
                        if (which == Dialog.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1600680436_c8c02b5ba0_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            }
            else
            {
                ActivityCompat.requestPermissions(Photogallery_1600680436_c8c02b5ba0_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else
        {
            int position = viewPager.getCurrentItem();
            applyWallpaper(position);
        }
    }

    private void showRationaleDialog(final String message, DialogInterface.OnClickListener listener)
    {
        // One listener serves both buttons and tells them apart by its which argument.
        new AlertDialog.Builder(Photogallery_1600680436_c8c02b5ba0_Content.this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Whatever page is current when the result arrives gets applied, which may not be the
            // page shown when permission was asked. A denial does nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    int position = viewPager.getCurrentItem();
                    applyWallpaper(position);

                }
                return;
            }

            default:
            {
                // Other request codes go to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Add context menu items
        if (wallpaperEnabled)
        {
            // Context items are told apart by group id (1 for wallpaper, 3 for share), and all use
            // item id 0. onContextItemSelected switches on getGroupId.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Acts on the page now shown, not on the view that opened the menu.
        int position = viewPager.getCurrentItem();
        if (position != -1) {

            switch (item.getGroupId()) {

                case 1: {
                    // Set as wallpaper
                    if (wallpaperEnabled) {
                        setWallpaper();
                    }
                    break;
                }

                case 2:
                    break;

                case 3: {
                    // invoke an chooser with SEND intent
                    if (shareEnabled) {
                        Intent chooserIntent = createShareChooser(position);
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    break;
                }

                default:
                    // Unknown groups go to the superclass rather than returning true.
                    return super.onContextItemSelected(item);

            }
            return true;
        }
        else
        {
            return super.onContextItemSelected(item);
        }
    }

    // Sets the wallpaper directly on old platforms, otherwise offers a "set as" chooser
    private void applyWallpaper(int position) {
        if (wallpaperEnabled)
        {
            // On GINGERBREAD or later this is always true. The direct WallpaperManager path below
            // runs only on older releases where WallpaperHelper.usesChooser() is false.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.usesChooser())
            {
                launchSetAsChooser(position);
            }
            else
            {
                String assetPath = getPhotoPath(position);

                if (assetPath != "")
                {
                    try
                    {
                        // Must be set before setStream so the change broadcast shows the success
                        // toast. The reset in the catch stops a later, unrelated wallpaper change
                        // from showing it.
                        wallpaperPending = true;
                        // Try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (InputStream stream = getResources().getAssets().open(assetPath))
                        {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(stream);
                        }
                    }
                    catch (IOException ie)
                    {
                        wallpaperPending = false;
                        Toast.makeText(Photogallery_1600680436_c8c02b5ba0_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private String getPhotoPath(int position)
    {
        String assetPath = "";

        String[] photo_files = getResources().getStringArray(R.array.Photogallery_1600680436_c8c02b5ba0_photo_files);

        // Out-of-range positions, e.g. -1 or photo_files.length, leave the default result in
        // place.
        if (!((position < 0) || (position >= photo_files.length))) {

            if (photo_files[position] != "") {
                assetPath = ("Photogallery_1600680436_c8c02b5ba0/gallery_0/" + photo_files[position]);
            }
        }

        return assetPath;
    }

    private void updateFragment(int position, boolean showCaptions, boolean animate)
    {
        // The bounds check lets callers pass position + 1 or an index past the end without
        // failing.
        if ((position >= 0) && (position < photoAdapter.getCount()))
        {
            // This may create and attach a fragment for a page not yet shown. It also refreshes
            // the adapter's weak-reference map.
            PhotoViewerFragment fragment = (PhotoViewerFragment) photoAdapter.instantiateItem(viewPager, position);
            if (fragment != null)
            {
                fragment.updateCaptions(showCaptions, animate);
            }
        }
    }

    /**
     * Copies the photo to Pictures and offers it to apps that handle ACTION_ATTACH_DATA. Does
     * nothing when wallpaperEnabled is false or the path is empty.
     */
    private void launchSetAsChooser(int position) {

        if (wallpaperEnabled)
        {
            String assetPath = getPhotoPath(position);

            if (assetPath != "")
            {
                // Copies the asset into the public Pictures subfolder under the base name
                // wallpaper, with a numeric suffix if that name is taken.
                Uri pictureUri = saveToPictures(position, wallpaperEnabled);
                if (pictureUri == null)
                {
                    Toast.makeText(Photogallery_1600680436_c8c02b5ba0_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                Uri uri = findMediaUri(this, new File(pictureUri.getPath()));
                if (uri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen app access to the content uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Lets the chooser start even when the context has no task of its own.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try
                    {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        // No app handles Intent.ACTION_ATTACH_DATA: fall back to setting the wallpaper directly
                        if (WallpaperHelper.hasFallback())
                        {
                            WallpaperHelper.showFallback(this);
                        }
                        else
                        {
                            try
                            {
                                if (assetPath != "")
                                {
                                    try
                                    {
                                        wallpaperPending = true;
                                        try (InputStream stream = getResources().getAssets().open(assetPath))
                                        {
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(stream);
                                        }
                                    }
                                    catch (IOException ie)
                                    {
                                        wallpaperPending = false;
                                        Toast.makeText(Photogallery_1600680436_c8c02b5ba0_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe)
                            {

                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Runs on the main thread for every wallpaper change while the activity is registered.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Changes this activity did not start arrive with the flag false and show nothing.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after the toast, so one direct set produces at most one message.
                wallpaperPending = false;
            }
        }

    }

    private static Uri findMediaUri(Context context, File imageFile)
    {
        String filePath = imageFile.getAbsolutePath();

        String[] projection = {MediaStore.Images.Media._ID};

        ContentResolver cr = context.getContentResolver();
        // Finds an existing image row whose DATA column equals the file path, fetching only its
        // id.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst())
        {
            // a media uri is found in the system media provider
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed before returning on the found path too.
            cursor.close();
            // For example, id 42 gives EXTERNAL_CONTENT_URI followed by /42.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else {
            // a media uri is not found in the system media provider
            if (cursor != null)
            {
                cursor.close();
            }
            if (imageFile.exists())
            {
                // if file exists on filesystem, insert it into the system media provider
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                // Inserting just the DATA path creates a new row. The resolver's returned uri,
                // possibly null, goes straight to the caller.
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else {
                // With no file and no row there is nothing to offer, and launchSetAsChooser then
                // does nothing.
                return null;
            }
        }
    }

    private Intent createShareIntent(int position)
    {
        Intent result = null;

        if (shareEnabled)
        {
            result = new Intent(Intent.ACTION_SEND);

            result.setType("image/*");

            String assetPath = getPhotoPath(position);

            if (assetPath != "")
            {
                // The extension starts at the last dot, e.g. a path ending a.png gives .png.
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                // The name is the current time in milliseconds plus the extension, written to the
                // app's private files directory.
                String filename = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), filename);
                try {
                    try (InputStream inputStream = getAssets().open(assetPath);
                         FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int size = 0;
                        // The loop ends when read returns -1 at end of stream, and also on a
                        // zero-length read.
                        while ((size = inputStream.read(buffer, 0, buffer.length)) > 0) {
                            fileOutputStream.write(buffer, 0, size);
                        }
                    }

                    // The authority is the package name plus .provider.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Lets the receiving app read the shared uri.
                    result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    result.putExtra(Intent.EXTRA_STREAM, uri);

                } catch (Exception e) {
                    // Any failure while copying or building the uri drops the whole intent, so
                    // callers start nothing.
                    result = null;
                }
            }
            else {
                result = null;
            }
        }

        return result;

    }

    private Intent createShareChooser(int position)
    {
        Intent result = null;

        if (shareEnabled)
        {
            Intent sendIntent = createShareIntent(position);

            if (sendIntent != null)
            {
                // Wraps the send intent in a chooser titled with the share_using string.
                result = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }

        return result;
    }

    private Uri saveToPictures(int position, boolean isWallpaper)
    {
        Uri result = null;

        String assetPath = getPhotoPath(position);

        if (assetPath != "")
        {
            // The relative asset path is parsed only to take its last segment as the file name.
            Uri photoUri = Uri.parse(assetPath);
            if (photoUri != null)
            {
                String filename = "";
                String filename_notrim = photoUri.getLastPathSegment();

                // For example, a.jpg gives .jpg.
                String extension = filename_notrim.substring(filename_notrim.lastIndexOf("."));

                if (isWallpaper)
                {
                    if ((filename_notrim != null) && (!"".equals(filename_notrim)))
                    {
                        extension = filename_notrim.substring(filename_notrim.lastIndexOf("."));
                        // Wallpaper copies always use the base name wallpaper plus the asset's
                        // extension, e.g. wallpaper.jpg.
                        filename = "wallpaper";
                    }
                    else
                    {
                        extension = ".jpg";
                        filename = "wallpaper";
                    }
                }
                else
                {
                    if ((filename_notrim != null) && (!"".equals(filename_notrim)))
                    {
                        filename = filename_notrim;
                    }
                    else
                    {
                        extension = ".jpg";
                        filename = "image";
                    }
                }

                File file;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    // The target folder is a fixed subfolder of the public Pictures directory.
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), (File.separator + "Green Aesthetic Wallpaper"));
                }
                else
                {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Green Aesthetic Wallpaper");
                }
                if (!file.exists())
                {
                    // Creates the folder and any missing parents before the copy.
                    file.mkdirs();
                }

                Uri resultUri = null;
                String targetPath = file.getAbsolutePath();

                if (targetPath != null)
                {
                    targetPath = uniqueFilePath(targetPath, filename, extension);
                }

                // uniqueFilePath already returns a "file://" uri string
                if (targetPath != null)
                {
                    Uri targetUri = Uri.parse(targetPath);

                    if (targetUri != null) {

                        File targetFile = new File(targetUri.getPath());
                        if (targetFile != null) {
                            resultUri = targetUri;
                            result = resultUri;
                        }
                    }
                }

                if (resultUri != null)
                {
                    try
                    {
                        AssetManager assets = getResources().getAssets();
                        // openFd works only for assets stored uncompressed in the package.
                        // Otherwise it throws, the stack trace is printed and null is returned.
                        AssetFileDescriptor afd = assets.openFd(assetPath);
                        // Overwrites or creates the target file with the asset bytes.
                        copyAsset(afd, new File(resultUri.getPath()));
                        // Asks the media scanner to index the new file so it can show up in the
                        // media provider.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    }
                    catch (IOException ioe)
                    {
                        ioe.printStackTrace();
                        // A failed copy returns null, and launchSetAsChooser then shows the
                        // failure toast.
                        result = null;
                    }
                }
            }
        }

        return result;
    }

    private static String uniqueFilePath(String path, String filename, String postfix)
    {
        String result;

        // For example, wallpaper and .jpg give wallpaper.jpg.
        String temp_filename = filename + postfix;

        File file = new File(path, temp_filename);
        int filename_suffix = 0;
        // Counts up from 1 until a name is free, e.g. wallpaper.jpg, then wallpaper1.jpg, then
        // wallpaper2.jpg.
        while (file.exists()) {
            ++filename_suffix;
            temp_filename = filename + filename_suffix + postfix;
            file = new File(path, temp_filename);
        }

        // Only a path is built here and no file is created, so the caller must write to it.
        result = "file://" + path + File.separator + temp_filename;

        return result;
    }

    private static void copyAsset(AssetFileDescriptor afd, File file) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {
            // The copy uses an 8 KB buffer, and both streams are buffered.
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            // Rethrown after logging, so saveToPictures sees the failure and returns null.
            throw ioe;
        }
        finally
        {
            // Closing out flushes the buffered bytes to the file.
            try
            {
                if(in != null) {
                    in.close();
                }
                if(out != null) {
                    out.close();
                }
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }
}
