/*
 * Builds one ViewPager page per Offer from the home_pager_item layout: the first gallery image is
 * loaded with Glide as the background, the package name becomes the title and the starting price
 * the subtitle. The page's button opens an OfferDialogFragment for that offer through the hosting
 * ContainerActivity's support fragment manager. Pages are plain views, so the pager matches them
 * by identity and removes them from the container when destroyed.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.home.OfferDialogFragment;
import com.hotel.roccoforte.models.Offer;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

/**
 * Adapter for the offers' pager view
 */
public class HomePagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Offer> mOfferList = new ArrayList<>();

    private static final String OFFER_DIALOG_TAG = "offer_dialog_tag";

    public HomePagerAdapter(Context context, ArrayList<Offer> offerList) {
        mOfferList = offerList;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent; the view is added to the pager by hand after it is filled in,
        // and it is also the object returned as the page key.
        View v = mInflater.inflate(R.layout.home_pager_item, null);

        View button = v.findViewById(R.id.button);
        CustomTextView title = (CustomTextView) v.findViewById(R.id.title);
        CustomTextView subtitle = (CustomTextView) v.findViewById(R.id.subtitle);
        ImageView backgroundImage = (ImageView) v.findViewById(R.id.background_image);
        // A null offer leaves the page with the layout's defaults and a button without a listener.
        final Offer offer = mOfferList.get(position);
        if (offer != null) {
            // Only the first gallery image is used; an offer with an empty gallery list throws
            // IndexOutOfBoundsException here.
            if ( !Utils.isEmptyString(offer.getImagesGallery().get(0).getImageSrc())) {
                Glide.with(mContext).load(offer.getImagesGallery().get(0).getImageSrc()).into(backgroundImage);
            }
            title.setText(offer.getPackageName());
            if ( offer.getFromPrice() != null ) {
                // If the price lacks the euro sign, every occurrence of the fixed two-character
                // sequence in it is replaced by the euro sign; a price that already has the sign
                // is shown unchanged.
                if (!offer.getFromPrice().contains("\u20ac")) {
                    subtitle.setText(offer.getFromPrice().replaceAll("\u00c2\u00a3", "\u20ac"));
                } else {
                    subtitle.setText(offer.getFromPrice());
                }
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast means the adapter works only with a ContainerActivity as its
                    // context.
                    FragmentManager fm = ((ContainerActivity) mContext).getSupportFragmentManager();
                    OfferDialogFragment dialog = OfferDialogFragment.newInstance(offer);
                    dialog.show(fm, OFFER_DIALOG_TAG);
                }
            });
        }

        ((ViewPager) container).addView(v, 0);
        return v;
    }

    @Override
    public int getCount() {
        return mOfferList.size();
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object obj) {
        view.removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }
}
