/*
 * Builds each viewer page from its arguments alone. newInstance packs the asset path, the texts,
 * the caption flag and FragmentOptions into a Bundle, and onCreateView decodes and lays them out.
 * The captions view is the only state held between calls: it is set in onCreateView and dropped in
 * onDestroyView. That lets updateCaptions change a live page and still record the choice for a
 * page whose view is gone.
 */
package com.ixlerel.dev18615.app928132;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of the viewer: the photo decoded from the assets, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_SHOW_CAPTIONS = "show_captions";
    private static final String ARG_OPTIONS = "options";

    private View captions;

    /**
     * Keeping the data in arguments rather than fields lets the framework rebuild the fragment
     * with the same data after a configuration change.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean showCaptions, FragmentOptions options) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_SHOW_CAPTIONS, showCaptions);
        args.putSerializable(ARG_OPTIONS, options);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        try {
            InputStream input = getResources().getAssets().open(args.getString(ARG_PATH));
            try {
                // Decodes at full size with no sampling, unlike the thumbnails. decodeStream
                // returns null for unreadable data, and that leaves the view empty.
                photo.setImageBitmap(BitmapFactory.decodeStream(input));
            } finally {
                input.close();
            }
        } catch (IOException e) {
            // A photo missing from the assets leaves the page without an image.
        }
        // A long press on the photo opens the screen's context menu.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captions = view.findViewById(R.id.captions);
        captions.setVisibility(args.getBoolean(ARG_SHOW_CAPTIONS) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that updateCaptions does not touch a view that is no longer shown.
        captions = null;
    }

    /**
     * Shows or hides the title and caption, fading them when asked. The state is kept in the
     * arguments, so a page built again or restored later starts in it.
     */
    public void updateCaptions(boolean show, boolean animate) {
        getArguments().putBoolean(ARG_SHOW_CAPTIONS, show);
        if (captions == null) {
            return;
        }
        if (animate) {
            // Fades from 0 to 1 when showing and from 1 to 0 when hiding, over the duration stored
            // in FragmentOptions.
            Animation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
            fade.setDuration(((FragmentOptions) getArguments().getSerializable(ARG_OPTIONS)).animationDuration);
            captions.startAnimation(fade);
        }
        captions.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
