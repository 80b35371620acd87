/*
 * Declares, as a BaseFragment subclass, a held list of in-room service requests with an inflater
 * and a context. It also declares a row holder for each request's type, date and status text views
 * and its position.
 */
package com.hotel.roccoforte.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.hotel.roccoforte.container.BaseFragment;
import com.hotel.roccoforte.models.InRoomServiceRequest;
import com.hotel.roccoforte.widget.CustomTextView;

import java.util.ArrayList;

public class InRoomServiceViewBillListAdapter extends BaseFragment {

    private LayoutInflater mInflater;
    private ArrayList<InRoomServiceRequest> mInRoomServiceRequestList = new ArrayList<InRoomServiceRequest>();
    private Context mContext;

    private class ViewHolder {
        public CustomTextView requestType;
        public CustomTextView requestDate;
        public CustomTextView status;
        public int position;
    }
}
