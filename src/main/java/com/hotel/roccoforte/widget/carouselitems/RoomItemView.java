/*
 * Builds one room or suite card from the coverflow_item layout. setRoomItem first loads the room
 * image with Glide, then requests it again with the width query value rewritten to 600. It shows
 * the room name and sends taps on the image and on the book button to RoomSuitesFragment with the
 * card's position. The book button is not hidden here, so it appears as the layout defines it.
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
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.find.findhotel.rooms.RoomSuitesFragment;
import com.hotel.roccoforte.models.RoomSuites;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RoomItemView extends LinearLayout implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Object> {

    RoomSuitesFragment mFragment;

    private Context context;
    private ImageView imageBackground;

    private CustomTextView title;

    private CustomTextView summary;
    private Button bookButton;
    private RelativeLayout webContainer;
    Bitmap thumbnail = null;

    /**
     * Only this constructor sets mFragment; both click listeners call it, so cards built through
     * the XML constructors have none to call.
     */
    public RoomItemView(Context dContext, RoomSuitesFragment dFragment) {
        super(dContext);
        this.context = dContext;
        this.mFragment = dFragment;

        initView(this.context);
    }


    public RoomItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView(this.context);
    }

    public RoomItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView(this.context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.coverflow_item, this);
        this.imageBackground = (ImageView) findViewById(R.id.background_image);
        this.summary = (CustomTextView) this.findViewById(R.id.summary);
        this.title = (CustomTextView) this.findViewById(R.id.title);
        this.bookButton = (Button) this.findViewById(R.id.book_button);
    }

    public void setRoomItem(final RoomSuites mRoom, final int position) {
        // mRoom is used without a null check, so passing a null room throws NullPointerException
        // here.
        if (!Utils.isEmptyString(mRoom.getRoomImage())) {
            Glide.with(context).load(mRoom.getRoomImage()).into(imageBackground);

            // Reload with a 600px wide rendition of the image
            String strImage = mRoom.getRoomImage();
            StringBuffer queryBuffer = new StringBuffer(strImage);
            // Same window as RestaurantItemView: "width=350" becomes "width=600";
            // height stays in the URL.
            int start = queryBuffer.indexOf("width");
            String searchQry = "";
            if (start != -1) {
                int end = strImage.indexOf('&', start);
                if (end == -1) {
                    end = strImage.length();
                }
                searchQry = strImage.substring(start, end);
            }
            String searchWidth = Utils.extractNumber(searchQry);
            strImage = strImage.replace("width=" + searchWidth, "width=600");
            // Both into() calls target the same ImageView, and Glide replaces the earlier request
            // on that view, so the rewritten URL is the image that finally shows;
            // "r.jpg?width=350&height=200" is loaded as "r.jpg?width=600&height=200".
            Glide.with(context).load(strImage).into(imageBackground);
        }

        // The listener is set even when the room has no image, so the card stays tappable.
        imageBackground.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.showRoomSuiteDetailFragment(position);
            }
        });

        this.summary.setTypeface(Utils.getFont(context, "fonts/opensans_bold.ttf"));
        summary.setText(mRoom.getName());

        this.bookButton.setTypeface(Utils.getFont(context, "fonts/opensans_bold.ttf"));
        // Wired for every room, with no availability check; a tap always calls showBookFramgent
        // with this card's position.
        bookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.showBookFramgent(position);
            }
        });
    }

    /**
     * Blocks on network I/O, so it must run off the main thread; it returns null on IOException or
     * when decoding fails.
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
