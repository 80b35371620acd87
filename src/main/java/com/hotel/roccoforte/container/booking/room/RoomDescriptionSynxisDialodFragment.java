/*
 * Shows a RoomTypeSynxis name and its long description as HTML in a borderless dialog sized
 * relative to the screen. The factory packs the room type into the arguments and onCreate unpacks
 * it. onCreateView then builds a styled page around getRoom_type_long_description, prefixes the
 * page's first link and loads the result. Link taps go to MyWebViewClient, which shows image URLs
 * in an ImageView in place of the WebView; tapping the image returns to the page. The close button
 * is wired in onActivityCreated, and onResume reapplies the window size each time.
 */
package com.hotel.roccoforte.container.booking.room;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.RoomTypeSynxis;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class RoomDescriptionSynxisDialodFragment extends DialogFragment {

    /**
     * This key is shared by newInstance and onCreate; changing it in one place only would leave
     * mRoomType null.
     */
    private static final String BUNDLE_KEY_ROOM_TYPE = "bundle_key_room_type";

    private FragmentManager mFragmentManager;

    private RoomTypeSynxis mRoomType;
    private ImageButton mCloseButton;

    private WebView mWebView;

    private ImageView mImageView;

    public RoomDescriptionSynxisDialodFragment() {
    }

    /**
     * Putting the room type into the arguments, instead of a field, keeps it available after the
     * fragment is recreated through the empty constructor.
     */
    public static RoomDescriptionSynxisDialodFragment newInstance(RoomTypeSynxis roomType) {
        RoomDescriptionSynxisDialodFragment fragment = new RoomDescriptionSynxisDialodFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_ROOM_TYPE, roomType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mFragmentManager = getActivity().getSupportFragmentManager();
        // When there are no arguments, mRoomType stays null and the dialog shows its widgets
        // unfilled.
        if (args != null) {
            mRoomType = args.getParcelable(BUNDLE_KEY_ROOM_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before the dialog window's content is set, which happens after this method
        // returns. The transparent background removes the default dialog frame colour.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.room_description_dialog, container);
        mCloseButton = (ImageButton) view.findViewById(R.id.popuCloseButton);

        CustomTextView mName = (CustomTextView) view.findViewById(R.id.room_type);
        mWebView = (WebView) view.findViewById(R.id.webview);
        mImageView = (ImageView) view.findViewById(R.id.imageview);
        // Hidden until an image link is tapped in the page.
        mImageView.setVisibility(View.GONE);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        // Restores the description page after an image has been viewed, reversing the visibility
        // swap in MyWebViewClient.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        if (mRoomType != null) {
            mName.setText(mRoomType.getRoom_type_name());
            // If the long description is empty, this remains "", the href search finds nothing,
            // and a blank page is loaded.
            String collectedHtml = "";
            if(!Utils.isEmptyString(mRoomType.getRoom_type_long_description())){
                // The style block binds the name 'verdana' to a font file in the app assets and
                // applies it to the body. It contains no "href" text, so the later rewrite only
                // touches the description's own links.
                collectedHtml = "<html><head>" +
                        "<style>" +
                        "@font-face {" +
                        "font-family: 'verdana';" +
                        "src: url('file:///android_asset/fonts/agaramond_regular.ttf');" +
                        "}" +
                        "body {" +
                        "font-family: 'verdana';" +
                        "}" +
                        "</style>" +
                        "</head>" +
                        "<body style=\"font-family: verdana\">"+
                        "<font size=" + 3 + ">" +
                        mRoomType.getRoom_type_long_description()+"</font>" +
                        "</body>" +
                        "</html>";
            }
            // Prefix the first link (after href=") with the site domain
            StringBuffer sbhtml = new StringBuffer(collectedHtml);
            // Only the first occurrence is changed. The offset 6 covers href=" so the prefix is
            // inserted right after the opening quote. For example, <a href="/img/a.jpg"> becomes
            // <a href="<prefix>/img/a.jpg">, which MyWebViewClient then treats as an image link.
            int hrefIndex = collectedHtml.indexOf("href");
            if (hrefIndex != -1) {
                sbhtml = sbhtml.insert(hrefIndex + 6, "https://www.lodging.example");
                collectedHtml = sbhtml.toString();
            }
            // Load failures are caught and ignored, leaving an empty WebView.
            try {
                mWebView.loadDataWithBaseURL(null, collectedHtml, "text/html", "utf-8", null);
                mWebView.setWebViewClient(new MyWebViewClient());
            }catch(Exception e){}
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // mCloseButton is assigned in onCreateView, which runs before this callback, so the
        // listener can be attached here.
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        // The window size is recomputed on each resume: screen width minus Utils.getPixels(40) and
        // screen height minus Utils.getPixels(150). For example, 720x1280 with those calls
        // returning 80 and 300 gives 640x980.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        int width = Utils.getScreenDimensions(getActivity()).widthPixels - Utils.getPixels(40, getActivity());
        int height = Utils.getScreenDimensions(getActivity()).heightPixels - Utils.getPixels(150, getActivity());
        params.width = width;
        params.height = height;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The tests are case-sensitive substring checks on the whole URL. When one matches,
            // the image view takes the WebView's place and Glide fills it from the URL.
            if(url.contains("png")|| url.contains("jpg")|| url.contains("jpeg")){
                mImageView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                Glide.with(getActivity())
                        .load(url)
                        .into(mImageView);
            }
            // Returning true for every URL means the WebView itself never follows a link.
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url,Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void  onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }


}
