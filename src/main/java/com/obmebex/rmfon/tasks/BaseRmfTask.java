/*
 * Base for background jobs that report through IRmfTask. A subclass implements doTask, which runs
 * off the main thread with the first execute argument or null, and stores its output in _result.
 * Its boolean, or any exception, becomes code 1 or 0. afterDoTask sees that code in the
 * background, then onPostExecute passes _result to the listener's complete or error method.
 */
package com.obmebex.rmfon.tasks;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseRmfTask<Param, Result> extends AsyncTask<Param, Integer, Integer> {

    protected  Result _result;
    private final int RESULT_OK = 1;
    private final int RESULT_ERROR = 0;
    private IRmfTask _listener;
    protected Context _context;

    public BaseRmfTask(IRmfTask listener) {
        _listener = listener;
    }

    public BaseRmfTask(IRmfTask listener, Context context) {
        _listener = listener;
        _context = context;
    }

    protected abstract Boolean doTask(Param arg);

    protected Integer doInBackground(Param... args) {
        int result = RESULT_ERROR;
        try{
            if(args.length > 0) {
                // A null Boolean from doTask throws on unboxing and is caught, so it counts as an
                // error.
                if(doTask(args[0])) result = RESULT_OK;
            }
            else {
                if(doTask(null)) result = RESULT_OK;
            }
        }
        catch (Exception ignored) {
        }

        afterDoTask(result);

        return result;
    }

    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if(_listener != null) {
            if(result == RESULT_OK) {
                _listener.onCompleteRmfTask(this, _result);
            }
            else if(result == RESULT_ERROR) {
                _listener.onErrorRmfTask(this, _result);
            }
        }
    }

    protected void afterDoTask(int resultCode) {

    }

    public boolean isWorking() {
        return getStatus() == Status.RUNNING;
    }
}
