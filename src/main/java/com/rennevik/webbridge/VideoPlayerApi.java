package com.rennevik.webbridge;

import android.view.View;

/**
 * The player as the page sees it. Each engine adapter implements it over its own view.
 */
public interface VideoPlayerApi {
    int getDuration();

    int getId();

    String getName();

    int getPosition();

    /**
     * Both adapters' tests show 2 as playing, 3 as paused, 4 as stopped or ended, 5 as buffering
     * and -1 as error.
     */
    int getState();

    View getSurfaceView();

    int getVideoHeight();

    int getVideoWidth();

    void pause();

    void release();

    void seek(int position);

    void setId(int id);

    void setSource(String source);

    void setStartOffset(int offset);

    void setUA(String userAgent);

    void start();

    void stop();
}
