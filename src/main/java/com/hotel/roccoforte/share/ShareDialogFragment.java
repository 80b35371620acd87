/*
 * Builds the share dialog's view from the share_dialog layout, with no title and no frame, and
 * wires up its two buttons. A target fragment that implements DialogButtonsClickListener must be
 * set before the dialog is shown, because each tap casts getTargetFragment() at that moment.
 */
package com.hotel.roccoforte.share;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.hotel.roccoforte.R;

/**
 * Share dialog with a Facebook and a Twitter button; a tap is passed to the target fragment,
 * which implements DialogButtonsClickListener, and closes the dialog.
 */
public class ShareDialogFragment extends DialogFragment {

    public interface DialogButtonsClickListener {
        void onFacebookButtonClicked();

        void onTwitterButtonClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog gets its content, and
        // onCreateView runs before that happens.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The view is not attached here; the DialogFragment puts the returned view into the
        // dialog.
        View view = inflater.inflate(R.layout.share_dialog, container, false);

        Button facebookButton = (Button) view.findViewById(R.id.facebook_button);
        Button twitterButton = (Button) view.findViewById(R.id.twitter_button);

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogButtonsClickListener) getTargetFragment()).onFacebookButtonClicked();
                dismiss();
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogButtonsClickListener) getTargetFragment()).onTwitterButtonClicked();
                dismiss();
            }
        });
        return view;
    }
}
