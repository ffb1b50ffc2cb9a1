/*
 * Stand-in for pl.droidsonroids.gif.GifImageView, whose library needs native code that cannot load
 * on a JVM: an ImageView that shows a GifDrawable.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
