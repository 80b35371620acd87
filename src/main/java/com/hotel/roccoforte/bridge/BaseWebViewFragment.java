package com.hotel.roccoforte.bridge;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.hotel.roccoforte.container.BaseFragment;

/**
 * Screen with a header image above a web page. Subclasses load the image into mImageView and the
 * page into mWebView; once the first page has finished loading, loadJavascriptContent runs.
 * A subclass may build its own view instead and assign the fields itself.
 */
public class BaseWebViewFragment extends BaseFragment {

    /**
     * Created in onCreateView; stays null until then unless a subclass assigns it.
     */
    public WebView mWebView;
    public ProgressBar mProgressBar;
    public ImageView mImageView;
    /** Holds mWebView; a direct child of the root RelativeLayout. */
    public View mWebViewContainer;
    /** Root of a subclass's own layout, when it builds one. */
    public View mPlaceHolderView;
    public JavaScriptNativeBridge mJavaScriptNativeBridge;
    /** Cleared before a load so loadJavascriptContent runs once for that page. */
    public boolean javascriptLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(mActivity);

        mImageView = new ImageView(mActivity);
        // The BELOW rule on the web view container finds the image by this id. Without an id, the
        // container would start at the top and cover the image.
        mImageView.setId(View.generateViewId());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(200));
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(mImageView, imageParams);

        mWebView = new WebView(mActivity);
        // The script calls that subclasses make in loadJavascriptContent depend on this.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire again for redirects and later navigations. The flag
                // keeps loadJavascriptContent to one run until a subclass clears it.
                if (!javascriptLoaded) {
                    javascriptLoaded = true;
                    loadJavascriptContent();
                }
            }
        });
        FrameLayout webViewContainer = new FrameLayout(mActivity);
        webViewContainer.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.BELOW, mImageView.getId());
        root.addView(webViewContainer, containerParams);
        mWebViewContainer = webViewContainer;

        mProgressBar = new ProgressBar(mActivity);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added last so it draws above the image and the web view, since RelativeLayout draws
        // children in the order they are added.
        root.addView(mProgressBar, progressParams);

        mJavaScriptNativeBridge = new JavaScriptNativeBridge(mActivity);
        return root;
    }

    /**
     * Runs once the first page has finished loading. Here it only hides the progress bar;
     * subclasses override it to pass their data to the page.
     */
    public void loadJavascriptContent() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Converts dp to pixels for this screen. For example, 200 dp at density 2.0 gives 400 px. The
     * cast drops any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
