/*
 * Plain holder for device and app details plus the user's coordinates, and it is not Parcelable.
 * Its main behaviour is getDeviceSplitedData, which joins all eight fields into one
 * comma-separated string. The three constructors fill all fields, no fields, or only the app
 * version and coordinates.
 */
package com.hotel.roccoforte.models;

public class Device {
	private String devicename;
	private String devicemodel;
	private String osname;
	private String osversion;
	private String deviceid;
	private String appVersion;

    private String user_latitude;
    private String user_longitude;

	public Device(String devicename, String devicemodel, String osname, String osversion, String deviceid, String appVersion, String user_latitude, String user_longitude) {
		// super() calls Object's constructor and does nothing beyond the implicit call.
		super();
		this.devicename = devicename;
		this.devicemodel = devicemodel;
		this.osname = osname;
		this.osversion = osversion;
		this.deviceid = deviceid;
		this.appVersion = appVersion;
        this.user_latitude = user_latitude;
        this.user_longitude = user_longitude;
	}

	public Device() {
		
	}

    /**
     * Leaves the five device and OS fields null, which getDeviceSplitedData renders as "null".
     */
    public Device(String appVersion, String user_latitude, String user_longitude) {
        this.appVersion = appVersion;
        this.user_latitude = user_latitude;
        this.user_longitude = user_longitude;
    }

	/**
	 * Joins the eight fields in a fixed order with commas and no escaping, so splitting on commas
	 * recovers the fields only when no value contains a comma. String concatenation turns null
	 * into "null". For example, with only appVersion "2", latitude "1.5" and longitude "3" set,
	 * the result is "null,null,null,null,null,2,1.5,3".
	 */
	public String getDeviceSplitedData() {
		String data = "";
		data += devicename;
		data += "," + devicemodel;
		data += "," + osname;
		data += "," + osversion;
		data += "," + deviceid;
		data += "," + appVersion;
        data += "," + user_latitude;
        data += "," + user_longitude;
		return data;

	}

	public String getDeviceName() {
		return devicename;
	}

	public void setDeviceName(String devicename) {
		this.devicename = devicename;
	}

	public String getDeviceModel() {
		return devicemodel;
	}

	public void setDeviceModel(String devicemodel) {
		this.devicemodel = devicemodel;
	}

	public String getOsName() {
		return osname;
	}

	public void setOsName(String osname) {
		this.osname = osname;
	}

	public String getOsVersion() {
		return osversion;
	}

	public void setOsVersion(String osversion) {
		this.osversion = osversion;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

    public String getUser_latitude() {
        return user_latitude;
    }

    public void setUser_latitude(String user_latitude) {
        this.user_latitude = user_latitude;
    }

    public String getUser_longitude() {
        return user_longitude;
    }

    public void setUser_longitude(String user_longitude) {
        this.user_longitude = user_longitude;
    }
}
