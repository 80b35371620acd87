/*
 * Binds a list of Flight records to flight_item rows in a RecyclerView, one row per flight. The
 * type string chosen at construction decides the route shown: exactly "Arrivals" gives the origin
 * airport and departure city under a From label, and any other value gives the destination and
 * arrival city under a To label. Times go through getTime, which formats epoch milliseconds as
 * hours and minutes in GMT.
 */
package com.hotel.roccoforte.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.Flight;
import com.hotel.roccoforte.widget.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class FlightRecyclerViewAdapter extends RecyclerView.Adapter<FlightRecyclerViewAdapter.ViewHolder> {

    private ArrayList<Flight> mFlights = new ArrayList<>();
    /**
     * Compared case-sensitively with "Arrivals" on every bind; a null type throws there.
     */
    private String mType;

    public FlightRecyclerViewAdapter(ArrayList<Flight> flights, String type) {
        mFlights = flights;
        mType = type;
    }

    @Override
    public FlightRecyclerViewAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flight_item, parent, false);
        FlightRecyclerViewAdapter.ViewHolder holder = new FlightRecyclerViewAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Flight flight = mFlights.get(position);
        holder.airline.setText(flight.getAirlineName());
        // String concatenation turns the flight number into text, so an int number is shown as
        // digits instead of being read as a string resource id.
        holder.flightNumber.setText(flight.getFlightNumber()+"");
        // A zero departure or arrival time means no time is known, so both fields are left empty.
        // A recycled holder then shows no times of the previous flight.
        if ( flight.getFlightTimeDeparture() != 0 && flight.getFlightTimeArrival() != 0) {
            holder.departure.setText(getTime(flight.getFlightTimeDeparture()));
            holder.arrival.setText(getTime(flight.getFlightTimeArrival()));
        } else {
            holder.departure.setText("");
            holder.arrival.setText("");
        }
        holder.status.setText(flight.getFlightStatus());
        // Both branches write the label and the airport text, so a reused holder never keeps the
        // route from the other branch.
        if (mType.equals("Arrivals")) {
            holder.fromToTextview.setText(R.string.from);
            holder.airportFrom.setText(flight.getFlightFrom() + " - " + flight.getDepCityName());
        }else{
            holder.fromToTextview.setText(R.string.to);
            holder.airportFrom.setText(flight.getFlightTo()+" - "+flight.getArrCityName());
        }
    }

    /**
     * Formats the instant in GMT whatever the device zone: 45,000,000 ms, which is 12.5 hours
     * after the epoch, gives 12:30. The minute read from the Calendar is in the device's default
     * zone and is only printed, never returned.
     */
    public String getTime(long milis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milis);
        int minutes = calendar.get(Calendar.MINUTE);
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        String time = f.format(calendar.getTime());
        System.out.println(minutes);
        System.out.println(time);
        return time;
    }

    @Override
    public int getItemCount() {
        return mFlights.size();
    }

    /**
     * Looks up the seven text views once per inflated row, so binding only sets text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public CustomTextView airline;
        public CustomTextView fromToTextview;
        public CustomTextView flightNumber;
        public CustomTextView airportFrom;
        public CustomTextView departure;
        public CustomTextView arrival;
        public CustomTextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            airline =  itemView.findViewById(R.id.airline_name);
            fromToTextview = itemView.findViewById(R.id.to);
            flightNumber = itemView.findViewById(R.id.flight_number);
            airportFrom =  itemView.findViewById(R.id.airport_to);
            departure =  itemView.findViewById(R.id.departure);
            arrival =  itemView.findViewById(R.id.arrival);
            status =  itemView.findViewById(R.id.status);
        }
    }
}
