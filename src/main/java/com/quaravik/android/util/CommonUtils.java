package com.quaravik.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravik.android.R;
import com.quaravik.android.responsemodels.ErrorsResponse;

import org.json.JSONArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers shared by the activities, fragments and adapters.
 */
public class CommonUtils {

    /**
     * Date of birth formats: the add form sends d-M-yyyy, the edit form d/M/yyyy.
     */
    private static final String[] DATE_OF_BIRTH_FORMATS = {"d-M-yyyy", "d/M/yyyy", "yyyy-MM-dd"};

    public static Boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Reads the "errors" array of an error body the way Gson reads it in BaseModel.
     */
    public static ArrayList<ErrorsResponse> getErrorList(JSONArray errors) {
        return new Gson().fromJson(errors.toString(), new TypeToken<ArrayList<ErrorsResponse>>() {
        }.getType());
    }

    public static String firtLetterCapital(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Age in whole years, or 0 when the date cannot be read.
     */
    public static int getAge(String dateOfBirth) {
        Date birth = parse(dateOfBirth, DATE_OF_BIRTH_FORMATS);
        if (birth == null) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /**
     * Whole days from a created_at timestamp (yyyy-MM-dd first) until now, or null when it cannot
     * be read.
     */
    public static String getDaysGapTrim(String createdAt) {
        if (createdAt == null || createdAt.length() < 10) {
            return null;
        }
        Date created = parse(createdAt.substring(0, 10), new String[]{"yyyy-MM-dd"});
        if (created == null) {
            return null;
        }
        return String.valueOf(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - created.getTime()));
    }

    /**
     * Returns true when the field is valid; otherwise sets the field's error and returns false.
     */
    public static Boolean editTextError(EditText editText, String validateType, Context context) {
        String value = editText.getText().toString().trim();
        String error = null;
        if (TextUtils.isEmpty(value)) {
            error = context.getString(validateType.equals(Constants.MOBILENO_VALIDATE)
                    ? R.string.enter_contact_number : R.string.field_required);
        } else if (validateType.equals(Constants.EMAIL_VALIDATE)
                && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            error = context.getString(R.string.invalid_email);
        } else if (validateType.equals(Constants.MOBILENO_VALIDATE)
                && (value.length() != Constants.mobileNoLength || !value.startsWith("077"))) {
            error = context.getString(R.string.contact_number_11);
        }
        editText.setError(error);
        return error == null;
    }

    private static Date parse(String text, String[] formats) {
        if (text == null) {
            return null;
        }
        for (String format : formats) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            dateFormat.setLenient(false);
            try {
                return dateFormat.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
