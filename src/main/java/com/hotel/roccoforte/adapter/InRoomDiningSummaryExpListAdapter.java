/*
 * Shows the in-room dining basket as an expandable list. Each group row is a basket item with its
 * quantity, name and unit price, and its children are the item's modifiers shown as small plain
 * text rows. Tapping the quantity opens a picker dialog that rewrites the item's quantity and
 * amount, and tapping delete removes the item. Both actions edit the shared list in place, hand it
 * back to the BasketDialogFragment, ask it to recompute the total and have the hosting
 * ContainerActivity refresh its badge. For these casts to succeed, the context passed in must be a
 * ContainerActivity.
 */
package com.hotel.roccoforte.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.container.find.findhotel.inroomdining.BasketDialogFragment;
import com.hotel.roccoforte.models.InRoomDiningSummary;
import com.hotel.roccoforte.models.Modifier;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class InRoomDiningSummaryExpListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private ArrayList<InRoomDiningSummary> mInRoomDiningSummaryList = new ArrayList<InRoomDiningSummary>();
    private Context mContext;
    /**
     * Holds the string most recently picked in the quantity dialog; the same handler parses it to
     * an int.
     */
    private String mSelectedQuantity;
    private BasketDialogFragment mCurrentFragment;

    public InRoomDiningSummaryExpListAdapter(Context context, ArrayList<InRoomDiningSummary> inRoomDiningSummaryList, BasketDialogFragment fragment) {
        this.mContext = context;
        this.mInRoomDiningSummaryList = inRoomDiningSummaryList;
        this.mCurrentFragment = fragment;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Reads straight from the group's modifier list. getChildrenCount reports 0 for a null list,
     * so the list widget asks for no children of such a group.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return mInRoomDiningSummaryList.get(groupPosition).getmModifierList().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Child rows use the shared holder type but fill only its title field.
     */
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        Modifier modifier = (Modifier) getChild(groupPosition, childPosition);

        ViewHolder holder;

        if (view == null) {

            view = mInflater.inflate(R.layout.group_item, viewGroup, false);

            holder = new ViewHolder();

            holder.title = (CustomTextView) view.findViewById(R.id.group_title);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.title.setText(modifier.getShortName());
        // Style is applied again on every bind, so a recycled child row always shows black 12sp
        // regular text.
        holder.title.setTextColor(mContext.getResources().getColor(android.R.color.black));
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.title.setTypeface(Utils.getFont(mContext, "fonts/opensans_regular.ttf"));

        return view;
    }

    public int getChildrenCount(int groupPosition) {

        ArrayList<Modifier> modifierArrayList = (mInRoomDiningSummaryList.get(groupPosition).getmModifierList());

        if (modifierArrayList != null) {
            return mInRoomDiningSummaryList.get(groupPosition).getmModifierList().size();
        } else {
            return 0;
        }

    }

    public Object getGroup(int groupPosition) {
        return mInRoomDiningSummaryList.get(groupPosition);
    }

    public int getGroupCount() {
        return mInRoomDiningSummaryList.size();
    }

    /**
     * Group and child ids are plain positions and hasStableIds returns false, so ids are not kept
     * across changes such as a delete.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        final InRoomDiningSummary inRoomDiningSummary = (InRoomDiningSummary) getGroup(groupPosition);
        ViewHolder holder;

        if (view == null) {
            view = mInflater.inflate(R.layout.basket_list_item, viewGroup, false);

            holder = new ViewHolder();

            holder.rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
            holder.quantity = (CustomTextView) view.findViewById(R.id.quantity_select);
            holder.description = (CustomTextView) view.findViewById(R.id.description);
            holder.unitPrice = (CustomTextView) view.findViewById(R.id.price);
            holder.deleteButton = (ImageButton) view.findViewById(R.id.delete_button);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Appending an empty string turns the int quantity into its decimal text.
        holder.quantity.setText(inRoomDiningSummary.getQuantity() + "");
        holder.description.setText(inRoomDiningSummary.getItemName());

        // The price text is the formatted unit price, a space, then the currency of the hotel
        // selected in the DataHelper singleton, read at bind time, so a hotel must be selected
        // before the basket is drawn.
        String amount = Utils.formatDecimal(inRoomDiningSummary.getUnitPrice()) + " " + DataHelper.getInstance().getmSelectedHotel().getCurrency();
        holder.unitPrice.setText(amount);

        //Quantity on click listener
        holder.quantity.setFocusable(false);
        // A new listener is set on each bind, so it captures the group position this recycled row
        // shows now.
        holder.quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] items = mContext.getResources().getStringArray(R.array.quantity_array);
                showQuantityPickerDialog(items, groupPosition);
            }
        });

        // Turning off focus on the row's clickable children leaves the expandable list row itself
        // able to take clicks, which focusable children in a list row would block.
        holder.deleteButton.setFocusable(false);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position captured at bind time. The fragment then gets the edited
                // list, the adapter redraws, the fragment recomputes its total and the activity's
                // badge is refreshed from the same list.
                mInRoomDiningSummaryList.remove(groupPosition);

                mCurrentFragment.setmInRoomDiningSummaryList(mInRoomDiningSummaryList);
                notifyDataSetChanged();
                mCurrentFragment.updateTotalAmount();
                ((ContainerActivity) mContext).updateBadgeView(mInRoomDiningSummaryList);
            }
        });

        return view;
    }

    /**
     * The options come from the caller (here the quantity_array resource). Each pick is parsed
     * with Integer.parseInt, so every entry must be a plain integer string or the pick throws
     * NumberFormatException.
     */
    public void showQuantityPickerDialog(final String[] items, final int groupPosition) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mSelectedQuantity = items[which];

                InRoomDiningSummary inRoomDiningSummary = mInRoomDiningSummaryList.get(groupPosition);

                int quantity = Integer.parseInt(mSelectedQuantity);
                float unitPrice = inRoomDiningSummary.getUnitPrice();

                // The line amount is quantity times unit price: picking "3" for an item at 4.5
                // gives 13.5, stored as the item's float amount.
                float amount = quantity * unitPrice;

                inRoomDiningSummary.setQuantity(quantity);
                inRoomDiningSummary.setAmount(amount);

                notifyDataSetChanged();
                mCurrentFragment.setmInRoomDiningSummaryList(mInRoomDiningSummaryList);
                mCurrentFragment.updateTotalAmount();
                ((ContainerActivity) mContext).updateBadgeView(mInRoomDiningSummaryList);
            }
        });

        builder.create().show();
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returns true so modifier rows can take clicks.
     */
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Inner class for row
     */
    private class ViewHolder {
        public LinearLayout rootLayout;
        public CustomTextView title;
        public CustomTextView quantity;
        public CustomTextView description;
        public CustomTextView unitPrice;
        public ImageButton deleteButton;

    }
}
