/*
 * Fills a grid with room layouts, each cell showing a floor plan thumbnail, the layout name and
 * its seat count. getView clears any earlier Glide request on the recycled view and then loads the
 * thumbnail. A tap on the thumbnail builds an AlertDialog around dialog_imageview that shows the
 * layout name and loads the floor plan again through loadImage. The viewHolder field is shared by
 * all calls and holds whichever row was bound last; the click listener does not read it and works
 * from the captured item.
 */
package com.hotel.roccoforte.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.RoomLayout;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class RoomLayoutGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<RoomLayout> mRoomLayouts = new ArrayList<RoomLayout>();
	private Context mContext;

	/**
	 * Replaced with a new builder on each thumbnail tap.
	 */
	private AlertDialog.Builder builder;
	ViewHolder viewHolder;

	public RoomLayoutGridAdapter(final Context context, final ArrayList<RoomLayout> items) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mRoomLayouts = items;
	}

	@Override
	public int getCount() {
		return mRoomLayouts.size();
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * Returns actual dataset
	 */
	public ArrayList<RoomLayout> getmRoomLayouts() {
		return mRoomLayouts;
	}

	/**
	 * sets actual dataset
	 * 
	 * @param items
	 */
	public void setmRoomLayouts(final ArrayList<RoomLayout> items) {
		mRoomLayouts = items;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		RoomLayout roomLayoutItem = mRoomLayouts.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.two_text_image_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			viewHolder.floorPlanImage = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.roomLayout = (CustomTextView) convertView.findViewById(R.id.title);
			viewHolder.roomCapacity = (CustomTextView) convertView.findViewById(R.id.subtitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Cancels any Glide load still aimed at this recycled ImageView, so an image for an
		// earlier row cannot arrive after this row is bound, and then blanks the view.
		Glide.clear(viewHolder.floorPlanImage);
		viewHolder.floorPlanImage.setImageDrawable(null);
		if (roomLayoutItem.getFloorPlan() != null) {
			if (!Utils.isEmptyString(roomLayoutItem.getFloorPlan().getImageSrc())) {
				// Rows without a floor plan skip this load; the recycled view was cleared above.
				Glide.with(mContext).load(roomLayoutItem.getFloorPlan().getImageSrc()).into(viewHolder.floorPlanImage);
			}
		}

		viewHolder.floorPlanImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				builder = new AlertDialog.Builder(mContext);
				// setView is called on this dialog later, just before show, once its content has
				// been filled in.
				final AlertDialog dialog = builder.create();
				// Window features must be requested before the dialog's content is added, so this
				// call comes before setView and show.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View customView = mInflater.inflate(com.hotel.roccoforte.R.layout.dialog_imageview, null);
				ImageView dialogImageView = (ImageView) customView.findViewById(com.hotel.roccoforte.R.id.dialog_imageview);

				CustomTextView roomLayoutName = (CustomTextView) customView.findViewById(R.id.floor_plan_name);

				ImageButton closeButton = (ImageButton) customView.findViewById(R.id.popuCloseButton);
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				roomLayoutName.setText(roomLayoutItem.getRoomLayout());
				try {
					// A null floor plan throws here and is caught below, and the dialog then shows
					// with no image.
					String imageUrl = roomLayoutItem.getFloorPlan().getImageSrc();
					loadImage(dialogImageView, imageUrl, 0);
				} catch (Exception e) {
					// the dialog is shown without the floor plan image
				}

				dialog.setView(customView);
				dialog.show();

			}
		});

		viewHolder.roomLayout.setText(roomLayoutItem.getRoomLayout());
		// Joins the seats string resource and the capacity with a space, for example "Seats 12".
		viewHolder.roomCapacity.setText(mContext.getString(R.string.seats) + " " + roomLayoutItem.getRoomCapacity());

		return convertView;
	}

	/**
	 * Private class to use views as tags.
	 */
	private class ViewHolder {
		public LinearLayout rootLayout;
		public ImageView floorPlanImage;
		public CustomTextView roomLayout;
		public CustomTextView roomCapacity;
	}

	public void showFloorPlanRoom(String imageSrc, int parentFragmentId) {
	}

	/**
	 * Loads only when imageSrc is not empty and uses parentFragmentId as Glide's placeholder
	 * resource. Glide is bound to the context cast to ContainerActivity, so any other Context type
	 * throws ClassCastException here.
	 */
	public void loadImage(final ImageView bmImage, String imageSrc, final int parentFragmentId) {
		if (!Utils.isEmptyString(imageSrc)) {
			Glide.with(((ContainerActivity) mContext)).load(imageSrc).placeholder(parentFragmentId).listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache,
						boolean isFirstResource) {
					// Returning false from both callbacks lets Glide finish as usual and place the
					// resource, with this color filter on it, into bmImage.
					resource.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					return false;
				}
			}).into(bmImage);
		}

	}
}
