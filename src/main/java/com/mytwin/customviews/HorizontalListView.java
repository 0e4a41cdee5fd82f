package com.mytwin.customviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One-row list: one child per adapter item, laid out side by side and scrolled by a finger drag.
 * A tap on an item is reported through the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    // Scroll position in pixels from the row's start, and the total width of the items.
    int offset, contentWidth;
    int pendingSelection = -1;
    boolean dataChanged;
    float downX, lastX;
    boolean dragging;
    int touchSlop;

    DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The children are rebuilt at the next layout, after the caller has refilled the data.
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(observer);
        removeAllViewsInLayout();
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    // Scrolls so the item at position is visible (-1: nothing), once the row is laid out.
    @Override
    public void setSelection(int position) {
        pendingSelection = position;
        requestLayout();
    }

    public void scrollTo(int x) {
        offset = x;
        requestLayout();
    }

    // One child per item; the old children are passed back to the adapter for reuse.
    void fillChildren() {
        List<View> old = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++)
            old.add(getChildAt(i));
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null)
                lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addViewInLayout(child, -1, lp, true);
        }
        dataChanged = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dataChanged)
            fillChildren();
        int height = bottom - top;
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getLayoutParams().width;
            child.measure(w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            contentWidth += child.getMeasuredWidth();
        }
        if (pendingSelection >= 0 && pendingSelection < getChildCount()) {
            int start = 0;
            for (int i = 0; i < pendingSelection; i++)
                start += getChildAt(i).getMeasuredWidth();
            int end = start + getChildAt(pendingSelection).getMeasuredWidth();
            if (start < offset)
                offset = start;
            else if (end > offset + getWidth())
                offset = end - getWidth();
        }
        pendingSelection = -1;
        positionChildren();
    }

    // Clamps the offset and places the children shifted left by it.
    void positionChildren() {
        offset = Math.max(0, Math.min(offset, contentWidth - getWidth()));
        int x = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    offset += (int) (lastX - x);
                    positionChildren();
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }
}
