/*
 * Builds one Android Button step by step. The constructor creates the button from the given
 * context, and every setter changes that same button at once and returns the builder so calls can
 * be chained. getButton hands out the instance, and calls made after it still change the button
 * already returned.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

public class ButtonBuilder {

    private Button button;
    private Context context;

    public ButtonBuilder(Context context) {
        this.context = context;
        button = new Button(this.context);
    }

    public ButtonBuilder applyBackground(String normalImage, String pressedImage) {
        // The helper receives the pressed image before the normal image, the reverse of this
        // method's own parameter order.
        ResourceHelper.setButtonBackground(context, button, pressedImage, normalImage);
        return this;
    }

    public ButtonBuilder applyBackgroundSafely(String normalImage, String pressedImage) {
        // Uses the same swapped argument order as applyBackground, but calls the other
        // ResourceHelper entry point.
        ResourceHelper.setButtonBackgroundSafely(context, button, pressedImage, normalImage);
        return this;
    }

    public ButtonBuilder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        button.setLayoutParams(layoutParams);
        return this;
    }

    public ButtonBuilder setFocusable(boolean focusable) {
        button.setFocusable(focusable);
        return this;
    }

    public ButtonBuilder setTextColor(int color) {
        button.setTextColor(color);
        return this;
    }

    public ButtonBuilder setTextSize(float size) {
        button.setTextSize(size);
        return this;
    }

    public ButtonBuilder setText(String text) {
        button.setText(text);
        return this;
    }

    public ButtonBuilder setGravity(int gravity) {
        button.setGravity(gravity);
        return this;
    }

    public Button getButton() {
        return button;
    }
}
