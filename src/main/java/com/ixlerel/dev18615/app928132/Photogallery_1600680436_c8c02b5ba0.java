/*
 * Shows a grid or list of photos bundled as app assets, and lets the user open one, share it or
 * set it as wallpaper. onCreate sizes square thumbnails from the display width, then builds the
 * RecyclerView with the nested PhotoAdapter. Each view holder reports taps through
 * PhotoClickListener.openPhoto and builds a long-press menu whose item ids are adapter positions.
 * onContextItemSelected turns a menu choice into a share chooser or into the wallpaper flow, which
 * first obtains write-storage permission and keeps the position in pendingItemId until
 * onRequestPermissionsResult runs. The wallpaper flow copies the asset into the public Pictures
 * folder, registers it with MediaStore and offers a "set as" chooser, with WallpaperManager as a
 * fallback; wallpaperPending ties a direct set to the toast shown by WallpaperReceiver.
 */
package com.ixlerel.dev18615.app928132;

import android.Manifest.permission;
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class Photogallery_1600680436_c8c02b5ba0 extends AndromoActivity implements PhotoClickListener {

    /**
     * Request code that onRequestPermissionsResult matches to resume the wallpaper flow once the
     * storage permission prompt is answered.
     */
    private static final int WRITE_FILE_PERMISSIONS_REQUEST_CODE = 2;

    /**
     * Static, so it is computed once when the class loads and shared by every instance and by
     * PhotoViewHolder. PhotoViewHolder reads it to decide whether a wallpaper menu entry exists;
     * when false, applyWallpaper and launchSetAsChooser do nothing.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
    /**
     * PhotoViewHolder reads this together with wallpaperEnabled and attaches its context menu
     * listener only when at least one of the two is true.
     */
    private static boolean shareEnabled = true;
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Stays -1 until onCreate asks SourceIndexer for a value; because of the check in onCreate, a
     * value set before onCreate runs is kept.
     */
    int contentIndex = -1;

    private int lastPosition = -1;
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared by the receiver or by
     * the IOException handler. It keeps the success toast from appearing for wallpaper changes
     * this screen did not start.
     */
    private boolean wallpaperPending = false;
    /**
     * Adapter position of the photo waiting on the permission answer. It is set before any
     * permission request because onRequestPermissionsResult reads it afterwards.
     */
    private int pendingItemId;
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with the column count worked out in onCreate plus spacing; 0 and every
     * other value select a single-column linear list.
     */
    private int layoutMode = 1;

    /**
     * Set to WRITE_FILE_PERMISSIONS_REQUEST_CODE before the rationale dialog is built, and the
     * dialog's OK button passes it to requestPermissions.
     */
    int permissionRequestCode;

    @Override
    protected final boolean isThemeEnabled() {
        return themeHelper.applyTheme(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1600680436_c8c02b5ba0_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isDrawerEnabled() {
        return false;
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ACTION_WALLPAPER_CHANGED arrives after a wallpaper change completes, and
        // WallpaperReceiver shows the success toast at that point.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (contentIndex == -1) {
            contentIndex = SourceIndexer.getIndex(this);
        }

        setActivityTitle(R.string.Photogallery_1600680436_c8c02b5ba0_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A thumbnail starts at a third of the shorter display side. The code takes as many
            // columns as fit across the width, adds one if a partial column remains, then resizes
            // the thumbnail so the columns fill the width exactly. Example: 1000x2000 gives 333;
            // 1000/333 = 3, but 1000/333.0 is about 3.003, so there are 4 columns and thumbnails
            // of 250. A 1080x1920 display gives 360 and exactly 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < display.getWidth() / (double)thumbnailSize) {
                columnCount += 1;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch(layoutMode) {
               case 1: layoutManager = new GridLayoutManager(this, columnCount);
                  break;
               case 0: layoutManager = new LinearLayoutManager(this);
                  break;
               default: layoutManager = new LinearLayoutManager(this);
                  break;
            }

            // set the layout manager to RecyclerView
            recyclerView.setLayoutManager(layoutManager);

            // use an adapter
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            // grid layout
            if (layoutMode == 1) {
                // Spacing is added only in grid mode; the linear list is drawn without any
                // decoration.
                float spacing = 4;
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, spacing));
            }

            // set the adapter to RecyclerView
            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout contentLinearLayout = findViewById(R.id.contentAdLayout);
        // refreshAds makes the same call, so the content ad slot is filled at creation and again
        // on each refresh.
        AdHelper.showAd(this, contentLinearLayout, AdConfig.defaultPlacement);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. A receiver left registered after destroy would
        // keep this activity referenced.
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        LinearLayout contentLinearLayout = findViewById(R.id.contentAdLayout);
        AdHelper.showAd(this, contentLinearLayout, AdConfig.defaultPlacement);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set by PhotoViewHolder.onCreateContextMenu, and the
        // group id picks the action (1 wallpaper, 3 share). -1 is RecyclerView's no-position
        // value, and it goes to the superclass.
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = WRITE_FILE_PERMISSIONS_REQUEST_CODE;
                        pendingItemId = position;
                        // Without write permission, the flow pauses. If the system says a
                        // rationale is due, a dialog explains and its OK button sends the request;
                        // otherwise the request goes out at once. Either way, the answer arrives
                        // in onRequestPermissionsResult, which reuses pendingItemId.
                        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
                                String dlgMsg = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dlgBtnListener = new DialogInterface.OnClickListener() {

                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Cancel only closes the dialog, so no wallpaper is set
                                        // and pendingItemId stays until a later choice overwrites
                                        // it.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            // Request permission to write file
                                            ActivityCompat.requestPermissions(Photogallery_1600680436_c8c02b5ba0.this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };
                                AlertDialog dialog = new AlertDialog.Builder(this).setMessage(dlgMsg).setPositiveButton(android.R.string.ok, dlgBtnListener).setNegativeButton(android.R.string.cancel, dlgBtnListener).create();
                                dialog.show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, WRITE_FILE_PERMISSIONS_REQUEST_CODE);
                            }
                        } else {
                            applyWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            // The share intent sends the asset as a JPEG stream through a content
                            // URI built from its asset path and wraps it in a chooser. An empty
                            // path from getPhotoPath leaves shareIntent null, and nothing starts.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String path = getPhotoPath(position);
                            if (path != "") {
                                // For an entry p1.jpg, the URI ends in
                                // Photogallery_1600680436_c8c02b5ba0/gallery_0/p1.jpg, the same
                                // relative path used to open the asset elsewhere in this class.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev18615.app928132.provider.FileAssetProvider/" + path));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    // callback for permission request dialog
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsRequested, int[] results) {
        switch (requestCode) {
           case WRITE_FILE_PERMISSIONS_REQUEST_CODE:
              // The results array can be empty when the permission request is interrupted. The
              // flow continues to applyWallpaper only if the single requested permission was
              // granted.
              if ((results.length > 0) && (results[0] == PackageManager.PERMISSION_GRANTED)) {
                  applyWallpaper(pendingItemId);
              }
              break;
           default:
              super.onRequestPermissionsResult(requestCode, permissionsRequested, results);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each position to a thumbnail loaded through the shared BitmapCache, with a key built
     * from the photo_index_files array. The item count is that array's length.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * One grid cell. It forwards taps to the PhotoClickListener and, when wallpaper or share
         * is enabled, builds the long-press menu that carries its adapter position.
         */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View v, int thumbnailSize, PhotoClickListener photoClickListener) {
                super(v);
                clickListener = photoClickListener;
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                   v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square of thumbnailSize, so every cell matches the column width
                    // worked out in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time rather than stored at bind time. It can
                    // be -1 (no position), and that value is passed to openPhoto unchanged.
                    final int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // These group ids must match the cases in onContextItemSelected: 1 for
                    // wallpaper and 3 for share. The adapter position travels as the item id.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }

        private final LayoutInflater inflater;
        private BitmapCache imageCache = null;
        int photoArrayRes = R.array.Photogallery_1600680436_c8c02b5ba0_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize = 0;
        private PhotoClickListener clickListener = null;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener photoClickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = BitmapCache.getInstance(context);
            resources = context.getResources();
            // The index thumbnails come from this array, while getPhotoPath reads the photo_files
            // array for share and wallpaper. Both are indexed by the same adapter position, so
            // entries at equal positions are taken to be the same photo.
            photoFiles = resources.getStringArray(photoArrayRes);
            this.thumbnailSize = thumbnailSize;
            clickListener = photoClickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // create a new view
               View v = LayoutInflater.from(parent.getContext())
                             .inflate(R.layout.index_grid_entry, parent, false);

               return new PhotoViewHolder(v, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            BitmapDrawable bitmapDrawable = null;
            if (photoHolder != null && photoHolder.thumbnail != null) {
              // For an entry p1.jpg, the key is
              // Photogallery_1600680436_c8c02b5ba0/gallery_0/p1.jpg, which doubles as the asset
              // path.
              final String key = "Photogallery_1600680436_c8c02b5ba0/gallery_0/" + photoFiles[position];
              final ImageLoadTask imageLoadTask = new ImageLoadTask(photoHolder.thumbnail, key);
              // The tag is set to the key before the cache lookup and cleared only when the cache
              // returns a bitmap at once. When the cache returns null, the tag and the
              // ImageLoadTask both carry the key.
              photoHolder.thumbnail.setTag(key);
              bitmapDrawable = imageCache.loadBitmap(key, imageLoadTask);
              if (bitmapDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoHolder.thumbnail.setTag(null);
              }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

    }

    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Reacts only when this screen started the change through WallpaperManager.setStream;
            // other wallpaper changes pass silently.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    private String getPhotoPath(int selectedItem) {

        // A different array from the adapter's photo_index_files, indexed by the same position
        // that came from the context menu item id.
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1600680436_c8c02b5ba0_photo_files);
        String path = "";

        // An empty entry yields an empty path, which share, applyWallpaper, launchSetAsChooser and
        // saveToPictures all treat as nothing to do.
        if (!"".equals(photoFiles[selectedItem])) {
            // Example: entry p1.jpg gives Photogallery_1600680436_c8c02b5ba0/gallery_0/p1.jpg, a
            // path relative to the asset root.
            path = "Photogallery_1600680436_c8c02b5ba0/gallery_0/" + photoFiles[selectedItem];
            return path;
        }

        return path;

    }

    private void applyWallpaper(int selectedItem) {
        if (wallpaperEnabled) {
            // On API level 9 and above, or when WallpaperHelper.usesChooser() is true, the user
            // picks the target app from a chooser; otherwise the asset stream is written to
            // WallpaperManager here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.usesChooser()) {
                launchSetAsChooser(selectedItem);
            } else {
                String path = getPhotoPath(selectedItem);
                if (path != "") {
                    try {
                        // Set before setStream so WallpaperReceiver finds it true when the change
                        // broadcast arrives. The catch resets it so a failed attempt shows no
                        // success toast.
                        wallpaperPending = true;
                        try (InputStream is = getResources().getAssets().open(path)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                        getString(R.string.Photogallery_1600680436_c8c02b5ba0_activity_title);
                        // wallpaper set is asynchronous, so don't display toast here, but rather in the broadcast receiver
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void launchSetAsChooser(int position) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(position);
            if (path != "") {
                // Copies the asset to a public file first, because the chooser apps receive a
                // MediaStore URI for a real file rather than an asset. A null result means the
                // copy failed, and the user sees the failure toast.
                Uri fileUri = saveToPictures(position, wallpaperEnabled);
                if (fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(fileUri.getPath());
                Uri uri = findMediaUri(this, file);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks read and write the
                    // MediaStore entry.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String chooserTitle = getString(R.string.set_as_chooser_title);
                    Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getString(R.string.Photogallery_1600680436_c8c02b5ba0_activity_title);
                    try {
                        startActivity(chooserIntent);
                    } catch(ActivityNotFoundException anf) {
                        // When no app can handle the chooser, WallpaperHelper's fallback is shown
                        // if it has one; otherwise the asset is streamed directly to
                        // WallpaperManager, as in applyWallpaper.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            // no chooser available, set the wallpaper directly
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream is = getResources().getAssets().open(path)) {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        }
                                        getString(R.string.Photogallery_1600680436_c8c02b5ba0_activity_title);
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    private static Uri findMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        // Looks up an existing MediaStore image row whose DATA column equals the file's absolute
        // path, asking only for the _ID column.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, a new one holding only the DATA path is inserted, and the URI
            // returned by insert is used. A file that does not exist gives null.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private Uri saveToPictures(int selectedItem, boolean forWallpaper) {

        String path = getPhotoPath(selectedItem);
        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {

                File pictureFile = null;

                String extension = null;
                String fileName = null;

                // Example: Photogallery_1600680436_c8c02b5ba0/gallery_0/p1.jpg has the last
                // segment p1.jpg and the extension .jpg, counted from the last dot.
                String assetFileName = assetUri.getLastPathSegment();
                extension = assetFileName.substring(assetFileName.lastIndexOf("."));

                String folder = "Green Aesthetic Wallpaper";

                // For wallpaper, the name root is always wallpaper, so repeated saves become
                // wallpaper.jpg, wallpaper1.jpg and so on through uniqueFilePath.
                if (forWallpaper) {
                    fileName = "wallpaper";
                    if (assetFileName != null && !"".equals(assetFileName)) {
                        extension = assetFileName.substring(assetFileName.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    if (assetFileName != null && !"".equals(assetFileName)) {
                        fileName = assetFileName;
                        extension = assetFileName.substring(assetFileName.lastIndexOf("."));
                    } else {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File pictureFolder = null;
                // API level 8 and above use the platform's public Pictures directory; older levels
                // build the same Pictures path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + folder);
                } else {
                    pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + folder);
                }

                if (!pictureFolder.exists()) {
                    pictureFolder.mkdirs();
                }

                String filePath = pictureFolder != null ? pictureFolder.getAbsolutePath() : null;
                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, fileName, extension);
                }

                Uri fileUri = (filePath != null) ? Uri.parse(filePath) : null;
                if (fileUri != null) {
                    pictureFile = new File(fileUri.getPath());
                }

                if (pictureFile != null) {
                    try {
                        // The asset is opened by file descriptor and copied byte for byte. The
                        // scan broadcast then asks the media scanner to index the new file so
                        // galleries can see it.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(path);
                        copyAsset(assetFileDescriptor, pictureFile);
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(scanFileIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy returns null, and launchSetAsChooser turns that into the
                        // failure toast.
                        fileUri = null;
                    }
                }

                return fileUri;

            }
        }

        return null;

    }

    private static String uniqueFilePath(String aFolderPath, String aFileNameRoot, String aFileExtension) {
        int counter = 0;
        String rootedRelativePath = aFileNameRoot + aFileExtension;
        File file = new File(aFolderPath, rootedRelativePath);
        while (file.exists()) {
            // file exists, so change the root name
            counter += 1;
            rootedRelativePath = aFileNameRoot + counter + aFileExtension;
            file = new File(aFolderPath, rootedRelativePath);
        }
        return "file://" + aFolderPath + File.separator + rootedRelativePath;
    }

    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File destination) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(assetFileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));
            int read;

            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and rethrown, so saveToPictures still sees the failure and
            // returns null.
            throw e;
        } finally {
            try {
                // Closing the buffered output flushes its last chunk to the file. A failure while
                // closing is also rethrown, so an incomplete copy is not reported as a success.
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw (e);
            }
        }
    }

    @Override
    public final void openPhoto(int position) {
        Intent intent = null;
        Context targetContext = null;
        try {
            // The detail activity is looked up by name at run time. If that class cannot be found,
            // the tap does nothing.
            Class<?> cl = Class.forName("com.ixlerel.dev18615.app928132.Photogallery_1600680436_c8c02b5ba0_Content");
            targetContext = this;
            if (cl != null && targetContext != null) {
               intent = new Intent(targetContext, cl);
               // CLEAR_TOP with FLAG_ACTIVITY_CLEAR_TOP reuses an existing detail activity in the
               // back stack instead of stacking another. The index_position extra tells it which
               // photo to show.
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               intent.putExtra("index_position", position);
               ActivityLauncher.start(targetContext, intent);
            }
        } catch (ClassNotFoundException e) { /* Activity class not found */ }

    }

}
