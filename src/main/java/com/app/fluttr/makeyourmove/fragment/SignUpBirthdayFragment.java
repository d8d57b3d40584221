/*
 * The date picker's listener fills birthDate and yearBirthday and writes the date into the field,
 * whose text watcher enables Next. onClick reads those two values for the age check, and onSuccess
 * stores the date as epoch milliseconds in the SignUpData object kept in Prefs under "signupdata".
 * onSuccess then routes by login type: a Facebook login with an email goes through apiFbSignUp,
 * which saves the returned access token and moves on to the number step.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.app.DatePickerDialog;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpBirthdayBinding;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.util.Validations;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.SignUpData;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Collects the birth date during sign-up and requires an age of at least 18. It then goes to the
 * email step, or signs up directly for a Facebook login that already has an email.
 */
public class SignUpBirthdayFragment extends BaseFragment implements View.OnTouchListener {
    private FragmentSignUpBirthdayBinding binding;
    private SignUpData signUpData;
    /**
     * Replaced on every date pick; its first value only sets the picker's starting date.
     */
    private Calendar calendar;
    /**
     * Created once per view in onCreateView and reused.
     */
    private DatePickerDialog datePickerDialog;
    private Validations validations = new Validations();
    /**
     * Picked date parsed back from the dd/MM/yyyy text in the field; onSuccess stores its
     * getTime() value.
     */
    private Date birthDate;
    /**
     * Year of the picked date, used for the year-difference age check in onClick.
     */
    private int yearBirthday;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_birthday, container, false);
        GeneralFunctions.setupUI(binding.clBirthday, getContext());
        setListeners();
        setTextWatchers();
        // onSuccess writes the changed object back under the same key.
        signUpData = Prefs.with(getActivity()).getObject("signupdata", SignUpData.class);
        calendar = Calendar.getInstance();

        // Opens on the current month and day, 18 years before the current year, the youngest birth
        // year that can still pass onClick.
        datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogThemeUser, dateSetListener, (calendar
                .get(Calendar.YEAR)) - 18, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        return binding.getRoot();
    }

    private void setListeners() {
        binding.btNext.setOnClickListener(this);
        binding.etBirthday.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        // Acts only when the field has text. Age is the current year minus the birth year: with
        // current year Y, a birth year of Y-17 gives 17 and an error, Y-19 gives 19 and passes
        // with no day check, and exactly Y-18 is decided by GeneralFunctions.compareDate on
        // birthDate.
        if (!validations.isEmpty(binding.etBirthday)) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            if ((year - yearBirthday) < 18) {
                setBirthdayError();
            } else if ((year - yearBirthday) == 18) {
                if (GeneralFunctions.compareDate(birthDate, "dd/MM/yyyy")) {
                    onSuccess();
                } else {
                    setBirthdayError();
                }
            } else {
                onSuccess();
            }
        }
    }

    private void onSuccess() {
        binding.etBirthday.setError(null);
        // Stored as epoch milliseconds in text, the form createHashMap sends as dob.
        signUpData.birthday = String.valueOf(birthDate.getTime());
        Prefs.with(getActivity()).save("signupdata", signUpData);
        // Only a Facebook login whose saved data already has an email signs up here, and only when
        // online; every other case continues to the email step.
        if (Prefs.with(getContext()).getInt("loginType", Constants.TYPE_NORMAL) == Constants.TYPE_FB) {
            if (!signUpData.email.isEmpty()) {
                if (GeneralFunctions.isConnectingToInternet(getContext())) {
                    apiFbSignUp(signUpData);
                } else {
                    new DialogAll(getActivity()).showNoInternetDialog();
                }
            } else {
                GeneralFunctions.replaceFragment(getFragmentManager(), new SignUpEmailFragament(), "signupemail", R.id.flcontainer, true);
            }
        } else {
            GeneralFunctions.replaceFragment(getFragmentManager(), new SignUpEmailFragament(), "signupemail", R.id.flcontainer, true);
        }
    }

    private void setBirthdayError() {
        binding.etBirthday.setError(getString(R.string.age_error));
        binding.etBirthday.requestFocus();
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            yearBirthday = year;
            String birthDateString = GeneralFunctions.getFormatFromDate(calendar.getTime(), "dd/MM/yyyy");
            birthDate = GeneralFunctions.getDateFromFormat(birthDateString, "dd/MM/yyyy");
            binding.etBirthday.setText(birthDateString);
            binding.etBirthday.setError(null);
        }
    };


    private void openDatePicker() {
        // Set on every open so the limit follows the current time; one second before now excludes
        // future dates.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        // Below Lollipop the dialog window gets a transparent background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && datePickerDialog.getWindow() != null) {
            datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        datePickerDialog.show();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Opens the picker when the finger lifts, unless it is already showing; returning true for
        // every event keeps the field's own touch handling from running.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (datePickerDialog == null) {
                    openDatePicker();
                } else {
                    if (!datePickerDialog.isShowing()) {
                        openDatePicker();
                    }
                }
            }
            break;
        }
        return true;
    }

    private void setTextWatchers() {
        binding.etBirthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Next is enabled at full opacity only for non-blank text and greyed at half
                // opacity otherwise.
                if (!s.toString().trim().isEmpty()) {
                    binding.btNext.setAlpha(1.0f);
                    binding.btNext.setEnabled(true);
                } else {
                    binding.btNext.setAlpha(0.5f);
                    binding.btNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }


    private void apiFbSignUp(SignUpData signUpData) {
        // The loading box is dismissed in both callbacks.
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = createHashMap(signUpData);
        Call<PojoSignUp> call = RestClient.getModalApiService(getActivity()).signUpFb(hashMap);
        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {
                // The body is read only in the 2xx branch, where profile.accessToken is taken from
                // it.
                PojoSignUp pojoSignUp = response.body();

                LoadingBox.dismissLoadingDialog();
                if (response.code() == 200 || response.code() == 201) {

                    Prefs.with(getActivity()).save("accessToken", pojoSignUp.profile.accessToken);

                    Prefs.with(getActivity()).save("loginType", Constants.TYPE_FB);

                    // Every earlier back-stack entry is popped before the number step is shown.
                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    GeneralFunctions.replaceFragment(getFragmentManager(), new SignUpNumberFragment(), "signupnumber", R.id.flcontainer, true);

                } else {
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoSignUp> call, Throwable t) {
                // A network failure only logs and dismisses the loading box; the user stays on
                // this step.
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
            }
        });
    }

    private HashMap<String, String> createHashMap(SignUpData signUpData) {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("firstName", signUpData.firstName);
        hashMap.put("lastName", signUpData.lastName);
        hashMap.put("dob", signUpData.birthday);
        hashMap.put("email", signUpData.email);
        // deviceToken is sent only when a push token has been saved.
        if (!Prefs.with(getContext()).getString("pushToken", "").isEmpty()) {
            hashMap.put("deviceToken", Prefs.with(getContext()).getString("pushToken", ""));
        }
        hashMap.put("deviceType", "ANDROID");
        hashMap.put("facebookId", signUpData.fbId);
        // Always "true", since this request is made only after onSuccess found a non-empty email.
        hashMap.put("isEmail", "true");
        return hashMap;
    }

}
