/*
 * Carries one asset path from a cache miss in ImageLoader to the background decode and back to the
 * view on the main thread.
 */
package com.ixlerel.dev18615.app688916;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes one asset image in the background and sets it on its view, unless the view has since
 * been given another file to show: the view's tag names the file it waits for.
 */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {

    private final WeakReference<ImageView> viewReference;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        // Held weakly so a pending decode does not keep a discarded view, and with it its screen,
        // in memory.
        this.viewReference = new WeakReference<ImageView>(view);
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageLoader... loaders) {
        return loaders[0].decode(assetPath);
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewReference.get();
        // All three checks matter: decode gives null for an unreadable asset, the view may be
        // gone, and a view tagged since with another path keeps its own image.
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
