/*
 * Shows one destination category as a page of the Find carousel and opens its detail screen when
 * the page image is tapped. newInstance packs the whole category list and this page's index into
 * the arguments, and onCreate reads them back. onCreateView then inflates the page layout into the
 * inherited stub and fills it from the category at that index. The index is kept so the click
 * handler can look up the same category again.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.models.DestinationCategory;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.widget.CustomTextView;
import com.hotel.roccoforte.widget.carousel.PageFragment;

import java.util.ArrayList;

/**
 * Class DestinationFragment. Carousel page showing one destination category inside the Find screen in the app
 */

public class DestinationFragment extends PageFragment {
    private static final String BUNDLE_KEY_DESTINATIONS = "bundle_key_destinations";
    private static final String BUNDLE_KEY_POSITION = "bundle_key_position";

    private int position;
    private ArrayList<DestinationCategory> mDestinationCategoryList = new ArrayList<>();
    private ImageView imageBackground;
    private RelativeLayout webContainer;
    private Button bookButton;
    private CustomTextView summary;
    private CustomTextView title;

    /**
     * factory method to create a new instance of this fragment using the provided parameters.
     * @param destinations ArrayList<DestinationCategory>
     * @param pos int
     */
    public static DestinationFragment newInstance(ArrayList<DestinationCategory> destinations, int pos) {
        // Every page receives the full list plus its own index rather than one category, so the
        // list must hold an entry at pos; for example, pos 2 needs at least three categories.
        DestinationFragment destinationFragment = new DestinationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(BUNDLE_KEY_DESTINATIONS, destinations);
        bundle.putInt(BUNDLE_KEY_POSITION, pos);
        destinationFragment.setArguments(bundle);
        return destinationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Replaces the empty default list; without arguments the list stays empty and the get
            // call in onCreateView throws IndexOutOfBoundsException, so pages must be built
            // through newInstance.
            mDestinationCategoryList = bundle.getParcelableArrayList(BUNDLE_KEY_DESTINATIONS);
            position = bundle.getInt(BUNDLE_KEY_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= super.onCreateView(inflater, container, savedInstanceState);

        // Each time a page view is created, the activity's book button is hidden and the logo
        // shown again.
        mActivity.hideBookButton();
        mActivity.showRFLogo();

        // The layout must be set on the stub before inflate, which replaces the stub with the
        // inflated view and returns it.
        viewStub.setLayoutResource(R.layout.coverflow_item);
        view.setTag(position);
        View inflated = viewStub.inflate();
        imageBackground = (ImageView) inflated.findViewById(R.id.background_image);
        summary = (CustomTextView) inflated.findViewById(R.id.summary);
        title = (CustomTextView) inflated.findViewById(R.id.title);

        bookButton = (Button) inflated.findViewById(R.id.book_button);
        // The page layout has its own book button, kept hidden on destination pages.
        bookButton.setVisibility(View.GONE);

        summary.setTypeface(Utils.getFont(mActivity, "fonts/opensans_bold.ttf"));
        // A null entry skips filling the page, leaving the layout's default text and image and no
        // click handler.
        DestinationCategory tempDest = mDestinationCategoryList.get(position);
        if(tempDest!=null){
            summary.setText(tempDest.getTitle());
            // The image value is a relative path appended to a fixed base address; an empty path
            // leaves the background unloaded, but the click handler is still attached.
            if(!Utils.isEmptyString(tempDest.getImage())){
                String image=String.format("https://apps.hotelapp.example/%s", tempDest.getImage());
                Glide.with(getActivity()).load(image).into(imageBackground);
            }
                imageBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDestinationFragment(position);
                    }
                });
            Utils.isEmptyString(tempDest.getDescription());
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.startTracking(DataHelper.CURRENT_SCREEN.DESTINATION_SCREEN);
 }

    public void showDestinationFragment(int position) {

        // Looks the category up again by index in the same list, so the detail screen gets the
        // entry this page was built from, then pushes it onto the search-hotel tab's fragment
        // stack.
        DestinationDetailFragment destination = DestinationDetailFragment.newInstance(mDestinationCategoryList.get(position));
        mActivity.pushFragments(ContainerActivity.TabIndexes.SEARCH_HOTEL_TAB.name(), destination, true, true, mActivity.mStacks, android.R.id.tabcontent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
