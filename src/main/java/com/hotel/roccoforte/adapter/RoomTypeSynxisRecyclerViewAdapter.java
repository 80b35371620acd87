/*
 * Shows each room type as a card with its name, an optional Glide-loaded image, a tappable
 * description and a nested ListView of rates. Every bind creates a fresh
 * AvailableRateSynxisListAdapter for that row. It passes the room type, the row position and this
 * outer adapter, whose public fields hold one set of selection values for the whole list rather
 * than one per row. Tapping the description opens a dialog fragment through the hosting
 * ContainerActivity's fragment manager.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.booking.room.RoomDescriptionSynxisDialodFragment;
import com.hotel.roccoforte.container.booking.room.RoomTypesAvailabilitySynxisFragment;
import com.hotel.roccoforte.models.AvailableRateSynxis;
import com.hotel.roccoforte.models.RoomTypeSynxis;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class RoomTypeSynxisRecyclerViewAdapter extends RecyclerView.Adapter<RoomTypeSynxisRecyclerViewAdapter.ViewHolder> {

    /**
     * Tag passed to show() for the description dialog; every row uses the same tag.
     */
    private static final String ROOM_DESCRIPTION_DIALOG_TAG = "room_description_dialog_tag";
    private ArrayList<RoomTypeSynxis> mRoomTypeList = new ArrayList<>();
    public RoomTypesAvailabilitySynxisFragment mCurrentFragment;
    private Context mContext;
    /**
     * Room index supplied by the caller; the constructor assigns it directly and again through
     * setPosition, and getPosition returns it unchanged.
     */
    public int mCurrentRoom;
    /**
     * The selection markers start at -1, meaning no selection. This class only initialises them,
     * while each row's rate adapter is handed this instance.
     */
    public int mSelectedRatePosition = -1;
    public int mLatestRoomTypeSelectedItem = -1;
    /**
     * Overwritten on every bind, so it holds the position of the row bound most recently, which
     * follows scrolling rather than any tap.
     */
    public int mCurrentIndex = 0;
    public AvailableRateSynxis mSelectedAvailableRate;
    public boolean status;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView description;
        public CustomTextView title;
        public ImageView image;
        public ListView listView;

        public ViewHolder(View view) {
            super(view);
            title = (CustomTextView) view.findViewById(R.id.title);
            description = (CustomTextView) view.findViewById(R.id.description);
            image = (ImageView) view.findViewById(R.id.imageview);
            listView = (ListView) view.findViewById(R.id.list_view);
        }
    }


    public RoomTypeSynxisRecyclerViewAdapter(Context context, RoomTypesAvailabilitySynxisFragment mCurrentFragment, ArrayList<RoomTypeSynxis> roomTypeList, int position) {
        this.mRoomTypeList = roomTypeList;
        this.mCurrentFragment = mCurrentFragment;
        this.mContext = context;
        this.mCurrentRoom = position;
        setPosition(position);
    }

    @Override
    public RoomTypeSynxisRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.room_type_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RoomTypeSynxisRecyclerViewAdapter.ViewHolder viewholder, final int position) {
        final RoomTypeSynxis roomType = mRoomTypeList.get(position);
        refreshCheckBox(position);

        viewholder.title.setText(roomType.getRoom_type_name());
        if (!Utils.isEmptyString(roomType.getRoom_type_image())) {
            Glide.with(mContext).load(roomType.getRoom_type_image()).into(viewholder.image);
        }

        final AvailableRateSynxisListAdapter adapter = new AvailableRateSynxisListAdapter(mContext, roomType, this);
        viewholder.description.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context given to the constructor must be a ContainerActivity, or this cast
                // throws ClassCastException when the description is tapped.
                final FragmentManager fragmentManager = ((ContainerActivity) mContext).getSupportFragmentManager();
                RoomDescriptionSynxisDialodFragment descriptionFragement = RoomDescriptionSynxisDialodFragment.newInstance(roomType);
                descriptionFragement.show(fragmentManager, ROOM_DESCRIPTION_DIALOG_TAG);
            }
        });
        viewholder.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The rate adapter is told which room row it belongs to before the list view receives it,
        // so its first layout already sees the right index.
        adapter.setmSelectedIndex(position);
        adapter.notifyDataSetChanged();
        mCurrentIndex = position;
        viewholder.listView.setAdapter(adapter);

        viewholder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return mRoomTypeList.size();
    }

    public void setPosition(int position) {
        this.mCurrentRoom = position;
    }

    public int getPosition() {
        return mCurrentRoom;
    }


    public void refreshCheckBox(int position) {
        RoomTypeSynxis roomType = mRoomTypeList.get(position);
        final AvailableRateSynxisListAdapter adapter = new AvailableRateSynxisListAdapter(mContext, roomType, this);
    }
}
