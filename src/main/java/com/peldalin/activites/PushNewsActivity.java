/*
 * Shows a web page, passed in the intent extra "URL", inside a WebView with a progress bar and a
 * close button. onStart reads the URL and calls showNews, which sets up and loads the WebView only
 * while it has no URL. Returning to the activity therefore does not reload the page. Once progress
 * passes half, the spinner hides and a flag is set; after that, any navigation to a different URL
 * goes to an outside app through ACTION_VIEW. The WebView is paused and resumed together with the
 * activity.
 */
package com.peldalin.activites;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldalin.R;

public class PushNewsActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.push_news_progress)
    ProgressBar _progress;

    @BindView(R.id.push_news_webwiev)
    WebView _webView;

    @BindView(R.id.push_news_close)
    View _close;

    private String _url;
    /**
     * Stays false until page progress first exceeds 50; it decides whether link navigations leave
     * the app.
     */
    private boolean _afterLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_news);
        // Must run after setContentView, because it fills the view fields from that layout; _close
        // is used on the next line.
        ButterKnife.bind(this);
        _close.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        // May be null if the starter gave no "URL" extra; it is passed to loadUrl and compared in
        // shouldOverrideUrlLoading as is.
        _url = intent.getStringExtra("URL");
        showNews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        _webView.onResume();
    }

    @Override
    protected void onPause() {
        _webView.onPause();
        super.onPause();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showNews() {
        // onStart calls this on every start, and a null URL means nothing has loaded yet, so
        // coming back does not reload the page or replace the clients.
        if(_webView.getUrl() == null) {
            _afterLoad = false;
            _progress.setVisibility(View.VISIBLE);
            WebSettings settings = _webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            // JavaScript is on, but file and content access are off, including access from file
            // URLs.
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            _webView.loadUrl(_url);

            _webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Progress runs from 0 to 100, and anything above 50 counts as loaded. For
                    // example, 40 keeps the spinner, while 60 hides it and sets _afterLoad.
                    if(newProgress > 50) {
                        _progress.setVisibility(View.GONE);
                        _afterLoad = true;
                    }
                }
            });

            _webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Before _afterLoad, redirects during the first load return false and stay in
                    // the WebView. Afterwards, a URL equal to _url also stays. A tapped link to
                    // any other page opens outside and returns true, so the WebView does not
                    // follow it.
                    if(_afterLoad &&
                       !_url.equals(url)) {
                        try {
                            view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW,
                                           Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            // No installed app handles the link; the page stays as it is.
                            e.printStackTrace();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if(_close == v) {
            finish();
        }
    }
}
