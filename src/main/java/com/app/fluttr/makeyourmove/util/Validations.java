/*
 * Validates form fields read from EditText widgets, trimming each value before checking it. When a
 * check fails, it sets an error message on the widget and, for most checks, moves focus there.
 * Failure is reported as a boolean or, for the username and card-style checks, by returning an
 * empty string in place of the value. check lets a caller later see whether a field still shows an
 * error.
 */
package com.app.fluttr.makeyourmove.util;

import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;

import com.app.fluttr.makeyourmove.MyApplication;
import com.app.fluttr.makeyourmove.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Validations {

    /**
     * Input made only of whitespace counts as empty; the method returns true when the field
     * failed.
     */
    public boolean isEmpty(EditText etext) {
        String data = etext.getText().toString().trim();
        if (data.isEmpty()) {
            etext.setError(MyApplication.getContext().getString(R.string.empty_error));
            etext.requestFocus();
            return true;
        }
        return false;
    }

    public Boolean isValidEmail(EditText editText) {
        String email = editText.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editText.setError(MyApplication.getContext().getString(R.string.email_error));
            editText.requestFocus();
            return false;
        }
        return true;
    }

    public Boolean isValidPassword(EditText etPassword) {
        String password = etPassword.getText().toString().trim();
        // Requires 6 to 24 characters from the allowed set, with at least one letter and one
        // digit; spaces are not in the set. For example, "abc123" passes and "abcdef" fails the
        // digit lookahead.
        String pattern = "^(?=.*[A-Za-z ])(?=.*\\d)[A-Za-z0-9!_@#$%^&*+\\-|~]{6,24}$";
        // Short input is tested first so it gets its own message instead of the strength message.
        if (password.length() < 6) {
            etPassword.setError(MyApplication.getContext().getString(R.string.password_error));
            etPassword.requestFocus();
            return false;
        } else if (!password.matches(pattern)) {
            etPassword.setError(MyApplication.getContext().getString(R.string.password_strength_error));
            etPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns the trimmed name when it is valid, otherwise an empty string with an error set;
     * focus is not moved. Only letters and whitespace are allowed, the first letter must be a
     * capital, the name needs 3 or more characters, and it may contain at most two single spaces.
     * For example, "Ann Lee" passes and "ann" fails the capital check.
     */
    public String isValidUsername(EditText etUsername) {
        String userName = etUsername.getText().toString().trim();
        Log.d("Username....", userName);
        if (userName.matches("[a-zA-Z\\s]+")) {
            if (Character.isUpperCase(userName.charAt(0))) {
                if (userName.length() >= 3) {
                    int count = 0;
                    // Starting at index 1 is enough, because the first character has already been
                    // checked to be a capital letter.
                    for (int i = 1; i < userName.length(); i++) {
                        if (userName.charAt(i) == ' ' && userName.charAt(i + 1) == ' ') {
                            etUsername.setError("Only 1 space allowed between first name and last name");
                            userName = "";
                            return userName;
                        } else if (userName.charAt(i) == ' ') {
                            count++;
                            if (count > 2) {
                                etUsername.setError("Enter valid userName");
                                userName = "";
                                return userName;
                            }
                        }
                    }
                } else {
                    etUsername.setError("Enter valid userName");
                    userName = "";
                }
            } else {
                etUsername.setError("First letter must be capital");
                userName = "";
            }
        } else {
            etUsername.setError("Enter valid Username");
            userName = "";
        }
        return userName;
    }

    public boolean isValidName(EditText editText) {
        boolean valid = false;
        String userName = editText.getText().toString().trim();
        Log.d("Username....", userName);
        // The + in the pattern also rejects an empty field, so no separate empty check is needed.
        if (!userName.matches("[a-zA-Z\\s]+")) {
            editText.setError(MyApplication.getContext().getString(R.string.name_error));
            editText.requestFocus();
        } else {
            if (userName.length() < 2) {
                editText.setError(MyApplication.getContext().getString(R.string.name_length_error));
                editText.requestFocus();
            } else
                valid = true;
        }

        return valid;
    }

    public Boolean isValidNumber(EditText etNumber) {
        String number = etNumber.getText().toString().trim();
        try {

            // parseLong accepts a leading + or -, which the pattern below then rejects; text that
            // does not parse, or is out of long range, gets the number error instead.
            Long num = Long.parseLong(number);
            // The pattern rejects signs and all-zero values such as "000". Leading zeros are
            // allowed and count toward the 6 to 15 length, so "0012345" has 7 characters and
            // passes.
            if (!number.matches("[0]*[1-9][0-9]*")) {
                etNumber.setError(MyApplication.getContext().getString(R.string.phone_error));
                return false;
            } else {
                if ((number.length() < 6) || (number.length() > 15)) {
                    etNumber.setError(MyApplication.getContext().getString(R.string.phone_error));
                    return false;
                }
            }
        } catch (NumberFormatException nfe) {
            etNumber.setError(MyApplication.getContext().getString(R.string.number_error));
            return false;
        }
        return true;
    }

    public String isValidCardNumber(EditText editText) {
        String number = editText.getText().toString().trim();
        try {

            // Values above Long's maximum do not parse and get "Enter valid Number"; this includes
            // any input longer than 19 digits.
            Long num = Long.parseLong(number);
            if (!number.matches("[0]*[1-9][0-9]*")) {
                editText.setError("Enter valid Card Number");
                number = "";
            } else {
                if ((number.length() < 16)) {
                    editText.setError("CardNumber must contain atleast 16 digits");
                    number = "";
                }
            }
        } catch (NumberFormatException nfe) {
            editText.setError("Enter valid Number");
            number = "";

        }
        return number;
    }

    public String isValidExpiryDate(EditText editText) {
        String expiryDate = editText.getText().toString().trim();
        // Locale.US keeps the digits ASCII, so today's string can be compared directly with the
        // typed text.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String today = dateFormat.format(new Date());
        System.out.println("date.." + today);
        // The first pattern fixes the layout to four, two and two digits. Of all possible dates,
        // only today's exact date is refused, so earlier dates pass.
        if (!expiryDate.matches("^\\d{4}/\\d{2}/\\d{2}$")) {
            editText.setError("Date Format is YYYY/MM/dd");
            expiryDate = "";
        } else {
            if (expiryDate.equals(today)) {
                editText.setError("Expiry date can't be the Current date");
                expiryDate = "";
            } else {
                // The year must begin with 19 or 20, the month must be 01 to 12 and the day 01 to
                // 31. Whether the day exists in that month is not checked, so month 02 with day 31
                // passes.
                if (!expiryDate.matches("(((19|20)\\d\\d)/(0?[1-9]|1[012])/(0?[1-9]|[12][0-9]|3[01]))")) {
                    editText.setError("Enter valid date");
                    expiryDate = "";
                }
            }
        }
        return expiryDate;
    }

    public String isValidCVV(EditText editText) {
        String cvv = editText.getText().toString().trim();
        try {
            // Leading zeros are kept and count toward the length, so "007" passes, while "000"
            // fails the pattern.
            Integer cvvNumber = Integer.parseInt(cvv);
            if (!cvv.matches("[0]*[1-9][0-9]*")) {
                editText.setError("Enter valid CVV Number");
                cvv = "";
            } else {
                if (!(cvv.length() == 3)) {
                    editText.setError("CVV Number must contain 3 digits");
                    cvv = "";
                }
            }

        } catch (NumberFormatException nfe) {
            editText.setError("Enter valid CVV Number");
            cvv = "";
        }
        return cvv;
    }

    public String isValidZIPCode(EditText editText) {
        String zipCode = editText.getText().toString().trim();
        try {
            Integer zipCodeNumber = Integer.parseInt(zipCode);
            if (!zipCode.matches("[0]*[1-9][0-9]*")) {
                editText.setError("Enter valid ZipCode");
                zipCode = "";
            } else {
                // The length is counted on the text, so "01234" passes as 5 characters.
                if (!(zipCode.length() == 5)) {
                    editText.setError("ZipCode must contain 5 digits");
                    zipCode = "";
                }
            }

        } catch (NumberFormatException nfe) {
            editText.setError("Enter valid ZipCode");
            zipCode = "";
        }
        return zipCode;
    }

    /**
     * Returns false if the field still shows an error from an earlier check, and moves focus to
     * it.
     */
    public boolean check(EditText etText) {
        if (etText.getError() != null) {
            etText.requestFocus();
            return false;
        }
        return true;
    }


    public boolean passwordMatches(EditText etNew, EditText etConfirm) {
        String newPassword = etNew.getText().toString().trim();
        String confirmPassword = etConfirm.getText().toString().trim();
        // The comparison is exact and case-sensitive, done after both values are trimmed.
        if (!newPassword.equals(confirmPassword)) {
            etConfirm.setError(MyApplication.getContext().getString(R.string.password_match_error));
            etConfirm.requestFocus();
            return false;
        }
        return true;
    }

    public boolean emailMatches(EditText etEmail, EditText etRetypeEmail) {
        String newEmail = etEmail.getText().toString().trim();
        String confirmEmail = etRetypeEmail.getText().toString().trim();
        // Case is ignored here, unlike in passwordMatches.
        if (!newEmail.equalsIgnoreCase(confirmEmail)) {
            etRetypeEmail.setError(MyApplication.getContext().getString(R.string.email_match_error));
            etRetypeEmail.requestFocus();
            return false;
        }
        return true;
    }


}
