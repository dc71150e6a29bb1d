// Stand-in for Material Components's DrawerLayoutUtils: only the members the app's dispatchers call.
package com.google.android.material.navigation;

import android.animation.ValueAnimator;
import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerLayoutUtils {
    public static void a(DrawerLayout drawerLayout, ValueAnimator animation) {
    }
}
