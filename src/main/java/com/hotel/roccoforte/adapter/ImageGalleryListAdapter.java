/*
 * Binds a list of gallery images to row views for an AdapterView and loads each image's thumbnail
 * from its source URL with Glide. getCount takes its size from the held list. getView reuses a
 * recycled row when one is offered and reads the row's cached child views from the ViewHolder
 * stored in its tag, so each row looks up its views only once.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.ImageGallery;
import com.hotel.roccoforte.utils.Utils;

import java.util.ArrayList;

public class ImageGalleryListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later edits
     * made through that reference are seen by getCount and getView.
     */
    private ArrayList<ImageGallery> mImageGalleryList = new ArrayList<ImageGallery>();
    private Context mContext;

    public ImageGalleryListAdapter(Context context, ArrayList<ImageGallery> imageGalleryList) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.mImageGalleryList = imageGalleryList;
    }

    @Override
    public int getCount() {
        return mImageGalleryList.size();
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

        ImageGallery image = mImageGalleryList.get(i);

        ViewHolder holder;

        // A null view means there is no row to recycle, so a new one is inflated with attachToRoot
        // false, leaving the list to attach it, and its views are cached in a holder set as the
        // tag.
        if (view == null) {

            view = mInflater.inflate(R.layout.image_gallery_item, viewGroup, false);

            holder = new ViewHolder();

            holder.rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
            holder.image = (ImageView) view.findViewById(R.id.imageview);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();

        }

        // A load starts only when the image source is non-empty.
        if (!Utils.isEmptyString(image.getImageSrc())) {

            String url = image.getImageSrc();
            // A source ending in a.jpg becomes a.jpg?width=100&height=100&mode=crop&quality=70
            // before it is handed to Glide.
            url += "?width=100&height=100&mode=crop&quality=70";

            Glide.with(mContext)
                    .load(url)
                    .into(holder.image);

        }

        return view;
    }

    /**
     * Setters & Getters section
     */
    public ArrayList<ImageGallery> getmImageGalleryList() {
        return mImageGalleryList;
    }

    /**
     * Only swaps the list reference; the adapter redraws after notifyDataSetChanged is called.
     */
    public void setmImageGalleryList(ArrayList<ImageGallery> imageGalleryList) {
        this.mImageGalleryList = imageGalleryList;
    }

    /**
     * Inner class for row
     */
    private class ViewHolder {
        public LinearLayout rootLayout;
        public ImageView image;
    }
}
