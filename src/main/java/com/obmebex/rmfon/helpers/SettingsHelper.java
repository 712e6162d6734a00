/*
 * Talks to the backend through a Retrofit service and RxJava. updateSettings signs the device id
 * with a SHA-1 hash and stores the three returned push-notification flags with Hawk. vote sends a
 * track rating and reports the outcome to a callback on the main thread.
 */
package com.obmebex.rmfon.helpers;

import com.obmebex.rmfon.retrofit.RmfonRetrofit;
import com.obmebex.rmfon.retrofit.ServiceGenerator;
import com.obmebex.rmfon.retrofit.model.SettingsResponse;
import com.obmebex.rmfon.retrofit.model.VoteResponse;
import com.obmebex.rmfon.rodo.IJobEnd;
import com.orhanobut.hawk.Hawk;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SettingsHelper {


    public static void updateSettings(String deviceId) {

        // The signature is the SHA-1 hex of a fixed prefix joined to the device id, and it is sent
        // together with the id itself.
        String signature = SecurityHelper.sha1Hash("YOUR_SETTINGS_SALT"+deviceId);

        ServiceGenerator.createService(RmfonRetrofit.class)
                .getSettings(signature, deviceId, "7")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new SingleObserver<SettingsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Runs on a computation thread; only Hawk is written here and no views are
                    // touched.
                    @Override
                    public void onSuccess(SettingsResponse response) {

                        boolean pcu = false;
                        boolean pcr = false;
                        boolean pcg = false;
                        boolean done = false;
                        // Three outcomes: "success" takes the flags from the server, "device not
                        // exists" turns all three on, and any other result string writes nothing,
                        // so the stored values stay.
                        if( response.getResult().equals("success") ) {

                            // Each flag is turned into a string and parsed by
                            // ConvertsHelper.stringToBool.
                            pcu = ConvertsHelper.stringToBool(response.getSettings().getPcu().toString());
                            pcr = ConvertsHelper.stringToBool(response.getSettings().getPcr().toString());
                            pcg = ConvertsHelper.stringToBool(response.getSettings().getPcg().toString());

                            done = true;
                        } else if( response.getResult().equals("device not exists") ) {
                            pcu = true;
                            pcr = true;
                            pcg = true;
                            done = true;
                        }

                        if( done == true ) {
                            Hawk.put("PREF_PUSH_URGENT", pcu);
                            Hawk.put("PREF_PUSH_RECOMMENDED", pcr);
                            Hawk.put("PREF_PUSH_GUEST", pcg);
                        }


                    }

                    // Network and parsing errors are dropped, so the stored preferences stay as
                    // they were.
                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }



    /**
     * onVote must be non-null. It gets true with the response body on success, or false with null
     * on any error, in both cases on the main thread.
     */
    public static void vote(long trackId, int stationId, float vote, final IJobEnd<VoteResponse> onVote) {
        ServiceGenerator.createService(RmfonRetrofit.class)
                .vote(trackId, stationId, vote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<VoteResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(VoteResponse responseBody) {
                        onVote.jobEnd(true, responseBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onVote.jobEnd(false, null);
                    }
                });
    }
}
