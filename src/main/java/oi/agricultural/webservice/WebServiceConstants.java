/*
 * Builds the full endpoint URLs for the market web service by joining one base address to fixed
 * path suffixes. The base comes from the system property "market.baseUrl" when the class is first
 * loaded, and every URL below is computed from it once, at that moment.
 */
package oi.agricultural.webservice;

public class WebServiceConstants {

	public static String baseUrl = System.getProperty("market.baseUrl", "https://farm-market.example/");

	/**
	 * These are not compile-time constants, because baseUrl is not final, so reading one loads
	 * this class and fixes the base at that point.
	 */
	public static final String REGISTRATION_URL = baseUrl
			+ "user_registration/register_emarket_webservice";
	public static final String LOGIN_URL = baseUrl + "Home/login_api";
	public static final String OTP_URL = baseUrl + "api/otp_change";
	public static final String FORGOTPASSWORD_URL = baseUrl
			+ "Mobile_api/forgotpassword_webservice";
	public static final String CHANGEPASSWORD_URL = baseUrl
			+ "api/change_password_webservice";
	public static final String EDIT_PROFILE_URL = baseUrl
			+ "api/edit_profile_emarket_webservice";
	public static final String SUPPLYDEMAND_CATEGORY_URL = baseUrl
			+ "sdmcategories";
	public static final String SUPPLYDEMAND_LIST_URL = baseUrl + "sdmlist";
	public static final String SUPPLYUSER_LIST_URL = baseUrl + "sdmuserlist";
	public static final String ADD_SUPPLY_CATEGORY = baseUrl + "addsupply";
	public static final String ADD_DEMAND_CATEGORY = baseUrl + "adddemand";

	/**
	 * This group of endpoints shares the "HAuth/" path prefix.
	 */
	public static final String FACEBOOK_CHECK_USER_URL = baseUrl
			+ "HAuth/fb_login_webservice";
	public static final String FACEBOOK_OTP_VERIFICATION = baseUrl
			+ "HAuth/fb_otp_verification";
	public static final String FACEBOOK_OTP_RESEND = baseUrl
			+ "HAuth/fb_otp_resend";
	public static final String FACEBOOK_MOBILE_VERIFICATION = baseUrl
			+ "HAuth/fb_mobile_check";
	public static final String FACEBOOK_REGISTRATION_URL = baseUrl
			+ "HAuth/fb_emarket_register_webservice";

	public static final String INTEREST_MEMBERS_LIST_URL = baseUrl + "interest_members";
	public static final String EDIT_SUPPLY_DEMAND_CATEGORY = baseUrl+"editsupply";
	public static final String LOCAL_BODY_URL = baseUrl+"api/get_localbody_details";
	public static final String UNREGISTER_GCM_URL = baseUrl+"api/gcm_unregister_api";
	public static final String DELETE_URL = baseUrl+"api/change_status";
	public static final String ADD_RATING_URL = baseUrl+"api/add_sdm_feedback_api";
	public static final String RATING_LIST_URL = baseUrl+"api/sdm_feedback_list";
	public static final String NOTIFICATION_DETAILS_URL = baseUrl+"api/get_share_product";
	public static final String CROP_CATEGORIES_URL = baseUrl+"croplist";

}
