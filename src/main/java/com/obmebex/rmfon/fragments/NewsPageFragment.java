/*
 * Shows the page of one news item in a WebView, with a progress view over it. The News object
 * comes from the fragment arguments, or from saved state, where onSaveInstanceState writes it
 * under the same "news" key. showNews sets up the WebView and installs both clients, and
 * _afterLoad links them. The chrome client sets it once progress passes 70. The view client reads
 * it to decide whether a navigation stays in the WebView, is dropped, or is handed to another app.
 * Pause and resume are passed on to the WebView.
 */
package com.obmebex.rmfon.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gemius.sdk.Config;
import com.obmebex.rmfon.data.News;
import com.peldalin.R;

import org.parceler.Parcels;

public class NewsPageFragment extends BaseRmfonFragment {
    /**
     * Assigned by ButterKnife.bind in onCreateView and set back to null by the binding's unbind.
     */
    @BindView(R.id.news_page_fragment_web_view) WebView _webView;

    /**
     * Its link is both the URL that is loaded and the URL compared against in
     * shouldOverrideUrlLoading.
     */
    private News _news;
    @BindView(R.id.news_page_fragment_progres) View _progress;
    /**
     * False until page progress passes 70. It is read by both shouldOverrideUrlLoading overloads,
     * and nothing in this class sets it back to false except the start of showNews.
     */
    private boolean _afterLoad;
    private boolean _isStopped;

    public NewsPageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_news_page, container, false);
        // Binding must come before showNews, which reads _webView and _progress.
        ButterKnife.bind(this,view);

        // Saved state wins over the arguments, so a recreated fragment shows the same news it
        // saved.
        if(savedInstanceState != null){
            _news = Parcels.unwrap(savedInstanceState.getParcelable("news"));
            showNews();
        }else{
            // Needs arguments that hold a Parcels-wrapped News under "news". If there are no
            // arguments, getArguments() returns null and this line throws.
            _news = Parcels.unwrap(getArguments().getParcelable("news"));
            showNews();
        }
        return view;
    }



    private void setUserAgent(){
        try{
            WebSettings settings = _webView.getSettings();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        _isStopped = true;
        super.onStop();
    }

    @Override
    public void onPause() {
        // Passing the fragment's pause on to the WebView lets it pause its page work while the
        // fragment is not in the foreground.
        _webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        _webView.onResume();
    }

    private void showNews() {
        final WebSettings settings = _webView.getSettings();
        // A WebView that already has a URL is left as it is, with no second setup and no second
        // load.
        if (_webView.getUrl() != null){
            return;
        }
        // Resetting the flag means navigations during this load are filtered by the rules for
        // before the page is loaded.
        _afterLoad = false;
        _progress.setVisibility(View.VISIBLE);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().acceptThirdPartyCookies(_webView);

        // The page is loaded only once the Gemius SDK user agent is known
        Config.getSdkUserAgent(getContext(), new Config.UserAgentCallback() {
            @Override
            public void onUserAgentResolved(String s) {
                // The user agent is set before loadUrl, so the first request already carries the
                // resolved string.
                settings.setUserAgentString(s);
                _webView.loadUrl(_news.getLink());
            }
        });

        _webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView web, int progress) {
                super.onProgressChanged(web, progress);
                // Progress runs from 0 to 100. At 71, for example, the progress view is hidden and
                // later navigations are treated as after load.
                if (progress > 70) {
                    _progress.setVisibility(View.GONE);
                    _afterLoad = true;

                }
            }
        });

        // Links other than the news itself are opened outside the app
        _webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A server redirect while the news loads is followed in place.
                if(!_afterLoad && request.isRedirect()){
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true always cancels loading inside this WebView. Before the page
                // counts as loaded, other navigations are simply dropped.
                if(!_afterLoad){
                    return true;
                }
                // The news link itself is cancelled rather than sent to another app, so the page
                // is not reopened outside.
                if(_news.getLink().equals(url)){
                    return true;
                }
                // If no installed app handles the URL, the link is dropped.
                try {
                    // ACTION_VIEW with the parsed URL lets the system pick the app that handles
                    // it, for example a browser for an http link.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

    }





    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Wrapping with Parcels matches the unwrap in onCreateView.
        outState.putParcelable("news", Parcels.wrap(_news));
    }
}
