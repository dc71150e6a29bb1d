// Stand-in for Material Components's MaterialMainContainerBackHelper: only the members the app's dispatchers call.
package com.google.android.material.motion;

import android.animation.ValueAnimator;

import com.google.android.material.internal.ClippableRoundedCornerLayout;

public class MaterialMainContainerBackHelper {
    public static void e(ClippableRoundedCornerLayout layout, ValueAnimator animation) {
    }
}
