/*
 * Holds a latitude and longitude set only by the constructor; the camera screen passes one inside
 * APP_CAM_SetCurrentLocationMsg, which sends both values as text.
 */
package com.jalvinex.wamsharelive;

/**
 * Latitude and longitude of a user or a device. The default is 0.0 / 0.0.
 */
class LocationContext
{
	private double latitude = 0.0;
	private double longitude = 0.0;

	public LocationContext()
	{
	}

	public LocationContext(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double GetLatitude()
	{
		synchronized (this)
		{
			return this.latitude;
		}
	}

	public double GetLongitude()
	{
		synchronized (this)
		{
			return this.longitude;
		}
	}
}
