/*
 * Opens the pager screen the way a tap on the index does and checks each page through its
 * PhotoViewerFragment: title, caption, caption visibility and the dominant colour of the decoded
 * photo. It also covers starting without an index, the captions toggle across live pages and after
 * recreation, and the options and context menus on the pinned theme. The helpers at the end reach
 * a page's views through the adapter's instantiateItem for that position.
 */
package com.ixlerel.dev18615.app688916;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagerScreenTest {

    @Test
    public void opensOnTheTappedPhotoWithItsTitleAndCaption() {
        Photogallery_1587464227_b3d754cd46_Content pager = Screens.openPager(2).get();

        assertEquals(2, pager.viewPager.getCurrentItem());
        assertShows(pager, 2, "Blue triangle", "A placeholder photo: one blue triangle.", Color.BLUE);
        assertEquals(16, pager.viewPager.getPageMargin());
    }

    @Test
    public void movingToTheNextPageShowsItsPhotoTitleAndCaption() {
        Photogallery_1587464227_b3d754cd46_Content pager = Screens.openPager(1).get();

        // Passing false skips the scroll animation, so the new page is settled at once.
        pager.viewPager.setCurrentItem(2, false);

        assertShows(pager, 2, "Blue triangle", "A placeholder photo: one blue triangle.", Color.BLUE);
    }

    @Test
    public void withoutAnIndexOrPastTheLastPhotoThePagerStaysInRange() {
        // No intent extra is given, so the pager falls back to the first photo.
        Photogallery_1587464227_b3d754cd46_Content pager =
                Robolectric.buildActivity(Photogallery_1587464227_b3d754cd46_Content.class).setup().get();
        assertEquals(0, pager.viewPager.getCurrentItem());
        assertShows(pager, 0, "Red circle", "A placeholder photo: one red circle.", Color.RED);

        pager.viewPager.setCurrentItem(2, false);
        pager.onPageScrolled(2, 0f, 0); // also updates the page after the last, which is not there
        // Reaching this line means the update past the last page did not throw, and the last page
        // keeps its captions shown.
        assertTrue(captions(pager, 2).isShown());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Photogallery_1587464227_b3d754cd46_Content> controller = Screens.openPager(0);
        Photogallery_1587464227_b3d754cd46_Content pager = controller.get();

        // clickMenuItem is true when the item was handled; the first click hides the captions on
        // the current page and on the neighbour the pager has already built.
        assertTrue(shadowOf(pager).clickMenuItem(R.id.captions));
        assertFalse(captions(pager, 0).isShown());
        // For the neighbouring page the flag is read on the view itself with getVisibility.
        assertEquals(View.GONE, captions(pager, 1).getVisibility());

        assertTrue(shadowOf(pager).clickMenuItem(R.id.captions));
        assertTrue(captions(pager, 0).isShown());
        assertEquals(View.VISIBLE, captions(pager, 1).getVisibility());

        // A third click leaves the captions hidden before the recreation.
        assertTrue(shadowOf(pager).clickMenuItem(R.id.captions));
        // recreate destroys the activity and rebuilds it from saved state; the restored fragments
        // read the hidden choice back from their arguments.
        pager = controller.recreate().get();
        assertFalse(captions(pager, 0).isShown());
        pager.viewPager.setCurrentItem(2, false); // a page made after recreation
        // The new page starts hidden too, so the choice also reaches fragments that were never
        // saved.
        assertFalse(captions(pager, 2).isShown());
    }

    @Test
    public void optionsStayReachableOnThePinnedThemeAndALongPressOnThePhotoOpensTheContextMenu() {
        Photogallery_1587464227_b3d754cd46_Content pager = Screens.openPager(2).get();

        // The pager uses the pinned theme, while the base default is the unpinned one.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, pager.getThemeResId());
        assertTrue(pager.getSupportActionBar().isShowing());
        Menu options = shadowOf(pager).getOptionsMenu();
        assertNotNull(options.findItem(R.id.captions));
        assertNotNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.share));

        // The long-press is handled because the fragment registered the photo for the context
        // menu.
        assertTrue(photo(pager, 2).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The context menu shows as an AlertDialog whose list holds the two items in menu order.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
    }

    private static void assertShows(Photogallery_1587464227_b3d754cd46_Content pager, int position,
                                    String title, String caption, int colour) {
        View page = page(pager, position);
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(caption, ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertTrue(captions(pager, position).isShown());
        ImageView photo = photo(pager, position);
        // Pages decode their photo in the background, so the image can arrive after the page is
        // built.
        Screens.waitUntil(() -> photo.getDrawable() != null);
        assertEquals(colour, Screens.shapeColour(photo));
    }

    private static View page(Photogallery_1587464227_b3d754cd46_Content pager, int position) {
        // getView is null for a fragment whose view has not been made, so the position must be one
        // the pager has built.
        return ((PhotoViewerFragment) pager.adapter.instantiateItem(pager.viewPager, position)).getView();
    }

    private static View captions(Photogallery_1587464227_b3d754cd46_Content pager, int position) {
        return page(pager, position).findViewById(R.id.captions);
    }

    private static ImageView photo(Photogallery_1587464227_b3d754cd46_Content pager, int position) {
        return page(pager, position).findViewById(R.id.photo);
    }
}
