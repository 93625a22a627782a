/*
 * Lets the user edit the customer's main address. The profile passed as the "Customer" argument
 * fills the text fields, and a provinces request fills two linked spinners. The update button
 * sends the fields, with the chosen province and city ids, to the customer's address endpoint.
 * initViews must run before initParams, because initParams writes into the edit texts and spinners
 * that initViews finds. The spinner listeners share the parallel cities and citiesIds lists and
 * keep the chosen ids as strings for the request, and both cancel and a successful update open a
 * new ProfileFragment with tab index 1.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.pojos.Citys;
import com.quaravik.android.pojos.Provinces;
import com.quaravik.android.requestmodels.Customer;
import com.quaravik.android.requestmodels.CustomerAddressRequest;
import com.quaravik.android.responsemodels.CustomerProfileResponse;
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

public class MainAddressInfoEditFragment extends BaseFragment implements View.OnClickListener {


    private static final String TAG = MainAddressInfoEditFragment.class.getSimpleName();
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private CustomerProfileResponse mCustomer;
    private TextView mBtnCancel, mBtnUpdate;
    private Spinner spProvinces, spCities;
    private EditText edtLocality, edtNeighbourhood, edtAlley, edtHouseNumber;
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<Integer> provincesIds = new ArrayList<>();
    /**
     * Parallel to citiesIds: a city spinner position indexes both lists, so they must always be
     * filled and cleared together.
     */
    private ArrayList<String> cities = new ArrayList<>();
    private ArrayList<Integer> citiesIds = new ArrayList<>();
    /**
     * Ids kept as strings. setLocationData seeds them from the first list entries, the spinner
     * listeners update them, and the update request sends them unchanged.
     */
    private String selectedProvinces, selectedCity;
    /**
     * Used in the update URL path.
     */
    private int customerId;
    private LocationsResponse locationData;
    private RelativeLayout mLayoutCancel, mLayoutUpdate;
    /**
     * Id of the main address taken from the passed profile; together with customerId it forms the
     * update path.
     */
    private int addressId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // Falls back to 0 when no id is stored under "customerId".
        customerId = mSharedPreferences.getInt("customerId", 0);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_main_address_info_edit, inflater, container);
    }


    @Override
    protected void initViews(View view) {
        ((BaseActivity) getActivity()).showLoading();

        mBtnUpdate = (TextView) view.findViewById(R.id.btn_update_info);
        mBtnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        mLayoutCancel = (RelativeLayout) view.findViewById(R.id.layout_btn_cancel);
        mLayoutUpdate = (RelativeLayout) view.findViewById(R.id.layout_btn_update);

        spProvinces = (Spinner) view.findViewById(R.id.spinner_province);
        spCities = (Spinner) view.findViewById(R.id.spinner_city);
        edtLocality = (EditText) view.findViewById(R.id.edt_locality);
        edtNeighbourhood = (EditText) view.findViewById(R.id.edt_neighbourhood);
        edtAlley = (EditText) view.findViewById(R.id.edt_alley);
        edtHouseNumber = (EditText) view.findViewById(R.id.edt_house_number);

        mBtnUpdate.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mLayoutUpdate.setOnClickListener(this);
        mLayoutCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A button and its surrounding layout share a case, so a tap on either runs the same
        // handler.
        switch (view.getId()) {
            case R.id.btn_update_info:
            case R.id.layout_btn_update:
                hideSoftKeyboard();
                handleUpdateClick();
                break;

            case R.id.btn_cancel:
            case R.id.layout_btn_cancel:
                hideSoftKeyboard();
                handleCancelClick();
                break;
        }
    }


    /**
     * Hides the keyboard using the window token of whichever view holds focus; with nothing
     * focused it does nothing.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    private void handleUpdateClick() {
        // Both update targets stay unclickable until the request ends, so repeated taps can't send
        // several updates. callUpdateMainAddressApi re-enables them on each outcome it handles
        // while the fragment is attached.
        mBtnUpdate.setClickable(false);
        mLayoutUpdate.setClickable(false);
        callUpdateMainAddressApi();
    }

    private void handleCancelClick() {
        mBtnCancel.setClickable(false);
        mLayoutCancel.setClickable(false);
        // Navigation back to the profile happens at once, so the cancel targets are re-enabled
        // right after selectFragment.
        Bundle bundle = new Bundle();
        ProfileFragment profileFragment = new ProfileFragment();
        bundle.putInt("tabIndexProfile", 1);
        profileFragment.setArguments(bundle);
        ((HomeScreenActivity) getActivity()).selectFragment(profileFragment);
        mBtnCancel.setClickable(true);
        mLayoutCancel.setClickable(true);
    }

    @Override
    protected void initParams() {
        ((BaseActivity) getActivity()).showLoading();


        // Without a "Customer" argument there is nothing to show, so loading is cancelled here;
        // otherwise it stays until the locations request answers.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("Customer")) {
            mCustomer = bundle.getParcelable("Customer");
            if (mCustomer != null) {
                // Reads the nested main address directly, so the passed profile must carry one.
                addressId = mCustomer.getCustomer().getAddresses().getMainAddress().getId();
                // Concatenating with "" renders a null alley, house number or neighbourhood as the
                // text "null"; only locality is null-checked and left as it is instead.
                edtAlley.setText("" + mCustomer.getCustomer().getAddresses().getMainAddress().getAlley());
                edtHouseNumber.setText("" + mCustomer.getCustomer().getAddresses().getMainAddress().getHouseNumber());
                edtNeighbourhood.setText("" + mCustomer.getCustomer().getAddresses().getMainAddress().getNeighborhood());
                if (mCustomer.getCustomer().getAddresses().getMainAddress().getLocality() != null) {
                    edtLocality.setText("" + mCustomer.getCustomer().getAddresses().getMainAddress().getLocality());
                }
                callGetLocationDataApi(mCustomer);
            }
        } else
            ((BaseActivity) getActivity()).cancelLoading();
    }

    private void callGetLocationDataApi(final CustomerProfileResponse customer) {
        ((BaseActivity) getActivity()).showLoading();
        // The locale string is appended as a query parameter. The customer is passed through so
        // the spinners can be preset to its saved address.
        ApiClient.getInstance(getActivity()).getLocationData("/api/v1/provinces?locale=" +
                getResources().getString(R.string.locale)).enqueue(new Callback<LocationsResponse>() {
            @Override
            public void onResponse(Call<LocationsResponse> call, Response<LocationsResponse> response) {
                // The callback can arrive after the fragment is detached, when the activity and
                // resources are unavailable, so it returns early.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                // A session-expired status clears the app with a relogin message; a null body
                // leaves the spinners empty.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.body() != null) {
                    locationData = response.body();
                    setLocationData(locationData, customer);
                }
            }

            @Override
            public void onFailure(Call<LocationsResponse> call, Throwable t) {
                // A failed request only hides the loading indicator: no error is shown and the
                // spinners stay empty.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
            }
        });
    }

    /**
     * Builds the spinner adapters from the locations response. It installs listeners that keep the
     * city list and ids in step with the chosen province, then presets both spinners to the
     * customer's saved province and city by name.
     */
    public void setLocationData(final LocationsResponse locationData, CustomerProfileResponse customer) {
        ArrayList<String> provinces = new ArrayList<>();
        ArrayList<Integer> provincesIds = new ArrayList<>();
        cities = new ArrayList<>();
        citiesIds = new ArrayList<>();

        int i, j;
        for (i = 0; i < locationData.getProvinces().size(); i++) {
            provinces.add("" + locationData.getProvinces().get(i).getName());
            for (j = 0; j < locationData.getProvinces().get(i).getCities().size(); j++) {
                provincesIds.add(locationData.getProvinces().get(i).getId());
                cities.add("" + locationData.getProvinces().get(i).getCities().get(j).getName());
                citiesIds.add(locationData.getProvinces().get(i).getCities().get(j).getId());
            }

        }

        ArrayAdapter<String> provincesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, provinces);
        provincesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
        spProvinces.setAdapter(provincesAdapter);
        for (j = 0; j < locationData.getProvinces().get(0).getCities().size(); j++) {
            cities.add("" + locationData.getProvinces().get(0).getCities().get(j).getName());
            citiesIds.add(locationData.getProvinces().get(0).getCities().get(j).getId());
        }
        ArrayAdapter<String> citiesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, cities);
        citiesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
        spCities.setAdapter(citiesAdapter);
        // Default ids, taken from the first entries of the id lists, that are sent if no listener
        // has updated them before the update.
        selectedProvinces = "" + String.valueOf(provincesIds.get(0));
        selectedCity = "" + String.valueOf(citiesIds.get(0));
        spProvinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The shared lists are cleared and refilled in place so that cities and citiesIds
                // match the new adapter; for example, choosing a province with three cities leaves
                // both lists at size three.
                cities.clear();
                citiesIds.clear();
                for (int j = 0; j < locationData.getProvinces().get(position).getCities().size(); j++) {
                    cities.add("" + locationData.getProvinces().get(position).getCities().get(j).getName());
                    citiesIds.add(locationData.getProvinces().get(position).getCities().get(j).getId());
                }
                ArrayAdapter<String> citiesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, cities);
                citiesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
                spCities.setAdapter(citiesAdapter);
                // Tries to keep the customer's saved city by name. indexOf gives -1 when this
                // province lacks it, and Math.max turns that into the first city, 0.
                spCities.setSelection(Math.max(0, cities.indexOf(customer.getCustomer().getAddresses().getMainAddress().getCity())));
                // The province id comes straight from the response at the selected position.
                selectedProvinces = "" + locationData.getProvinces().get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Reads the id at the same position in citiesIds, which the province listener
                // rebuilt alongside the list shown.
                selectedCity = "" + String.valueOf(citiesIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // pId stays 0 when no province name matches, so the city search below only matches a
        // province whose id is 0.
        int pId = 0;
        String province = customer.getCustomer().getAddresses().getMainAddress().getProvince();
        // The loop doesn't stop at a match, so if two provinces share a name the later one is
        // selected.
        for (i = 0; i < locationData.getProvinces().size(); i++) {
            if (province.equals(locationData.getProvinces().get(i).getName())) {
                spProvinces.setSelection(i);
                pId = locationData.getProvinces().get(i).getId();
            }
        }
        // Matches the saved city by name within the province found above. The index j passed to
        // setSelection is its position in that province's own city list.
        String city = customer.getCustomer().getAddresses().getMainAddress().getCity();
        for (i = 0; i < locationData.getProvinces().size(); i++) {
            if (pId == locationData.getProvinces().get(i).getId()) {

                ArrayList<Citys> citiesList = locationData.getProvinces().get(i).getCities();
                for (j = 0; j < citiesList.size(); j++) {
                    if (city.equals(citiesList.get(j).getName()))
                        spCities.setSelection(j);
                }

            }
        }
    }

    public void callUpdateMainAddressApi() {
        // Validation runs first; when it fails no request is sent and the update targets are
        // re-enabled at once.
        if (validateData()) {
            ((BaseActivity) getActivity()).showLoading();
            Customer customer = new Customer();
            CustomerAddressRequest address = new CustomerAddressRequest();
            // Every request marks this address as the main location and takes the country from a
            // string resource, not from user input.
            address.setMainLocation(true);
            address.setAlley(edtAlley.getText().toString());
            address.setHouseNumber(edtHouseNumber.getText().toString());
            address.setNeighborhood(edtNeighbourhood.getText().toString());
            address.setLocality(edtLocality.getText().toString());
            address.setProvinceId("" + selectedProvinces);
            address.setCity_id("" + selectedCity);
            address.setCountry(getResources().getString(R.string.country));
            customer.setAddress(address);
            // Example path: customerId 42 and addressId 7 give
            // "/api/v1/customers/42/addresses/7?locale=" followed by the locale string.
            ApiClient.getInstance(getActivity()).setMainAddress("/api/v1/customers/" + customerId + "/addresses/" + addressId + "?locale=" + getResources().getString(R.string.locale), customer).enqueue(new Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (!isAdded()) {
                        return;
                    }
                    ((BaseActivity) getActivity()).cancelLoading();
                    if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                        ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                    } else {
                        // Any non-null body counts as success: a toast is shown and the profile
                        // screen opens with tab index 1.
                        if (response.body() != null) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.addressupdate), Toast.LENGTH_LONG).show();
                            Bundle bundle = new Bundle();
                            ProfileFragment profileFragment = new ProfileFragment();
                            bundle.putInt("tabIndexProfile", 1);
                            profileFragment.setArguments(bundle);
                            ((HomeScreenActivity) getActivity()).selectFragment(profileFragment);
                        } else {
                            // With a null body the first showErrorList call throws. The catch then
                            // parses the error body as JSON and shows its "errors" array, and if
                            // that also fails a generic error alert appears.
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
                    // Reached after every response that arrives while attached, including success
                    // and session expiry.
                    mBtnUpdate.setClickable(true);
                    mLayoutUpdate.setClickable(true);
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    ((BaseActivity) getActivity()).cancelLoading();
                    // Uses this fragment's own dialog helper rather than the activity's showAlert.
                    showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
                    mBtnUpdate.setClickable(true);
                    mLayoutUpdate.setClickable(true);
                }
            });
        } else {
            mBtnUpdate.setClickable(true);
            mLayoutUpdate.setClickable(true);
        }
    }

    /**
     * Builds a dialog whose single OK button only cancels it.
     */
    private void showAlert(String title, String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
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
        return localityOk & neighbourhoodOk & alleyOk & houseNumberOk;
    }
}
