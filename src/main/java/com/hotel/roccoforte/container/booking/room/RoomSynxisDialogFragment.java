/*
 * Shows one AvailableRateSynxis in a borderless dialog, with its name, its price per night, a
 * picture, and a text block joining the cancellation and guarantee texts of a RoomTypeSynxis.
 * newInstance packs the rate, the picture URL and the room type into one arguments bundle,
 * onCreate unpacks them, and onCreateView fills the views. The picture URL is handed both to
 * DrawableBackgroundDownloader, with a transparent drawable, and to Glide, each targeting the same
 * ImageView. The close button is wired after the views exist, and onResume sizes the window
 * against the screen.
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

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.AvailableRateSynxis;
import com.hotel.roccoforte.models.RoomTypeSynxis;
import com.hotel.roccoforte.utils.DrawableBackgroundDownloader;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class RoomSynxisDialogFragment extends DialogFragment {

    private static final String BUNDLE_KEY_AVAILABLE_RATE = "bundle_key_room_type";
    /**
     * This key must differ from BUNDLE_KEY_AVAILABLE_RATE because both parcelables share one
     * bundle; with equal keys the second put would replace the rate.
     */
    private static final String BUNDLE_KEY_ROOM_TYPE = "bundle_key_room_type_synxis";
    private static final String BUNDLE_KEY_URL = "bundle_key_url";

    private AvailableRateSynxis mAvailableRate;
    private ImageButton mCloseButton;
    private Button mBookButton;
    private CustomTextView ct_room_type_cancel,ct_room_type_garantee;
    private ImageView mImageView;
    private WebView mWebView;
    private String mUrl;
    /**
     * Supplies the policy texts. It is dereferenced without a check whenever a rate is present, so
     * callers passing a rate must also pass a non-null room type.
     */
    private RoomTypeSynxis rt;

    public RoomSynxisDialogFragment() {
    }

    public static RoomSynxisDialogFragment newInstance(AvailableRateSynxis availableRate, String url, RoomTypeSynxis roomTypeSynxis) {
        RoomSynxisDialogFragment fragment = new RoomSynxisDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_AVAILABLE_RATE, availableRate);
        args.putParcelable(BUNDLE_KEY_ROOM_TYPE, roomTypeSynxis);
        args.putString(BUNDLE_KEY_URL, url);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // If the arguments are missing, all three fields stay null and onCreateView fills nothing.
        if (args != null) {
            mAvailableRate = args.getParcelable(BUNDLE_KEY_AVAILABLE_RATE);
            rt = args.getParcelable(BUNDLE_KEY_ROOM_TYPE);
            mUrl = args.getString(BUNDLE_KEY_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title request has to come before the window receives its content, which follows
        // this method.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.room_dialog, container);
        mCloseButton = (ImageButton) view.findViewById(R.id.popuCloseButton);
        mBookButton= (Button) view.findViewById(R.id.submit_button);

        mImageView = (ImageView) view.findViewById(R.id.imageview);
        CustomTextView roomType = (CustomTextView) view.findViewById(R.id.room_type);
        CustomTextView currency = (CustomTextView) view.findViewById(R.id.currency);
        ct_room_type_cancel= (CustomTextView) view.findViewById(R.id.ct_room_type_cancel);

        if (mAvailableRate != null) {
            roomType.setText(mAvailableRate.getRateName());
            // For example, a rate of "95.00", a currency of "GBP" and an R.string.night value of
            // "night" give "95.00 GBP/night".
            currency.setText( mAvailableRate.getRateFormatted() + " " + mAvailableRate.getRateCurrency() + "/" + getActivity().getResources().getString(R.string.night));
            DrawableBackgroundDownloader mDownloader = new DrawableBackgroundDownloader(ImageView.ScaleType.CENTER_CROP);
            // loadDrawable receives the URL, the target view and the transparent drawable
            // resource. Glide on the next line targets the same view with the same URL.
            mDownloader.loadDrawable(mUrl,  mImageView, ResourcesCompat.getDrawable(getResources(), R.drawable.transparent, null));
            Glide.with(getActivity()).load(mUrl).into(mImageView);
            // The "\n \n" places a blank line, holding one space, between the cancellation text
            // and the guarantee text. A null text is printed as "null" by string concatenation.
            ct_room_type_cancel.setText(rt.getCancelPoliciesText()+"\n \n"+rt.getGuaranteeText());
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // mCloseButton is set in onCreateView, which runs before onActivityCreated.
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        // Applied on every resume: the width is the screen width minus Utils.getPixels(40) and the
        // height is the screen height minus Utils.getPixels(150). For example, 720x1280 with
        // returns of 80 and 300 gives 640x980.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        int width = Utils.getScreenDimensions(getActivity()).widthPixels - Utils.getPixels(40, getActivity());
        int height = Utils.getScreenDimensions(getActivity()).heightPixels - Utils.getPixels(150, getActivity());
        params.width = width;
        params.height = height;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

}
