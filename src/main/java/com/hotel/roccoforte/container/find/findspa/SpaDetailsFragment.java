/*
 * Shows one spa, passed in as a Parcelable argument, on top of SliderTabBarController. At level
 * one, the WebView shows the spa's HTML main content and the tab bar shows the spa name, a
 * treatments tab and a products tab. Choosing treatments or products replaces the tab bar with a
 * level-two row of their titles and shows the first one. Later taps show the chosen item:
 * treatments as text views built into a scrolling layout, and products as HTML in the WebView.
 * Back calls refreshSpaData, which reloads the spa content and the level-one titles.
 */
package com.hotel.roccoforte.container.find.findspa;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.find.SliderTabBarController;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.Spa;
import com.hotel.roccoforte.models.SpaProduct;
import com.hotel.roccoforte.models.SpaTextRepeater;
import com.hotel.roccoforte.models.SpaTreatment;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.Locale;

public class SpaDetailsFragment extends SliderTabBarController {

    /**
     * Key under which newInstance stores the spa and onCreate reads it back.
     */
    private final static String BUNDLE_KEY_SPA = "bundle_key_spa"; //$NON-NLS-1$
    private Spa mSpa;
    private DataHelper mHelper;
    private View mLinearLayout;
    private WebView mWebView;
    protected ProgressBar mProgressBar;
    private ScrollView mScrollView;

    /**
     * Declaration order fixes each tab's position in the level-one row (SPA 0, TREATMENTS 1,
     * PRODUCTS 2). onItemClick maps a tapped position back through values().
     */
    private enum TabBarIndexes {
        SPA,
        TREATMENTS,
        PRODUCTS,
    };

    /**
     * Records which list the level-two row shows, so level-two taps index the right list.
     */
    private TabBarIndexes mCurrentTabIndex = TabBarIndexes.SPA;

    /**
     * onCreateView dereferences mSpa without a null check, so the fragment needs to be built here
     * or given arguments holding the same key.
     */
    public static SpaDetailsFragment newInstance(Spa spa) {
        SpaDetailsFragment fragment = new SpaDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_SPA, spa);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = DataHelper.getInstance();
        Bundle bundle = getArguments();

        if (bundle != null) {
            mSpa = bundle.getParcelable(BUNDLE_KEY_SPA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = super.onCreateView(inflater, container, savedInstanceState);

        mButton.setText(R.string.book_now);
        /* Set the content layout */
        mViewStub.setLayoutResource(R.layout.webview);

        // The stub is inflated once and holds both the WebView used for spa and product HTML and
        // the linear layout used for treatments.
        View contentLayout = mViewStub.inflate();
        mLinearLayout = contentLayout.findViewById(R.id.root_layout1);
        mWebView = (WebView) contentLayout.findViewById(R.id.description);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Alpha 0 makes the WebView background transparent, so the layout behind it shows through.
        mWebView.setBackgroundColor(0x00000000);
        mProgressBar = (ProgressBar) contentLayout.findViewById(R.id.progressBar);
        mScrollView = (ScrollView) contentLayout.findViewById(R.id.scrollview_root_layout1);
        mScrollView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        /* Get the images */
        mImages = mSpa.getImageGallery();
        initImageSlideFadeAnimation();
        /* Load all the spa class data and title of tab bar */
        refreshSpaData();

        mActivity.hideBookButton();

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTabBar.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                TabBarIndexes[] tabBarIndexes = TabBarIndexes.values();
                if (mCurrentLevel == LevelTabIndexes.LEVEL_1) {
                    // At level one the position is a TabBarIndexes ordinal. Tapping SPA does
                    // nothing.
                    final TabBarIndexes tabBarIndex = tabBarIndexes[position];
                    switch (tabBarIndex) {
                    case SPA:

                        break;
                    case TREATMENTS:
                        // The level-two switch happens only when the list is non-empty, so get(0)
                        // below always has an element.
                        if (mSpa.getTreatments().size() > 0) {
                            loadTabBarItems(createTitlesFromTreatmentList());
                            mAdapter.setmSelectedIndex(0);
                            mAdapter.notifyDataSetChanged();
                            mCurrentLevel = SliderTabBarController.LevelTabIndexes.LEVEL_2;
                            mCurrentTabIndex = TabBarIndexes.TREATMENTS;
                            refreshTreatmentData(mSpa.getTreatments().get(0));
                        }
                        break;
                    case PRODUCTS:
                        if (mSpa.getProducts().size() > 0) {
                            loadTabBarItems(createTitlesFromProductList());
                            mAdapter.setmSelectedIndex(0);
                            mAdapter.notifyDataSetChanged();
                            mCurrentLevel = SliderTabBarController.LevelTabIndexes.LEVEL_2;
                            mCurrentTabIndex = TabBarIndexes.PRODUCTS;
                            refreshProductData(mSpa.getProducts().get(0));
                        }
                        break;
                    default:
                        break;
                    }
                } else {
                    // At level two the position indexes the treatment or product list directly,
                    // because createTitlesFrom... builds titles in the same order.
                    mAdapter.setmSelectedIndex(position);
                    mAdapter.notifyDataSetChanged();
                    if (mCurrentTabIndex == TabBarIndexes.TREATMENTS) {
                        refreshTreatmentData(mSpa.getTreatments().get(position));
                    } else if (mCurrentTabIndex == TabBarIndexes.PRODUCTS) {
                        refreshProductData(mSpa.getProducts().get(position));
                    }
                }

            }
        });
    }

    public void refreshSpaData() {
        mWebView.setVisibility(View.VISIBLE);
        mNameText.setText(getString(R.string.spa));
        mScrollView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        try {
            // The HTML is loaded with no base URL. Any exception is ignored, leaving the WebView
            // as it was.
            mWebView.loadDataWithBaseURL(null, mSpa.getMainContent(), "text/html", "utf-8", null); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
        } catch (Exception ex) {
        }

        /* Load the tab bar with the hotel spa name, Hotel spa treatments and Hotel spa products */
        String[] items = new String[TabBarIndexes.values().length];
        // The array always has three slots, and a missing section leaves its slot null. For
        // example, a spa with treatments but no products gives [name, treatments label, null].
        if (!Utils.isEmptyString(mSpa.getHotelSpaName()))
            items[TabBarIndexes.SPA.ordinal()] = mSpa.getHotelSpaName();
        if (mSpa.getTreatments().size() > 0)
            items[TabBarIndexes.TREATMENTS.ordinal()] = getString(R.string.treatments);
        if (mSpa.getProducts().size() > 0)
            items[TabBarIndexes.PRODUCTS.ordinal()] = getString(R.string.products);
        loadTabBarItems(items);
        mAdapter.setmSelectedIndex(0);
        mAdapter.notifyDataSetChanged();
        mSubTitleText.setVisibility(View.VISIBLE);
        // The spa's hotel code is parsed to an Integer to look up the hotel whose name, post code,
        // city and country fill the title and subtitle.
        final Hotel hotel = DataFilter.getHotelByCode(Integer.valueOf(mSpa.getHotelCode()));
        String title = getString(R.string.at) + " " + hotel.getHotelName(); //$NON-NLS-1$
        // Locale.ENGLISH keeps the upper-casing the same whatever the device locale.
        mTitleText.setText(title.toUpperCase(Locale.ENGLISH));
        mSubTitleText.setText(hotel.getPostCode() + ", " + hotel.getCity() + ", " + hotel.getCountry()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Returns null when mSpa is null. Otherwise title i belongs to treatment i, which the
     * level-two click handler relies on.
     */
    public String[] createTitlesFromTreatmentList(){
        String[] titles = null;

        if (mSpa != null) {
            final int size = mSpa.getTreatments().size();
            titles = new String[size];
            for (int i = 0; i < size; i++) {
                titles[i] = mSpa.getTreatments().get(i).getTreatmentTitle();
            }
        }
        return titles;
    }

    /**
     * Same mapping as for treatments: title i belongs to product i, or the result is null without
     * a spa.
     */
    public String[] createTitlesFromProductList() {
        String[] titles = null;

        if (mSpa != null) {
            final int size = mSpa.getProducts().size();
            titles = new String[size];
            for (int i = 0; i < size; i++) {
                titles[i] = mSpa.getProducts().get(i).getTitle();
            }
        }
        return titles;
    }

    /**
     * Switches from the WebView to the scrolling text layout, and hides the subtitle that
     * refreshSpaData showed.
     */
    public void refreshTreatmentData(SpaTreatment treatment) {
        mWebView.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);

        mLinearLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);

        mSubTitleText.setVisibility(View.INVISIBLE);

        mNameText.setText(treatment.getTreatmentTitle().toUpperCase(Locale.ENGLISH)); //$NON-NLS-1$

        ((android.widget.LinearLayout) mLinearLayout).removeAllViews();
        // The previous item's views are removed first so repeated taps don't stack content. Each
        // repeater adds a bold 17sp title, then its sub-text lines, then its main-text lines at
        // 14sp.
        for (int i = 0; i < treatment.getTextRepeaters().size(); i++) {
            SpaTextRepeater textRepeater = treatment.getTextRepeaters().get(i);
            CustomTextView textView = new CustomTextView(mActivity);
            textView.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_bold.ttf")); //$NON-NLS-1$
            // An empty title still adds a blank view, which keeps the spacing of the repeater.
            if (!Utils.isEmptyString(textRepeater.getTitle()))
                textView.setText(textRepeater.getTitle());
            textView.setTextColor(getResources().getColor(android.R.color.black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
            textView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
            ((android.widget.LinearLayout) mLinearLayout).addView(textView);

            if (textRepeater.getSubText() != null) {
                for (int j = 0; j < textRepeater.getSubText().length; j++) {
                    textView = new CustomTextView(mActivity);
                    textView.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_regular.ttf")); //$NON-NLS-1$
                    if (!Utils.isEmptyString(textRepeater.getSubText()[j]))
                        textView.setText(textRepeater.getSubText()[j]);
                    textView.setTextColor(getResources().getColor(android.R.color.black));

                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                    LinearLayout.LayoutParams textViewLayoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only the last sub-text line gets a 10-pixel bottom margin. With three lines,
                    // only the third is spaced from what follows.
                    if (j == textRepeater.getSubText().length - 1)
                        textViewLayoutParams.setMargins(0, 0, 0, 10);
                    textView.setLayoutParams(textViewLayoutParams);
                    ((android.widget.LinearLayout) mLinearLayout).addView(textView);
                }
            }

            if (textRepeater.getMainText() != null) {
                for (int z = 0; z < textRepeater.getMainText().length; z++) {
                    textView = new CustomTextView(mActivity);
                    textView.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_regular.ttf")); //$NON-NLS-1$
                    if (!Utils.isEmptyString(textRepeater.getMainText()[z]))
                        textView.setText(textRepeater.getMainText()[z]);
                    textView.setTextColor(getResources().getColor(android.R.color.black));

                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                    LinearLayout.LayoutParams textViewLayoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The last main-text line gets a 20-pixel bottom margin, which separates one
                    // repeater from the next.
                    if (z == textRepeater.getMainText().length - 1)
                        textViewLayoutParams.setMargins(0, 0, 0, 20);
                    textView.setLayoutParams(textViewLayoutParams);
                    ((android.widget.LinearLayout) mLinearLayout).addView(textView);
                }
            }
        }
    }

    public void refreshProductData(SpaProduct product) {
        // Products are shown as HTML, so the WebView is shown again and the treatment layout is
        // hidden.
        mNameText.setText(product.getTitle()); //$NON-NLS-1$

        mSubTitleText.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mLinearLayout.setVisibility(View.GONE);

        try {
            // Failures are ignored here as well, leaving the WebView as it was.
            mWebView.loadDataWithBaseURL(null, product.getDescription(), "text/html", "utf-8", null); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        // Rebuilds the level-one titles and spa content, then selects the first tab again.
        refreshSpaData();
        mAdapter.setmSelectedIndex(0);
        mAdapter.notifyDataSetChanged();
    }

}
