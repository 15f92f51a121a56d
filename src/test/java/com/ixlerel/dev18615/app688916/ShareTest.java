/*
 * Checks both share routes end to end by reading the bytes a receiving app would get. From the
 * index, the URI names FileAssetProvider followed by the asset path; from the pager, it names
 * another provider that serves a numbered copy. It also checks that a missing asset fails to open
 * and that an unbound context item starts nothing.
 */
package com.ixlerel.dev18615.app688916;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The authority is FileAssetProvider's fully qualified class name; the asset path follows the
     * slash that openAssetFile strips.
     */
    private static final String ASSETS = "content://com.ixlerel.dev18615.app688916.provider.FileAssetProvider/";

    @Test
    public void shareFromTheIndexSendsTheAssetThroughTheAssetProvider() throws Exception {
        Photogallery_1587464227_b3d754cd46 index = Screens.startIndex();

        Screens.chooseFromContextMenu(Screens.cell(index, 1), R.string.photo_context_menu_share);

        // peek leaves the intent queued, so sharedStream can take it next.
        Intent chooser = shadowOf(index).peekNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(ASSETS + Screens.GALLERY + "green_square.jpg"), stream);
        // getType reaches FileAssetProvider, which guesses from the .jpg extension.
        assertEquals("image/jpeg", index.getContentResolver().getType(stream));
        assertArrayEquals(Screens.asset(1), Screens.sharedStream(index));
    }

    @Test
    public void shareFromThePagerSendsACopyThroughTheFileProvider() throws Exception {
        Photogallery_1587464227_b3d754cd46_Content pager = Screens.openPager(2).get();

        assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
        Intent send = shadowOf(pager).peekNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The receiving app needs this read grant to open the provider's URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixlerel.dev18615.app688916.provider", stream.getAuthority());
        // The copy's file name is digits followed by .jpg.
        assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
        assertArrayEquals(Screens.asset(2), Screens.sharedStream(pager));

        // Sharing from the photo's context menu takes the same route and yields the same bytes.
        Screens.chooseFromContextMenu(pager.findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertArrayEquals(Screens.asset(2), Screens.sharedStream(pager));
    }

    @Test
    public void aMissingAssetOrAnUnboundPositionSharesNothing() {
        Photogallery_1587464227_b3d754cd46 index = Screens.startIndex();

        // openAssetFile turns the asset's IOException into FileNotFoundException, which
        // openInputStream passes on to the caller.
        assertThrows(FileNotFoundException.class, () -> index.getContentResolver()
                .openInputStream(Uri.parse(ASSETS + Screens.GALLERY + "missing.jpg")));

        // An item with id -1 in group 3, which the screen cannot tie to a grid position, must
        // start no activity.
        RoboMenuItem unbound = new RoboMenuItem(-1);
        unbound.setGroupId(3);
        index.onContextItemSelected(unbound);
        assertNull(shadowOf(index).getNextStartedActivity());
    }
}
