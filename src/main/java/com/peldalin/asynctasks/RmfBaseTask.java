/*
 * AsyncTask base that runs a subclass's doTask on the first argument in the background and maps
 * its outcome to an OK or error code. On the UI thread it then reports success with _result, or
 * failure, to the optional IRmfTask listener.
 */
package com.peldalin.asynctasks;

import android.os.AsyncTask;

public abstract class RmfBaseTask extends AsyncTask<Object, Integer, Integer> 
{
	private final int RESULT_OK = 1;
	private final int RESULT_ERROR = 0;
	protected Object _result;
	private IRmfTask _interface;
	
	public RmfBaseTask(IRmfTask interface_) {
		_interface = interface_;
	}

	@Override
	protected Integer doInBackground(Object... object) 
	{			
		int workResult = RESULT_OK;
		try	{
			// Only object[0] is used; calling execute() with no arguments throws here and is
			// reported as an error. A false return also gives RESULT_ERROR.
			if(!doTask(object[0]))
				workResult = RESULT_ERROR;
		}
		catch(Exception ex)	{
			workResult = RESULT_ERROR;
		}
		
		// Runs on the background thread after the work, whatever the result, and before
		// onPostExecute.
		afterDoTask(workResult);
		
		return workResult;
	}
	
	protected abstract Boolean doTask(Object object);	
	
	protected void afterDoTask(int result)
	{
		
	}
	
	@Override
	protected void onPostExecute(Integer result)
	{
		super.onPostExecute(result);		
		if(_interface != null)
		{
			if(result == RESULT_OK) {
				_interface.onCompleteRmfTask(this, _result);
			}
			else if(result == RESULT_ERROR) {
				_interface.onErrorRmfTask(this);
			}
		}
	}
	
	public boolean isWorking()
	{
		return (getStatus() == AsyncTask.Status.RUNNING);
	}
}
