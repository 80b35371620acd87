/*
 * Shows one spa in the find-hotel tab slider, rendering its main content, its treatments and its
 * products as generated HTML in one WebView while the inherited tab bar switches between them.
 * onCreate reads the arguments written by newInstance, onCreateView inflates the web view body and
 * calls refreshSpaData for the overview, and onActivityCreated wires tab clicks. A first-level
 * click on treatments or products replaces the tab items with that list's titles, and second-level
 * clicks pick entries from it; mCurrentTabIndex records which list that is. MyWebViewClient routes
 * taps on phone, mail and web links to other apps, and the book button pushes a spa booking screen
 * onto the current tab's stack.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.booking.BookSpaFragment;
import com.hotel.roccoforte.container.find.SliderTabBarController;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.Spa;
import com.hotel.roccoforte.models.SpaProduct;
import com.hotel.roccoforte.models.SpaTextRepeater;
import com.hotel.roccoforte.models.SpaTreatment;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpaServicesFragment extends SliderTabBarController {

    /**
     * Argument keys shared by newInstance and onCreate, so the written and read keys always match.
     */
    private static final String BUNDLE_KEY_SPA       = "bundle_key_spa";
    private static final String BUNDLE_KEY_TAB_TAG   = "bundle_key_tab_tag";

    private static final String BUNDLE_KEY_SCREEN_INDEX   = "bundle_key_screen_index";
    /**
     * Hotel that owns the spa, resolved in refreshSpaData only to build the screen title.
     */
    private Hotel hotel;

    /**
     * Container for the per-treatment text views; refreshTreatmentData casts it to LinearLayout,
     * so the webview layout must supply a LinearLayout under this id.
     */
    private View             mLinearLayout;
    private ScrollView 		 mScrollView;
    private WebView 		 mWebView;

    protected ProgressBar mProgressBar;
    private DataHelper mHelper;
    private Spa                   mSpa;
    private String                mTabTag;
    /**
     * Screen index passed through unchanged to BookSpaFragment; stays 0 when no arguments were
     * given.
     */
    private int mScreenIndex=0;

    /**
     * Which list second-level tab clicks index into; while it is SPA, a second-level click only
     * moves the selection and loads nothing.
     */
    private TabBarIndexes mCurrentTabIndex = TabBarIndexes.SPA;

    /**
     * Packs the spa, the owning tab's tag and the screen index into the arguments bundle so they
     * are available again in onCreate.
     */
    public static SpaServicesFragment newInstance(Spa spa, String tag, int mIndex) {
        SpaServicesFragment fragment = new SpaServicesFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_SPA, spa);
        args.putString(BUNDLE_KEY_TAB_TAG, tag);
        args.putInt(BUNDLE_KEY_SCREEN_INDEX, mIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mHelper = DataHelper.getInstance();

        // Fields keep their defaults when the fragment was created without arguments, which leaves
        // mSpa null.
        Bundle args = getArguments();
        if (args != null) {

            mSpa = args.getParcelable(BUNDLE_KEY_SPA);
            mTabTag = args.getString(BUNDLE_KEY_TAB_TAG);
            mScreenIndex = args.getInt(BUNDLE_KEY_SCREEN_INDEX);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mActivity.showLogoHeader();
        // The base class's root view is created first; the inherited widgets touched below are
        // used only after this call.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        mButton.setText(R.string.book_now);
        btnMenu.setVisibility(View.GONE);
        tab_bar_linearLay.setVisibility(View.VISIBLE);
        mGridContainer.setVisibility(View.GONE);

        // The webview layout is inflated into the base class's stub; the scroll view and progress
        // bar it contains start hidden and the WebView holds all spa text.
        mViewStub.setLayoutResource(R.layout.webview);
        View mBody = mViewStub.inflate();
        mLinearLayout = mBody.findViewById(R.id.root_layout1);
		mProgressBar = (ProgressBar) mBody.findViewById(R.id.progressBar);
        mScrollView = (ScrollView) mBody.findViewById(R.id.scrollview_root_layout1);
		mScrollView.setVisibility(View.GONE);
		mWebView = (WebView) mBody.findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Colour 0x00000000 has zero alpha, so the screen background shows through the WebView.
		mWebView.setBackgroundColor(0x00000000);
		mProgressBar.setVisibility(View.GONE);
        // The gallery is assigned before initImageSlideFadeAnimation runs, so the slide animation
        // is set up after the spa's images are in place.
        mImages = this.mSpa.getImageGallery();

        // Initialise Image Slide Fade Animation
        initImageSlideFadeAnimation();

        // update spa data
        refreshSpaData();

        // Hide button "Book Now"
        mActivity.hideBookButton();
        
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBookFragment();
            }
        });

        return root;
    }

    /**
     * Prefers the hotel already selected in DataHelper and falls back to looking it up by the
     * spa's hotel code, which Integer.valueOf parses as a decimal number.
     */
    private void showBookFragment() {
        Hotel hotel = mHelper.getmSelectedHotel();

        if (hotel == null) {
            hotel = DataFilter.getHotelByCode(Integer.valueOf(mSpa.getHotelCode()));
        }

        // Load Spa booking Fragment
        BookSpaFragment mBookSpaFragment = null;
        if (hotel != null)
            mBookSpaFragment = BookSpaFragment.newInstance(hotel,mScreenIndex);
        else
            mBookSpaFragment = BookSpaFragment.newInstance(null,mScreenIndex);
        // The booking screen goes onto the stack of the tab this fragment was opened from; if
        // mTabTag names neither search tab, nothing is pushed.
        if (ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name().equals(mTabTag))
            mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                    mBookSpaFragment, true, true, mActivity.mStacks,
                    android.R.id.tabcontent, false);
        else if (ContainerActivity.TabIndexes.SEARCH_SPA_TAB.name().equals(mTabTag)) {
            mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_SPA_TAB.name(),
                    mBookSpaFragment, true, true, mActivity.mStacks,
                    android.R.id.tabcontent, false);
        }
    }

    /**
     * Ordinals match first-level tab positions when the spa has both treatments and products: 0
     * overview, 1 treatments, 2 products.
     */
    private enum TabBarIndexes {
        SPA, TREATMENTS, PRODUCTS
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

            super.onActivityCreated(savedInstanceState);
            // tracking

			mActivity.startTracking(DataHelper.CURRENT_SCREEN.SPA_SERVICE_SCREEN);

            // First-level clicks choose a list and switch to the second level; second-level clicks
            // pick an entry within the list chosen earlier.
            mTabBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        TabBarIndexes[] indexs = TabBarIndexes.values();
                        if (mCurrentLevel == LevelTabIndexes.LEVEL_1) {
                            // With no treatments the tab bar reads overview, products, so position
                            // 1 maps to PRODUCTS instead of TREATMENTS; position 0 maps to SPA and
                            // falls through to default, doing nothing.
                            switch (position == 1 && mSpa.getTreatments().size() == 0 ? TabBarIndexes.PRODUCTS : indexs[position]) {

                            case TREATMENTS: {
                                // Tracking for treatments

    							mActivity.startTracking(DataHelper.CURRENT_SCREEN.SPA_TREATMENTS_SCREEN);

                                // An empty list leaves level and tab index unchanged, so the tab
                                // bar stays on the first level.
                                if (mSpa.getTreatments().size() > 0) {
									String[] titles = createTitlesFromTreatmentList();
                                    loadTabBarItems(titles);
                                    mAdapter.setmSelectedIndex(0);
                                    mAdapter.notifyDataSetChanged();

                                    // Level and list are switched after the new titles load, and
                                    // the first entry is shown straight away to match the
                                    // selection at index 0.
                                    mCurrentLevel = LevelTabIndexes.LEVEL_2;
                                    mCurrentTabIndex = TabBarIndexes.TREATMENTS;
                                    refreshTreatmentData(mSpa.getTreatments().get(0));

                                }

                            }
                                break;

                            case PRODUCTS: {
                                // Tracking for products

								mActivity.startTracking(DataHelper.CURRENT_SCREEN.SPA_PRODUCTS_SCREEN);

                                if (mSpa.getProducts().size() > 0) {
									String[] titles = createTitlesFromProductList();
                                    loadTabBarItems(titles);
                                    mAdapter.setmSelectedIndex(0);
                                    mAdapter.notifyDataSetChanged();

                                    mCurrentLevel = LevelTabIndexes.LEVEL_2;
                                    mCurrentTabIndex = TabBarIndexes.PRODUCTS;
                                    refreshProductData(mSpa.getProducts().get(0));

                                }

                            }
                                break;
                            default :
                                break;
                            }
                        } else {
                            // Position indexes straight into the list whose titles
                            // createTitlesFromTreatmentList or createTitlesFromProductList
                            // produced, so both are in the same order.
                            mAdapter.setmSelectedIndex(position);
                            mAdapter.notifyDataSetChanged();

                            if (mCurrentTabIndex == TabBarIndexes.TREATMENTS) {
                                refreshTreatmentData(mSpa.getTreatments()
                                        .get(position));
                            } else if (mCurrentTabIndex == TabBarIndexes.PRODUCTS) {
                                refreshProductData(mSpa.getProducts().get(
                                        position));
                            }
                        }

                    }

            });
    }

    /**
     * Rebuilds the overview: the spa's main content goes into the WebView, the tab bar is reloaded
     * with up to three first-level items, and the title names the owning hotel when it can be
     * found.
     */
    public void refreshSpaData() {

        mWebView.setVisibility(View.VISIBLE);
		mNameText.setText(mSpa.getHotelSpaName());

        mButton.setVisibility(View.GONE);

		mScrollView.setVisibility(View.GONE);
        // The content is encoded to ISO-8859-1 bytes and decoded again with the platform default
        // charset, then every "?" in the result is replaced by an apostrophe; if encoding fails,
        // an empty byte array gives empty body text.
        byte[] aCodePointsThird = new byte[0];
        try {
            aCodePointsThird = mSpa.getMainContent().getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String data = "";
        data = data.concat("<html>" +
                "<head>" +
                "<style>@font-face {font-family: 'verdana';" +
                "src: url('file:///android_asset/fonts/agaramond_regular.ttf');}body {font-family: 'verdana';}</style></head><body style=\"font-family: verdana\">" );
        data = data.concat("<font size=3>"+new String(aCodePointsThird).replace("?", "'")+"</font>");
        data = data.concat("</body></html>");
        try{
            // Loaded with a null base URL, so links inside the HTML reach MyWebViewClient, which
            // is attached to the view after this call.
            mWebView.loadDataWithBaseURL(null, data ,"text/html", "utf-8",null);
            mWebView.setWebViewClient(new MyWebViewClient());

        }catch (Exception e)
        {
        }

		String[] titles ;



		// Titles follow what the spa has: both lists give three items, one list gives two with
		// that list's name second, and neither gives an array of three null entries.
		if (mSpa.getTreatments().size() > 0 && mSpa.getProducts().size() > 0) {
			titles = new String[TabBarIndexes.values().length];
			titles[0] = mSpa.getHotelSpaName();
			titles[1] = getString(R.string.treatments);
			titles[2] = getString(R.string.products);
		} else if (mSpa.getTreatments().size() > 0
				&& mSpa.getProducts().size() == 0) {
			titles = new String[TabBarIndexes.values().length - 1];
			titles[0] = mSpa.getHotelSpaName();
			titles[1] = getString(R.string.treatments);
		} else if (mSpa.getTreatments().size() == 0
				&& mSpa.getProducts().size() > 0) {
			titles = new String[TabBarIndexes.values().length - 1];
			titles[0] = mSpa.getHotelSpaName();
			titles[1] = getString(R.string.products);
		} else {
			titles = new String[TabBarIndexes.values().length];
		}
		loadTabBarItems(titles);
		mAdapter.setmSelectedIndex(0);
		mAdapter.notifyDataSetChanged();
		mSubTitleText.setVisibility(View.VISIBLE);

        // Same lookup order as showBookFragment: selected hotel first, then lookup by hotel code.
        if (mHelper.getmSelectedHotel() != null) {
            hotel = mHelper.getmSelectedHotel();
        } else {
            hotel = DataFilter.getHotelByCode(Integer.valueOf(mSpa.getHotelCode()));
        }
        String title = getString(R.string.at_the_spa) + (hotel != null ? " " + getString(R.string.at)+" "+hotel.getHotelName() : "");

        // Upper-cased with a fixed English locale so the result does not vary with the device
        // locale.
        mTitleText.setText(title.toUpperCase(Locale.ENGLISH));

	}

	 /**
	  * Returns one title per treatment in list order, passed through the same ISO-8859-1 round
	  * trip as the HTML text but without the "?" replacement; returns null when mSpa is null.
	  */
	 public String[] createTitlesFromTreatmentList() {
	    String[] titles = null;

	    if (mSpa != null) {
	        titles = new String[mSpa.getTreatments().size()];

	        for (int i = 0; i < mSpa.getTreatments().size(); ++i) {
                byte[] aCodePoints = new byte[0];
                try {
                    aCodePoints = mSpa.getTreatments().get(i).getTreatmentTitle().getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                titles[i] = new String(aCodePoints);

	        }
	    }

	    return titles;
	}

	 /**
	  * Builds product titles the same way and in the same order as mSpa.getProducts(), which
	  * second-level clicks index into.
	  */
	 public String[] createTitlesFromProductList() {
	    String[] titles = null;

	    if (mSpa != null) {
	        titles = new String[mSpa.getProducts().size()];

	        for (int i = 0; i < mSpa.getProducts().size(); ++i) {
                byte[] aCodePoints = new byte[0];
	            try {
                    aCodePoints = mSpa.getProducts().get(i).getTitle().getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                titles[i] = new String(aCodePoints);
	        }
	    }

	    return titles;
	}

    /**
     * Builds text views into mLinearLayout and an HTML string for the WebView from each text
     * repeater of the treatment; the layout is hidden, so the WebView shows the HTML while the
     * views are rebuilt after each removeAllViews.
     */
    public void refreshTreatmentData(SpaTreatment treatment) {

        mWebView.setVisibility(View.VISIBLE);

        mProgressBar.setVisibility(View.GONE);
        mLinearLayout.setVisibility(View.GONE);
        mSubTitleText.setVisibility(View.INVISIBLE);
        mNameText.setText(treatment.getTreatmentTitle().toUpperCase(Locale.ENGLISH));

        ((LinearLayout) mLinearLayout).removeAllViews();

        // For every repeater with a non-empty title, and for each non-empty main text, a complete
        // html document string is appended to data; sub texts are appended as bare centred
        // fragments.
        String data = "";
        for (int i = 0; i < treatment.getTextRepeaters().size(); ++i) {
            SpaTextRepeater repeater = treatment.getTextRepeaters().get(i);

            CustomTextView textView = new CustomTextView(mActivity);
            textView.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_bold.ttf"));
            // A repeater with an empty title still adds an empty bold text view, keeping one
            // header view per repeater.
            if(!Utils.isEmptyString(repeater.getTitle())){
            textView.setText(repeater.getTitle());
                byte[] aCodePoints2 = new byte[0];
                try {
                    aCodePoints2 = repeater.getTitle().getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                data = data.concat("<html>" +
                        "<head>" +
                        "<style>@font-face {font-family: 'verdana';" +
                        "src: url('file:///android_asset/fonts/agaramond_regular.ttf');}body {font-family: 'verdana';}</style></head><body style=\"font-family: verdana\">" );
                data = data.concat("<center><h3><font size=2.8>"+new String(aCodePoints2).replace("?", "'")+ "\n</font></h3></center>");
                data = data.concat("</body></html>");
            }
            textView.setTextColor(getResources().getColor(android.R.color.black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
            ((LinearLayout) mLinearLayout).addView(textView);
           // Main and sub texts may be null arrays; each branch is skipped then, so a repeater can
           // contribute just its title.
           if(repeater.getMainText() !=null)
           {
            for (int j = 0; j < repeater.getMainText().length; ++j) {
                CustomTextView textTwoView = new CustomTextView(mActivity);
                textTwoView.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_regular.ttf"));
                if(!Utils.isEmptyString(repeater.getMainText()[j])){
                    textTwoView.setText(repeater.getMainText()[j]);
                    byte[] aCodePoints3 = new byte[0];
                    try{
                         aCodePoints3 = repeater.getMainText()[j].getBytes("ISO-8859-1");

                    }catch (UnsupportedEncodingException uee)
                    {
                     uee.printStackTrace();
                    }
                    data = data.concat("<html>" +
                            "<head>" +
                            "<style>@font-face {font-family: 'verdana';" +
                            "src: url('file:///android_asset/fonts/agaramond_regular.ttf');}body {font-family: 'verdana';}</style></head><body style=\"font-family: verdana\">" );
                    data = data.concat("<center><font size=3>"+new String(aCodePoints3).replace("?", "'")+"</font></center>");
                    data = data.concat("</body></html>");
                }
                textTwoView.setTextColor(getResources().getColor(android.R.color.black));
                textTwoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                LinearLayout.LayoutParams lpMain = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only the last main text line gets a bottom margin of 20, separating it from
                // whatever follows; the last sub text line gets 10.
                if (j == repeater.getMainText().length - 1) {
                    lpMain.setMargins(0, 0, 0, 20);
                }
                textTwoView.setLayoutParams(lpMain);
                ((LinearLayout) mLinearLayout).addView(textTwoView);
            }
           }
           if(repeater.getSubText() !=null)
           {
            for (int j = 0; j < repeater.getSubText().length; ++j) {
                CustomTextView textThreeView = new CustomTextView(mActivity);
                textThreeView.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_regular.ttf"));

                // Paragraph tags "<p>", "<P>" and "</p>" are stripped before the text is used, but
                // other markup passes into the HTML unchanged.
                if(!Utils.isEmptyString(repeater.getSubText()[j])){
                    String str = repeater.getSubText()[j];
                    str = str.replace("<p>","");
                    str = str.replace("<P>","");
                    str = str.replace("</p>","");
                textThreeView.setText(str);

                    data = data.concat("<center><font size=2>"+str+"</font></center><br />");

                }
                textThreeView.setTextColor(getResources().getColor(android.R.color.black));
                textThreeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                LinearLayout.LayoutParams lpsub = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (j == repeater.getSubText().length - 1) {
                    lpsub.setMargins(0, 0, 0, 10);
                }
                textThreeView.setLayoutParams(lpsub);
                ((LinearLayout) mLinearLayout).addView(textThreeView);

            }
           }
        }
        
        StringBuffer str = new StringBuffer(data);
       List<String> links = new ArrayList<>();
        // The email address and phone numbers are found in the combined HTML, and each is replaced
        // in place by a link that MyWebViewClient will handle.
        String mEmail = Utils.extractEmail(data);
       List<String> mPhone = Utils.extractGeneralPhoneNumberList(data);
        // turn the first phone numbers and the e-mail address into tappable links
        if(mPhone != null && mPhone.size()!=0)
        {
            // The link target drops spaces but the shown text keeps them; for "020 7946 0000" the
            // href becomes tel:02079460000, and replace rewrites every occurrence of that text.
            String nextPhone = mPhone.get(0).replace(" ","");
            data = data.replace(mPhone.get(0),"<a href=tel:"+nextPhone+"/><span>"+mPhone.get(0)+"</span> </a>");
            if(mPhone.size() >= 2)
            {
                // The first number's text is removed from the second before matching, so a second
                // match that contains the first only links the remaining part.
                String mNewPhone = mPhone.get(1).replace(mPhone.get(0),"");
                data = data.replace(mNewPhone,"<a href=tel:"+mNewPhone.replace(" ", "")+"/><span>"+mNewPhone+"</span> </a>");
            }
       }
       if(mEmail !=null)
       {
           // Each occurrence of the address becomes a mailto link, which the client sends to a
           // mail app.
           data = data.replace(mEmail,"<a href=\"mailto:"+mEmail+"\"><span>"+mEmail+"</span> </a>");
       }

        try {
            mWebView.loadDataWithBaseURL(null, data ,"text/html", "utf-8",null);
            mWebView.setWebViewClient(new MyWebViewClient());

        }catch (Exception e)
		{
		}
    }

    /**
     * Shows one product's description as centred HTML using the same ISO-8859-1 round trip and "?"
     * replacement as the overview; the client set earlier by refreshSpaData stays attached.
     */
    public void refreshProductData(SpaProduct product) {
		mNameText.setText(product.getTitle());
        mSubTitleText.setVisibility(View.INVISIBLE);
		mWebView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		mLinearLayout.setVisibility(View.GONE);
        byte[] aCodePoints4 = new byte[0];

        try {
            aCodePoints4 = product.getDescription().getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String data1 = "";
        data1 = data1.concat("<html>" +
                "<head>" +
                "<style>@font-face {font-family: 'verdana';" +
                "src: url('file:///android_asset/fonts/agaramond_regular.ttf');}body {font-family: 'verdana';}</style></head><body style=\"font-family: verdana\">" );
        data1 = data1.concat("<center><font size=3>"+new String(aCodePoints4).replace("?", "'")+"</font></center>");
        data1 = data1.concat("</body></html>");
        try{
            mWebView.loadDataWithBaseURL(null, data1 ,"text/html", "utf-8",null);
        }catch (Exception e)
		{
		}
    }

    /**
     * Back on this screen rebuilds the overview and moves the tab selection to the first item.
     */
    @Override
    public void onBackPressed() {
        refreshSpaData();
        mAdapter.setmSelectedIndex(0);
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Intercepts every navigation from the generated HTML and decides by URL where it goes; the
     * checks run in order, so any URL containing "http" is treated as a web link first.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                String url) {
        	Intent intent ;
        	if(url.contains("http")){
        		String mUrl = url.replace("file:///","").replace("%22","");
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData( Uri.parse(mUrl));
                mActivity.startActivity( intent );
        	}else if(url.contains("tel:")){
        		// Dialing is only attempted on devices reporting telephony; otherwise a tel link
        		// does nothing, and a failure to start the dialer is ignored.
        		if(mActivity.getPackageManager().
                        hasSystemFeature(PackageManager.FEATURE_TELEPHONY)){
                    try{
                    intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                    mActivity. startActivityForResult(intent, 0);
                    }catch (Exception e)
                    {
                    }
                }
           } else if (url.startsWith("mailto:")){
               try{
           	intent = new Intent(android.content.Intent.ACTION_SEND,Uri.parse(url));
           	intent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{url.substring(url.indexOf(":") + 1)});
           	intent.setType("plain/text");
           	mActivity.startActivity(intent);
        	             }catch (Exception e)
                            {
                            }

           } else {
        		// Any other URL is loaded inside the same WebView.
        		view.loadUrl(url);
        	}


            // Returning true means the WebView never performs its own default navigation, even for
            // URLs handled above.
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
    
    @Override
    public void onResume() {
        super.onResume();
    }
}
