/*
 * Presents a scrollable gallery of images bundled as app assets and, from each image's long-press
 * menu, lets the user set it as wallpaper or share it. onCreate sizes the columns from the display
 * and wires up PhotoAdapter. Its view holders report taps to openContent and build a context menu
 * whose group and item id (the adapter position) drive onContextItemSelected. Setting a wallpaper
 * first secures write access to external storage. It then either streams the asset into
 * WallpaperManager, or copies it to the public pictures folder, registers it with the media store
 * and offers a set-as chooser. wallpaperPending links the direct path to WallpaperSetReceiver,
 * which confirms success.
 */
package com.ixlerel.dev18615.app688916;

import android.Manifest;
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1587464227_b3d754cd46 extends AndromoActivity implements PhotoClickListener {

    /**
     * Evaluated once when the class loads and shared by every instance and by the nested view
     * holder, which reads it to decide whether a context menu is offered at all.
     */
    private static boolean wallpaperEnabled = !AppUtils.isWallpaperUnsupported();
    /**
     * Also read by the view holder; with both flags false no context menu listener is attached.
     */
    private static boolean shareEnabled = true;
    /**
     * Static, so whatever state the helper keeps about interstitials persists across instances of
     * this screen.
     */
    private static AndromoActivity.InterstitialHelper sharedHelper = new AndromoActivity.InterstitialHelper();
    PhotoAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means not yet assigned; onCreate then fills it from ActivityIndexLookup.
     */
    int activityIndex = -1;

    private int selectedIndex = -1;
    /**
     * Set just before a wallpaper stream is handed to WallpaperManager, and cleared on IOException
     * or after the receiver shows its toast. The chooser route never sets it, so only direct sets
     * produce the success message.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Pixel edge of each square thumbnail, fixed in onCreate and passed to PhotoAdapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * 1 selects a grid with spacing; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on 2, the
     * wallpaper request.
     */
    int permissionRequestCode;
    /**
     * Adapter position remembered across the permission request, so the grant callback knows which
     * photo to use.
     */
    private int pendingItemId;

    @Override
    protected boolean shouldShowInterstitial() {
        return sharedHelper.shouldShow(this, "none");
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Photogallery_1587464227_b3d754cd46_activity_title);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered here and released in onDestroy; the pair must stay balanced,
        // because unregisterReceiver throws for a receiver that is not registered.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        // The lookup runs only when no index has been assigned yet.
        if(activityIndex == -1) {
            activityIndex = ActivityIndexLookup.indexOf(this);
        }

        setActivityTitle(R.string.Photogallery_1587464227_b3d754cd46_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {

            //calculate how many columns we can display
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Column width starts at a third of the shorter screen side, and the count is rounded
            // up so the row fills the width. Example: a 1920 by 1080 display gives min(640, 360) =
            // 360, then 1920 / 360 = 5, and since 5 < 5.33 the count becomes 6. A 1080 by 1920
            // display gives 360 and exactly 3 columns.
            int width = display.getWidth();
            int height = display.getHeight();
            columnWidth = Math.min(width / 3, height / 3);
            columnCount = display.getWidth() / columnWidth;
            // round the column count up when the width does not divide evenly
            if(columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }
            // Recomputed from the final count so the columns split the width evenly, which can
            // make them narrower than the first estimate; in the 1920-wide example each column
            // ends at 1920 / 6 = 320.
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity serves as both context and click listener, so taps come back to
            // openContent.
            adapter = new PhotoAdapter(this, columnWidth, this);

            //add the spacing decoration to the grid layout
            if(layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4));
            }

            recyclerView.setAdapter(adapter);
        }

        // The content ad loads whether or not the recycler view was found.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop(){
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
    public void refreshAdLayout() {
        super.refreshAdLayout();
        // After the base refresh, the content-position ad is loaded again into the same container
        // used in onCreate.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids are adapter positions placed there by PhotoViewHolder.onCreateContextMenu, and
        // the group id tells which action was picked.
        int index = item.getItemId();

        // The item id carries the adapter position set in onCreateContextMenu. That position is
        // NO_POSITION when the holder was no longer bound, so such items go to the base class.
        if(index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            // Group 1 is the wallpaper item. The position is saved first so it survives the
            // asynchronous permission flow that ends in onRequestPermissionsResult.
            case 1:
                if(wallpaperEnabled) {
                    permissionRequestCode = 2;
                    pendingItemId = index;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the platform says a rationale should be shown, a dialog explains
                        // the need before asking; otherwise the request goes out directly.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener diListener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    // The same listener is
                                    // attached to both buttons, so only the positive one asks for
                                    // the permission.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1587464227_b3d754cd46.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, diListener)
                                    .setNegativeButton(android.R.string.cancel, diListener)
                                    .create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }

                    } else {
                        // Permission already held: act on the saved position at once.
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;

            case 2:
                break;

            // Group 3 is the share item. The stream URI is the provider authority followed by the
            // asset path from getPhotoPath, so the provider must serve assets under that path. A
            // blank entry in the photo file list yields no intent, and nothing is started.
            case 3:
                Intent intent = null;
                if(shareEnabled) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");

                    String photoPath = getPhotoPath(index);

                    if (photoPath != "") {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev18615.app688916.provider.FileAssetProvider/" + photoPath));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                }

                if(intent != null) {
                    startActivity(intent);
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array counts as a denial, and a denial does nothing, leaving
                // pendingItemId as it was.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                // Other request codes belong to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
     * Maps an adapter position to the asset path of its full-size photo. Example: entry a.jpg at
     * index 2 gives Photogallery_1587464227_b3d754cd46/gallery_0/a.jpg. A blank entry returns the
     * empty string, which callers test for before using the path. The index must lie within the
     * array.
     */
    private String getPhotoPath(int index) {
        String filename = "";

        // Read from resources on every call. This array is separate from the thumbnail list the
        // adapter shows, and the two are matched by position.
        String[] photoFileNames = getResources().getStringArray(R.array.Photogallery_1587464227_b3d754cd46_photo_files);

        if (!"".equals(photoFileNames[index])) {
            String path = "Photogallery_1587464227_b3d754cd46/gallery_0/";
            filename = path + photoFileNames[index];
        }

        return filename;
    }

    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            // On Gingerbread and later, or when WallpaperSupport asks for it, the photo goes
            // through the set-as chooser in setImageAs. Only older releases stream the asset
            // straight into WallpaperManager.
            if (sdkVersion >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useSetAsChooser()) {
                setImageAs(index);
            } else {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Flagged before setStream so that the wallpaper-changed broadcast,
                        // delivered to the receiver afterwards, finds it set and shows the success
                        // toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager wpm = WallpaperManager.getInstance(this);
                            wpm.setStream(is);
                        } finally {
                            // Closed in finally, so the asset stream is released whether or not
                            // setStream succeeds.
                            is.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo into public storage, obtains a media store URI for the copy and offers an
     * ACTION_ATTACH_DATA chooser so the user can pick the app that applies it. The read and write
     * grants let the chosen app open the media store entry. If no activity can handle the chooser,
     * a fallback handler from WallpaperSupport is opened, or else the asset is streamed directly
     * as in setAsWallpaper.
     */
    private void setImageAs(int index) {
        if (wallpaperEnabled) {
            final String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                Uri photoUri = copyPhotoToGallery(index, true);
                // The copy is addressed by its file path, which is what insertImageUri matches
                // against the media store's data column. If the copy failed, that file was
                // deleted, so insertImageUri returns null and no chooser is started.
                Uri imageUri = insertImageUri(this, new File(photoUri.getPath()));
                if(imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if(WallpaperSupport.hasFallbackHandler()) {
                            WallpaperSupport.openFallbackHandler(this);
                        } else {
                            // no chooser available: set the wallpaper directly
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager wpm = WallpaperManager.getInstance(this);
                                            wpm.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e1) {
                                // give up quietly
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a content URI for imageFile in the external images table. It first queries for a row
     * whose data column equals the absolute path and returns that row's id appended to
     * EXTERNAL_CONTENT_URI. With no match it inserts a new row holding only the path, provided the
     * file exists, and otherwise returns null. The cursor is closed on both branches.
     */
    private static Uri insertImageUri(Context context, File imageFile) {
        String imagePath = imageFile.getAbsolutePath();
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.ImageColumns._ID};
        Cursor cursor = context.getContentResolver().query(baseUri, projection,
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // the image is already known to the media store
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            cursor.close();

            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // not in the media store yet: register the file
            if(imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Copies the photo at index from assets into a folder under the public pictures directory and
     * returns a file URI for the copy, or null when the asset path is blank. With isWallpaper the
     * copy is named wallpaper plus the asset's extension: gallery_0/b.png becomes wallpaper.png,
     * or wallpaper1.png if that exists. The media scanner is told about the new file.
     */
    private Uri copyPhotoToGallery(int index, boolean isWallpaper) {
        final String photoPath = getPhotoPath(index);
        if(photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if(photoUri != null) {
                String filename = photoUri.getLastPathSegment();
                // The extension keeps its dot and defaults to .jpg when the last segment has none.
                String fileExt = filename != null && filename.lastIndexOf(".") >= 0 ? filename.substring(filename.lastIndexOf(".")) : ".jpg";
                String tempName = "wallpaper";
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        fileExt = filename.lastIndexOf(".") >= 0 ? filename.substring(filename.lastIndexOf(".")) : ".jpg";
                        filename = tempName;
                    } else {
                        // fall back on defaults
                        fileExt = ".jpg";
                        filename = tempName;
                    }
                } else if (filename == null || "".equals(filename)) {
                    // fall back on defaults
                    filename = "image";
                    fileExt = ".jpg";
                }

                File exportDir;
                // Froyo added getExternalStoragePublicDirectory; earlier releases build the same
                // Pictures path by hand.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Wallpaper: Blue Koala");
                } else {
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Wallpaper: Blue Koala");
                }
                if (!exportDir.exists()) {
                    // If the directory cannot be made, opening the output file throws IOException,
                    // which the catch below handles.
                    exportDir.mkdirs();
                }
                String location = exportDir.getAbsolutePath();

                // Create the new autoFile via URI
                Uri uri = null;
                String filePath = null;
                if (location != null) {
                    filePath = uniqueFileUri(location, filename, fileExt);
                }

                if (filePath != null) {
                    uri = Uri.parse(filePath);
                }

                File file = null;
                if (uri != null) {
                    file = new File(uri.getPath());
                }
                if (file != null) {
                    AssetManager assMgr = getResources().getAssets();
                    try {
                        // openFd only works for assets stored uncompressed in the package.
                        // Otherwise it throws: the copy is removed and the failure is shown, so
                        // the returned URI names no file.
                        AssetFileDescriptor assFd = assMgr.openFd(photoPath);
                        copyAsset(assFd, file);

                        // broadcast new file being saved
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return uri;
            }
        }

        return null;
    }

    /**
     * Returns a file URI string for the first free name in path: name+ext, then name1+ext,
     * name2+ext and so on. Example: with wallpaper.jpg and wallpaper1.jpg present, the result ends
     * in wallpaper2.jpg. The name is checked here and written later, so it is free only as of the
     * check.
     */
    private static String uniqueFileUri(String path, String name, String ext) {

        String uniqueFileName = name + ext;

        File file = new File(path, uniqueFileName);
        int i = 0;
        while (file.exists()) {
            // increment, then add it to the filename as index
            i += 1;
            uniqueFileName = name + i + ext;

            // update the fle with the new name
            file = new File(path, uniqueFileName);
        }

        return "file://" + path + File.separator + uniqueFileName;
    }

    /**
     * Copies the asset's bytes to file in 8 KB chunks, creating or truncating it. Both streams are
     * closed in finally, input first. Any IOException from reading, writing or closing is printed
     * and rethrown, so copyPhotoToGallery can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor assFd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(assFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            byte[] buffer = new byte[8 * 1024];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Binds thumbnail assets, listed in the photo index files array, into square views. Positions
     * match those of the full-size list read by getPhotoPath, so the two arrays must keep the same
     * order and length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        Resources resources;

        String[] photoFiles;

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private PhotoClickListener clickListener;

        private int columnSize;
        int indexFilesArrayId = R.array.Photogallery_1587464227_b3d754cd46_photo_index_files;

        public PhotoAdapter(Context context, int columnSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);

            // The loader is obtained once per adapter and used for every bind.
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();

            this.photoFiles = resources.getStringArray(indexFilesArrayId);

            this.columnSize = columnSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            // One item per entry in the thumbnail array.
            return photoFiles.length;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, columnSize, clickListener);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, final int position) {
            // Thumbnails are loaded by asset path. The view is tagged with the path before the
            // load. If the loader returns a drawable at once, it is shown and the tag cleared;
            // otherwise the tag stays, and the view is left to loadTask, which was given the same
            // view and path.
            if (holder != null && holder.thumbnail != null) {
                String assetFolder = "Photogallery_1587464227_b3d754cd46/gallery_0/";
                String filename = assetFolder + photoFiles[position];
                BitmapDrawable imageDrawable = null;
                ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, filename);
                holder.thumbnail.setTag(filename);
                imageDrawable = imageLoader.load(filename, loadTask);
                if (imageDrawable != null) {
                    holder.thumbnail.setImageDrawable(imageDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Each holder sizes its thumbnail to the column width and forwards taps and long-press
         * menus. The adapter position it reports becomes the index used by openContent and
         * onContextItemSelected.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener itemClickListener;

            public PhotoViewHolder(View itemView, int columnSize, PhotoClickListener listener) {
                super(itemView);

                this.itemClickListener = listener;

                itemView.setOnClickListener(this);

                // With neither action available no context menu is registered, so a long press
                // shows nothing.
                if(wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnSize, columnSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time and passed on as is, including
                    // NO_POSITION if the item has left the adapter.
                    int position = getAdapterPosition();
                    itemClickListener.openContent(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id. Group ids 1 for wallpaper and 3 for share
                // are the cases onContextItemSelected switches on.
                int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED. It acts only while wallpaperPending is true, so it
     * confirms only changes this screen started directly, and it clears the flag so one change
     * gives one toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Opens the detail screen for the tapped photo. The class is looked up by name, and if it
     * cannot be found the tap is ignored. CLEAR_TOP clears any activities above an existing
     * instance of that screen in the task, and index_position tells it which photo to show.
     */
    @Override
    public final void openContent(int index) {
        Class cls = null;
        try {
            cls = Class.forName("com.ixlerel.dev18615.app688916.Photogallery_1587464227_b3d754cd46_Content");
        } catch (ClassNotFoundException e) {
            return;
        }

        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", index);
        Navigator.start(this, intent);
    }

    @Override
    protected boolean isToolbarHidden() {
        return false;
    }

    @Override
    protected String getScreenName() {
        // Fixed name, independent of the localized title returned by getActivityTitle.
        return "Photo Index";
    }
}
