/*
 * Builds one page from its arguments: the title and caption texts, the captions block's
 * visibility, and the photo, which comes from ImageLoader at once from the cache or later through
 * an ImageLoadTask. The photo view's tag holds its asset path, so a late decode lands only on a
 * view still waiting for that path. Caption visibility lives in the arguments bundle, written by
 * newInstance and by each toggle, so views made again by the framework read the latest choice.
 */
package com.ixlerel.dev18615.app688916;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the pager screen: a photo from the assets with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private View captions;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The loader is a plain field, not an argument, so a fragment restored by the framework
        // starts without it and onCreateView falls back to the shared instance.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captions = view.findViewById(R.id.captions);
        // No animation on creation, so a page built with captions hidden simply appears without
        // them instead of fading them out.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        ImageView photo = view.findViewById(R.id.photo);
        // A long-press on the photo opens the screen's context menu.
        registerForContextMenu(photo);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(inflater.getContext());
        }
        String path = args.getString(ARG_PATH);
        // Tagging before load matters: ImageLoadTask compares its path with this tag when its
        // decode finishes.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.load(path, new ImageLoadTask(photo, path));
        // Null means a cache miss; the task already started sets the image later.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. The choice is kept in
     * the arguments, so the page follows it when it is made again from saved state.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Before onCreateView has run, only the argument changes, and the view picks that value up
        // when it is created.
        if (captions != null) {
            if (animate) {
                captions.startAnimation(AnimationUtils.loadAnimation(captions.getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captions.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
