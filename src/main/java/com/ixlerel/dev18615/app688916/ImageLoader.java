/*
 * Keeps one process-wide loader for asset images. load answers from an LRU cache or starts an
 * ImageLoadTask, whose background thread calls decode; decode reads the asset, stores the drawable
 * in the cache and returns it to the task, so a later load of that path answers at once.
 */
package com.ixlerel.dev18615.app688916;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images from the app's assets off the main thread and keeps the decoded ones in a memory
 * cache, an eighth of the heap at most.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        // The application context's resources outlive any one screen, so the singleton holds no
        // activity.
        resources = context.getApplicationContext().getResources();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Answers at once with the cached image of the asset; without one, starts the task, which
     * decodes the image and hands it to its view, and answers null.
     */
    public BitmapDrawable load(String assetPath, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached == null) {
            // The thread pool lets several decodes run at once instead of queuing on AsyncTask's
            // serial default.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return cached;
    }

    /**
     * Decodes the asset and caches it; null when it cannot be read.
     */
    BitmapDrawable decode(String assetPath) {
        Bitmap bitmap;
        try (InputStream in = resources.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        // decodeStream gives null for data it cannot decode, which is treated like an unreadable
        // asset.
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        cache.put(assetPath, drawable);
        return drawable;
    }
}
