package com.hotel.roccoforte.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hotel.roccoforte.AppTestSupport;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;
import com.hotel.roccoforte.container.find.findhotel.PhotoFragment;
import com.hotel.roccoforte.models.ImageGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 10: a hotel's gallery, saving the shown photo and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoShareTest {

    private ContainerActivity mActivity;

    /** Find hotel, the first hotel, its Gallery section; waits for the large photo. */
    private void openGallery() {
        mActivity = AppTestSupport.startContainer();
        mActivity.findViewById(R.id.search_tab).performClick();
        mActivity.findViewById(R.id.find_hotel).performClick();
        AppTestSupport.idleUntil(() -> ((ListView) mActivity.findViewById(R.id.listview)).getChildCount() > 0);
        ((ListView) mActivity.findViewById(R.id.listview)).getChildAt(0).performClick();
        AppTestSupport.idleUntil(() -> mActivity.findViewById(R.id.grid_view) != null);
        GridView grid = mActivity.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppTestSupport.shownTexts(grid.getChildAt(i)).contains("Gallery")) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        AppTestSupport.idleUntil(() -> mActivity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent) instanceof PhotoFragment
                && ((ImageView) mActivity.findViewById(R.id.imageview)).getDrawable() != null);
    }

    private List<String> latestDialogTexts() {
        return AppTestSupport.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void saveStoresThePickedPhotoInThePictures() {
        openGallery();
        List<ImageGallery> gallery = mActivity.mHelper.getmSelectedHotel().getImageGallery();
        ListView thumbnails = mActivity.findViewById(R.id.listview);
        mActivity.findViewById(R.id.show_list_button).performClick();
        AppTestSupport.idleUntil(() -> thumbnails.getChildCount() > 1);
        thumbnails.performItemClick(thumbnails.getChildAt(1), 1, 1);
        AppTestSupport.idleUntil(() -> ((ImageView) mActivity.findViewById(R.id.imageview)).getDrawable() != null);
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        mActivity.findViewById(R.id.save_button).performClick();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        assertTrue(latestDialogTexts().contains(mActivity.getString(R.string.save_image_success)));
        try (Cursor saved = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.TITLE}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            assertEquals(gallery.get(1).getAltText(), saved.getString(0));
        }
    }
}
