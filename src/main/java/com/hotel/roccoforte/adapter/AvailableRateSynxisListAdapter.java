/*
 * Lists the rates of one room type as checkbox rows and records the ticked rate on the booking
 * room that the parent room-type adapter is currently editing. The constructor takes the rate list
 * from the room type and builds a parallel list of per-row check flags. getView formats each
 * rate's price with thousands grouping and binds the row: tapping the title opens a room dialog
 * given the rate, the room image and the room type, and ticking the checkbox writes the rate and
 * room type into the parent fragment's booking room at the parent's current room index, then asks
 * the parent adapter to redraw. The check state a row finally shows is read back from that booking
 * room, so the selection lives there, not in this adapter.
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
import com.hotel.roccoforte.container.booking.room.RoomSynxisDialogFragment;
import com.hotel.roccoforte.models.AvailableRateSynxis;
import com.hotel.roccoforte.models.RoomTypeSynxis;
import com.hotel.roccoforte.utils.XLog;
import com.hotel.roccoforte.widget.CustomTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AvailableRateSynxisListAdapter extends BaseAdapter {
    /**
     * Starts at -1 for no selection; only the two accessors below read or write it.
     */
    private int mSelectedIndex = -1;
    private Context mContext;
    private LayoutInflater mInflater;
    private static final String ROOM_DIALOG_TAG = "room_dialog_tag";
    private ArrayList<AvailableRateSynxis> mAvailableRates;
    private ArrayList<AvailableRateSynxis> mAvailableRates1;
    private ArrayList<AvailableRateSynxis> mAvailableRates2;

    private int mCurrentRoomTypePosition;
    private String mUrl;
    private FragmentManager mFragmentManager;
    private RoomTypeSynxisRecyclerViewAdapter mCurrentAdapter;
    public AvailableRateSynxisListAdapter(Context c, RoomTypeSynxis current_room_type, RoomTypeSynxisRecyclerViewAdapter mAdapter)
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

    RoomTypeSynxis current_room_type;


    ArrayList<Boolean> positionArray;
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        final AvailableRateSynxis availableRate = mAvailableRates.get(position);


        mAvailableRates1 = new ArrayList<AvailableRateSynxis>();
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

        // The pattern groups thousands and drops fractions, so 1234567.8 becomes "1,234,568" with
        // the default locale's separator; DecimalFormat.format accepts only numbers, so
        // getRateFormatted must return a Number here.
        String priceString = new DecimalFormat("#,###,###").format(availableRate.getRateFormatted());

        // With a rate named Classic, price 1250 and currency EUR, the title reads "Classic  1,250
        // EUR/" followed by the localized night string.
        String rate = availableRate.getRateName() + "  "
                + priceString + " "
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
                // Unlike the plain rate adapter, the dialog also receives the whole room type
                // alongside the rate and image.
                RoomSynxisDialogFragment.newInstance(availableRate, current_room_type.getRoom_type_image(), current_room_type).show(fm, ROOM_DIALOG_TAG);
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
                // mCurrentRoom, then the room type, so the room's rate and type always change as a
                // pair.
                if (b) {

                    availableRate.setSelected(true);

                    mCurrentAdapter.mSelectedAvailableRate = availableRate;
                    ((ContainerActivity)mContext).mHelper.setStatus((true));


                    int currentRoom=mCurrentAdapter.mCurrentRoom;
                    mCurrentAdapter.mCurrentFragment.mBookingRooms.get(currentRoom).setSelectedAvailableRate(availableRate);
                    // Logs the room type's selected rate price for debugging; it does not change
                    // any state.
                    XLog.debug("currentRate: " + current_room_type.getRoom_type_selected_rate_price());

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
