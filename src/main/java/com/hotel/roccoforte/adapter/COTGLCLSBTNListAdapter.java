/*
 * List adapter for the COTGLCLSBTN options shown by InRoomDiningModifierFragment. Each row shows
 * the option's de_tgl text and a checkmark when the fragment's selected list contains that option.
 * Checked state belongs to the fragment, while the adapter keeps a single selected index that only
 * affects the row background. Rows pick up changes only when the list redraws them.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.find.findhotel.inroomdining.InRoomDiningModifierFragment;
import com.hotel.roccoforte.models.COTGLCLSBTN;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class COTGLCLSBTNListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Replaced by the constructor argument, which must not be null because getCount calls size on
     * it.
     */
    private ArrayList<COTGLCLSBTN> mCOTGLCLSBTNList = new ArrayList<COTGLCLSBTN>();
    /**
     * -1 means no row is selected.
     */
    private int mSelectedIndex = -1;
    private InRoomDiningModifierFragment mCurrentFragment;

    public COTGLCLSBTNListAdapter(Context context, ArrayList<COTGLCLSBTN> modifierPackages, InRoomDiningModifierFragment current) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        mCOTGLCLSBTNList = modifierPackages;
        mCurrentFragment = current;
    }

    @Override
    public int getCount() {
        return mCOTGLCLSBTNList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Read before the holder work, so a position outside the list throws before any view is
        // touched.
        final COTGLCLSBTN cotglclsbtn = mCOTGLCLSBTNList.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.text_text_arrow, parent, false);
            vh = new ViewHolder();

            vh.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            vh.title = (CustomTextView) convertView.findViewById(R.id.title1);
            vh.price = (CustomTextView) convertView.findViewById(R.id.title2);
            vh.imageDetail = (ImageView) convertView.findViewById(R.id.image_detail);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.title.setText(cotglclsbtn.getDe_tgl());
        // The second text view is always hidden; the image view is always shown as the check
        // indicator.
        vh.price.setVisibility(View.GONE);
        vh.imageDetail.setVisibility(View.VISIBLE);

        // Membership uses the list's equality check, so the fragment's list must hold objects that
        // compare equal to these items.
        if (mCurrentFragment.getmSelectedCOTGLCLSBTNList().contains(cotglclsbtn)) {
            vh.imageDetail.setImageResource(R.drawable.checkmark);
        } else {
            vh.imageDetail.setImageResource(R.drawable.white_shape);
        }

        // Rows other than the selected index are reset to white; the selected row's background is
        // not changed here.
        if (position != mSelectedIndex) {
            vh.rootLayout.setBackgroundResource(R.drawable.white_shape);
        }

        return convertView;
    }

    public int getmSelectedIndex() {
        return mSelectedIndex;
    }

    public void setmSelectedIndex(int mSelectedIndex) {
        this.mSelectedIndex = mSelectedIndex;
    }

    private class ViewHolder {
        public LinearLayout rootLayout;
        public CustomTextView title, price;
        public ImageView imageDetail;
    }
}
