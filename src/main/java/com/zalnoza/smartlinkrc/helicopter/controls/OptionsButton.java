/*
 * Wraps one borderless ImageButton in a ContainerLayout and forwards its clicks through ClickRelay
 * to the ButtonListener given to setListener. TwoHandsHelicopterView uses one as its menu pad and
 * recognises it by identity in buttonWasClicked. That comparison only matches because the
 * container, not the inner button, is reported as the click's source.
 */
package com.zalnoza.smartlinkrc.helicopter.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalnoza.smartlinkrc.helicopter.R;

/**
 * Image button pinned to the bottom-right of its container. Clicks reach the listener with this
 * container as the source, not the inner button.
 */
public final class OptionsButton extends ContainerLayout {

    Context context;
    ButtonListener listener;
    ImageButton button;

    public OptionsButton(Context context) {
        super(context);
        // Stays null until setListener is called.
        this.listener = null;
        this.context = context;

        button = new ImageButton(context);
        // A transparent background leaves only the image visible.
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setImageResource(R.drawable.land);
        // Gravity flags use separate bits, so adding them gives the same value as OR-ing them.
        setGravity(Gravity.BOTTOM + Gravity.RIGHT);
        // Zero padding lets the image fill the button's bounds.
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(new ClickRelay(this));
        addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public final void setListener(ButtonListener listen) {
        this.listener = listen;
    }

    /**
     * Swaps the image along with the enabled flag, so a disabled button also looks disabled.
     */
    public final void setEnabledState(boolean state) {
        // Both branches pass the flag through to the inner button; only the drawable differs.
        if (state) {
            this.button.setEnabled(state);
            this.button.setImageResource(R.drawable.land);
        } else {
            this.button.setEnabled(state);
            this.button.setImageResource(R.drawable.disabled_button);
        }
    }
}
