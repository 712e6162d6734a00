/*
 * Callbacks through which BaseRmfTask reports success or failure with its result.
 */
package com.obmebex.rmfon.tasks;

public interface IRmfTask {

    void onCompleteRmfTask(Object task, Object result);
    void onErrorRmfTask(Object task, Object error);
}
