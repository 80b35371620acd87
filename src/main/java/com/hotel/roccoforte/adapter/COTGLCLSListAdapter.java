/*
 * List adapter for a single-select list of COTGLCLS entries, each shown by its nm_tgl_clas text.
 * The row at mSelectedIndex gets white text on the selected background, and every other row gets
 * black text on white. A value of -1 selects no row, and rows change only when the list redraws
 * them after setmSelectedIndex.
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
import com.hotel.roccoforte.models.COTGLCLS;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class COTGLCLSListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<COTGLCLS> mCOTGLCLSList = new ArrayList<COTGLCLS>();
    private int mSelectedIndex = -1;

    public COTGLCLSListAdapter(Context context, ArrayList<COTGLCLS> modifierPackages) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        // Replaced by the constructor argument, which must not be null because getCount calls size
        // on it.
        mCOTGLCLSList = modifierPackages;
    }

    @Override
    public int getCount() {
        return mCOTGLCLSList.size();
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
        final COTGLCLS cotglcls = mCOTGLCLSList.get(position);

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

        vh.title.setText(cotglcls.getNm_tgl_clas());
        vh.price.setVisibility(View.GONE);
        // Only the title is shown; the price text and the image are hidden for every row.
        vh.imageDetail.setVisibility(View.GONE);

        // Both branches set the colour and the background, because a recycled row still carries
        // the look of the position it showed before.
        if (position == mSelectedIndex) {
            vh.title.setTextColor(mContext.getResources().getColor(android.R.color.white));
            vh.rootLayout.setBackgroundResource(R.drawable.bg_cell_principal_menu_selected);
        } else {
            vh.title.setTextColor(mContext.getResources().getColor(android.R.color.black));
            vh.rootLayout.setBackgroundResource(R.drawable.white_shape);
        }

        return convertView;
    }

    public int getmSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Takes effect on the next redraw; -1 clears the highlight.
     */
    public void setmSelectedIndex(int mSelectedIndex) {
        this.mSelectedIndex = mSelectedIndex;
    }

    private class ViewHolder {
        public LinearLayout rootLayout;
        public CustomTextView title, price;
        public ImageView imageDetail;
    }
}
