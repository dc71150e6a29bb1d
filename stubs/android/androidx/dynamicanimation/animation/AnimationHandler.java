// Stand-in for dynamicanimation's AnimationHandler: only the members the app's dispatchers call.
package androidx.dynamicanimation.animation;

public class AnimationHandler {
    public static void a(AnimationHandler handler) {
    }
}
