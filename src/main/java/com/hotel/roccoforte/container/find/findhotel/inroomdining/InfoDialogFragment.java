/*
 * Shows one menu entry's name and HTML description in a borderless dialog that reuses the in-room
 * dining dialog layout, with its room row and submit button hidden. The name and description
 * arrive through the arguments set by newInstance. The description is wrapped in a font tag and
 * loaded into a WebView, the close button dismisses the dialog, and onResume sizes the window.
 */
package com.hotel.roccoforte.container.find.findhotel.inroomdining;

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
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

public class InfoDialogFragment extends DialogFragment {
	private ImageButton mCloseButton;
	private String mName,mDescription;
	private static final String BUNDLE_KEY_NAME="bundle_key_name";
	private static final String BUNDLE_KEY_DESCRIPTION="bundle_key_description";
	
	public static InfoDialogFragment newInstance(String name,String description){
		InfoDialogFragment infoDialogFragment=new InfoDialogFragment();
		Bundle bundle=new Bundle();
		bundle.putString(BUNDLE_KEY_NAME, name);
		bundle.putString(BUNDLE_KEY_DESCRIPTION, description);
		infoDialogFragment.setArguments(bundle);
		return infoDialogFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		
        if (bundle != null) {
        	mName=bundle.getString(BUNDLE_KEY_NAME);
        	mDescription=bundle.getString(BUNDLE_KEY_DESCRIPTION);
        }
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before the content is inflated; the transparent
        // window background lets the layout's own shape show through.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.inroom_dining_dialog, container);

        CustomTextView title=(CustomTextView)rootView.findViewById(R.id.title);
        LinearLayout roomNumberLayout=(LinearLayout)rootView.findViewById(R.id.room_container);
        roomNumberLayout.setVisibility(View.GONE);
        Button submitButton=(Button)rootView.findViewById(R.id.submit_button);
        submitButton.setVisibility(View.GONE);
        
        title.setText(mName);
        mCloseButton=(ImageButton)rootView.findViewById(R.id.popuCloseButton);
        
        WebView des=(WebView)rootView.findViewById(R.id.webview);
        // A fully transparent WebView background, so the dialog background shows behind the text.
        des.setBackgroundColor(0x00000000);
       
    	try {
    		// The double 2.5 is concatenated as text, giving a font size attribute of 2.5; the
    		// HTML is then loaded as UTF-8 with no base URL.
    		description=description.concat("<font size=" +2.5 + ">" + mDescription +"</font>");
            des.loadDataWithBaseURL(null, description, "text/html", "utf-8",null);
    	}
    	catch (Exception e) {}
        
        return rootView;
	}
	/**
	 * Starts empty; onCreateView appends the wrapped HTML to it.
	 */
	private String description="";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		
	}
	


	@Override
	public void onResume() {
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width=Utils.getPixels(280,getActivity());
		// Height is the screen height less the converted 250; for example, a 1920-pixel screen
		// where getPixels returns 750 gives 1170.
		int dialogHeight=Utils.getScreenDimensions(getActivity()).heightPixels-Utils.getPixels(250,getActivity());
		params.height=dialogHeight;
		// Apply the newly calculated values to the params
		window.setAttributes(params);
		// Call super onResume after sizing
		super.onResume();
	}

}
