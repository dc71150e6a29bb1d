package mic.app.gastosdiarios_clasico.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Applies the app's colours (dark text on a light background, white on the toolbar) to views of a screen.
 */
public class Theme {

    private static final int COLOR_BACKGROUND = 0xFFF5F5F5;
    private static final int COLOR_TEXT = 0xFF212121;
    private static final int COLOR_TITLE = Color.WHITE;

    private final View root;

    public Theme(Context context, View root) {
        this.root = root;
    }

    public void setLayoutMain(int id) {
        root.findViewById(id).setBackgroundColor(COLOR_BACKGROUND);
    }

    public void setToolbarImage(int id) {
        ImageView image = root.findViewById(id);
        image.setColorFilter(COLOR_TITLE);
    }

    public void setToolbarTitle(int id) {
        TextView title = root.findViewById(id);
        title.setTextColor(COLOR_TITLE);
    }

    public TextView setTextView(int id) {
        TextView textView = root.findViewById(id);
        textView.setTextColor(COLOR_TEXT);
        return textView;
    }

    /**
     * A text used as an option; its background shows whether it is chosen.
     */
    public TextView setSelector(int id) {
        TextView textView = root.findViewById(id);
        textView.setTextColor(COLOR_TITLE);
        return textView;
    }
}
