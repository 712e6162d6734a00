/*
 * Shows one Category's items as a horizontal strip of tiles. Each tile's default tag must be an
 * Observable item. The view observes every tile's item and, when one changes, finds that item's
 * index in the adapter and rebinds that tile on the UI thread. Clicks and long clicks play a tilt
 * animation and are forwarded, with the tile's tag, to the registered RmfScrollOnListener.
 * Observers are removed when the view leaves the window.
 */
package com.peldalin.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.peldalin.R;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.Category;

import java.util.Observable;
import java.util.Observer;

public class RmfScrollView extends HorizontalScrollView implements View.OnClickListener, Observer, View.OnTouchListener, View.OnLongClickListener {

    private LinearLayout _layout;
    private ListAdapter _adapter;
    private Category _category;

    public static interface RmfScrollOnListener {
        public void onClickRmfScroll(RmfScrollView scroll, Object tag);
        public void onTouchRmfScroll(RmfScrollView scroll, Object tag);
        public void onLongClickRmfScroll(RmfScrollView scroll, Object tag, View view);
    }

    private RmfScrollOnListener _clickListener;

    /**
     * This constructor builds no layout, so _layout stays null, which is why onDetachedFromWindow
     * checks it.
     */
    public RmfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RmfScrollView(Context context, AttributeSet attrs, Category category) {
        super(context, attrs);

        _category = category;

        createLayout(context);

        setOnClickListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        _adapter = adapter;
    }

    private void createElements() {
        int ii;
        View view;
        Observable obs;

        for(ii=0; ii < _adapter.getCount(); ii++) {
            view = _adapter.getView(ii, null, _layout);
            _layout.addView(view);

            view.setOnClickListener(this);
            view.setLongClickable(true);
            view.setOnLongClickListener(this);
            ((Activity)getContext()).registerForContextMenu(view);

            // The category goes under the keyed tag, so the default tag stays free for the
            // observable item read just below.
            view.setTag(R.id.TAG_CATEGORY, _category);

            obs = (Observable)view.getTag();
            obs.addObserver(this);
        }
    }

    private void createLayout(Context context) {
        _layout = new LinearLayout(context);
        _layout.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        _layout.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(_layout);
    }

    public void reload() {
        _layout.removeAllViews();

        createElements();
    }

    /**
     * The items live on in the application's data, so a view leaving the window (a rebuilt list,
     * a destroyed activity) stops observing them.
     */
    @Override
    protected void onDetachedFromWindow() {
        int ii;

        if(_layout != null) {
            for(ii=0; ii < _layout.getChildCount(); ii++) {
                ((Observable)_layout.getChildAt(ii).getTag()).deleteObserver(this);
            }
        }
        super.onDetachedFromWindow();
    }

    public void updateElement(int element) {
        // Passes the existing child as the convertView so the adapter rebinds it in place; the
        // index must be below the child count.
        _adapter.getView(element, _layout.getChildAt(element), _layout);
    }

    public void updateAll() {
        int ii;

        for(ii=0; ii<_adapter.getCount(); ii++) {
            updateElement(ii);
        }
    }

    @Override
    public void onClick(View v) {
        Animation animAlpha = AnimationUtils.loadAnimation(RMFonApplication.getContext(), R.anim.tile_incline_right);
        v.startAnimation(animAlpha);

        if(_clickListener != null) {
            _clickListener.onClickRmfScroll(this, v.getTag());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(_clickListener != null) {
            _clickListener.onTouchRmfScroll(this, v.getTag());
        }

        // Returning true consumes the touch event.
        return true;
    }

    @Override
    public boolean onLongClick(View view) {
        Animation animAlpha = AnimationUtils.loadAnimation(RMFonApplication.getContext(), R.anim.tile_incline_left);
        view.startAnimation(animAlpha);

        if(_clickListener != null) {
            _clickListener.onLongClickRmfScroll(this, view.getTag(), view);
        }

        return true;
    }

    public void setOnRmfClickListener(RmfScrollOnListener listener) {
        _clickListener = listener;
    }

    private int getObjectIndex(Object object) {
        int result, ii;

        result = -1;

        for(ii=0; ii < _adapter.getCount(); ii++) {
            // Matches by identity; if no adapter item is the same object, -1 is returned and
            // update ignores the change.
            if(_adapter.getItem(ii) == object) {
                result = ii;
                break;
            }
        }

        return result;
    }

    @Override
    public void update(Observable observable, Object data) {
        int index;

        index = getObjectIndex(observable);
        if(index != -1) {
            updateUI(index);
        }
    }

    public synchronized void updateUI(final int index) {
        // Update the element on the UI thread
        _uiHandler.post(new Runnable() {
            @Override
            public void run() {
                updateElement(index);
            }
        });
    }

    /**
     * Created when the view is constructed, so it posts to that thread's looper, normally the main
     * thread.
     */
    private final Handler _uiHandler = new Handler();

    public Category getCategory() {
        return  _category;
    }

}
