// Stand-in for constraintlayout's Carousel: only the members the app's dispatchers call.
package androidx.constraintlayout.helper.widget;

public class Carousel {
    public static void f(Carousel carousel) {
    }
}
