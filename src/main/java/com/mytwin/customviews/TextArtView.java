package com.mytwin.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/** An editable text on the picture: drag to move, tap to select and edit. Starts selected. */
public class TextArtView extends FrameLayout {
    public EditText textViewArt;
    private final DragTap drag;
    private boolean editing;

    public TextArtView(Context context) {
        super(context);
        drag = new DragTap(this);
        textViewArt = new EditText(context);
        textViewArt.setBackground(null);
        textViewArt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        addView(textViewArt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        select();
    }

    public void setTextColor(int color) {
        textViewArt.setTextColor(color);
    }

    public void setFont(Typeface typeface) {
        textViewArt.setTypeface(typeface);
    }

    /** Ends the selected look and the editing. */
    public void disableAll() {
        editing = false;
        DragTap.setSelectedLook(this, false);
        textViewArt.setFocusable(false);
        textViewArt.clearFocus();
    }

    /** Border on, text editable and focused, keyboard shown (posted, so it waits for attach). */
    private void select() {
        editing = true;
        DragTap.setSelectedLook(this, true);
        textViewArt.setFocusableInTouchMode(true);
        textViewArt.requestFocus();
        textViewArt.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textViewArt, 0);
            }
        });
    }

    /** Takes every touch while not editing; while editing, only once it turns into a drag. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        drag.onTouch(this, event);
        return !editing || drag.dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drag.onTouch(this, event)) {
            // The activity's listener deselects everything first, so select again after it.
            performClick();
            select();
        }
        return true;
    }
}
