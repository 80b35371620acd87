/*
 * Shows each Country's name in a country_list_item row and reports a tapped row to
 * CountriesClickListener. The list passed in is kept, not copied, so binding and getItemCount read
 * the caller's list.
 */
package com.hotel.roccoforte.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.Interfaces.CountriesClickListener;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.Country;

import java.util.ArrayList;

/**
 * RecyclerView adapter that lists country names and reports a tapped row by position to the
 * listener.
 */
public class CountriesAdapter extends RecyclerView.Adapter<CountriesAdapter.MyViewHolder> {

    private ArrayList<Country> mCountries;
    private CountriesClickListener countriesClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvCountryName);
        }
    }

    public CountriesAdapter(ArrayList<Country> countries, CountriesClickListener countriesClickListener) {
        this.mCountries = countries;
        this.countriesClickListener = countriesClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.country_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The listener is set again on each bind, so a recycled row reports the country it
        // currently shows.
        holder.name.setText(mCountries.get(position).getCountryName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it follows any moves in the list. While an
                // item is being removed it can be RecyclerView.NO_POSITION (-1), and that value is
                // passed on.
                countriesClickListener.click(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCountries.size();
    }
}
