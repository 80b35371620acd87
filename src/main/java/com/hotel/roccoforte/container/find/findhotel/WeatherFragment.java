/*
 * Shows weather for the selected hotel from DataHelper. Once the activity exists, it logs the
 * weather screen for tracking, loads that hotel's room image, and opens a weather web page with
 * the native bridge attached. When loadJavascriptContent runs, the page's fillWeatherDetailData
 * gets the city, country and unit, and the progress bar is hidden.
 */
package com.hotel.roccoforte.container.find.findhotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.hotel.roccoforte.api.DataHelper;
import com.hotel.roccoforte.bridge.BaseWebViewFragment;

import org.json.JSONObject;

public class WeatherFragment extends BaseWebViewFragment {

	/**
	 * Sent in single quotes as the third argument of fillWeatherDetailData.
	 */
	private String mCurrentUnit = "c";

    public static final int TEMPERATURE_CELSIUS = 0;
    public static final int TEMPERATURE_FAHRENHEIT = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = super.onCreateView(inflater, container, savedInstanceState);
		mActivity.hideBookButton();

		mActivity.showRFLogo();

		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mWebViewContainer
				.getLayoutParams();

		mWebViewContainer.setLayoutParams(lp);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// tracking
		mActivity.startTracking(DataHelper.CURRENT_SCREEN.WEATHER_SCREEN);

		// The hotel id fills %s, so hotel 42 gives room_42.jpg.
		String uri = String.format(
				"https://images.hotelapp.example/hotelImages/poc/hotels/rooms/room_%s.jpg",
				DataHelper.getInstance().getmSelectedHotel().getHotelId());
		Glide.with(mActivity).load(uri).into(mImageView);

		javascriptLoaded = false;
		mWebView.loadUrl("https://admin.hotelapp.example/WeatherAndroidPlugin/weather.html");
		mWebView.addJavascriptInterface(mJavaScriptNativeBridge,
				"NativeBridge");

	}

    @Override
    public void loadJavascriptContent() {
        // JSONObject.quote turns city and country into escaped, double-quoted strings, so quotes
        // in a name cannot break the JavaScript call.
        mWebView.loadUrl("javascript:fillWeatherDetailData("
                + JSONObject.quote(DataHelper.getInstance().getmSelectedHotel().getCity())
                + ","
                + JSONObject.quote(DataHelper.getInstance().getmSelectedHotel().getCountry())
                + ",'" + mCurrentUnit + "')");
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
	public void onResume() {
		super.onResume();
	}

}
