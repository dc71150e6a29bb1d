/*
 * Builds one ImageView per image file in the app-specific pictures folder, in the order listFiles
 * returns them, and stacks the views in layoutPhotos. The empty text shows only when no view was
 * added.
 */
package mic.app.gastosdiarios_clasico.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;

import java.io.File;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.utils.BackNavigation;

import unnamed.ActivityTaskDispatcher;

/**
 * Shows the images in the app's pictures folder, or a "no photos" text when there are none.
 */
public class ActivityShowPhotos extends ComponentActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photos);
        BackNavigation.register(this, new ActivityTaskDispatcher(this, 10));
        findViewById(R.id.imageBack).setOnClickListener(v -> runPhotosTask(this));

        LinearLayout layoutPhotos = findViewById(R.id.layoutPhotos);
        // listFiles returns null when the folder cannot be listed, and that case is handled like
        // an empty folder.
        File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File file : files) {
                // Lower-casing first makes the test ignore case: photo.JPG and a.Jpeg match, while
                // a.gif or a name without an extension does not.
                if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)")) {
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                    layoutPhotos.addView(imageView);
                }
            }
        }
        // The child count of layoutPhotos decides this, so a folder holding only non-image files
        // also shows the empty text.
        findViewById(R.id.textEmpty).setVisibility(layoutPhotos.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Static entry that closes the given activity with the right slide animation, the same path
     * the back image takes.
     */
    public static void runPhotosTask(ActivityShowPhotos activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
