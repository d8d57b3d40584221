/*
 * Each Validations method takes an EditText, returns whether its text passes, and on failure sets
 * a string resource as the field's error. The tests check both the boolean and which message was
 * set. For the match checks, the error goes on the second (retyped) field. Where one input breaks
 * several rules, the order of checks decides the message.
 */
package com.app.fluttr.makeyourmove.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.app.fluttr.makeyourmove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidationsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One instance serves every test, so Validations must hold no state between calls.
     */
    private final Validations validations = new Validations();

    private EditText field(String text) {
        EditText editText = new EditText(context);
        editText.setText(text);
        return editText;
    }

    private void assertError(EditText editText, int message) {
        // String.valueOf turns a null error into "null", so a missing error fails the comparison
        // instead of throwing.
        assertEquals(context.getString(message), String.valueOf(editText.getError()));
    }

    @Test
    public void emptyFieldAndEmail() {
        // Text of only spaces counts as empty, so the value is trimmed before the check.
        EditText blank = field("   ");
        assertTrue(validations.isEmpty(blank));
        assertError(blank, R.string.empty_error);
        assertFalse(validations.isEmpty(field("a")));

        EditText email = field("jane@");
        assertFalse(validations.isValidEmail(email));
        assertError(email, R.string.email_error);
        // Surrounding spaces are accepted, so the email is also trimmed before matching.
        assertTrue(validations.isValidEmail(field(" jane@example.com ")));
    }

    @Test
    public void passwordLengthThenStrength() {
        // "ab1" contains a digit yet gets the length message, so length is checked before
        // strength.
        EditText shortOne = field("ab1");
        assertFalse(validations.isValidPassword(shortOne));
        assertError(shortOne, R.string.password_error);

        EditText lettersOnly = field("abcdefgh");
        assertFalse(validations.isValidPassword(lettersOnly));
        // Eight letters pass the length check but fail on strength.
        assertError(lettersOnly, R.string.password_strength_error);

        EditText good = field("secret12");
        assertTrue(validations.isValidPassword(good));
        // A valid password leaves no error on the field.
        assertNull(good.getError());
    }

    @Test
    public void nameAndPhoneNumber() {
        EditText digits = field("J4ne");
        assertFalse(validations.isValidName(digits));
        // A digit inside a name gives name_error. The single letter below gives name_length_error
        // instead.
        assertError(digits, R.string.name_error);
        EditText oneLetter = field("J");
        assertFalse(validations.isValidName(oneLetter));
        assertError(oneLetter, R.string.name_length_error);
        assertTrue(validations.isValidName(field("Jane")));

        EditText letters = field("12ab56");
        assertFalse(validations.isValidNumber(letters));
        assertError(letters, R.string.number_error);
        EditText zeros = field("000000");
        assertFalse(validations.isValidNumber(zeros));
        // Six zeros are digits of a valid length but are still rejected, with phone_error.
        assertError(zeros, R.string.phone_error);
        EditText shortNumber = field("12345");
        assertFalse(validations.isValidNumber(shortNumber));
        assertError(shortNumber, R.string.phone_error);
        // Nine digits pass, while five are too short.
        assertTrue(validations.isValidNumber(field("412345678")));
    }

    @Test
    public void retypedValuesMustMatch() {
        EditText retyped = field("Secret12");
        // The password comparison is case-sensitive, whereas the email match below ignores case.
        assertFalse(validations.passwordMatches(field("secret12"), retyped));
        assertError(retyped, R.string.password_match_error);

        EditText retypedEmail = field("JANE@example.com");
        assertTrue(validations.emailMatches(field("jane@example.com"), retypedEmail));
        EditText otherEmail = field("john@example.com");
        assertFalse(validations.emailMatches(field("jane@example.com"), otherEmail));
        assertError(otherEmail, R.string.email_match_error);
    }
}
