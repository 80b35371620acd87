/*
 * Hosts every screen of the app in one activity. Each TabIndexes tab owns a Stack of fragments in
 * mStacks. setCurrentTab, pushFragments and the pop methods change a stack, then hand its top to
 * showFragment, which replaces the content of android.R.id.tabcontent. Bottom-bar and sub-menu
 * taps go through onTabClick and subMenuHandler into setCurrentTab. Back, activity results,
 * permission results and dialog buttons the activity does not handle itself are passed to the
 * fragment on top of the current tab's stack. At creation three REST loaders start; onLoadFinished
 * parses each response into the shared DataHelper and then tells the registered DataUpdateListener
 * which loader finished.
 */
package com.hotel.roccoforte;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.api.DataParser;
import com.hotel.roccoforte.api.RESTLoader;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.booking.BookRoomFragment;
import com.hotel.roccoforte.container.booking.BookSpaFragment;
import com.hotel.roccoforte.container.booking.BookTableFragment;
import com.hotel.roccoforte.container.find.findhotel.FindHotelFragment;
import com.hotel.roccoforte.container.find.findrestaurant.FindRestaurantFragment;
import com.hotel.roccoforte.container.find.findspa.FindSpaFragment;
import com.hotel.roccoforte.container.gift.GiftTabFragment;
import com.hotel.roccoforte.container.home.HomeFragment;
import com.hotel.roccoforte.container.mail.InboxTabFragment;
import com.hotel.roccoforte.container.map.MapTabFragment;
import com.hotel.roccoforte.container.profile.MyBookingsFragment;
import com.hotel.roccoforte.container.profile.MyProfileFragment;
import com.hotel.roccoforte.container.profile.SignInFragment;
import com.hotel.roccoforte.database.DBAdapter;
import com.hotel.roccoforte.database.dataprovider.NewProfileDataProvider;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.InRoomDiningSummary;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.models.StaticImages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * The one activity of the app: a header, a bottom tab bar with the search sub-menu, and one
 * fragment back stack per tab shown in android.R.id.tabcontent. At start it loads the hotel and
 * restaurant lists that the screens read from mHelper.
 */
public class ContainerActivity extends FragmentActivity implements CustomDialogFragment.DialogClickListener,
        LoaderManager.LoaderCallbacks<RESTLoader.RESTResponse> {

    /** The tabs, in tab order; the name of each is the key of its stack in mStacks. */
    public enum TabIndexes {
        /**
         * Ordinals carry meaning: callers pass tab.ordinal() and setCurrentTab maps it back with
         * values()[index], so reordering these constants changes which tab an int refers to.
         */
        HOME_TAB,
        SEARCH_HOTEL_TAB,
        SEARCH_RESTAURANT_TAB,
        SEARCH_SPA_TAB,
        MAP_TAB,
        MAIL_TAB,
        GIFT_TAB,
        MY_PROFILE_TAB,
        MY_BOOKINGS_TAB,
        BOOK_ROOM_TAB,
        BOOK_TABLE_TAB,
        BOOK_SPA_TAB
    }

    /** Told the id of the loader whose list the activity has just put into mHelper. */
    public interface DataUpdateListener {
        /**
         * Called on the activity after a successful load, even when the parsed list was empty and
         * mHelper kept its previous list.
         */
        void onDataUpdate(int dataUpdateId);
    }

    /**
     * Loader ids that onLoadFinished uses to tell the responses apart. Any finished id other than
     * 2 or 12 is parsed as the restaurant list.
     */
    private static final int HOTEL_LIST_LOADER = 2;
    private static final int RESTAURANT_LIST_LOADER = 16;
    private static final int STATIC_IMAGES_LOADER = 12;
    /**
     * Only these five bottom-bar views get the tab click listener and are cleared by deselectTabs.
     * The home, book and profile header buttons are wired separately in onCreate.
     */
    private static final int[] TAB_VIEWS = {R.id.search_tab, R.id.map_tab, R.id.mail_tab, R.id.gift_tab, R.id.profile_tab};

    /**
     * The shared singleton that the screens read the hotel, restaurant and image data from;
     * onCreate registers this activity with it.
     */
    public DataHelper mHelper = DataHelper.getInstance();
    /**
     * Holds one stack per TabIndexes name. onCreate fills it before any tab is shown, so every
     * lookup by tab name finds a stack.
     */
    public HashMap<String, Stack<Fragment>> mStacks = new HashMap<>();
    /**
     * Set to true just before the profile tab is shown from the sign-in-profile dialog's positive
     * button; nothing in this class resets it.
     */
    public boolean showSignInDialog = false;

    /**
     * Name of the tab whose stack currentFragment, onBackPressed and the dialog routing read. It
     * is first set by the showHomeScreen call in onCreate.
     */
    private String mCurrentTabTag;
    private boolean mBookRoomTag = false;
    /**
     * When true, showFragment runs the committed transaction at once. pushFragments turns it off
     * only for the duration of a push onto a tab that is not current.
     */
    private boolean shouldExecutePendingTransactions = true;
    /**
     * Holds a single listener: a later setter call replaces the earlier one, and null means nobody
     * is told of loads.
     */
    private DataUpdateListener mDataUpdateListener;

    /** "MyReceiver": told by the push service of a new message; offers to open the mail tab. */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only between onResume and onPause, so a broadcast that
            // arrives while the activity is paused raises no dialog.
            showDialog_(CustomDialogFragment.FCM_NEW_EMAIL_DIALOG);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        mHelper.setContainerActivity(this);
        // The stacks must exist before showHomeScreen, at the end of onCreate, reads the home
        // stack.
        for (TabIndexes tab : TabIndexes.values()) {
            mStacks.put(tab.name(), new Stack<Fragment>());
        }
        DataParser.fillCountriesList(this);

        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(v);
            }
        };
        // The search view only toggles its sub-menu; the other four bar views switch tabs (see
        // onTabClick).
        for (int id : TAB_VIEWS) {
            findViewById(id).setOnClickListener(tabListener);
        }
        View.OnClickListener subMenuListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subMenuHandler(v);
            }
        };
        // All seven sub-menu items share one listener, and subMenuHandler tells them apart by view
        // id.
        for (int id : new int[]{R.id.find_hotel, R.id.find_restaurant, R.id.find_spa, R.id.book_room, R.id.book_table, R.id.book_spa, R.id.my_bookings}) {
            findViewById(id).setOnClickListener(subMenuListener);
        }
        findViewById(R.id.home_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeScreen();
            }
        });
        findViewById(R.id.book_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening or closing the book menu always hides the search menu, so after the tap
                // only one sub-menu can be open. My bookings is offered only while DataParser
                // reports a signed-in guest.
                toggle(findViewById(R.id.book_menu));
                findViewById(R.id.search_menu).setVisibility(View.GONE);
                findViewById(R.id.my_bookings).setVisibility(DataParser.getIsSignedIn(ContainerActivity.this) ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.profile_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as tapping the profile bar view, including marking that view
                // selected.
                setCurrentTab(TabIndexes.MY_PROFILE_TAB.ordinal(), R.id.profile_tab);
            }
        });

        // Home is shown before the loads start, so the first screens draw before the lists arrive.
        // onLoadFinished fills mHelper later, and the DataUpdateListener lets a screen refresh.
        showHomeScreen();
        callAllHotelList();
        callAllRestaurantList();
        callStaticImages();
        // The mail tab opens on top of the already-built home stack. Back from the mail tab's
        // first screen then returns to home, not out of the app.
        if (getIntent().hasExtra("notif")) {
            setCurrentTab(TabIndexes.MAIL_TAB.ordinal(), R.id.mail_tab);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter action must match the action string the message sender broadcasts with.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("MyReceiver"));
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, mirroring the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }

    private void onTabClick(View v) {
        if (v.getId() == R.id.search_tab) {
            // The search bar view opens no screen itself; a screen opens only when a sub-menu item
            // is picked in subMenuHandler.
            toggle(findViewById(R.id.search_menu));
            findViewById(R.id.book_menu).setVisibility(View.GONE);
        } else if (v.getId() == R.id.map_tab) {
            setCurrentTab(TabIndexes.MAP_TAB.ordinal(), R.id.map_tab);
        } else if (v.getId() == R.id.mail_tab) {
            setCurrentTab(TabIndexes.MAIL_TAB.ordinal(), R.id.mail_tab);
        } else if (v.getId() == R.id.gift_tab) {
            setCurrentTab(TabIndexes.GIFT_TAB.ordinal(), R.id.gift_tab);
        } else if (v.getId() == R.id.profile_tab) {
            setCurrentTab(TabIndexes.MY_PROFILE_TAB.ordinal(), R.id.profile_tab);
        }
    }

    private static void toggle(View v) {
        // Flips between VISIBLE and GONE. An INVISIBLE view becomes VISIBLE.
        v.setVisibility(v.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The first screen of a tab, shown when its stack is empty. */
    private Fragment rootFragment(TabIndexes tab) {
        // Each call builds a new instance. HOME_TAB, which has no case, falls to the default and
        // gets a HomeFragment.
        switch (tab) {
            case SEARCH_HOTEL_TAB:
                return new FindHotelFragment();
            case SEARCH_RESTAURANT_TAB:
                return new FindRestaurantFragment();
            case SEARCH_SPA_TAB:
                return new FindSpaFragment();
            case MAP_TAB:
                return MapTabFragment.newInstance(null);
            case MAIL_TAB:
                return new InboxTabFragment();
            case GIFT_TAB:
                return new GiftTabFragment();
            case MY_PROFILE_TAB:
                return new MyProfileFragment();
            case MY_BOOKINGS_TAB:
                return new MyBookingsFragment();
            case BOOK_ROOM_TAB:
                return BookRoomFragment.newInstance(null, null, BookRoomFragment.CallerIndexes.BOOK_ROOM.ordinal(), null, 0, null);
            case BOOK_TABLE_TAB:
                return BookTableFragment.newInstance(null, null, 0);
            case BOOK_SPA_TAB:
                return BookSpaFragment.newInstance(null, 0);
            default:
                return new HomeFragment();
        }
    }

    /** Handles a tap on an item of the search or book sub-menu: opens that tab's first screen. */
    public void subMenuHandler(View v) {
        // Both sub-menus close on any item tap, whichever menu the item belongs to.
        findViewById(R.id.search_menu).setVisibility(View.GONE);
        findViewById(R.id.book_menu).setVisibility(View.GONE);
        TabIndexes tab;
        // Search items mark the search bar view selected. The booking items and My bookings mark
        // no bar view, which is passed to setCurrentTab as 0.
        int tabView = R.id.search_tab;
        if (v.getId() == R.id.find_restaurant) {
            tab = TabIndexes.SEARCH_RESTAURANT_TAB;
        } else if (v.getId() == R.id.find_spa) {
            tab = TabIndexes.SEARCH_SPA_TAB;
        } else if (v.getId() == R.id.book_room) {
            tab = TabIndexes.BOOK_ROOM_TAB;
            tabView = 0;
        } else if (v.getId() == R.id.book_table) {
            tab = TabIndexes.BOOK_TABLE_TAB;
            tabView = 0;
        } else if (v.getId() == R.id.book_spa) {
            tab = TabIndexes.BOOK_SPA_TAB;
            tabView = 0;
        } else if (v.getId() == R.id.my_bookings) {
            tab = TabIndexes.MY_BOOKINGS_TAB;
            tabView = 0;
        } else {
            tab = TabIndexes.SEARCH_HOTEL_TAB;
        }
        // Clearing the stack makes the tab restart at its first screen each time it is picked from
        // a sub-menu, dropping any screens pushed on it earlier.
        mStacks.get(tab.name()).clear();
        setCurrentTab(tab.ordinal(), tabView);
    }

    /**
     * Makes the tab current and shows the top of its stack, or its first screen when the stack is
     * empty. tabViewId is the bottom-bar view to mark selected (0 for none).
     */
    public void setCurrentTab(int tabIndex, int tabViewId) {
        // tabIndex must be a TabIndexes ordinal (0 to 11); any other value throws
        // ArrayIndexOutOfBoundsException here.
        TabIndexes tab = TabIndexes.values()[tabIndex];
        mCurrentTabTag = tab.name();
        // All five bar views are cleared first, so at most the one passed in stays selected.
        deselectTabs(TAB_VIEWS);
        if (tabViewId != 0) {
            findViewById(tabViewId).setSelected(true);
        }
        if (tab == TabIndexes.HOME_TAB) {
            // INVISIBLE keeps the button's space in the header, so the layout does not shift
            // between home and the other tabs.
            findViewById(R.id.home_button).setVisibility(View.INVISIBLE);
        } else {
            showHomeButton();
        }
        Stack<Fragment> stack = mStacks.get(mCurrentTabTag);
        // An empty stack gets its first screen pushed without animation. Otherwise the existing
        // top is shown again, so returning to a tab keeps the screen the user left it on.
        if (stack.isEmpty()) {
            pushFragments(mCurrentTabTag, rootFragment(tab), false, true, mStacks, android.R.id.tabcontent, false);
        } else {
            showFragment(stack.lastElement(), false, android.R.id.tabcontent);
        }
    }

    /** As setCurrentTab, after screens were pushed with pending transactions left unexecuted. */
    public void setCurrentTab1(int tabIndex, int tabViewId) {
        // Turns immediate execution back on before switching, so this switch runs at once and also
        // runs any transactions that earlier pushes left pending.
        setShouldExecutePendingTransactions(true);
        setCurrentTab(tabIndex, tabViewId);
    }

    public void deselectTabs(int... tabViewIds) {
        for (int id : tabViewIds) {
            findViewById(id).setSelected(false);
        }
    }

    public String getmCurrentTabTag() {
        return mCurrentTabTag;
    }

    public void setShouldExecutePendingTransactions(boolean shouldExecutePendingTransactions) {
        this.shouldExecutePendingTransactions = shouldExecutePendingTransactions;
    }

    public void setmBookRoomTag(boolean bookRoomTag) {
        mBookRoomTag = bookRoomTag;
    }

    public void setmDataUpdateListener(DataUpdateListener listener) {
        mDataUpdateListener = listener;
    }

    /**
     * Puts the fragment on top of the tab's stack (when shouldAdd) and shows it. The screen shown
     * is the fragment given, so a push onto a tab that is not current shows that tab's screen.
     * Such a push is run with the next one (as "Now open" pushes the hotel list, then the hotel it
     * selected), so the list's screen is not built, and the selection not cleared, in between.
     */
    public void pushFragments(String tabTag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd,
                              HashMap<String, Stack<Fragment>> stacks, int containerId, boolean flag) {
        // With shouldAdd false the fragment is shown but not recorded, so Back and a later return
        // to the tab never come back to it.
        if (shouldAdd) {
            stacks.get(tabTag).push(fragment);
        }
        // Example: current tab HOME_TAB with the flag true, then a push onto SEARCH_HOTEL_TAB.
        // otherTab is true, so the replace is committed but left pending. The flag is then
        // restored to true, and the next push's executePendingTransactions runs both. Unlike
        // setCurrentTab, this path updates neither the bar selection nor the home button.
        boolean otherTab = !tabTag.equals(mCurrentTabTag);
        mCurrentTabTag = tabTag;
        boolean execute = shouldExecutePendingTransactions;
        shouldExecutePendingTransactions = execute && !otherTab;
        showFragment(fragment, shouldAnimate, containerId);
        shouldExecutePendingTransactions = execute;
    }

    /** Pops the top screen of the tab's stack and shows the one below it. */
    public void popFragments(HashMap<String, Stack<Fragment>> stacks, int containerId, String tabTag, boolean flag) {
        Stack<Fragment> stack = stacks.get(tabTag);
        // Callers must leave at least one screen under the top, or lastElement throws
        // NoSuchElementException on the emptied stack. onBackPressed checks that the size is above
        // 1 before calling.
        stack.pop();
        showFragment(stack.lastElement(), true, containerId);
    }

    /** Pops the tab's stack down to its first screen and shows it. */
    public void popToRootFragment(HashMap<String, Stack<Fragment>> stacks, int containerId, String tabTag, boolean flag) {
        Stack<Fragment> stack = stacks.get(tabTag);
        // The first screen is never popped, so the stack keeps exactly one entry. An already-empty
        // stack would throw at lastElement.
        while (stack.size() > 1) {
            stack.pop();
        }
        showFragment(stack.lastElement(), false, containerId);
    }

    /** Pops the tab's stack until an instance of target is on top, and shows it. */
    public void popToFragment(HashMap<String, Stack<Fragment>> stacks, Class<? extends Fragment> target, int containerId,
                              String tabTag, boolean flag) {
        Stack<Fragment> stack = stacks.get(tabTag);
        // Stops at the first screen even if no instance of target is on the stack, and then shows
        // that first screen. isInstance also matches subclasses of target.
        while (stack.size() > 1 && !target.isInstance(stack.lastElement())) {
            stack.pop();
        }
        showFragment(stack.lastElement(), true, containerId);
    }

    private void showFragment(Fragment fragment, boolean shouldAnimate, int containerId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (shouldAnimate) {
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // replace removes whatever fragment the container held. The stacks, not the
        // FragmentManager back stack, remember the earlier screens.
        ft.replace(containerId, fragment);
        // Unlike commit, this does not throw when the activity has already saved its state; the
        // change may then be lost if the state is restored.
        ft.commitAllowingStateLoss();
        if (shouldExecutePendingTransactions) {
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    private Fragment currentFragment() {
        Stack<Fragment> stack = mStacks.get(mCurrentTabTag);
        // Returns null before any tab has been shown or when the current tab's stack is empty;
        // callers check with instanceof or a null test.
        return stack == null || stack.isEmpty() ? null : stack.lastElement();
    }

    /** Back goes to the top screen first, then pops the current tab; on a tab's first screen it leaves. */
    @Override
    public void onBackPressed() {
        Fragment top = currentFragment();
        // The top fragment is told first, but it cannot stop what follows: the pop or tab switch
        // below always happens.
        if (top instanceof BaseFragment) {
            ((BaseFragment) top).onBackPressed();
        }
        // Example: the mail tab with only its first screen has size 1 and is not home, so home is
        // shown. Home with one screen falls through to the default Back, which finishes the
        // activity.
        if (mStacks.get(mCurrentTabTag).size() > 1) {
            popFragments(mStacks, android.R.id.tabcontent, mCurrentTabTag, true);
        } else if (!TabIndexes.HOME_TAB.name().equals(mCurrentTabTag)) {
            showHomeScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment top = currentFragment();
        // A fragment's own request carries its index above the low 16 bits, and
        // FragmentActivity has already answered that fragment: only the activity's are forwarded.
        if (top != null && requestCode >> 16 == 0) {
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment top = currentFragment();
        // A fragment's own request carries its index above the low 16 bits, and
        // FragmentActivity has already answered that fragment: only the activity's are forwarded.
        if (top != null && requestCode >> 16 == 0) {
            top.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Records the screen in the tracking table and as an analytics screen view. */
    public void startTracking(DataHelper.CURRENT_SCREEN screen) {
        // Opens and closes a database connection on each call. The screen is stored by its enum
        // ordinal together with the current time in milliseconds.
        DBAdapter db = new DBAdapter(this).open();
        db.insertScreen(screen.ordinal(), System.currentTimeMillis());
        db.close();
        RoccoforteApplication.getInstance().trackScreenView(screen.name());
    }

    // ---- header ----

    public void showHomeScreen() {
        Stack<Fragment> stack = mStacks.get(TabIndexes.HOME_TAB.name());
        // Home is always shown at its first screen. On the first call the stack is empty, and
        // setCurrentTab pushes a new HomeFragment.
        while (stack.size() > 1) {
            stack.pop();
        }
        // 0 means no bottom-bar view is selected while home is shown.
        setCurrentTab(TabIndexes.HOME_TAB.ordinal(), 0);
    }

    public void showHomeButton() {
        findViewById(R.id.home_button).setVisibility(View.VISIBLE);
    }

    public void showBookButton() {
        findViewById(R.id.book_button).setVisibility(View.VISIBLE);
    }

    public void hideBookButton() {
        findViewById(R.id.book_button).setVisibility(View.INVISIBLE);
    }

    public void showRFLogo() {
        findViewById(R.id.rf_logo).setVisibility(View.VISIBLE);
    }

    public void hideRFLogo() {
        findViewById(R.id.rf_logo).setVisibility(View.INVISIBLE);
    }

    public void showLogoHeader() {
        findViewById(R.id.header).setVisibility(View.VISIBLE);
        showRFLogo();
    }

    public void showProfileButton() {
        findViewById(R.id.profile_button).setVisibility(View.VISIBLE);
    }

    public void hideProfileButton() {
        findViewById(R.id.profile_button).setVisibility(View.INVISIBLE);
    }

    /** Shows the number of items in the in-room dining basket on the header's badge. */
    public void updateBadgeView(ArrayList<InRoomDiningSummary> basket) {
        // Example: a basket of 3 items shows "3"; an empty basket hides the badge but still sets
        // its text to "0".
        TextView badge = findViewById(R.id.badge);
        badge.setText(String.valueOf(basket.size()));
        badge.setVisibility(basket.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void clearBadge() {
        // Only hides the badge; its text stays until updateBadgeView runs again.
        findViewById(R.id.badge).setVisibility(View.GONE);
    }

    // ---- account ----

    /** Over the profile tab its own sign-in dialog, which refreshes the tab after the sign-in. */
    public void showSignInDialog() {
        // The profile screen handles its own sign-in so that it can refresh itself afterwards. On
        // any other screen the standalone SignInFragment dialog is shown under the tag "sign_in".
        if (currentFragment() instanceof MyProfileFragment) {
            ((MyProfileFragment) currentFragment()).showSignInDialog(-1);
        } else {
            SignInFragment.newInstance().show(getSupportFragmentManager(), "sign_in");
        }
    }

    /** The profile tab's screen is the registration form while nobody is signed in. */
    public void pushRegisterFragment() {
        // Clearing the stack makes setCurrentTab build a new MyProfileFragment instead of showing
        // the one left on the stack.
        mStacks.get(TabIndexes.MY_PROFILE_TAB.name()).clear();
        setCurrentTab(TabIndexes.MY_PROFILE_TAB.ordinal(), R.id.profile_tab);
    }

    /** Forgets the signed-in guest: the preferences and the stored profile. */
    public void signOut() {
        // Clears the sign-in flag, guest id and token in the preferences, then the stored profile,
        // then mHelper's copy. It does not change the screen shown.
        DataParser.setIsSignedIn(false, this);
        DataParser.setIDGuest(null, this);
        DataParser.setToken(null, this);
        NewProfileDataProvider.getInstance(this).clear(this);
        mHelper.setmNewProfile(null);
    }

    // ---- other screens and apps ----

    public void showBookOffer(String packageCode) {
        Stack<Fragment> stack = mStacks.get(TabIndexes.BOOK_ROOM_TAB.name());
        stack.clear();
        // The stack holds only this offer screen, so setCurrentTab shows it instead of building
        // the tab's default first screen. Back from it then returns home.
        stack.push(BookRoomFragment.newInstance(null, null, BookRoomFragment.CallerIndexes.BOOK_OFFER.ordinal(), packageCode, 0, null));
        setCurrentTab(TabIndexes.BOOK_ROOM_TAB.ordinal(), 0);
    }

    public void openURL(String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the intent;
        // nothing here catches it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showPhoneDialer(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public void showEmailDialog(String email) {
        // Wraps the mailto intent in a chooser titled with the address itself, so the user picks
        // the mail app every time.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)), email));
    }

    // ---- dialogs ----

    public void showDialog_(int dialogId) {
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(dialogId);
        // Button presses come back to this activity's onPositive, onNeutral and
        // onNegativeButtonClick, which may pass them on to the top screen.
        dialog.setmCallback(this);
        dialog.show(getSupportFragmentManager().beginTransaction(), "dialog");
    }

    /** The activity's own dialogs are handled here; the rest go to the screen on top. */
    @Override
    public void onPositiveButtonClick(int dialogId) {
        // REGISTER_DIALOG and SIGN_IN_PROFILE_DIALOG are handled here. Any other id goes to the
        // top screen only if that screen implements DialogClickListener; otherwise the tap does
        // nothing.
        if (dialogId == CustomDialogFragment.REGISTER_DIALOG) {
            pushRegisterFragment();
        } else if (dialogId == CustomDialogFragment.SIGN_IN_PROFILE_DIALOG) {
            // The flag is set before the tab switch, so it is already true when the profile screen
            // is shown.
            showSignInDialog = true;
            setCurrentTab(TabIndexes.MY_PROFILE_TAB.ordinal(), R.id.profile_tab);
        } else if (currentFragment() instanceof CustomDialogFragment.DialogClickListener) {
            ((CustomDialogFragment.DialogClickListener) currentFragment()).onPositiveButtonClick(dialogId);
        }
    }

    @Override
    public void onNeutralButtonClick(int dialogId) {
        // The neutral button of both account dialogs opens sign-in, and that of the new-message
        // dialog opens the mail tab.
        if (dialogId == CustomDialogFragment.REGISTER_DIALOG || dialogId == CustomDialogFragment.SIGN_IN_DIALOG) {
            showSignInDialog();
        } else if (dialogId == CustomDialogFragment.FCM_NEW_EMAIL_DIALOG) {
            setCurrentTab(TabIndexes.MAIL_TAB.ordinal(), R.id.mail_tab);
        } else if (currentFragment() instanceof CustomDialogFragment.DialogClickListener) {
            ((CustomDialogFragment.DialogClickListener) currentFragment()).onNeutralButtonClick(dialogId);
        }
    }

    @Override
    public void onNegativeButtonClick(int dialogId) {
        // The activity keeps no negative-button handling of its own; every dialog id goes to the
        // top screen.
        if (currentFragment() instanceof CustomDialogFragment.DialogClickListener) {
            ((CustomDialogFragment.DialogClickListener) currentFragment()).onNegativeButtonClick(dialogId);
        }
    }

    // ---- start-up loads ----

    private void callAllHotelList() {
        // The request parameters travel as a nested Bundle inside the loader arguments and are
        // read back in onCreateLoader.
        Bundle params = new Bundle();
        params.putInt("rqtype", 500);
        params.putString("rsformat", "2");
        startLoader(HOTEL_LIST_LOADER, Uri.parse("https://apps.example/app/request"), params);
    }

    /** Loads every restaurant of the group into mHelper (loader 16). */
    public void callAllRestaurantList() {
        Bundle params = new Bundle();
        params.putInt("rqtype", 508);
        params.putString("rsformat", "2");
        startLoader(RESTAURANT_LIST_LOADER, Uri.parse("https://apps.booking-service.example/hotels/request"), params);
    }

    /** Loads the images of the booking and profile screens into mHelper (loader 12). */
    private void callStaticImages() {
        Bundle params = new Bundle();
        params.putInt("rqtype", 519);
        params.putString("rsformat", "2");
        startLoader(STATIC_IMAGES_LOADER, Uri.parse("https://apps.example/app/request"), params);
    }

    private void startLoader(int id, Uri uri, Bundle params) {
        // The two keys must match the ones onCreateLoader reads.
        Bundle loaderArgs = new Bundle();
        loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_URI", uri);
        loaderArgs.putParcelable("com.hotel.roccoforte.ARGS_PARAMS", params);
        // restartLoader drops any running loader with the same id and starts a new one, so calling
        // callAllRestaurantList again reloads the list.
        getSupportLoaderManager().restartLoader(id, loaderArgs, this);
    }

    @Override
    public Loader<RESTLoader.RESTResponse> onCreateLoader(int id, Bundle args) {
        Uri uri = args.getParcelable("com.hotel.roccoforte.ARGS_URI");
        Bundle params = args.getParcelable("com.hotel.roccoforte.ARGS_PARAMS");
        // Every start-up load is a GET with the nested parameter Bundle.
        return new RESTLoader(this, RESTLoader.HTTPVerb.GET, uri, params);
    }

    @Override
    public void onLoadFinished(Loader<RESTLoader.RESTResponse> loader, RESTLoader.RESTResponse data) {
        // On any code other than 200 the error dialog is shown, mHelper keeps its old data and the
        // listener is not told.
        if (data.getCode() != 200) {
            showDialog_(CustomDialogFragment.INTERNAL_ERROR_DIALOG);
            return;
        }
        if (loader.getId() == HOTEL_LIST_LOADER) {
            ArrayList<Hotel> hotels = DataParser.parseHotelList(data.getData());
            // An empty parse leaves the previous list in mHelper; the sort runs only after a new
            // list has been stored.
            if (!hotels.isEmpty()) {
                mHelper.setmHotelList(hotels);
                DataFilter.sortHotelArrayByName();
            }
        } else if (loader.getId() == STATIC_IMAGES_LOADER) {
            ArrayList<StaticImages> images = DataParser.parseStaticImagesList(data.getData());
            if (!images.isEmpty()) {
                // Only the first parsed StaticImages entry is kept; any others are ignored.
                mHelper.setmStaticImages(images.get(0));
            }
        } else {
            // Reached for any loader id other than the hotel and image ids.
            ArrayList<RestaurantBar> restaurants = DataParser.parseRestaurantBarList(data.getData());
            if (!restaurants.isEmpty()) {
                mHelper.setmRestaurantList(restaurants);
            }
        }
        // The listener hears the loader id, 2, 12 or 16, and so can tell which list changed.
        if (mDataUpdateListener != null) {
            mDataUpdateListener.onDataUpdate(loader.getId());
        }
    }

    /**
     * The activity holds no reference to the loader's data, so there is nothing to release when
     * the loader is reset.
     */
    @Override
    public void onLoaderReset(Loader<RESTLoader.RESTResponse> loader) {
    }
}
