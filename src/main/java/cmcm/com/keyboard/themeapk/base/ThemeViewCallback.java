/*
 * Reacts to the user enabling or disabling the theme: it saves the choice in the theme settings,
 * then refreshes the activity's detail view and uncovers it. Both callbacks run the same steps and
 * differ only in the flag they save.
 */
package cmcm.com.keyboard.themeapk.base;

import cmcm.com.keyboard.themeapk.settings.ThemeSettings;
import cmcm.com.keyboard.themeapk.base.view.ThemeViewListener;

class ThemeViewCallback implements ThemeViewListener {
    final KeyboardThemeActivity owner;

    ThemeViewCallback(KeyboardThemeActivity keyboardThemeActivity) {
        this.owner = keyboardThemeActivity;
    }

    @Override
    public void onThemeEnabled() {
        // The setting is saved before refresh so the detail view redraws with the new state.
        ThemeSettings.setThemeEnabled(true);
        if (this.owner.themeDetail != null) {
            this.owner.themeDetail.refresh();
            // The blocker layout may be absent, so only an existing one is removed from the
            // container.
            if (this.owner.blockerLayout != null) {
                this.owner.container.removeView(this.owner.blockerLayout);
            }
            this.owner.container.removeView(this.owner.policyView);
            // Theme clicks reach the activity only from here, once the overlays are gone.
            this.owner.themeDetail.setOnThemeClickListener(this.owner);
        }
    }

    @Override
    public void onThemeDisabled() {
        ThemeSettings.setThemeEnabled(false);
        if (this.owner.themeDetail != null) {
            this.owner.themeDetail.refresh();
            if (this.owner.blockerLayout != null) {
                this.owner.container.removeView(this.owner.blockerLayout);
            }
            this.owner.container.removeView(this.owner.policyView);
            this.owner.themeDetail.setOnThemeClickListener(this.owner);
        }
    }
}
