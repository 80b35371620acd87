/*
 * Lists the room types offered for one room, each row showing the type's name and image, a
 * description that opens a RoomDescriptionDialodFragment, and a ListView of its available rates.
 * Each bind creates a new AvailableRateListAdapter for that room type and passes this adapter to
 * it. The public selection fields are left for other classes to read and write; in this file only
 * mCurrentRoom and mCurrentIndex change. The Context must be a ContainerActivity so that the
 * description tap can reach its support FragmentManager.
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
import com.hotel.roccoforte.container.booking.room.RoomDescriptionDialodFragment;
import com.hotel.roccoforte.container.booking.room.RoomTypesAvailabilityFragment;
import com.hotel.roccoforte.models.AvailableRate;
import com.hotel.roccoforte.models.RoomType;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class RoomTypeRecyclerViewAdapter extends RecyclerView.Adapter<RoomTypeRecyclerViewAdapter.ViewHolder> {

    /**
     * Tag under which the description dialog is added to the fragment manager.
     */
    private static final String ROOM_DESCRIPTION_DIALOG_TAG = "room_description_dialog_tag";
    private ArrayList<RoomType> mRoomTypeList = new ArrayList<>();

    public int mCurrentRoom;
    /**
     * Both fields start at -1, an index that no row can have.
     */
    public int mSelectedRatePosition = -1;
    public int mLatestRoomTypeSelectedItem = -1;
    private Context mContext;
    public RoomTypesAvailabilityFragment mCurrentFragment;
    /**
     * Overwritten with the position of each row as it is bound, so it holds whichever row was
     * bound last.
     */
    public int mCurrentIndex = 0;
    public boolean status;
    public AvailableRate mSelectedAvailableRate;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView title, description;
        public ImageView image;
        public ListView listView;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            image = view.findViewById(R.id.imageview);
            listView = view.findViewById(R.id.list_view);
        }
    }

    /**
     * room is both stored in mCurrentRoom and passed to setPosition, which writes the same field.
     */
    public RoomTypeRecyclerViewAdapter(Context context, RoomTypesAvailabilityFragment fragment, ArrayList<RoomType> items,
            int room) {
        mRoomTypeList = items;
        mCurrentFragment = fragment;
        mContext = context;
        mCurrentRoom = room;
        setPosition(mCurrentRoom);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.room_type_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RoomType room_type = mRoomTypeList.get(position);
        refreshCheckBox(position);

        holder.title.setText(room_type.getRoom_type_name());
        if (!Utils.isEmptyString(room_type.getRoom_type_image())) {
            Glide.with(mContext).load(room_type.getRoom_type_image()).into(holder.image);
        }

        // A new rate adapter is built on every bind and replaces the one set on the recycled
        // ListView.
        final AvailableRateListAdapter listAdapter = new AvailableRateListAdapter(mContext, room_type,
                this);

        holder.description.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast fails with ClassCastException if the adapter was built with a Context
                // that is not a ContainerActivity.
                FragmentManager fm = ((ContainerActivity) mContext).getSupportFragmentManager();
                RoomDescriptionDialodFragment roomDescriptionDialodFragment = RoomDescriptionDialodFragment
                        .newInstance(room_type);
                roomDescriptionDialodFragment.show(fm, ROOM_DESCRIPTION_DIALOG_TAG);
            }
        });

        // Lets the nested rate list hold more than one checked item at a time.
        holder.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Hands the rate adapter this row's position before the adapter is attached to the
        // ListView.
        listAdapter.setmSelectedIndex(position);
        listAdapter.notifyDataSetChanged();
        mCurrentIndex = position;

        holder.listView.setAdapter(listAdapter);
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Creates a rate list adapter for the room type at the given position;
     * the adapter is not kept.
     * 
     * @param position
     */
    public void refreshCheckBox(final int position) {
        RoomType room_type = mRoomTypeList.get(position);

        new AvailableRateListAdapter(mContext, room_type, this);
    }

    @Override
    public int getItemCount() {
        return mRoomTypeList.size();
    }

    /**
     * Only assigns mCurrentRoom; no rows are bound again.
     */
    public void setPosition(int position) {
        mCurrentRoom = position;
    }

    public int getPosition() {
        return mCurrentRoom;
    }
}
