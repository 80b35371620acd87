/*
 * Shows a room type's name and HTML description in a borderless dialog that fills most of the
 * screen. newInstance parcels the RoomType into the arguments, onCreate reads it back, and
 * onCreateView wraps the description in a styled HTML page, rewrites its first link and loads it
 * into the WebView. MyWebViewClient takes over every link tap: image URLs are loaded by Glide into
 * an ImageView that replaces the WebView, and tapping that image swaps back. The close button is
 * wired once the views exist, and onResume sets the window size on every resume.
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
import com.hotel.roccoforte.models.RoomType;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class RoomDescriptionDialodFragment extends DialogFragment {

    /**
     * newInstance stores the RoomType under this key and onCreate reads it back, so both must use
     * this same constant.
     */
    private static final String BUNDLE_KEY_ROOM_TYPE = "bundle_key_room_type";

    private FragmentManager mFragmentManager;

    private RoomType mRoomType;
    private ImageButton mCloseButton;

    private WebView mWebView;

    private ImageView mImageView;

    public RoomDescriptionDialodFragment() {
    }

    /**
     * Use this factory rather than the constructor. The room type then travels in the arguments
     * bundle, which survives when the system recreates the fragment through the empty public
     * constructor.
     */
    public static RoomDescriptionDialodFragment newInstance(RoomType roomType) {
        RoomDescriptionDialodFragment fragment = new RoomDescriptionDialodFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_ROOM_TYPE, roomType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        mFragmentManager = getActivity().getSupportFragmentManager();
        // Without arguments mRoomType stays null, and onCreateView leaves the name, page and image
        // empty.
        if (args != null) {
            mRoomType = args.getParcelable(BUNDLE_KEY_ROOM_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog window receives its content,
        // which happens after onCreateView returns. The transparent background lets the layout's
        // own shape show.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.room_description_dialog, container);
        mCloseButton = (ImageButton) view.findViewById(R.id.popuCloseButton);

        CustomTextView mName = (CustomTextView) view.findViewById(R.id.room_type);
        mWebView = (WebView) view.findViewById(R.id.webview);
        mImageView = (ImageView) view.findViewById(R.id.imageview);
        // The image view starts hidden and is shown only when MyWebViewClient catches an image
        // link.
        mImageView.setVisibility(View.GONE);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        // Tapping the enlarged image hides it and shows the description page again, undoing the
        // swap made in MyWebViewClient.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        if (mRoomType != null) {
            mName.setText(mRoomType.getRoom_type_name());
            // Stays empty when the description is empty, so the WebView then loads a blank page.
            String collectedHtml = "";
            if(!Utils.isEmptyString(mRoomType.getRoom_description())){
                // The @font-face rule maps the family name 'verdana' onto a bundled asset font, so
                // the body text uses that file. The head block contains no "href", so the search
                // below can only match links inside the description.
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
                        mRoomType.getRoom_description()+"</font>" +
                        "</body>" +
                        "</html>";

            }
            // Prefix the first link (after href=") with the site domain
            StringBuffer sbhtml = new StringBuffer(collectedHtml);
            // Only the first "href" is rewritten. Adding 6 skips the six characters href=" so the
            // prefix lands just inside the quote. For example, for <a href="/spa"> the index
            // points at h, and inserting at index+6 yields href="<prefix>/spa".
            int hrefIndex = collectedHtml.indexOf("href");
            if (hrefIndex != -1) {
                sbhtml = sbhtml.insert(hrefIndex + 6, "https://www.lodging.example");
                collectedHtml = sbhtml.toString();
            }
            // Any exception thrown while loading is caught and ignored, which leaves the WebView
            // blank.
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
        // This is wired here rather than in onCreate because mCloseButton is only assigned in
        // onCreateView, which runs first.
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        // On each resume the window is sized to the screen width minus Utils.getPixels(40) and the
        // screen height minus Utils.getPixels(150). For example, a 1080x1920 screen with those
        // calls returning 120 and 450 gives 960x1470. The cast works because Window.getAttributes
        // returns a WindowManager.LayoutParams.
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
                // The match is a case-sensitive substring test anywhere in the URL. A matching URL
                // is loaded by Glide into the image view, which stays in place of the WebView
                // until it is tapped.
                if(url.contains("png")|| url.contains("jpg")|| url.contains("jpeg")){
                    mImageView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    Glide.with(getActivity())
                            .load(url)
                            .into(mImageView);
                }
            // Returning true stops the WebView from navigating for every URL, so taps on non-image
            // links do nothing and the description stays shown.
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
