/*
 * Fragment that shows a screen with a background image, a logo, a view stub and a list-based tab
 * bar, and fills that tab bar from a string array on request. onCreateView inflates the layout,
 * keeps references to the views in protected fields and hides the logo name. loadTabBarItems
 * builds a TabBarAdapter over the given labels and selects the first one, so it works only after
 * onCreateView has assigned mTabBar.
 */
package com.hotel.roccoforte.container.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.TabBarAdapter;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.widget.CustomTextView;

public class BookingTabBarController extends BaseFragment {

    protected ImageView mLogoImage;
    protected ImageView mBackgroundImage;
    protected ViewStub mViewStub;
    protected CustomTextView mLogoName;
    /**
     * Starts at ROOM_1; nothing in this class changes it.
     */
    protected RoomTabBarIndexes mCurrentTabIndex = RoomTabBarIndexes.ROOM_1;
    protected TabBarAdapter mAdapter;
    protected ListView mTabBar;

    public enum RoomTabBarIndexes {
        ROOM_1,
        ROOM_2,
        ROOM_3
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_tab_viewstub, container, false);
        mBackgroundImage = (ImageView) v.findViewById(R.id.background_image);
        mViewStub = (ViewStub) v.findViewById(R.id.viewstub);
        mLogoImage = (ImageView) v.findViewById(R.id.logo_img);
        mLogoName = (CustomTextView) v.findViewById(R.id.logo_name);
        mLogoName.setVisibility(View.GONE);
        mTabBar = (ListView) v.findViewById(R.id.tab_bar);
        return v;

    }

    public void loadTabBarItems(String[] tabBarItems) {
        // Detaching the old adapter first means a null array leaves the tab bar empty instead of
        // showing the previous items.
        mTabBar.setAdapter(null);
        if (tabBarItems != null) {
            mAdapter = new TabBarAdapter(mActivity, tabBarItems, TabBarAdapter.CallerIndexes.SLIDER_TAB_CONTROLLER);
            
            mTabBar.setAdapter(mAdapter);
            // set selected index for adapter
            mAdapter.setmSelectedIndex(0);

        }
    }
}
