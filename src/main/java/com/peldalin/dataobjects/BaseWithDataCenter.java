/*
 * Base for media objects that resolve station ids through a DataCenter passed in at construction.
 */
package com.peldalin.dataobjects;

import com.peldalin.classes.DataCenter;

public abstract class BaseWithDataCenter extends HookOrMp3 {

	protected DataCenter _data;

	public BaseWithDataCenter(DataCenter data) {
		_data = data;
	}

}
