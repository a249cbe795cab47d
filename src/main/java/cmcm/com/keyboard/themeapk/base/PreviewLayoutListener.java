/*
 * Sizes the theme preview image once the keyboard background view has been laid out. The image
 * gets the container height minus the measured keyboard view height. When the image uses matrix
 * scaling with a bitmap drawable, it also gets a uniform scale so the bitmap spans the container
 * width.
 */
package cmcm.com.keyboard.themeapk.base;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.android.inputmethod.keyboard.glEffect.view.KeyboardBackgroundView;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.widget.GLImageView;
import com.cmcm.gl.widget.GLRelativeLayout;

class PreviewLayoutListener implements GLView.OnLayoutChangeListener {
    final KeyboardThemeActivity owner;
    final KeyboardBackgroundView layoutView;

    PreviewLayoutListener(KeyboardThemeActivity keyboardThemeActivity, KeyboardBackgroundView view) {
        this.owner = keyboardThemeActivity;
        this.layoutView = view;
    }

    @Override
    public void onLayoutChange(GLView gLView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first makes the resize run on the first layout pass only; later layout
        // changes of the keyboard view leave the preview as it is.
        this.layoutView.removeOnLayoutChangeListener(this);
        int height = this.owner.glContainer.getHeight() - this.layoutView.getMeasuredHeight();
        GLRelativeLayout.LayoutParams layoutParams = new GLRelativeLayout.LayoutParams(GLRelativeLayout.LayoutParams.MATCH_PARENT, height);
        this.owner.previewImage.setLayoutParams(layoutParams);
        if (this.owner.previewImage.getScaleType() == GLImageView.ScaleType.MATRIX) {
            Matrix matrix = new Matrix();
            if (this.owner.previewImage.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) this.owner.previewImage.getDrawable()).getBitmap();
                // Scale the preview so it fills the container width
                float scale = ((float) this.owner.glContainer.getWidth()) / ((float) bitmap.getWidth());
                // Scaling about the origin keeps the top-left corner fixed. For example, a 540 px
                // wide bitmap in a 1080 px container gets scale 2.0, so its height doubles as
                // well.
                matrix.setScale(scale, scale, 0.0f, 0.0f);
                this.owner.previewImage.setImageMatrix(matrix);
            }
        }
    }
}
