/*
 * Shows the third level of an in-room dining menu. It takes the full menu tree from its arguments,
 * picks one top-level entry and one of that entry's children, titles the screen with that child's
 * de_btn text and lists the child's own items. newInstance packs the tree, both positions, the
 * room number, the guest name and the principal title into a Bundle, and onCreate unpacks them.
 * onCreateView binds the views and calls refreshSubMenu. onActivityCreated hooks up the list, so a
 * tap opens InRoomDiningModifierFragment on the search-hotel tab stack with the same context plus
 * the tapped row.
 */
package com.hotel.roccoforte.container.find.findhotel.inroomdining;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.MenuItemListAdapter;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.models.InRoomDiningSummary;
import com.hotel.roccoforte.models.MenuItem;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class InRoomDiningSubMenuFragment extends BaseFragment {

    /**
     * mSelectedPrincipalMenuPosition indexes mMenuItems, and mSelectedMenuPosition indexes that
     * entry's children; refreshSubMenu reads both without range checks, so they must be valid for
     * the tree passed to newInstance.
     */
    private int mSelectedPrincipalMenuPosition,mSelectedMenuPosition,mPosition;
    /**
     * Forwarded unchanged to every modifier screen opened from here, so each one starts with a
     * quantity of one.
     */
    private String mSelectedQuantity="1";
    private MenuItemListAdapter mSubMenuAdapter;
    private ListView mSubMenuListView;
    private ArrayList<MenuItem> mMenuItems=new ArrayList<MenuItem>();
    /**
     * Stays -1 until a row is tapped, then holds the tapped row index that goes to the modifier
     * screen.
     */
    private int mSelectedSubMenuPosition=-1;
    private CustomTextView mPrincipalMenuTitle,mSubMenuFrameTitle;
    private ArrayList<InRoomDiningSummary> mInRoomDiningSummaryList=new ArrayList<InRoomDiningSummary>();
    private String mSelectedRoomNumber,mGuestName;
    private String mPrincipalMenuItem,subMenuTitle;

    private static final String BUNDLE_KEY_MENU_ITEMS="bundle_key_menu_items";
    private static final String BUNDLE_KEY_SELECTED_PRINCIPAL_MENU_POSITION="bundle_key_selected_principal_menu_position";
    private static final String BUNDLE_KEY_SELECTED_MENU_POSITION="bundle_key_selected_menu_position";
    private static final String BUNDLE_KEY_POSITION="bundle_key_position";

    private static final String BUNDLE_KEY_SELECTED_PRINCIPAL_MENU_ITEM="bundle_key_selected_principal_menu_item";
    private static final String BUNDLE_KEY_SUMMARY_LIST="bundle_key_summary_list";
    private static final String BUNDLE_KEY_SELECTED_ROOM_NUMBER="bundle_key_selected_room_number";
    private static final String BUNDLE_KEY_GUEST_NAME="bundle_key_guest_name";

    /**
     * 
     * @param menuItem
     * @param principalMenuItemPosition
     * @return new InRoomDiningSubMenuFragment instance
     */
    public static InRoomDiningSubMenuFragment newInstance(ArrayList<MenuItem> menuItem, int principalMenuItemPosition, int menuItemPosition,int subMenuItemPosition,String selectedRoomNumber,String guestName,String principalMenuItem){
    	// Arguments travel in a Bundle so the framework can restore them when it rebuilds this
    	// fragment; onCreate reads back the same keys.
    	InRoomDiningSubMenuFragment inRoomDiningSubMenuFragment=new InRoomDiningSubMenuFragment();
    	Bundle bundle=new Bundle();
    	bundle.putParcelableArrayList(BUNDLE_KEY_MENU_ITEMS, menuItem);
    	bundle.putInt(BUNDLE_KEY_SELECTED_PRINCIPAL_MENU_POSITION, principalMenuItemPosition);
    	bundle.putInt(BUNDLE_KEY_SELECTED_MENU_POSITION, menuItemPosition);
    	bundle.putInt(BUNDLE_KEY_POSITION, subMenuItemPosition);
    	bundle.putString(BUNDLE_KEY_SELECTED_ROOM_NUMBER, selectedRoomNumber);
    	bundle.putString(BUNDLE_KEY_GUEST_NAME, guestName);
    	bundle.putString(BUNDLE_KEY_SELECTED_PRINCIPAL_MENU_ITEM, principalMenuItem);
    	inRoomDiningSubMenuFragment.setArguments(bundle);
    	return inRoomDiningSubMenuFragment;
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectedPrincipalMenuPosition = bundle.getInt(BUNDLE_KEY_SELECTED_PRINCIPAL_MENU_POSITION);
            mSelectedMenuPosition=bundle.getInt(BUNDLE_KEY_SELECTED_MENU_POSITION);
            mPosition=bundle.getInt(BUNDLE_KEY_POSITION);
            // Replaces the initial empty list; a missing key yields null, and refreshSubMenu then
            // leaves the list without an adapter.
            mMenuItems=bundle.getParcelableArrayList(BUNDLE_KEY_MENU_ITEMS);
            mSelectedRoomNumber=bundle.getString(BUNDLE_KEY_SELECTED_ROOM_NUMBER);
            mGuestName=bundle.getString(BUNDLE_KEY_GUEST_NAME);
            mPrincipalMenuItem=bundle.getString(BUNDLE_KEY_SELECTED_PRINCIPAL_MENU_ITEM);
        }
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.inroom_dining_sub_menu, container, false);

        ImageView backgroundImage=(ImageView)rootView.findViewById(R.id.background_image);

        mSubMenuFrameTitle=(CustomTextView)rootView.findViewById(R.id.name2);
        mPrincipalMenuTitle=(CustomTextView)rootView.findViewById(R.id.principal_name);
        mPrincipalMenuTitle.setText(mPrincipalMenuItem);
        mSubMenuListView=(ListView)rootView.findViewById(R.id.listview2);

        // The background image address is built from the selected hotel's id, and Glide loads it
        // into the image view in the background.
        String url15=String.format("https://images.example/hotelImages/poc/hotels/rooms/room_%s.jpg",mActivity.mHelper.getmSelectedHotel().getHotelId());
        Glide.with(mActivity).load(url15).into(backgroundImage);
        
        CustomTextView title=(CustomTextView)rootView.findViewById(R.id.title);
        title.setText(getString(R.string.at)+" "+ mActivity.mHelper.getmSelectedHotel().getHotelName());

        // Must run after the title and list views are found, because refreshSubMenu writes into
        // both of them.
        refreshSubMenu();

        return rootView;

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
    	super.onActivityCreated(savedInstanceState);

        // Attached here, after onCreateView has already set mSubMenuListView and mSubMenuAdapter.
        mSubMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            //the listener on click of sub menu item
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int arg2, long arg3) {
                // arg2 is the tapped row position; for example, tapping the third row stores 2,
                // highlights row 2 in the adapter and passes 2 to the modifier screen.
                mSelectedSubMenuPosition=arg2;
                mSubMenuAdapter.setmSelectedIndex(arg2);
                mSubMenuListView.smoothScrollByOffset(arg2);
                mSubMenuAdapter.notifyDataSetChanged();

                InRoomDiningModifierFragment inRoomDiningModifierFragment=InRoomDiningModifierFragment.newInstance(mSelectedQuantity, mMenuItems, mSelectedSubMenuPosition,mSelectedPrincipalMenuPosition,mSelectedMenuPosition,mSelectedRoomNumber,mGuestName,mPrincipalMenuItem,subMenuTitle);
                // The modifier screen is pushed onto the fragment stack that the activity keeps
                // for the search-hotel tab.
                mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), inRoomDiningModifierFragment, true, true,  mActivity.mStacks, android.R.id.tabcontent, true);
            }
        });

    }

    public String getmGuestName() {
        return mGuestName;
    }

    public void setmGuestName(String mGuestName) {
        this.mGuestName = mGuestName;
    }

    public String getmSelectedRoomNumber() {
        return mSelectedRoomNumber;
    }

    public void setmSelectedRoomNumber(String mSelectedRoomNumber) {
        this.mSelectedRoomNumber = mSelectedRoomNumber;
    }

    /**
     * Walks two levels into the menu tree. With principal position 1 and menu position 0, the
     * frame title and the list rows both come from the first child of the second top-level item,
     * and the list shows that child's own items.
     */
    public void refreshSubMenu(){
        if(mMenuItems!=null){
            subMenuTitle=mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getDe_btn();
            mSubMenuFrameTitle.setText(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getDe_btn());
            mSubMenuAdapter=new MenuItemListAdapter(mActivity, mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems(),MenuItemListAdapter.CallerIndexes.SUBMENU_FRAME);
            mSubMenuListView.setAdapter(mSubMenuAdapter);
        }

    }
}
