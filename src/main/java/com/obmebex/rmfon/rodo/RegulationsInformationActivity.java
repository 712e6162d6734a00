/*
 * Fetches this device's regulations when the activity is created, lays them out, and posts the
 * user's answers back. onCreate computes the device id, and both requests carry it in a
 * ServiceRequest. Each request runs on the io scheduler and reports on the main thread.
 * showRegulations fills _regulationViews there, and accept reads it. Until the regulations arrive,
 * accept would send an empty list.
 */
package com.obmebex.rmfon.rodo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.helpers.DeviceHelper;
import com.obmebex.rmfon.retrofit.RmfonRetrofit;
import com.obmebex.rmfon.retrofit.ServiceGenerator;
import com.peldalin.R;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the regulations information in the web view and one RegulationView per regulation below
 * it. Accept sends the answers and closes when the server has answered; "not now" closes at once.
 */
public class RegulationsInformationActivity extends AppCompatActivity {

    @BindView(R.id.regulations_webview)
    WebView _webView;

    private List<RegulationView> _regulationViews = new ArrayList<>();
    private String _deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulations_information);
        ButterKnife.bind(this);

        // Computed once on the main thread and reused by both requests.
        _deviceId = DeviceHelper.getDeviceId(this);
        loadRegulations();
    }

    private void loadRegulations() {
        // subscribeOn moves the network call to the io scheduler; observeOn brings the answer back
        // to the main thread, where showRegulations touches views.
        ServiceGenerator.createService(RmfonRetrofit.class)
                .getRegulations(new ServiceRequest(_deviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<RegulationsJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RegulationsJson regulationsJson) {
                        showRegulations(regulationsJson.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the stack trace is printed; the web view stays empty and
                        // no rows are added.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The rows go into the web view's parent, right below the web view.
     */
    private void showRegulations(RegulationsData data) {
        // With a null base URL the HTML content is shown as given, against about:blank.
        _webView.loadDataWithBaseURL(null, data.information.content, "text/html", "UTF-8", null);

        ViewGroup parent = (ViewGroup) _webView.getParent();
        // Pre-incrementing index puts each row right after the previous one: with the web view at
        // index 2, three rows land at 3, 4 and 5 in list order.
        int index = parent.indexOfChild(_webView);
        for (Regulation regulation : data.regulations) {
            RegulationView view = new RegulationView(this, regulation);
            _regulationViews.add(view);
            parent.addView(view, ++index);
        }
    }

    /**
     * The accept button sends the answers; any other view closes the screen without sending
     * anything.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.regulations_accept) {
            accept();
        } else {
            finish();
        }
    }

    /**
     * Sends every regulation with the answer its row holds.
     */
    private void accept() {
        // Answers follow the order of the rows, which is the order the regulations came from the
        // server.
        List<Regulation> answers = new ArrayList<>();
        for (RegulationView view : _regulationViews) {
            answers.add(view.getRegulation());
        }

        ServiceGenerator.createService(RmfonRetrofit.class)
                .updateRegulations(new ServiceRequest(_deviceId, answers))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<DummyJsonData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(DummyJsonData dummyJsonData) {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The screen closes whether the update succeeds or fails.
                        e.printStackTrace();
                        finish();
                    }
                });
    }
}
