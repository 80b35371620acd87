package com.hotel.roccoforte.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * A DialogFragment whose show commits with commitAllowingStateLoss, so a dialog opened from a
 * loader callback after the host has saved its state does not throw. Dismissing is unchanged:
 * subclasses call dismissAllowingStateLoss themselves where they need it.
 */
public class DialogAllowingLossFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds itself in a fresh transaction instead of calling super.show, because that commit
        // throws once the host has saved its state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The returned value is the commit id that commitAllowingStateLoss gives back, the same as
        // the plain commit would.
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }
}
