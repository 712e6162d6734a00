package com.peldalin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tray at the bottom of the screen. Its first child is the handle and its second the content; a
 * tap on the handle opens the content under it or closes it again. It starts closed.
 */
public class SlidingTray extends LinearLayout implements View.OnClickListener {

    public static interface OnDrawerOpenListener {
        public void onDrawerOpened();
    }

    private View _handle;
    private View _content;
    private OnDrawerOpenListener _openListener;

    public SlidingTray(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        _handle = getChildAt(0);
        _content = getChildAt(1);
        _handle.setOnClickListener(this);
        _content.setVisibility(View.GONE);
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        _openListener = listener;
    }

    public void close() {
        _content.setVisibility(View.GONE);
    }

    private void open() {
        _content.setVisibility(View.VISIBLE);
        if (_openListener != null) {
            _openListener.onDrawerOpened();
        }
    }

    @Override
    public void onClick(View v) {
        if (_content.getVisibility() == View.VISIBLE) {
            close();
        } else {
            open();
        }
    }
}
