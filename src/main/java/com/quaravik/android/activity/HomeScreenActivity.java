/*
 * Shows the signed-in customer's main screen: a navigation drawer and a bottom bar whose taps each
 * swap a fragment into the fragment_place container and highlight the matching bar icon. On
 * creation it binds the views and then fetches the customer's profile from the API, using the
 * customerId kept in the "quaraVik" preferences, to fill the drawer header and the balance strip.
 * Fragments call back through updateCart, setKidusPoints, openFragment and selectFragment to
 * refresh the cart badge and balances or to navigate. The stored cart count decides whether the
 * cart screen may open, and back presses from some detail fragments return to their list fragment.
 */
package com.quaravik.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.fragment.AllCodesFragment;
import com.quaravik.android.fragment.BusinessFragment;
import com.quaravik.android.fragment.CartFragment;
import com.quaravik.android.fragment.FeedbackFragment;
import com.quaravik.android.fragment.InboxFragment;
import com.quaravik.android.fragment.MarketplaceFragment;
import com.quaravik.android.fragment.OrdersFragment;
import com.quaravik.android.fragment.PrivacyPolicyFragment;
import com.quaravik.android.fragment.ProfileFragment;
import com.quaravik.android.fragment.ReferAFriendFragment;
import com.quaravik.android.fragment.TermsAndCondtionFragment;
import com.quaravik.android.fragment.TransactionsFragment;
import com.quaravik.android.responsemodels.CustomerProfileResponse;
import com.quaravik.android.responsemodels.KidusResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the bottom bar, the language icon and the header balances, and
 * also as the drawer's item listener, so both routes reach screens through openFragment.
 */
public class HomeScreenActivity extends BaseActivity implements View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = HomeScreenActivity.class.getSimpleName();

    private Toolbar toolbar;
    private LinearLayout marketplaceView;
    private LinearLayout inboxView;
    private LinearLayout cartView;
    private LinearLayout businessView;
    private LinearLayout profileView;
    private LinearLayout llKidus;

    private ImageView ivMarketplace;
    private ImageView ivInbox;
    private ImageView ivBusiness;
    private ImageView ivProfile;
    private ImageView fabCart;
    private ImageView ivLanguage;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private FragmentTransaction fragmentTransaction;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private TextView tvKidus;
    private TextView tvPoints;
    private TextView mTvHeaderName;
    private TextView mTvHeaderKidus;
    private TextView mTvHeaderAgeGender;
    private TextView mTvHeaderPoints;
    private TextView tvCartBadge;
    /**
     * Holds the latest info dialog so that its OK button's listener can close it; each
     * showInfoDialog call replaces it.
     */
    private Dialog infoDialog;
    private TextView mTvNameCircle;

    /**
     * Stores the count that decides whether the cart may open, and shows the badge only for a
     * positive count; the text is set even when the badge is hidden, e.g. 0 leaves a hidden badge
     * reading "0".
     */
    public void updateCart(int cartCount) {
        this.cartCount = cartCount;
        if (cartCount > 0)
            tvCartBadge.setVisibility(View.VISIBLE);
        else
            tvCartBadge.setVisibility(View.GONE);
        tvCartBadge.setText("" + cartCount);
    }

    /**
     * Starts at 0, so neither the drawer nor the bottom bar opens the cart until a fragment
     * reports items through updateCart.
     */
    private int cartCount = 0;
    private NavigationView navigationView;
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // Views must be bound before the profile request, because its callback writes into the
        // header and balance text views.
        initViews();

        // This is the same preferences file that the splash screen reads for the session flags and
        // token.
        mSharedPreferences = getSharedPreferences("quaraVik", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        // Preferences are read first because the request path needs the stored customerId; the
        // result arrives later on the callback.
        getCustomerProfile();

    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        marketplaceView = findViewById(R.id.marketplace_view);
        inboxView = findViewById(R.id.inbox_view);
        cartView = findViewById(R.id.cart_view);
        businessView = findViewById(R.id.business_view);
        profileView = findViewById(R.id.profile_view);
        ivMarketplace = findViewById(R.id.iv_marketplace);
        fabCart = findViewById(R.id.fab_cart);
        ivLanguage = findViewById(R.id.iv_language);
        ivInbox = findViewById(R.id.iv_inbox);
        ivBusiness = findViewById(R.id.iv_business);
        ivProfile = findViewById(R.id.iv_profile);
        tvKidus = findViewById(R.id.tv_kidus);
        tvPoints = findViewById(R.id.tv_points);
        llKidus = findViewById(R.id.ll_kidus);
        tvCartBadge = findViewById(R.id.tv_cart_badge);
        navigationView = findViewById(R.id.nav_view);
        // The drawer header is a separate view, so its text views are looked up inside it and not
        // in the activity layout.
        headerView = navigationView.getHeaderView(0);
        mTvHeaderName = headerView.findViewById(R.id.tv_name);
        mTvHeaderAgeGender = headerView.findViewById(R.id.tv_age_gender);
        mTvHeaderKidus = headerView.findViewById(R.id.tv_kidus_value);
        mTvHeaderPoints = headerView.findViewById(R.id.tv_points_value);
        mTvNameCircle = headerView.findViewById(R.id.tv_name_circle);
        marketplaceView.setOnClickListener(this);
        inboxView.setOnClickListener(this);
        cartView.setOnClickListener(this);
        businessView.setOnClickListener(this);
        profileView.setOnClickListener(this);
        ivLanguage.setOnClickListener(this);
        // Taps on either header balance open a full-screen explanation through showInfoDialog.
        mTvHeaderPoints.setOnClickListener(this);
        mTvHeaderKidus.setOnClickListener(this);

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();

        // The age and gender line stays hidden even though the profile callback still fills it.
        mTvHeaderAgeGender.setVisibility(View.GONE);
        drawerlayout();
    }

    /**
     * Links the toolbar's hamburger button to the drawer; syncState sets the icon to match whether
     * the drawer is open.
     */
    private void drawerlayout() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
    }

    private void getCustomerProfile() {

        // With no stored id, the default 0 goes into the path, e.g. "/api/v1/customers/0".
        int customerId = mSharedPreferences.getInt("customerId", 0);
        Call<CustomerProfileResponse> allCustomerInfo = ApiClient.getInstance(this).getAllCustomerInfo("/api/v1/customers/" + customerId);
        allCustomerInfo.enqueue(new Callback<CustomerProfileResponse>() {
            @Override
            public void onResponse(Call<CustomerProfileResponse> call, Response<CustomerProfileResponse> response) {

                CustomerProfileResponse customerProfileResponse = response.body();
                cancelLoading();
                // An expired session stops here before the body is used, and the app is cleared
                // with a relogin message.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    clearApp(getResources().getString(R.string.relogin));
                    return;
                }
                if (customerProfileResponse != null) {

                    mTvHeaderName.setText(customerProfileResponse.getCustomer().getName() + " " + customerProfileResponse.getCustomer().getFamilyName());
                    mTvHeaderAgeGender.setText(customerProfileResponse.getCustomer().getGender() + " | " + CommonUtils.getAge(customerProfileResponse.getCustomer().getDateOfBirth()) + " " + getResources().getString(R.string.yearsold));
                    // Balances appear both in the drawer header and in the strip below the
                    // toolbar, so both pairs are set from the same values.
                    mTvHeaderKidus.setText("" + customerProfileResponse.getMainInfo().getKidusBalance());
                    mTvHeaderPoints.setText("" + customerProfileResponse.getMainInfo().getPointsBalance());
                    // Initials come from the first letters, e.g. "jane" and "doe" give "JD". An empty
                    // name gives no letter.
                    String name = customerProfileResponse.getCustomer().getName();
                    String familyName = customerProfileResponse.getCustomer().getFamilyName();
                    String shortName = name.substring(0, Math.min(1, name.length())) + familyName.substring(0, Math.min(1, familyName.length()));
                    mTvNameCircle.setText(shortName.toUpperCase());
                    tvKidus.setText("" + customerProfileResponse.getMainInfo().getKidusBalance());
                    tvPoints.setText("" + customerProfileResponse.getMainInfo().getPointsBalance());
                    cancelLoading();
                } else {
                    // Error reporting falls back in steps: first the error list from the body,
                    // then the "errors" array parsed from the error body, then a generic alert if
                    // that parse also throws.
                    try {
                        showErrorList(response.body().getError());
                    } catch (Exception e) {
                        try {
                            showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception e1) {
                            showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerProfileResponse> call, Throwable t) {

                // Network or conversion failures arrive here and not in onResponse, so loading
                // must be cancelled here as well.
                cancelLoading();
                Log.d(TAG, "Error in profile fetching");
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * Shows a plain dialog whose single OK button only dismisses it.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeScreenActivity.this);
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

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.product) {
            openFragment(new MarketplaceFragment(), "MARKETPLACE");

        } else if (id == R.id.inbox) {
            openFragment(new InboxFragment(), "INBOX");

        } else if (id == R.id.cart) {

            if (cartCount > 0) {
                openFragment(new CartFragment(), "CART");
            } else
                Toast.makeText(this, getResources().getString(R.string.noproduct), Toast.LENGTH_LONG).show();

        } else if (id == R.id.orders) {
            openFragment(new OrdersFragment(), "ORDERS");

        } else if (id == R.id.businesses) {
            openFragment(new BusinessFragment(), "BUSINESS");

        } else if (id == R.id.refer) {
            openFragment(new ReferAFriendFragment(), "REFERFRIEND");


        } else if (id == R.id.transactions) {
            openFragment(new TransactionsFragment(), "TRANSACTION");

        } else if (id == R.id.allnumbers) {
            openFragment(new AllCodesFragment(), "ALLCODES");

        } else if (id == R.id.feedback) {
            openFragment(new FeedbackFragment(), "FEEDBACK");

        } else if (id == R.id.terms) {
            openFragment(new TermsAndCondtionFragment(), "PRIVACY");

        } else if (id == R.id.privacy) {
            openFragment(new PrivacyPolicyFragment(), "TERMS");

        } else if (id == R.id.logout) {
            logoutApp();

        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.marketplace_view:
                openFragment(new MarketplaceFragment(), "MARKETPLACE");
                ivMarketplace.setBackgroundResource(R.mipmap.ic_home_selected);
                break;
            case R.id.inbox_view:
                openFragment(new InboxFragment(), "INBOX");
                ivInbox.setBackgroundResource(R.mipmap.ic_inbox_selected);
                break;
            case R.id.cart_view:

                if (cartCount > 0) {
                    openFragment(new CartFragment(), "CART");
                    fabCart.setBackgroundResource(R.mipmap.ic_cart_selected);
                } else
                    Toast.makeText(this, getResources().getString(R.string.noproduct), Toast.LENGTH_LONG).show();
                break;
            case R.id.business_view:
                openFragment(new BusinessFragment(), "BUSINESS");

                ivBusiness.setBackgroundResource(R.mipmap.ic_business_selected);
                break;
            case R.id.profile_view:
                openFragment(new ProfileFragment(), "PROFILE");
                ivProfile.setBackgroundResource(R.mipmap.ic_profile_selected);
                break;

            case R.id.iv_language:
                // The changelang string resource supplies the target language code, so the
                // language switched to depends on the current locale's resources.
                setLocale("" + getResources().getString(R.string.changelang));
                break;

            case R.id.tv_kidus_value:
                showInfoDialog(getResources().getString(R.string.kidus_info));
                break;

            case R.id.tv_points_value:
                showInfoDialog(getResources().getString(R.string.points_info));
                break;
            default:
                break;
        }

    }

    /**
     * A full-screen theme with a transparent window background lets the dialog_info layout draw
     * its own card. Because it is not cancelable, back and outside touches do not close it; only
     * its OK button does.
     */
    private void showInfoDialog(String msg) {

        infoDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        infoDialog.setContentView(R.layout.dialog_info);
        infoDialog.setCancelable(false);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMessage = infoDialog.findViewById(R.id.tv_message);
        tvMessage.setText(msg);
        Button btnOk = (Button) infoDialog.findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.cancel();
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    /**
     * Sets the locale on the app resources' configuration, then finishes and restarts this
     * activity so every view reloads its strings in the new language.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        finish();
        Intent refresh = new Intent(HomeScreenActivity.this, HomeScreenActivity.class);
        startActivity(refresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resets all bar icons, highlights the one for the tag and replaces the container's fragment
     * without adding to the back stack, so back from these screens does not step through earlier
     * ones. Tags are compared ignoring case, and ADDETAILS and TAKESURVEY also light the inbox
     * icon. The balance strip is hidden only for PROFILE and shown for every other tag.
     */
    public void openFragment(final Fragment fr, final String fragmentTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        changeIcons();
        if (fragmentTag.equalsIgnoreCase("INBOX") || fragmentTag.equalsIgnoreCase("ADDETAILS") || fragmentTag.equalsIgnoreCase("TAKESURVEY")) {
            ivInbox.setBackgroundResource(R.mipmap.ic_inbox_selected);
        }
        if (fragmentTag.equalsIgnoreCase("CART")) {
            fabCart.setBackgroundResource(R.mipmap.ic_cart_selected);

        }

        if ("BUSINESS".equalsIgnoreCase(fragmentTag)) {
            ivBusiness.setBackgroundResource(R.mipmap.ic_business_selected);
        }

        transaction.replace(R.id.fragment_place, fr, fragmentTag).commit();

        if (fragmentTag.equalsIgnoreCase("PROFILE")) {
            llKidus.setVisibility(View.GONE);

        } else {
            llKidus.setVisibility(View.VISIBLE);

        }

        if ("MARKETPLACE".equalsIgnoreCase(fragmentTag)) {
            ivMarketplace.setBackgroundResource(R.mipmap.ic_home_selected);
        }

    }

    /**
     * Returns every bar icon, the cart button included, to its unselected image before
     * openFragment highlights one.
     */
    private void changeIcons() {

        ivMarketplace.setBackgroundResource(R.mipmap.ic_home);
        ivInbox.setBackgroundResource(R.mipmap.ic_inbox);
        ivBusiness.setBackgroundResource(R.mipmap.ic_business);
        ivProfile.setBackgroundResource(R.mipmap.ic_profile);
        fabCart.setBackgroundResource(R.mipmap.ic_cart_normal);

    }

    /**
     * Fetches only the current balances, passing the locale string resource, and updates the strip
     * under the toolbar; a null body or a failure leaves the values already shown.
     */
    private void callGetKidus() {

        Call<KidusResponse> getKidus = ApiClient.getInstance(this).getKidus("/api/v1/customers/" + mSharedPreferences.getInt("customerId", 0) + "/current_balance", "" + getResources().getString(R.string.locale));
        getKidus.enqueue(new Callback<KidusResponse>() {
            @Override
            public void onResponse(Call<KidusResponse> call, Response<KidusResponse> response) {

                KidusResponse kidusResponse = response.body();
                if (kidusResponse != null) {
                    tvKidus.setText("" + kidusResponse.getKidusBalance());
                    tvPoints.setText("" + kidusResponse.getPointBalance());
                }

            }

            @Override
            public void onFailure(Call<KidusResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Uses the fragment's class name as the back-stack name. If that entry is on the back stack,
     * the stack is popped back to it and the entry is kept. Otherwise a new transaction replaces
     * the container and is pushed onto the back stack, unless a fragment with that tag already
     * exists.
     */
    public void selectFragment(Fragment fragment) {

        FragmentManager manager = getSupportFragmentManager();
        String fragmentTag = fragment.getClass().getSimpleName();

        // check and pop the backstack
        boolean fragmentPopped = manager.popBackStackImmediate(fragmentTag, 0);

        if (!fragmentPopped && manager.findFragmentByTag(fragmentTag) == null) {
            manager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_place, fragment)
                    .addToBackStack(fragmentTag)
                    .commit();
        }
    }

    /**
     * Unlike openFragment, this pushes the replacement onto the back stack under the given tag, so
     * back returns to the previous screen.
     */
    public void selectFragment(Fragment fragment, String fragmentTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_place, fragment, fragmentTag)
                .addToBackStack(fragmentTag).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        try {
            if (f != null && f.getTag().equalsIgnoreCase("ADDETAILS") || f.getTag().equalsIgnoreCase("TAKESURVEY")) {

                openFragment(new InboxFragment(), "INBOX");
                ivInbox.setBackgroundResource(R.mipmap.ic_inbox_selected);

            } else if (f != null && f.getTag().equalsIgnoreCase("ALLCODEDETAILS")) {

                openFragment(new AllCodesFragment(), "ALLCODES");
            } else {

                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * Updates both the drawer header and the strip with fresh balances; floats print with a
     * decimal, e.g. 12 shows as "12.0".
     */
    public void setKidusPoints(float kidusPoints, float points) {

        mTvHeaderKidus.setText("" + kidusPoints);
        mTvHeaderPoints.setText("" + points);
        tvKidus.setText("" + kidusPoints);
        tvPoints.setText("" + points);
    }
}
