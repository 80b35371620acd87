/*
 * Shows one destination category for the selected hotel: a title line, an HTML description in a
 * WebView, a single-image slide and a tab bar of child entries. The category comes in as a
 * parcelable argument set by newInstance and is read in onCreate. onCreateView then starts the tab
 * bar with either subcategory titles or item titles. Tab clicks move between two levels tracked in
 * mCurrentLevel and mCurrentTabIndex: a subcategory click loads that subcategory's items, and an
 * item click refreshes the detail area. Each refresh passes the description through
 * extractUrlAndPhoneNumbers, which wraps phone numbers and web addresses in links that
 * MyWebViewClient handles.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.TabBarAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.find.SliderTabBarController;
import com.hotel.roccoforte.models.DestinationCategory;
import com.hotel.roccoforte.models.DestinationItem;
import com.hotel.roccoforte.models.DestinationSubCategory;
import com.hotel.roccoforte.models.ImageGallery;
import com.hotel.roccoforte.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Works with views and state that it does not declare, such as mTabBar, mAdapter, mImages,
 * mCurrentLevel and mActivity, from SliderTabBarController; onCreateView calls super.onCreateView
 * before it touches any of them.
 */
public class DestinationDetailFragment extends SliderTabBarController {

    /**
     * Shared by newInstance, which writes the category, and onCreate, which reads it back.
     */
    private static final String BUNDLE_KEY_CATEGORY = "bundle_key_category";

    private WebView mWebView;
    private DataHelper mHelper;
    private DestinationCategory mDestinationCategory;
    private DestinationSubCategory mSubCategory;

    /**
     * Chooses which list a level-1 tab click indexes into; it becomes ITEMS when the category has
     * no subcategories or once a subcategory has been opened.
     */
    private TabBarIndexes mCurrentTabIndex = TabBarIndexes.SUBCATEGORIES;

    // Progress Bar
    protected ProgressBar mProgressBar;

    String url3;



    /**
     * Putting the category in the arguments bundle, rather than in a field, lets the framework
     * hand it back when the fragment is re-created.
     */
    public static DestinationDetailFragment newInstance(DestinationCategory destinationCategory) {
        DestinationDetailFragment fragment = new DestinationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_CATEGORY, destinationCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreateView reads the selected hotel from this helper, so a hotel must already be
        // selected before this fragment is shown.
        mHelper = DataHelper.getInstance();

        Bundle bundle = getArguments();
        // Without arguments the category stays null; createTitlesFromSubCategoryList checks for
        // that, but onCreateView reads it unchecked, so the fragment must be built through
        // newInstance.
        if (bundle != null) {
            mDestinationCategory = bundle.getParcelable(BUNDLE_KEY_CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        mButton.setVisibility(View.GONE);

        // The stub is filled with the web view layout here, and every refresh method loads into
        // mWebView, so this must run before the refresh calls below.
        mViewStub.setLayoutResource(R.layout.webview);
        View webView = mViewStub.inflate();
        mWebView = (WebView) webView.findViewById(R.id.webview);

        mProgressBar = (ProgressBar) webView.findViewById(R.id.progressBar);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mProgressBar.setVisibility(View.GONE);
        // 0x00000000 is fully transparent in ARGB, so the layout behind the WebView shows through.
        mWebView.setBackgroundColor(0x00000000);


        mSubTitleText.setVisibility(View.VISIBLE);

        // Set title
        String titleString = getString(R.string.at) + " " + mHelper.getmSelectedHotel().getHotelName();
        // Locale.ENGLISH keeps the upper-casing independent of the device locale, where rules such
        // as Turkish dotted i would change letters.
        mTitleText.setText(titleString.toUpperCase(Locale.ENGLISH));

        // Produces "city, postcode, country" from the selected hotel.
        mSubTitleText.setText(mHelper.getmSelectedHotel().getCity() + ", " +
                mHelper.getmSelectedHotel().getPostCode() + ", " + mHelper.getmSelectedHotel().getCountry());

        // A flag of 1 starts at level 1 with subcategory titles. Otherwise, if the category has
        // items, their titles are listed and the first one is shown and selected. If it has
        // neither, the tab bar and detail area stay empty.
        if (mDestinationCategory.getHasSubcategory() == 1) {
            refreshCategoryData();
        } else if (mDestinationCategory.getCategoryItems().size() > 0){
            mCurrentTabIndex = TabBarIndexes.ITEMS;
            mCurrentLevel = LevelTabIndexes.LEVEL_1;
            String[] destinCategories = createTitlesFromItemList(mDestinationCategory.getCategoryItems());
            loadTabBarItems(destinCategories);
            refreshItemData(mDestinationCategory.getCategoryItems().get(0));
            // Index 0 matches the item passed to refreshItemData just above, so the highlighted
            // tab agrees with the content shown.
            mAdapter.setmSelectedIndex(0);
            mAdapter.notifyDataSetChanged();
        }



        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.DESTINATION_ITEM_DETAILS_SCREEN);

        // Which list position indexes depends on the level and tab mode. In each case the list is
        // the one whose titles were loaded into the tab bar, so position i maps to entry i.
        mTabBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCurrentLevel == LevelTabIndexes.LEVEL_1) {
                    if (mCurrentTabIndex == TabBarIndexes.SUBCATEGORIES) {
                        // Valid because the tab bar was built by createTitlesFromSubCategoryList
                        // from this same list in the same order.
                        mSubCategory = mDestinationCategory.getSubCategories().get(position);

                        loadTabBarItems(createTitlesFromItemList(mSubCategory.getSubCategoryItems()));
                        // Index -1 matches no position, since none of the newly listed items is
                        // shown yet.
                        mAdapter.setmSelectedIndex(-1);
                        mAdapter.notifyDataSetChanged();

                        // Switching the level here sends every later click to the level-2 branch,
                        // which indexes mSubCategory's items.
                        mCurrentLevel = LevelTabIndexes.LEVEL_2;
                        mCurrentTabIndex = TabBarIndexes.ITEMS;
                        refreshSubCategoryData();

                    } else if (mCurrentTabIndex == TabBarIndexes.ITEMS) {
                        mAdapter.setmSelectedIndex(position);
                        mAdapter.notifyDataSetChanged();
                        refreshItemData(mDestinationCategory.getCategoryItems().get(position));
                    }

                } else {
                    // Level 2: the tab bar holds mSubCategory's item titles, loaded when that
                    // subcategory was opened.
                    mAdapter.setmSelectedIndex(position);
                    mAdapter.notifyDataSetChanged();

                    // Refresh Item data
                    refreshItemData(mSubCategory.getSubCategoryItems().get(position));
                }


            }
        });
    }

    /**
     * Redraws the detail area for the whole category and, unlike the other two refresh methods,
     * reloads the tab bar with subcategory titles; onBackPressed relies on this to go back to the
     * category view.
     */
    public void refreshCategoryData() {
        String title = mDestinationCategory.getTitle();
        byte[] titleBuffer = new byte[0];
        try {
            // Each char becomes one byte, and chars outside Latin-1 become '?'. new String then
            // decodes with the platform default charset (UTF-8 on Android), so for example chars
            // U+00C3 U+00A9 give bytes C3 A9, which decode to "é". ISO-8859-1 is a standard
            // charset, so the catch does not fire in practice.
            titleBuffer = title.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        title = new String(titleBuffer);

        String string1 = "";
        // The title is wrapped in markup and rendered in the TextView by Html.fromHtml.
        String string2="<html><body style=\"font-family: test;" +
                "src: url('file:///android_asset/fonts/agaramond_regular.ttf')\">";

        String string3="</body></html>";
        String string4="<center><h><font size=2>";
        String string5="</font></h3></center>";

        string1 = string1.concat(string2+ string4 + title + string5+string3);
        mNameText.setText(Html.fromHtml(string1));

        // An empty description loads nothing, so the WebView keeps whatever an earlier refresh put
        // there.
        if (!Utils.isEmptyString(mDestinationCategory.getDescription())) {
            String descr = mDestinationCategory.getDescription();


            // Each return path of extractUrlAndPhoneNumbers builds its result by concatenation and
            // so is never null; this branch is therefore taken for every non-empty description,
            // and the call is made twice.
            if (extractUrlAndPhoneNumbers(descr) != null) {
                descr = extractUrlAndPhoneNumbers(descr);

                // Same Latin-1 round trip as the title, applied to the text with its added link
                // markup.
                byte[] buf = new byte[0];
                try {
                    buf = descr.getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                descr = new String(buf);
            }


            try {
                // The null base URL means relative links in the description have no page to
                // resolve against. Unlike the subcategory and item paths, no MyWebViewClient is
                // installed here, so any client set by an earlier refresh stays in place.
                mWebView.loadDataWithBaseURL(null, descr, "text/html", "utf-8", null);
            } catch (Exception e) {}
        }

        String[] subCategories = createTitlesFromSubCategoryList();
        loadTabBarItems(subCategories);

        // The slide list is replaced with one image whose URL is built from the category's image
        // path, and the slide animation is then set up again from that list.
        mImages.clear();
        ImageGallery image = new ImageGallery();
        image.setImageSrc(String.format("https://apps.content.example/%s", mDestinationCategory.getImage()));
        mImages.add(image);
        initImageSlideFadeAnimation();

    }

    /**
     * Same title, description and image steps as refreshCategoryData, applied to mSubCategory; it
     * leaves the tab bar alone because the click handler has already loaded this subcategory's
     * item titles.
     */
    public void refreshSubCategoryData() {
        String title = mSubCategory.getTitle();
        byte[] titleBuffer = new byte[0];
        try {
            titleBuffer = title.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        title = new String(titleBuffer);

        String string1 = "";
        String string2="<html><body style=\"font-family: test;" +
                "src: url('file:///android_asset/fonts/agaramond_regular.ttf')\">";

        String string3="</body></html>";
        String string4="<center><h><font size=2>";
        String string5="</font></h3></center>";

        string1 = string1.concat(string2+ string4 + title + string5+string3);
        mNameText.setText(Html.fromHtml(string1));

        if (!Utils.isEmptyString(mSubCategory.getDescription())) {
            String descr = mSubCategory.getDescription();



            if (extractUrlAndPhoneNumbers(descr) != null) {
                descr = extractUrlAndPhoneNumbers(descr);

                byte[] buf = new byte[0];
                try {
                    buf = descr.getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                descr = new String(buf);
            }


            try {
                mWebView.loadDataWithBaseURL(null, descr, "text/html", "utf-8", null);
                // The client is installed after the load call so that link taps in the description
                // are routed to browser, dialer or mail apps.
                mWebView.setWebViewClient(new MyWebViewClient());
            } catch (Exception e) {}
        }

        mImages.clear();
        ImageGallery image = new ImageGallery();
        image.setImageSrc(String.format("https://apps.content.example/%s", mSubCategory.getImage()));
        mImages.add(image);
        initImageSlideFadeAnimation();

    }

    /**
     * Same steps for one item. The caller is in charge of tab selection and of which list the item
     * comes from.
     */
    public void refreshItemData(DestinationItem item) {

        String title = item.getTitle();
        byte[] titleBuffer = new byte[0];
        try {
            titleBuffer = title.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        title = new String(titleBuffer);

        String string1 = "";
        String string2="<html><body style=\"font-family: test;" +
                "src: url('file:///android_asset/fonts/agaramond_regular.ttf')\">";

        String string3="</body></html>";
        String string4="<center><h><font size=2>";
        String string5="</font></h3></center>";

        string1 = string1.concat(string2+ string4 + title + string5+string3);
        mNameText.setText(Html.fromHtml(string1));

        if (!Utils.isEmptyString(item.getDescription())) {
            String descr = item.getDescription();


            if (extractUrlAndPhoneNumbers(descr) != null) {
                descr = extractUrlAndPhoneNumbers(descr);

                byte[] buf = new byte[0];
                try {
                    buf = descr.getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                descr = new String(buf);
            }



            try {
                mWebView.loadDataWithBaseURL(null, descr, "text/html", "utf-8", null);
                   mWebView.setWebViewClient(new MyWebViewClient());
            } catch (Exception e) {}
        }

        mImages.clear();
        ImageGallery image = new ImageGallery();
        image.setImageSrc(String.format("https://apps.content.example/%s", item.getImage()));
        mImages.add(image);
        initImageSlideFadeAnimation();
    }

    /**
     * Returns null when there is no category; loadTabBarItems treats null as "leave the bar
     * empty".
     */
    public String[] createTitlesFromSubCategoryList() {
        String[] titles = null;
        if (mDestinationCategory != null) {
            titles = new String[mDestinationCategory.getSubCategories().size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = mDestinationCategory.getSubCategories().get(i).getTitle();
            }
        }

        return titles;
    }

    /**
     * Titles keep list order, which the click handler depends on when it maps a tab position back
     * to an item.
     */
    public String[] createTitlesFromItemList(ArrayList<DestinationItem> categoryItems) {
        String[] titles = new String[categoryItems.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = categoryItems.get(i).getTitle();
        }

        return titles;
    }



    @Override
    public void loadTabBarItems(String[] items) {
        // The adapter is detached first, so a null array leaves the bar empty. Each call replaces
        // mAdapter, so callers set the selected index only after loading.
        mTabBar.setAdapter(null);
        // show tab bar items
        if (items != null) {
            mAdapter = new TabBarAdapter(mActivity, items, TabBarAdapter.CallerIndexes.SLIDER_TAB_CONTROLLER);
            mTabBar.setAdapter(mAdapter);
        }
    }

    private enum TabBarIndexes {
        SUBCATEGORIES, ITEMS
    }

    /**
     * Intercepts every link the description page navigates to and returns true, so the WebView
     * itself only loads a URL through the explicit loadUrl fallback.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("http")) {
                String str = url.replace("file:///", "");
                String strTest= str.replace("%22", "");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(strTest));
                mActivity.startActivity(i);
            } else if (url.contains("tel:")) {
                // On devices without telephony a tel: tap does nothing. ACTION_DIAL only opens the
                // dialer with the number filled in.
                boolean supportsCalls =
                        mActivity.getPackageManager().hasSystemFeature(
                                PackageManager.FEATURE_TELEPHONY);
                Uri phoneNumber = Uri.parse(url);
                if (supportsCalls) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, phoneNumber);
                        mActivity.startActivityForResult(intent, 0);
                    } catch (Exception e) {}
                }
            } else if (url.startsWith("mailto:")) {
                try {
                    // EXTRA_EMAIL gets everything after the first colon, which is the part after
                    // "mailto:".
                    Intent emailBack = new Intent(android.content.Intent.ACTION_SEND,
                            Uri.parse(url));
                    emailBack.putExtra(Intent.EXTRA_EMAIL,
                            new String[] { url.substring(url.indexOf(":") + 1) });
                    emailBack.setType("plain/text");
                    mActivity.startActivity(emailBack);
                } catch (Exception e) {}
            } else {
                view.loadUrl(url);
            }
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

    // Wraps phone numbers and web addresses found in the description into links
    public String extractUrlAndPhoneNumbers (String descr) {

        descr = descr.replace("http://", "");
        StringBuffer str = new StringBuffer(descr);
        int telIndex = str.indexOf("Tel");
        int mobIndex = str.indexOf("Telefono:");
        int mobIndex2 = str.indexOf("Mobile.");
        int apIndex = str.indexOf("(AG)");
        int clIndex = str.indexOf("(CL)");
        int tpIndex = str.indexOf("(TP)");

        List<String> phoneNumbers = new ArrayList<>();


        // The 22 chars starting at "Tel" are searched for the first number, and the rest of the
        // text for the second. For example, with telIndex 10 and length 40, 31 < 40 gives tel1
        // from chars 10 to 31 and tel2 from 32 on. When fewer than 22 chars remain, the whole tail
        // is searched as one piece.
        if (telIndex != -1 && mobIndex2 != -1) {

            String tel1 = "";
            String tel2 = "";

            if (telIndex+21 < descr.length()) {
                tel1 = descr.substring(telIndex, telIndex+22);
                tel2 = descr.substring(telIndex+22);

                tel1 = Utils.extractGeneralPhoneNumber(tel1);
                tel2 = Utils.extractGeneralPhoneNumber(tel2);

            } else {
                tel1 = descr.substring(telIndex);
                tel1 = Utils.extractGeneralPhoneNumber(tel1);
            }


            // Nothing is linked unless a first number was found. String.replace changes every
            // occurrence, and the link text shows the number with its spaces removed.
            if (tel1 != null && tel1.length() != 0) {
                String tel1Phone = tel1.replace(" ", "");

                String tel2Phone = "";
                if (tel2 != null && !tel2.equals("")) {
                    tel2Phone = tel2.replace(" ", "");
                    descr = descr.replace(tel1, "<a href=tel:" + tel1Phone + "/><span>" + tel1Phone + "</span> </a><br />");
                    descr = descr.replace(tel2, "<a href=tel:" + tel2Phone + "/><span>" + tel2Phone + "</span> </a><br />");

                } else {
                    descr = descr.replace(tel1, "<a href=tel:" + tel1Phone + "/><span>" + tel1Phone + "</span> </a><br />");
                }

            }

        } else if (telIndex != -1) {
            // "<br />" is inserted right before "Tel", so the substring taken from telIndex now
            // begins with that break and the marker.
            str = new StringBuffer(descr);
            str = str.insert(telIndex, "<br />");
            descr = str.toString();

            String firstNumber;
            String secondNumber;

            List<String> list = Utils.extractGeneralPhoneNumberList1(descr.substring(telIndex));

            // With two or more numbers found, only the first two are linked, and only if both are
            // non-empty; those links keep the original spacing in their visible text, while a
            // single number is shown without spaces.
            if (list.size() > 1) {
                firstNumber = list.get(0);
                secondNumber = list.get(1);

                if (firstNumber != null && firstNumber.length() != 0 && secondNumber != null && secondNumber.length() != 0) {

                    String firstPhone = firstNumber.replace(" ", "");
                    String secondPhone = secondNumber.replace(" ", "");


                    descr = descr.replace(firstNumber, "<a href=tel:" + firstPhone + "/><span>" + firstNumber + "</span> </a><br />");
                    descr = descr.replace(secondNumber, "<a href=tel:" + secondPhone + "/><span>" + secondNumber + "</span> </a><br />");
                }
            } else if (list.size() != 0) {
                firstNumber = list.get(0);
                if (firstNumber != null && firstNumber.length() != 0) {
                    String firstPhone = firstNumber.replace(" ", "");
                    descr = descr.replace(firstNumber, "<a href=tel:" + firstPhone + "/><span>" + firstPhone + "</span> </a><br />");
                }
            }

        } else if (mobIndex != -1) {
            // Same handling as the "Tel" branch, anchored at "Telefono:".
            str = new StringBuffer(descr);
            str = str.insert(mobIndex, "<br />");
            descr = str.toString();

            String firstNumber;
            String secondNumber;

            List<String> list = Utils.extractGeneralPhoneNumberList1(descr.substring(mobIndex));

            if (list.size() > 1) {
                firstNumber = list.get(0);
                secondNumber = list.get(1);

                if (firstNumber != null && firstNumber.length() != 0 && secondNumber != null && secondNumber.length() != 0) {

                    String firstPhone = firstNumber.replace(" ", "");
                    String secondPhone = secondNumber.replace(" ", "");


                    descr = descr.replace(firstNumber, "<a href=tel:" + firstPhone + "/><span>" + firstNumber + "</span> </a><br />");
                    descr = descr.replace(secondNumber, "<a href=tel:" + secondPhone + "/><span>" + secondNumber + "</span> </a><br />");
                }
            } else if (list.size() != 0) {
                firstNumber = list.get(0);
                if (firstNumber != null && firstNumber.length() != 0) {
                    String firstPhone = firstNumber.replace(" ", "");
                    descr = descr.replace(firstNumber, "<a href=tel:" + firstPhone + "/><span>" + firstPhone + "</span> </a><br />");
                }
            }

        } else if (mobIndex2 != -1) {
            // Only one number is searched for after "Mobile.", and it is linked with spaces
            // removed.
            str = new StringBuffer(descr);
            str = str.insert(mobIndex2, "<br />");
            descr = str.toString();

            String thirdNumber =  Utils.extractGeneralPhoneNumber(descr.substring(mobIndex2));

            if (thirdNumber != null && thirdNumber.length() != 0) {
                String thirdPhone = thirdNumber.replace(" ", "");
                descr = descr.replace(thirdNumber, "<a href=tel:" + thirdPhone + "/><span>" + thirdPhone + "</span> </a><br />");
            }

        } else if (apIndex != -1 && tpIndex != -1) {
            // Takes up to 24 characters from "(AG)"; a shorter tail is taken whole.
            String a = descr.substring(apIndex, Math.min(apIndex + 24, descr.length()));
            // The "(TP)" number is searched from its marker to the end of the text.
            String t = descr.substring(tpIndex);

            a = Utils.extractGeneralPhoneNumber(a);
            t = Utils.extractGeneralPhoneNumber(t);


            // Both numbers must be found before either is linked; a number found only after "(AG)"
            // leaves the text unchanged here.
            if (a != null && a.length() != 0) {
                String aPhone = a.replace(" ", "");
                String tPhone = "";
                if (t != null && t.length() != 0) {
                    tPhone = t.replace(" ", "");
                    descr = descr.replace(a, "<a href=tel:" + aPhone + "/><span>" + aPhone + "</span> </a><br />");
                    descr = descr.replace(t, "<a href=tel:" + tPhone + "/><span>" + tPhone + "</span> </a><br />");
                }
            }
        } else if (apIndex != -1) {
            // Only the first number after "(AG)" is linked.
            String a = descr.substring(apIndex);

            a = Utils.extractGeneralPhoneNumber(a);
            if (a != null && a.length() != 0) {
                String aPhone = a.replace(" ", "");
                descr = descr.replace(a, "<a href=tel:" + aPhone + "/><span>" + aPhone + "</span> </a><br />");
            }

        } else if (clIndex != -1) {
            // Same single-number handling, anchored at "(CL)".
            String a = descr.substring(clIndex);
            a = Utils.extractGeneralPhoneNumber(a);
            if (a != null && a.length() != 0) {
                String aPhone = a.replace(" ", "");
                descr = descr.replace(a, "<a href=tel:" + aPhone + "/><span>" + aPhone + "</span> </a><br />");
            }
        } else {

            // With no marker at all, the first number found anywhere is linked only if it has more
            // than 6 digits, and it gets a "Tel.: " label. For example, "12 34 56" has 6 digits
            // and is left alone, while "123 4567" has 7 and is linked.
            String telephone = Utils.extractGeneralPhoneNumber(descr);
            int count = 0;

            if (telephone != null && telephone.length() != 0) {
                for (int i = 0; i < telephone.length(); i++) {
                    if (Character.isDigit(telephone.charAt(i))) {
                        count++;
                    }
                }

                if (count > 6) {
                    if (telephone != null && telephone.length() != 0) {
                        String telephone2 = telephone.replace(" ", "");
                        descr = descr.replace(telephone, "<br />Tel.: <a href=tel:" + telephone2 + "/><span>" + telephone2 + "</span> </a><br />");
                    }
                }
            }
        }

        StringBuffer bufferProtocol = new StringBuffer(descr);
        descr = descr.replace("https://", "");

        int wwwExist = descr.indexOf("www");



        // This is taken before the "www" rewrite and is used only when the text has no "www".
        List<String> urls = Utils.extractUrlsWithoutProt(descr);

        if (wwwExist != -1) {
            descr = descr.replaceAll("www", "<br /><a href=http://www");

            List<String> urls2 = Utils.extractUrls(descr);
            StringBuffer sdf = new StringBuffer(descr);

            if (urls2 != null && urls2.size() != 0) {

                String tempStr = urls2.get(0);
                // indexOf finds the first occurrence, so the closing markup goes after the first
                // place that URL appears.
                int ind = sdf.indexOf(tempStr);
                if (ind != -1) {
                    String temp = tempStr.replace("http://", "");
                    sdf = sdf.insert(ind + tempStr.length(), "/><span>" + temp + "</span></a><br />");
                }

                if (urls2.size() > 1 && urls2.get(1) != null) {
                    String tempStr2 = urls2.get(1);
                    int ind2 = sdf.indexOf(tempStr2);
                    if (ind2 != -1) {
                        String temp = tempStr2.replace("http://", "");
                        sdf = sdf.insert(ind2 + tempStr2.length(), "/><span>" + temp + "</span></a><br />");
                    }
                }
            }

            descr = sdf.toString();
            System.out.println(descr.toString());

            String string1 = "";
            // Each return path wraps the result in the same font tag.
            String string4 = "<font size=2.5>";
            String string5 = "</font>";
            string1 = string1.concat(string4 + descr + string5);
            return string1;

        } else {
            // Without "www", the opening anchor is inserted only before the first URL found; the
            // second gets only the closing part inserted after it.
            if (urls != null && urls.size() != 0){

                StringBuffer sdf = new StringBuffer(descr);

                String tempStr = urls.get(0);
                int ind = sdf.indexOf(tempStr);
                if (ind != -1) {
                    sdf = sdf.insert(ind, "<a href=http://www.");
                    String temp = tempStr;

                    sdf = sdf.insert(sdf.indexOf(tempStr) + tempStr.length(), "/><span>" + temp + "</span></a><br />");
                }

                if (urls.size() > 1 && urls.get(1) != null){
                    String tempStr2 = urls.get(1);
                    int ind2 = sdf.indexOf(tempStr2);
                    if (ind2 != -1) {
                        String temp = tempStr2;

                        sdf = sdf.insert(ind2 + tempStr2.length(), "/><span>" + temp + "</span></a><br />");
                    }
                }

                descr = sdf.toString();
                System.out.println(descr.toString());

                String string1 = "";
                String string4 = "<font size=2.5>";
                String string5 = "</font>";
                string1 = string1.concat(string4 + descr + string5);
                return string1;
            }

            // No address found: the text, with any phone links added, is only wrapped in the font
            // tag.
            String string1 = "";
            String string4 = "<font size=2.5>";
            String string5 = "</font>";
            string1 = string1.concat(string4 + descr + string5);
            return string1;

        }
    }


    @Override
    public void onBackPressed() {
        // Back from a subcategory's items redraws the category view and its subcategory titles
        // with no tab selected; mCurrentLevel and mCurrentTabIndex are not changed here.
        if (mCurrentTabIndex == TabBarIndexes.ITEMS && mCurrentLevel == LevelTabIndexes.LEVEL_2) {
            refreshCategoryData();
            mAdapter.setmSelectedIndex(-1);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
