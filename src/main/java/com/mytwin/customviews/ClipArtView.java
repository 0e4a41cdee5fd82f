package com.mytwin.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** A sticker on the picture: drag to move, tap to select. Starts selected. */
public class ClipArtView extends FrameLayout {
    private final ImageView image;
    private final DragTap drag;

    public ClipArtView(Context context) {
        super(context);
        drag = new DragTap(this);
        // Fixed 120dp box, the bitmap scaled to fit inside it (ImageView's default FIT_CENTER).
        int box = (int) (120 * getResources().getDisplayMetrics().density);
        image = new ImageView(context);
        addView(image, new LayoutParams(box, box));
        DragTap.setSelectedLook(this, true);
    }

    public void setImage(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    /** Ends the selected look. */
    public void disableAll() {
        DragTap.setSelectedLook(this, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drag.onTouch(this, event)) {
            // The activity's listener deselects everything first, so select again after it.
            performClick();
            DragTap.setSelectedLook(this, true);
        }
        return true;
    }
}
