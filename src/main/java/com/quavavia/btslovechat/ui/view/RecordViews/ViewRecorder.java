/*
 * Records a View as video through MediaRecorder's input surface. After start, drawFrame runs on
 * the main looper and posts itself again every 1000 / frameRate milliseconds; each run locks the
 * surface, scales the canvas from the view's size to the video size, and draws the view. pause,
 * stop, reset and release each remove the pending frame before calling MediaRecorder, and resume
 * restarts the loop. setRecordedView must be called before start, and getSurface only works once
 * the recorder is prepared with a surface video source.
 */
package com.quavavia.btslovechat.ui.view.RecordViews;

import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

/**
 * A MediaRecorder whose video is a View: while recording, the recorded view is drawn, scaled to the
 * video size, into the recorder's input surface at the frame rate, on the main thread. pause and
 * stop end the frames, resume starts them again.
 */
public class ViewRecorder extends MediaRecorder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View recordedView;
    /**
     * The default of 30 gives a 33 ms delay between frames after integer division.
     */
    private int frameRate = 30;
    private int videoWidth;
    private int videoHeight;

    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            Surface surface = getSurface();
            Canvas canvas = surface.lockCanvas(null);
            try {
                // Scaling is skipped while the view has no size, so nothing is divided by zero.
                // For example, a 540x960 view recorded into a 1080x1920 video is scaled by 2 both
                // ways.
                if (recordedView.getWidth() > 0 && recordedView.getHeight() > 0) {
                    canvas.scale((float) videoWidth / recordedView.getWidth(), (float) videoHeight / recordedView.getHeight());
                }
                recordedView.draw(canvas);
            } finally {
                // Posting in finally gives the canvas back to the surface even when drawing
                // throws.
                surface.unlockCanvasAndPost(canvas);
            }
            // Each frame schedules the next one. By integer division a rate of 30 waits 33 ms, and
            // any rate above 1000 waits 0.
            handler.postDelayed(this, 1000 / frameRate);
        }
    };

    public void setRecordedView(View view) {
        recordedView = view;
    }

    @Override
    public void setVideoFrameRate(int rate) {
        super.setVideoFrameRate(rate);
        // The rate is kept only after super returns without throwing.
        frameRate = rate;
    }

    @Override
    public void setVideoSize(int width, int height) {
        super.setVideoSize(width, height);
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void start() {
        super.start();
        handler.post(drawFrame);
    }

    @Override
    public void resume() {
        super.resume();
        // Removing the callback first keeps only one frame loop running if resume is called while
        // frames are still posting.
        handler.removeCallbacks(drawFrame);
        handler.post(drawFrame);
    }

    @Override
    public void pause() {
        // Frames stop before the recorder pauses, so nothing is drawn into a paused recorder.
        handler.removeCallbacks(drawFrame);
        super.pause();
    }

    @Override
    public void stop() {
        handler.removeCallbacks(drawFrame);
        super.stop();
    }

    @Override
    public void reset() {
        handler.removeCallbacks(drawFrame);
        super.reset();
    }

    @Override
    public void release() {
        handler.removeCallbacks(drawFrame);
        super.release();
    }
}
