/*
 * Covers the account flows through LoginActivity and ForgetPassword against the stub server:
 * login, registration with OTP, and password reset. Each test types into the real fields and
 * clicks the real buttons. It then waits on AppTestCase.waitFor for the visible effect of the
 * reply, such as an OTP panel, an alert, or the activity finishing. OTPs come from the server via
 * otpFor, so the tests never guess them.
 */
package com.prisanex.hugwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisanex.hugwallpaper.Activity.ForgetPassword;
import com.prisanex.hugwallpaper.Activity.LoginActivity;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTestCase {

    /**
     * Reads the most recent alert; if none has been shown yet, the dialog is null and the shadow
     * call fails. That is why callers wait for one first.
     */
    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Logs in as the seeded user with that password; the login stays, with an alert. */
    private String refusedLogin(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etLoginMobile, "9000000001");
        type(login, R.id.etLoginPwd, password);
        login.findViewById(R.id.btnLogin).performClick();
        // Waits for any alert, because the reply arrives on a background thread.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // A refused login must leave the activity running.
        assertTrue(!login.isFinishing());
        return alertMessage();
    }

    /** The registration form, filled in with a referral code and that confirmation password. */
    private LoginActivity registrationForm(String confirmPassword) {
        // Set before setup so that the activity starts with value 2, not the 1 that AppTestCase
        // sets before each test.
        Utils.chkLoReg = 2;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etName, "Neha Rao");
        type(login, R.id.etRegMobile, "9000000050");
        type(login, R.id.etRegPwd, "secret1");
        type(login, R.id.etRegConPwd, confirmPassword);
        // The referral code given here is the seeded user's, which the first test later checks is
        // not reused.
        type(login, R.id.etReferral, "HUG1001");
        return login;
    }

    @Test
    public void registerWithReferralThroughOtpOpensHomeWithNewCode() {
        LoginActivity login = registrationForm("secret1");
        login.findViewById(R.id.btnRegister).performClick();
        // The OTP panel appears only after the server accepts the registration request.
        waitFor(() -> login.findViewById(R.id.llRegOtp).getVisibility() == View.VISIBLE);

        // The stub server reports the OTP it issued for this number.
        type(login, R.id.etRegOtp, server.otpFor("9000000050"));
        login.findViewById(R.id.btnVerify).performClick();
        // Finishing is the sign that verification succeeded and the next screen was started.
        waitFor(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals("Mobile No : 9000000050", ((TextView) main.findViewById(R.id.tvMono)).getText().toString());
        String code = ((TextView) main.findViewById(R.id.tvRefrall)).getText().toString();
        // The code must have the HUG-plus-digits form. The next line checks it is a new code, not
        // the referral code that was entered.
        assertTrue(code, code.matches("Referral Code : HUG\\d+"));
        assertNotEquals("Referral Code : HUG1001", code);
    }

    @Test
    public void registrationRefusesUnequalPasswordsAndWrongOtp() {
        LoginActivity login = registrationForm("secret2");
        login.findViewById(R.id.btnRegister).performClick();
        // No wait is needed here: the mismatch is caught before any request, and the alert is
        // already showing when the click returns.
        assertEquals("Password Do not Match", alertMessage());

        type(login, R.id.etRegConPwd, "secret1");
        login.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> login.findViewById(R.id.llRegOtp).getVisibility() == View.VISIBLE);
        type(login, R.id.etRegOtp, "wrong");
        login.findViewById(R.id.btnVerify).performClick();
        // The mismatch alert is still the latest one, so this waits until the message changes to
        // the server's refusal.
        waitFor(() -> "Invalid OTP".equals(alertMessage()));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        assertEquals("Invalid mobile number or password", refusedLogin("wrong"));
    }

    @Test
    public void unreachableServerShowsRetryInsteadOfFailing() {
        // Port 1 makes the connection fail, and the seeded user's correct password is used, so
        // only the failed connection can cause the alert.
        Constants.Url = "http://127.0.0.1:1/";
        assertEquals("Please Try Again After Sometimes !...", refusedLogin("demo123"));
    }

    @Test
    public void forgotPasswordSetsNewPasswordThatLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgotPassword).performClick();
        // The forgot-password tap only starts an intent; the screen is built from it here.
        Intent forgot = shadowOf(login).getNextStartedActivity();
        ForgetPassword screen = Robolectric.buildActivity(ForgetPassword.class, forgot).setup().get();
        type(screen, R.id.etMobile, "9000000001");
        // The first submit sends just the mobile number, and its reply shows the OTP panel.
        screen.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> screen.findViewById(R.id.llOtp).getVisibility() == View.VISIBLE);

        type(screen, R.id.etOtp, server.otpFor("9000000001"));
        type(screen, R.id.etPwd, "fresh42");
        type(screen, R.id.etConPwd, "fresh42");
        // The second submit carries the OTP and the new password twice.
        screen.findViewById(R.id.btnSubmit).performClick();
        waitFor(screen::isFinishing);

        // A fresh login with the new password reaching MainActivity shows that the server stored
        // it.
        assertEquals(MainActivity.class.getName(), logIn("9000000001", "fresh42").getComponent().getClassName());
    }
}
