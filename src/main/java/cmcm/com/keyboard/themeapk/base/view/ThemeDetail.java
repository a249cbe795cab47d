package cmcm.com.keyboard.themeapk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cmcm.com.keyboard.themeapk.base.R;
import cmcm.com.keyboard.themeapk.base.ThemeStatus;

/**
 * The theme page over the keyboard preview; its button applies the theme or installs/updates the keyboard app.
 */
public class ThemeDetail extends RelativeLayout {
    private HighlightTextView controlButton;
    private ThemeStatus status = ThemeStatus.UnInstall;

    public ThemeDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        controlButton = (HighlightTextView) findViewById(R.id.theme_controll);
    }

    public void setOnThemeClickListener(OnClickListener listener) {
        controlButton.setOnClickListener(listener);
    }

    public void setLauncherStatus(ThemeStatus status) {
        this.status = status;
        if (status == ThemeStatus.CanApply) {
            controlButton.setText(R.string.theme_detail_btn_apply);
        } else if (status == ThemeStatus.NeedUpdate) {
            controlButton.setText(R.string.theme_detail_btn_update);
        } else {
            controlButton.setText(R.string.theme_detail_btn__install);
        }
    }

    /**
     * Shows the page again as it stands, e.g. once the consent overlay has gone.
     */
    public void refresh() {
        setLauncherStatus(status);
        invalidate();
    }

    public void onPause() {
        controlButton.setHighlightRunning(false);
    }

    public void onResume() {
        controlButton.setHighlightRunning(true);
    }
}
