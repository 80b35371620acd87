/*
 * Binds spa treatment templates into RecyclerView rows showing name, description and a price or
 * price range. Tapping a row tells the owning TreatmentTypeDialogFragment which position was
 * chosen. Tapping the info button opens a SpaTreatmentDialogFragment with the template and the
 * price text worked out while binding. The context must be a ContainerActivity, since its fragment
 * manager hosts that dialog.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataFilter;
import com.hotel.roccoforte.container.booking.spa.SpaTreatmentDialogFragment;
import com.hotel.roccoforte.container.booking.spa.TreatmentTypeDialogFragment;
import com.hotel.roccoforte.models.TemplateInfo;
import com.hotel.roccoforte.models.TemplateInfoPrice;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class TemplateInfoRecyclerViewAdapter extends RecyclerView.Adapter<TemplateInfoRecyclerViewAdapter.ViewHolder> {

    private static final String SPA_TREATMENT_DIALOG_TAG = "spa_treatment_dialog_tag";

    private ArrayList<TemplateInfo> mTemplateInfoList = new ArrayList<>();
    private Context mContext;
    private TreatmentTypeDialogFragment mCurrentFragment;
    /**
     * Shared by all rows and overwritten on every bind that has prices; each row copies its own
     * value into a final local before any listener uses it.
     */
    private String price;

    public TemplateInfoRecyclerViewAdapter(Context context, ArrayList<TemplateInfo> templateInfoList, TreatmentTypeDialogFragment currentFragment) {
        this.mTemplateInfoList = templateInfoList;
        this.mCurrentFragment = currentFragment;
        this.mContext =  context;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated once per view holder; its child views are looked up in the holder's
        // constructor and reused across binds.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_text_image, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TemplateInfo current_template_info = mTemplateInfoList.get(position);
        holder.title.setText(current_template_info.getName());
        holder.description.setText(current_template_info.getDescription());

        // Set price
        ArrayList<TemplateInfoPrice> prices = current_template_info.getPrices();
        // If no price, set it to empty string
        if (prices.size() == 0) {
            holder.price.setText("");
        }
        else {
            // Sort the prices first:
            DataFilter.sortPrices(prices);

            // After DataFilter.sortPrices, the first and last entries are used as the ends of the
            // range. With currency EUR and values 20 and 45 the text is "EUR 20 - EUR 45". If both
            // ends are equal, only "EUR 20" is shown.
            int size = prices.size();
            String price_1 = prices.get(0).getCurrency() + " ";
            price_1 += prices.get(0).getValue();
            String price_2 = prices.get(size - 1).getCurrency() + " ";
            price_2 += prices.get(size-1).getValue();

            if ( prices.get(0).getValue() ==  prices.get(size - 1).getValue()) {
                holder.price.setText(price_1);
                price = price_1;
            }
            else {
                price = price_1 + " - " + price_2;
                holder.price.setText(price_1 + " - " +  price_2);
            }
        }
        // Price text of this item, for its info dialog
        final String itemPrice = prices.size() == 0 ? "" : price;

        // The position is captured when the row is bound and passed to the fragment's
        // onSelectGridItem on tap.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentFragment.onSelectGridItem(position);
            }
        });

        // On info button
        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires mContext to be a ContainerActivity; its fragment manager shows
                // the dialog under a fixed tag.
                FragmentManager fragmentManager = ((ContainerActivity)mContext).getSupportFragmentManager();

                // Passes this row's template and its own price snapshot, so the dialog is not
                // affected by later binds that change the shared price field.
                SpaTreatmentDialogFragment dialog = SpaTreatmentDialogFragment.newInstance(current_template_info, itemPrice);
                dialog.show(fragmentManager, SPA_TREATMENT_DIALOG_TAG);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTemplateInfoList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row. image is looked up but not set by
     * onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        public CustomTextView title;
        public CustomTextView description;
        public Button infoButton;
        public CustomTextView price;
        public ImageView image;
        public RelativeLayout container;
        public ViewHolder(View view) {
            super(view);
            title = (CustomTextView) view.findViewById(R.id.title);
            infoButton = (Button) view.findViewById(R.id.info_button);
            description = (CustomTextView) view.findViewById(R.id.description);
            price= (CustomTextView) view.findViewById(R.id.price);
            image = (ImageView) view.findViewById(R.id.image);
            container = (RelativeLayout) view.findViewById(R.id.relative_layout);
        }
    }

}
