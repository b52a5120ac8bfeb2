package com.rennevik.webbridge;

import android.view.View;
import android.view.ViewGroup;

/**
 * Runs on the UI thread via runOnUiThread and gives the view the captured video size.
 */
final class VideoSizeUpdater implements Runnable {
    private View view;
    private int width;
    private int height;

    VideoSizeUpdater(View view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // These are the params the view was added with in onCreate. Changing the fields alone does
        // not lay the view out again, so they are set back.
        ViewGroup.LayoutParams params = this.view.getLayoutParams();
        params.width = this.width;
        params.height = this.height;
        this.view.setLayoutParams(params);
    }
}
