/*
 * Adapts one of three static animation callbacks to ValueAnimator's update listener. On each
 * update, it passes the stored target and the running animator to the callback chosen by selector:
 * 0 and 1 pick fixed callbacks, and any other value goes to the default.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;
import com.google.android.material.progressindicator.DeterminateDrawable;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    public final Object target;

    public AnimatorUpdateDispatcher(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (selector) {
            case 0:
                DeterminateDrawable.i((DeterminateDrawable) target, animation);
                return;

            case 1:
                DrawerLayoutUtils.a((DrawerLayout) target, animation);
                return;

            default:
                // The target here must be the ClippableRoundedCornerLayout, not an instance of the
                // helper class that owns this static method.
                MaterialMainContainerBackHelper.e((ClippableRoundedCornerLayout) target, animation);
                return;
        }
    }
}
