/*
 * A horizontal scroller whose only child is a horizontal LinearLayout filled with one view per
 * adapter item. setAdapter hands the adapter a BasePlaylistAdapterUpdateHandler bound to this
 * view, so the adapter can request refreshes. reload discards and rebuilds every child, and
 * updateElement rebinds a single existing child in place.
 */
package com.peldalin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.peldalin.adapters.BasePlaylistAdapterUpdateHandler;
import com.peldalin.adapters.IBasePlaylistArrayAdaperUpdate;

public class RmfPlaylistScrollView extends HorizontalScrollView {

    private LinearLayout _layout;
    private ListAdapter _adapter;
    private IBasePlaylistArrayAdaperUpdate _updateInterface;
    private BasePlaylistAdapterUpdateHandler _adapterUpdateHandler;

    public RmfPlaylistScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        createLayout(context);

        _adapterUpdateHandler = new BasePlaylistAdapterUpdateHandler(this);
    }

    public void setAdapter(ListAdapter adapter) {
        _adapter = adapter;

        // The adapter must implement IBasePlaylistArrayAdaperUpdate, or this cast throws
        // ClassCastException.
        _updateInterface = (IBasePlaylistArrayAdaperUpdate)_adapter;
        _updateInterface.setUpdateHandler(_adapterUpdateHandler);
    }

    private void createElements() {
        int ii;
        View view;
        ViewGroup.MarginLayoutParams tmp;

        for(ii=0; ii < _adapter.getCount(); ii++) {
            view = _adapter.getView(ii, null, _layout);

            // Only the last item's margins are zeroed, by copying its layout params and replacing
            // them with FrameLayout params.
            if(ii == (_adapter.getCount()-1)) {
                tmp = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
                tmp.setMargins(0, 0, 0, 0);
                FrameLayout.LayoutParams other = new FrameLayout.LayoutParams(tmp);
                view.setLayoutParams(other);
            }

            _layout.addView(view);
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

    public void updateElement(int postion) {
        // Positions at or past the adapter count are ignored. The existing child is passed as the
        // convertView so the adapter rebinds it, and the returned view is discarded.
        if(_adapter.getCount() > postion) {
            _adapter.getView(postion, _layout.getChildAt(postion), _layout);
        }
    }
}
