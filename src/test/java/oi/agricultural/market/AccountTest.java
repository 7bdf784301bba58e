/*
 * Robolectric tests of account flows: registration and first login, duplicate mobile or email,
 * login validation, forgot password, profile edit, password change, and Facebook sign-in. Each
 * test drives activities through AppTest helpers and follows each screen with next(). Passwords
 * and codes that the app has the server send by SMS are read back with server.lastSms and typed
 * in. The Facebook tests set the SDK's current Profile before clicking the Facebook icon, and the
 * @After method clears it so no profile leaks into the next test. Results are checked in shared
 * preferences, where the app keeps the logged-in user's details.
 */
package oi.agricultural.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.Profile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import oi.agricultural.interfaces.ConstantStrings;
import oi.agricultural.interfaces.SharedPreferenceMethods;

public class AccountTest extends AppTest {

	/** First launch in English (Splash fills the reference data), then Home. */
	@Override
	protected HomeActivity home() {
		// Set before super.home() starts SplashScreen, so the value is in place for the first
		// launch.
		SharedPreferenceMethods.setDefaults("LANGUAGE_TYPE", "0", app);
		return super.home();
	}

	@Test
	public void registerThenFirstLoginChangesThePassword() {
		HomeActivity home = home();
		drawer(home, R.id.nav_item_log_details);
		Login login = next(home, Login.class);
		click(login, R.id.tv_signup);
		Registration reg = next(login, Registration.class);
		type(reg, R.id.et_reg_name, "Anil Das");
		type(reg, R.id.et_reg_mobile, "9800011122");
		type(reg, R.id.et_reg_address, "Puthur");
		pick(reg, R.id.sp_reg_district, "Thrissur");
		pick(reg, R.id.sp_reg_localbody_type, "Grama Panchayat");
		pick(reg, R.id.sp_reg_localbody, "Puthur Grama Panchayat");
		click(reg, R.id.but_reg_register);
		login = next(reg, Login.class);
		// Registration makes the server text a password to the new mobile. lastSms returns that
		// text, or null if nothing was sent.
		String sent = server.lastSms("9800011122");
		assertNotNull(sent);

		// A login with the texted password leads to OneTimePassword instead of Home.
		OneTimePassword otp = logIn(login, "9800011122", sent, OneTimePassword.class);
		type(otp, R.id.et_otp_newpass, "anil1234");
		type(otp, R.id.et_otp_confirmpass, "anil1234");
		click(otp, R.id.bt_otp_submit);
		next(otp, HomeActivity.class);
		// LOCAL_BODY holds the id of the picked local body, not its name.
		assertEquals("17", SharedPreferenceMethods.getDefaults("LOCAL_BODY", app));

		// A fresh Login shows the chosen password now works.
		login = Robolectric.buildActivity(Login.class).setup().get();
		logIn(login, "9800011122", "anil1234", HomeActivity.class);
	}

	@Test
	public void takenMobileOrEmailGivesItsMessage() {
		// Splash runs first so the district and local-body spinners have reference data.
		home();
		Registration reg = Robolectric.buildActivity(Registration.class).setup().get();
		type(reg, R.id.et_reg_name, "Ravi");
		type(reg, R.id.et_reg_mobile, "9876543210");
		pick(reg, R.id.sp_reg_district, "Thrissur");
		pick(reg, R.id.sp_reg_localbody_type, "Grama Panchayat");
		pick(reg, R.id.sp_reg_localbody, "Puthur Grama Panchayat");
		click(reg, R.id.but_reg_register);
		toast(app.getString(R.string.mob_exist_toast));
		// Only the mobile changes here, so the second rejection comes from the email.
		type(reg, R.id.et_reg_mobile, "9800011122");
		type(reg, R.id.et_reg_email, "ravi.kumar@example.com");
		click(reg, R.id.but_reg_register);
		toast(app.getString(R.string.mail_exist_toast));
	}

	@Test
	public void loginErrors() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// An empty submit only sets field errors.
		click(login, R.id.login_button);
		assertEquals("Please enter Email ID/ Mobile No.", ((EditText) login.findViewById(R.id.et_user_id)).getError().toString());
		assertEquals("Please enter Password", ((EditText) login.findViewById(R.id.et_password)).getError().toString());
		type(login, R.id.et_user_id, "9876543210");
		type(login, R.id.et_password, "wrong123");
		click(login, R.id.login_button);
		toast(ConstantStrings.INVALID_LOGIN_CREDENTIALS);
	}

	/**
	 * Opens the forgot-password dialog, enters the mobile in its custom view and confirms.
	 */
	void forgot(Login login, String mobile) {
		click(login, R.id.tv_forgot_password);
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.getCustomView().findViewById(R.id.et_forgot_password)).setText(mobile);
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
	}

	@Test
	public void forgotPasswordSendsANewOne() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		forgot(login, "9000000001");
		toast("Mobile No. doesn't exist");
		forgot(login, "9847012345");
		toast("New Password has been sent to your Mobile No.");
		// The texted password leads to OneTimePassword, as on a first login.
		logIn(login, "9847012345", server.lastSms("9847012345"), OneTimePassword.class);
	}

	@Test
	public void editProfileKeepsTheNewValues() {
		HomeActivity home = loggedIn();
		drawer(home, R.id.nav_item_edit_profile);
		EditProfile edit = next(home, EditProfile.class);
		type(edit, R.id.et_edit_name, "Ravi Menon");
		type(edit, R.id.et_edit_email, "ravi.menon@kochi-farm.market");
		type(edit, R.id.et_edit_address, "Kumbalangi, Ernakulam");
		pick(edit, R.id.sp_edit_district, "Ernakulam");
		pick(edit, R.id.sp_edit_localbody_type, "Grama Panchayat");
		pick(edit, R.id.sp_edit_localbody, "Kumbalangi Grama Panchayat");
		click(edit, R.id.but_edit_register);
		next(edit, HomeActivity.class);
		// Clearing the cached profile keys means the values below must come back from the login
		// response.
		for (String k : new String[]{"NAME", "EMAIL", "ADDRESS", "DISTRICT", "LOCAL_BODY"})
			SharedPreferenceMethods.removeDefaults(k, app);
		logIn(Robolectric.buildActivity(Login.class).setup().get(), "9876543210", "ravi@123", HomeActivity.class);
		assertEquals("Ravi Menon", SharedPreferenceMethods.getDefaults("NAME", app));
		assertEquals("ravi.menon@kochi-farm.market", SharedPreferenceMethods.getDefaults("EMAIL", app));
		assertEquals("Kumbalangi, Ernakulam", SharedPreferenceMethods.getDefaults("ADDRESS", app));
		// District and local body are stored as ids.
		assertEquals("3", SharedPreferenceMethods.getDefaults("DISTRICT", app));
		assertEquals("11", SharedPreferenceMethods.getDefaults("LOCAL_BODY", app));
	}

	@Test
	public void changePasswordRetiresTheOldOne() {
		HomeActivity home = loggedIn();
		drawer(home, R.id.nav_item_change_password);
		ChangePassword change = next(home, ChangePassword.class);
		type(change, R.id.et_cp_current, "wrong123");
		type(change, R.id.et_cp_new, "ravi5678");
		type(change, R.id.et_cp_confirm, "ravi5678");
		// The current password is wrong, so the screen stays open and the new fields keep their
		// text for the retry.
		click(change, R.id.bt_cp_submit);
		toast(app.getString(R.string.change_password_wrong_current));
		type(change, R.id.et_cp_current, "ravi@123");
		click(change, R.id.bt_cp_submit);
		next(change, HomeActivity.class);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.et_user_id, "9876543210");
		type(login, R.id.et_password, "ravi@123");
		// On the same Login, the old password is now rejected.
		click(login, R.id.login_button);
		toast(ConstantStrings.INVALID_LOGIN_CREDENTIALS);
		logIn(login, "9876543210", "ravi5678", HomeActivity.class);
	}

	@After
	public void signOutOfFacebook() {
		Profile.setCurrentProfile(null);
	}

	/** Signs in with Facebook as the given account (null cancels). */
	Login facebook(String id, String name) {
		home();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		Profile.setCurrentProfile(id == null ? null : new Profile(id, name));
		click(login, R.id.ib_login_facebookicon);
		return login;
	}

	/** Answers the mobile dialog Login shows for a Facebook account the service does not know. */
	static void mobileDialog(String mobile) {
		// The dialog appears only after an asynchronous lookup, so the helper waits until the
		// latest dialog is a MaterialDialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.getCustomView().findViewById(R.id.et_forgot_password)).setText(mobile);
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
	}

	/**
	 * Enters the texted code, submits and expects Home.
	 */
	static HomeActivity verify(FBOneTimePassword otp, String code) {
		type(otp, R.id.et_otp_currentpass, code);
		click(otp, R.id.bt_otp_submit);
		return next(otp, HomeActivity.class);
	}

	@Test
	public void newFacebookUserRegistersAndVerifies() {
		Login login = facebook("555000111", "Meera Nair");
		mobileDialog("9800022233");
		FacebookRegistration reg = next(login, FacebookRegistration.class);
		// The registration form is prefilled with the Facebook profile's name.
		assertEquals("Meera Nair", text(reg, R.id.et_reg_name));
		type(reg, R.id.et_reg_address, "Chavara");
		pick(reg, R.id.sp_reg_district, "Kollam");
		pick(reg, R.id.sp_reg_localbody_type, "Grama Panchayat");
		pick(reg, R.id.sp_reg_localbody, "Chavara Grama Panchayat");
		click(reg, R.id.but_reg_register);
		FBOneTimePassword otp = next(reg, FBOneTimePassword.class);
		click(otp, R.id.bt_otp_resend);
		toast("New OTP has been sent to your mobile.");
		// lastSms is read after the resend, so it gives the newest code.
		verify(otp, server.lastSms("9800022233"));
		assertTrue(SharedPreferenceMethods.getBoolean("IS_LOGGED_IN", app));
		assertEquals("7", SharedPreferenceMethods.getDefaults("LOCAL_BODY", app));
	}

	@Test
	public void facebookUserWithARegisteredMobileVerifiesByCode() {
		Login login = facebook("555000222", "Ravi K");
		// The mobile belongs to the account loggedIn uses, so Login goes straight to code
		// verification.
		mobileDialog("9876543210");
		FBOneTimePassword otp = next(login, FBOneTimePassword.class);
		type(otp, R.id.et_otp_currentpass, "12345");
		click(otp, R.id.bt_otp_submit);
		toast("Incorrect OTP.");
		click(otp, R.id.bt_otp_resend);
		toast("New OTP has been sent to your mobile.");
		verify(otp, server.lastSms("9876543210"));
		// Verification signs in as the existing account that owns that mobile.
		assertEquals("1", SharedPreferenceMethods.getDefaults("USER_ID", app));
	}

	@Test
	public void returningFacebookUserGoesHome() {
		// This Facebook id is already known, so Login opens Home directly.
		next(facebook("100200300", "Fathima Beevi"), HomeActivity.class);
		assertTrue(SharedPreferenceMethods.getBoolean("IS_LOGGED_IN", app));
		assertEquals("4", SharedPreferenceMethods.getDefaults("USER_ID", app));
	}

	@Test
	public void cancelledFacebookSignInStaysOnLogin() {
		Login login = facebook(null, null);
		// settle lets any asynchronous start happen before the checks.
		settle();
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
