package com.obmebex.rmfon.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gemius.sdk.Config;
import com.peldalin.R;

/**
 * Shows one article in a WebView. The URL comes from the "ARG_LINK" argument on first creation and
 * from saved state after recreation.
 */
public class SingleNewsFragment extends BaseRmfonFragment {

    private static final String TAG = "SingleNewsFragment";

    @BindView(R.id.news_page_fragment_progres)
    View _progress;
    @BindView(R.id.news_page_fragment_web_view)
    WebView _webView;

    private String _link;
    private boolean _isStopped;
    private boolean _afterLoad;

    public static SingleNewsFragment newInstance() {
        return new SingleNewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _gemiusName = "News";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_news_page, container, false);
        ButterKnife.bind(this, view);

        setUserAgent();

        // On recreation, the link and the WebView history are restored instead of reloaded, so the
        // spinner is hidden at once. showNews still sets up the restored WebView.
        if(savedInstanceState!=null) {
            _link = savedInstanceState.getString("ARG_LINK");
            _webView.restoreState(savedInstanceState);
            showNews();
            _progress.setVisibility(View.GONE);
        }
        else {
            // First creation needs arguments holding "ARG_LINK"; showNews loads that URL.
            _link = getArguments().getString("ARG_LINK");
            showNews();
        }

        return view;
    }


    private void setUserAgent() {
        // The agent is applied only when the callback fires, and nothing here orders that against
        // the loadUrl in showNews.
        Config.getSdkUserAgent(getContext(), new Config.UserAgentCallback() {
            @Override
            public void onUserAgentResolved(String userAgent) {
                _webView.getSettings().setUserAgentString(userAgent);
            }
        });
    }


    @Override
    public void onStop() {
        _isStopped = true;
        super.onStop();
    }

    @Override
    public void onPause() {
        _webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        _webView.onResume();
    }

    private void showNews() {
        WebSettings settings = _webView.getSettings();
        settings.getUserAgentString();

        _afterLoad = false;

        _progress.setVisibility(View.VISIBLE);

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);

        // A WebView that already has a URL (restored from saved state) is not reloaded, so its
        // page is not reset.
        if (_webView.getUrl() == null)
            _webView.loadUrl(_link);
        _webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Above 50% progress the page counts as loaded: the spinner goes away and link
                // clicks start being handled.
                if(newProgress > 50) {
                    _progress.setVisibility(View.GONE);
                    _afterLoad = true;
                }
            }
        });

        _webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A server redirect while the article loads is followed in place.
                if(!_afterLoad && request.isRedirect()) {
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from loading the URL, so every other navigation
                // before the page counts as loaded is dropped.
                if(!_afterLoad) {
                    return true;
                }

                // Navigation back to the article's own URL is dropped as well.
                if(_link.equals(url)) {
                    return true;
                }

                // links other than the article open in an external browser; one that no installed
                // app handles is dropped
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * A further push for another article reuses this screen: it loads the new link.
     */
    @Override
    public void setNewArguments(Bundle args) {
        _link = args.getString("ARG_LINK");
        _webView.loadUrl(_link);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ARG_LINK", _link);
        // The WebView history goes into the same bundle as ARG_LINK, and onCreateView reads both
        // back.
        _webView.saveState(outState);
    }

}
