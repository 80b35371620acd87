/*
 * Holds the owning ContainerActivity and an optional callback that receives two kinds of requests:
 * a booking (a check-in date plus a number) or a phone number to call.
 */
package com.hotel.roccoforte.bridge;

import com.hotel.roccoforte.ContainerActivity;

public class JavaScriptNativeBridge {

    ContainerActivity parentActivity;

    public JavaScriptNativeBridgeCallback getBridgeCallback() {
        return bridgeCallback;
    }

    public void setBridgeCallback(JavaScriptNativeBridgeCallback bridgeCallback) {
        this.bridgeCallback = bridgeCallback;
    }

    /**
     * Stays null until setBridgeCallback is called, and the constructor does not set it.
     */
    JavaScriptNativeBridgeCallback bridgeCallback;

    public JavaScriptNativeBridge(ContainerActivity parent) {
        parentActivity = parent;
    }

    public void calcSomething(int a, int b)
    {

    }

    public interface JavaScriptNativeBridgeCallback
    {
        void showBooking(String checkInDate, String number);
        void showMakePhoneCall(String phoneNumber);
    }
}
