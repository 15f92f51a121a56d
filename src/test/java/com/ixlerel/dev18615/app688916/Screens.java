/*
 * The tests go through these helpers. startIndex runs the index activity through its lifecycle and
 * waits for its thumbnails; openPager taps a cell and replays the intent that was sent to build
 * the pager. waitUntil pumps the main looper while background decodes finish, and the menu and
 * stream helpers act as the user and as a receiving app.
 */
package com.ixlerel.dev18615.app688916;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a user and as the system: start the screens as the app starts them, wait
 * for images, pick from context menus, read shared streams.
 */
final class Screens {

    /**
     * Gallery asset folder, ending in a slash so file names can be appended directly.
     */
    static final String GALLERY = "Photogallery_1587464227_b3d754cd46/gallery_0/";
    /**
     * Order matches grid and pager positions: 0 is the red circle, 1 the green square, 2 the blue
     * triangle.
     */
    static final String[] PHOTOS = {"red_circle.jpg", "green_square.jpg", "blue_triangle.jpg"};

    private Screens() {
    }

    static Photogallery_1587464227_b3d754cd46 startIndex() {
        return startIndex(Photogallery_1587464227_b3d754cd46.class);
    }

    static <T extends Photogallery_1587464227_b3d754cd46> T startIndex(Class<T> screen) {
        // setup runs the activity through create, start, postCreate, resume and visible, so the
        // grid has laid out its cells.
        T index = Robolectric.buildActivity(screen).setup().get();
        // Waits for the last thumbnail's image to arrive from its background decode.
        waitUntil(() -> thumbnail(index, PHOTOS.length - 1).getDrawable() != null);
        return index;
    }

    /** The grid cell, which takes the taps and long-presses on its thumbnail. */
    static View cell(Photogallery_1587464227_b3d754cd46 index, int position) {
        RecyclerView grid = index.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so
        // only cells that are on screen can be reached.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static ImageView thumbnail(Photogallery_1587464227_b3d754cd46 index, int position) {
        return cell(index, position).findViewById(R.id.thumbnail);
    }

    /** Taps a thumbnail, then starts the pager screen with the intent that the tap sent. */
    static ActivityController<Photogallery_1587464227_b3d754cd46_Content> openPager(int position) {
        Photogallery_1587464227_b3d754cd46 index = startIndex();
        cell(index, position).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        // The pager is started from the exact intent the index sent, extras included, as the
        // system would start it.
        return Robolectric.buildActivity(Photogallery_1587464227_b3d754cd46_Content.class, intent).setup();
    }

    static void waitUntil(BooleanSupplier condition) {
        // Ten seconds in all before the timeout assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the work posted to the main thread, including AsyncTask's onPostExecute,
            // which delivers results only through the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once the deadline has passed; otherwise it sleeps 10 ms so the
            // background threads can work.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption ends the test as a failure and keeps the cause.
                throw new AssertionError(e);
            }
        }
    }

    /** Color.RED, GREEN or BLUE: the strongest channel in the shape that the view's image holds. */
    static int shapeColour(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the centre column at two thirds of the height; for a 90 by 90 bitmap that is
        // pixel (45, 60).
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() * 2 / 3);
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // Red must beat both other channels; green then only has to beat blue, and anything else
        // counts as blue, so (200, 40, 40) gives RED.
        return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
    }

    /** Long-presses the view and picks the context menu item with that title. */
    static void chooseFromContextMenu(View view, int titleResId) {
        assertTrue(view.performLongClick());
        // The context menu shows as a dialog, and the latest dialog is the menu just opened.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        ListAdapter items = list.getAdapter();
        String title = view.getContext().getString(titleResId);
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItem(i).toString())) {
                // performItemClick with the row's own view, position and id carries the tap
                // through to the menu's handler.
                list.performItemClick(items.getView(i, null, list), i, items.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    static byte[] read(InputStream in) throws IOException {
        // The try closes the stream it is given, so callers hand over ownership.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream; each chunk of up to 4096 bytes is copied as it
            // arrives.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] asset(int photo) throws IOException {
        // The photo's original asset bytes, the reference a shared stream must equal.
        return read(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + PHOTOS[photo]));
    }

    /** The bytes that an app receiving the started chooser reads from its stream. */
    static byte[] sharedStream(Activity activity) throws IOException {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The app wraps its ACTION_SEND in a chooser, and the send intent travels as EXTRA_INTENT.
        assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(Intent.ACTION_SEND.equals(send.getAction()));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opens the URI through the content resolver, as a receiving app would, so the provider
        // behind the authority serves the bytes.
        return read(activity.getContentResolver().openInputStream(stream));
    }
}
