/*
 * Robolectric tests of the account screens: log-in, the check on a remembered user, sign-up with
 * email verification, and the forgotten-password reset. Each test acts through the activities as a
 * user would and checks the screen started next, dialogs, toasts, shared preferences and the
 * stored users rows. Private helpers chain the repeated form steps, so each test reads as a
 * sequence of user actions.
 */
package com.selrilor.suzukiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends Screens {

    @Test
    public void rememberedUserGoesHomeAndAnUnknownOneIsForgotten() {
        // A remembered user who is still active must go straight home when Login opens, as in
        // BackUserStatus's "Y" branch.
        logIn();
        Login login = open(Login.class);
        assertEquals(MainActivity.class, next(login).getClass());

        // An unknown user number must be forgotten: the stored name goes back to "", the loading
        // dialog closes, and Login stays without starting anything. This matches the "Invalid"
        // branch of BackUserStatus.
        new UserCheckClass(login).setName("9999");
        login = open(Login.class);
        assertEquals("", new UserCheckClass(login).getName());
        assertFalse(Login.loadbarLogin.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logInWithEmailInAnyCaseOrPhoneNumber() {
        // An email in mixed case and a phone number must both reach the same seeded account, whose
        // user number "1001" ends up under "usernum".
        for (String user : new String[]{"Ali@EXAMPLE.com", "03001234567"}) {
            Login login = open(Login.class);
            logInAs(login, user, "secret1");
            assertEquals(MainActivity.class, next(login).getClass());
            assertEquals("1001", login.getSharedPreferences("MyData", Context.MODE_PRIVATE).getString("usernum", ""));
        }
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() {
        Login login = open(Login.class);
        // With both fields empty, only the email error shows; the password check is reached once
        // the email is filled.
        click(login, R.id.btn_login);
        assertEquals("Enter your Valid Email or PhoneNumber", error(login, R.id.text_login_email));

        type(login, R.id.text_login_email, "ali@example.com");
        click(login, R.id.btn_login);
        assertEquals("Enter Valid Password", error(login, R.id.text_login_pass));

        // A wrong password shows the login dialog's message and starts no screen.
        logInAs(login, "ali@example.com", "wrong1");
        assertEquals("Invalid username or password", text(dialog(), R.id.tv_msg_logindialog));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logInTellsWhenTheApiAnswersAnErrorPage() throws java.io.IOException {
        Login login = open(Login.class);
        // The API answers plain text that holds no JSON object, so the user must get "Error...",
        // the loading dialog must close, and no screen may start.
        withApiReplying("Service Unavailable", () -> logInAs(login, "ali@example.com", "secret1"));
        assertEquals("Error...", toast());
        assertFalse(Login.loadbarLogin.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signUpIsRegisteredOnTheNextStartOnce() {
        // The Login returned after verification goes home. The waiting "veri" entry is cleared,
        // one users row exists, and the logged-in name equals "usernum", since BackSignUpClass
        // stores the same number in both.
        Login login = signUp("sara@example.com", "sara123");
        assertEquals(MainActivity.class, next(login).getClass());
        SharedPreferences data = login.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        assertFalse(data.contains("veri"));
        // count ignores case, so this upper-case form still finds the stored email.
        assertEquals(1, count("SARA@EXAMPLE.COM"));
        assertEquals(data.getString("usernum", ""), new UserCheckClass(login).getName());

        // After a log-out, opening Login again must not register the user a second time, because
        // "veri" is gone; the count stays 1 and the chosen password still logs in.
        new UserCheckClass(login).setName("");
        login = open(Login.class);
        assertEquals(1, count("SARA@EXAMPLE.COM"));
        logInAs(login, "sara@example.com", "sara123");
        assertEquals(MainActivity.class, next(login).getClass());

        // A second sign-up with the same email is refused in the sign-up dialog, before any screen
        // starts.
        Sign_pass again = fillSignUp("sara@example.com", "sara123");
        assertEquals("You are already registered", text(dialog(), R.id.tv_msg_signupdialog));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void signUpOfAnEmailTheApiAlreadyHasIsRefusedOnce() {
        Login login = signUp("ALI@example.com", "other12");
        assertEquals("You are already registered", toast());
        assertFalse(login.getSharedPreferences("MyData", Context.MODE_PRIVATE).contains("veri"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(1, count("ali@example.com"));
    }

    @Test
    public void signUpRefusesBadFields() {
        // Each click repairs the previous field and exposes the next check, in the order name,
        // number, email. The short number "0300123" is refused and the 11-digit "03001112223" is
        // accepted.
        signup form = open(signup.class);
        click(form, R.id.btn_next);
        assertEquals("name required", error(form, R.id.edit_signup_name));
        type(form, R.id.edit_signup_name, "Bilal");
        type(form, R.id.edit_signup_number, "0300123");
        click(form, R.id.btn_next);
        assertEquals("enter valid number", error(form, R.id.edit_signup_number));
        type(form, R.id.edit_signup_number, "03001112223");
        type(form, R.id.edit_signup_email, "bilal.example.com");
        click(form, R.id.btn_next);
        assertEquals("enter valid email", error(form, R.id.edit_signup_email));
        assertNull(shadowOf(form).getNextStartedActivity());

        // Length is checked before match: five equal characters still fail the minimum of 6, and
        // only at six characters does the mismatch error appear.
        Sign_pass pass = open(Sign_pass.class);
        type(pass, R.id.edit_signpas_pas, "abc12");
        type(pass, R.id.edit_signpas_cnfrmpas, "abc12");
        click(pass, R.id.btn_signup);
        assertEquals("Minimum length of password should be 6", error(pass, R.id.edit_signpas_pas));
        type(pass, R.id.edit_signpas_pas, "abc123");
        click(pass, R.id.btn_signup);
        assertEquals("Password does not match", error(pass, R.id.edit_signpas_cnfrmpas));
    }

    @Test
    public void forgotPasswordStoresANewOne() {
        // An account for omar is registered first, so the reset has a stored email to find.
        next(signUp("omar@example.com", "omar123"));
        ForgotPassword forgot = open(ForgotPassword.class);
        // An unknown email is refused. The upper-case form of omar's email is then accepted, so
        // the lookup ignores case and the reset dialog opens.
        type(forgot, R.id.text_forgot, "nobody@example.com");
        click(forgot, R.id.btn_forgot);
        assertEquals("Invalid email", text(dialog(), R.id.tv_msg_signupdialog));

        type(forgot, R.id.text_forgot, "OMAR@EXAMPLE.COM");
        click(forgot, R.id.btn_forgot);
        Dialog reset = dialog();
        assertEquals("Set new Password", shadowOf(reset).getTitle());
        // The reset dialog checks length, then match, by toast. Only the matching pair is stored,
        // and its "Password updated" toast and the start of Login follow BackUpdatePassword's
        // success path.
        setPassword(reset, "short", "short");
        assertEquals("Password should not be less than 6", toast());
        setPassword(reset, "omarnew1", "omarnew2");
        assertEquals("Password does not match", toast());
        setPassword(reset, "omarnew1", "omarnew1");
        assertEquals("Password updated", toast());

        Login login = (Login) next(forgot);
        // The old password must now fail and the new one log in.
        logInAs(login, "omar@example.com", "omar123");
        assertEquals("Invalid username or password", text(dialog(), R.id.tv_msg_logindialog));
        logInAs(login, "omar@example.com", "omarnew1");
        assertEquals(MainActivity.class, next(login).getClass());
    }

    private static void logInAs(Login login, String user, String password) {
        type(login, R.id.text_login_email, user);
        type(login, R.id.text_login_pass, password);
        click(login, R.id.btn_login);
    }

    /**
     * Fills signup with a fixed name and number and the given email, moves on, and types the same
     * password into both Sign_pass fields. It returns Sign_pass so callers can read its dialog or
     * the screen it starts.
     */
    private static Sign_pass fillSignUp(String email, String password) {
        signup form = open(signup.class);
        type(form, R.id.edit_signup_name, "New Customer");
        type(form, R.id.edit_signup_number, "03119876543");
        type(form, R.id.edit_signup_email, email);
        click(form, R.id.btn_next);
        Sign_pass pass = (Sign_pass) next(form);
        type(pass, R.id.edit_signpas_pas, password);
        type(pass, R.id.edit_signpas_cnfrmpas, password);
        click(pass, R.id.btn_signup);
        return pass;
    }

    /** Signs up, follows the mailed link and starts Login again, which registers the user. */
    private static Login signUp(String email, String password) {
        Sign_pass pass = fillSignUp(email, password);
        Dialog told = dialog();
        assertEquals("Please check your Email to verify", text(told, R.id.tv_msg_signupdialog));
        // Confirming the verification dialog is what leads from Sign_pass to Login, which is then
        // returned.
        click(told, R.id.tv_ok_signupdialog);
        return (Login) next(pass);
    }

    private static void setPassword(Dialog reset, String password, String again) {
        type(reset, R.id.edit_pas_forgotdialog, password);
        type(reset, R.id.edit_cnfrmpas_forgotdialog, again);
        click(reset, R.id.btn_submit_forgotdialog);
    }

    /**
     * Counts the users rows whose Email matches ignoring case, so a result of 1 shows that no
     * duplicate account was stored.
     */
    private static int count(String email) {
        int found = 0;
        for (java.util.Map<String, String> user : rows("users")) {
            found += user.get("Email").equalsIgnoreCase(email) ? 1 : 0;
        }
        return found;
    }
}
