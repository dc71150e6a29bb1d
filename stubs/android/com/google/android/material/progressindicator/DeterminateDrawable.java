// Stand-in for Material Components's DeterminateDrawable: only the members the app's dispatchers call.
package com.google.android.material.progressindicator;

import android.animation.ValueAnimator;

public class DeterminateDrawable {
    public static void i(DeterminateDrawable drawable, ValueAnimator animation) {
    }
}
