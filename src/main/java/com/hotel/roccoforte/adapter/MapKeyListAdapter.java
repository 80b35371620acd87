/*
 * Lists hotels as map key rows showing name, city and country, and reuses row views through a
 * ViewHolder kept in each row's tag. loadImage is a separate helper that loads a URL into an
 * ImageView with Glide. It shows a placeholder drawable while the image loads and tints the loaded
 * drawable red with a multiply filter before Glide displays it.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class MapKeyListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<Hotel> mHotelList = new ArrayList<Hotel>();
    private Context mContext;

    public MapKeyListAdapter(Context context, ArrayList<Hotel> hotelList) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.mHotelList = hotelList;
    }

    @Override
    public int getCount() {
        return mHotelList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Hotel hotel = mHotelList.get(i);
        ViewHolder holder;

        // Inflates a row and caches its child views only when the list offers no row to recycle;
        // otherwise the holder comes from the tag.
        if (view == null) {

            view = mInflater.inflate(R.layout.map_key_item, viewGroup, false);

            holder = new ViewHolder();

            // inflate hotel row
            holder.rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
            holder.name = (CustomTextView) view.findViewById(R.id.name);
            holder.city = (CustomTextView) view.findViewById(R.id.city);
            holder.country = (CustomTextView) view.findViewById(R.id.country);
            holder.logo = (ImageView) view.findViewById(R.id.logo_img);
            holder.arrow = (ImageView) view.findViewById(R.id.arrow);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();

        }

        // binding hotel value to the view
        holder.name.setText(hotel.getHotelName());
        holder.city.setText(hotel.getCity());
        holder.country.setText(hotel.getCountry());

        return view;
    }

    /**
     * An empty url starts no request, leaving the view's current image in place. defaultImage is
     * the drawable resource shown as the placeholder while loading.
     */
    public void loadImage(ImageView imageView, String url, int defaultImage) {
        if (!Utils.isEmptyString(url)) {
            Glide
                    .with(mContext)
                    .load(url)
                    .placeholder(defaultImage)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its own failure handling
                            // instead of treating the failure as handled here.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // A red MULTIPLY filter keeps each pixel's red channel and zeroes
                            // green and blue, so white areas turn red and black stays black.
                            // Returning false then lets Glide set the tinted drawable on the view.
                            resource.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                            return false;
                        }
                    })
                    .into(imageView);
        }

    }

    public static class ViewHolder {
        public LinearLayout rootLayout;
        public CustomTextView name;
        public CustomTextView city;
        public CustomTextView country;
        public ImageView logo;
        public ImageView arrow;
    }
}
