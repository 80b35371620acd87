/*
 * Builds one restaurant or bar card from the coverflow_item layout. setRestaurantItem rewrites the
 * gallery image URL to request a 600 pixel wide image and loads it with Glide. A tap on the image
 * passes the position and the rewritten URL to RestaurantBarFragment. A book button wired to the
 * fragment appears only for non-bar entries that have a prefix.
 */
package com.hotel.roccoforte.widget.carouselitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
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
import com.hotel.roccoforte.container.find.findhotel.restaurant.RestaurantBarFragment;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RestaurantItemView extends LinearLayout implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Object> {

    RestaurantBarFragment mFragment;

    private Context context;
    private ImageView imageBackground;

    private CustomTextView summary;
    private Button bookButton;

    /**
     * Only this constructor sets mFragment, which both the image listener and the book listener
     * call.
     */
    public RestaurantItemView(Context dContext, RestaurantBarFragment dFragment) {
        super(dContext);
        this.context = dContext;
        this.mFragment = dFragment;

        initView(this.context);
    }


    public RestaurantItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView(this.context);
    }

    public RestaurantItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView(this.context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.coverflow_item, this);
        this.imageBackground = (ImageView) findViewById(R.id.background_image);
        this.summary = (CustomTextView) this.findViewById(R.id.summary);
        this.bookButton = (Button) this.findViewById(R.id.book_button);
        // Starts hidden; setRestaurantItem makes it visible only for bookable entries.
        bookButton.setVisibility(GONE);
    }

    public void setRestaurantItem(final RestaurantBar mRestaurant, final int position) {
        if (mRestaurant != null) {

            String strimageUrl = "";
            // getImageGallery() must not return null; only the image source string inside it is
            // checked for emptiness.
            if (!Utils.isEmptyString(mRestaurant.getImageGallery().getImageSrc())) {
                strimageUrl = mRestaurant.getImageGallery().getImageSrc();

                // Ask the image server for a 600px wide rendition
                StringBuffer queryBuffer = new StringBuffer(strimageUrl);
                // Takes the characters from "width" up to the next "&", e.g. "width=350" from
                // "...?width=350&height=200", and extracts its number.
                int start = queryBuffer.indexOf("width");
                String searchQry = "";
                if (start != -1) {
                    // strimageUrl holds the same text as queryBuffer, so the index found in the
                    // buffer is valid here. When no "&" follows "width", the window runs to the
                    // end of the URL.
                    int end = strimageUrl.indexOf('&', start);
                    if (end == -1) {
                        end = strimageUrl.length();
                    }
                    searchQry = strimageUrl.substring(start, end);
                }
                String searchWidth = Utils.extractNumber(searchQry);
                // String.replace changes every occurrence, so "a.jpg?width=350&height=200" becomes
                // "a.jpg?width=600&height=200".
                strimageUrl = strimageUrl.replace("width=" + searchWidth, "width=600");
                // Deleting the text "height" leaves its value in place, so the example above is
                // loaded as "a.jpg?width=600&=200". Only Glide receives this form.
                String glideUrl = strimageUrl.replace("height", "");

                Glide.with(context).load(glideUrl).into(imageBackground);
            }

            // An effectively final copy for the anonymous listener. It holds the width-rewritten
            // URL with height still in it, or "" when the gallery image is empty.
            String finalStrimageUrl1 = strimageUrl;

            imageBackground.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.showRestaurantDetailsFragment(position, finalStrimageUrl1);
                }
            });

            this.summary.setTypeface(Utils.getFont(context, "fonts/opensans_bold.ttf"));
            if (!Utils.isEmptyString(mRestaurant.getDescription())) {
                summary.setText(Html.fromHtml(mRestaurant.getDescription()));
            }
            summary.setText(mRestaurant.getName());

            // getIsBar() equal to 0 marks an entry that is not a bar. When the test fails, the
            // button keeps its current visibility, which is GONE on a freshly built card.
            if (mRestaurant.getIsBar()==0 && !Utils.isEmptyString(mRestaurant.getPrefix())) {
                bookButton.setVisibility(VISIBLE);
                this.bookButton.setTypeface(Utils.getFont(context, "fonts/opensans_bold.ttf"));
                bookButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFragment.showBookFramgent(position);
                    }
                });
            }
        }
    }

    /**
     * Blocks on network I/O and must run off the main thread; it returns null on IOException or
     * when the data cannot be decoded.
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
