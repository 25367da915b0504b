/*
 * Image view that reports its own animation start and end to an optional AnimationListener and
 * tints only a ShapeDrawable background.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class ShapeImageView extends ImageView {
    public int backgroundColor;
    public Animation.AnimationListener animationListener;

    public ShapeImageView(Context context) {
        super(context);
    }

    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        Animation.AnimationListener animationListener = this.animationListener;
        if (animationListener != null) {
            // Passes getAnimation(), the animation currently attached to this view, since the view
            // callbacks carry no argument.
            animationListener.onAnimationEnd(this.getAnimation());
        }

    }

    @Override
    public final void onAnimationStart() {
        super.onAnimationStart();
        Animation.AnimationListener animationListener = this.animationListener;
        if (animationListener != null) {
            animationListener.onAnimationStart(this.getAnimation());
        }

    }

    @Override
    public final void onMeasure(int param1, int param2) {
        super.onMeasure(param1, param2);
    }

    @Override
    public final void setBackgroundColor(int color) {
        // Any other background is left alone: super is never called and backgroundColor keeps its
        // old value.
        if (this.getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) this.getBackground()).getPaint().setColor(color);

            // backgroundColor mirrors the last color written to the shape's paint.
            this.backgroundColor = color;
        }

    }
}
