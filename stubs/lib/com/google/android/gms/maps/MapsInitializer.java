// Stand-in for Google Play services' MapsInitializer (the maps library needs Google Play services,
// which the host lacks): only the members the app calls. The stand-in map needs no set-up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
