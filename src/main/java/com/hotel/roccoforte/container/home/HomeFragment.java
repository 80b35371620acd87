/*
 * Builds the home screen: a vertically sliding, endlessly looping pager of fixed section titles
 * with a column of dot indicators. When the activity is created it fills the title list, shows the
 * pager, and requests all hotel packages. Each network response is written to a cache file, so the
 * offline branches can rebuild data from that cache. Offer responses rebuild the pager, and hotel
 * list responses replace and sort the shared hotel list in DataHelper. Page selection and auto
 * scrolling both call updateIndicatorState to highlight the dot that matches the current page.
 */
package com.hotel.roccoforte.container.home;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.HomePagerTabAdapter;
import com.hotel.roccoforte.animation.VerticalSlidePageTransformer;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.Offer;
import com.hotel.roccoforte.utils.CacheSystemUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.AutoScrollViewPager;
import com.hotel.roccoforte.widget.infiniteviewpager.InfinitePagerAdapter;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse>, AutoScrollViewPager.AutoScrollListener {
    private AutoScrollViewPager mAutoViewPager;
    private LinearLayout mIndicatorContainer;
    /**
     * One dot per entry of mTabList, rebuilt by setImageIndicator. updateIndicatorState indexes it
     * by page, so its length must match mTabList.
     */
    private ImageView[] mGalleryIndicator;
    /**
     * Null until updateViewPagerData runs; updateIndicatorState checks it before reading the
     * virtual position.
     */
    private InfinitePagerAdapter mWrappedAdapter;

    private ArrayList<Offer> mOfferList = new ArrayList<Offer>();
    /**
     * Section titles shown by the pager; their count sets the number of pages and dots.
     */
    private ArrayList<String> mTabList = new ArrayList <String>();

    private ArrayList <HomeItemFragment> itemsList = new ArrayList <HomeItemFragment>();

    public HomeFragment(){

    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.home_fragment, container, false);
        mAutoViewPager = (AutoScrollViewPager) root.findViewById(R.id.view_pager);
        mIndicatorContainer = (LinearLayout) root.findViewById(R.id.indicator_container);

        mAutoViewPager.setPageTransformer(true, new VerticalSlidePageTransformer());
        mAutoViewPager.setStopScrollWhenTouch(false);
        mAutoViewPager.setAutoScrollListener(this);
        mAutoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
            updateIndicatorState();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            mActivity.startTracking(DataHelper.CURRENT_SCREEN.HOME_SCREEN);
        // Cleared first so re-creating the activity does not append a second set of titles.
        mTabList.clear();
        mTabList.add("VILLA SERENA");
        mTabList.add("HOTELS & RESORTS");
        mTabList.add("RESTAURANTS & BARS");
        mTabList.add("ALDER GROVE SPAS");
        mTabList.add("OFFERS");
        mTabList.add("HOTELS & RESORTS");
        // The pager is shown from the titles before the network request, so the screen is never
        // empty while loading.
        updateViewPagerData();
        callAllHotelsPackages();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> arg0) {
    }

     private void setImageIndicator() {
        mIndicatorContainer.removeAllViews();
        // Sized from mTabList, for example 6 dots for the six titles added in onActivityCreated.
        mGalleryIndicator = new ImageView[mTabList.size()];
         LinearLayout.LayoutParams params;


             for (int i = 0; i < mTabList.size(); i++) {
                 mGalleryIndicator[i] = new ImageView(mActivity);
                 params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                 // Bottom margin only, which stacks the dots in the container with a gap between
                 // them.
                 params.setMargins(0, 0, 0, Utils.getPixels(10, mActivity));
                 mGalleryIndicator[i].setLayoutParams(params);

                 // The first dot starts highlighted; updateIndicatorState moves the highlight
                 // afterwards.
                 if (i == 0)
                     mGalleryIndicator[i].setImageResource(R.drawable.indicator_circle_transparent_on);
                 else
                     mGalleryIndicator[i].setImageResource(R.drawable.indicator_circle_off);

                 mIndicatorContainer.addView(mGalleryIndicator[i]);
             }
    }

    public void updateIndicatorState() {
        if (mWrappedAdapter != null) {

             // Every dot is switched off, then exactly one is switched back on.
             for (int i = 0; i < mTabList.size(); i++) {
                 mGalleryIndicator[i].setImageResource(R.drawable.indicator_circle_off);
             }

             // shift the virtual position back by one, wrapping to the last indicator
             int position = mWrappedAdapter.getVirtualPosition() - 1;
             // With 6 titles, virtual position 0 gives -1, which wraps to dot 5; virtual position
             // 3 gives dot 2.
             if(position == -1) {
                 position = mTabList.size()-1;
             }
             mGalleryIndicator[position].setImageResource(R.drawable.indicator_circle_transparent_on);

        }
    }

    /**
     * Fetches the hotel list with loader id 2. Offline, it shows the no-connection dialog and
     * falls back to the cached list.
     */
    public void callAllHotelList() {
        if (Utils.isConnected(mActivity)) {
            mProgressDialog = ProgressDialog.show(mActivity, null, getString(R.string.progress_dialog_text), true);
            final Uri uri = Uri.parse(String.format("https://apps.example/app%s", "/request"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 500);
            params.putString("rsformat", "2");

            Bundle loaderArgs = new Bundle();
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            mActivity.getSupportLoaderManager().restartLoader(2, loaderArgs, this);

        } else {
            // no internet connection so load data from cache
            mActivity.showDialog_(CustomDialogFragment.NO_CONNECTION_DIALOG);

            // load from cache, else nothing to show
            ArrayList<Hotel> data = DataParser.parseHotelList(CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_LIST));

            // An empty parse, such as a missing cache, leaves the current shared hotel list in
            // place.
            if (data.size() != 0) {
                // set hotel list and sort hotel array
                DataHelper.getInstance().setmHotelList(data);
                DataFilter.sortHotelArrayByName();
            }
        }
    }

    /**
     * No progress dialog is shown here, so the pager stays usable while loading.
     */
    public void callAllHotelsPackages() {

        if (Utils.isConnected(mActivity)) {

            // Same endpoint as the hotel list, but the path ends in a query separator.
            final Uri uri = Uri.parse(String.format("https://apps.example/app%s", "/request?"));

            Bundle params = new Bundle();
            params.putInt("rqtype", 513);
            params.putString("rsformat", "2");

            Bundle loaderArgs = new Bundle();
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
            loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);

            mActivity.getSupportLoaderManager().restartLoader(1, loaderArgs, this);

        } else {
            // no internet access, so load data from cache
            String respStr = CacheSystemUtils.readFromCacheFile(mActivity, CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_PACKAGES);

            // With no cached text the pager keeps the titles it already shows.
            if (!Utils.isEmptyString(respStr)) {
                mOfferList = DataParser.parseOfferList(respStr);
                updateViewPagerData();
            }


        }
    }


    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        // Both request methods always supply the URI and parameter bundles.
        if (args != null
                && args.containsKey("com.hotel.roccoforte.ARGS_URI")
                && args.containsKey("com.hotel.roccoforte.ARGS_PARAMS")) {

            Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
            Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");

            return new RESTLoader(mActivity, RESTLoader.HTTPVerb.GET, uri, params);
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {

        // Only callAllHotelList creates a dialog, so the check avoids touching a missing one.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        int statusCode = data.getCode();
        String responseData = data.getData();



        // Non-200 statuses and empty bodies are ignored without any dialog, and the cache keeps
        // its previous contents.
        if (statusCode == 200) {

            if (!responseData.equals("")) {
                switch (loader.getId()) {
                    case 1: // All Hotel Offers
                        // Cached before parsing, so the offline branch of callAllHotelsPackages
                        // can rebuild from this response later.
                        CacheSystemUtils.writeToCacheFile(mActivity, responseData, CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_PACKAGES);


                        mOfferList = DataParser.parseOfferList(responseData);
                        updateViewPagerData();
                        break;
                    case 2: // All Hotel List
                        // Feeds the offline branch of callAllHotelList.
                        CacheSystemUtils.writeToCacheFile(mActivity, responseData, CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_LIST);
                        ArrayList<Hotel> hotelList = DataParser.parseHotelList(responseData);

                        // A list that parses to nothing does not replace the shared hotel list.
                        if (hotelList.size() != 0) {
                            // set hotel list and sort hotel array
                            DataHelper.getInstance().setmHotelList(hotelList);
                            DataFilter.sortHotelArrayByName();
                        }
                        break;

                }
            }
        }
    }

    /**
     * Builds a new adapter each time, so the pager and dots restart from the beginning whenever
     * data arrives.
     */
    public void updateViewPagerData() {
        if (mTabList.size() > 0) {

            HomePagerTabAdapter pagerAdapter = new HomePagerTabAdapter(mActivity, mTabList);


            // Wrapping the adapter makes paging loop endlessly; the wrapper's virtual position
            // maps back to a title index.
            mWrappedAdapter = new InfinitePagerAdapter(pagerAdapter);
            mAutoViewPager.setAdapter(mWrappedAdapter);
            // A new page every 5000 ms; the duration factor of 10 slows each automatic slide.
            mAutoViewPager.setInterval(5000);
            mAutoViewPager.startAutoScroll();
            mAutoViewPager.setAutoScrollDurationFactor(10);
            // Dots are built before the state update, which indexes into the new array.
            setImageIndicator();

            updateIndicatorState();
        }
    }

    @Override
    public void onPageAutoScrolled() {
        // Auto scrolling calls this too, so the dots follow pages the user did not turn.
        updateIndicatorState();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the pager scrolls only while the fragment is in the foreground.
        mAutoViewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAutoViewPager.startAutoScroll();
    }
}
