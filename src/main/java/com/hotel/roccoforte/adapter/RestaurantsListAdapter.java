/*
 * Shows restaurants in a RecyclerView, one restaurant_list_item row each, with the name and a
 * "country, city" line, and reports taps by handing the row position to a
 * RestaurantItemClickCallback.
 */
package com.hotel.roccoforte.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.Interfaces.RestaurantItemClickCallback;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.RestaurantBar;

import java.util.ArrayList;

public class RestaurantsListAdapter extends RecyclerView.Adapter<RestaurantsListAdapter.MyViewHolder> {

    private ArrayList<RestaurantBar> mRestaurantBarList;
    private RestaurantItemClickCallback restaurantItemClickCallback;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, location;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvRestaurantName);
            location = view.findViewById(R.id.tvRestaurantLocation);
        }
    }

    /**
     * Keeps the given list by reference, so changes to it appear once the adapter is notified.
     */
    public RestaurantsListAdapter(ArrayList<RestaurantBar> mRestaurantBarList, RestaurantItemClickCallback restaurantItemClickCallback) {
        this.mRestaurantBarList = mRestaurantBarList;
        this.restaurantItemClickCallback = restaurantItemClickCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.restaurant_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final RestaurantBar restaurantBar = mRestaurantBarList.get(position);
        holder.name.setText(restaurantBar.getName());

        // A country stored as the literal text "null" is treated as missing; in that case the text
        // is cleared, so a recycled holder does not keep its old location.
        if (restaurantBar.getCountry() != null && !restaurantBar.getCountry().equals("null")){
            // Country comes first, so country Italy and city Rome give "Italy, Rome"; a null city
            // would print as "null".
            holder.location.setText(restaurantBar.getCountry() + ", " + restaurantBar.getCity());
        } else {
            holder.location.setText("");
        }

        // The listener is replaced on each bind and reports the position passed to that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restaurantItemClickCallback.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRestaurantBarList.size();
    }
}
