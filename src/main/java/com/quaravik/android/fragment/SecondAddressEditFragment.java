/*
 * Lets the user add a customer's secondary address or edit the existing one. initParams reads a
 * parcelled customer profile from the arguments, fills the text fields and starts the province
 * request; setLocationData then fills the two spinners and keeps the chosen province and city ids
 * in selectedProvinces and selectedCity. An update click picks the add or the update call by
 * whether the profile already has a secondary address. Both calls validate first, build the body
 * with customerRequest, and on success open a new ProfileFragment with tab index 2. The update
 * buttons stay disabled while a request runs and are enabled again after its callback or after
 * failed validation.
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

public class SecondAddressEditFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = SecondAddressEditFragment.class.getSimpleName();
    /**
     * Opened in onCreate from the "quaraVik" preferences file, which is read once for customerId.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Parcelled profile taken from the arguments in initParams. Whether its secondary address is
     * null decides add or update, and in edit mode it supplies the stored province and city names
     * that the spinners preselect.
     */
    private CustomerProfileResponse mCustomer;
    private EditText edtLocality, edtNeighbourhood, edtAlley, edtHouseNumber;

    private TextView mBtnUpdate, mBtnCancel, tv_heading;
    private RelativeLayout mLayoutCancel, mLayoutUpdate;

    private Spinner spProvinces, spCities;
    /**
     * customerId comes from preferences and is 0 when the key is absent. addressId is set only in
     * edit mode. Both are placed in the request paths.
     */
    private int customerId, addressId;
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<Integer> provincesIds = new ArrayList<>();
    /**
     * cities and citiesIds are parallel lists: spinner position i shows cities.get(i) and resolves
     * to citiesIds.get(i). They must always be refilled together.
     */
    private ArrayList<String> cities = new ArrayList<>();
    private ArrayList<Integer> citiesIds = new ArrayList<>();
    /**
     * Selected ids kept as strings, ready to be copied into the request by customerRequest.
     */
    private String selectedProvinces, selectedCity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        customerId = mSharedPreferences.getInt("customerId", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_second_address_edit, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        ((BaseActivity)getActivity()).showLoading();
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

        tv_heading = (TextView) view.findViewById(R.id.tv_main_address_label);

    }

    @Override
    public void onClick(View v) {
        // The text button and the layout around it share one handler, so a tap on either does the
        // same thing. The keyboard is hidden before any navigation or request starts.
        switch (v.getId()) {
            case R.id.btn_cancel:
                hideSoftKeyboard();
                handleCancelClick();
                break;
            case R.id.btn_update_info:
                hideSoftKeyboard();
                handleUpdateClick();
                break;
            case R.id.layout_btn_cancel:
                hideSoftKeyboard();
                handleCancelClick();
                break;
            case R.id.layout_btn_update:
                hideSoftKeyboard();
                handleUpdateClick();
                break;
        }

    }

    private void handleUpdateClick() {

        // Disabling both update targets blocks a second submit. The request callbacks, or the
        // validation-failure branch, enable them again.
        mBtnUpdate.setClickable(false);
        mLayoutUpdate.setClickable(false);
        // Reads mCustomer, so initParams must have loaded it from the arguments first. A null
        // secondary address means the add call is made; otherwise the update call is made using
        // addressId.
        if (mCustomer.getCustomer().getAddresses().getSecondaryAddress()==null) {
            callAddSecondaryAddressApi();
        } else {
            callUpdateSecondaryAddressApi();
        }
    }

    private void handleCancelClick() {
        // Opens a new ProfileFragment with tabIndexProfile 2 through the home activity. Both
        // cancel targets are enabled again right after selectFragment returns.
        mBtnCancel.setClickable(false);
        mLayoutCancel.setClickable(false);
        Bundle bundle = new Bundle();
        ProfileFragment profileFragment = new ProfileFragment();
        bundle.putInt("tabIndexProfile", 2);
        profileFragment.setArguments(bundle);
        ((HomeScreenActivity) getActivity()).selectFragment(profileFragment);
        mBtnCancel.setClickable(true);
        mLayoutCancel.setClickable(true);
    }

    @Override
    protected void initParams() {
        ((BaseActivity)getActivity()).showLoading();
        // When the argument is present, loading is cancelled later, once the location answer
        // arrives or the request fails.
        if (getArguments() != null && getArguments().containsKey("Customer")) {
            mCustomer = getArguments().getParcelable("Customer");
            if (mCustomer != null) {
                if (mCustomer.getCustomer().getAddresses().getSecondaryAddress()!=null) {
                        tv_heading.setText(getResources().getString(R.string.edit_second_address_information));
                        // This is the only place addressId is set, and
                        // callUpdateSecondaryAddressApi uses it in its path.
                        addressId=mCustomer.getCustomer().getAddresses().getSecondaryAddress().getId();
                        // Concatenating with "" shows a missing value as the text "null".
                        // Locality alone is null-checked, so its field stays empty when the value
                        // is absent.
                        edtAlley.setText(""+mCustomer.getCustomer().getAddresses().getSecondaryAddress().getAlley());
                        edtHouseNumber.setText(""+mCustomer.getCustomer().getAddresses().getSecondaryAddress().getHouseNumber());
                        edtNeighbourhood.setText(""+mCustomer.getCustomer().getAddresses().getSecondaryAddress().getNeighborhood());
                    if(mCustomer.getCustomer().getAddresses().getSecondaryAddress().getLocality()!=null) {
                        edtLocality.setText("" + mCustomer.getCustomer().getAddresses().getSecondaryAddress().getLocality());
                    }
                        // Passing true makes setLocationData preselect the stored province and
                        // city once the province list arrives.
                        callGetLocationDataApi(true);

                }
                else {
                    tv_heading.setText(getResources().getString(R.string.ADD_second_address_information));
                    // No address is stored, so the spinners start at their first entries and no
                    // preselection is made.
                    callGetLocationDataApi(false);
                }
            }
        }
        else{
            ((BaseActivity) getActivity()).cancelLoading();
        }
    }

    /**
     * isEdit is captured by the callback and passed to setLocationData. The request path carries
     * the locale from a string resource.
     */
    private void callGetLocationDataApi(final boolean isEdit) {
        ((BaseActivity)getActivity()).showLoading();
        ApiClient.getInstance(getActivity()).getLocationData("/api/v1/provinces?locale=" + getResources().getString(R.string.locale)).enqueue(new Callback<LocationsResponse>() {
            @Override
            public void onResponse(Call<LocationsResponse> call, Response<LocationsResponse> response) {
                // Once the fragment is detached, getActivity and getResources can no longer be
                // used, so late answers are ignored.
                if (!isAdded()) {
                    return;
                }
                // An expired session hides loading and clears the app with the relogin message. An
                // empty body only hides loading, and the spinners then stay without adapters.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).cancelLoading();
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.body() != null) {
                    LocationsResponse locationData = response.body();
                    setLocationData(locationData, isEdit);
                } else {
                    ((BaseActivity) getActivity()).cancelLoading();
                }


            }

            @Override
            public void onFailure(Call<LocationsResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
            }
        });

    }

    /**
     * The province names and ids built here are locals, so the fields of the same name stay as
     * they were. Only cities and citiesIds are replaced with new lists.
     */
    public void setLocationData(final LocationsResponse locationData, boolean isEdit) {
        ArrayList<String> provinces = new ArrayList<>();
        ArrayList<Integer> provincesIds = new ArrayList<>();
        cities = new ArrayList<>();
        citiesIds = new ArrayList<>();
        // The inner loop adds the province id once for each of its cities, and adds every city of
        // every province. Example: province A (id 5) with cities a1, a2 and province B (id 7) with
        // city b1 give provincesIds [5, 5, 7] and cities [a1, a2, b1].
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
        // Province 0's cities are then appended to the same lists, so in the example cities
        // becomes [a1, a2, b1, a1, a2]. get(0) needs at least one province; an empty province list
        // throws here.
        for (int j = 0; j < locationData.getProvinces().get(0).getCities().size(); j++) {
            cities.add("" + locationData.getProvinces().get(0).getCities().get(j).getName());
            citiesIds.add(locationData.getProvinces().get(0).getCities().get(j).getId());
        }
        ArrayAdapter<String> citiesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, cities);
        citiesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
        spCities.setAdapter(citiesAdapter);
        // Initial ids come from index 0 of the id lists and stay in use until a spinner listener
        // fires. In the example, selectedProvinces is "5" and selectedCity is a1's id.
        selectedProvinces = "" + String.valueOf(provincesIds.get(0));
        selectedCity = "" + String.valueOf(citiesIds.get(0));
        // Choosing a province rebuilds the city list from that province and gives the city spinner
        // a fresh adapter. The shown city goes back to the first entry unless the province holds
        // the stored city.
        spProvinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The lists are cleared in place and then refilled from the chosen province's
                // cities. The new adapter is built over this same cities list.
                cities.clear();
                citiesIds.clear();
                for (int j = 0; j < locationData.getProvinces().get(position).getCities().size(); j++) {
                    cities.add("" + locationData.getProvinces().get(position).getCities().get(j).getName());
                    citiesIds.add(locationData.getProvinces().get(position).getCities().get(j).getId());
                }
                ArrayAdapter<String> citiesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, cities);
                citiesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
                spCities.setAdapter(citiesAdapter);
                if (isEdit)
                    spCities.setSelection(Math.max(0, cities.indexOf(mCustomer.getCustomer().getAddresses().getSecondaryAddress().getCity())));
                // Here the province id is read straight from the chosen province, not from
                // provincesIds.
                selectedProvinces = "" + locationData.getProvinces().get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resolves the id by position in citiesIds. This matches the spinner only because
                // the province listener refills both lists before setting the new adapter.
                selectedCity = "" + String.valueOf(citiesIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Edit mode matches the stored province name with equals against each province. If several
        // match, the last one sets the selection and pId. If none match, pId stays 0.
        if (isEdit) {
            String province = mCustomer.getCustomer().getAddresses().getSecondaryAddress().getProvince();
            int pId = 0;
            for (int i = 0; i < locationData.getProvinces().size(); i++) {
                if (province.equals(locationData.getProvinces().get(i).getName())) {
                    spProvinces.setSelection(i);
                    pId = locationData.getProvinces().get(i).getId();
                }
            }
            String city = mCustomer.getCustomer().getAddresses().getSecondaryAddress().getCity();

            // Finds the province whose id equals pId and selects the index of the stored city
            // within that province's own city list. With no match, the city selection is left as
            // it was.
            for (int i = 0; i < locationData.getProvinces().size(); i++) {
                if (pId == locationData.getProvinces().get(i).getId()) {
                    ArrayList<Citys> citiesList = locationData.getProvinces().get(i).getCities();
                    for (int j = 0; j < citiesList.size(); j++) {
                        if (city.equals(citiesList.get(j).getName())) {
                            spCities.setSelection(j);
                        }
                    }
                }
            }
        }
        ((BaseActivity)getActivity()).cancelLoading();

    }


    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }


    /**
     * Builds the body from the current text of the four fields and the selected ids, marked as not
     * the main location, with the country from a string resource. If setLocationData never ran,
     * the ids are null and "" + null sends the text "null".
     */
    private Customer customerRequest() {
        Customer customer = new Customer();
        CustomerAddressRequest address = new CustomerAddressRequest();
        address.setMainLocation(false);
        address.setAlley(edtAlley.getText().toString());
        address.setHouseNumber(edtHouseNumber.getText().toString());
        address.setNeighborhood(edtNeighbourhood.getText().toString());
        address.setLocality(edtLocality.getText().toString());
        address.setProvinceId("" + selectedProvinces);
        address.setCity_id("" + selectedCity);
        address.setCountry(getResources().getString(R.string.country));
        customer.setAddress(address);
        return customer;
    }

    /**
     * Sends the update to the customer's address path using customerId and addressId. When
     * validation fails, no request is sent and the buttons are enabled at once.
     */
    public void callUpdateSecondaryAddressApi() {
        if (validateData()) {
            ((BaseActivity)getActivity()).showLoading();
            ApiClient.getInstance(getActivity()).setMainAddress("/api/v1/customers/" + customerId + "/addresses/" + addressId + "?locale=" + getResources().getString(R.string.locale), customerRequest()).enqueue(new Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (!isAdded()) {
                        return;
                    }
                    ((BaseActivity)getActivity()).cancelLoading();
                    // An expired session clears the app. A body counts as success: it shows a
                    // toast and returns to the profile tab 2.
                    if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                        ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                    } else if (response.body() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.addressupdate), Toast.LENGTH_LONG).show();
                        Bundle bundle = new Bundle();
                        ProfileFragment profileFragment = new ProfileFragment();
                        bundle.putInt("tabIndexProfile", 2);
                        profileFragment.setArguments(bundle);
                        ((HomeScreenActivity) getActivity()).selectFragment(profileFragment);
                    } else {
                        // This branch runs only when the body is null, so the first call throws.
                        // The catch then reads the "errors" array from the error body JSON. If
                        // that parse fails too, a generic alert is shown.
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
                    // The buttons are enabled again after every attached outcome, including
                    // success navigation.
                    mBtnUpdate.setClickable(true);
                    mLayoutUpdate.setClickable(true);
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    ((BaseActivity)getActivity()).cancelLoading();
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
     * Same flow as the update, but the path has no address id and the request goes through
     * addMainAddress.
     */
    public void callAddSecondaryAddressApi() {
        if (validateData()) {
            ((BaseActivity)getActivity()).showLoading();
            ApiClient.getInstance(getActivity()).addMainAddress("/api/v1/customers/" + customerId + "/addresses?locale=" + getResources().getString(R.string.locale), customerRequest()).enqueue(new Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (!isAdded()) {
                        return;
                    }
                    ((BaseActivity)getActivity()).cancelLoading();
                    if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                        ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                    } else if (response.body() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.addressadd), Toast.LENGTH_LONG).show();
                        Bundle bundle = new Bundle();
                        ProfileFragment profileFragment = new ProfileFragment();
                        bundle.putInt("tabIndexProfile", 2);
                        profileFragment.setArguments(bundle);
                        ((HomeScreenActivity) getActivity()).selectFragment(profileFragment);
                    } else {
                        // Unlike the update call, an error answer here shows only the generic
                        // alert and does not parse the error body.
                        showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
                    }
                    mBtnUpdate.setClickable(true);
                    mLayoutUpdate.setClickable(true);
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    ((BaseActivity)getActivity()).cancelLoading();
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

    private void showAlert(String title, String message) {
        // Plain dialog with the given title and message; its OK button just cancels it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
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
