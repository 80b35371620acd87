/*
 * Shows one home pager page: a title and an optional description read from the fragment arguments.
 * The description is converted to bytes with ISO-8859-1, and those bytes are turned back into a
 * String before display. It also holds an index that callers can set and read.
 */
package com.hotel.roccoforte.container.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.widget.CustomTextView;

import java.io.UnsupportedEncodingException;

public class HomeItemFragment extends Fragment {
    private String mTitle;
    private String mDescription;
    private String mImageSrc;

    private static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    private static final String BUNDLE_KEY_DESCRIPTION = "bundle_key_description";
    private static final String BUNDLE_KEY_IMAGE_SRC = "bundle_key_image_src";

    private int index;

    public HomeItemFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_pager_item, container, false);

        CustomTextView textViewTitle = (CustomTextView) v.findViewById(R.id.title);
        CustomTextView textViewDesc = (CustomTextView) v.findViewById(R.id.subtitle);

        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments leave both fields null; the title view then shows empty text and
            // the description is skipped.
            mTitle = args.getString(BUNDLE_KEY_TITLE);
            mDescription = args.getString(BUNDLE_KEY_DESCRIPTION);
        }

        // Shows the title passed in the fragment arguments.
        textViewTitle.setText(mTitle);

        if (mDescription != null) {
            // re-decode the description bytes with the platform charset
            byte[] wiseAnswersBytes = new byte[0];
            try {
                // ISO-8859-1 maps each char up to U+00FF to one byte.
                wiseAnswersBytes = mDescription.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            textViewDesc.setText(new String(wiseAnswersBytes));
        }

        return v;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Plain storage; this fragment's own code never reads the index.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
