/*
 * Builds an ImageButton whose image switches between a normal drawable and an optional highlight
 * drawable according to view state. When width and height are both positive the images are decoded
 * at that size through BitmapUtils.decodeExact. Otherwise they are loaded as resource drawables.
 * Either way they are combined in a StateListDrawable, which is set on a transparent, unpadded
 * button.
 */
package com.zalnoza.smartlinkrclib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public final class ImageButtonFactory {

    public static ImageButton createButton(
            final Context context, final int selectedResId, final int imageResId,
            final int width, final int height,
            final int id,
            final View.OnClickListener clickListener
    ) {

        Drawable selectedDrawable = null;
        Drawable normalDrawable;
        Bitmap selected = null;
        // A zero or negative width or height skips the sized decode and uses the resources at
        // their own size.
        if (width > 0 && height > 0) {
	        	// A selectedResId of zero or less means no highlight image, so the button shows
	        	// the normal image in every state.
	        	if (selectedResId > 0)
	        		selected 	    = BitmapUtils.decodeExact(
	            		                context.getResources(), selectedResId,
	            		                width, height);
            Bitmap normal = BitmapUtils.decodeExact(
                    context.getResources(), imageResId,
                    width, height
            );

            selectedDrawable = selectedResId > 0 ? new BitmapDrawable(selected) : null;
            normalDrawable = new BitmapDrawable(normal);

        } else {
	            if (selectedResId > 0) selectedDrawable = context.getResources().getDrawable(selectedResId);
	            normalDrawable = context.getResources().getDrawable(imageResId);
        }

        StateListDrawable stateList = new StateListDrawable();

		    // Selected, pressed and focused all share the highlight image, and StateListDrawable
		    // uses the first entry whose states match.
		    if (selectedDrawable != null) {
		        stateList.addState(new int[]{ android.R.attr.state_selected }, selectedDrawable);
		        stateList.addState(new int[]{ android.R.attr.state_pressed }, selectedDrawable);
		        stateList.addState(new int[]{ android.R.attr.state_focused }, selectedDrawable);
		    }
		    // The empty state set matches any state, so it must come last or it would hide the
		    // highlight entries.
		    stateList.addState(new int[]{ }, normalDrawable);

        // Initialize the button.
        ImageButton button = new ImageButton(context);

        button.setImageDrawable(stateList);
        button.setAdjustViewBounds(true);
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The id is kept as the view's tag, not as its view id.
        button.setTag(new Integer(id));

        if(clickListener != null) button.setOnClickListener(clickListener);

        return button;
    }

}
