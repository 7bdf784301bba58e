package oi.agricultural.market;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's part: Play services are installed and up to date. */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServices {
	@Implementation
	protected int isGooglePlayServicesAvailable(Context context) {
		// 0 is ConnectionResult.SUCCESS, so the app acts as on a device with current Play
		// services.
		return 0;
	}
}
