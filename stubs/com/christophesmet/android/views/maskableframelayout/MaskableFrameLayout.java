// Stand-in for MaskableFrameLayout: children show only where the mask drawable is opaque.
package com.christophesmet.android.views.maskableframelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaskableFrameLayout extends FrameLayout {
    private final Paint maskPaint = new Paint();
    private Drawable mask;

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The mask and blend mode are not read from attrs in this stub, unlike
        // MaskableFrameLayout, whose XML attributes can set both.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    // null shows the children whole.
    public void setMask(Drawable mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int w = getWidth();
        int h = getHeight();
        int outer = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        // Keeps the children only where the mask, stretched over the bounds, is opaque.
        canvas.saveLayer(0, 0, w, h, maskPaint);
        mask.setBounds(0, 0, w, h);
        mask.draw(canvas);
        canvas.restoreToCount(outer);
    }
}
