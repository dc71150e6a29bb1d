/*
 * Pads views so their content stays clear of system bars and display cutouts when the window draws
 * edge to edge. Each public entry point snapshots a view's starting padding (and for toolbars its
 * height), installs a window-insets listener that adds the current inset amounts to that snapshot,
 * and then requests an insets pass so the listener runs. Computing from the snapshot, not the live
 * padding, keeps repeated insets passes from stacking. applyMain links the main container to the
 * banner: the container's listener checks the banner's visibility, and banner layout changes
 * trigger a fresh pass for the container.
 */
package mic.app.gastosdiarios_clasico.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import mic.app.gastosdiarios_clasico.R;

public final class EdgeToEdgeInsets {

    private EdgeToEdgeInsets() {
    }

    /**
     * Padding as it was before any inset was added; every listener computes from these values.
     */
    public static class InitialPadding {
        public final int left, top, right, bottom;

        private InitialPadding(View view) {
            this.left = view.getPaddingLeft();
            this.top = view.getPaddingTop();
            this.right = view.getPaddingRight();
            this.bottom = view.getPaddingBottom();
        }

        public static InitialPadding capture(View view) {
            return new InitialPadding(view);
        }
    }

    /**
     * Holds the layout-params height, which may be a negative constant such as wrap_content rather
     * than a pixel size.
     */
    public static class InitialHeight {
        public final int height;

        private InitialHeight(View view) {
            this.height = view.getLayoutParams().height;
        }

        public static InitialHeight capture(View view) {
            return new InitialHeight(view);
        }
    }

    public static void applyMain(Activity activity) {
        // findViewById may return null for layouts without a given view; the private helpers
        // return early on null.
        applyToolbar(activity.findViewById(R.id.layoutToolbar));

        applyDrawer(activity.findViewById(R.id.layoutDrawer));

        View layoutMain = activity.findViewById(R.id.frameContainer);
        View layoutBanner = activity.findViewById(R.id.layoutBanner);
        applyMainContent(layoutMain, layoutBanner);
        applyBottomBar(layoutBanner);
    }

    /**
     * Entry point for screens that need only the toolbar handled.
     */
    public static void applyToolbar(final Activity activity) {
        applyToolbar(activity.findViewById(R.id.layoutToolbar));
    }

    private static void applyToolbar(View view) {
        if (view == null) return;

        InitialPadding ip = InitialPadding.capture(view);
        InitialHeight ih = InitialHeight.capture(view);

        ViewCompat.setOnApplyWindowInsetsListener(view,
            (v, windowInsets) -> applyToolbarInsets(ih, ip, v, windowInsets)
        );
        ViewCompat.requestApplyInsets(view);
    }

    private static WindowInsetsCompat applyToolbarInsets(InitialHeight ih, InitialPadding ip, View view, WindowInsetsCompat windowInsets) {
        // Status bars are included because the toolbar sits at the top; the bottom inset is never
        // applied here.
        final int systemBarFlags = WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.displayCutout();
        Insets bars = windowInsets.getInsets(systemBarFlags);
        // Only a fixed pixel height is grown. For example, height 56 with a top inset of 24
        // becomes 80, and the top padding also grows by 24, so the 56-pixel toolbar band stays
        // below the status bar.
        if (ih.height > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = ih.height + bars.top;
            view.setLayoutParams(params);
        }
        view.setPadding(ip.left + bars.left, ip.top + bars.top, ip.right + bars.right, ip.bottom);
        // Insets are returned unchanged, so child views still receive them.
        return windowInsets;
    }

    /**
     * No null check here, unlike the private helpers; the caller must pass a view.
     */
    public static void applyFullScreenContent(final View view) {
        InitialPadding ip = InitialPadding.capture(view);

        ViewCompat.setOnApplyWindowInsetsListener(view,
            (v, windowInsets) -> applyFullScreenInsets(ip, v, windowInsets)
        );
        ViewCompat.requestApplyInsets(view);
    }

    private static WindowInsetsCompat applyFullScreenInsets(InitialPadding ip, View view, WindowInsetsCompat windowInsets) {
        // All four sides are padded, for content that fills the whole window.
        final int systemBarFlags = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout();
        Insets bars = windowInsets.getInsets(systemBarFlags);
        view.setPadding(ip.left + bars.left, ip.top + bars.top, ip.right + bars.right, ip.bottom + bars.bottom);
        // Turning off clip-to-padding lets scrolling children draw under the bars while still
        // coming to rest inside the padding.
        if (view instanceof ViewGroup) ((ViewGroup) view).setClipToPadding(false);
        return windowInsets;
    }

    private static void applyDrawer(View view) {
        if (view == null) return;

        InitialPadding ip = InitialPadding.capture(view);

        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> applyDrawerInsets(ip, v, windowInsets));
        ViewCompat.requestApplyInsets(view);
    }

    private static WindowInsetsCompat applyDrawerInsets(InitialPadding ip, View view, WindowInsetsCompat windowInsets) {
        final int systemBarFlags = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout();
        Insets bars = windowInsets.getInsets(systemBarFlags);
        // The right padding keeps its captured value, so no right inset is added.
        view.setPadding(ip.left + bars.left, ip.top + bars.top, ip.right, ip.bottom + bars.bottom);
        return windowInsets;
    }

    /**
     * Matches the layout-change listener signature but ignores the geometry and only re-requests
     * insets for the main view, so its listener re-reads the banner's visibility.
     */
    private static void requestInsetsOnLayout(View view, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewCompat.requestApplyInsets(view);
    }

    private static void applyMainContent(View layoutMain, View layoutBanner) {
        if (layoutMain == null) return;

        InitialPadding ip = InitialPadding.capture(layoutMain);

        ViewCompat.setOnApplyWindowInsetsListener(layoutMain,
            (v, windowInsets) -> applyMainContentInsets(layoutBanner, ip, v, windowInsets)
        );

        if (layoutBanner != null) {
            // Whenever the banner is laid out again, the main container recomputes its bottom
            // padding.
            layoutBanner.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                requestInsetsOnLayout(layoutMain, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        }

        ViewCompat.requestApplyInsets(layoutMain);
    }

    private static WindowInsetsCompat applyMainContentInsets(View layoutBanner, InitialPadding ip, View layoutMain, WindowInsetsCompat windowInsets) {
        // No status-bar inset, so the top padding stays at its captured value.
        final int systemBarFlags = WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.displayCutout();
        Insets bars = windowInsets.getInsets(systemBarFlags);
        // While the banner is shown it takes the bottom inset itself
        boolean bannerGone = layoutBanner == null || layoutBanner.getVisibility() == View.GONE;
        // Example: captured bottom 8 and navigation inset 48 give 56 when the banner is gone, and
        // 8 while it shows.
        layoutMain.setPadding(ip.left + bars.left, ip.top, ip.right + bars.right, ip.bottom + (bannerGone ? bars.bottom : 0));
        if (layoutMain instanceof ViewGroup) ((ViewGroup) layoutMain).setClipToPadding(false);
        return windowInsets;
    }

    /**
     * Same padding as the bottom bar, plus clip-to-padding turned off for scrolling content;
     * callers must pass a view.
     */
    public static void applyBottomContent(View view) {
        InitialPadding ip = InitialPadding.capture(view);

        ViewCompat.setOnApplyWindowInsetsListener(view,
            (v, windowInsets) -> applyBottomContentInsets(ip, v, windowInsets)
        );
        ViewCompat.requestApplyInsets(view);
    }

    private static WindowInsetsCompat applyBottomContentInsets(InitialPadding ip, View view, WindowInsetsCompat windowInsets) {
        final int systemBarFlags = WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.displayCutout();
        Insets bars = windowInsets.getInsets(systemBarFlags);
        view.setPadding(ip.left + bars.left, ip.top, ip.right + bars.right, ip.bottom + bars.bottom);
        if (view instanceof ViewGroup) ((ViewGroup) view).setClipToPadding(false);
        return windowInsets;
    }

    private static void applyBottomBar(View view) {
        if (view == null) return;

        InitialPadding ip = InitialPadding.capture(view);

        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> applyBottomBarInsets(ip, v, windowInsets));
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * The banner takes the bottom inset, which is the reason the main content drops it while the
     * banner is visible.
     */
    private static WindowInsetsCompat applyBottomBarInsets(InitialPadding ip, View view, WindowInsetsCompat windowInsets) {
        final int systemBarFlags = WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.displayCutout();
        Insets bars = windowInsets.getInsets(systemBarFlags);
        view.setPadding(ip.left + bars.left, ip.top, ip.right + bars.right, ip.bottom + bars.bottom);
        return windowInsets;
    }
}
