/*
 * Lets a guest set up one in-room dining menu item before it goes into the basket. It reads the
 * item's place in the nested menu tree, plus quantity, room and guest, from its arguments, then
 * shows the item's title, price and the modifier rows of its first group. Every item lookup walks
 * mMenuItems by principal position, then by menu position, and one level deeper by sub-menu
 * position unless that is -1. Ticked options collect in one list shared by both option list views.
 * The add button turns the item and those ticks into an InRoomDiningSummary, appends it to the
 * list on the activity helper, updates the badge and pops back to InRoomDiningFragment.
 */
package com.hotel.roccoforte.container.find.findhotel.inroomdining;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.adapter.COTGLCLSBTNListAdapter;
import com.hotel.roccoforte.adapter.COTGLCLSListAdapter;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.models.COTGLCLS;
import com.hotel.roccoforte.models.COTGLCLSBTN;
import com.hotel.roccoforte.models.COTGLGRP;
import com.hotel.roccoforte.models.InRoomDiningSummary;
import com.hotel.roccoforte.models.MenuItem;
import com.hotel.roccoforte.models.Modifier;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class InRoomDiningModifierFragment extends BaseFragment
        implements
        BasketDialogFragment.OnCompleteListener{
    private LinearLayout mCOTGLCLSBTNFrame, mCOTGLCLSBTNFrame4;
    private Button mInfoButton;
    private Button mAddButton;
    /**
     * Only mSelectedModifierPosition is initialised to -1; the other three start at 0 until
     * onCreate copies them from the bundle. A sub-menu position of -1 means the item sits directly
     * under the menu level, with no third level.
     */
    private int mSelectedPrincipalMenuPosition, mSelectedSubMenuPosition, mSelectedMenuPosition, mSelectedModifierPosition = -1;
    private ListView mModifierListView;
    private CustomTextView mQuantitySelect, mPrincipalMenuTitle, mSubMenuTitle;
    private CustomTextView mPriceText;
    private String mSelectedQuantity, mSelectedRoomNumber, mGuestName, mPrincipalMenuItem, mSubMenuItem;
    private ListView mCOTGLCLSBTNListView, mCOTGLCLSBTNListView4;
    private COTGLCLSBTNListAdapter mCOTGLCLSBTNAdapter;
    private COTGLCLSListAdapter mModifierAdapter;
    private ArrayList<MenuItem> mMenuItems = new ArrayList<>();
    /**
     * Options ticked across every modifier row the guest has opened; it is not cleared when
     * another row is opened, so the add button turns all of them into Modifier entries.
     */
    private ArrayList<COTGLCLSBTN> mSelectedCOTGLCLSBTNList = new ArrayList<>();
    /**
     * Options of the modifier row opened last; both option list views index into this list by
     * click position.
     */
    private ArrayList<COTGLCLSBTN> mCOTGLCLSBTNList = new ArrayList<>();
    private CustomTextView mModifierFrameTitle;
    /**
     * Pending basket entries; the add button appends to it and writes it back to the activity
     * helper.
     */
    private ArrayList<InRoomDiningSummary> mInRoomDiningSummaryList = new ArrayList<>();
    private static final String BUNDLE_KEY_SELECTED_QUANTITY = "bundle_key_selected_quantity";
    private static final String BUNDLE_KEY_MENU_ITEMS = "bundle_key_menu_items";
    private static final String BUNDLE_KEY_SELECTED_SUBMENU_POSITION = "bundle_key_selected_submenu_position";
    private static final String BUNDLE_KEY_SELECTED_PRINCIPAL_MENU_POSITION = "bundle_key_selected_principal_menu_position";
    private static final String BUNDLE_KEY_SELECTED_MENU_POSITION = "bundle_key_selected_menu_position";
    private static final String INFO_DIALOG_TAG = "info_dialog_tag";
    private static final String BUNDLE_KEY_SELECTED_ROOM_NUMBER = "bundle_key_selected_room_number";
    private static final String BUNDLE_KEY_GUEST_NAME = "bundle_key_guest_name";
    private static final String BUNDLE_KEY_SUMMARY_LIST = "bundle_key_summary_list";
    private static final String BUNDLE_KEY_SELECTED_PRINCIPAL_MENU_ITEM = "bundle_key_selected_principal_menu_item";
    private static final String BUNDLE_KEY_SELECTED_SUB_MENU_ITEM = "bundle_key_selected_sub_menu_item";

    /**
     * Any caller must go through this factory, because onCreate reads every value back from the
     * arguments. Pass -1 as selectedSubMenuPosition for a two-level item. A null
     * selectedSubMenuItem leaves the sub-menu title at its layout default instead of making it
     * visible.
     */
    public static InRoomDiningModifierFragment newInstance(String quantity, ArrayList<MenuItem> menuItems, int selectedSubMenuPosition,
                                                           int selectedPrincipalMenuPosition, int selectedMenuPosition,
                                                           String selectedRoomNumber, String guestName, String selectedPrincipalMenuItem,
                                                           String selectedSubMenuItem){
        InRoomDiningModifierFragment fragment = new InRoomDiningModifierFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_SELECTED_QUANTITY, quantity);
        bundle.putParcelableArrayList(BUNDLE_KEY_MENU_ITEMS, menuItems);
        bundle.putInt(BUNDLE_KEY_SELECTED_SUBMENU_POSITION, selectedSubMenuPosition);
        bundle.putInt(BUNDLE_KEY_SELECTED_PRINCIPAL_MENU_POSITION, selectedPrincipalMenuPosition);
        bundle.putInt(BUNDLE_KEY_SELECTED_MENU_POSITION, selectedMenuPosition);
        bundle.putString(BUNDLE_KEY_SELECTED_ROOM_NUMBER,selectedRoomNumber);
        bundle.putString(BUNDLE_KEY_GUEST_NAME, guestName);
        bundle.putString(BUNDLE_KEY_SELECTED_PRINCIPAL_MENU_ITEM, selectedPrincipalMenuItem);
        bundle.putString(BUNDLE_KEY_SELECTED_SUB_MENU_ITEM, selectedSubMenuItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Reuses the helper's basket when it already holds entries, so a new summary is appended
        // after them; when it is empty the field keeps its own fresh list.
        if (mActivity.mHelper.getInRoomDiningSummaryList().size() != 0){
            mInRoomDiningSummaryList = mActivity.mHelper.getInRoomDiningSummaryList();
        }
        if(bundle != null){
            mSelectedQuantity = bundle.getString(BUNDLE_KEY_SELECTED_QUANTITY);
            // Can be null if the key is absent; refreshModifier checks for that before any lookup.
            mMenuItems = bundle.getParcelableArrayList(BUNDLE_KEY_MENU_ITEMS);
            mSelectedSubMenuPosition = bundle.getInt(BUNDLE_KEY_SELECTED_SUBMENU_POSITION);
            mSelectedPrincipalMenuPosition = bundle.getInt(BUNDLE_KEY_SELECTED_PRINCIPAL_MENU_POSITION);
            mSelectedMenuPosition = bundle.getInt(BUNDLE_KEY_SELECTED_MENU_POSITION);
            mSelectedRoomNumber = bundle.getString(BUNDLE_KEY_SELECTED_ROOM_NUMBER);
            mGuestName = bundle.getString(BUNDLE_KEY_GUEST_NAME);
            mPrincipalMenuItem = bundle.getString(BUNDLE_KEY_SELECTED_PRINCIPAL_MENU_ITEM);
            mSubMenuItem = bundle.getString(BUNDLE_KEY_SELECTED_SUB_MENU_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.inroom_dining_modifier, container, false);
        mCOTGLCLSBTNFrame = (LinearLayout) rootView.findViewById(R.id.frame4);
        mCOTGLCLSBTNFrame4 = (LinearLayout) rootView.findViewById(R.id.frame44);
        mInfoButton = (Button) rootView.findViewById(R.id.info_button);
        mAddButton = (Button) rootView.findViewById(R.id.submit_button);
        mModifierListView = (ListView) rootView.findViewById(R.id.listview3);
        mCOTGLCLSBTNListView = (ListView) rootView.findViewById(R.id.listview4);
        mCOTGLCLSBTNListView4 = (ListView) rootView.findViewById(R.id.listview44);
        mPrincipalMenuTitle = (CustomTextView) rootView.findViewById(R.id.principal_name);
        // Runs after onCreate, so the principal menu name from the arguments is already set.
        mPrincipalMenuTitle.setText(mPrincipalMenuItem);
        mSubMenuTitle = (CustomTextView) rootView.findViewById(R.id.submenu_name);
        if (mSubMenuItem != null) {
            mSubMenuTitle.setVisibility(View.VISIBLE);
            mSubMenuTitle.setText(mSubMenuItem);
        }
        mModifierFrameTitle = (CustomTextView) rootView.findViewById(R.id.name3);
        mQuantitySelect = (CustomTextView) rootView.findViewById(R.id.number_select);
        mPriceText = (CustomTextView) rootView.findViewById(R.id.price);
        mInfoButton.setTypeface(Utils.getFont(getActivity(), "fonts/opensans_regular.ttf"));
        ImageView backgroundImage = (ImageView) rootView.findViewById(R.id.background_image);
        // The selected hotel's id fills the %s slot, so each hotel gets its own background image,
        // which Glide loads asynchronously into the view.
        String imageUrl = String.format("https://images.example/hotelImages/poc/hotels/rooms/room_%s.jpg",
                Integer.valueOf(mActivity.mHelper.getmSelectedHotel().getHotelId()));
        Glide.with(mActivity).load(imageUrl).into(backgroundImage);
        CustomTextView header = (CustomTextView) rootView.findViewById(R.id.title);
        header.setText(getString(R.string.at)+ " " + mActivity.mHelper.getmSelectedHotel().getHotelName());
        // Must run after the views above are bound, because it writes into the quantity, title and
        // price views and may attach mModifierAdapter, which the row click listener later uses.
        refreshModifier();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoDialog();
            }
        });
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InRoomDiningSummary summary = new InRoomDiningSummary();
                // mSelectedQuantity comes from the arguments or from the quantity picker; a value
                // that is not an integer makes parseInt throw here.
                summary.setQuantity(Integer.parseInt(mSelectedQuantity));
                float price;
                // Chooses the same tree level that refreshModifier displayed, so the saved name,
                // id and price match what the guest saw.
                if (mSelectedSubMenuPosition != -1) {
                    // The raw price is formatted by Utils.formatDecimal and parsed back to a
                    // float, so the stored unit price is the formatted value rather than the raw
                    // one.
                    price = Float.parseFloat(Utils.formatDecimal(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems()
                            .get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).
                                    getTgl_gpr_cpun()));
                    summary.setItemName(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems()
                            .get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getDe_btn());
                    summary.setItemId(Integer.parseInt(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems()
                            .get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getId_item()));
                } else {
                    price = Float.parseFloat(Utils.formatDecimal(mMenuItems.get(mSelectedPrincipalMenuPosition).
                            getMenuItems().get(mSelectedMenuPosition).getTgl_gpr_cpun()));
                    summary.setItemName(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems()
                            .get(mSelectedMenuPosition).getDe_btn());
                    summary.setItemId(Integer.parseInt(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems()
                            .get(mSelectedMenuPosition).getId_item()));
                }
                summary.setUnitPrice(price);
                // Item total is unit price times quantity; for example 12.5 with quantity "3"
                // gives 37.5. Option prices below are not multiplied.
                summary.setAmount(price * Integer.parseInt(mSelectedQuantity));
                String childList="";
                // Each ticked option adds its id and a comma, so ids 7 and 9 build "7,9," before
                // Utils.removeLastChar is applied at the end.
                for (int i = 0; i < mSelectedCOTGLCLSBTNList.size(); i++) {
                    float unitPrice = Float.parseFloat(mSelectedCOTGLCLSBTNList.get(i).getBtn_cpun());
                    childList += mSelectedCOTGLCLSBTNList.get(i).getId_itm() + ",";
                    Modifier modifier = new Modifier();
                    // Each option counts once whatever the item quantity, so price and amount are
                    // both the option's own unit price; for example 2.0 stays 2.0 when quantity is
                    // 3.
                    modifier.setQuantity(1);
                    modifier.setPrice(unitPrice);
                    modifier.setAmount(unitPrice);
                    // The class name prefix comes from the modifier row that holds this option.
                    // Only the first group is read.
                    modifier.setName(getClassName(mSelectedCOTGLCLSBTNList.get(i)) + " " + mSelectedCOTGLCLSBTNList.get(i).
                            getDe_tgl());
                    modifier.setShortName(mSelectedCOTGLCLSBTNList.get(i).getDe_tgl());
                    summary.getmModifierList().add(modifier);
                }
                summary.setChildList(Utils.removeLastChar(childList));
                mInRoomDiningSummaryList.add(summary);
                // Writes the list back to the helper so other screens and a later onCreate see the
                // new entry, then refreshes the badge count from that same list.
                mActivity.mHelper.setInRoomDiningSummaryList(mInRoomDiningSummaryList);
                mActivity.updateBadgeView(mInRoomDiningSummaryList);
                // Returns to InRoomDiningFragment on the search-hotel tab stack, leaving this
                // screen once the item is added.
                mActivity.popToFragment(mActivity.mStacks, InRoomDiningFragment.class,
                        android.R.id.tabcontent, ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), true);
            }
        });
        mQuantitySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuantityPickerDialog(getResources().getStringArray(R.array.quantity_array));
            }
        });
        mModifierListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Stored before the refresh calls, because both refresh methods index the first
                // group's rows by this position.
                mSelectedModifierPosition = position;
                // Positions 3 and 4 show their options in the second frame
                if (position != 3 && position != 4) {
                    mCOTGLCLSBTNFrame4.setVisibility(View.GONE);
                    mCOTGLCLSBTNFrame.setVisibility(View.VISIBLE);
                    // Each branch hides the other frame, so only one option list is visible at a
                    // time, then highlights the clicked row and loads that row's options into the
                    // visible list.
                    mModifierAdapter.setmSelectedIndex(position);
                    mModifierListView.smoothScrollByOffset(position);
                    mModifierAdapter.notifyDataSetChanged();
                    refreshCOTGLCLSBTN();
                } else {
                    mCOTGLCLSBTNFrame.setVisibility(View.GONE);
                    mCOTGLCLSBTNFrame4.setVisibility(View.VISIBLE);
                    mModifierAdapter.setmSelectedIndex(position);
                    mModifierListView.smoothScrollByOffset(position);
                    mModifierAdapter.notifyDataSetChanged();
                    refreshCOTGLCLSBTN1();
                }
            }
        });
        mCOTGLCLSBTNListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the option: a second click removes it. contains and remove compare by
                // COTGLCLSBTN.equals, and ticks made under other rows stay in the list.
                if (mSelectedCOTGLCLSBTNList.contains(mCOTGLCLSBTNList.get(position))) {
                    mSelectedCOTGLCLSBTNList.remove(mCOTGLCLSBTNList.get(position));
                } else {
                    mSelectedCOTGLCLSBTNList.add(mCOTGLCLSBTNList.get(position));
                }
                // The adapter is given only the last clicked position, not the whole set of ticked
                // options.
                mCOTGLCLSBTNAdapter.setmSelectedIndex(position);
                mCOTGLCLSBTNAdapter.notifyDataSetChanged();
            }
        });
        mCOTGLCLSBTNListView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same toggle as the first option list; mCOTGLCLSBTNList now holds the options
                // loaded by refreshCOTGLCLSBTN1 for row 3 or 4.
                if (mSelectedCOTGLCLSBTNList.contains(mCOTGLCLSBTNList.get(position))) {
                    mSelectedCOTGLCLSBTNList.remove(mCOTGLCLSBTNList.get(position));
                } else {
                    mSelectedCOTGLCLSBTNList.add(mCOTGLCLSBTNList.get(position));
                }
                mCOTGLCLSBTNAdapter.setmSelectedIndex(position);
                mCOTGLCLSBTNAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the quantity, the item title and the price, and attaches a modifier row adapter when
     * the item's first group has rows. When mMenuItems is null, only the quantity text is set.
     */
    public void refreshModifier() {
        float price;
        mQuantitySelect.setText(mSelectedQuantity);
        if (mMenuItems != null) {
            if (mSelectedSubMenuPosition != -1){
                mModifierFrameTitle.setText(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).
                        getMenuItems().get(mSelectedSubMenuPosition).getDe_btn());
                price = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems()
                        .get(mSelectedSubMenuPosition).getTgl_gpr_cpun();
                String description = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).
                        getMenuItems().get(mSelectedSubMenuPosition).getLong_desc_eng();
                // Only group 0 is ever checked, and its rows must be non-empty for the list to
                // show.
                if (mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems().
                        get(mSelectedSubMenuPosition).getGroups().size() > 0) {
                    if (mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).
                            getMenuItems().get(mSelectedSubMenuPosition).getGroups().get(0).getCotglcls().size() > 0) {
                        mModifierListView.setVisibility(View.VISIBLE);
                        mModifierAdapter = new COTGLCLSListAdapter(mActivity, mMenuItems.get(mSelectedPrincipalMenuPosition).
                                getMenuItems().get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getGroups().
                                get(0).getCotglcls());
                        mModifierListView.setAdapter(mModifierAdapter);
                    } else {
                        // INVISIBLE rather than GONE, so the list keeps its space in the layout
                        // even when the item has no modifier rows.
                        mModifierListView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mModifierListView.setVisibility(View.INVISIBLE);
                }
            } else{
                mModifierFrameTitle.setText(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).
                        getDe_btn());
                price = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getTgl_gpr_cpun();
                String description = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).
                        getLong_desc_eng();
                if(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getGroups().size()>0) {
                    if(mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getGroups().
                            get(0).getCotglcls().size()>0) {
                        mModifierListView.setVisibility(View.VISIBLE);
                        mModifierAdapter = new COTGLCLSListAdapter(mActivity, mMenuItems.get(mSelectedPrincipalMenuPosition).
                                getMenuItems().get(mSelectedMenuPosition).getGroups().get(0).getCotglcls());
                        mModifierListView.setAdapter(mModifierAdapter);
                    }else{
                        mModifierListView.setVisibility(View.INVISIBLE);
                    }
                }else{
                    mModifierListView.setVisibility(View.INVISIBLE);
                }
            }
            // A price of exactly 0 clears the text instead of showing the currency with a zero
            // amount; otherwise the hotel currency is prefixed, for example the currency, a space,
            // then the formatted price.
            if(price != 0)
                mPriceText.setText(mActivity.mHelper.getmSelectedHotel().getCurrency() + " " + Utils.formatDecimal(price));
            else mPriceText.setText(null);
        }
    }

    /**
     * Loads the options of the clicked row, mSelectedModifierPosition, from group 0 into the first
     * option list. It needs that position set first and a new adapter each time, which also drops
     * the previous highlight.
     */
    public void refreshCOTGLCLSBTN() {
        if (mSelectedSubMenuPosition != -1){
            mCOTGLCLSBTNList = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().
                    get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getGroups().get(0).getCotglcls().
                    get(mSelectedModifierPosition).getModifiers();
            mCOTGLCLSBTNAdapter = new COTGLCLSBTNListAdapter(mActivity, mCOTGLCLSBTNList, this);
            mCOTGLCLSBTNListView.setAdapter(mCOTGLCLSBTNAdapter);
        }else{
            mCOTGLCLSBTNList = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().
                    get(mSelectedMenuPosition).getGroups().get(0).getCotglcls().
                    get(mSelectedModifierPosition).getModifiers();
            mCOTGLCLSBTNAdapter = new COTGLCLSBTNListAdapter(mActivity, mCOTGLCLSBTNList, this);
            mCOTGLCLSBTNListView.setAdapter(mCOTGLCLSBTNAdapter);
        }
    }

    /**
     * Same lookup as refreshCOTGLCLSBTN, but binds the adapter to the second option list used for
     * rows 3 and 4; both methods share the mCOTGLCLSBTNAdapter field.
     */
    public void refreshCOTGLCLSBTN1() {
        if (mSelectedSubMenuPosition != -1){
            mCOTGLCLSBTNList = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().
                    get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getGroups().get(0).getCotglcls().
                    get(mSelectedModifierPosition).getModifiers();
            mCOTGLCLSBTNAdapter = new COTGLCLSBTNListAdapter(mActivity, mCOTGLCLSBTNList, this);
            mCOTGLCLSBTNListView4.setAdapter(mCOTGLCLSBTNAdapter);
        }else{
            mCOTGLCLSBTNList = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().
                    get(mSelectedMenuPosition).getGroups().get(0).getCotglcls().
                    get(mSelectedModifierPosition).getModifiers();
            mCOTGLCLSBTNAdapter = new COTGLCLSBTNListAdapter(mActivity, mCOTGLCLSBTNList, this);
            mCOTGLCLSBTNListView4.setAdapter(mCOTGLCLSBTNAdapter);
        }
    }

    /**
     * Looks for the first row in group 0 whose option list contains this option, by equals, and
     * returns that row's name. For example, an option under row 1 gets row 1's name even while row
     * 4 is open.
     */
    private String getClassName(COTGLCLSBTN option) {
        List<COTGLCLS> classes = mSelectedSubMenuPosition != -1 ? mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().
                get(mSelectedMenuPosition).getMenuItems().get(mSelectedSubMenuPosition).getGroups().get(0).getCotglcls() :
                mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getGroups().get(0).getCotglcls();
        for (COTGLCLS cls : classes) {
            if (cls.getModifiers().contains(option)) return cls.getNm_tgl_clas();
        }
        // Reached only when no row in group 0 holds the option; it then uses the name of the row
        // opened last.
        return classes.get(mSelectedModifierPosition).getNm_tgl_clas();
    }

    /**
     * The title and description come from the same tree level as the displayed item; the dialog is
     * shown through the activity's support fragment manager under INFO_DIALOG_TAG.
     */
    public void showInfoDialog() {
        final FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        String title, message;
        if (mSelectedSubMenuPosition != -1){
            title = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems().
                    get(mSelectedSubMenuPosition).getDe_btn();
            message = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getMenuItems().
                    get(mSelectedSubMenuPosition).getLong_desc_eng();
        }else {
            title = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getDe_btn();
            message = mMenuItems.get(mSelectedPrincipalMenuPosition).getMenuItems().get(mSelectedMenuPosition).getLong_desc_eng();
        }
        // A null or empty description is replaced by the no_description string, so the dialog
        // never shows a blank body.
        if (message == null || message.equals(""))
            message = getResources().getString(R.string.no_description);
        InfoDialogFragment infoDialog = InfoDialogFragment.newInstance(title, message);
        infoDialog.show(fragmentManager, INFO_DIALOG_TAG);
    }

    /**
     * Picking an entry updates both the label and mSelectedQuantity, which the add button parses;
     * dismissing the dialog without a pick changes neither.
     */
    public void showQuantityPickerDialog(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mQuantitySelect.setText(items[which]);
                mSelectedQuantity = items[which];
            }
        });
        builder.create().show();
    }

    /**
     * Returns the selection to principal 0, with no menu, sub-menu or modifier row chosen, and
     * sets quantity to "1". Only the first option frame is hidden; frame44 and the ticked options
     * are left as they are.
     */
    public void resetValues(){
        mSelectedPrincipalMenuPosition = 0;
        mSelectedMenuPosition = -1;
        mSelectedSubMenuPosition = -1;
        mSelectedModifierPosition = -1;
        mSelectedQuantity = "1";
        mCOTGLCLSBTNFrame.setVisibility(View.GONE);
    }

    public ArrayList<COTGLCLSBTN> getmSelectedCOTGLCLSBTNList() {
        return mSelectedCOTGLCLSBTNList;
    }

    /**
     * Replaces the list that both option click listeners toggle and that the add button reads.
     */
    public void setmSelectedCOTGLCLSBTNList(ArrayList<COTGLCLSBTN> mSelectedCOTGLCLSBTNList) {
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
     * Replaces the pending list that the add button appends to and writes back to the helper.
     */
    public void setInRoomDiningSummaryList(ArrayList<InRoomDiningSummary> inRoomDiningSummaryList){
        this.mInRoomDiningSummaryList = inRoomDiningSummaryList;
    }

    public ArrayList<InRoomDiningSummary> getInRoomDiningSummaryList() {
        return mInRoomDiningSummaryList;
    }

    /**
     * Called through BasketDialogFragment.OnCompleteListener; it starts a fresh empty list, so the
     * next added item no longer appends to the earlier entries.
     */
    @Override
    public void onComplete() {
        mInRoomDiningSummaryList = new ArrayList<>();
    }

    /**
     * No action is taken on dismissal; the pending list is left unchanged.
     */
    @Override
    public void onDismiss(ArrayList<InRoomDiningSummary> inRoomDiningSummaryList) {

    }
}
