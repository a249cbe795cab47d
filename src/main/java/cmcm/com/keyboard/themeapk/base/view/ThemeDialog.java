/*
 * Shows a title-less dialog whose content setContent builds: the caller's view stacked above a
 * right-aligned row of buttons. A button with no listener gets this dialog's onClick, which
 * dismisses. A listener the caller supplies replaces that, so the dialog stays open unless that
 * listener closes it.
 */
package cmcm.com.keyboard.themeapk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog of a content view over a row of buttons; a button without a listener dismisses it.
 */
public class ThemeDialog extends Dialog implements View.OnClickListener {

    public ThemeDialog(Context context) {
        super(context);
        // Done in the constructor, so it comes before the setContentView inside setContent, as the
        // window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * @param negativeTextRes -1 for no negative button
     */
    public void setContent(View content, int positiveTextRes, int negativeTextRes,
                           View.OnClickListener positive, View.OnClickListener negative) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(content);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        // The negative button is added first, so with END gravity it sits to the left of the
        // positive one.
        if (negativeTextRes != -1) {
            buttons.addView(createButton(negativeTextRes, negative));
        }
        // There is always a positive button, even when there is no negative one.
        buttons.addView(createButton(positiveTextRes, positive));
        layout.addView(buttons);
        setContentView(layout);
    }

    private Button createButton(int textRes, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(textRes);
        button.setOnClickListener(listener != null ? listener : this);
        return button;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
