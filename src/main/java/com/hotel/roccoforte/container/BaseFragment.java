/*
 * Base fragment that casts its host to ContainerActivity in onCreate and shows a
 * CustomDialogFragment by id under the tag "dialog". One helper shows it plainly; the other also
 * sets a message and makes the host activity the dialog's callback. Subclasses override the empty
 * onBackPressed and onActivityResult hooks.
 */
package com.hotel.roccoforte.container;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.dialog.CustomDialogFragment;

public class BaseFragment extends Fragment{
    public ContainerActivity mActivity;
    public ProgressDialog mProgressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a ContainerActivity, and mActivity
        // is null before onCreate runs.
        mActivity = (ContainerActivity) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {}

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showDialog(int id) {
        // getFragmentManager returns null when the fragment is detached, and in that case no
        // dialog is shown.
        if (getFragmentManager() != null) {
            final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            final CustomDialogFragment alertDialog = CustomDialogFragment.newInstance(id);
            alertDialog.show(fragmentTransaction, "dialog");
        }
    }

    public void showDialog_(int id, String message) {
        final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        final CustomDialogFragment alertDialog = CustomDialogFragment.newInstance(id);
        alertDialog.setmMessage(message);
        alertDialog.setmCallback(mActivity);
        alertDialog.show(fragmentTransaction, "dialog");
    }
}
