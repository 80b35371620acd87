/*
 * Dialog that shows one add-on's name, price with currency, optional image and description, and
 * returns that add-on to its target fragment when the add button is tapped. newInstance stores the
 * add-on in the fragment arguments, onCreate reads it back, onCreateView fills the views,
 * onActivityCreated wires the two buttons and onResume sizes the window. The add-on must be
 * present before onCreateView runs, and the target fragment must implement OnSubmitListener.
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
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.AddOn;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class AddOnDialogFragment extends DialogFragment {

    private CustomTextView mAddButton;
    private ImageButton mCancelButton;
    /**
     * Arguments key for the parcelable add-on; keeping it in the arguments lets the add-on be
     * restored when the fragment is recreated.
     */
    private static final String BUNDLE_KEY_ADD_ON = "bundle_key_add_on";

    private AddOn mAddOn;
    private OnSubmitListener mListener;


    public static AddOnDialogFragment newInstance(AddOn addOn) {
        AddOnDialogFragment dialog = new AddOnDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_ADD_ON, addOn);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are null only when the dialog was built without newInstance; mAddOn then stays
        // null.
        if (args != null) {
            mAddOn = args.getParcelable(BUNDLE_KEY_ADD_ON);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is added, so it comes before this
        // view is returned; the transparent background lets the layout's own shape show.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View dialoView = inflater.inflate(R.layout.addon_dialog, container);
        CustomTextView title = (CustomTextView) dialoView.findViewById(R.id.title);
        CustomTextView label = (CustomTextView) dialoView.findViewById(R.id.label);
        CustomTextView description = (CustomTextView) dialoView.findViewById(R.id.description);
        ImageView imageView = (ImageView) dialoView.findViewById(R.id.image);
        mAddButton = (CustomTextView) dialoView.findViewById(R.id.button);
        mCancelButton = (ImageButton) dialoView.findViewById(R.id.popuCloseButton);

        title.setText(mAddOn.getName());
        // Price and currency are joined with a space, so a price of 25 with currency EUR reads "25
        // EUR".
        label.setText(mAddOn.getPrice() + " " + mAddOn.getCurrency());

        // With no image URL nothing is loaded and the ImageView keeps whatever the layout gives
        // it.
        if (!Utils.isEmptyString(mAddOn.getImage())) {
            Glide.with(getActivity())
                    .load(mAddOn.getImage())
                    .into(imageView);
        }

        description.setText(mAddOn.getDescription());
        mAddButton.setText(R.string.add_to_stay);

        return dialoView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because the button fields are only assigned in onCreateView.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, then the add-on goes to the target fragment, which is
                // cast to OnSubmitListener.
                dismiss();

                mListener = (OnSubmitListener) getTargetFragment();
                mListener.onSubmit(mAddOn);
            }
        });
    }
    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is fixed at 320 units converted by Utils.getPixels.
        params.width = Utils.getPixels(320, getActivity());
        // Height is the screen height minus 250 converted units, for example 1920 minus 750 gives
        // 1170 pixels when the conversion returns 750.
        params.height = Utils.getScreenDimensions(getActivity()).heightPixels - Utils.getPixels(250, getActivity());
        getDialog().getWindow().setAttributes(params);

        super.onResume();
    }

    /**
     * Callback that receives the add-on the user chose to add.
     */
    public interface OnSubmitListener {
        void onSubmit(AddOn addOn);
    }
}
