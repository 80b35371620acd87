/*
 * Lists the rates of one room type as checkbox rows and records the ticked rate on the booking
 * room that the parent room-type adapter is currently editing. The constructor takes the rate list
 * from the room type and builds a parallel list of per-row check flags. getView binds each row:
 * tapping the title opens a room dialog for that rate, and ticking the checkbox writes the rate
 * and room type into the parent fragment's booking room at the parent's current room index, then
 * asks the parent adapter to redraw. The check state a row finally shows is read back from that
 * booking room, so the selection lives there, not in this adapter.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.booking.room.RoomDialogFragment;
import com.hotel.roccoforte.models.AvailableRate;
import com.hotel.roccoforte.models.RoomType;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class AvailableRateListAdapter extends BaseAdapter {
    /**
     * Starts at -1 for no selection; only the two accessors below read or write it.
     */
    private int mSelectedIndex = -1;
    private Context mContext;
    private LayoutInflater mInflater;
    private static final String ROOM_DIALOG_TAG = "room_dialog_tag";
    private ArrayList<AvailableRate> mAvailableRates;
    private ArrayList<AvailableRate> mAvailableRates1;
    private ArrayList<AvailableRate> mAvailableRates2;

    private int mCurrentRoomTypePosition;
    private String mUrl;
    private FragmentManager mFragmentManager;
    private RoomTypeRecyclerViewAdapter mCurrentAdapter;
    public AvailableRateListAdapter(Context c, RoomType current_room_type, RoomTypeRecyclerViewAdapter mAdapter)
    {
        mContext = c;
        mAvailableRates=current_room_type.getRoom_type_list_rates();
        mCurrentAdapter=mAdapter;
        this.current_room_type =current_room_type;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // One flag per rate, all false at start, so positionArray.get(position) is valid for every
        // position getCount reports.
        positionArray = new ArrayList<Boolean>(mAvailableRates.size());
        for(int i=0;i<this.mAvailableRates.size();i++){
            positionArray.add(false);
        }
    }

    public int getmSelectedIndex() {
        return mSelectedIndex;
    }

    public void setmSelectedIndex(int mSelectedIndex) {
        this.mSelectedIndex = mSelectedIndex;
    }

    public int getCount() {
        return mAvailableRates.size();
    }

    public Object getItem(int position) {
        return mAvailableRates.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    RoomType current_room_type;


    ArrayList<Boolean> positionArray;
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        final AvailableRate availableRate = mAvailableRates.get(position);


        mAvailableRates1 = new ArrayList<AvailableRate>();
        mAvailableRates1.add(availableRate);

        if (view == null) {
            view = mInflater.inflate(R.layout.rate_item, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.title = (CustomTextView) view.findViewById(R.id.title);
            viewHolder.rate = (CustomTextView) view.findViewById(R.id.rate);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
            viewHolder.checkBox.setTag(position);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // With a rate named Classic, formatted rate 250 and currency EUR, the title reads "Classic
        // 250 EUR/" followed by the localized night string.
        String rate = availableRate.getRateName() + "  "
                + availableRate.getRateFormatted() + " "
                + availableRate.getRateCurrency() + "/" +
                mContext.getResources().getString(R.string.night);

        viewHolder.title.setText(rate);
        // The listener is removed first because a recycled row still carries the previous row's
        // listener, and the setChecked calls below would otherwise fire it and record the wrong
        // rate.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(positionArray.get(position));

        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = ((ContainerActivity)mContext).getSupportFragmentManager();
                RoomDialogFragment.newInstance(availableRate, current_room_type.getRoom_type_image()).show(fm, ROOM_DIALOG_TAG);
            }
        });

        int currentRoom1=mCurrentAdapter.mCurrentRoom;
        // Identity comparison: the box is ticked only when the booking room holds this exact rate
        // object, and this overrides the flag applied from positionArray just above.
        if (mCurrentAdapter.mCurrentFragment.mBookingRooms.get(currentRoom1).getSelectedAvailableRate()==availableRate) {
            viewHolder.checkBox.setChecked(true);
        } else
            viewHolder.checkBox.setChecked(false);

        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ticking stores the rate on the parent adapter and on the booking room at
                // mCurrentRoom, together with this room type, so the room's rate and type always
                // change as a pair.
                if (b) {

                    availableRate.setSelected(true);

                    mCurrentAdapter.mSelectedAvailableRate = availableRate;
                    ((ContainerActivity)mContext).mHelper.setStatus((true));


                    int currentRoom=mCurrentAdapter.mCurrentRoom;
                    mCurrentAdapter.mCurrentFragment.mBookingRooms.get(currentRoom).setSelectedAvailableRate(availableRate);
                    mCurrentAdapter.mCurrentFragment.mBookingRooms.get(currentRoom).setSelectedRoomType(current_room_type);
                    positionArray.set(position,true);

                }
                else{
                    // Unticking only clears the local flag; the booking room keeps whatever rate
                    // it already holds.
                    positionArray.set(position,false);
                }

                try {
                    // Redrawing the parent room-type adapter rebinds its rows against the new
                    // booking-room selection; any exception thrown here is swallowed.
                    mCurrentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Do nothing
                }
            }
        });
        return view;
    }

    /**
     * Caches the row views found at inflation, so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        public CustomTextView title;
        public CustomTextView description;
        public CustomTextView rate;
        public CheckBox checkBox;
    }
}
