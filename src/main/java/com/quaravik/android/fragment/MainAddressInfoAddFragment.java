/*
 * Collects a customer's main address: it fetches provinces with their cities, fills two linked
 * spinners, and posts the typed fields together with the chosen ids. onCreateView reads the stored
 * customer id, finds the views and starts the location request, whose response drives
 * setLocationData. The spinner listeners keep selectedProvinces and selectedCity current.
 * callSetMainAddressApi, called from outside with a customer id, validates the four text fields
 * and sends them with those ids; on success it records the profile as completed, finishes the
 * activity and opens the home screen. A static field exposes the last created instance through
 * getInstance.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.pojos.Citys;
import com.quaravik.android.pojos.Provinces;
import com.quaravik.android.requestmodels.Customer;
import com.quaravik.android.requestmodels.CustomerAddressRequest;
import com.quaravik.android.responsemodels.GeneralResponse;
import com.quaravik.android.responsemodels.LocationsResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("deprecation")
public class MainAddressInfoAddFragment extends Fragment {

    private View fragmentView;
    private Spinner spProvinces, spCities;
    private int customerId;

    private ArrayList<String> provinces = new ArrayList<String>();
    private ArrayList<Integer> provincesIds = new ArrayList<Integer>();
    /**
     * Replaced in setLocationData and then shared with the spinner listeners, which refill these
     * same lists. cities and citiesIds must stay index-aligned, because the city spinner's
     * position is looked up in citiesIds.
     */
    private ArrayList<String> cities = new ArrayList<String>();
    private ArrayList<Integer> citiesIds = new ArrayList<Integer>();
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Set on each onCreateView and never cleared in this class.
     */
    private static MainAddressInfoAddFragment instance = null;
    private EditText edtLocality, edtNeighbourhood, edtAlley, edtHouseNumber;
    /**
     * Hold ids as decimal strings, not display names. They are set from the first entries when
     * data loads and updated by the spinner listeners.
     */
    private String selectedProvinces, selectedCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_main_address_info_add, container, false);
        instance = this;

        // customerId falls back to 0 when it was never stored.
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        customerId = mSharedPreferences.getInt("customerId", 0);

        initViews();
        // Starts the asynchronous load; the spinners stay empty until the response arrives.
        callGetLocationDataApi();

        return fragmentView;
    }

    public static MainAddressInfoAddFragment getInstance() {
        return instance;
    }

    private void initViews() {
        edtLocality = (EditText) fragmentView.findViewById(R.id.edt_locality);
        edtNeighbourhood = (EditText) fragmentView.findViewById(R.id.edt_neighbourhood);
        edtAlley = (EditText) fragmentView.findViewById(R.id.edt_alley);
        edtHouseNumber = (EditText) fragmentView.findViewById(R.id.edt_house_number);
        spProvinces = (Spinner) fragmentView.findViewById(R.id.spinner_province);
        spCities = (Spinner) fragmentView.findViewById(R.id.spinner_city);
    }

    /**
     * Each field is checked on its own line before the results are joined, so every invalid one
     * shows its own error.
     */
    public Boolean validateData() {
        Boolean localityOk = CommonUtils.editTextError(edtLocality, Constants.NAME_VALIDATE, getActivity());
        Boolean neighbourhoodOk = CommonUtils.editTextError(edtNeighbourhood, Constants.NAME_VALIDATE, getActivity());
        Boolean alleyOk = CommonUtils.editTextError(edtAlley, Constants.NAME_VALIDATE, getActivity());
        Boolean houseNumberOk = CommonUtils.editTextError(edtHouseNumber, Constants.NAME_VALIDATE, getActivity());

        return (localityOk & neighbourhoodOk & alleyOk & houseNumberOk);
    }


    /**
     * Shows the loading indicator before the request; each callback path that passes the isAdded
     * check cancels it.
     */
    private void callGetLocationDataApi() {
        ((BaseActivity) getActivity()).showLoading();
        Call<LocationsResponse> call = ApiClient.getInstance(getActivity()).getLocationData("/api/v1/provinces?locale=" + getResources().getString(R.string.locale));
        call.enqueue(new Callback<LocationsResponse>() {
            @Override
            public void onResponse(Call<LocationsResponse> call, Response<LocationsResponse> response) {
                // A detached fragment has no activity, so the callback stops here before touching
                // getActivity().
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                // An expired session clears the app with a relogin message. A response with no
                // body and any other code only hides the loader, leaving the spinners empty.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.body() != null) {
                    LocationsResponse locationData = response.body();
                    setLocationData(locationData);
                }
            }

            @Override
            public void onFailure(Call<LocationsResponse> call, Throwable t) {
                // A failure only hides the loader; no message is shown.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
            }
        });

    }

    /**
     * Needs at least one province and at least one city, or a get(0) call throws. Example:
     * province A (id 5, cities 11 and 12) and province B (id 7, city 13) give provincesIds [5, 5,
     * 7], one entry per city, and citiesIds starting [11, 12, 13]. So selectedProvinces starts at
     * "5" and selectedCity at "11".
     */
    public void setLocationData(final LocationsResponse locationData) {
        spProvinces = (Spinner) fragmentView.findViewById(R.id.spinner_province);
        spCities = (Spinner) fragmentView.findViewById(R.id.spinner_city);
        final ArrayList<String> provinces = new ArrayList<String>();
        final ArrayList<Integer> provincesIds = new ArrayList<Integer>();
        cities = new ArrayList<String>();
        citiesIds = new ArrayList<Integer>();
        for (int i = 0; i < locationData.getProvinces().size(); i++) {
            provinces.add("" + locationData.getProvinces().get(i).getName());
            for (int j = 0; j < locationData.getProvinces().get(i).getCities().size(); j++) {
                provincesIds.add(locationData.getProvinces().get(i).getId());
                cities.add("" + locationData.getProvinces().get(i).getCities().get(j).getName());
                citiesIds.add(locationData.getProvinces().get(i).getCities().get(j).getId());
            }
        }
        ArrayAdapter<String> provincesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, provinces);
        provincesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
        spProvinces.setAdapter(provincesAdapter);

        // Appends the first province's cities to the lists backing the initial city spinner,
        // matching the province spinner's starting position 0.
        for (int j = 0; j < locationData.getProvinces().get(0).getCities().size(); j++) {
            cities.add("" + locationData.getProvinces().get(0).getCities().get(j).getName());
            citiesIds.add(locationData.getProvinces().get(0).getCities().get(j).getId());
        }

        ArrayAdapter<String> citiesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, cities);
        citiesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);

        spCities.setAdapter(citiesAdapter);
        selectedProvinces = "" + String.valueOf(provincesIds.get(0));
        selectedCity = "" + String.valueOf(citiesIds.get(0));
        System.out.println("provinces ID " + selectedProvinces);
        System.out.println("City ID" + selectedCity);
        // Spinner reports its initial selection once it is laid out, so this also runs for
        // position 0 and rebuilds the city lists from that province alone. Picking B from the
        // example refills the lists with its one city, ids [13], and sets selectedProvinces to
        // "7".
        spProvinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same list objects are cleared and refilled, so the city listener, which
                // reads citiesIds, sees the new province's ids.
                cities.clear();
                citiesIds.clear();
                for (int j = 0; j < locationData.getProvinces().get(position).getCities().size(); j++) {
                    cities.add("" + locationData.getProvinces().get(position).getCities().get(j).getName());
                    citiesIds.add(locationData.getProvinces().get(position).getCities().get(j).getId());
                }

                ArrayAdapter<String> citiesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, cities);
                citiesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
                spCities.setAdapter(citiesAdapter);
                selectedProvinces = "" + locationData.getProvinces().get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the current city adapter, which was built from cities in step
                // with citiesIds.
                selectedCity = "" + String.valueOf(citiesIds.get(position));
                System.out.println("provinces ID " + selectedProvinces);
                System.out.println("City ID" + selectedCity);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The customerId parameter, not the field read in onCreateView, goes into the request path.
     * Nothing is sent when validation fails, and the errors are already shown on the fields.
     */
    public void callSetMainAddressApi(int customerId) {
        if (validateData()) {
            ((BaseActivity) getActivity()).showLoading();
            Customer customer = new Customer();
            // Marked as the main location. Province and city are sent as the id strings chosen in
            // the spinners, and the country comes from a string resource.
            CustomerAddressRequest address = new CustomerAddressRequest();
            address.setMainLocation(true);
            address.setAlley(edtAlley.getText().toString());
            address.setHouseNumber(edtHouseNumber.getText().toString());
            address.setNeighborhood(edtNeighbourhood.getText().toString());
            address.setLocality(edtLocality.getText().toString());
            address.setProvinceId("" + selectedProvinces);
            address.setCity_id("" + selectedCity);
            address.setCountry(getResources().getString(R.string.country));
            customer.setAddress(address);
            Call<GeneralResponse> call = ApiClient.getInstance(getActivity()).addMainAddress("/api/v1/customers/" + customerId + "/addresses?locale=" + getResources().getString(R.string.locale), customer);
            call.enqueue(new Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (!isAdded()) {
                        return;
                    }
                    ((BaseActivity) getActivity()).cancelLoading();
                    if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                        ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                    } else if (response.body() != null) {
                        // commit writes synchronously, so the flag is stored before this activity
                        // finishes and the home screen starts.
                        mEditor.putBoolean("profileCompleted", true);
                        mEditor.commit();
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), HomeScreenActivity.class));
                    } else {
                        // On an unsuccessful response Retrofit gives a null body, so this first
                        // attempt throws and control falls to parsing the "errors" array of the
                        // error body. If that also fails, a generic error alert is shown.
                        try {
                            ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                        } catch (Exception e) {
                            try {
                                ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                            } catch (Exception e1) {
                                ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    ((BaseActivity) getActivity()).cancelLoading();
                    // Uses this fragment's own dialog rather than the activity's showAlert.
                    showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
                }
            });
        }
    }

    /**
     * Needs an attached activity for its context; the OK button only cancels the dialog.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
