package cmcm.com.keyboard.themeapk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.android.inputmethod.theme.ThemeManager;
import com.android.inputmethod.theme.ThemeSettings;
import com.cmcm.gl.widget.GLRelativeLayout;

import cmcm.com.keyboard.themeapk.base.R;

/**
 * The suggestion strip over the preview keyboard: an empty strip of the keyboard's scale whose touches reach the
 * theme's effects as touches on the suggestion strip.
 */
public class FakeSuggestionContainer extends GLRelativeLayout {

    public FakeSuggestionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scales the strip's height as the preview scales the keyboard. */
    public void setScale(float scale) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.round(getContext().getResources().getDimension(R.dimen.suggestions_strip_height) * scale);
        setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ThemeSettings theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme != null && theme.getEffectRenderer() != null) {
            theme.getEffectRenderer().dispatchTouch(event, true);
        }
        return true;
    }

    /** Lets go of the strip's background. */
    public void release() {
        setBackground(null);
    }
}
