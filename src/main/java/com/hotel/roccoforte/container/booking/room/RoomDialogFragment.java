/*
 * Shows one AvailableRate in a borderless dialog: the rate name, the price per night, a picture
 * fetched from a URL and the rate description rendered as HTML. newInstance stores the rate and
 * the picture URL in the arguments, onCreate reads both back, and onCreateView fills the views
 * from them. The close button is wired in onActivityCreated after the views exist, and onResume
 * sizes the window relative to the screen on every resume.
 */
package com.hotel.roccoforte.container.booking.room;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.AvailableRate;
import com.hotel.roccoforte.utils.DrawableBackgroundDownloader;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class RoomDialogFragment extends DialogFragment {

    /**
     * The string equals the key used by the room description dialogs. Each fragment has its own
     * arguments bundle, so they do not collide.
     */
    private static final String BUNDLE_KEY_AVAILABLE_RATE = "bundle_key_room_type";
    private static final String BUNDLE_KEY_URL = "bundle_key_url";

    private AvailableRate mAvailableRate;
    private ImageButton mCloseButton;
    private Button mBookButton;

    private ImageView mImageView;
    private WebView mWebView;
    private String mUrl;

    public RoomDialogFragment() {
    }

    /**
     * url is the picture address later handed to Glide. Both values go into the arguments so that
     * they survive fragment recreation.
     */
    public static RoomDialogFragment newInstance(AvailableRate availableRate, String url) {
        RoomDialogFragment fragment = new RoomDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_AVAILABLE_RATE, availableRate);
        args.putString(BUNDLE_KEY_URL, url);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both fields stay null, and onCreateView skips filling the views.
        if (args != null) {
            mAvailableRate = args.getParcelable(BUNDLE_KEY_AVAILABLE_RATE);
            mUrl = args.getString(BUNDLE_KEY_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the window gets its content, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.room_dialog, container);
        mCloseButton = (ImageButton) view.findViewById(R.id.popuCloseButton);
        mBookButton= (Button) view.findViewById(R.id.submit_button);

        mImageView = (ImageView) view.findViewById(R.id.imageview);
        CustomTextView roomType = (CustomTextView) view.findViewById(R.id.room_type);
        CustomTextView currency = (CustomTextView) view.findViewById(R.id.currency);
        mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        if (mAvailableRate != null) {
            roomType.setText(mAvailableRate.getRateName());
            // For example, a formatted rate of "120.00", a currency of "EUR" and an R.string.night
            // value of "night" give "120.00 EUR/night".
            currency.setText( mAvailableRate.getRateFormatted() + " " + mAvailableRate.getRateCurrency() + "/" + getActivity().getResources().getString(R.string.night));
            new DrawableBackgroundDownloader(ImageView.ScaleType.CENTER_CROP);
            // Glide loads mUrl asynchronously into the image view.
            Glide.with(getActivity()).load(mUrl).into(mImageView);
            // The description is loaded as it is, without the HTML wrapper or link prefix used by
            // the description dialogs. An empty description loads a blank page.
            String stringForWebView = "";
            if(!Utils.isEmptyString(mAvailableRate.getRateDescription()))
                stringForWebView = mAvailableRate.getRateDescription();
            // Any exception from loading is caught and ignored.
            try {
                mWebView.loadDataWithBaseURL(null, stringForWebView, "text/html", "utf-8", null);
            }catch(Exception e){}
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // The listener is attached here because mCloseButton is only assigned in onCreateView,
        // which runs earlier.
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        // The window is resized on each resume to the screen size minus Utils.getPixels(40) in
        // width and Utils.getPixels(150) in height. For example, 1080x1920 with returns of 120 and
        // 450 gives 960x1470.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        int width = Utils.getScreenDimensions(getActivity()).widthPixels - Utils.getPixels(40, getActivity());
        int height = Utils.getScreenDimensions(getActivity()).heightPixels - Utils.getPixels(150, getActivity());
        params.width = width;
        params.height = height;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

}
