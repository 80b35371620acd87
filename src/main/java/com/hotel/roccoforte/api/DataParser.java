/*
 * Turns JSON responses into model objects and holds app-wide values. Most parsers build a
 * JSONObject, read its "result" member (as an array, or as an object holding a named array), and
 * hand each element to the matching model's JSONObject constructor. A JSONException is printed and
 * swallowed, so list parsers return what they had gathered and single-object parsers return null.
 * fillCountriesList and fillCreditCardsData store lists in the DataHelper singleton, which
 * getCreditCardNames reads. Three overloads copy a picked contact's phone, email and name into a
 * booking form, and paired getters and setters keep session and settings values in one private
 * SharedPreferences file.
 */
package com.hotel.roccoforte.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.hotel.roccoforte.models.AddOn;
import com.hotel.roccoforte.models.Airport;
import com.hotel.roccoforte.models.Bill;
import com.hotel.roccoforte.models.BookFormProfile;
import com.hotel.roccoforte.models.BookingRoom;
import com.hotel.roccoforte.models.BookingRoomSynxis;
import com.hotel.roccoforte.models.BookingSpa;
import com.hotel.roccoforte.models.CancellationNumber;
import com.hotel.roccoforte.models.Country;
import com.hotel.roccoforte.models.CreditCard;
import com.hotel.roccoforte.models.DestinationCategory;
import com.hotel.roccoforte.models.Flight;
import com.hotel.roccoforte.models.Golf;
import com.hotel.roccoforte.models.Hotel;
import com.hotel.roccoforte.models.InRoomDiningResponse;
import com.hotel.roccoforte.models.InRoomServiceRequest;
import com.hotel.roccoforte.models.MeetingEvent;
import com.hotel.roccoforte.models.MenuItem;
import com.hotel.roccoforte.models.MyBookRoomHistory;
import com.hotel.roccoforte.models.MyBookSpaHistory;
import com.hotel.roccoforte.models.MyBookTableHistory;
import com.hotel.roccoforte.models.MyRequest;
import com.hotel.roccoforte.models.NewProfile;
import com.hotel.roccoforte.models.NewProfileAuth;
import com.hotel.roccoforte.models.NewProfileResult;
import com.hotel.roccoforte.models.Notification;
import com.hotel.roccoforte.models.Offer;
import com.hotel.roccoforte.models.Profile;
import com.hotel.roccoforte.models.ProtelAvailableRoomTypesResponse;
import com.hotel.roccoforte.models.ReasonCancelRoom;
import com.hotel.roccoforte.models.RegisterResponse;
import com.hotel.roccoforte.models.RequestType;
import com.hotel.roccoforte.models.Reservation;
import com.hotel.roccoforte.models.RestaurantBar;
import com.hotel.roccoforte.models.ResultBooking;
import com.hotel.roccoforte.models.ResultBookingRoom;
import com.hotel.roccoforte.models.RoomSuites;
import com.hotel.roccoforte.models.ShoppingBasketResponse;
import com.hotel.roccoforte.models.Spa;
import com.hotel.roccoforte.models.SpaTreatmentAvailability;
import com.hotel.roccoforte.models.StaticImages;
import com.hotel.roccoforte.models.SynxisAvailableRoomTypesResponse2;
import com.hotel.roccoforte.models.TableAvailibity;
import com.hotel.roccoforte.models.TemplateCategory;
import com.hotel.roccoforte.models.TemplateInfo;
import com.hotel.roccoforte.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class declares no fields, so the only state these methods share
 * lives in the DataHelper singleton and in the SharedPreferences file named in the preference
 * methods.
 */
public class DataParser {

	/**
	 * Returns only the offers whose getIsDisplay() is exactly 1; an offer with 0, or with any
	 * other value such as 2, is parsed but dropped.
	 */
	public static ArrayList<Offer> parseOfferList(String response) {
		ArrayList<Offer> list = new ArrayList<Offer>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			// getJSONArray throws when "result" is missing or is not an array; the catch below
			// then turns that into an empty list.
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonOffer = jsonArray.getJSONObject(i);
				Offer offer = new Offer(jsonOffer);
				// The filter is applied after the Offer has been built, so an element that fails
				// inside the Offer constructor still aborts the whole loop, not just that offer.
				if (offer.getIsDisplay() == 1) {
					list.add(offer);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If element 3 of 5 fails to parse, the list returned holds only the offers accepted from
		// elements 0 to 2; the caller cannot tell a partial list from a complete one.
		return list;
	}
	
	/**
	 * Same walk over "result" as parseOfferList, but with no display filter, so every element that
	 * parses becomes an Offer in the list, in array order.
	 */
	public static ArrayList<Offer> parseAllOfferList(String response) {
		ArrayList<Offer> list = new ArrayList<Offer>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonOffer = jsonArray.getJSONObject(i);
				list.add(new Offer(jsonOffer));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<Hotel> parseHotelList(String response) {
		ArrayList<Hotel> list = new ArrayList<Hotel>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			// optJSONArray returns null instead of throwing when "result" is absent or is not an
			// array, so that case yields an empty list without printing a stack trace.
			JSONArray jsonArray = jsonObj.optJSONArray("result");
			
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOffer = jsonArray.getJSONObject(i);
					list.add(new Hotel(jsonOffer));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Each element of the "result" array becomes one RoomSuites in array order; a bad element
	 * stops the loop and the suites gathered so far are returned.
	 */
	public static ArrayList<RoomSuites> parseRoomSuitesList(String response) {
		ArrayList<RoomSuites> list = new ArrayList<RoomSuites>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonRoomSuites = jsonArray.getJSONObject(i);
				list.add(new RoomSuites(jsonRoomSuites));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns restaurants and bars alike, unfiltered; parseRestaurantList below reads the same
	 * shape but keeps only a subset.
	 */
	public static ArrayList<RestaurantBar> parseRestaurantBarList(String response) {
		ArrayList<RestaurantBar> list = new ArrayList<RestaurantBar>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonRest = jsonArray.getJSONObject(i);
				list.add(new RestaurantBar(jsonRest));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static ArrayList<RestaurantBar> parseRestaurantList(String response) {
		ArrayList<RestaurantBar> list = new ArrayList<RestaurantBar>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonRest = jsonArray.getJSONObject(i);
				RestaurantBar res = new RestaurantBar(jsonRest);
				// An entry is kept only when getIsBar() is 0 and its prefix is not judged empty by
				// Utils.isEmptyString. For example, an entry with isBar 1 is dropped, and so is an
				// entry with isBar 0 but an empty prefix.
				if (res.getIsBar() == 0 && !Utils.isEmptyString(res.getPrefix())) {
					list.add(res);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * One Spa per element of the "result" array, in array order.
	 */
	public static ArrayList<Spa> parseSpaList(String response) {
		ArrayList<Spa> list = new ArrayList<Spa>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonSpa = jsonArray.getJSONObject(i);
				list.add(new Spa(jsonSpa));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Here "result" is an object, not an array; the list sits under its "availabilities" key, and
	 * a missing key at either level gives an empty list.
	 */
	public static ArrayList<SpaTreatmentAvailability> parseSpaTreatmentAvailabilityList(String response) {
		ArrayList<SpaTreatmentAvailability> list = new ArrayList<SpaTreatmentAvailability>();
		try {
			JSONObject jsonObj = new JSONObject(response);			
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");			
			JSONArray jsonArray = jsonObjRes.getJSONArray("availabilities");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonSpa = jsonArray.getJSONObject(i);
				SpaTreatmentAvailability spaTeatmentAval = new SpaTreatmentAvailability(jsonSpa);
				// The comparison is case-sensitive: an entry typed exactly "WAITLIST" is dropped,
				// while "Waitlist" or any other type is kept.
				if (!spaTeatmentAval.getAvailabilityType().equals("WAITLIST")) { 
					list.add(spaTeatmentAval);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Works in two stages: inside the try it parses categories from
	 * result.TemplateCategory.templateCategories and templates from result.TemplateInfo.templates,
	 * then outside it attaches each template to every category whose id matches.
	 */
	public static ArrayList<TemplateCategory> parseTemplateCategoryList(String response) {
		ArrayList<TemplateCategory> list = new ArrayList<TemplateCategory>();
		ArrayList<TemplateInfo> listInfo = new ArrayList<TemplateInfo>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			// When "result" is absent or not an object, both lists stay empty and an empty
			// category list is returned.
			JSONObject res = jsonObj.optJSONObject("result");
			if (res != null) {
				JSONObject catObj = res.optJSONObject("TemplateCategory");			
				JSONArray jsonArray = catObj.optJSONArray("templateCategories");				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonCat = jsonArray.getJSONObject(i);
					list.add(new TemplateCategory(jsonCat));
				}
				
				// Templates are read only after all categories, so a failure here still returns
				// the categories, just without templates attached.
				JSONObject infoObj = jsonObj.getJSONObject("result").getJSONObject("TemplateInfo");			
				JSONArray jsonArrayInfo = infoObj.getJSONArray("templates");
				for (int i = 0; i < jsonArrayInfo.length(); i++) {
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					listInfo.add(new TemplateInfo(jsonInfo));
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The matching loop sits outside the try so it also runs after a partial parse. It
		// compares every category with every template; for categories A and B and templates with
		// ids "a", "B", "a", A receives two templates and B one, since ids are compared ignoring
		// case.
		for (int i = 0; i < list.size(); i++) {
			TemplateCategory cat = list.get(i);
			for (int j = 0; j < listInfo.size(); j++) {
				TemplateInfo info = listInfo.get(j);
				if (info.getTemplateCategoryId().equalsIgnoreCase(cat.getTemplateCategoryId())) {
					// The contains check, which relies on TemplateInfo's equals, stops the same
					// template from being added to a category's list twice.
					if (!cat.getTemplateInfos().contains(info))
						cat.getTemplateInfos().add(info);
				}
			}
		}
		
		return list;
	}

	/**
	 * Builds one MeetingEvent from the "result" object; null is returned when "result" is missing
	 * or the constructor throws a JSONException.
	 */
	public static MeetingEvent parseMeetingEvent(String response) {
		MeetingEvent meetEvent = null;
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			meetEvent = new MeetingEvent(jsonObjRes);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return meetEvent;
	}
	
	/**
	 * One DestinationCategory per element of the "result" array.
	 */
	public static ArrayList<DestinationCategory> parseDestinationCategoryList(String response) {
		ArrayList<DestinationCategory> list = new ArrayList<DestinationCategory>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				list.add(new DestinationCategory(jsonObject));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * One Airport per element of the "result" array, in array order.
	 */
	public static ArrayList<Airport> parseAirportList(String response) {
		ArrayList<Airport> list = new ArrayList<Airport>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonAirport = jsonArray.getJSONObject(i);
				list.add(new Airport(jsonAirport));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The flights sit three levels down, at result.flightviewmodel.flight; a missing key at any
	 * level gives an empty list.
	 */
	public static ArrayList<Flight> parseFlightList(String response) {
		ArrayList<Flight> list = new ArrayList<Flight>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			JSONObject flviewObj = jsonObjRes.getJSONObject("flightviewmodel");
			JSONArray jsonArray = flviewObj.getJSONArray("flight");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonFlight = jsonArray.getJSONObject(i);
				list.add(new Flight(jsonFlight));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * One ReasonCancelRoom per element of the "result" array.
	 */
	public static ArrayList<ReasonCancelRoom> parseReasonCancelRoomList(String response) {
		ArrayList<ReasonCancelRoom> list = new ArrayList<ReasonCancelRoom>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonReason = jsonArray.getJSONObject(i);
				list.add(new ReasonCancelRoom(jsonReason));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns null unless "result" is an object the Golf constructor accepts.
	 */
	public static Golf parseGolf(String response) {
		Golf golf = null;

		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			golf = new Golf(jsonObjRes);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return golf;
	}

	/**
	 * Notifications whose getIsDelete() is nonzero are skipped, so only entries with the value 0
	 * reach the list.
	 */
	public static ArrayList<Notification> parseNotificationList(String response) {
		ArrayList<Notification> list = new ArrayList<Notification>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonReason = jsonArray.getJSONObject(i);
				Notification notif = new Notification(jsonReason);
				if (notif.getIsDelete() == 0)
					list.add(notif);				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads a Profile from the "result" object; parseProfile below builds a different model from a
	 * response with "auth" and "profile" keys as well.
	 */
	public static Profile parseMember(String response) {
		Profile profile = null;

		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			profile = new Profile(jsonObjRes);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return profile;
	}

	/**
	 * Builds a NewProfile from the three sibling objects "result", "auth" and "profile". If any
	 * key is missing, the first block returns null. Each constructor then gets its own try, so one
	 * bad part does not stop the others. If the profile cannot be built, null is returned.
	 */
	public static NewProfile parseProfile(String response) {
		NewProfile profile = null;
		NewProfileResult result = null;
		NewProfileAuth auth = null;
		
		JSONObject jsonProfileObjRes = null;
		JSONObject jsonProfileAuth = null;
		JSONObject jsonObjRes = null;
		try {
			JSONObject jsonObj = new JSONObject(response);
			jsonObjRes = jsonObj.getJSONObject("result");
			jsonProfileAuth = jsonObj.getJSONObject("auth");
			jsonProfileObjRes = jsonObj.getJSONObject("profile");						
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			profile = new NewProfile(jsonProfileObjRes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			auth = new NewProfileAuth(jsonProfileAuth);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			result = new NewProfileResult(jsonObjRes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// profile is still null here if the "profile" part failed to parse, and null is then
		// returned.
		if (profile != null) {
			// auth and result may each still be null here when their own part failed; they are
			// attached anyway, so callers of getAuth or getResult must allow for null.
			profile.setAuth(auth);
			profile.setResult(result);
		}
		return profile;
	}
	
	/**
	 * Reads only the "result" part, the same object parseProfile feeds to NewProfileResult.
	 */
	public static NewProfileResult parseProfileResult(String response) {
		NewProfileResult profileResult = null;
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			profileResult = new NewProfileResult(jsonObjRes);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return profileResult;
	}
	
	/**
	 * Reads the top-level "auth" object rather than "result"; null when it is missing or cannot be
	 * built.
	 */
	public static NewProfileAuth parseProfileAuth(String response) {
		NewProfileAuth profile = null;
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("auth");
			profile = new NewProfileAuth(jsonObjRes);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return profile;
	}

	/**
	 * The reservations sit at result.reservations rather than directly under "result".
	 */
	public static ArrayList<Reservation> parseReservationList(String response) {
		ArrayList<Reservation> list = new ArrayList<Reservation>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			JSONArray jsonArray = jsonObjRes.getJSONArray("reservations");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonReservation = jsonArray.getJSONObject(i);
				list.add(new Reservation(jsonReservation));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The bookings sit at result.bookings; each element becomes one BookingSpa.
	 */
	public static ArrayList<BookingSpa> parseBookinfSpaList(String response) {
		ArrayList<BookingSpa> list = new ArrayList<BookingSpa>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			JSONArray jsonArray = jsonObjRes.getJSONArray("bookings");
			for (int i = 0;i < jsonArray.length(); i++) {
				JSONObject jsonBooking = jsonArray.getJSONObject(i);
				list.add(new BookingSpa(jsonBooking));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * Builds a single Notification from the "result" object; unlike parseNotificationList, no
	 * getIsDelete() filter is applied here.
	 */
	public static Notification parseNotification(String response) {
		Notification notification = null;
		try {
			JSONObject jsonObj = new JSONObject(response);			
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");			
			notification = new Notification(jsonObjRes);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notification;
	}
	
	/**
	 * One InRoomDiningResponse from the "result" object, or null on any JSON error.
	 */
	public static InRoomDiningResponse parseInRoomDiningResponse(String response) {
		InRoomDiningResponse irdResponse = null;
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			irdResponse = new InRoomDiningResponse(jsonObjRes);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return irdResponse;
	}

	/**
	 * One RegisterResponse from the "result" object, or null on any JSON error.
	 */
	public static RegisterResponse parseRegisterResponse(String response) {
		RegisterResponse registerResponse = null;
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			registerResponse = new RegisterResponse(jsonObjRes);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return registerResponse;
	}

	/**
	 * One ResultBooking from the "result" object, or null on any JSON error.
	 */
	public static ResultBooking parseResultBooking(String response) {
		ResultBooking resultBooking = null;
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			resultBooking = new ResultBooking(jsonObjRes);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultBooking;
	}

	/**
	 * One RequestType per element of the "result" array.
	 */
	public static ArrayList<RequestType> parseRequestTypeList(String response) {
		ArrayList<RequestType> list = new ArrayList<RequestType>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonRequest = jsonArray.getJSONObject(i);
				list.add(new RequestType(jsonRequest));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * One MyRequest per element of the "result" array; parseMyRequest below handles a response
	 * whose "result" is a single object.
	 */
	public static ArrayList<MyRequest> parseMyRequestList(String response) {
		ArrayList<MyRequest> list = new ArrayList<MyRequest>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonMReq = jsonArray.getJSONObject(i);
				list.add(new MyRequest(jsonMReq));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same model as parseMyRequestList, but "result" must be an object here, not an array.
	 */
	public static MyRequest parseMyRequest(String response) {
		MyRequest myRequest = null;
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			myRequest = new MyRequest(jsonObjRes);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myRequest;
	}

	/**
	 * Only the first element of result.data is used; any further elements are ignored, and an
	 * empty data array returns null.
	 */
	public static Bill parseBill(String response) {
		Bill bill = null;
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			JSONArray jsonArray = jsonObjRes.getJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				JSONObject jsonBill = jsonArray.getJSONObject(0);
				bill = new Bill(jsonBill);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bill;
	}

	/**
	 * One InRoomServiceRequest per element of the "result" array.
	 */
	public static ArrayList<InRoomServiceRequest> parseInRoomServiceRequestList(String response) {
		ArrayList<InRoomServiceRequest> list = new ArrayList<InRoomServiceRequest>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonMReq = jsonArray.getJSONObject(i);
				list.add(new InRoomServiceRequest(jsonMReq));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads the bundled asset countries.txt, which is a top-level JSON array rather than a
	 * response wrapped in "result", and builds one Country per element.
	 */
	public static void fillCountriesList(final Context ctx) {
		ArrayList<Country> list = new ArrayList<Country>();
       try {
          String json = null;
		json = Utils.readAssetFileAsString(ctx, "countries.txt");
          JSONArray jsonArray = new JSONArray(json);
          
          for (int i=0; i<jsonArray.length(); i++) {
              JSONObject jsonCountry = jsonArray.getJSONObject(i);
              list.add(new Country(jsonCountry));
          }
       } catch (JSONException er) {
           er.printStackTrace();
       }
       // This call sits outside the try, so DataHelper's country list is replaced on every call,
       // even when parsing failed, with whatever was parsed, possibly an empty list.
       DataHelper.getInstance().setListOfCountries(list);
	}
	
	/**
	 * Returns the "result" value as a string; org.json's getString coerces non-string values, so a
	 * result of 42 comes back as "42". Null is returned when "result" is missing or null.
	 */
	public static String getStringResponse(String response) {
		String str = null;
		try {
			JSONObject json = new JSONObject(response);
			str = json.getString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return str;
	}

	/**
	 * The items sit at result.menuItem; each element becomes one MenuItem.
	 */
	public static ArrayList<MenuItem> parseMenuItemList(String response) {
		ArrayList<MenuItem> list = new ArrayList<MenuItem>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			JSONArray jsonArray = jsonObjRes.getJSONArray("menuItem");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonReason = jsonArray.getJSONObject(i);
				list.add(new MenuItem(jsonReason));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads result.availabilities and keeps only the entries for which isAvailable() is true.
	 */
	public static ArrayList<TableAvailibity> parseTableAvailibityList(String response) {
		ArrayList<TableAvailibity> list = new ArrayList<TableAvailibity>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			JSONArray jsonArray = jsonObjRes.getJSONArray("availabilities");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TableAvailibity table = new TableAvailibity(jsonObject);
				if (table.isAvailable()) {
					list.add(table);					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Copies a picked contact into a BookFormProfile. The uri must name rows that carry the
	 * Contacts _ID and HAS_PHONE_NUMBER columns. For each such row it runs three further queries,
	 * for phones, emails and structured-name rows of that contact id, and writes what it reads
	 * onto the form.
	 */
	public static void parseContactDataToRoomBooking(Uri uri, BookFormProfile book, Activity activity) {
        String email = "";
        String phone = "";
        // getting contacts ID
        Cursor cursorID = activity.getContentResolver().query(uri,
        	    null,        	    
        	    null,
        	    null, 
        	    null);
         
        // Usually one row for a single picked contact; with several rows each contact's data
        // overwrites the last, so the form ends with the values from the last row.
        while (cursorID.moveToNext()) 
        {
        	String contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        	// HAS_PHONE_NUMBER "1" becomes true through the "true"/"false" string; any other
        	// value, such as "0", becomes false and the phone query is skipped.
        	Boolean hasPhoneDB = Boolean.parseBoolean(cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1") ? "true" : "false");
        	
        	if (hasPhoneDB)
        	{
        	    // Read phone numbers
        	    // Using the contact ID now we will get contact phone number
        	    Cursor contacts = activity.getContentResolver().query(
        	            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        	            null,
        	            ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = "+contactID,
        	            null, 
        	            null);
        	     
        	    // A contact with several numbers yields one row each, and later rows overwrite the
        	    // number set by earlier ones.
        	    while (contacts.moveToNext()) 
        	    {        	      
        	    	int type = contacts.getInt(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));        	    	 
        	        phone = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        	        if(phone != null){
        	        	book.setPhone_number(phone);    	        	        	
        	        }
        	        if (type != ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
        	        	book.setPhone_number(phone);
        	        }
        	    }
        	    // Each inner cursor is closed before the next query so that cursors are not left
        	    // open across loop iterations.
        	    contacts.close();
        	}      
        	    // Getting Email Collection
        	    Cursor emailCursor = activity.getContentResolver().query(
        	        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        	        null,
        	        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = "
        	            + contactID, null, null);
        	    // Every email row calls setEmail, so with several addresses the form keeps the one
        	    // from the last row; with none, the form's email is left unchanged.
        	    while (emailCursor.moveToNext()) 
        	    {
        	        email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
        	        book.setEmail(email);
        	    }
        	 
        	    emailCursor.close();
	        
	            // Placeholders keep the mime type and contact id out of the SQL text; the filter
	            // limits rows to structured-name data for this contact.
	            String whr = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
	            String[] whrParams = new String[]{ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactID};
	        
	            // Rows are ordered by the data2 column, and since the loop overwrites on each row,
	            // the last row in that order supplies the names.
	            Cursor cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, whr, whrParams, "data2");
	            
	            while (cursor.moveToNext()) 
	        	{	        		
	        		// Under the structured-name mime type, data2 holds the given name, data3 the
	        		// family name and data1 the display name.
	        		String fName = cursor.getString(cursor.getColumnIndex("data2"));        	        
	        	    String sName = cursor.getString(cursor.getColumnIndex("data3"));        	        
	        	    String dName = cursor.getString(cursor.getColumnIndex("data1"));
	    		    book.setFirstname(fName);
		        	book.setLastname(sName);
	        	}
	            cursor.close();
        }
        // The outer cursor is closed only after all of its rows, and the nested queries made for
        // them, have been processed.
        cursorID.close();
	}

	/**
	 * One StaticImages per element of the "result" array.
	 */
	public static ArrayList<StaticImages> parseStaticImagesList(String response) {
		ArrayList<StaticImages> list = new ArrayList<StaticImages>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonReason = jsonArray.getJSONObject(i);
				list.add(new StaticImages(jsonReason));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Each array element wraps its data in a "protelAvailableRoomTypesResponse" object; that inner
	 * object is unwrapped before construction, and an element without it aborts the loop.
	 */
	public static ArrayList<ProtelAvailableRoomTypesResponse> parseProtelAvailableRoomTypesResponse(String response) {
		ArrayList<ProtelAvailableRoomTypesResponse> list = new ArrayList<ProtelAvailableRoomTypesResponse>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				jsonObject = jsonObject.getJSONObject("protelAvailableRoomTypesResponse");
				list.add(new ProtelAvailableRoomTypesResponse(jsonObject));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The hotels sit at result.hotelModels; each becomes one SynxisAvailableRoomTypesResponse2.
	 */
	public static ArrayList<SynxisAvailableRoomTypesResponse2> parseSynxisAvailableRoomTypesResponse2(String response) {
		ArrayList<SynxisAvailableRoomTypesResponse2> list = new ArrayList<SynxisAvailableRoomTypesResponse2>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			JSONArray jsonArray = jsonObjRes.getJSONArray("hotelModels");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);	
				list.add(new SynxisAvailableRoomTypesResponse2(jsonObject));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * One AddOn per element of the "result" array.
	 */
	public static ArrayList<AddOn> parseAddOnList(String response) {
		ArrayList<AddOn> list = new ArrayList<AddOn>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);				
				list.add(new AddOn(jsonObject));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * One ShoppingBasketResponse per element of the "result" array.
	 */
	public static ArrayList<ShoppingBasketResponse> parseShoppingBasketResponses(String response) {
		ArrayList<ShoppingBasketResponse> list = new ArrayList<ShoppingBasketResponse>();
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jsonArray = json.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonAddOn = jsonArray.getJSONObject(i);
				list.add(new ShoppingBasketResponse(jsonAddOn));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * One ResultBookingRoom from the "result" object, or null on any JSON error.
	 */
	public static ResultBookingRoom parseResultBookingRoom(String response) {
		ResultBookingRoom resultBookingRoom = null;
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			resultBookingRoom = new ResultBookingRoom(jsonObjRes);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultBookingRoom;
	}

	/**
	 * Uses MyBookRoomHistory's JSON constructor; the Synxis variant below fills the same model by
	 * a different method.
	 */
	public static ArrayList<MyBookRoomHistory> parseMyBookRoomHistoryList(String response) {
		ArrayList<MyBookRoomHistory> list = new ArrayList<MyBookRoomHistory>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonBooking = jsonArray.getJSONObject(i);	
				list.add(new MyBookRoomHistory(jsonBooking));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<MyBookRoomHistory> parseMyBookRoomHistoryListSynxis(String response) {
		ArrayList<MyBookRoomHistory> list = new ArrayList<MyBookRoomHistory>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonBooking = jsonArray.getJSONObject(i);
				// Builds an empty MyBookRoomHistory and fills it through MyBookRoomHistorySynxis,
				// so the model holds data read by that method's mapping rather than by the JSON
				// constructor.
				MyBookRoomHistory bookRoom = new MyBookRoomHistory();
				bookRoom.MyBookRoomHistorySynxis(jsonBooking);
				list.add(bookRoom);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * One MyBookTableHistory per element of the "result" array.
	 */
	public static ArrayList<MyBookTableHistory> parseMyBookTableHistoryList(String response) {
		ArrayList<MyBookTableHistory> list = new ArrayList<MyBookTableHistory>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonBooking = jsonArray.getJSONObject(i);	
				list.add(new MyBookTableHistory(jsonBooking));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * One MyBookSpaHistory per element of the "result" array.
	 */
	public static ArrayList<MyBookSpaHistory> parseMyBookSpaHistoryList(String response) {
		ArrayList<MyBookSpaHistory> list = new ArrayList<MyBookSpaHistory>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonBooking = jsonArray.getJSONObject(i);	
				list.add(new MyBookSpaHistory(jsonBooking));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns only the cancellation number taken from the "result" object; null means either a
	 * JSON error or a number that CancellationNumber left null.
	 */
	public static String parseCancelBooking(String response) {
		CancellationNumber cancelNum = null;
		String cancelNumber = null;
		try {
			JSONObject jsonObj = new JSONObject(response);			
			JSONObject jsonObjRes = jsonObj.getJSONObject("result");
			cancelNum = new CancellationNumber(jsonObjRes);
			cancelNumber = cancelNum.getCancellationNumber();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cancelNumber;
	}

	/**
	 * Returns the "result" array as its JSON text rather than as objects; for a result of [1,"a"]
	 * the string is [1,"a"]. Null when "result" is missing or not an array.
	 */
	public static String parseCanceledBooking(String response) {
		String bookingStatus = null;
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			bookingStatus = jsonArray.toString().trim();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bookingStatus;
	}

	/**
	 * Seeds the DataHelper card list only when it is null or empty; a list that already holds
	 * entries is left exactly as it is.
	 */
	public static void fillCreditCardsData() {
		ArrayList<CreditCard> list = DataHelper.getInstance().getCreditCardsList();
		if (list == null)
			list = new ArrayList<CreditCard>();
		
		if (list.size() == 0) {
			// Each CreditCard takes a display name and three comma-separated strings; what each
			// string means is decided inside CreditCard. Six entries are added, and their order is
			// the order getCreditCardNames reports.
			CreditCard credAmericanExpress = new CreditCard("American Express", "15", "34,37", "1");
			list.add(credAmericanExpress);
			
			CreditCard credMasterCard = new CreditCard("MasterCard", "16", "51,52,53,54,55", "3");
			list.add(credMasterCard);
			
			CreditCard credVisa = new CreditCard("Visa", "13,16", "4", "2");
			list.add(credVisa);
			
			CreditCard credJCBInternational = new CreditCard("JCB International", "16", "35", "7");
			list.add(credJCBInternational);
			
			CreditCard credDinersClub = new CreditCard("Diners Club", "14,16", "36,54,55", "5");
			list.add(credDinersClub);
			
			CreditCard credMaestro = new CreditCard("Maestro", "16,18", "5020,5038,6304,6759", "11");
			list.add(credMaestro);
			
			// Reached only after the six entries were added, so the list stored is never empty; a
			// new list created above is stored here as well.
			DataHelper.getInstance().setCreditCardsList(list);
		}
	}

	/**
	 * Returns the card names in list order. It assumes DataHelper's list is non-null, which holds
	 * after fillCreditCardsData has run; each iteration fetches the list again from DataHelper.
	 */
	public static String[] getCreditCardNames() {
		String[] names = new String[DataHelper.getInstance().getCreditCardsList().size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = DataHelper.getInstance().getCreditCardsList().get(i).getName();
		}
		return names;
	}
	
	/**
	 * Same contact walk as the BookFormProfile overload, but the values go to the room booking's
	 * user mobile, email, first name and last name.
	 */
	public static void parseContactDataToRoomBooking(Uri uri, BookingRoom book, Activity activity) {
        String email = "";
        String phone = "";
        // getting contacts ID
        Cursor cursorID = activity.getContentResolver().query(uri,
        	    null,
        	    null,
        	    null, 
        	    null);
         
        while (cursorID.moveToNext()) 
        {
        	String contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        	Boolean hasPhoneDB = Boolean.parseBoolean(cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1") ? "true" : "false");
        	
        	if (hasPhoneDB)
        	{
        	    // Read phone numbers
        	    // Using the contact ID now we will get contact phone number
        	    Cursor contacts = activity.getContentResolver().query(
        	            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        	            null,
        	            ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = "+contactID,
        	            null, 
        	            null);
        	     
        	    while (contacts.moveToNext()) 
        	    {        	      
        	    	int type = contacts.getInt(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));        	    	 
        	        phone = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
    	        	// Every phone row calls setUser_mobile, including rows whose number is null,
    	        	// so the booking keeps the number from the last row.
    	        	book.setUser_mobile(phone);
        	        if (type != ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
        	        	book.setUser_mobile(phone);
        	        }
        	    }
        	    contacts.close();
        	}      
        	    // Getting Email Collection
        	    Cursor emailCursor = activity.getContentResolver().query(
        	        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        	        null,
        	        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = "
        	            + contactID, null, null);
        	    while (emailCursor.moveToNext()) 
        	    {
        	        email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));          
              // With several addresses, the last email row decides the value kept on the booking.
              book.setUser_email(email);
        	    }
        	 
        	    emailCursor.close();
	        
	            String whr = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
	            String[] whrParams = new String[]{ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactID};
	        
	            // Rows are ordered by given name, and the last row read sets both name fields.
	            Cursor cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, whr, whrParams, "data2");
	           
	            while (cursor.moveToNext()) 
	        	{
	        		String fName = cursor.getString(cursor.getColumnIndex("data2"));        	        
	        	    String sName = cursor.getString(cursor.getColumnIndex("data3"));        	        
	        	    String dName = cursor.getString(cursor.getColumnIndex("data1"));
				book.setUser_first_name(fName);
	        	    book.setUserlast_name(sName);	        	
	        	}
	            cursor.close();
        	}
        // Closed after all picked rows and their nested queries are done.
        cursorID.close();
	}
	
	/**
	 * Same contact walk as the BookingRoom overload, writing the same user fields onto a
	 * BookingRoomSynxis.
	 */
	public static void parseContactDataToRoomBookingSynxis(Uri uri, BookingRoomSynxis book, Activity activity) {
	    String email = "";
	    String phone = "";
	    // getting contacts ID
	    Cursor cursorID = activity.getContentResolver().query(uri,
	    	    null,
	    	    null,
	    	    null, 
	    	    null);
	     
	    while (cursorID.moveToNext()) 
	    {
	    	String contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
	    	Boolean hasPhoneDB = Boolean.parseBoolean(cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1") ? "true" : "false");
	    	
	    	if (hasPhoneDB)
	    	{
	    	    // Read phone numbers
	    	    // Using the contact ID now we will get contact phone number
	    	    Cursor contacts = activity.getContentResolver().query(
	    	            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	    	            null,
	    	            ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = "+contactID,
	    	            null, 
	    	            null);
	    	     
	    	    while (contacts.moveToNext()) 
	    	    {        	      
	    	    	int type = contacts.getInt(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));        	    	 
	    	        phone = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		    	    // Each phone row overwrites the previous number, so the last row read decides
		    	    // the value kept.
		    	    book.setUser_mobile(phone);
	    	        	        
	    	        if (type != ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
	    	        	book.setUser_mobile(phone);
	    	        }
	    	    }
	    	    contacts.close();
	    	}      
	    	    // Getting Email Collection
	    	    Cursor emailCursor = activity.getContentResolver().query(
	    	        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
	    	        null,
	    	        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = "
	    	            + contactID, null, null);
	    	    while (emailCursor.moveToNext()) 
	    	    {
	    	        email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));          
	    	        // Each email row overwrites the previous address; the last one remains.
	    	        book.setUser_email(email);
	    	    }
	    	 
	    	    emailCursor.close();
        
            String whr = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
            String[] whrParams = new String[]{ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactID};
        
            // Ordered by given name; the last row in that order sets the first and last names.
            Cursor cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, whr, whrParams, "data2");
           
            while (cursor.moveToNext()) 
        	{
        		String fName = cursor.getString(cursor.getColumnIndex("data2"));        	        
        	    String sName = cursor.getString(cursor.getColumnIndex("data3"));        	        
        	    String dName = cursor.getString(cursor.getColumnIndex("data1"));
        	    book.setUser_first_name(fName);
        	    book.setUserlast_name(sName);	        	
        	}
            cursor.close();
	    }
	    cursorID.close();
	}

	/**
	 * All preference methods below share this private file, so a key renamed in one setter must
	 * also be renamed in its getter, or stored values are no longer found. commit writes
	 * synchronously, and its boolean result is discarded.
	 */
	public static void setIsSignedIn(boolean isSignedIn, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_signed_in", isSignedIn);
		editor.commit();
	}

	/**
	 * Returns false when the flag has never been written.
	 */
	public static boolean getIsSignedIn(Context context) {
		boolean isSignedIn = false;
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		isSignedIn = sharedPreferences.getBoolean("is_signed_in", false);
		return isSignedIn;
	}
	
	/**
	 * Stores the guest id under "guest_id"; a null argument is written as is.
	 */
	public static void setIDGuest(String guestID, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("guest_id", guestID);
		editor.commit();
	}
	
	/**
	 * Null until setIDGuest has stored a value.
	 */
	public static String getIDGuest(Context context) {
		String guestID = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		guestID = sharedPreferences.getString("guest_id", null);
		return guestID;
	}

	/**
	 * Stores the token under "token", the key getToken reads.
	 */
	public static void setToken(String token, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("token", token);
		editor.commit();
	}

	/**
	 * Null until setToken has stored a value.
	 */
	public static String getToken(Context context) {
		String token = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		token = sharedPreferences.getString("token", null);
		return token;
	}

	/**
	 * Stores the number under "phone_number", the key getPhoneNumber reads.
	 */
	public static void setPhoneNumber(String phone, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("phone_number", phone);
		editor.commit();
	}

	/**
	 * Null until setPhoneNumber has stored a value.
	 */
	public static String getPhoneNumber(Context context) {
		String phone = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		phone = sharedPreferences.getString("phone_number", null);
		return phone;
	}

	/**
	 * Saves whatever string it is given; getTemperatureUnit falls back to "celsius" only when no
	 * value is stored.
	 */
	public static void setTemperatureUnit(String unit, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("temperature_unit", unit);
		editor.commit();
	}

	/**
	 * The initial "celsius" is overwritten by the read below, whose own default is also "celsius",
	 * so an unset preference gives "celsius".
	 */
	public static String getTemperatureUnit(Context context) {
		String unit = "celsius";
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		unit = sharedPreferences.getString("temperature_unit", "celsius");
		return unit;
	}

	/**
	 * Records the location setting as a plain boolean under "geolocation".
	 */
	public static void setGeolocationPermission(boolean isAllow, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("geolocation", isAllow);
		editor.commit();
	}

	/**
	 * Returns false when the setting has never been written.
	 */
	public static boolean getGeolocationPermission(Context context) {
		boolean isAllow = false;
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		isAllow = sharedPreferences.getBoolean("geolocation", false);
		return isAllow;
	}

	/**
	 * Records the notification setting as a plain boolean under "notification".
	 */
	public static void setNotificationPermission(boolean isAllow, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("notification", isAllow);
		editor.commit();
	}

	/**
	 * Returns false when the setting has never been written.
	 */
	public static boolean getNotificationPermission(Context context) {
		boolean isAllow = false;
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		isAllow = sharedPreferences.getBoolean("notification", false);
		return isAllow;
	}

	/**
	 * Saves the unit string unchanged; getDistanceUnit returns "KM" when nothing is stored.
	 */
	public static void setDistanceUnit(String unit, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("distance_unit", unit);
		editor.commit();
	}

	/**
	 * An unset preference yields "KM"; the initial value is replaced by the read below.
	 */
	public static String getDistanceUnit(Context context) {
		String unit = "KM";
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		unit = sharedPreferences.getString("distance_unit", "KM");
		return unit;
	}
	
	/**
	 * Stores the counter as an int under "notif_counter"; getNotifCounter reads the same key.
	 */
	public static void setNotifCounter(int counter, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("notif_counter", counter);
		editor.commit();
	}
	
	/**
	 * Returns 0 until setNotifCounter has stored a value.
	 */
	public static int getNotifCounter(Context context) {
		return context.getSharedPreferences("RoccofortePreference",
				Context.MODE_PRIVATE).getInt("notif_counter", 0);
	}
}
