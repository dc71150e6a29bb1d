/*
 * Shows the last intro screen, a start button that plays a frame animation while the fragment is
 * resumed. A tap swaps in a rotating wait image, writes the intro-finished flags to "store_values"
 * with the expense tour enabled, and posts a task to the main looper after 200 ms.
 * openMainActivity opens ActivityMain with CLEAR_TOP and finishes the host activity.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.activities.ActivityMain;

import unnamed.ActivityTaskDispatcher;

public class FragmentIntro03 extends Fragment {

    private static final String TAG = "FRAGMENT_INTRO";
    private Activity activity;
    private Context context;
    private AnimationDrawable animationPush;
    private Animation animationWait;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_intro_03, container, false);
        // The drawable must be an AnimationDrawable or this cast fails; it is built here before
        // onResume starts it, so onResume and onPause always find it set.
        animationPush = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.animation_start_button);
        animationWait = AnimationUtils.loadAnimation(context, R.anim.rotate);
        ImageView imageButton = layout.findViewById(R.id.imageButton);
        imageButton.setImageDrawable(animationPush);
        imageButton.setOnClickListener(v -> {
            // The image is replaced before rotating, so the push animation drawable is no longer
            // shown even though onPause still stops it.
            imageButton.setImageResource(R.drawable.wait_button);
            imageButton.startAnimation(animationWait);
            savePreferences();
            startActivityMain();
        });
        return layout;
    }

    private void savePreferences() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("store_values", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("first_open", false).apply();
        // Unlike the license path on the first intro screen, this sets tour_add_expense to true,
        // so the expense tour is kept on for users who finish the intro here.
        sharedPreferences.edit().putBoolean("tour_add_expense", true).apply();
    }

    private void startActivityMain() {
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityTaskDispatcher(this, 28), 200);
    }

    public static void openMainActivity(FragmentIntro03 fragment) {
        try {
            Intent iStart = new Intent(fragment.activity, ActivityMain.class);
            iStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(iStart);
            // If the fragment has already been detached when the delayed call runs, startActivity
            // throws IllegalStateException; it is only logged and the activity is not finished.
            fragment.activity.finish();
        } catch (IllegalStateException e) {
            Log.i(TAG, "error: " + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        animationPush.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        animationPush.start();
    }
}
