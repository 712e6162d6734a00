/*
 * Base ArrayAdapter that keeps the supplied context and row layout resource id in protected
 * fields, so subclasses can inflate rows themselves.
 */
package com.peldalin.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T>
{	
	protected Context	_context;
	protected int 		_resource;
	
	public BaseArrayAdapter(Context context, int textViewResourceId,List<T> objects)
    {
        super(context, textViewResourceId, objects);
        _resource = textViewResourceId;
        _context = context;
    }
}
