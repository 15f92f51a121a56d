/*
 * Each test opens the index screen or the pager, chooses the wallpaper action from a cell's
 * context menu or the pager's options menu, and checks what follows. The checks cover the storage
 * permission request with code 2, the copy written under the app's folder in the public Pictures
 * directory, the ACTION_CHOOSER that wraps ACTION_ATTACH_DATA, the WallpaperManager fallback and
 * the failure toasts. Permission is granted either before a screen starts or afterwards through
 * grant, which answers the pending request.
 */
package com.ixlerel.dev18615.app688916;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * Granted on the application's shadow, so the screens' permission checks see it as held.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void setFromTheIndexOnceGrantedCopiesThePhotoAndOffersItToTheSetAsChooser() throws Exception {
        Photogallery_1587464227_b3d754cd46 index = Screens.startIndex();

        // Not yet granted, so this only requests the permission; the copy happens once grant
        // answers the request.
        Screens.chooseFromContextMenu(Screens.cell(index, 0), R.string.photo_context_menu_wallpaper);
        grant(index);

        assertArrayEquals(Screens.asset(0), Screens.read(new FileInputStream(picture("wallpaper.jpg"))));
        assertAttachChooser(index);

        // Now granted, so no request is made; the copy must land in wallpaper1.jpg while
        // wallpaper.jpg stays in place.
        Screens.chooseFromContextMenu(Screens.cell(index, 0), R.string.photo_context_menu_wallpaper);
        assertArrayEquals(Screens.asset(0), Screens.read(new FileInputStream(picture("wallpaper1.jpg"))));
        assertAttachChooser(index);
    }

    @Test
    public void setFromThePagerOptionsMenuCopiesItsCurrentPhoto() throws Exception {
        // Granted before the pager opens, so the menu click copies at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Position 1 makes the copy match asset 1, which shows that the pager uses its current
        // page and not the first.
        Photogallery_1587464227_b3d754cd46_Content pager = Screens.openPager(1).get();

        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));

        assertArrayEquals(Screens.asset(1), Screens.read(new FileInputStream(picture("wallpaper.jpg"))));
        assertAttachChooser(pager);
    }

    @Test
    public void aDeniedOrUnansweredRequestChangesNothing() {
        Photogallery_1587464227_b3d754cd46_Content pager = Screens.openPager(0).get();

        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        // Robolectric records a permission request as a started activity; popping it here keeps it
        // from failing the final assertNull.
        shadowOf(pager).getNextStartedActivity(); // the system's permission dialog
        ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        pager.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result array is what Android delivers when a request is interrupted; neither it
        // nor a denial may copy or start anything.
        pager.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);

        assertFalse(picture("wallpaper.jpg").exists());
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void theRationaleDialogAsksOnlyFromItsPositiveButton() {
        Photogallery_1587464227_b3d754cd46 index = Screens.startIndex();
        // With a rationale due, the screen shows an explanation dialog before it requests the
        // permission.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        Screens.chooseFromContextMenu(Screens.cell(index, 0), R.string.photo_context_menu_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any work the click posted, so the null check below sees its full effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(index).getLastRequestedPermission());

        Screens.chooseFromContextMenu(Screens.cell(index, 0), R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserThePhotoGoesToTheWallpaperManagerAndTheBroadcastShowsTheToast() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which sends the photo to WallpaperManager instead of the
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Photogallery_1587464227_b3d754cd46 index = Screens.startIndex();

        Screens.chooseFromContextMenu(Screens.cell(index, 0), R.string.photo_context_menu_wallpaper);

        ParcelFileDescriptor file = WallpaperManager.getInstance(index).getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        ImageView wallpaper = new ImageView(index);
        wallpaper.setImageDrawable(new BitmapDrawable(index.getResources(),
                BitmapFactory.decodeStream(new ParcelFileDescriptor.AutoCloseInputStream(file))));
        assertEquals(Color.RED, Screens.shapeColour(wallpaper));
        // The test sends the broadcast itself; the toast must come from the index screen's
        // handling of it, and a count of one means setting the wallpaper showed no toast of its
        // own.
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.waitUntil(() -> ShadowToast.showedToast(index.getString(R.string.wallpaper_set_successfully)));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void whenThePhotoCannotBeCopiedEachScreenSaysSoAndOffersNothing() throws Exception {
        File folder = picture("");
        folder.getParentFile().mkdirs();
        // Because a plain file sits at the app's folder path, the folder cannot be created there.
        assertTrue(folder.createNewFile()); // a file where the folder goes: the copy cannot be written
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Photogallery_1587464227_b3d754cd46 index = Screens.startIndex();
        Photogallery_1587464227_b3d754cd46_Content pager = Screens.openPager(1).get();

        Screens.chooseFromContextMenu(Screens.cell(index, 0), R.string.photo_context_menu_wallpaper);
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));

        // One failure toast from each screen, two in all, and neither screen starts the chooser.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(index.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(index).getNextStartedActivity());
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void anEmptyEntryOffersNothingAndOneWithoutAnExtensionDoesNotStopTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        OddEntries index = Screens.startIndex(OddEntries.class);

        // Share on the empty entry must start nothing either, since both choices are checked by
        // the single assertNull.
        Screens.chooseFromContextMenu(Screens.cell(index, 0), R.string.photo_context_menu_share);
        Screens.chooseFromContextMenu(Screens.cell(index, 0), R.string.photo_context_menu_wallpaper);
        assertNull(shadowOf(index).getNextStartedActivity());

        // The entry without an extension must fail with the toast rather than stopping the
        // activity.
        Screens.chooseFromContextMenu(Screens.cell(index, 1), R.string.photo_context_menu_wallpaper);
        assertTrue(ShadowToast.showedToast(index.getString(R.string.failed_to_set_wallpaper)));
    }

    /** The index screen over photo_files whose first entry is empty and whose second has no extension. */
    public static class OddEntries extends Photogallery_1587464227_b3d754cd46 {
        /**
         * Cached, so every getResources call returns the same wrapper with its array override.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // A Resources built over the base's assets, metrics and configuration, changing
                // only getStringArray.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] names = super.getStringArray(id);
                        if (id == R.array.Photogallery_1587464227_b3d754cd46_photo_files) {
                            // A distinct empty String object, so only a check of content such as
                            // isEmpty or equals finds it, not a comparison with the literal by
                            // identity.
                            names[0] = new String("");
                            // Has no dot, so no extension can be taken from it.
                            names[1] = "green_square";
                        }
                        return names;
                    }
                };
            }
            return resources;
        }
    }

    /**
     * Checks that the pending request used code 2, grants the permission on the application so
     * later checks pass, then delivers the granted result as the system would.
     */
    private static void grant(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /**
     * The app's folder under the public Pictures directory; an empty name gives the folder itself.
     */
    private static File picture(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Cute Wallpaper: Blue Koala/" + name);
    }

    private static void assertAttachChooser(Activity activity) {
        // Pops the next started intent, so each call uses up one start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // A MediaStore images URI shows the copy was inserted into the media store and not shared
        // by file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking ignores any other flags; both grants must be set.
        assertEquals(grants, attach.getFlags() & grants);
    }
}
