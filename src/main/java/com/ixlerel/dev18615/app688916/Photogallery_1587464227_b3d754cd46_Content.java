/*
 * Shows one gallery's photos as swipeable pages, each a PhotoViewerFragment built by the nested
 * pager adapter from three parallel string arrays of file names, titles and captions, with the
 * file names resolved under a fixed asset folder. The captionsVisible flag is shared state: it is
 * restored from saved state, passed to new fragments, and pushed to live fragments as pages
 * scroll, get selected or the captions option is toggled. The share and wallpaper actions are
 * reachable from both the options menu and the context menu, and both act on the pager's current
 * item. Setting a wallpaper first checks the external-storage write permission. It then either
 * streams the asset straight into WallpaperManager, or copies it to public Pictures, registers it
 * with MediaStore and offers an ACTION_ATTACH_DATA chooser. A receiver registered for the whole
 * life of the activity shows a success toast when a wallpaper change arrives while a direct set is
 * pending.
 */
package com.ixlerel.dev18615.app688916;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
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
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
 * Pager screen for one gallery: it pages through the asset photos, toggles captions, shares the
 * current photo and sets it as wallpaper.
 */
public class Photogallery_1587464227_b3d754cd46_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {
    PhotoViewPager viewPager;
    PhotoPagerAdapter adapter;
    int activityIndex;
    /**
     * Request code used by the rationale dialog's OK button; checkAndSetWallpaper sets it to 2,
     * the only code onRequestPermissionsResult handles itself.
     */
    private int permissionRequestCode;
    /**
     * Set true by the constructor and never cleared here, so onCreate applies the intent's start
     * index each time it runs.
     */
    private boolean applyStartPosition;
    // Flag indicating if wallpaper support is turned ON
    private boolean wallpaperEnabled;
    /**
     * Fixed true by the constructor; when false, the share menu items are not added and both share
     * helpers return null.
     */
    private boolean shareEnabled;
    /**
     * When false, the captions item is removed from the options menu and a fresh launch starts
     * with captions hidden.
     */
    private boolean captionsEnabled;
    /**
     * Current caption state shared by every page; saved under STATE_CAPTIONS and pushed to
     * fragments by updateFragment and the captions toggle.
     */
    private boolean captionsVisible;
    /**
     * Obtained in onCreate and handed to each fragment the adapter builds.
     */
    private ImageLoader imageLoader;

    /**
     * Defaults are fixed before onCreate runs; wallpaper support is decided once, from AppUtils,
     * when the activity is constructed.
     */
    public Photogallery_1587464227_b3d754cd46_Content() {
        activityIndex = -1;
        applyStartPosition = true;
        wallpaperEnabled = !AppUtils.isWallpaperUnsupported();
        shareEnabled = true;
        captionsEnabled = true;
        captionsVisible = captionsEnabled;
        imageLoader = null;
    }

    /**
     * Static, so one helper is shared by every instance of this screen; shouldShowInterstitial
     * delegates to it with the key "none".
     */
    private static AndromoActivity.InterstitialHelper helper = new AndromoActivity.InterstitialHelper();

    @Override
    protected final boolean shouldShowInterstitial() {

        return helper.shouldShow(this, "none");
    }

    @Override
    public final int getThemeResId() {

        // Swaps either unpinned detail style for its pinned counterpart and keeps the
        // background-image choice; any other style passes through unchanged.
        int i = super.getThemeResId();
        if (i == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            i = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (i == R.style.DetailOverrides_UnpinnedNoImage) {
            i = R.style.DetailOverrides_PinnedNoImage;
        }
        return i;
    }

    /**
     * Scroll state changes need no action, because captions are kept in step from onPageScrolled
     * and onPageSelected.
     */
    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final String[] getActivityClasses() {

        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isToolbarHidden() {

        return true;
    }

    @Override
    protected final String getActivityTitle() {

        return getString(R.string.Photogallery_1587464227_b3d754cd46_activity_title);
    }

    @Override
    protected final void inflateLayout() {

        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getScreenName() {

        return "Photo";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setActivityTitle(R.string.Photogallery_1587464227_b3d754cd46_activity_title);

        // A restored bundle wins over the default, and a missing key reads as visible; a fresh
        // launch uses captionsEnabled.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean(STATE_CAPTIONS, true) : captionsEnabled;

        // Created before setAdapter below, because the adapter's getItem passes this loader to
        // every fragment it builds.
        imageLoader = ImageLoader.getInstance(this);

        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the receiver only acts while
        // wallpaperPending is set.
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        float pageMargin = 16.0F;
        Resources res = getResources();
        // Converts 16 dp to whole pixels for the current density, e.g. 32 px at a density of 2.0.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMargin, res.getDisplayMetrics());
        viewPager.setPageMargin(px);
        viewPager.setAdapter(adapter);
        // Page events drive updateFragment, so pages that come into view always match the shared
        // caption flag.
        viewPager.setOnPageChangeListener(this);

        if (applyStartPosition) {
            Bundle args = getIntent().getExtras();
            // INDEX_POSITION is optional; a missing extra or -1 leaves the pager on its first
            // page, and any other value is jumped to without animation.
            int index = args != null ? args.getInt(INDEX_POSITION, -1) : -1;
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

        // Fills the layout's content ad container; refreshAdLayout repeats the same load after the
        // base class refresh.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a receiver left registered would outlive the
        // destroyed activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAdLayout() {

        super.refreshAdLayout();

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

    /**
     * Builds an ACTION_SEND share intent. The asset is copied into the
     * private files dir under a millisecond-timestamp name, e.g. "a.png" becomes "<millis>.png",
     * and exposed through the "<package>.provider" FileProvider authority with a read grant.
     * Returns null when sharing is off, the index has no file, or any copy step throws. The asset
     * name must contain a dot to supply the extension.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = resolvePhotoPath(index);
            if (assetPath != "") {
                // Takes the extension with its dot from the last dot onward, e.g.
                // ".../gallery_0/a.png" gives ".png".
                String ext = assetPath.substring(assetPath.lastIndexOf("."));
                // Each share gets a new timestamp name, so repeated shares write separate files
                // rather than overwriting one another.
                String filename = System.currentTimeMillis() + ext;
                File file = new File(getFilesDir(), filename);
                try {
                    InputStream inputStream = getAssets().open(assetPath);
                    int read;
                    byte[] bytes = new byte[1024];
                    OutputStream outputStream = new FileOutputStream(file);
                    // Copies in 1 KB chunks and stops at the first read that returns no bytes,
                    // which covers -1 at end of stream.
                    while (true) {
                        read = inputStream.read(bytes, 0, 1024);
                        if (read <= 0) break;
                        outputStream.write(bytes, 0, read);
                    }
                    outputStream.close();
                    inputStream.close();
                    Context context = getApplicationContext();
                    String authority = getPackageName() + ".provider";
                    // The file must lie under a path configured for this FileProvider authority,
                    // or getUriForFile throws and the catch turns that into a null result.
                    Uri uri = FileProvider.getUriForFile(context, authority, file);
                    // The read grant lets the receiving app open the content URI without any file
                    // access of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception ignored) {
                    return null;
                }
                return intent;
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser; null whenever createShareIntent returns null.
     */
    private Intent createShareChooser(int index) {
        Intent result = null;
        if (shareEnabled) {
            Intent intent = createShareIntent(index);
            if (intent != null)
                result = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return result;
    }

    /**
     * Maps a page index to its asset path, e.g. index 0 with entry "a.jpg" gives the gallery
     * folder prefix plus "a.jpg"; out-of-range indexes and blank entries give the empty string,
     * which every caller treats as no photo.
     */
    private String resolvePhotoPath(int index) {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1587464227_b3d754cd46_photo_files);
        if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
            path = "Photogallery_1587464227_b3d754cd46/gallery_0/" + photoFiles[index];
        }
        return path;
    }

    private void updateFragment(int index, boolean visible, boolean animate) {
        // Indexes outside 0..count-1 are ignored, which covers position + 1 while scrolling on the
        // last page.
        if (index < 0 || index >= adapter.getCount()) return;
        // instantiateItem returns the fragment the manager already holds for that position, or
        // creates one, and refreshes the adapter's weak reference either way.
        PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(viewPager, index);
        if (fragment != null)
            fragment.setCaptionsVisible(visible, animate);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While scrolling, both the page at position and the one after it can be partly visible,
        // so both get the current caption state without animation.
        updateFragment(position, captionsVisible, false);
        position += 1;
        updateFragment(position, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int currentPosition) {
        viewPager.currentPageView = null;
        updateFragment(currentPosition, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items from the menu resource are pruned by the feature flags; share is added in code as
        // an always-shown action with the share icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Uses the same R.id.share id that onOptionsItemSelected switches on, so menu and
            // handler stay linked.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkAndSetWallpaper();
                return true;

            case R.id.share:
                // Shares the page showing now; a null chooser, from sharing being off or a failed
                // copy, is ignored without feedback.
                Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;

            case R.id.captions:
                // The flag is flipped first so every update below uses the new state; only the
                // visible page animates.
                captionsVisible = !captionsVisible;
                int currentPos = viewPager.getCurrentItem();
                updateFragment(currentPos, captionsVisible, true);
                // Visits every position except the current one, which was already updated with
                // animation above.
                for (int i = 0; i < adapter.getCount(); i++) {
                    // only fragments that already exist are updated
                    Fragment cached = null;
                    // Reads the weak references directly instead of calling updateFragment, whose
                    // instantiateItem call would create fragments for pages that are not loaded.
                    WeakReference<Fragment> reference = adapter.fragmentRefs.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentPos && fragment != null)
                        fragment.setCaptionsVisible(captionsVisible, false);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stops at the first permission not yet granted and either shows a rationale whose OK requests
     * it, or requests it at once; a grant resumes in onRequestPermissionsResult. With everything
     * granted, the wallpaper is applied immediately.
     */
    private void checkAndSetWallpaper() {

        // Code 2 must match the case handled in onRequestPermissionsResult, or a grant would not
        // apply the wallpaper.
        permissionRequestCode = 2;

        for (String permission : WRITE_EXTERNAL_STORAGE_PERMISSION) {

            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    String message = getString(R.string.file_save_permission_request);
                    showPermissionRationale(message, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {

                            // The same listener serves both
                            // dialog buttons, and any other button only dismisses the dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(Photogallery_1587464227_b3d754cd46_Content.this,
                                        WRITE_EXTERNAL_STORAGE_PERMISSION, permissionRequestCode);
                            }
                        }
                    });
                } else {
                    ActivityCompat.requestPermissions(this, WRITE_EXTERNAL_STORAGE_PERMISSION, 2);
                }

                // Returns after asking, so the wallpaper is only set once the user has answered.
                return;
            }
        }

        applyWallpaper(viewPager.getCurrentItem());
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {

        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 2:
                // Only the first result is checked, which matches the one-entry permission array;
                // a denial or an empty result, as from an interrupted request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    applyWallpaper(viewPager.getCurrentItem());
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * All items share id 0, so onContextItemSelected tells them apart only by group.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(WALLPAPER_MENU_GROUP, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(SHARE_MENU_GROUP, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (viewPager.getCurrentItem()) {

            case -1:
                return super.onContextItemSelected(item);

            default:
                // Groups 1, 2 and 3 are consumed and return true; any other group goes to the base
                // class.
                switch (item.getGroupId()) {

                    case WALLPAPER_MENU_GROUP:
                        if (wallpaperEnabled)
                            checkAndSetWallpaper();
                        break;

                    case 2:
                        // group 2 is consumed without an action
                        break;

                    case SHARE_MENU_GROUP:
                        if (shareEnabled) {
                            Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                            if (shareIntent != null) {
                                startActivity(shareIntent);
                            }
                        }
                        break;

                    default:
                        return super.onContextItemSelected(item);
                }

                return true;
        }
    }

    /**
     * Streams the asset straight into WallpaperManager only before Gingerbread, and only when
     * WallpaperSupport does not require the chooser; every other case goes through
     * setWallpaperViaChooser.
     */
    private void applyWallpaper(int currentItem) {

        if (wallpaperEnabled) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useSetAsChooser()) {
                String filePath = resolvePhotoPath(currentItem);

                if (filePath != "") {

                    try {
                        // Set before the call so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows shows the success toast; the catch clears it, so a later
                        // unrelated change shows no toast.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(filePath);
                        try {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            // Closes the asset stream whether setStream succeeds or throws; a
                            // failure while closing reaches the same catch.
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaChooser(currentItem);
            }
        }
    }

    /**
     * Copies the photo to shared storage, finds or creates its MediaStore row, and offers an
     * ACTION_ATTACH_DATA chooser so the user picks the app that sets the wallpaper.
     */
    private void setWallpaperViaChooser(int currentItem) {

        if (wallpaperEnabled) {

            String filePath = resolvePhotoPath(currentItem);

            if (filePath != "") {

                // wallpaperEnabled is true here, so the copy is always named "wallpaper" plus the
                // asset's extension.
                Uri contentUri = copyPhotoToGallery(currentItem, wallpaperEnabled);

                File file = new File(contentUri.getPath());
                Uri newContentUri = insertImageUri(this, file);
                if (newContentUri != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(newContentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app read and write the MediaStore item through its content
                    // URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        if (WallpaperSupport.hasFallbackHandler()) {
                            WallpaperSupport.openFallbackHandler(this);
                        } else {
                            try {
                                if (filePath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(filePath);
                                        try {
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException nullPointerException) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the content URI of an existing MediaStore row whose DATA equals the file's path,
     * e.g. id 42 gives EXTERNAL_CONTENT_URI/42. If there is no such row but the file exists, it
     * inserts a row holding only that path; otherwise it returns null. The cursor is closed on
     * every branch.
     */
    private static Uri insertImageUri(Context context, File file) {
        String filePath = file.getAbsolutePath();

        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{filePath};
        String sortOrder = null;
        Cursor cursor = context
                .getContentResolver()
                .query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        selection,
                        selectionArgs,
                        sortOrder);

        int id;
        if (cursor != null && cursor.moveToFirst()) {

            // If the path is listed more than once, the first row returned is used.
            id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {

            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {

            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    private Uri copyPhotoToGallery(final int currentItem, final boolean isWallpaper) {

        String filePath = resolvePhotoPath(currentItem);

        Uri fileUri = null;
        File file = null;

        if (filePath != "") {

            // The asset path is parsed only to take its last segment, e.g. ".../gallery_0/a.png"
            // gives "a.png" and ".png"; a name with no dot falls back to ".jpg".
            Uri photoUri = Uri.parse(filePath);

            if (photoUri != null) {

                String fileName = photoUri.getLastPathSegment();
                String extension = fileName != null && fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";

                // Non-wallpaper copies keep the asset's own name, while wallpaper copies are
                // renamed "wallpaper" and keep the asset's extension.
                if (!isWallpaper) {

                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }

                } else {

                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
                        fileName = "wallpaper";
                    }
                }

                File mediaStorageDir;
                // FROYO and later use the public Pictures directory API; older releases build the
                // same folder from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    mediaStorageDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES
                            ), File.separator + "Cute Wallpaper: Blue Koala"
                    );
                else
                    mediaStorageDir = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Wallpaper: Blue Koala"
                    );

                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }

                String absolutePath = mediaStorageDir.getAbsolutePath();

                if (absolutePath != null) {

                    // Keeps earlier copies intact, e.g. wallpaper.jpg, then wallpaper1.jpg, then
                    // wallpaper2.jpg.
                    String path = uniqueFileUri(absolutePath, fileName, extension);
                    if (path != null)
                        fileUri = Uri.parse(path);
                }

                if (fileUri != null)
                    file = new File(fileUri.getPath());

                if (file != null)
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset throws IOException here, and the copy is removed and
                        // the failure shown.
                        copyAsset(getResources().getAssets().openFd(filePath), file);
                        // Asks the media scanner to index the new file so that gallery apps list
                        // it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file before showing the failure.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
            }
        }

        return fileUri;
    }

    private static String uniqueFileUri(final String path, String fileName, String ext) {
        String file = fileName + ext;
        File candidate = new File(path, file);
        int i = 0;
        while (candidate.exists()) {
            i++;
            file = fileName + i + ext;
            candidate = new File(path, file);
        }
        return "file://" + path + File.separator + file;
    }

    /**
     * Copies the descriptor's bytes through an 8 KB buffer; errors are printed and rethrown so
     * that copyPhotoToGallery can delete the target. The input stream is closed before the output
     * stream.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File targetFile)
            throws IOException {

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {

            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            int read;
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

        } catch (IOException e) {

            e.printStackTrace();
            throw e;

        } finally {

            try {

                if (inputStream != null)
                    inputStream.close();

                if (outputStream != null)
                    outputStream.close();

            } catch (IOException ioe) {

                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean(STATE_CAPTIONS, captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the flag again before the base restore runs, defaulting to visible when the key is
        // absent.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean(STATE_CAPTIONS, true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Set just before a direct WallpaperManager call and cleared on failure or when the change
     * broadcast arrives, so the receiver only shows a toast while such a set is outstanding.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * An inner class, not a static one, so it can read and clear the activity's wallpaperPending
     * flag; it shows the success toast once per pending set.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * List of permissions required to save the photo to the file system
     */
    private static final String[] WRITE_EXTERNAL_STORAGE_PERMISSION = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Bundle key shared by onSaveInstanceState, onCreate and onRestoreInstanceState.
     */
    private static final String STATE_CAPTIONS = "CaptionState";

    /**
     * Intent extra holding the zero-based page to open first.
     */
    private static final String INDEX_POSITION = "index_position";
    /**
     * context menu group used to differentiate the wallpaper-related actions
     */
    private static final int WALLPAPER_MENU_GROUP = 1;
    /**
     * context menu group used to differentiate the share-related actions
     */
    private static final int SHARE_MENU_GROUP = 3;

    /**
     * These lifecycle overrides only call through to the base class.
     */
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

    /**
     * Builds one PhotoViewerFragment per entry of the photo file array. It keeps weak references
     * to live fragments by position, so the captions toggle can reach existing pages without
     * creating new ones.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references let destroyed fragments be collected; destroyItem clears the referent
         * but leaves the key in the map.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {

            // The count follows the file array; the title and caption arrays are indexed in
            // parallel, so each needs at least as many entries.
            return getResources().getStringArray(R.array.Photogallery_1587464227_b3d754cd46_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {

            Resources resources = getResources();

            if (resources != null) {

                String[] filenames = resources.getStringArray(R.array.Photogallery_1587464227_b3d754cd46_photo_files);
                String[] title = resources.getStringArray(R.array.Photogallery_1587464227_b3d754cd46_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1587464227_b3d754cd46_photo_captions);
                // A new page starts with the caption state in force at the moment it is created;
                // later changes reach it through updateFragment.
                return filenames != null && title != null && captions != null ?
                        PhotoViewerFragment.newInstance(
                                "Photogallery_1587464227_b3d754cd46/gallery_0/" + filenames[i],
                                title[i],
                                captions[i],
                                captionsVisible,
                                imageLoader) :
                        null;
            }

            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragment = fragmentRefs.get(position);
            if (fragment != null)
                fragment.clear();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment it already holds for the position when there is
            // one; either way, the map entry is replaced with a fresh weak reference.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null)
                    fragmentRef.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }
}
