/*
 * Runs the owner's keyboard setup once, after the container has been laid out. The first layout
 * change hands the container and the owner's glContainer to initKeyboardLayout.
 */
package cmcm.com.keyboard.themeapk.base;

import android.view.View;
import android.widget.FrameLayout;

class ContainerLayoutListener implements View.OnLayoutChangeListener {
    final KeyboardThemeActivity owner;
    final FrameLayout containerView;

    ContainerLayoutListener(KeyboardThemeActivity keyboardThemeActivity, FrameLayout view) {
        this.owner = keyboardThemeActivity;
        this.containerView = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed before the call, so later layout changes of the container do not rebuild the
        // keyboard again.
        this.containerView.removeOnLayoutChangeListener(this);
        this.owner.initKeyboardLayout(this.containerView, this.owner.glContainer);
    }
}
