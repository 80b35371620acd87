/*
 * Feeds an auto-complete dropdown with countries whose names start with the typed text, ignoring
 * case. Two shallow copies of the caller's list are kept: itemsAll is the fixed source that
 * filtering scans, and items is the list the dropdown shows. The filter builds matches off the UI
 * thread in performFiltering. publishResults then replaces the contents of items on the UI thread,
 * and getView renders each entry's country name.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.Country;

import java.util.ArrayList;

public class CountryAutoCompleteAdapter extends BaseAdapter implements Filterable {
    private ArrayList<Country> items;
    private ArrayList<Country> itemsAll;
    private ArrayList<Country> suggestions;
    private LayoutInflater mInflater;

    public CountryAutoCompleteAdapter(Context context, ArrayList<Country> items) {
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both lists are clones, so clearing and refilling items during filtering leaves itemsAll
        // and the caller's list unchanged.
        this.items = (ArrayList<Country>) items.clone();
        this.itemsAll = (ArrayList<Country>) items.clone();
        this.suggestions = new ArrayList<Country>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.simple_dropdown_item, null);
        }
        Country item = items.get(position);
        if (item != null) {
            TextView customerNameLabel = (TextView)convertView.findViewById(R.id.text1);
            if (customerNameLabel != null) {
                customerNameLabel.setText(item.getCountryName());
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // A null items list is treated as empty, so the dropdown shows no rows instead of failing.
        return (items!=null) ? items.size() : 0;
    }

    @Override
    public Country getItem(int position) {
        return (items!=null) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Handed out by getFilter, so every auto-complete lookup goes through this one filter.
     */
    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Supplies the text written into the input field when a suggestion is picked; a null
            // result becomes an empty string.
            return (resultValue!=null) ? ((Country)resultValue).getCountryName() : "";
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // suggestions is given a new list on each run, so a result already handed to the
                // UI thread is never changed afterwards.
                suggestions = new ArrayList<Country>();
                for (Country customer : itemsAll) {
                    // Case-insensitive prefix match: typing "ger" matches "Germany" but not
                    // "Algeria", where "ger" appears only in the middle of the name.
                    if ( customer.getCountryName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(customer);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives results with a count of 0, so publishResults leaves the
                // shown list as it is.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Country> filterList = (ArrayList<Country>)results.values;
            ArrayList<Country> mList = new ArrayList<Country>();
            // With zero matches, items keeps its previous contents and no change is announced.
            if (results != null && results.count > 0) {
                // The shown list is cleared and refilled in place, so the adapter keeps the same
                // items object across runs.
                items.clear();
                for (Country c : filterList) {
                    mList.add(c);
                }
                for(Country c: mList) {
                    items.add(c);
                }
                // Makes the dropdown re-read getCount and getView for the new suggestions.
                notifyDataSetChanged();
            }
        }
    };
}
