/*
 * Callbacks a task calls on success, with its result, or on failure.
 */
package com.peldalin.asynctasks;

public interface IRmfTask
{
	public void onCompleteRmfTask(Object sender, Object parameter);
	public void onErrorRmfTask(Object object);
}
