/*
 * Keeps SystemPlayer's surfaceHolder in step with the SurfaceView's surface and attaches each
 * newly created surface to the MediaPlayer.
 */
package com.rennevik.player;

import android.util.Log;
import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
    private SystemPlayer owner;

    SurfaceCallback(SystemPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.owner.surfaceHolder = holder;
        if (this.owner.mediaPlayer != null)
            try {
                // A failure is only logged, not rethrown.
                this.owner.mediaPlayer.setDisplay(holder);
            } catch (Exception e) {
                Log.e("VideoPlayer", "setDisplay failed!");
            }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Only the stored holder is cleared; the player itself is not touched.
        this.owner.surfaceHolder = null;
    }
}
