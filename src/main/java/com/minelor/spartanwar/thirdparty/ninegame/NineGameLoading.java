package com.minelor.spartanwar.thirdparty.ninegame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minelor.kings_empire.ninegame.R;

/**
 * The loading screen shown over the game while the 9Game SDK starts.
 */
public class NineGameLoading {
    private View loadingLayout = null;
    private ImageView loadingImage = null;
    private TextView loadingText = null;

    public NineGameLoading(Activity activity) {
        // The layout is added full size over the existing content, so it covers the game until
        // hidden.
        activity.addContentView(LayoutInflater.from(activity).inflate(R.layout.loading, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // These are looked up through the activity, so these ids must not appear elsewhere in its
        // views.
        loadingLayout = activity.findViewById(R.id.loadingLayout);
        loadingImage = (ImageView) activity.findViewById(R.id.loadingImage);
        loadingText = (TextView) activity.findViewById(R.id.loadingText);
    }

    /**
     * Steps 0 to 4 turn the loading image by a fifth of a turn each.
     */
    public void setLoadingAnimation(int step) {
        // Step 2 gives 144 degrees; step 5 gives 360, which looks the same as step 0.
        loadingImage.setRotation(step * 72);
    }

    public void SetMessage(String message) {
        loadingText.setText(message);
    }

    public void StopShowLoading() {
        // Hidden, not removed; the views stay in the activity.
        loadingLayout.setVisibility(View.GONE);
    }
}
