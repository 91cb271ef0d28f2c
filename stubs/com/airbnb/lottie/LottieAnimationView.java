// Stand-in for the animation view com.airbnb.lottie.LottieAnimationView: the app only shows and
// hides it and sets its size, so it is a plain ImageView.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays nothing, unlike Lottie's view, which renders animations.
 */
public class LottieAnimationView extends ImageView {

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
