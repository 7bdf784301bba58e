/*
 * Collects the string literals the rest of the program refers to by name: lookup keys, short
 * numeric codes for statuses and types, validation regexes, date patterns, file and font names,
 * and user-facing messages. There are no methods and no state beyond these static fields, so
 * callers read ConstantStrings.NAME wherever the literal is needed. Many keys exist as an
 * upper-case field and a lower-case or camel-case field with different values, and several code
 * fields share one value. The field a caller picks therefore decides which key, or which meaning,
 * it gets.
 */
package oi.agricultural.interfaces;

/**
 * Every member is static, so an instance of this class carries nothing and all access goes through
 * the class name.
 */
public class ConstantStrings {



    public static final String BLANK_STRING = "";
    public static final String QUANTITY_BLANK = "Quantity: ----";
    public static final String CATEGORY_NAME = "categoryName";
    public static final String CROP_NAME = "cropName";
    public static final String CROP_TYPE = "cropType";
    /**
     * String keys are case-sensitive, so POSTED_DATE ("POSTED_DATE") and POSTED_DATE_SMALL
     * ("posted_date") are two separate keys. Data written under one cannot be read back under the
     * other, and the same holds for every upper-case and _SMALL pair below.
     */
    public static final String POSTED_DATE = "POSTED_DATE";
    public static final String QUANTITY = "QUANTITY";
    public static final String CROP_VARIETY_NAME = "cropVarietyName";
    public static final String PRODUCT_AVAILABLE_FROM = "PRODUCT_AVAILABLE_FROM";
    public static final String PRODUCT_AVAILABLE_TO = "PRODUCT_AVAILABLE_TO";
    public static final String AVAILABLE_FROM = "available_from";
    public static final String AVAILABLE_TO = "available_to";
    public static final String PRODUCT_ID_SMALL = "product_id";
    public static final String POSTED_DATE_SMALL = "posted_date";
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final String NOTIFICATION_STATUS = "notification_status";
    public static final String CHECK_VALUE_SMALL = "check_value";

    public static final String QUANTITY_SMALL = "quantity";
    /**
     * Like the other values wrapped in font tags, this carries inline HTML, so it shows as red
     * text only when passed through an HTML-aware renderer; shown as plain text, the tags appear
     * literally.
     */
    public static final String QUANTITY_ERROR = "<font color='red'>Please enter Quantity.</font>";

    public static final String FCM_FLAG_SMALL = "fcm_flag";

    /**
     * The value "1" is shared with STATUS_1, STATUS_DELETE, STATUS_INTEREST, LANGUAGE_MALAYALAM
     * and TYPE_SUPPLY, so an equality test cannot tell which of these meanings a stored "1"
     * carries. The surrounding context has to decide that.
     */
    public static final String FCM_FLAG = "1";
    public static final String PUBLIC_PROFILE = "public_profile";
    public static final String USER_FRIENDS = "user_friends";
    public static final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";
    /**
     * Status codes are strings compared by content, so "1".equals(value) holds, while a value such
     * as "01" or " 1" does not match even though it reads as the same number.
     */
    public static final String STATUS_1 = "1";
    public static final String STATUS_0 = "0";
    public static final String STATUS_2 = "2";
    public static final String STATUS_3= "3";

    /**
     * Both comparisons are case-sensitive under equals: "success" does not match SUCCESS, and
     * "False" does not match FALSE, unless the caller uses equalsIgnoreCase.
     */
    public static final String SUCCESS = "Success";
    public static final String FALSE = "false";

    public static final String CROP_NAME_PARAM = "Crop Name";
    public static final String CROP_TYPE_PARAM = "Crop Type";
    public static final String CROP_VARIETY_PARAM = "Crop Variety";
    public static final String USER_ID_SMALL = "user_id";
    public static final String PRODUCT_ID_SELETED = "PRODUCT_ID_SELETED";
    public static final String USERNAME = "username";
    public static final String PHONE = "phone";
    public static final String PRODUCT_CATEGORY = "PRODUCT_CATEGORY";
    public static final String EMAIL = "EMAIL";
    public static final String ADDRESS = "ADDRESS";
    public static final String QUANTITY_UNIT = "quantityUnit";
    public static final String PRICE_RANGE = "PRICE_RANGE";
    public static final String MIN_PRICE_STRING = "min_price";
    public static final String MAX_PRICE_STRING = "max_price";

    public static final String MY_PREFS = "myPrefs";
    public static final String USER_FEEDBACK = "USER_FEEDBACK";
    public static final String FEEDBACK_COUNT = "FEEDBACK_COUNT";
    public static final String FEEDBACK_RATE = "feedback_rate";
    public static final String CATEGORY_MAL = "categoryMal";

    public static final String IS_LOGGED_IN = "IS_LOGGED_IN";
    public static final String USER_ID = "USER_ID";
    public static final String JSON_USER_ID = "JSON_USER_ID";
    public static final String DATA_STORED_ONCE = "dataStored";
    public static final String IS_FACEBOOK_LOGIN="IS_FACEBOOK_LOGIN";
    public static final String FACEBOOK_ID = "FACEBOOK_ID";

    public static final String USER_NAME = "USER_NAME";
    public static final String DEVICE_IMEI="DEVICE_IMEI";
    public static final String RATED_USER_COUNT = "RATED_USER_COUNT";
    public static final String RATED_POST = "RATED_POST";

    public static final String MOBILE = "MOBILE";
    public static final String USER_NAME_SMALL = "user_name";
    public static final String EMAIL_SMALL = "email";
    public static final String EMAIL_VERIFIED = "EMAIL_VERIFIED";
    public static final String EMAIL_VERIFIED_SMALL = "email_verified";
    public static final String MOBILE_SMALL = "mobile";
    public static final String ADDRESS_ERROR = "<font color='red'>Please enter Address.</font>";
    public static final String DOB = "DOB";



    public static final String RATE_COUNT = "rate_count";
    public static final String STATUS_TXT = "status";
    public static final String DESCRIPTION_SMALL = "description";
    public static final String LABOUR_MOBILE_SMALL = "labourMobile";

    public static final String GPS_SETTINGS = "GPS is settings";
    public static final String CANCEL = "Cancel";
    public static final String GPS_NOT_ENABLE_WARNING = "GPS is not enabled. Do you want to go to settings menu?";
    public static final String FROM_SPLASH = "FROM_SPLASH";
    /**
     * The two reference-id keys differ in spelling as well as case ("referenceid" against
     * "referance_id"), so they are not interchangeable and each must match the exact name the
     * other side uses.
     */
    public static final String REFERENCE_ID = "referenceid";
    public static final String REFERENCE_ID_SMALL = "referance_id";
    public static final String MIN_PRICE = "minPrice";
    public static final String MAX_PRICE = "maxPrice";
    /**
     * Unlike most fields here, this one and TO_AVAIL are not final. They are therefore not
     * compile-time constants, cannot serve as switch case labels, and an assignment anywhere
     * changes the value for every reader.
     */
    public static String FROM_AVAIL = "fromDateAdd";
    public static String TO_AVAIL = "toDateAdd";
    /**
     * Several prompts exist twice: an HTML version in red font tags and a plain version (here
     * START_DATE_ENTER) with the same wording, so the plain text can go where markup would show
     * literally.
     */
    public static final String PRODUCT_AVAILABLE_ERROR = "<font color='red'>Please enter start date for product availability.</font>";
    public static final String PRODUCT_END_DATE_ERROR = "<font color='red'>Please enter end date for product availability.</font>";
    public static final String START_DATE_ENTER = "Please enter start date for product availability.";
    public static final String END_DATE_ENTER = "Please enter end date for product availability.";
    public static final String MIN_PRICE_ERROR = "<font color='red'>Please enter minimum price for the product</font>";
    public static final String MIN_PRICE_ERRORS = "<font color='red'>Please enter minimum price too.</font>";
    public static final String MAX_PRICE_ERROR = "<font color='red'>Please enter maximum price for the product</font>";
    public static final String MAX_PRICE_ERRORS = "<font color='red'>Please enter maximum price too.</font>";
    public static final String DATE_COMPARE_ERROR_MESSAGE = "End date cannot be earlier than start date.";
    public static final String START_DATE_ERROR_MESSAGE = "Start date cannot be earlier than today.";
    public static final String END_DATE_ERROR_MESSAGE = "End date cannot be earlier than today.";
    public static final String END_DATE_ERROR = "<font color='red'>Please enter end date for product.</font>";
    public static final String END_DATE_ERROR_TOAST = "Please enter end date for product.";

    public static final String START_DATE_ERROR = "<font color='red'>Please enter start date for product.</font>";
    public static final String START_DATE_ERROR_TOAST = "Please enter start date for product.";
    public static final String SUBMIT_USER_RATING = "SUBMIT_USER_RATING";
    public static final String SUBMIT_AVERAGE_RATING = "SUBMIT_AVERAGE_RATING";
    public static final String AVERAGE_RATING = "AVERAGE_RATING";

    public static final String USER_RATING = "USER_RATING";
    public static final String FEEDBACK_CREATED_AT = "feedback_createdat";
    public static final String POST_DELETE_SUCCESS = "Your post has been deleted successfully";
    public static final String POST_DELETE_FAILED = "Post couldn't be deleted";
    public static final String DELETE_NOTIFICATION = "DELETE_NOTIFICATION";
    public static final String SELLER_NAME="SELLER_NAME";
    public static final String SELLER_ADDRESS="SELLER_ADDRESS";
    public static final String SELLER_LANDLINE="SELLER_LANDLINE";
    public static final String SELLER_MOBILE="SELLER_MOBILE";
    public static final String RATED_USER_COUNT_SMALL = "rated_user_count";
    public static final String PASSWORD = "password";
    /**
     * Optional leading plus sign followed by 10 to 13 digits, the same range DIGITS_ERROR states.
     * With String.matches the whole input must fit: "+" followed by 12 digits passes, while 9
     * digits or embedded spaces fail. A find() over longer text could still match a substring,
     * because the pattern has no anchors.
     */
    public static final String PHONE_REGULAR_EXPRESSION = "[+]?[0-9]{10,13}";
    public static final String LANDLINE = "landline";

    /**
     * Two digit runs back to back, which in effect accepts any 10- or 11-digit string: a 4-digit
     * prefix plus 7 digits gives 11, a 3-digit prefix gives 10. A separator such as a hyphen makes
     * it fail.
     */
    public static final String LAND_LINE_REGULAR_EXPRESION  = "\\d{3,4}\\d{7}";
    /**
     * Anchored form with a hyphen: 3 to 5 digits, "-", a first digit from 2 to 9, then 5 to 7 more
     * digits. "0471-2345678" passes (4 digits, hyphen, 2, then 6 digits), but "0471-1234567" fails
     * because the digit after the hyphen is 1.
     */
    public static final String LAND_LINE_REGULAR_EXPRESION_FB = "^[0-9]{3,5}-[2-9]{1}[0-9]{5,7}$";
    /**
     * The user-id spellings are four separate keys: "userId" here, "user_id" (USER_ID_SMALL),
     * "USER_ID" (USER_ID) and "userid" (USERID).
     */
    public static final String USERID_SMALL = "userId";
    public static final String PASSWORD_ERROR = "<font color='red'>Please enter Password</font>";
    /**
     * Local part of letters, digits, dots or underscores, then "@", one or more alphanumeric
     * labels each ending in a dot, then a final run of 2 to 4 letters. A domain label containing a
     * hyphen, a plus sign in the local part, or a last label longer than four letters does not
     * match.
     */
    public static final String EMAIL_REGULAR_EXPRESION = "[A-Za-z0-9._]+@(?:[A-Za-z0-9]+\\.)+[A-Za-z]{2,4}";
    public static final String EMAIL_FORMAT_ERROR = "<font color='red'>Invalid Email ID format.</font>";
    public static final String EMAIL_OR_MOBILE_ERROR = "<font color='red'>Please enter Email ID/ Mobile No.</font>";
    public static final String MOBILE_NO_ERROR = "<font color='red'>Please enter Mobile No.</font>";
    public static final String MOBILE_NO_ENTER = "Please enter Mobile No.";
    public static final String DIGITS_ERROR = "<font color='red'>Min: 10 to max: 13 digits and + are only allowed.</font>";
    public static final String CURENT_PASSWORD_ERROR = "<font color='red'>Please enter Current Password.</font>";
    public static final String NEW_PASSWORD_ERROR = "<font color='red'>Please enter New Password.</font>";
    public static final String PASSWORD_LENGTH_ERROR = "<font color='red'>Password should contain atleast 6 characters.</font>";
    public static final String CONFIRM_NEW_PASSWORD_ERROR = "<font color='red'>Please confirm New Password.</font>";
    public static final String PASSWORD_NOT_MATCH_ERROR = "<font color='red'>Passwords do not match.Please re-enter</font>";
    public static final String PASSWORD_NOT_MATCH_PLS_ENTER_ERROR = "<font color='red'>Passwords do not match,Please re-enter</font>";

    public static final String GENDER_SMALL = "gender";
    public static final String LANGUAGE_TYPE = "LANGUAGE_TYPE";
    public static final String LANGUAGE_TYPE_WORD = "languageType";
    /**
     * Language codes are the strings "1" and "0", compared as text, so a stored integer must be
     * converted to a string before it can equal either of them.
     */
    public static final String LANGUAGE_MALAYALAM = "1";
    public static final String LANGUAGE_ENGLISH = "0";
    public static final String LANGUAGE_TYPE_SMALL = "languagetype";
    public static final String CURRENT_PASSWORD = "current_password";
    public static final String CONFIRM_PASSWORD = "confirm_password";
    public static final String STATUS_4 = "4";
    public static final String STATUS_5 = "5";
    public static final String STATUS_6 = "6";
    public static final String STATUS_7 = "7";
    public static final String TITLE_ERROR = "<font color='red'>Please enter Title.</font>";
    public static final String LOCATION_ERROR = "<font color='red'>Please enter Location.</font>";
    public static final String DESCRIPTION_ERROR = "<font color='red'>Please enter Description.</font>";
    public static final String NAME_ERROR = "<font color='red'>Please enter Name.</font>";
    public static final String MOBILE_ERROR = "<font color='red'>Please enter Mobile Number.</font>";
    public static final String NAME = "NAME";
    public static final String TITLE = "TITLE";
    public static final String TITLE_SMALL = "title";
    public static final String LOCATION = "location";
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String NAME_SMALL = "name";
    public static final String MOBILE_NUMBER = "mobile_number";
    /**
     * Standard Java date pattern giving, for example, "2020-03-09": year, zero-padded month and
     * zero-padded day. Parsing with it expects that exact order and hyphens.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static final String ID_I = "Id";
    public static final String AADDHAR = "AADDHAR";
    public static final String AADDHAR_SMALL = "aaddhar";
    public static final String LICENCE = "LICENCE";
    public static final String CATEGORY_GENERAL_NOTIFICATION_STATUS = "CATEGORY_GENERAL_NOTIFICATION_STATUS";
    public static final String LICENCE_SMALL = "licence";
    public static final String STATUS_DELETE = "1";
    public static final String PARENT_ID_I = "parentId";
    public static final String GRAND_PARENT_ID = "grandParentId";
    public static final String CROP_DB_VERSION = "crop_db_version";
    /**
     * These two hold different keys ("DISCTRICT_DB_VERSION" against "district_db_version"), so a
     * version saved under one is not found under the other.
     */
    public static final String DISCTRICT_DB_VERSION = "DISCTRICT_DB_VERSION";
    public static final String DISTRICT_DB_VERSION = "district_db_version";

    /**
     * The district-id spellings are separate keys: "DISTRICTID" here, "districtid" (DISTRICTID),
     * and "districtId" (DISTRICT_ID).
     */
    public static final String DISTRICI = "DISTRICTI";
    public static final String DISTRICID = "DISTRICTID";
    public static final String EMARKET_WORD = "emarket";
    public static final String DISTRICT = "DISTRICT";
    public static final String APP_VERSION = "app_version";
    public static final String VERSION_NUMBER = "version_number";
    public static final String VERSION_DISTRICT = "version_district";
    public static final String VERSION_CROP = "version_crop";
    public static final String CATEGORY_SMALL = "category";
    public static final String CATEGORY_MAL_SMALL = "category_mal";
    public static final String CATEGORY_ENG_SMALL = "category_eng";
    public static final String CATEGORY_ENG = "categoryEng";
    public static final String CATEGORY_UNIT = "CATEGORY_UNIT";
    public static final String CROP = "crop";
    public static final String CROP_ID = "cropId";
    public static final String CROP_NAME_ID = "cropNameId";
    public static final String CROP_TYPE_ID = "cropTypeId";
    public static final String CROP_VARIETY_ID = "cropVarietyId";
    public static final String CROP_DB_VERSION_CUR ="CROP_DB_VERSION_CUR";
    public static final String CATEGORY_DB_VERSION ="CATEGORY_DB_VERSION";
    public static final String CROP_DB_VERSION_PREV ="CROP_DB_VERSION_PREV";

    public static final String VID = "vid";
    public static final String AUD = "aud";
    public static final String LOCAL_BODY = "LOCAL_BODY";
    public static final String CHECK_VALUE = "CHECK_VALUE";
    public static final String PRICE_RANGE_SMALL = "price_range";
    public static final String SELLER_ID = "seller_id";
    public static final String LABOUR_MOBILE = "LABOUR_MOBILE";
    public static final String KRISHIBHAVAN_SMALL = "krishibhavan";
    public static final String KRISHIBHAVAN = "KRISHIBHAVAN";
    public static final String LABOUR_LOCATION = "LABOUR_LOCATION";
    public static final String TYPE_SMALL = "type";
    public static final String ID_SMALL = "id";
    public static final String DISTRICT_SMALL = "district";
    public static final String PINCODE_SMALL = "pincode";
    public static final String CROP_VARIETY = "cropVariety";
    public static final String LOCAL_BODY_NAME="localBodyName";
    public static final String CROP_TYPES="cropTypes";
    public static final String CROPS="crops";
    public static final String CROP_VARIETIES="cropVarieties";
    public static final String LOCAL_BODY_TYPE_NAME="localBodyTypeName";
    public static final String LOCAL_BODY_TYPE_TAG="localbody_type";
    /**
     * These two values differ only in the case of one letter ("localBodyTypeId" against
     * "localbodyTypeId"), which makes them different keys.
     */
    public static final String LOCAL_BODY_TYPE_ID_WORD="localBodyTypeId";
    public static final String LOCAL_BODY_TYPE_ID_B="localbodyTypeId";
    public static final String DISTRICTS="districts";
    public static final String DISTRICTID="districtid";

    public static final String LOGGING_OUT = "Logout";
    public static final String DISTRICT_ID="districtId";
    public static final String LANDLINE_NO="landLineNo";
    public static final String LOCAL_BODY_SMALL="localbody";
    public static final String LOCAL_BODY_TYPE_SMALL="localbodytype";
    public static final String DISTRICT_NAME="districtName";
    public static final String UNIT="unit";
    public static final String PINCODE="PINCODE";
    public static final String LAND_LINE_NO="LAND_LINE_NO";
    public static final String BLOCK_PANCHAYATH="BLOCK_PANCHAYATH";
    public static final String PAGINATION_COUNT="paginationcount";
    public static final String BLOCK_PANCHAYATH_SMALL="blockpanchayath";
    public static final String SHARE_URL="SHARE_URL";
    public static final String SHARE_URL_SMALL="shareurl";
    public static final String COMMENT="comment";
    public static final String EXPIRY_DATE="EXPIRY_DATE";
    public static final String EXP_DATE="expirydate";
    public static final String ITEM_NAME="itemname";
    public static final String DISTRICT_MANPOWER="DISTRICT_MANPOWER";
    public static final String FEEDBACK_COUNT_SMALL="feedback_count";
    public static final String POST_DELETED = "POST_DELETED";
    public static final String TYPE="TYPE";
    /**
     * Type codes are string digits. TYPE_QUERY and TYPE_LOCAL_BODY_BLOCK share "4", so a string
     * switch cannot list both as case labels (duplicate labels do not compile), and an equality
     * test cannot separate them.
     */
    public static final String TYPE_SUPPLY = "1";
    public static final String TYPE_DEMAND = "2";
    public static final String TYPE_MANPOWER = "3";
    public static final String TYPE_QUERY = "4";
    public static final String TYPE_LOCAL_BODY_BLOCK = "4";
    public static final String IS_LIST="IS_LIST";
    public static final String LOCAL_BODY_TYPE="LOCAL_BODY_TYPE";
    /**
     * STATUS_INTEREST and STATUS_NOT_INTEREST reuse "1" and "0", the same values as STATUS_1 and
     * STATUS_0.
     */
    public static final String STATUS_INTEREST="1";
    public static final String STATUS_NOT_INTEREST ="0";
    public static final String YOU_ALREADY_SUBMIT_VALUE_TOAST = "You have already submitted this value .";
    public static final String YES = "Yes";
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";
    public static final String NO = "No";
    public static final String USERID = "userid";
    public static final String GENDER = "GENDER";
    public static final String GCM_REGISTER_ID = "gcmregid";
    public static final String GCM_REGID = "GCM_REGID";
    public static final String PUSH_SENDER_ID = "YOUR_PUSH_SENDER_ID";
    public static final String OFFICER = "officer";
    public static final String CAMERA_NOT_ERROR = "Sorry! Your device doesn't support camera.";
    public static final String DO_WANT_SET_PICTURE = "How do you want to set your picture?";
    public static final String UPLOAD_PICTURES_OPTION = "Upload Pictures Option";
    public static final String GALLERY = "Gallery";
    public static final String FILE_URI = "file_uri";
    public static final String FB_EMAIL_ID="fb_email_id";
    public static final String FB_ID="fb_id";
    public static final String IMAGE_1 = "image1";
    public static final String IMAGE = "image";
    public static final String IMG = "img";

    public static final String AUDIO = "audio";

    public static final String DOC = "doc";
    public static final String VIDEO = "video";
    public static final String ARRAY_ATTACHMENT = "array_attachment";
    /**
     * The four-letter text "null", not the Java null reference: equals matches only a string
     * spelling out that word, and a real null fails the comparison.
     */
    public static final String VALUE_NULL = "null";
    public static final String IMAGE_URL = "IMAGE_URL";
    /**
     * The trailing space lets a name follow directly by concatenation: "by " + name.
     * CONSTANT_TAG_LOCATION below works the same way, but is not final.
     */
    public static final String CONTACT_NAME_TAG = "by ";
    public static final String ADDRESS_SMALL = "address";
    public static String CONSTANT_TAG_LOCATION = "at ";
    public static final String GENERAL_NOTIFICATION = "general_notification";
    /**
     * Meant to be joined with TO, which carries spaces on both sides: PRODUCT_AVAIL_TAG +
     * "01-03-2020" + TO + "05-03-2020" yields "Available from 01-03-2020 to 05-03-2020" without
     * any extra spacing.
     */
    public static final String PRODUCT_AVAIL_TAG = "Available from ";
    /**
     * The Unicode escape for the rupee sign, followed by a space so that an amount appended after
     * it is separated from the symbol.
     */
    public static final String RUPEES_SYMBOL = "\u20b9 ";
    public static final String MOBILE_NO_EXIST_CODE_SENT_MOBILE = "Mobile No.already exist.Verification code has been sent to your number";
    public static final String MOBILE_NO_NOT_EXIST = "Mobile No. doesn't exist";
    public static final String NEW_PASSWORD_SENT_MOBILE = "New Password has been sent to your Mobile No.";
    public static final String NEW_OTP_SEND_MOBILE = "New OTP has been sent to your mobile.";

    public static final String OTP_VERIFICATION_REQUIRED = "OTP verification required.";
    /**
     * This message, EMAIL_NOT_VERIFIED and LOGIN_SUCCESS are not final, so they can be reassigned
     * at run time, and any reassignment is seen by every later reader.
     */
    public static String INVALID_LOGIN_CREDENTIALS = "Invalid login credentials.";
    public static final String OTP_INCORRECT = "Incorrect OTP.";
    public static final String TO = " to ";
    public static final String COMA_SPACE_STRING = ", ";
    public static final String SLASH_STRING = "/";

    public static final String OTP_RESEND_FAIL = "Otp resend failed.";
    public static final String OTP = "otp";
    public static final String OTP_VERIFIED_SUCCESS = "OTP verified successfully.";
    public static final String MOBILE_VERIFYING_FAIL = "Mobile number verification failed";
    public static final String OTP_VERIFICATION_FAIL = "OTP verification failed.";
    public static final String REGISTER_FAIL = "Registration failed.";
    public static final String FB_LOGIN_FAIL = "Facebook login failed.";
    public static final String RATING_SUBMIT_FAIL = "Rating submission failed.";
    public static final String PASSWORD_RESET_FAIL = "Password reset failed.";
    public static final String INTEREST_USER_LIST_FAIL = "User list couldn't be loaded.";
    public static final String LOADING_FEEDBACKS = "Loading feedbacks...";
    public static final String LOADING_CONTENTS = "Loading contents...";
    public static final String SIGNING_PLS_WAIT = "Signing in...Please wait";
    public static final String SIGNED_IN_SUCCESSFULLY = "Signed in successfully.";
    public static final String SUBMIT_RATING_PLS_WAIT = "Submitting your rating...Please wait";
    public static final String RATING_SUCCESS_TOAST = "Rating submitted successfully.";
    public static final String SUBMITTING_PLS_WAIT = "Submitting...Please wait";
    public static final String UPDATING_PLS_WAIT = "Updating...Please wait";
    public static final String LOADING_DETAILS_PLS_WAIT = "Loading details...Please wait";
    public static final String POST_REMOVE_SUCCESS = "Your post has been removed successfully";
    public static final String POST_REMOVE_FAILED = "Post couldn't be remove";
    public static final String VERIFYING_MOBILE_PLS_WAIT = "Verifying mobile number...Please wait";
    public static final String RESENDING_OTP_PLS_WAIT = "Requesting OTP...Please wait";

    public static final String SUBMITTING_OTP_PLS_WAIT = "Submitting OTP...Please wait";
    public static final String YOU_ARE_NOT_LOGGED_IN = "You are not Logged In.";
    public static final String RESETTING_PASSWORD_PLEASE_WAIT = "Resetting Password...Please wait";
    public static final String CHANGING_PASSWORD_PLEASE_WAIT = "Changing password...Please wait";
    public static final String LOGGING_OUT_PLEASE_WAIT = "Logging Out...Please wait";
    public static final String YOU_WANT_TO_LOGGING_OUT = "Are you sure you want to logout?";
    public static final String SETTINGS = "Settings";
    public static final String REGESTERING_PLS_WAIT = "Registering...Please wait";
    public static String EMAIL_NOT_VERIFIED = "Email ID not verified.";
    public static String LOGIN_SUCCESS = "Logged in successfully.";
    public static final String YOU_LOGOUT_FROM_APP = "You have been Logged out from application.";
    public static final String NECESSARY_DETAILS_REQUIRED = "Neccessary details required.";

    /**
     * Prefix and extension for file names: IMG_TAG + stamp + JPG_FORMAT gives "IMG_<stamp>.jpg".
     * The extension already includes its leading dot.
     */
    public static final String IMG_TAG = "IMG_";

    public static final String JPG_FORMAT = ".jpg";
    public static final String VIEW_PAGER_NOT_FOUND_EXCEPTION = "ViewPager has not been bound.";
    public static final String VIEW_PAGER_ADAPTER_EXCEPTION = "ViewPager does not have adapter instance.";
    public static final String ORIENTATION_EXCEPTION = "Orientation must be either HORIZONTAL or VERTICAL.";
    public static final String CALL_ERROR_TOAST = "Call faild, please try again later.";
    public static final String NO_SIM_ERROR_TOAST = "No Sim Card Installed !!!";
    public static final String EXCEPTION_ERROR = "Something went wrong. Please try again";
    public static final String JSON_EXCEPTION_ERROR = "Unable to connect to server. Please try after sometime";
    public static final String JSON_EXCEPTION_TOAST = "Unable to connect to server. Please try after sometime";
    public static final String NOT_CONNECT_INTERNET = "Not connected to Internet";
    public static final String CLOSE_SMALL = "Close";
    public static final String SPACE_STRING = " ";
    /**
     * A standard charset name accepted by the Java encoding APIs. It must be spelled exactly as a
     * supported charset name, otherwise those calls throw.
     */
    public static final String UTF = "UTF-8";
    public static final String NOT_INTENT = "NOT_INTENT";
    public static final String CLOSE = "CLOSE";
    public static final String PERMISSION_PHONE_MESSAGE = "You should allow application to access device id(security reasons) and manage phone calls.";
    public static final String PERMISSION_EXTERNAL_STORAGE = "External storage";
    public static final String PERMISSION_CAMERA = "Camera";
    /**
     * Ends in "to " so that a permission label can be appended: GRANT_PERMISSION_MESSAGE +
     * PERMISSION_CAMERA reads "You need to grant access to Camera".
     */
    public static final String GRANT_PERMISSION_MESSAGE = "You need to grant access to ";
    /**
     * The trailing space lets the application name follow directly by concatenation: CHECK_OUT +
     * APP_NAME.
     */
    public static final String CHECK_OUT = "Check out ";
    public static final String APP_NAME = "e-Vipani";
    public static final String SHARE_POST_VIA = "Share post via..";
    /**
     * The MIME type for plain text, for use where a content type is required.
     */
    public static final String TEXT_PLAIN = "text/plain";
    public static final String DOCUMENT_TXT = "document";
    /**
     * Keys for four separate sets of attachments, one per media kind. Each value is distinct, so
     * one set stored under its key does not overwrite another.
     */
    public static final String AUDIO_HASH_SET = "AudioHashSet";
    public static final String DOC_HASH_SET ="DocHashSet";
    public static final String IMAGE_HASH_SET ="ImageHashSet";
    public static final String VIDEO_HASH_SET ="VideoHashSet";

    /**
     * Same value as STATUS_3, so a status equal to "3" satisfies a check against either field.
     */
    public static final String STATUS_SOLD_OUT_OR_SATISFY = "3";
    public static final String NO_CROPS_AVAILABLE = "No crops available for your selection. Tap + button for adding one";
    public static final String MESSAGE = "message";
    public static final String RATING_SUCCESS = "RATING_SUCCESS";
    public static final String USER_TYPE_1 = "usertype1";
    public static final String USER_TYPE_2 = "usertype2";
    public static final String USER_TYPE_3 = "usertype3";
    public static final String CROP_VERSION = "crop_version";

    /**
     * Day-first pattern: 9 March 2020 becomes "09-03-2020". Text in DATE_FORMAT order
     * ("2020-03-09") does not parse under it as the same date.
     */
    public static final String DATE_FORMAT_DAY = "dd-MM-yyyy";
    /**
     * Uses "hh", the 12-hour clock from 01 to 12, with no AM/PM marker, so 09:15 and 21:15 format
     * identically. The pattern contains no colon or slash.
     */
    public static final String DATE_FORMAT_MONTH = "MM-dd-yy hh-mm-ss";

    public static final String FROM_MY_QUERY = "FROM_MY_QUERY";
    public static final String USER_STATUS = "user_status";

    /**
     * Double.toString(0.0) yields exactly "0.0", so comparing with this matches a formatted zero
     * rating but not "0" or "0.00".
     */
    public static final String RATING_NULL = "0.0";
    public static final String RATE_ALERT = "You cannot rate your own product.";
    public static final String SUBMIT_FEEDBACK_COUNT = "SUBMIT_FEEDBACK_COUNT";
    public static final String SUBMIT_RATED_USER_COUNT = "SUBMIT_RATED_USER_COUNT";
    public static final String DELETING = "Deleting...";
    public static final String LOADING = "Loading...";

    /**
     * Same value as STATUS_0, LANGUAGE_ENGLISH and STATUS_NOT_INTEREST.
     */
    public static final String NUMBER_0 = "0";
    public static final String FEEDBACK = "feedback";
    /**
     * Same value as ID_SMALL, so both fields name one and the same key.
     */
    public static final String PARAM_ID = "id";
    public static final String PAGE = "page";
    public static final String SEARCH_STRING_SMALL = "search_string";
    public static final String INTEREST_USER_LIST_ARRAY = "user_array";


    public static final String PUSH_NOT = "PUSHNOT";
    public static final String IMAGE_SPLIT = "ImageSplit";
    public static final String MOBILE_DATA_ENABLE = "Mobile data enabled";
    public static final String WIFI_ENABLE = "Wifi enabled";


    /**
     * URI scheme prefix for phone numbers: TEL + number forms a dialable URI. The colon is part of
     * the constant, so callers must not add another.
     */
    public static final String TEL = "tel:";
    public static final String IMAGE_URL_PARAMS = "image_url";
    public static final String FARMER_NO = "FARMER_NO";
    public static final String RATE = "rate";
    public static final String COUNT = "count";

    public static final String FARMER_NO_TAG = "farmer_no";
    /**
     * Font file names must match the bundled file names exactly, including the upper-case ".TTF"
     * against the lower-case ".ttf". The TAG_FONT_ fields repeat these same two values.
     */
    public static final String TEXT_CHANDRIKA = "Chandrika.TTF";
    public static final String TEXT_ROBOTO = "Roboto.ttf";
    public static final String TAG_FONT_CHANDRIKA = "Chandrika.TTF";
    public static final String TAG_FONT_ROBOTO = "Roboto.ttf";
    /**
     * If passed to String.split, which takes a regex, neither "###" nor "-" needs escaping,
     * because outside a character class both are literal characters.
     */
    public static final String SPLIT_TAG = "###";
    public static final String TAG_SPLIT = "-";
    public static final String TAB_POSITION = "TAB_POS";
    public static final String TAB_POSITION_SELECTED = "selectedTab";

    public static final String SUPPLY_DEMAND_CATEGORY = "supplydemandcategory";
    public static final String LOGIN_ALERT_RATE = "Please login to submit rating.";
    public static final String LOGIN_ALERT_INTEREST = "Please login to interest.";
    public static final String USER_TYPE1 = "USER_TYPE1";
    public static final String USER_TYPE2 = "USER_TYPE2";
    public static final String USER_TYPE3 = "USER_TYPE3";
    public static final String FB_STATUS_RESPONSE = "FB_STATUS_RESPONSE";
    /**
     * Starts with a slash, so it is appended straight onto a base path with no separator added in
     * between.
     */
    public static final String DIRECTORY_NAME = "/e-Vipani";


    /**
     * The string "3" here is the value, while APP_NUMBER_SMALL is the key it is stored under.
     */
    public static final String APP_NUMBER = "3";
    public static final String APP_NUMBER_SMALL = "app_number";
    public static final String IMEI_NUMBER = "imei_number";

    /**
     * The first form uses the market: scheme, which resolves only when an app on the device
     * handles that scheme. APP_URI_BROWSER is an https form for the same listing that a web
     * browser can open.
     */
    public static final String APP_URI = "market://details?id=oi.agricultural.market";
    public static final String APP_URI_BROWSER ="https://play.google.com/store/apps/details?id=oi.agricultural.market";
    public static final String RATE_APP = "Rate this app";
    public static final String RATE_APP_CONTENT = "Hi, take a minute to rate this app and help us to improve features.";
    /**
     * Button labels for the rating prompt: the positive and negative actions, in capital letters
     * as written here.
     */
    public static final String RATE_APP_POSITIVE_TEXT = "RATE NOW";
    public static final String RATE_APP_NEGATIVE_TEXT = "LATER";

}
