/*
 * Lists a hotel's restaurants and bars in a vertical RecyclerView and opens a detail or
 * table-booking screen for a chosen entry. The list travels as a parcelable argument: newInstance
 * stores it, onCreate restores it, and onActivityCreated hands it to the adapter. onCreateView
 * must run before onActivityCreated because it finds the RecyclerView that the later step
 * configures. Both navigation methods push the new screen onto the search-hotel tab's fragment
 * stack.
 */
package com.hotel.roccoforte.container.find.findhotel.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.Interfaces.RestaurantItemClickCallback;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.CarouselRestaurantPagerAdapter;
import com.hotel.roccoforte.adapter.RestaurantsListAdapter;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.booking.BookTableFragment;
import com.hotel.roccoforte.container.find.findhotel.RestaurantBarDetailFragment;
import com.hotel.roccoforte.models.RestaurantBar;

import java.util.ArrayList;

public class RestaurantBarFragment extends BaseFragment {
    /**
     * Starts empty so the adapter has a list even when the fragment is created without arguments.
     */
    private ArrayList<RestaurantBar> mRestaurantBarList = new ArrayList<>();
    private CarouselRestaurantPagerAdapter mAdapter;

    private static final String BUNDLE_KEY_RESTAURANTS = "bundle_key_restaurants";
    private RestaurantsListAdapter restaurantsListAdapter;
    private RecyclerView rvRestaurants;

    public RestaurantBarFragment() {

    }

    /**
     * The list is stored in the argument bundle, which the platform keeps when it recreates the
     * fragment, rather than in a field.
     */
    public static RestaurantBarFragment newInstance(ArrayList<RestaurantBar> restaurantBarMin) {
        RestaurantBarFragment detailFragment = new RestaurantBarFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUNDLE_KEY_RESTAURANTS,restaurantBarMin);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Replaces the empty default; an argument bundle not built by newInstance, with no
            // entry under this key, would leave this list null.
            mRestaurantBarList = arguments.getParcelableArrayList(BUNDLE_KEY_RESTAURANTS);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets the shared activity's toolbar state each time the view is built, including when
        // returning from a pushed screen.
        mActivity.showRFLogo();
        mActivity.hideBookButton();
        View rootView = inflater.inflate(R.layout.restaurant_list, container, false);
        rvRestaurants = (RecyclerView) rootView.findViewById(R.id.rvRestaurants);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.RESTAURANTS_AND_BARS_SCREEN);

        restaurantsListAdapter = new RestaurantsListAdapter(mRestaurantBarList, new RestaurantItemClickCallback() {
            @Override
            public void onItemClick(int p) {
                // Rows always open the detail screen with empty location text; the adapter
                // position indexes straight into mRestaurantBarList.
                showRestaurantDetailsFragment(p,"");
            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvRestaurants.setLayoutManager(layoutManager);
        rvRestaurants.setItemAnimator(new DefaultItemAnimator());
        rvRestaurants.setAdapter(restaurantsListAdapter);
        restaurantsListAdapter.notifyDataSetChanged();
    }

    public void showBookFramgent(int pos) {
        // The hotel is found by the restaurant's hotel code; pos must be a valid list index, or
        // get throws IndexOutOfBoundsException.
        BookTableFragment mFragment = BookTableFragment.newInstance(DataFilter.getHotelByCode(mRestaurantBarList.get(pos).getHotelId()), mRestaurantBarList.get(pos), 1);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                mFragment, true, true, mActivity.mStacks,
                android.R.id.tabcontent, false);
    }

    public void showRestaurantDetailsFragment(int i, String locationInfo) {
        // For example, tapping the third row passes i = 2 and opens the detail screen for
        // mRestaurantBarList.get(2).
        RestaurantBarDetailFragment mFragment = RestaurantBarDetailFragment.newInstance(mRestaurantBarList.get(i), locationInfo, 1);
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                mFragment, true, true, mActivity.mStacks,
                android.R.id.tabcontent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
