/*
 * Callback for a finished task, given an error flag and a result of type T.
 */
package com.obmebex.rmfon.rodo;

public interface IJobEnd<T> {

    void jobEnd(boolean hasError, T data);

}
