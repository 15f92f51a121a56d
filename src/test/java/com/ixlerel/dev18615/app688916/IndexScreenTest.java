/*
 * Drives the index screen under Robolectric with native graphics, so the JPEG assets are really
 * decoded and their pixels can be read. Each test starts the screen through Screens.startIndex,
 * which waits until the last thumbnail has its image. The tests then check the grid, the tap that
 * opens the pager, the column sizing against the display, the loader's cache and tag rules, and
 * the screen lookup.
 */
package com.ixlerel.dev18615.app688916;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.ixlerel.dev18615.app688916.Screens.thumbnail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexScreenTest {

    @Test
    public void startShowsTheTitledGridOfThumbnailsDecodedFromTheirAssets() {
        Photogallery_1587464227_b3d754cd46 index = Screens.startIndex();

        assertEquals("Photos", index.getTitle().toString());
        assertTrue(index.getSupportActionBar().isShowing());
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Three gallery assets, so three cells.
        assertEquals(3, grid.getAdapter().getItemCount());
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // Compared by dominant colour rather than exact pixels, since JPEG decoding shifts
            // exact values.
            assertEquals("thumbnail " + i, colours[i], Screens.shapeColour(thumbnail(index, i)));
        }
    }

    @Test
    public void tapOpensThePagerOnThatPhoto() {
        Photogallery_1587464227_b3d754cd46 index = Screens.startIndex();

        Screens.cell(index, 2).performClick();

        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1587464227_b3d754cd46_Content.class.getName(), started.getComponent().getClassName());
        // The pager reads its start page from the index_position extra, and the tapped position
        // goes there unchanged.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    /** 320 x 470 px: a third of the width, 106 px, leaves a gap, so four columns of 80 px. */
    @Test
    public void columnsAreSizedFromTheDisplayWithSpacingBetweenCells() {
        Photogallery_1587464227_b3d754cd46 index = Screens.startIndex();
        RecyclerView grid = index.findViewById(R.id.recycler);

        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(80, thumbnail(index, 0).getLayoutParams().width);
        Rect offsets = new Rect();
        grid.getItemDecorationAt(0).getItemOffsets(offsets, grid.getChildAt(0), grid, new RecyclerView.State());
        // Every side gets half the spacing, 2 px, so neighbouring cells are 4 px apart.
        assertEquals(new Rect(2, 2, 2, 2), offsets);
    }

    /** 1080 x 1920 px: a third, 360 px, divides the width evenly: three columns. */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void columnCountStaysWhenTheWidthDividesEvenly() {
        Photogallery_1587464227_b3d754cd46 index = Screens.startIndex();
        RecyclerView grid = index.findViewById(R.id.recycler);

        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // At mdpi a dp is one pixel, so 1080 dp is 1080 px and each of the three columns is 360
        // px.
        assertEquals(360, thumbnail(index, 0).getLayoutParams().width);
    }

    @Test
    public void imageLoaderAnswersFromItsCacheAndSetsOnlyTheFileAViewStillWaitsFor() {
        Photogallery_1587464227_b3d754cd46 index = Screens.startIndex();
        ImageLoader loader = ImageLoader.getInstance(index);
        String cached = Screens.GALLERY + "red_circle_thumb.jpg";
        ImageView view = new ImageView(index);
        // The thumbnail's decode already cached this path, so load answers with that same drawable
        // object and never runs the task.
        assertSame(thumbnail(index, 0).getDrawable(), loader.load(cached, new ImageLoadTask(view, cached)));

        String photo = Screens.GALLERY + "green_square.jpg";
        // The view now waits for another file, so this task's result must not be set on it.
        view.setTag("another file");
        assertNull(loader.load(photo, new ImageLoadTask(view, photo)));
        // Polls until the decode has filled the cache; each call passes a fresh task, since an
        // AsyncTask can run only once.
        Screens.waitUntil(() -> loader.load(photo, new ImageLoadTask(view, photo)) != null);
        // The decode finished, yet the view stays empty because its tag names a different path.
        assertNull(view.getDrawable());
    }

    @Test
    public void screensAreFoundAmongTheAppsScreensAndInterstitialsNeverShowInModeNone() {
        Photogallery_1587464227_b3d754cd46 index = Screens.startIndex();
        assertEquals(0, ActivityIndexLookup.indexOf(index));
        // The pager screen's class is not among the names it reports, hence -1.
        assertEquals(-1, ActivityIndexLookup.indexOf(Screens.openPager(0).get()));
        assertFalse(new AndromoActivity.InterstitialHelper().shouldShow(index, "none"));
    }
}
