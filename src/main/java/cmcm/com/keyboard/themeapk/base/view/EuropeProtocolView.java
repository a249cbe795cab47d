/*
 * An inflated LinearLayout that finds its children by id. After inflation it wires the accept and
 * decline views to itself, and the setters fill the title and the icon. A click goes to the
 * listener from setOperateListener: accept calls onThemeEnabled, and any other click calls
 * onThemeDisabled.
 */
package cmcm.com.keyboard.themeapk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcm.com.keyboard.themeapk.base.R;

/**
 * The consent overlay: theme icon and name, the policy text, Accept and Decline.
 */
public class EuropeProtocolView extends LinearLayout implements View.OnClickListener {
    private ThemeViewListener listener;

    public EuropeProtocolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Done here because the child views exist only once inflation has finished. setThemeName
        // and setIconDrawable need the same, since before it findViewById finds no view.
        findViewById(R.id.policy_accept).setOnClickListener(this);
        findViewById(R.id.policy_decline).setOnClickListener(this);
    }

    public void setThemeName(String name) {
        ((TextView) findViewById(R.id.policy_title)).setText(name);
    }

    public void setIconDrawable(int resId) {
        ((ImageView) findViewById(R.id.policy_icon)).setImageResource(resId);
    }

    public void setOperateListener(ThemeViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until a listener is set.
        if (this.listener == null) {
            return;
        }
        // Only the accept id enables the theme. Decline, or any other view given this listener,
        // disables it.
        if (v.getId() == R.id.policy_accept) {
            this.listener.onThemeEnabled();
        } else {
            this.listener.onThemeDisabled();
        }
    }
}
