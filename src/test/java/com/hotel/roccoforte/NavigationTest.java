/*
 * Exercises the activity's per-tab back stacks, held in mStacks and keyed by the tab enum's name.
 * Fragments are pushed straight into the tab content container, and the tests then check which
 * fragment is shown, and how many entries each stack holds, after tab switches, back presses,
 * popping to a class and popping to the root. A fresh activity is started before each test, so
 * stacks never carry over.
 */
package com.hotel.roccoforte;

import static com.hotel.roccoforte.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.hotel.roccoforte.ContainerActivity.TabIndexes;
import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.container.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One back stack per tab: push, pop, switching tabs, back and pop to root. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private ContainerActivity mActivity;

    @Before
    public void setUp() {
        mActivity = AppTestSupport.startContainer();
    }

    private void push(TabIndexes tab, Fragment fragment) {
        // Pushes onto the named tab's stack in mStacks and shows the fragment in the tab content
        // container, with the remaining flags fixed for every push here.
        mActivity.pushFragments(tab.name(), fragment, true, true, mActivity.mStacks, android.R.id.tabcontent, false);
    }

    @Test
    public void eachTabKeepsItsOwnStackAndBackPopsTheCurrentOne() {
        BaseFragment first = new BaseFragment();
        BaseFragment second = new BaseFragment();
        push(TabIndexes.SEARCH_HOTEL_TAB, first);
        push(TabIndexes.SEARCH_HOTEL_TAB, second);
        assertSame(second, shown(mActivity));
        assertEquals(TabIndexes.SEARCH_HOTEL_TAB.name(), mActivity.getmCurrentTabTag());

        // another tab shows its own first screen; coming back shows the top of the first stack
        mActivity.setCurrentTab(TabIndexes.HOME_TAB.ordinal(), 0);
        assertTrue(shown(mActivity) instanceof HomeFragment);
        // The search tab is re-selected by its view id, and the assertions below check both the
        // restored top fragment and that the tab view is marked selected.
        mActivity.setCurrentTab1(TabIndexes.SEARCH_HOTEL_TAB.ordinal(), R.id.search_tab);
        assertSame(second, shown(mActivity));
        assertTrue(mActivity.findViewById(R.id.search_tab).isSelected());

        mActivity.onBackPressed();
        assertSame(first, shown(mActivity));
        // One back press pops only the current tab's stack, from two entries to one; the home
        // stack holds the one screen shown by the switch.
        assertEquals(1, mActivity.mStacks.get(TabIndexes.SEARCH_HOTEL_TAB.name()).size());
        assertEquals(1, mActivity.mStacks.get(TabIndexes.HOME_TAB.name()).size());

        // back on a tab's first screen goes home
        mActivity.onBackPressed();
        assertTrue(shown(mActivity) instanceof HomeFragment);
    }

    @Test
    public void popToRootAndPopToAClassStopAtTheRightScreen() {
        BaseFragment root = new BaseFragment();
        push(TabIndexes.SEARCH_HOTEL_TAB, root);
        push(TabIndexes.SEARCH_HOTEL_TAB, new HomeFragment());
        push(TabIndexes.SEARCH_HOTEL_TAB, new BaseFragment());
        push(TabIndexes.SEARCH_HOTEL_TAB, new BaseFragment());

        // The stack is root, HomeFragment, two BaseFragments: four entries; popping to
        // HomeFragment removes the two above it, leaving two.
        mActivity.popToFragment(mActivity.mStacks, HomeFragment.class, android.R.id.tabcontent,
                TabIndexes.SEARCH_HOTEL_TAB.name(), true);
        assertTrue(shown(mActivity) instanceof HomeFragment);
        assertEquals(2, mActivity.mStacks.get(TabIndexes.SEARCH_HOTEL_TAB.name()).size());

        // Popping to the root keeps only the first pushed fragment, one entry.
        mActivity.popToRootFragment(mActivity.mStacks, android.R.id.tabcontent, TabIndexes.SEARCH_HOTEL_TAB.name(), false);
        assertSame(root, shown(mActivity));
        assertEquals(1, mActivity.mStacks.get(TabIndexes.SEARCH_HOTEL_TAB.name()).size());
    }
}
