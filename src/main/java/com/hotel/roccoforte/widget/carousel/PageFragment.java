/*
 * Supplies the carousel's page fragments: create() stores a page number in the fragment's
 * arguments, and onCreateView inflates the fragment_page layout and keeps its ViewStub so that
 * content can be inflated into it later.
 */
package com.hotel.roccoforte.widget.carousel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.BaseFragment;

public class PageFragment extends BaseFragment {

    protected static final String ARG_PAGE_NUMBER = "pageNumber";
    protected int position = 0;
    protected ViewStub viewStub;

    /**
     * Storing the number with setArguments keeps it available after the system recreates the
     * fragment.
     */
    public static PageFragment create(int pageNumber) {
        final PageFragment frag = new PageFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUMBER, pageNumber);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        viewStub =  (ViewStub) view.findViewById(R.id.viewstub);
        return view;
    }

}
