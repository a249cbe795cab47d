/*
 * Fades the view's alpha between 1 and 0.6 forever while it is attached, and stops the fade on
 * detach. pulse is non-null exactly while the fade runs. stopped is one-way: once stopHighlight
 * sets it, attach and resume can no longer restart the fade.
 */
package cmcm.com.keyboard.themeapk.base.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The Apply button: it pulses while it is shown, until the user has pressed it.
 */
public class HighlightTextView extends TextView {
    private ObjectAnimator pulse;
    private boolean stopped = false;

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setHighlightRunning(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        setHighlightRunning(false);
        super.onDetachedFromWindow();
    }

    /**
     * Starts or pauses the pulse; once stopped it does not start again.
     */
    public void setHighlightRunning(boolean running) {
        // The pulse == null check stops a second start, such as attach followed by onResume, from
        // creating a second animator.
        if (running && !stopped && pulse == null) {
            pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.6f);
            pulse.setDuration(800);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            // With REVERSE and 800 ms per pass, one full fade out and back takes 1600 ms.
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            pulse.start();
        } else if (!running && pulse != null) {
            pulse.cancel();
            pulse = null;
            // cancel leaves alpha wherever the fade stood, for example 0.8, so it is put back to
            // fully opaque.
            setAlpha(1f);
        }
    }

    public void stopHighlight() {
        // Set before pausing, so that later calls to setHighlightRunning(true) cannot start the
        // pulse again.
        stopped = true;
        setHighlightRunning(false);
    }
}
