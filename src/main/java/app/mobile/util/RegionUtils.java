/*
 * Classifies the session's localization code. Three country lists are loaded once into a map as
 * the region letters L, C and O, and the region checks look the code up there. The single-country
 * checks compare the code directly.
 */
package app.mobile.util;

import android.text.TextUtils;

import b1.mobile.mbo.login.UserSession;

import java.util.HashMap;
import java.util.Map;

public abstract class RegionUtils {
	public final static String lRegionCountries[] = {
		"AT", "AU", "BE", "CN", "CY", "CZ", "DE", "DK", "ES", "FI"
		,"FR", "GB", "GR", "HU", "CH","IT", "JP", "KR", "NL", "NO" 
		,"PA", "PL", "PT", "RU", "SE", "SG", "SK", "TR", "UA", "UK"
		,"ZA", "AE", "EG", "LB", "OM", "QA", "SA"		
	};

	public final static String cRegionCountries[] = {
			"AR", "BR", "CL", "CA", "CR", "GT", "IN", "MX", "US"
	};

	public final static String oRegionCountries[] = {
			"IL"	
	};

	private static Map regionByCountry = new HashMap();

	public static void initRegionMap(){
	
		// Filled only on first use; no code appears in two lists, but a duplicate would take the
		// letter of the later loop.
		if (regionByCountry.isEmpty()) {
			regionByCountry.clear();
			for(int i = 0; i < lRegionCountries.length; i++){
				regionByCountry.put(lRegionCountries[i],"L");		
			}
			for(int i = 0; i < cRegionCountries.length; i++){
				regionByCountry.put(cRegionCountries[i],"C");		
			}
			for(int i = 0; i < oRegionCountries.length; i++){
				regionByCountry.put(oRegionCountries[i],"O");		
			}
		}
	}

	public static boolean isBrazil() {
		return UserSession.getLocalization().equals("BR") ? true : false;
	}

	public static boolean isIndia() {
		return UserSession.getLocalization().equals("IN")? true: false;
	}

	public static boolean isSouthKorea() {
		return UserSession.getLocalization().equals("KR")? true: false;
	}
	
	public static boolean isCRegion() {
		initRegionMap();
		String region = (String)(regionByCountry.get(UserSession.getLocalization()));
		// A code missing from the map gives null, which counts as empty and yields false. For
		// example, "US" maps to "C", so isCRegion is true; "IL" maps to "O", so both checks are
		// false.
		return !TextUtils.isEmpty(region) && region.equals("C") ? true : false;
	}
	
	public static boolean isLRegion() {
		initRegionMap();
		String region = (String)(regionByCountry.get(UserSession.getLocalization()));
		return !TextUtils.isEmpty(region) && region.equals("L") ? true : false;
	}

}
