/*
 * Displays one room or suite. newInstance stores the room in the fragment arguments, and onCreate
 * reads it back. onCreateView then fills the inherited slider layout with the room's name, an HTML
 * page built from its description and hotel features, its image gallery, and the selected hotel's
 * name and address. The page is shown in a WebView whose client opens image links in a floor-plan
 * dialog and keeps every other link from loading. The Book now button opens the booking fragment
 * for signed-in users and the sign-in dialog for everyone else.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.booking.BookRoomFragment;
import com.hotel.roccoforte.container.find.SliderTabBarController;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.RoomSuites;
import com.hotel.roccoforte.utils.XLog;

import java.util.Locale;

public class RoomsSuitesDetailFragment extends SliderTabBarController{
		
		/**
		 * Shared DataHelper instance; onCreateView reads the selected hotel from it, and that
		 * hotel must be set before the view is built.
		 */
		private DataHelper								mHelper;
		private WebView                                 mWebView;
		private RoomSuites 								mRoomSuite;
		/**
		 * Kept so the web client can show the floor-plan dialog from inside its callback.
		 */
		private FragmentManager                                            mFragmentManager;
		/**
		 * Key under which newInstance stores the room and onCreate reads it back.
		 */
		private static final String                                        BUNDLE_KEY_ROOM_SUITE   ="bundle_key_room_suite";
		protected ProgressBar                                              mProgressBar;
		
		public static RoomsSuitesDetailFragment newInstance(RoomSuites roomSuite){
			RoomsSuitesDetailFragment sDetailFragment = new RoomsSuitesDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable(BUNDLE_KEY_ROOM_SUITE, roomSuite);
			sDetailFragment.setArguments(bundle);
			return sDetailFragment;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mFragmentManager = mActivity.getSupportFragmentManager();
			mHelper = DataHelper.getInstance();
			Bundle bundle = this.getArguments();
			// Without arguments mRoomSuite stays null, and onCreateView then skips the name, page
			// and gallery.
			if(bundle!=null) {
				mRoomSuite = bundle.getParcelable(BUNDLE_KEY_ROOM_SUITE);
			}
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		    // The superclass view supplies mButton, mViewStub, mTabBar, mGridContainer, btnMenu
		    // and the text views used below.
		    View v =  super.onCreateView(inflater, container, savedInstanceState);
		        mButton.setText(R.string.book_now);		      
		      
		        mViewStub.setLayoutResource(R.layout.webview);
                // A ViewStub inflates only once, so this method must not run twice on the same
                // stub.
                View inflated = mViewStub.inflate();
                mWebView = (WebView) inflated.findViewById(R.id.webview);
                mProgressBar = (ProgressBar) inflated.findViewById(R.id.progressBar);
                WebSettings settings = mWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                // This screen hides the progress bar, tab bar, grid and menu button and keeps only
                // the slider, texts and page.
                mProgressBar.setVisibility(View.GONE);
                mTabBar.setVisibility(View.GONE);
                mWebView.setBackgroundColor(Color.TRANSPARENT);                
                mGridContainer.setVisibility(View.GONE);
                btnMenu.setVisibility(View.GONE);
                if (mRoomSuite != null) {
                    mNameText.setText(mRoomSuite.getName());
                    String body = "<html><head><style>@font-face {font-family: 'verdana';" +
                               "src: url('file:///android_asset/fonts/agaramond_regular.ttf');}" +
                               "body {font-family: 'verdana'; color: #000000;}</style></head><body style=\"font-family: verdana\">"
                            ;
                    String bodyHtml = body +"<font size="+"3"+">"+mRoomSuite.getDescription()+"</font></body></html>";
                    String featureHtml ="";
                    // A features string of two characters or fewer, for example an empty one, adds
                    // no Hotel Features section.
                    if(mRoomSuite.getHotelFeatures().length()>2){
                       String feattureTitle ="<font size=\"+\"3\"+\"><h4>Hotel Features</h4></font>";
                       featureHtml = feattureTitle+"<font size="+"3"+">"+mRoomSuite.getHotelFeatures()+"</font>";
                    }
                    String f = bodyHtml.concat(featureHtml);
                    StringBuffer sb = new StringBuffer(f);
                    // Prefix the first link's target (after href=") with the site's base address
                    int index = f.indexOf("href");
                    if (index!=-1){
                        index+=6;
                        StringBuffer insert = sb.insert(index, "https://www.hotel-site.example");
                        f = insert.toString();
                    }
                    
                    try{
                        // The page is loaded from the string with a null base URL; it does not
                        // come from a network address.
                        mWebView.loadDataWithBaseURL(null, f, "text/html", "utf-8", null);
                        // The client is attached right after loading starts, so it is in place
                        // before the user can tap any link.
                        mWebView.setWebViewClient(new MyWebViewClient());                   
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    mImages = mRoomSuite.getImageGallery();
                    // Starts the inherited slide and fade animation over the gallery images set on
                    // the line above.
                    initImageSlideFadeAnimation();
                }               
                String title = getString(R.string.at)+" "+mHelper.getmSelectedHotel().getHotelName();
                // Upper-casing with an English locale gives the same letters on any device locale.
                mTitleText.setText(title.toUpperCase(Locale.ENGLISH));                 
                mSubTitleText.setText(mHelper.getmSelectedHotel().getCity()+", "+mHelper.getmSelectedHotel().getPostCode()+", "+mHelper.getmSelectedHotel().getCountry());
				return v;
		}
		@Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mActivity.startTracking(DataHelper.CURRENT_SCREEN.ROOMS_AND_SUITES_DETAILS_SCREEN);
            mButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    showBookFramgent();                                          
                    
                }
            });
        }
		 private void showBookFramgent(){
	            // The sign-in state is read at tap time, so signing in later takes effect without
	            // rebuilding the view.
	            boolean isSignIn = DataParser.getIsSignedIn(mActivity);
	             if (isSignIn){
	                 DataHelper helper = DataHelper.getInstance();
	                    Hotel hotel = helper.getmSelectedHotel();
	                    XLog.debug("change 2");
	                    BookRoomFragment fragment = BookRoomFragment.newInstance(hotel, mRoomSuite, BookRoomFragment.CallerIndexes.BOOK_ROOM.ordinal(),null,1,null);
	                 mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), fragment, true, true,
	                         mActivity.mStacks,android.R.id.tabcontent,
	                           false);
	                 
	             }else{
	                 // Marks the booking as pending before showing the sign-in dialog.
	                 mActivity.setmBookRoomTag(true);
	                 mActivity.showDialog_(CustomDialogFragment.SIGN_IN_DIALOG);                                         }
	         }
		@Override
		public void onResume() {
			super.onResume();
		}
		private class MyWebViewClient extends WebViewClient {
			
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {	            
	            // The check matches the text anywhere in the URL, not just the extension.
	            // Returning true for every URL means the WebView never navigates: image links open
	            // the dialog, and all other links do nothing.
	            if(url.contains("png") || url.contains("jpg") || url.contains("jpeg"))
	            	RoomFloorPlanDialogFragment.newInstance(url).show(mFragmentManager, "floorplanDialog");
	            return true;
	        }
			
			@Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        super.onPageStarted(view, url, favicon);
		    }
			
			@Override
		    public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);
		    }
		}
}
