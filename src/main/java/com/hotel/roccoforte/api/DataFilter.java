/*
 * Filters, searches and sorts the app's cached hotel, restaurant, spa, offer, country and
 * booking-history data. Many methods reorder lists held by the DataHelper singleton in place, so
 * every later reader sees the new order; the others take a list and return a new filtered or name
 * list. Distance sorts read the distanceFromUser values that updateHotelsDistance writes from the
 * last user location, and restaurant and spa searches reach their hotel through getHotelByCode.
 * The room-upgrade helpers pick a dearer standard room or suite for a booking's selected rate and
 * write that rate back onto the chosen room type. The booking-history helpers split bookings into
 * upcoming and past against the current time, then order each list latest date first.
 */
package com.hotel.roccoforte.api;

import android.location.Location;

import com.hotel.roccoforte.models.AvailableRate;
import com.hotel.roccoforte.models.AvailableRateSynxis;
import com.hotel.roccoforte.models.BookingRoom;
import com.hotel.roccoforte.models.BookingRoomSynxis;
import com.hotel.roccoforte.models.Country;
import com.hotel.roccoforte.models.Flight;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.MyBookRoomHistory;
import com.hotel.roccoforte.models.MyBookSpaHistory;
import com.hotel.roccoforte.models.MyBookTableHistory;
import com.hotel.roccoforte.models.MyRequest;
import com.hotel.roccoforte.models.Notification;
import com.hotel.roccoforte.models.Offer;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.models.RoomSuites;
import com.hotel.roccoforte.models.RoomType;
import com.hotel.roccoforte.models.RoomTypeSynxis;
import com.hotel.roccoforte.models.Spa;
import com.hotel.roccoforte.models.TemplateCategory;
import com.hotel.roccoforte.models.TemplateInfoPrice;
import com.hotel.roccoforte.utils.MyDateUtils;
import com.hotel.roccoforte.utils.Utils;
import com.hotel.roccoforte.utils.XLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no state of its own. Every method is static and works either on lists passed in or on
 * lists fetched from DataHelper.getInstance(), so changes made by the in-place sorts are seen by
 * every other user of those lists.
 */
public class DataFilter {

	/** Hoteli sortirani po abecednom redu */
	public static void sortHotelArrayByName(){
		// Sorts the shared hotel list in place, ignoring case. Collections.sort is stable, so
		// names that differ only in case compare equal and keep their existing relative order.
		Collections.sort(DataHelper.getInstance().getmHotelList(), new Comparator<Hotel>() {
			@Override
				public int compare(Hotel lhs, Hotel rhs) {
					return lhs.getHotelName().compareToIgnoreCase(rhs.getHotelName());
			}
		});
	}
	
	/**
	 * Orders the shared hotel list nearest first by the distanceFromUser stored on each hotel.
	 * Those values are only as current as the last updateHotelsDistance call; hotels it never
	 * reached keep whatever distance they already had.
	 */
	public static void sortHotelArrayByDistance(){
		Collections.sort(DataHelper.getInstance().getmHotelList(), new Comparator<Hotel>() {
			@Override
			public int compare(Hotel lhs, Hotel rhs) {
				return Float.valueOf(lhs.getDistanceFromUser()).compareTo(
						Float.valueOf(rhs.getDistanceFromUser()));
			}
		});
	}
	
	/**
	 * Sorts the caller's list ascending in natural Double order, changing it in place; nothing is
	 * returned.
	 */
	public static void sortMarkerArrayByDistance(ArrayList<Double> sortArray){
		Collections.sort(sortArray, new Comparator<Double>() {
			@Override
			public int compare(Double  lhs, Double  rhs) {
				return lhs.compareTo(rhs);
			}
		});
	}
	
	/**
	 * Dohvata hotel iz aplikacije po hotel id-ju.
	 * @param hotelCode - id hotela iz objekta hotelList
	 * @return hotel sa tim id-jem ili null
	 */
	public static Hotel getHotelByCode(int hotelCode){
		// Scans the shared hotel list and returns the first hotel whose id equals hotelCode, so
		// with duplicate ids the earlier entry wins. An unknown id yields null, and the restaurant
		// and spa methods below meet that null inside try blocks.
		Hotel hotel = null;
		for(int i=0; i<DataHelper.getInstance().getmHotelList().size();i++){
			hotel = DataHelper.getInstance().getmHotelList().get(i);
			if(hotel.getHotelId() == hotelCode){
				return hotel;
			}
		}
		return null;
	}
	
	/** Dohvata hotel iz arraya po imenu hotela */
	public static Hotel getHotelByName(String hotelName){
		// Exact, case-sensitive match through equals, so "hotel x" does not find "Hotel X". The
		// first match wins, and no match returns null.
		Hotel hotel = null;
		for(int i=0; i<DataHelper.getInstance().getmHotelList().size(); i++){
			hotel = DataHelper.getInstance().getmHotelList().get(i);
			if(hotel.getHotelName().equals(hotelName)){
				return hotel;
			}
		}
		return null;
	}
	
	/** Dohvata hotele iz arraya po nazivu grada */
	public static ArrayList<Hotel> getHotelsByCity(String city, ArrayList<Hotel> hotelArray){
		// Calling equalsIgnoreCase on the query rather than on the hotel means a hotel with a null
		// city simply fails to match, while city itself must not be null. The contains check drops
		// hotels already added, as judged by Hotel.equals, and input order is kept.
		ArrayList<Hotel> filteredHotels = new ArrayList<>();
		for(int i=0; i<hotelArray.size(); i++){
			Hotel hotel = hotelArray.get(i);
			if(city.equalsIgnoreCase(hotel.getCity())){
				if(!filteredHotels.contains(hotel)){
					filteredHotels.add(hotel);
				}
			}
		}
		return filteredHotels;
	}
	
	/** Dohvata hotele iz arraya ako je query dio imena hotela ili grada */
	public static ArrayList<Hotel> getHotelsByNameOrCity(String query, ArrayList<Hotel> hotelArray){
		ArrayList<Hotel> filteredHotels = new ArrayList<>();
		for(int i=0; i<hotelArray.size(); i++){
			Hotel hotel = hotelArray.get(i);
			// Case-insensitive substring test on hotel name or city in the default locale. An
			// empty query is contained in every string, so "" over three hotels returns all three.
			if(hotel.getHotelName().toLowerCase().contains(query.toLowerCase()) 
					|| hotel.getCity().toLowerCase().contains(query.toLowerCase())){
				if(!filteredHotels.contains(hotel)){
					filteredHotels.add(hotel);
				}
			}
		}
		return filteredHotels;
	}
	
	/** Dohvata nazive hotela iz arraya bez duplikata */
	public static ArrayList<String> getHotelsNames(ArrayList<Hotel> hotelArray){
		// Null or empty input gives an empty list. Names are deduplicated by String.equals in
		// first-seen order and, unlike the restaurant and spa name lists, are not sorted
		// afterwards.
		ArrayList<String> hotelNames = new ArrayList<>();
		if(hotelArray != null && hotelArray.size() > 0){
			for(int i=0; i<hotelArray.size(); i++){
				Hotel hotel = hotelArray.get(i);
				if(!hotelNames.contains(hotel.getHotelName())){
					hotelNames.add(hotel.getHotelName());
				}
			}
		}
		return hotelNames;
	}
	
	/** Dohvata restoran iz arraya ako je query dio imena restorana, imena hotela, grada ili drzave */
	public static ArrayList<RestaurantBar> getRestaurantsByNameOrCity(String query, ArrayList<RestaurantBar> restArray){
		// Each restaurant is matched as a lowercase substring against its own name, then its
		// hotel's city, hotel name and country, with the hotel looked up by id.
		ArrayList<RestaurantBar> filteredRests = new ArrayList<>();
		for(int i=0; i<restArray.size(); i++){
			RestaurantBar rest = restArray.get(i);
			try {
				// The name test runs first and short-circuits the rest. A restaurant whose hotel
				// id finds no hotel is still kept when its name matches. Otherwise the null hotel
				// throws inside the try, the empty catch swallows it and only that restaurant is
				// left out.
				Hotel hotel = DataFilter.getHotelByCode(rest.getHotelId());
				if(rest.getName().toLowerCase(Locale.getDefault()).contains(query.toLowerCase()) 
						|| hotel.getCity().toLowerCase(Locale.getDefault()).contains(query.toLowerCase())
						|| hotel.getHotelName().toLowerCase(Locale.getDefault()).contains(query.toLowerCase())
						|| hotel.getCountry().toLowerCase(Locale.getDefault()).contains(query.toLowerCase())){
					filteredRests.add(rest);
				}
			} catch (Exception e) {
			}
		}
		return filteredRests;
	}
	
	/**
	 * Keeps restaurants whose hotel name contains the query, ignoring case; restaurant names
	 * themselves are not searched. A restaurant with no known hotel throws inside the try and is
	 * skipped.
	 */
	public static ArrayList<RestaurantBar> getRestaurantsByHotelName(String query, ArrayList<RestaurantBar> restArray){
		ArrayList<RestaurantBar> filteredRests = new ArrayList<>();
		for(int i=0; i<restArray.size(); i++){
			RestaurantBar rest = restArray.get(i);
			try {
				Hotel hotel = DataFilter.getHotelByCode(rest.getHotelId());
				if(hotel.getHotelName().toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))){
					filteredRests.add(rest);
				}
			} catch (Exception e) {
			}
		}
		return filteredRests;
	}
	
	/**
	 * Collects distinct restaurant names, then sorts them ignoring case. For example, names "b",
	 * "A", "b" give "A", "b".
	 */
	public static ArrayList<String> getRestaurantsNames(ArrayList<RestaurantBar> restArray){
		ArrayList<String> restNames = new ArrayList<>();
		if(restArray != null && restArray.size() > 0){
			for(int i=0; i<restArray.size(); i++){
				RestaurantBar rest = restArray.get(i);
				if(!restNames.contains(rest.getName())){
					restNames.add(rest.getName());
				}
			}
		}
		sortArrayStringIgnorecase(restNames);
		return restNames;
	}
	
	/**
	 * Sorts the shared restaurant list by the distance of each restaurant's hotel, as taken from
	 * the shared hotel list. The hotel distances must therefore be filled in first by
	 * updateHotelsDistance.
	 */
	public static void sortRestaurantArrayByDistance(){
		 Collections.sort(DataHelper.getInstance().getmRestaurantList(), new Comparator<RestaurantBar>() {
			@Override
			public int compare(RestaurantBar lhs, RestaurantBar rhs) {
				try {
					// If either hotel's distance is exactly 0, the pair is reported as equal and
					// keeps its relative order. A restaurant whose hotel is not found throws
					// inside the try, which also ends in 0.
					if(Float.valueOf(getHotelByCode(lhs.getHotelId()).getDistanceFromUser()) != 0 
							&& Float.valueOf(getHotelByCode(rhs.getHotelId()).getDistanceFromUser()) != 0){
						return Float.valueOf(getHotelByCode(lhs.getHotelId()).getDistanceFromUser()).compareTo(
							Float.valueOf(getHotelByCode(rhs.getHotelId()).getDistanceFromUser()));
					}else {
						return 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return 0;
			}
		});
	}

	/** Dohvata nazive sve Spa Centara iz arraya i sortira ih */
	public static ArrayList<String> getSpasNames(ArrayList<Spa> spaArray){
		// Distinct spa names by String.equals, sorted ignoring case. Null or empty input gives an
		// empty list.
		ArrayList<String> spaNames = new ArrayList<>();
		if(spaArray != null && spaArray.size() > 0){
			for(int i =0; i<spaArray.size(); i++){
				Spa spa = spaArray.get(i);
				if(!spaNames.contains(spa.getHotelSpaName())){
					spaNames.add(spa.getHotelSpaName());
				}
			}
		}
		sortArrayStringIgnorecase(spaNames);
		return spaNames;
	}

	/** Dohvata Spa ako je query dio imena, grada ili drzave */
	public static ArrayList<Spa> getSpasByNameOrCity(String query, ArrayList<Spa> spaArray){
		ArrayList<Spa> filteredSpas = new ArrayList<>();
		for(int i=0; i<spaArray.size(); i++){
			Spa spa = spaArray.get(i);
			try {
				spa.getHotelSpaId();
				// If Integer.valueOf throws, the spa is dropped by the catch. If no hotel matches
				// the code, hotel is null and the spa is kept only when its own name matches,
				// because the city and country tests then throw and are caught.
				Hotel hotel = DataFilter.getHotelByCode(Integer.valueOf(spa.getHotelCode()));
				if(spa.getHotelSpaName().toLowerCase(Locale.getDefault()).contains(query.toLowerCase()) 
						|| hotel.getCity().toLowerCase(Locale.getDefault()).contains(query.toLowerCase())
						|| hotel.getCountry().toLowerCase(Locale.getDefault()).contains(query.toLowerCase())){
					filteredSpas.add(spa);
				}
			} catch (Exception e) {
			}
		}
		return filteredSpas;
	}

	/** Sortira Spa Centre po udaljenosti njihovog hotela od usera */
	public static void sortSpaArrayByDistance(){
		Collections.sort(DataHelper.getInstance().getmSpaList(), new Comparator<Spa>() {
			@Override
			public int compare(Spa lhs, Spa rhs) {
				// Pairs with a null spa or a null hotel code compare as equal. This comparator has
				// no try block, so an exception from Integer.valueOf or from a hotel code that
				// finds no hotel propagates out of Collections.sort.
				if(lhs != null && rhs != null && lhs.getHotelCode() != null && rhs.getHotelCode() != null){
					return Float.valueOf(getHotelByCode(Integer.valueOf(lhs.getHotelCode())).getDistanceFromUser()).compareTo(
							Float.valueOf(getHotelByCode(Integer.valueOf(rhs.getHotelCode())).getDistanceFromUser()));
				}else {
					return 0;
				}
			}
		});
	}
		
	/**
	 * Case-insensitive substring match on the package name only. Results keep input order and
	 * repeat any duplicates the input has.
	 */
	public static ArrayList<Offer> getOffersByName(String query, ArrayList<Offer> offerArray){
		ArrayList<Offer> filteredOffers = new ArrayList<>();
		for(int i=0; i<offerArray.size(); i++){
			Offer offer = offerArray.get(i);
			if(offer.getPackageName().toLowerCase(Locale.getDefault()).contains(query.toLowerCase())){
				filteredOffers.add(offer);
			}
		}
		return filteredOffers;
	}

	/** Dovata nazive subcategory templata */
	public static ArrayList<String> getTemplateCategoryNames(ArrayList<TemplateCategory> templateArray){
		// Names are copied in input order with no deduplication or sorting, so the result lines up
		// index for index with templateArray.
		ArrayList<String> templateCatNames = new ArrayList<>();
		if(templateArray != null && templateArray.size() > 0){
			for(int i =0; i<templateArray.size(); i++){
				TemplateCategory template = templateArray.get(i);
				templateCatNames.add(template.getName());
			}
		}
		return templateCatNames;
	}
	
	/**
	 * Case-sensitive equals on the country code against the shared country list; returns the first
	 * match, or null.
	 */
	public static Country getCountryByCode(String code){
		for(int i=0; i<DataHelper.getInstance().getListOfCountries().size(); i++){
			Country country = DataHelper.getInstance().getListOfCountries().get(i);
			if(country.getCountryCode().equals(code)){
				return country;
			}
		}
		return null;
	}
	
	/**
	 * Same scan as getCountryByCode but on the country name, again requiring an exact,
	 * case-sensitive match.
	 */
	public static Country getCountryByName(String name){
		for(int i=0; i<DataHelper.getInstance().getListOfCountries().size(); i++){
			Country country = DataHelper.getInstance().getListOfCountries().get(i);
			if(country.getCountryName().equals(name)){
				return country;
			}
		}
		return null;
	}
	
	/** Vraca gradove koji imaju hotele za filter, ali bez duplikata u slucaju kada vise hotela imaju isti grad */
	public static ArrayList<String> getAllHotelsCities(){
		// Reads the shared hotel list without changing it. A city shared by several hotels is
		// added once, and the list is then sorted ignoring case.
		ArrayList<String> citiesList = new ArrayList<>();
		ArrayList<Hotel> hotelsList = DataHelper.getInstance().getmHotelList();
		if(hotelsList != null && hotelsList.size() > 0){
			for(int i=0; i<hotelsList.size(); i++){
				Hotel hotel = hotelsList.get(i);
				if(!citiesList.contains(hotel.getCity())){
					citiesList.add(hotel.getCity());
				}
			}
		}
		sortArrayStringIgnorecase(citiesList);
		return citiesList;
	}
	
	/**
	 * Sorts the given list in place ignoring case. Because Collections.sort is stable, strings
	 * that differ only in case keep their order.
	 */
	public static void sortArrayStringIgnorecase(ArrayList<String> array){
		Collections.sort(array, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareToIgnoreCase(rhs);
			}
		});
	}
	
	/** sortira Notifikacije po datumu, datum je String */
	public static void sortNotificationByDate(ArrayList<Notification> array){
		// Newest first: rhsDate.compareTo(lhsDate) reverses the natural order, so a later
		// notification sorts before an earlier one. Both dates are reparsed with "yyyy-MM-dd
		// HH:mm:ss" on every comparison.
		Collections.sort(array, new Comparator<Notification>() {
			@Override
			public int compare(Notification lhs, Notification rhs) {
				if(!Utils.isEmptyString(lhs.getDate()) && !Utils.isEmptyString(rhs.getDate())){
					Date lhsDate = MyDateUtils.dateFromStringWithFormat(lhs.getDate(), "yyyy-MM-dd HH:mm:ss");
					Date rhsDate = MyDateUtils.dateFromStringWithFormat(rhs.getDate(), "yyyy-MM-dd HH:mm:ss");
					return rhsDate.compareTo(lhsDate);
				}else {
					// When either date string is empty, lhs is placed before rhs for that
					// comparison.
					return -1;
				}
			}
		});
	}
	
	/** sortira Requests po datumu, datum je String */
	public static void sortMyRequestByDate(ArrayList<MyRequest> array){
		// Same newest-first ordering and date pattern as sortNotificationByDate, applied to each
		// request's date.
		Collections.sort(array, new Comparator<MyRequest>() {
			@Override
			public int compare(MyRequest lhs, MyRequest rhs) {
				if(!Utils.isEmptyString(lhs.getDate()) && !Utils.isEmptyString(rhs.getDate())){
					Date lhsDate = MyDateUtils.dateFromStringWithFormat(lhs.getDate(), "yyyy-MM-dd HH:mm:ss");
					Date rhsDate = MyDateUtils.dateFromStringWithFormat(rhs.getDate(), "yyyy-MM-dd HH:mm:ss");
					return rhsDate.compareTo(lhsDate);
				}else {
					return -1;
				}
			}
		});
	}
	
	/** sortira flight po vremenu, Arrival based */
	public static void sortArrFlightsByDate(ArrayList<Flight> array){
		// Latest arrival first, comparing arrival times as longs. A time of 0 on either side is
		// treated as missing and returns -1.
		Collections.sort(array, new Comparator<Flight>() {
			@Override
			public int compare(Flight lhs, Flight rhs) {
				if(lhs.getFlightTimeArrival() != 0 && rhs.getFlightTimeArrival() != 0){
					return Long.valueOf(rhs.getFlightTimeArrival()).compareTo(Long.valueOf(lhs.getFlightTimeArrival()));
				}else {
					return -1;
				}
			}
		});
	}
	
	/** sortira flight po vremenu, Departure based */
	public static void sortDepFlightsByDate(ArrayList<Flight> array){
		// Latest departure first; a departure time of 0 on either side returns -1, as in the
		// arrival sort.
		Collections.sort(array, new Comparator<Flight>() {
			@Override
			public int compare(Flight lhs, Flight rhs) {
				if(lhs.getFlightTimeDeparture() != 0 && rhs.getFlightTimeDeparture() != 0){
					return Long.valueOf(rhs.getFlightTimeDeparture()).compareTo(Long.valueOf(lhs.getFlightTimeDeparture()));
				}
				return -1;
			}
		});
	}
	
	
			
	/** Dozvata rastojanje od hotela do usera */
	public static void updateHotelsDistance(){
		// Does nothing until a user location has been recorded, so without one the distances stay
		// as they were.
		if(DataHelper.getInstance().getLastUserLocation() != null){
			// The new list holds the same Hotel objects, each with distanceFromUser overwritten in
			// place. Any other list holding these hotels therefore also sees the new values before
			// the list is set back into DataHelper.
			ArrayList<Hotel> updatedHotelArray = new ArrayList<Hotel>();
			for(int i=0; i<DataHelper.getInstance().getmHotelList().size(); i++){
				Hotel hotel = DataHelper.getInstance().getmHotelList().get(i);
				hotel.setDistanceFromUser(Utils.distanceBetween(hotel.getLatitude(), hotel.getLongitude(), 
						DataHelper.getInstance().getLastUserLocation()));
				updatedHotelArray.add(hotel);
			}
			DataHelper.getInstance().setmHotelList(updatedHotelArray);
		}
	}
	
	/** Sortira restorane po abecednom redu */
	public static void sortRestaurantsArrayByName(ArrayList<RestaurantBar> restArray){
		// Case-insensitive name order on the caller's restaurant list, changed in place.
		Collections.sort(restArray, new Comparator<RestaurantBar>() {
			@Override
				public int compare(RestaurantBar lhs, RestaurantBar rhs) {
					return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		});
	}
	
	/**
	 * Ascending by getValue read through Float.valueOf, so the cheapest price comes first.
	 */
	public static void sortPrices(ArrayList<TemplateInfoPrice> priceArray){
		Collections.sort(priceArray, new Comparator<TemplateInfoPrice>() {
			@Override
				public int compare(TemplateInfoPrice lhs, TemplateInfoPrice rhs) {
					return Float.valueOf(lhs.getValue()).compareTo(Float.valueOf(rhs.getValue()));
			}
		});
	}
	
	/** Dohvata nazive svih suites iz arraya */
	public static ArrayList<String> getRoomSuitesNames(ArrayList<RoomSuites> roomSuitesArray){
		// Names in input order with duplicates kept; null or empty input gives an empty list.
		ArrayList<String> suiteNames = new ArrayList<>();
		if(roomSuitesArray != null && roomSuitesArray.size() > 0){
			for(int i=0; i<roomSuitesArray.size(); i++){
				RoomSuites suites = roomSuitesArray.get(i);
				suiteNames.add(suites.getName());
			}
		}
		return suiteNames;
	}
	
	/** Sortira Rates od najnize do najvise */
	public static void sortAvailableRates(ArrayList<AvailableRate> availableRates){
		// Lowest rate first, comparing getRateNumeric through Integer.valueOf. For example, rates
		// 300, 150 and 220 become 150, 220, 300.
		Collections.sort(availableRates, new Comparator<AvailableRate>() {
			@Override
			public int compare(AvailableRate lhs,
					AvailableRate rhs) {
				return Integer.valueOf(lhs.getRateNumeric()).compareTo(Integer.valueOf(rhs.getRateNumeric()));
			}
		});
	}
	/** Sortira Rates od najnize do najvise Synxis*/
	public static void sortAvailableRatesSynxis(ArrayList<AvailableRateSynxis> availableRates){
		// Same ascending order as sortAvailableRates, for the Synxis rate type.
		Collections.sort(availableRates, new Comparator<AvailableRateSynxis>() {
			@Override
			public int compare(AvailableRateSynxis lhs,
							   AvailableRateSynxis rhs) {
				return Integer.valueOf(lhs.getRateNumeric()).compareTo(Integer.valueOf(rhs.getRateNumeric()));
			}
		});
	}
	

	
	
	/** Sortira Room Type po redosledu */
	public static void sortRoomTypeByOrder(ArrayList<RoomType> roomTypeArray){
		// Ascending by room_type_order. The filter methods below call this first, so their scans
		// visit room types in that order.
		Collections.sort(roomTypeArray, new Comparator<RoomType>() {
			@Override
			public int compare(RoomType lhs, RoomType rhs) {
				return Integer.valueOf(lhs.getRoom_type_order()).compareTo(Integer.valueOf(rhs.getRoom_type_order()));
			}
		});
	}

	/**
	 * Synxis counterpart of sortRoomTypeByOrder, used by the Synxis room and suite filters.
	 */
	public static void sortRoomTypeByOrderSynxis(ArrayList<RoomTypeSynxis> roomTypeArray){
		Collections.sort(roomTypeArray, new Comparator<RoomTypeSynxis>() {
			@Override
			public int compare(RoomTypeSynxis lhs, RoomTypeSynxis rhs) {
				return Integer.valueOf(lhs.getRoom_type_order()).compareTo(Integer.valueOf(rhs.getRoom_type_order()));
			}
		});
	}

	/** Straira Room Type po ceni */
	public static void sortRoomTypeByRatePrice(ArrayList<RoomType> roomTypeArray){
		// Ascending by the selected rate price stored on each room type, which
		// filterRoomTypeByRateId writes just before sorting.
		Collections.sort(roomTypeArray, new Comparator<RoomType>() {
			@Override
			public int compare(RoomType lhs, RoomType rhs) {
				return Integer.valueOf(lhs.getRoom_type_selected_rate_price()).compareTo(Integer.valueOf(rhs.getRoom_type_selected_rate_price()));
			}
		});
	}

	/**
	 * Synxis counterpart of sortRoomTypeByRatePrice, used by filterRoomTypeSynxisByRateId.
	 */
	public static void sortRoomTypeByRatePriceSynxis(ArrayList<RoomTypeSynxis> roomTypeArray){
		Collections.sort(roomTypeArray, new Comparator<RoomTypeSynxis>() {
			@Override
			public int compare(RoomTypeSynxis lhs, RoomTypeSynxis rhs) {
				return Integer.valueOf(lhs.getRoom_type_selected_rate_price()).compareTo(Integer.valueOf(rhs.getRoom_type_selected_rate_price()));
			}
		});
	}
	
	/** Vraca najjeftiniji standard room type sa selektovanim rate id-jem koji je skuplji od selektovanog room tipa */
	public static RoomType filterRoomTypeByRateId(BookingRoom bookingDetails){
		// Works in three steps. It keeps only non-suite room types and stamps each with the price
		// of its rate whose id matches the booking's selected rate. It then sorts those by that
		// price and returns the first one dearer than the selected room type's price.
		ArrayList<RoomType> filteredRoomTypes = new ArrayList<>();
		ArrayList<RoomType> newSortedRoomTypes = new ArrayList<>();
		
		// With a null or empty room type list, the method falls through to return null.
		if(bookingDetails.getRoomTypes() != null && bookingDetails.getRoomTypes().size() != 0){
			// uzima samo standard room
			for(int i=0; i<bookingDetails.getRoomTypes().size(); i++){
				if(!bookingDetails.getRoomTypes().get(i).isRoom_is_suite()){
					filteredRoomTypes.add(bookingDetails.getRoomTypes().get(i));
				}
			}

			// radi update filtered array sa price-om iz selectovanog rate-a
			if(filteredRoomTypes.size() > 0){
				// Sorting by order first means room types with equal prices stay in
				// room_type_order after the stable price sort below.
				sortRoomTypeByOrder(filteredRoomTypes);
				for(int i=0; i<filteredRoomTypes.size(); i++){
					RoomType roomType = filteredRoomTypes.get(i);
					for (int j = 0; j < roomType.getRoom_type_list_rates().size(); j++) {
						AvailableRate ar = roomType.getRoom_type_list_rates().get(j);
						// Room types that offer no rate with the selected id are never stamped and
						// never become candidates.
						if(ar.getRate_id() == bookingDetails.getSelectedAvailableRate().getRate_id()){
							// This writes onto the RoomType objects held by bookingDetails. The
							// price and rate therefore stay set on every stamped room type after
							// the method returns, not only on the one picked.
							roomType.setRoom_type_selected_rate_price(ar.getRateFormatted());
							roomType.setRoom_type_selected_rate(ar);
							newSortedRoomTypes.add(roomType);
						}
					}
				}
			}
			
			if(newSortedRoomTypes.size() > 0){
				// Example: with a selected room price of 200 and candidates priced 250, 180 and
				// 220, the sort gives 180, 220, 250. 180 fails the strict greater-than test, so
				// 220 is returned. If nothing exceeds 200, the result is null.
				sortRoomTypeByRatePrice(newSortedRoomTypes);
				for(int i=0; i<newSortedRoomTypes.size(); i++){
					RoomType roomType = newSortedRoomTypes.get(i);
					if(roomType.getRoom_type_selected_rate_price() > bookingDetails.getSelectedRoomType().getRoom_type_selected_rate_price()){
						return roomType;
					}
				}
			}
		}
		
		return null;
	}

	/** Vraca najjeftiniji standard room type sa selektovanim rate id-jem koji je skuplji od selektovanog room tipa, Synxis */
	public static RoomTypeSynxis filterRoomTypeSynxisByRateId(BookingRoomSynxis bookingDetails){
		// Same three steps as filterRoomTypeByRateId on the Synxis types: standard rooms only,
		// stamped with the selected rate's price, then the cheapest one priced above the selected
		// room type.
		ArrayList<RoomTypeSynxis> filteredRoomTypes = new ArrayList<>();
		ArrayList<RoomTypeSynxis> newSortedRoomTypes = new ArrayList<>();

		if(bookingDetails.getRoomTypes() != null && bookingDetails.getRoomTypes().size() != 0){
			// uzima samo standard room
			for(int i=0; i<bookingDetails.getRoomTypes().size(); i++){
				if(!bookingDetails.getRoomTypes().get(i).isRoom_is_suite()){
					filteredRoomTypes.add(bookingDetails.getRoomTypes().get(i));
				}
			}

			// radi update filtered array sa price-om iz selectovanog rate-a
			if(filteredRoomTypes.size() > 0){
				sortRoomTypeByOrderSynxis(filteredRoomTypes);
				for(int i=0; i<filteredRoomTypes.size(); i++){
					RoomTypeSynxis roomType = filteredRoomTypes.get(i);
					for (int j = 0; j < roomType.getRoom_type_list_rates().size(); j++) {
						AvailableRateSynxis ar = roomType.getRoom_type_list_rates().get(j);
						if(ar.getRate_id() == bookingDetails.getSelectedAvailableRate().getRate_id()){
							roomType.setRoom_type_selected_rate_price(ar.getRateFormatted());
							roomType.setRoom_type_selected_rate(ar);
							newSortedRoomTypes.add(roomType);
						}
					}
				}
			}

			if(newSortedRoomTypes.size() > 0){
				sortRoomTypeByRatePriceSynxis(newSortedRoomTypes);
				for(int i=0; i<newSortedRoomTypes.size(); i++){
					RoomTypeSynxis roomType = newSortedRoomTypes.get(i);
					// Strict greater-than, so a room type priced the same as the selected one is
					// never offered.
					if(roomType.getRoom_type_selected_rate_price() > bookingDetails.getSelectedRoomType().getRoom_type_selected_rate_price()){
						return roomType;
					}
				}
			}
		}

		return null;
	}
	
	/** Uzima sve suites po sort order-u i vraca prvi koji ima isti rate id
	 *  kao selektovani rate, a cena mu je veca od selektovanog rate-a
	 */
	public static RoomType filterSuitesBySortOrder(BookingRoom bookingDetails){
		// Unlike the standard-room filter, suites are not sorted by price. They are visited in
		// room_type_order, and the first suite whose rate with the selected id costs more than the
		// selected rate's own price is returned.
		ArrayList<RoomType> filteredRoomTypes = new ArrayList<>();
		if(bookingDetails.getRoomTypes() != null){
			for(int i=0; i<bookingDetails.getRoomTypes().size(); i++){
				if(bookingDetails.getRoomTypes().get(i).isRoom_is_suite()){
					filteredRoomTypes.add(bookingDetails.getRoomTypes().get(i));
				}
			}
		}
		if(filteredRoomTypes.size() > 0){
			sortRoomTypeByOrder(filteredRoomTypes);
			for(int i=0; i<filteredRoomTypes.size(); i++){
				RoomType roomType = filteredRoomTypes.get(i);
				for (int j = 0; j < roomType.getRoom_type_list_rates().size(); j++) {
					AvailableRate ar = roomType.getRoom_type_list_rates().get(j);
					if(ar.getRate_id() == bookingDetails.getSelectedAvailableRate().getRate_id()){
						// Example: with a selected rate of 200 and suites in order S1 at 190 and
						// S2 at 260 for that rate id, S2 is returned even if a later suite costs
						// 210. Only the returned suite has its selected price and rate written.
						if(ar.getRateFormatted() > bookingDetails.getSelectedAvailableRate().getRateFormatted()){
							roomType.setRoom_type_selected_rate_price(ar.getRateFormatted());
							roomType.setRoom_type_selected_rate(ar);
							return roomType;
						}
					}
				}
			}
		}
		return null;
	}

	/** Uzima sve suites po sort order-u i vraca prvi koji ima isti rate id
	 *  kao selektovani rate, a cena mu je veca od selektovanog rate-a, Synxis
	 */
	public static RoomTypeSynxis filterSuitesBySortOrderSynxis(BookingRoomSynxis bookingDetails){
		// Synxis copy of filterSuitesBySortOrder: returns the first suite in room_type_order whose
		// rate with the selected id costs more than the selected rate.
		ArrayList<RoomTypeSynxis> filteredRoomTypes = new ArrayList<>();
		if(bookingDetails.getRoomTypes() != null){
			for(int i=0; i<bookingDetails.getRoomTypes().size(); i++){
				if(bookingDetails.getRoomTypes().get(i).isRoom_is_suite()){
					filteredRoomTypes.add(bookingDetails.getRoomTypes().get(i));
				}
			}
		}
		if(filteredRoomTypes.size() > 0){
			sortRoomTypeByOrderSynxis(filteredRoomTypes);
			for(int i=0; i<filteredRoomTypes.size(); i++){
				RoomTypeSynxis roomType = filteredRoomTypes.get(i);
				for (int j = 0; j < roomType.getRoom_type_list_rates().size(); j++) {
					AvailableRateSynxis ar = roomType.getRoom_type_list_rates().get(j);
					if(ar.getRate_id() == bookingDetails.getSelectedAvailableRate().getRate_id()){
						if(ar.getRateFormatted() > bookingDetails.getSelectedAvailableRate().getRateFormatted()){
							roomType.setRoom_type_selected_rate_price(ar.getRateFormatted());
							roomType.setRoom_type_selected_rate(ar);
							return roomType;
						}
					}
				}
			}
		}
		return null;
	}
	
	/** za dohvat simbola za credit card po imenu kartice */
	public static String getCreditCardSymbol(String ccName){
		// Case-insensitive match on card name in the shared credit card list. Returns the first
		// match's symbol, or null when nothing matches or the list is empty.
		for(int i=0; i<DataHelper.getInstance().getCreditCardsList().size(); i++){
			if(DataHelper.getInstance().getCreditCardsList().get(i).getName().equalsIgnoreCase(ccName)){
				return DataHelper.getInstance().getCreditCardsList().get(i).getSymbol();
			}
		}
		return null;
	}

	/** filtriva Book a Room History array za buduce rezervacije od danasnjeg dana */
	public static ArrayList<MyBookRoomHistory> getFutureBookRoomSynxis(ArrayList<MyBookRoomHistory> myBookHistoryArray){
		// Synxis histories use the inDate field for both the upcoming test and the sort, whereas
		// getFutureBookRoom uses room_reservation_date_from.
		ArrayList<MyBookRoomHistory> bookRoomArray = new ArrayList<>();
		
		// The current moment is read once, so every booking is judged against the same instant.
		Date current = Calendar.getInstance().getTime();
		if(myBookHistoryArray != null && myBookHistoryArray.size() > 0){
			for(int i=0; i<myBookHistoryArray.size(); i++){
				MyBookRoomHistory bookRoom = myBookHistoryArray.get(i);
				// Compared in calendar days, so a booking that starts today is still upcoming.
				Date bookRoomFromDate = MyDateUtils.dateFromStringWithFormat(bookRoom.getInDate(), "yyyy-MM-dd");
				if(MyDateUtils.countDaysBetween(current, bookRoomFromDate) >= 0){
					// Cancelled bookings are left out of the upcoming list only; the past-booking
					// methods do not check cancellation.
					if(!bookRoom.getIsCancelled()){
						bookRoomArray.add(bookRoom);
					}

				}
			}
		}
		// sortira filterovani array po datumu
		sortBookRoomHistoryByDateFromSynxis(bookRoomArray);
		return bookRoomArray;
	}

	/** filtriva Book a Room History array za buduce rezervacije od danasnjeg dana */
	public static ArrayList<MyBookRoomHistory> getFutureBookRoom(ArrayList<MyBookRoomHistory> myBookHistoryArray){
		// Non-Synxis variant: it reads room_reservation_date_from in "yyyy-MM-dd" and sorts by
		// that same field.
		ArrayList<MyBookRoomHistory> bookRoomArray = new ArrayList<>();
		
		Date current = Calendar.getInstance().getTime();
		if(myBookHistoryArray != null && myBookHistoryArray.size() > 0){
			for(int i=0; i<myBookHistoryArray.size(); i++){
				MyBookRoomHistory bookRoom = myBookHistoryArray.get(i);
				// Compared in calendar days, so a stay starting today is still upcoming.
				Date bookRoomFromDate = MyDateUtils.dateFromStringWithFormat(bookRoom.getRoom_reservation_date_from(), "yyyy-MM-dd");
				XLog.debug("bookRoomFromDate: " + bookRoomFromDate);
				XLog.debug("current: " + current);
				if(MyDateUtils.countDaysBetween(current, bookRoomFromDate) >= 0){
					if(!bookRoom.getIsCancelled()){
						bookRoomArray.add(bookRoom);
					}

				}
			}
		}
		// sortira filterovani array po datumu
		sortBookRoomHistoryByDateFrom(bookRoomArray);
		return bookRoomArray;
	}
	
	/** filtriva Book a Room History array za prosle rezervacije od danasnjeg dana */
	public static ArrayList<MyBookRoomHistory> getPastBookRoom(ArrayList<MyBookRoomHistory> myBookHistoryArray){
		// Keeps bookings whose start gives a negative day count against now, the exact complement
		// of the upcoming test, and includes cancelled bookings.
		ArrayList<MyBookRoomHistory> bookRoomArray = new ArrayList<>();
		
		Date current = Calendar.getInstance().getTime();
		if(myBookHistoryArray != null && myBookHistoryArray.size() > 0){
			for(int i=0; i<myBookHistoryArray.size(); i++){
				MyBookRoomHistory bookRoom = myBookHistoryArray.get(i);
				Date bookRoomFromDate = MyDateUtils.dateFromStringWithFormat(bookRoom.getRoom_reservation_date_from(), "yyyy-MM-dd");
				if(MyDateUtils.countDaysBetween(current, bookRoomFromDate) < 0){
					bookRoomArray.add(bookRoom);
				}
			}
		}
		// sortira filterovani array po datumu
		sortBookRoomHistoryByDateFrom(bookRoomArray);
		return bookRoomArray;
	}

	/** filtriva Book a Room History array za prosle rezervacije od danasnjeg dana */
	public static ArrayList<MyBookRoomHistory> getPastBookRoomSynxis(ArrayList<MyBookRoomHistory> myBookHistoryArray){
		// Filters on room_reservation_date_from like getPastBookRoom, but orders the result by
		// inDate through sortBookRoomHistoryByDateFromSynxis.
		ArrayList<MyBookRoomHistory> bookRoomArray = new ArrayList<>();

		Date current = Calendar.getInstance().getTime();
		if(myBookHistoryArray != null && myBookHistoryArray.size() > 0){
			for(int i=0; i<myBookHistoryArray.size(); i++){
				MyBookRoomHistory bookRoom = myBookHistoryArray.get(i);
				Date bookRoomFromDate = MyDateUtils.dateFromStringWithFormat(bookRoom.getRoom_reservation_date_from(), "yyyy-MM-dd");
				if(MyDateUtils.countDaysBetween(current, bookRoomFromDate) < 0){
					bookRoomArray.add(bookRoom);
				}
			}
		}
		// sortira filterovani array po datumu
		sortBookRoomHistoryByDateFromSynxis(bookRoomArray);
		return bookRoomArray;
	}

	/** Sortira Book a Room History po datumu reservation dateFrom */
	public static void sortBookRoomHistoryByDateFrom(ArrayList<MyBookRoomHistory> bookRoomList){
		// Latest start first. For starts on day 3, day 10 and day 7 of one month, the order
		// becomes 10, 7, 3. Both dates are reparsed on every comparison.
		Collections.sort(bookRoomList, new Comparator<MyBookRoomHistory>() {
			@Override
			public int compare(MyBookRoomHistory lhs, MyBookRoomHistory rhs) {
				if(!Utils.isEmptyString(lhs.getRoom_reservation_date_from()) && !Utils.isEmptyString(rhs.getRoom_reservation_date_from())){
					Date lhsDate = MyDateUtils.dateFromStringWithFormat(lhs.getRoom_reservation_date_from(), "yyyy-MM-dd");
					Date rhsDate = MyDateUtils.dateFromStringWithFormat(rhs.getRoom_reservation_date_from(), "yyyy-MM-dd");
					return rhsDate.compareTo(lhsDate);
				}else {
					// When either date string is empty, lhs is placed before rhs for that
					// comparison.
					return -1;
				}
			}
		});
	}

	/**
	 * Same latest-first ordering as sortBookRoomHistoryByDateFrom, keyed on inDate instead.
	 */
	public static void sortBookRoomHistoryByDateFromSynxis(ArrayList<MyBookRoomHistory> bookRoomList){
		Collections.sort(bookRoomList, new Comparator<MyBookRoomHistory>() {
			@Override
			public int compare(MyBookRoomHistory lhs, MyBookRoomHistory rhs) {
				if(!Utils.isEmptyString(lhs.getInDate()) && !Utils.isEmptyString(rhs.getInDate())){
					Date lhsDate = MyDateUtils.dateFromStringWithFormat(lhs.getInDate(), "yyyy-MM-dd");
					Date rhsDate = MyDateUtils.dateFromStringWithFormat(rhs.getInDate(), "yyyy-MM-dd");
					return rhsDate.compareTo(lhsDate);
				}else {
					return -1;
				}
			}
		});
	}

	
	/** filtriva Book a Table History array za buduce rezervacije od danasnjeg dana */
	public static ArrayList<MyBookTableHistory> getFutureBookTable(ArrayList<MyBookTableHistory> myBookHistoryArray){
		// Table bookings have no cancellation check. Every booking with a non-negative day count
		// is kept and then ordered latest first.
		ArrayList<MyBookTableHistory> bookTableArray = new ArrayList<>();
		
		Date current = Calendar.getInstance().getTime();
		if(myBookHistoryArray != null && myBookHistoryArray.size() > 0){
			for(int i=0; i<myBookHistoryArray.size(); i++){
				MyBookTableHistory bookTable = myBookHistoryArray.get(i);
				// Compared in calendar days, so a table booked for today is still upcoming.
				Date bookRoomFromDate = MyDateUtils.dateFromStringWithFormat(bookTable.getBook_table_date_from(), "yyyy-MM-dd");
				if(MyDateUtils.countDaysBetween(current, bookRoomFromDate) >= 0){
					bookTableArray.add(bookTable);
				}
			}
		}
		// sortira filterovani array po datumu
		sortBookTableHistoryByDateFrom(bookTableArray);
		return bookTableArray;
	}
	
	/** filtriva Book a Table History array za prosle rezervacije od danasnjeg dana */
	public static ArrayList<MyBookTableHistory> getPastBookTable(ArrayList<MyBookTableHistory> myBookHistoryArray){
		// Complement of getFutureBookTable: keeps bookings with a negative day count against now.
		ArrayList<MyBookTableHistory> bookTableArray = new ArrayList<>();
		
		Date current = Calendar.getInstance().getTime();
		if(myBookHistoryArray != null && myBookHistoryArray.size() > 0){
			for(int i=0; i<myBookHistoryArray.size(); i++){
				MyBookTableHistory bookTable = myBookHistoryArray.get(i);
				Date bookRoomFromDate = MyDateUtils.dateFromStringWithFormat(bookTable.getBook_table_date_from(), "yyyy-MM-dd");
				if(MyDateUtils.countDaysBetween(current, bookRoomFromDate) < 0){
					bookTableArray.add(bookTable);
				}
			}
		}
		// sortira filterovani array po datumu
		sortBookTableHistoryByDateFrom(bookTableArray);
		return bookTableArray;
	}
	
	/** Sortira Book a Table History po datumu reservation dateFrom */
	public static void sortBookTableHistoryByDateFrom(ArrayList<MyBookTableHistory> bookTableList){
		// Latest table date first, with both dates parsed as "yyyy-MM-dd".
		Collections.sort(bookTableList, new Comparator<MyBookTableHistory>() {
			@Override
			public int compare(MyBookTableHistory lhs, MyBookTableHistory rhs) {
				if(!Utils.isEmptyString(lhs.getBook_table_date_from()) && !Utils.isEmptyString(rhs.getBook_table_date_from())){
					Date lhsDate = MyDateUtils.dateFromStringWithFormat(lhs.getBook_table_date_from(), "yyyy-MM-dd");
					Date rhsDate = MyDateUtils.dateFromStringWithFormat(rhs.getBook_table_date_from(), "yyyy-MM-dd");
					return rhsDate.compareTo(lhsDate);
				}else {
					return -1;
				}
			}
		});
	}
	
	
	
	/** filtriva Book a Spa History array za buduce rezervacije od danasnjeg dana */
	public static ArrayList<MyBookSpaHistory> getFutureBookSpa(ArrayList<MyBookSpaHistory> myBookHistoryArray){
		ArrayList<MyBookSpaHistory> bookSpaArray = new ArrayList<>();
		
		Date current = Calendar.getInstance().getTime();
		if(myBookHistoryArray != null && myBookHistoryArray.size() > 0){
			for(int i=0; i<myBookHistoryArray.size(); i++){
				MyBookSpaHistory bookSpa = myBookHistoryArray.get(i);
				// The spa date uses the "dd/MM/yyyy" pattern; a booking for today is still
				// upcoming.
				Date bookRoomFromDate = MyDateUtils.dateFromStringWithFormat(bookSpa.getSpa_date_from(), "dd/MM/yyyy");
				if(MyDateUtils.countDaysBetween(current, bookRoomFromDate) >= 0){
					bookSpaArray.add(bookSpa);
				}
			}
		}
		// sortira filterovani array po datumu
		sortBookSpaHistoryByDateFrom(bookSpaArray);
		return bookSpaArray;
	}
	
	/** filtriva Book a Spa History array za prosle rezervacije od danasnjeg dana */
	public static ArrayList<MyBookSpaHistory> getPastBookSpa(ArrayList<MyBookSpaHistory> myBookHistoryArray){
		// Past spa bookings use the same "dd/MM/yyyy" parse as upcoming ones, so the two lists
		// split the same field.
		ArrayList<MyBookSpaHistory> bookSpaArray = new ArrayList<>();
		
		Date current = Calendar.getInstance().getTime();
		if(myBookHistoryArray != null && myBookHistoryArray.size() > 0){
			for(int i=0; i<myBookHistoryArray.size(); i++){
				MyBookSpaHistory bookSpa = myBookHistoryArray.get(i);
				Date bookRoomFromDate = MyDateUtils.dateFromStringWithFormat(bookSpa.getSpa_date_from(), "dd/MM/yyyy");
				if(MyDateUtils.countDaysBetween(current, bookRoomFromDate) < 0){
					bookSpaArray.add(bookSpa);
				}
			}
		}
		// sortira filterovani array po datumu
		sortBookSpaHistoryByDateFrom(bookSpaArray);
		return bookSpaArray;
	}
	
	/** Sortira Book a Spa History po datumu reservation dateFrom */
	public static void sortBookSpaHistoryByDateFrom(ArrayList<MyBookSpaHistory> bookSpaList){
		// Latest spa date first, parsed with the same "dd/MM/yyyy" pattern as the spa filters.
		Collections.sort(bookSpaList, new Comparator<MyBookSpaHistory>() {
			@Override
			public int compare(MyBookSpaHistory lhs, MyBookSpaHistory rhs) {
				if(!Utils.isEmptyString(lhs.getSpa_date_from()) && !Utils.isEmptyString(rhs.getSpa_date_from())){
					Date lhsDate = MyDateUtils.dateFromStringWithFormat(lhs.getSpa_date_from(), "dd/MM/yyyy");
					Date rhsDate = MyDateUtils.dateFromStringWithFormat(rhs.getSpa_date_from(), "dd/MM/yyyy");
					return rhsDate.compareTo(lhsDate);
				}else {
					return -1;
				}
			}
		});
	}
	
	/** Trazi najblizi hotel od user location */
	public static Hotel getNearestHotel(Location location){
		// Computes distances afresh from the given location instead of reading distanceFromUser,
		// and does not store them on the hotels.
		ArrayList<Hotel> hotels = DataHelper.getInstance().getmHotelList();
		Hotel nearestHotel = null;
		if(hotels != null && hotels.size() > 0){
			// Starts from the first hotel and keeps it on ties, since only a strictly smaller
			// distance replaces the current best. With distances 5, 3, 3, the second hotel wins.
			nearestHotel = hotels.get(0);
			float minDistance = Utils.distanceBetween(nearestHotel.getLatitude(), nearestHotel.getLongitude(), 
					location);
			for(int i=1; i<hotels.size(); i++){
				Hotel hotel = hotels.get(i);
				float distance = Utils.distanceBetween(hotel.getLatitude(), hotel.getLongitude(), 
						location);
				if(distance < minDistance){
					minDistance = distance;
					nearestHotel = hotel;
				}
			}
			return nearestHotel;
		}else {
			// A null or empty hotel list yields null; location itself is not checked here.
			return null;
		}
	}
}
