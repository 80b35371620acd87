/*
 * Builds one destination card for a carousel from the coverflow_item layout. setDestinationItem
 * puts the destination's title in the summary text and loads its image with Glide from a URL made
 * from the image name. It also sends taps on the image to the owning DestinationFragment together
 * with the card's position. The book button is hidden for every destination card.
 */
package com.hotel.roccoforte.widget.carouselitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.find.findhotel.destination.DestinationFragment;
import com.hotel.roccoforte.models.DestinationCategory;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DestinationItemView extends LinearLayout implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Object> {

    DestinationFragment mFragment;

    private Context context;
    private ImageView imageBackground;

    private CustomTextView summary;
    private Button bookButton;

    /**
     * Only this constructor sets mFragment, which the image click listener calls; the XML
     * constructors leave it null, so cards built from XML cannot handle image taps.
     */
    public DestinationItemView(Context dContext, DestinationFragment dFragment) {
        super(dContext);
        this.context = dContext;
        this.mFragment = dFragment;

        initView(this.context);
    }


    public DestinationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView(this.context);
    }

    public DestinationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView(this.context);
    }


    private void initView(Context context) {
        // Passing this as root attaches the inflated views to this LinearLayout, so the
        // findViewById calls below search among them.
        LayoutInflater.from(context).inflate(R.layout.coverflow_item, this);
        this.imageBackground = (ImageView) findViewById(R.id.background_image);
        this.summary = (CustomTextView) this.findViewById(R.id.summary);
        this.bookButton = (Button) this.findViewById(R.id.book_button);
        bookButton.setVisibility(GONE);
    }

    public void setDestinationItem(final DestinationCategory mDestination, final int position) {
        // A null destination leaves the card untouched, with no text, image or click listener set.
        if (mDestination != null) {

            summary.setText(mDestination.getTitle());

            String strimageUrl = "";
            if (!Utils.isEmptyString(mDestination.getImage())) {
                // The image name is appended to a fixed host path. When Utils.isEmptyString
                // reports the name empty, nothing is loaded and the ImageView keeps what it showed
                // before.
                strimageUrl = String.format("https://images.hotelapp.example/%s", mDestination.getImage());
                Glide.with(context).load(strimageUrl).into(imageBackground);
            }

            // position is captured as a final parameter, so each card reports the index it was
            // bound with.
            imageBackground.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.showDestinationFragment(position);
                }
            });

            if (!Utils.isEmptyString(mDestination.getDescription())) {
            }

        }
    }

    /**
     * Blocks on network I/O, so it must run off the main thread, where Android throws
     * NetworkOnMainThreadException. It returns null on any IOException, and decodeStream also
     * returns null for data it cannot decode.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {

    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

}
