/*
 * Shows a referral screen where the user types a phone number and, once it passes validation,
 * sends it with the stored customer id to the server. onCreateView inflates the layout, wires the
 * button and reads the customer id from shared preferences. The click then runs
 * callReferFriendApi, which shows a loading indicator, enqueues an asynchronous request and
 * reports success, session expiry or errors through the hosting activity. Every callback casts
 * getActivity() to BaseActivity, so the host must be one.
 */
package com.quaravik.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.requestmodels.ReferFriendRequest;
import com.quaravik.android.responsemodels.GeneralResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferAFriendFragment extends Fragment {
    private View mFragmentView;
    private Context mContext;
    private Button mButtonRefer;
    private EditText mEditTextPhoneNo;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private int mCustomerId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.referfriend_fragment, container, false);
        mContext = getActivity();
        initViews();
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // A customer id that was never stored comes back as 0, and that 0 is then placed in the
        // request path.
        mCustomerId = mSharedPreferences.getInt("customerId", 0);
        return mFragmentView;
    }

    private void initViews() {
        mButtonRefer = (Button) mFragmentView.findViewById(R.id.btn_refer);
        mEditTextPhoneNo = (EditText) mFragmentView.findViewById(R.id.ed_phoneno);
        mButtonRefer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out only when CommonUtils.editTextError returns true for the
                // phone field under the mobile-number rule.
                if (CommonUtils.editTextError(mEditTextPhoneNo, Constants.MOBILENO_VALIDATE, getActivity())) {
                    callReferFriendApi();
                }
            }
        });
    }

    private void callReferFriendApi() {
        ((BaseActivity) getActivity()).showLoading();
        ReferFriendRequest referFriendRequest = new ReferFriendRequest();
        // The phone number and locale travel in the query string, while the request body is an
        // empty ReferFriendRequest; for customer id 42 the path begins
        // "/api/v1/customers/42/refer_friend?receiver_cellphone=".
        String url = "/api/v1/customers/" + mCustomerId + "/refer_friend?receiver_cellphone=" + mEditTextPhoneNo.getText().toString() + "&locale=" + getResources().getString(R.string.locale);
        ApiClient.getInstance(getActivity()).referFriend(url, referFriendRequest).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // The reply can arrive after the fragment is detached, when getActivity() and
                // getResources() are no longer usable, so it returns before touching any UI.
                if (!isAdded()) {
                    return;
                }
                GeneralResponse referFriendResponse = response.body();
                ((BaseActivity) getActivity()).cancelLoading();
                // The session-expiry code is checked before the body, so that status always leads
                // to clearApp with the relogin message.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (referFriendResponse != null) {
                    // Any non-null body counts as success, whatever it holds; the field is cleared
                    // and a thank-you toast is shown.
                    mEditTextPhoneNo.setText("");
                    Toast.makeText(getActivity(), getResources().getString(R.string.thanksforrefer), Toast.LENGTH_LONG).show();
                } else {
                    // The body is null on this path, so the first call throws and control falls to
                    // parsing the "errors" array from the error body JSON. If that also fails, for
                    // example when the JSON is malformed or has no "errors" key, a generic error
                    // alert is shown instead.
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
                // On a network or conversion failure the same detached check applies, and then the
                // indicator is cancelled and a generic alert is shown.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
            }
        });
    }
}
