/*
 * Shows a group_item layout whose title is set to the fixed text "mail"; it holds no state.
 */
package com.hotel.roccoforte.container.mail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.widget.CustomTextView;

public class MailTabFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View rootView = inflater.inflate(R.layout.group_item, container, false);
		CustomTextView titleTextView = (CustomTextView) rootView
				.findViewById(R.id.group_title);
		titleTextView.setText("mail");

		return rootView;
	}

}
