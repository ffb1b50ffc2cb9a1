/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable: the real one decodes GIF frames in native code,
 * which cannot load on a JVM. This one shows the resource's still image and keeps the animation
 * state (running or stopped) that start, stop, pause and reset change.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable implements Animatable {

    private boolean running;

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    public void pause() {
        running = false;
    }

    /** Back to the first frame; the still image has only that one. */
    public void reset() {
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
