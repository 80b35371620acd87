/*
 * Shows destination categories as a carousel in a ViewPager, where the neighbouring pages overlap
 * the centred one and shrink as they move away from the centre. The list travels through the
 * fragment arguments and is read back in onCreate. It is then handed to
 * CarouselDestinationPagerAdapter together with this fragment, and showDestinationFragment opens
 * the detail screen for one entry. The ViewPager is looked up in onCreateView but only configured
 * in onActivityCreated, so it must be inflated before that callback runs.
 */
package com.hotel.roccoforte.container.find.findhotel.destination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.CarouselDestinationPagerAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.find.findhotel.DestinationDetailFragment;
import com.hotel.roccoforte.models.DestinationCategory;

import java.util.ArrayList;

/**
 * Destination Fragment
 * displays list of destinations in a Carousel view pager layout
 */

public class DestinationFragment extends BaseFragment {

    private static final String BUNDLE_KEY_DESTINATIONS = "bundle_key_destinations";
    private static final String BUNDLE_KEY_POSITION = "bundle_key_position";

    private ViewPager viewPager;
    private CarouselDestinationPagerAdapter mAdapter;
    private ArrayList<DestinationCategory> mDestinationCategoryList = new ArrayList<>();

    /**
     * The list is kept in the arguments bundle rather than passed to a constructor, so it is still
     * there when the system recreates the fragment.
     */
    public static DestinationFragment newInstance(ArrayList<DestinationCategory> mDestinationCategoryList) {
        DestinationFragment mFragment = new DestinationFragment();
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList(BUNDLE_KEY_DESTINATIONS, mDestinationCategoryList);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the field keeps its empty list, but a bundle that lacks this key
            // makes getParcelableArrayList return null here.
            mDestinationCategoryList = args.getParcelableArrayList(BUNDLE_KEY_DESTINATIONS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity.hideBookButton();
        mActivity.showRFLogo();
        View rootView = inflater.inflate(R.layout.carousel_viewpager_layout, container, false);
        //init the viewPager of destinations
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity.startTracking(DataHelper.CURRENT_SCREEN.DESTINATION_SCREEN);

        // set offset
        viewPager.setPageMargin(-100);
        //set adapter
        mAdapter = new CarouselDestinationPagerAdapter(this, mActivity, mDestinationCategoryList);
        viewPager.setAdapter(mAdapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            public void transformPage(View page, float position) {
                // r is 1 for the centred page and 0 for a page one full width away, so the scale
                // runs from 1.01 down to 0.51. At position 0.5, r is 0.5 and the page is drawn at
                // 0.76.
                float r = Math.abs(1 - Math.abs(position));
                page.setScaleX(0.51f + r / 2f);
                page.setScaleY(0.51f + r / 2f);

            }
        });
        // Lets the pager draw pages into its own padding, so the shrunken neighbours stay visible
        // at the edges.
        viewPager.setClipToPadding(false);
    }

    /**
     * position must be a valid index into mDestinationCategoryList, or get throws
     * IndexOutOfBoundsException.
     */
    public void showDestinationFragment(int position) {
        //open the detail screen of the destination at the given position
        DestinationDetailFragment mFragment = DestinationDetailFragment.newInstance(mDestinationCategoryList.get(position));
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), mFragment, true, true, mActivity.mStacks, android.R.id.tabcontent, false);
    }
}
