// Stand-in for Material Components's CarouselLayoutManager: only the members the app's dispatchers call.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public static void k(CarouselLayoutManager layoutManager) {
    }
}
