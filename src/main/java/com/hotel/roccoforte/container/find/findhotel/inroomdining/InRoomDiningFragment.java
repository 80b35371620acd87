/*
 * Shows an in-room dining menu as a drill-down over a nested MenuItem tree passed in through the
 * fragment arguments. The left tab bar lists the top-level entries, and the middle list shows the
 * children of the selected tab. Tapping a child either pushes a sub-menu fragment or a modifier
 * fragment, and each gets the whole tree plus the selected indexes. The selected-position fields
 * together form the path into the tree that refreshMenu, refreshModifier and showInfoDialog read.
 * Lifecycle order matters: onCreate reads the arguments, onCreateView binds views and calls init,
 * and onActivityCreated loads the guest name from the database and attaches every listener.
 */
package com.hotel.roccoforte.container.find.findhotel.inroomdining;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.COTGLCLSBTNListAdapter;
import com.hotel.roccoforte.adapter.COTGLCLSListAdapter;
import com.hotel.roccoforte.adapter.MenuItemListAdapter;
import com.hotel.roccoforte.adapter.TabBarLeftAdapter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.database.DBAdapter;
import com.hotel.roccoforte.models.COTGLCLSBTN;
import com.hotel.roccoforte.models.COTGLGRP;
import com.hotel.roccoforte.models.MenuItem;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class InRoomDiningFragment extends BaseFragment {

    /**
     * Argument keys: newInstance writes them and onCreate reads them back, so both sides must use
     * the same constants.
     */
    private static final String BUNDLE_KEY_MENU_ITEMS = "bundle_key_menu_items";
    private static final String BUNDLE_KEY_ROOM_NUMBER = "bundle_key_room_number";

    /**
     * Tags under which the basket and info dialogs are shown on the activity's support fragment
     * manager.
     */
    private static final String BASKET_DIALOG_TAG = "basket_dialog_tag";
    private static final String INFO_DIALOG_TAG = "info_dialog_tag";

    private ListView mPrincipalMenuListView;
    private ListView mMenuListView;
    private ListView mSubMenuListView;
    private ListView mModifierListView;
    private ListView mCOTGLCLSBTNListView;

    private LinearLayout mSubMenuFrame;
    private LinearLayout mModifierFrame;
    private LinearLayout mCOTGLCLSBTNFrame;

    private TabBarLeftAdapter mPrincipalMenuAdapter;
    private MenuItemListAdapter mMenuAdapter;
    private MenuItemListAdapter mSubMenuAdapter;
    private COTGLCLSListAdapter mModifierAdapter;
    private COTGLCLSBTNListAdapter mCOTGLCLSBTNAdapter;

    /**
     * Menu tree: each top-level entry holds child entries through getMenuItems, and those may hold
     * their own children. onCreate replaces this list with the one from the arguments, which can
     * be null if that key is missing.
     */
    private ArrayList<MenuItem> mMenuItems = new ArrayList<>();
    /**
     * Top-level index into mMenuItems. It starts at 0, so init shows the first tab's children.
     */
    private int mSelectedPrincipalMenuPosition = 0;
    /**
     * Second- and third-level indexes into the tree, where -1 means nothing is selected at that
     * level. refreshModifier and showInfoDialog treat a sub-menu index of -1 as meaning the
     * selected item sits at the second level.
     */
    private int mSelectedMenuPosition = -1;
    private int mSelectedSubMenuPosition = -1;
    private int mSelectedModifierPosition = -1;
    /**
     * Quantity kept as the text chosen in the quantity picker and passed as a string to the
     * modifier fragment.
     */
    private String mSelectedQuantity = "1";

    /**
     * Toggled subset of mCOTGLCLSBTNList. Membership is tested with contains and remove, so
     * COTGLCLSBTN equality decides whether a tap adds or removes an entry.
     */
    private ArrayList<COTGLCLSBTN> mSelectedCOTGLCLSBTNList = new ArrayList<>();
    private ArrayList<COTGLCLSBTN> mCOTGLCLSBTNList = new ArrayList<>();

    private CustomTextView mMenuFrameTitle;
    private CustomTextView mSubMenuFrameTitle;
    private CustomTextView mModifierFrameTitle;
    private CustomTextView mModifiersSelect;
    private CustomTextView mPriceText;
    private CustomTextView mQuantitySelect;
    private CustomTextView mBadgeView;

    private RelativeLayout mBasketButton;

    private Button mInfoButton;
    private Button mAddButton;


    private String mSelectedRoomNumber;
    private String mGuestName;
    private String mPrincipalMenuItem;

    public static final int DIALOG_FRAGMENT = 2;

    public InRoomDiningFragment() {

    }

    /**
     * Packs the room number and menu list into the arguments bundle, so onCreate can read them
     * again when the fragment is recreated.
     */
    public static InRoomDiningFragment newInstance(String mSelectedRoomNumber, ArrayList<MenuItem>mMenuItems) {
        InRoomDiningFragment fragment = new InRoomDiningFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_ROOM_NUMBER, mSelectedRoomNumber);
        args.putParcelableArrayList(BUNDLE_KEY_MENU_ITEMS, mMenuItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are null when the no-argument constructor is used on its own. The room number
        // then stays null and mMenuItems keeps its empty initial list.
        if(args != null){
            mSelectedRoomNumber = args.getString(BUNDLE_KEY_ROOM_NUMBER);
            setmSelectedRoomNumber(mSelectedRoomNumber);
            // getParcelableArrayList returns null when the key is absent, which is why the refresh
            // and title methods check mMenuItems for null.
            mMenuItems = args.getParcelableArrayList(BUNDLE_KEY_MENU_ITEMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One layout holds every frame. init hides the sub-menu, modifier and button frames before
        // any selection is made.
        View view = inflater.inflate(R.layout.image_listview_frames, container, false);

        mPrincipalMenuListView = (ListView) view.findViewById(R.id.tab_bar);
        mMenuListView = (ListView) view.findViewById(R.id.listview1);
        mSubMenuListView = (ListView) view.findViewById(R.id.listview2);
        mModifierListView = (ListView) view.findViewById(R.id.listview3);
        mCOTGLCLSBTNListView = (ListView) view.findViewById(R.id.listview4);

        mMenuFrameTitle = (CustomTextView) view.findViewById(R.id.name);
        mSubMenuFrameTitle = (CustomTextView) view.findViewById(R.id.name2);
        mModifierFrameTitle = (CustomTextView) view.findViewById(R.id.name3);
        mModifiersSelect = (CustomTextView) view.findViewById(R.id.modifiers_select);

        mSubMenuFrame = (LinearLayout) view.findViewById(R.id.frame2);
        mModifierFrame = (LinearLayout) view.findViewById(R.id.frame3);
        mCOTGLCLSBTNFrame = (LinearLayout) view.findViewById(R.id.frame4);

        mPriceText = (CustomTextView) view.findViewById(R.id.price);
        mQuantitySelect = (CustomTextView) view.findViewById(R.id.number_select);
        mBadgeView = (CustomTextView) view.findViewById(R.id.badge_view);

        mBasketButton = (RelativeLayout) view.findViewById(R.id.basket_container);
        mInfoButton = (Button) view.findViewById(R.id.info_button);
        mAddButton = (Button) view.findViewById(R.id.submit_button);
        // Both button fonts are loaded from asset paths through Utils.getFont.
        mInfoButton.setTypeface(Utils.getFont(getActivity(),"fonts/opensans_regular.ttf"));
        mAddButton.setTypeface(Utils.getFont(getActivity(),"fonts/opensans_bold.ttf"));

        CustomTextView title = (CustomTextView) view.findViewById(R.id.title);

        ImageView backgroundImage = (ImageView) view.findViewById(R.id.background_image);

        // The background URL is filled in with the selected hotel's id through %s, and Glide then
        // loads it into the image view without blocking.
        String backgroundUrl = String.format("https://media.example/hotelImages/poc/hotels/rooms/room_%s.jpg",mActivity.mHelper.getmSelectedHotel().getHotelId());

        Glide.with(mActivity).load(backgroundUrl).into(backgroundImage);
        title.setText(getString(R.string.at)+" "+ mActivity.mHelper.getmSelectedHotel().getHotelName());

        // Hides the activity's book and profile buttons while this screen is showing;
        // onBackPressed brings the profile button back.
        mActivity.hideBookButton();
        mActivity.hideProfileButton();

        // init uses the list views and frames bound above, so it must run after every findViewById
        // call.
        init();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity.startTracking(DataHelper.CURRENT_SCREEN.IN_ROOM_DINNING);
        NewProfile profile = null;
        // Looks up the stored profile by the current token and reads only its first row. The
        // database is closed before the profile is used, and with no profile mGuestName stays null
        // and is passed on as null.
        DBAdapter dbAdapter = new DBAdapter(getActivity());
        dbAdapter.open();
        if (dbAdapter.profileExistsByIdKey(DataParser.getToken(mActivity))) {

            Cursor cursor = dbAdapter.getProfileByIdKey(DataParser.getToken(mActivity));
            if (cursor.moveToFirst())
                profile = new NewProfile(cursor);
        }
        dbAdapter.close();

        if(profile != null){
            // For example, a first name of Ann and a last name of Lee produce the guest name "Ann
            // Lee".
            mGuestName = profile.getFirst_name() + " " + profile.getLast_name();
            setmGuestName(mGuestName);
        }

        // Listeners are attached here rather than in onCreateView; the views already exist because
        // onCreateView has run first.
        mInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        mQuantitySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker offers the entries of the quantity_array string resource.
                showQuantityPickerDialog(getResources().getStringArray(R.array.quantity_array));
            }
        });

        mBasketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The basket dialog gets the order summary list held by the activity helper,
                // together with the room number and guest name.
                BasketDialogFragment.newInstance(mActivity.mHelper.getInRoomDiningSummaryList(), mSelectedRoomNumber, mGuestName)
                        .show(mActivity.getSupportFragmentManager(), BASKET_DIALOG_TAG);
            }
        });

        mPrincipalMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Changing tab hides the deeper frames, moves the tab highlight to the new
                // position and rebuilds the middle list through refreshMenu.
                mSubMenuFrame.setVisibility(View.GONE);
                mModifierFrame.setVisibility(View.GONE);
                mCOTGLCLSBTNFrame.setVisibility(View.GONE);
                mSelectedPrincipalMenuPosition = arg2;
                mPrincipalMenuAdapter.setmSelectedIndex(arg2);
                mPrincipalMenuAdapter.notifyDataSetChanged();
                refreshMenu();
            }


        });
        mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The position is recorded before branching so that both child fragments receive
                // it as the menu index.
                mSelectedMenuPosition = position;
                view.setBackgroundResource(R.drawable.bg_cell_principal_menu_selected);
                // An entry with at least one child and a button type of "MENU" (case-insensitive)
                // opens the sub-menu fragment. Otherwise a type of "ITEM" opens the modifier
                // fragment, and any other type only changes the row background and stores the
                // position.
                if(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(position).getMenuItems().size()>0
                        && mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(position).getTy_btn().equalsIgnoreCase("MENU")){
                    mMenuAdapter.setmSelectedIndex(position);
                    mMenuListView.smoothScrollByOffset(position);
                    mMenuAdapter.notifyDataSetChanged();
                    // Passes the whole tree plus the indexes. position equals
                    // mSelectedMenuPosition here, so the same value appears twice in the call.
                    InRoomDiningSubMenuFragment subMenuFragment = InRoomDiningSubMenuFragment.newInstance(mMenuItems,mSelectedPrincipalMenuPosition,mSelectedMenuPosition,position,
                            mSelectedRoomNumber,mGuestName,mPrincipalMenuItem);
                    // Both child fragments are pushed onto the search-hotel tab's stack inside the
                    // tabcontent container.
                    mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),subMenuFragment,true,true, mActivity.mStacks,android.R.id.tabcontent,true);
                }else{
                    if(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(position).getTy_btn().equalsIgnoreCase("ITEM")) {
                        mMenuListView.smoothScrollByOffset(position);
                        mMenuAdapter.notifyDataSetChanged();
                        // Carries the current quantity and the sub-menu index, which is still -1
                        // unless the sub-menu list has been tapped. The last argument is null.
                        InRoomDiningModifierFragment modifierFragment = InRoomDiningModifierFragment.newInstance(mSelectedQuantity,mMenuItems,mSelectedSubMenuPosition,mSelectedPrincipalMenuPosition,mSelectedMenuPosition,
                                mSelectedRoomNumber,mGuestName,mPrincipalMenuItem,null);
                        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),modifierFragment,true,true,mActivity.mStacks,android.R.id.tabcontent,true);
                    }
                }
            }
        });
        mSubMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Choosing a third-level entry stores its index, so refreshModifier then reads
                // title, price and modifiers from that entry instead of its parent.
                mSelectedSubMenuPosition = position;
                mSubMenuAdapter.setmSelectedIndex(position);
                mSubMenuListView.smoothScrollByOffset(position);
                mSubMenuAdapter.notifyDataSetChanged();
                refreshModifier();
            }
        });
        mModifierListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Selecting a modifier reveals the frame holding the COTGLCLSBTN list.
                mSelectedModifierPosition = position;
                mCOTGLCLSBTNFrame.setVisibility(View.VISIBLE);
                mModifierAdapter.setmSelectedIndex(position);
                mModifierListView.smoothScrollByOffset(position);
                mModifierAdapter.notifyDataSetChanged();
            }
        });

        mCOTGLCLSBTNListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Each tap toggles one entry: the first tap on a row adds its object to the
                // selection, and a second tap on the same row removes it.
                if(mSelectedCOTGLCLSBTNList.contains(mCOTGLCLSBTNList.get(position)))
                    mSelectedCOTGLCLSBTNList.remove(mCOTGLCLSBTNList.get(position));
                else
                    mSelectedCOTGLCLSBTNList.add(mCOTGLCLSBTNList.get(position));

                mCOTGLCLSBTNAdapter.setmSelectedIndex(position);
                mCOTGLCLSBTNAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds the middle list from the selected tab's children and records that tab's label in
     * mPrincipalMenuItem, which is passed to both child fragments. A non-null but empty mMenuItems
     * makes get throw IndexOutOfBoundsException.
     */
    public void refreshMenu() {
        if (mMenuItems != null) {
            mMenuFrameTitle.setText(mMenuItems.get(mSelectedPrincipalMenuPosition).getDe_btn());
            mPrincipalMenuItem = mMenuItems.get(mSelectedPrincipalMenuPosition).getDe_btn();
            mMenuAdapter = new MenuItemListAdapter(mActivity, mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems(), MenuItemListAdapter.CallerIndexes.MENU_FRAME);
            mMenuListView.setAdapter(mMenuAdapter);
        }
    }

    /**
     * Builds the third-level list from the children of the selected second-level entry. It needs
     * mSelectedMenuPosition to be 0 or more.
     */
    public void refreshSubMenu() {
        if (mMenuItems != null) {
            mSubMenuFrameTitle.setText(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getDe_btn());
            mSubMenuAdapter = new MenuItemListAdapter(mActivity, mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems(), MenuItemListAdapter.CallerIndexes.SUBMENU_FRAME);
            mSubMenuListView.setAdapter(mSubMenuAdapter);
        }
    }

    /**
     * Resolves the selected item at the second level when the sub-menu index is -1, or at the
     * third level otherwise. It then sets the title, price, modifier list and info-button
     * visibility, and shows the current quantity before any lookup.
     */
    public void refreshModifier() {
        mQuantitySelect.setText(mSelectedQuantity);
        float pricePerUnit = 0;
        String description = "";
        if(mMenuItems != null) {

            if (mSelectedSubMenuPosition == -1) {
                mModifierFrameTitle.setText(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getDe_btn());
                pricePerUnit = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getTgl_gpr_cpun();
                description = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getLong_desc_eng();

                // The modifier list is shown only when the item has at least one group and that
                // first group has cotglcls entries. INVISIBLE rather than GONE keeps the layout
                // space reserved.
                if(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getGroups().size()>0) {
                    if(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getGroups().get(0).getCotglcls().size()>0) {
                        mModifiersSelect.setVisibility(View.VISIBLE);
                        mModifierListView.setVisibility(View.VISIBLE);
                        mModifierAdapter = new COTGLCLSListAdapter(mActivity, mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getGroups().get(0).getCotglcls());
                        mModifierListView.setAdapter(mModifierAdapter);
                    }else{
                        mModifiersSelect.setVisibility(View.INVISIBLE);
                        mModifierListView.setVisibility(View.INVISIBLE);
                    }
                }else{
                    mModifiersSelect.setVisibility(View.INVISIBLE);
                    mModifierListView.setVisibility(View.INVISIBLE);
                }
            }
            else {
                mModifierFrameTitle.setText(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getDe_btn());
                pricePerUnit = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getTgl_gpr_cpun();
                description = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getLong_desc_eng();

                // Same checks as the second-level branch, applied one level deeper to the sub-menu
                // entry.
                if(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getGroups().size()>0) {
                    if(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getGroups().get(0).getCotglcls().size()>0) {
                        mModifiersSelect.setVisibility(View.VISIBLE);
                        mModifierListView.setVisibility(View.VISIBLE);
                        mModifierAdapter = new COTGLCLSListAdapter(mActivity, mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getGroups().get(0).getCotglcls());
                        mModifierListView.setAdapter(mModifierAdapter);
                    }else {
                        mModifiersSelect.setVisibility(View.INVISIBLE);
                        mModifierListView.setVisibility(View.INVISIBLE);
                    }
                }else{
                    mModifiersSelect.setVisibility(View.INVISIBLE);
                    mModifierListView.setVisibility(View.INVISIBLE);
                }
            }

            // A zero price clears the text instead of showing it. For example, a price of 12.5
            // with a hotel currency of "EUR" shows "EUR " followed by Utils.formatDecimal(12.5).
            if (pricePerUnit != 0.0f) {
                mPriceText.setText(mActivity.mHelper.getmSelectedHotel().getCurrency() + " " + Utils.formatDecimal(pricePerUnit));
            } else {
                mPriceText.setText(null);
            }

            // The info button appears only when the item's long description is non-empty according
            // to Utils.isEmptyString, which matches what showInfoDialog would display.
            if(!Utils.isEmptyString(description)){
                mInfoButton.setVisibility(View.VISIBLE);
            }else{
                mInfoButton.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Hides the deeper frames, builds the tab titles from the tree, then fills the middle list for
     * the current tab.
     */
    public void init(){
        mSubMenuFrame.setVisibility(View.GONE);
        mModifierFrame.setVisibility(View.GONE);
        mCOTGLCLSBTNFrame.setVisibility(View.GONE);
        loadTabBarItems(createTitlesFromMenuItemList());
        refreshMenu();
    }

    /**
     * Produces one title per top-level entry, in list order. It returns null when mMenuItems is
     * null and an empty array when the list is empty.
     */
    public String[] createTitlesFromMenuItemList() {
        String[] menuItemTitles = null;
        if (mMenuItems != null) {
            menuItemTitles = new String[mMenuItems.size()];
            for (int i = 0; i < menuItemTitles.length; i++) {
                menuItemTitles[i] = mMenuItems.get(i).getDe_btn();
            }
        }
        return menuItemTitles;
    }

    public void loadTabBarItems(String[] menuItemTitles) {
        // The adapter is cleared first, so a null title array leaves the tab bar empty instead of
        // keeping stale titles.
        mPrincipalMenuListView.setAdapter(null);
        if(menuItemTitles!=null) {
            mPrincipalMenuAdapter = new TabBarLeftAdapter(mActivity, menuItemTitles, TabBarLeftAdapter.CallerIndexes.IN_ROOM_DINING);
            // The highlight is set to the current top-level position before the adapter is
            // attached, so the first draw already marks it.
            mPrincipalMenuAdapter.setmSelectedIndex(mSelectedPrincipalMenuPosition);
            mPrincipalMenuListView.setAdapter(mPrincipalMenuAdapter);
        }
    }

    /**
     * Uses the same level choice as refreshModifier: the third-level entry when a sub-menu index
     * is set, otherwise the second-level entry. The dialog shows that entry's label and long
     * description.
     */
    public void showInfoDialog(){
        String INFO_STRING = null;
        String title = null;
        FragmentManager fm = mActivity.getSupportFragmentManager();

        if(mSelectedSubMenuPosition!=-1){
            title = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getDe_btn();
            INFO_STRING = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getLong_desc_eng();

        }else {
            title = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getDe_btn();
            INFO_STRING = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getLong_desc_eng();
        }
        InfoDialogFragment infoDialogFragment = InfoDialogFragment.newInstance(title,INFO_STRING);
        infoDialogFragment.show(fm, INFO_DIALOG_TAG);
    }

    /**
     * Picking an entry updates both the on-screen label and mSelectedQuantity; dismissing the
     * dialog without picking leaves both unchanged.
     */
    public void showQuantityPickerDialog(final String[] items){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                mQuantitySelect.setText(items[item]);
                mSelectedQuantity = items[item];
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns the list that the button listener toggles, not a copy.
     */
    public ArrayList<COTGLCLSBTN> getmSelectedCOTGLCLSBTNList() {
        return mSelectedCOTGLCLSBTNList;
    }

    public void setmSelectedCOTGLCLSBTNList(
            ArrayList<COTGLCLSBTN> mSelectedCOTGLCLSBTNList) {
        // Replaces the list reference, so later taps in the button list toggle entries in the list
        // passed here.
        this.mSelectedCOTGLCLSBTNList = mSelectedCOTGLCLSBTNList;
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
     * After the base back handling, clears the activity's badge and shows the profile button
     * hidden in onCreateView.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mActivity.clearBadge();
        mActivity.showProfileButton();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
