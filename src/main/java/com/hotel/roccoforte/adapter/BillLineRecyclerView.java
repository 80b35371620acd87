/*
 * Shows bill lines in a RecyclerView, one bill_item row each with its date, description and price
 * text. The adapter keeps the list it is given by reference, so the row count and contents follow
 * that list each time rows are bound.
 */
package com.hotel.roccoforte.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.models.BillLine;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class BillLineRecyclerView extends RecyclerView.Adapter<BillLineRecyclerView.ViewHolder> {

    private ArrayList<BillLine> mBillLines = new ArrayList<>();
    public BillLineRecyclerView(ArrayList<BillLine> billLines)
    {
        // Replaces the empty default list with the caller's list.
        mBillLines = billLines;
    }
    @Override
    public BillLineRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position indexes straight into the list, which RecyclerView keeps within 0 to
        // getItemCount minus one.
        BillLine billLine = mBillLines.get(position);
        holder.date.setText(billLine.getDate());
        holder.description.setText(billLine.getDescription());
        holder.price.setText(billLine.getPrice());
    }

    @Override
    public int getItemCount() {
        return mBillLines.size();
    }

    /**
     * Looks up the three text views once per inflated row, so rebinding only sets their text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public CustomTextView date;
        public CustomTextView description;
        public CustomTextView price;
        public ViewHolder(View v)
        {
            super(v);
            date = (CustomTextView)v.findViewById(R.id.date);
            description = (CustomTextView)v.findViewById(R.id.description);
            price = (CustomTextView)v.findViewById(R.id.price);
        }

    }
}
