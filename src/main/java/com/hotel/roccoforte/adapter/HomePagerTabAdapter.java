/*
 * Builds ViewPager pages from a list of tab labels, one page per label. Each page shows the label
 * as its title and, by position, a background image fetched with Picasso from a fixed remote
 * address, resized to the screen and center-cropped, with the bg_offer drawable as fallback. The
 * page's button also acts by position: page 0 selects one hotel and opens its details on the
 * search tab, pages 1, 2, 3 and 5 hand a menu view to the activity's subMenuHandler, and page 4
 * opens a promotions web page. Every action goes through the hosting ContainerActivity, so the
 * context must be one.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.RoccoforteApplication;
import com.hotel.roccoforte.container.find.findhotel.FindHotelFragment;
import com.hotel.roccoforte.container.find.findhotel.HotelDetailsFragment;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomePagerTabAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> mTabList = new ArrayList<>();

    private static final String OFFER_DIALOG_TAG = "offer_dialog_tag";

    public HomePagerTabAdapter(Context context, ArrayList<String> tabList) {
        mTabList = tabList;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = mInflater.inflate(R.layout.home_pager_item, null);
        final String tab = mTabList.get(position);
        Button button = (Button) v.findViewById(R.id.button);
        CustomTextView title = (CustomTextView) v.findViewById(R.id.title);
        CustomTextView subtitle = (CustomTextView) v.findViewById(R.id.subtitle);
        ImageView backgroundImage = (ImageView) v.findViewById(R.id.background_image);
        title.setText(tab);
        // The bundled drawable shows until a remote load completes, and it stays for positions
        // past 5, which load nothing.
        backgroundImage.setImageResource(R.drawable.bg_offer);
        // Screen size is the resize target, so the center-cropped image matches the full screen in
        // pixels.
        DisplayMetrics dm = Utils.getScreenDimensions(((ContainerActivity) mContext));

        // Positions past 5 match no case, so their button keeps the layout's own text.
        switch (position){
            case 0 :
                Picasso.with(mContext).load("https://media.example/gallery/now_open.jpg")
                        .error(R.drawable.bg_offer).rotate(0).resize(dm.widthPixels, dm.heightPixels).centerCrop().into(backgroundImage);
                button.setText("Now Open");
                break;
            case 1:
                Picasso.with(mContext).load("https://media.example/gallery/1_discover_hotels.jpg")
                        .error(R.drawable.bg_offer).resize(dm.widthPixels, dm.heightPixels).centerCrop().into(backgroundImage);
                button.setText("Discover more");
                break;
            case 2:
                button.setText("Discover more");
                Picasso.with(mContext).load("https://media.example/gallery/3_discover_restaurants.jpg")
                        .error(R.drawable.bg_offer).resize(dm.widthPixels, dm.heightPixels).centerCrop().into(backgroundImage);
                break;
            case 3:
                button.setText("Discover more");
                Picasso.with(mContext).load("https://media.example/gallery/4_discover_spas.jpg")
                        .error(R.drawable.bg_offer).resize(dm.widthPixels, dm.heightPixels).centerCrop().into(backgroundImage);
                break;
            case 4:
                button.setText("Discover more");
                Picasso.with(mContext).load("https://media.example/gallery/5_discover_offers.jpg")
                        .error(R.drawable.bg_offer).resize(dm.widthPixels, dm.heightPixels).centerCrop().into(backgroundImage);
                break;
            case 5:
                button.setText("Discover more");
                Picasso.with(mContext).load("https://media.example/gallery/6_discover_hotels.jpg")
                        .error(R.drawable.bg_offer).resize(dm.widthPixels, dm.heightPixels).centerCrop().into(backgroundImage);
                break;
        }


        // A null label gets no listener, so its button does nothing, and the title set above shows
        // empty.
        if ( tab != null ) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is final so this listener can read it; the same index that chose
                    // the image chooses the action.
                    switch (position) {
                        case 0:
                            // The hotel is selected before any fragment is pushed, because
                            // HotelDetailsFragment.newInstance reads the selected hotel at that
                            // moment. The home tab's stack is popped to its root, then
                            // FindHotelFragment and the details fragment are pushed onto the
                            // search-hotel tab in that order, so going back from the details lands
                            // on the hotel finder; the other tabs are then deselected and the
                            // search tab made current.
                            ArrayList<Hotel> hotels = ((ContainerActivity) mContext).mHelper.getmHotelList();
                            // Linear scan that stops at the first hotel with the matching id; if
                            // none matches, the earlier selection is left in place and passed to
                            // the details fragment.
                            for ( int i = 0 ; i < hotels.size() ; i++){
                                if ( hotels.get(i).getHotelId() == 47517){
                                    ((ContainerActivity) mContext).mHelper.setmSelectedHotel(hotels.get(i));
                                    break;
                                }
                            }
                            ((ContainerActivity) mContext).mStacks.remove(this);
                            ((ContainerActivity) mContext).popToRootFragment(((ContainerActivity) mContext).mStacks,
                                    android.R.id.tabcontent, ContainerActivity.TabIndexes.HOME_TAB.name(), false);

                            ((ContainerActivity) mContext).pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                                    new FindHotelFragment(), true, true,
                                    ((ContainerActivity) mContext).mStacks,
                                    android.R.id.tabcontent,false);
                            ((ContainerActivity) mContext).pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(),
                                    HotelDetailsFragment.newInstance( ((ContainerActivity) mContext).mHelper.getmSelectedHotel() ), true, true,
                                    ((ContainerActivity) mContext).mStacks,
                                    android.R.id.tabcontent,false);
                            ((ContainerActivity) mContext).deselectTabs( R.id.map_tab, R.id.mail_tab, R.id.profile_tab , R.id.gift_tab );
                            ((ContainerActivity) mContext).setShouldExecutePendingTransactions(false);
                            ((ContainerActivity) mContext).showHomeButton();
                            ((ContainerActivity) mContext).setCurrentTab1(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.ordinal(), R.id.search_tab );
                            ((ContainerActivity) mContext).showHomeButton();
                            break;
                        // Hands subMenuHandler the view found by id in the activity's current
                        // layout; findViewById returns null if that layout has no such view.
                        case 1:
                            ((ContainerActivity) mContext).subMenuHandler( ((ContainerActivity) mContext).findViewById(R.id.find_hotel) );
                            break;
                        case 2:
                            ((ContainerActivity) mContext).subMenuHandler( ((ContainerActivity) mContext).findViewById(R.id.find_restaurant) );
                            break;
                        case 3:
                            ((ContainerActivity) mContext).subMenuHandler( ((ContainerActivity) mContext).findViewById(R.id.find_spa) );
                            break;
                        case 4:
                            // An ACTION_VIEW intent on a web address lets the system choose a
                            // browser; startActivity throws ActivityNotFoundException if no app
                            // can handle it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://www.hotels.example/promotions/"));
                            ((ContainerActivity) mContext).startActivity(intent);

                            // The click is recorded through the application instance only after
                            // the browser is started, and it is skipped if startActivity throws.
                            RoccoforteApplication.getInstance().firebaseEvent(mContext, "general_event", "click_offer");
                            break;
                        // Page 5 goes to the same hotel menu entry as page 1.
                        case 5:
                            ((ContainerActivity) mContext).subMenuHandler( ((ContainerActivity) mContext).findViewById(R.id.find_hotel) );
                            break;
                    }
                }
            });
        }

        ((ViewPager) container).addView(v, 0);
        return v;
    }

    @Override
    public int getCount() {
        return mTabList.size();
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object obj) {
        // Removes the view added in instantiateItem, which is the page object the pager passes
        // back.
        view.removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // Pages are their own keys, so a view matches only the object that instantiateItem
        // returned for it.
        return v == o;
    }
}
