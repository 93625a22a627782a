/*
 * Shows a marketplace grid of products that the user can filter by category tab, search, open for
 * details or add to the cart. onCreateView wires the listeners and first requests the categories;
 * only a successful category response starts the first products request and builds the tabs.
 * Browse pages are appended to marketplaceProducts, the full list, and to
 * marketplaceProductsUIList, the list the adapter holds and shows. Tab changes rebuild the shown
 * list from the full list. A search replaces only the shown list, and closing the search copies
 * the full list back. Scrolling to the end asks for the next page, with pageNo and loading
 * tracking the paging.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.adapter.MarketplaceAdapter;
import com.quaravik.android.pojos.MarketplaceItem;
import com.quaravik.android.pojos.Products;
import com.quaravik.android.requestmodels.AddItemRequest;
import com.quaravik.android.responsemodels.AddItemResponse;
import com.quaravik.android.responsemodels.ProductCategoriesResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the adapter's productItemClick and addItem callbacks, and view clicks through onClick.
 */
public class MarketplaceFragment extends Fragment implements MarketplaceAdapter.ProductItemClick, View.OnClickListener {

    private View fragmentView;
    private RecyclerView rvMarketplace;
    private GridLayoutManager mLayoutManager;
    private SearchView tvSearch;
    private TabLayout categoryTabs;
    private TextView mTvNoProducts;


    /**
     * pageNo is the next browse page and starts at 1; pageNoTemp is the page actually sent, which
     * a search forces to 1 without touching pageNo.
     */
    private int pageNo = 1, pageNoTemp;
    private MarketplaceItem marketplaceData;
    private MarketplaceItem marketplaceDataFilterted;
    /**
     * The adapter is built on marketplaceProductsUIList itself, so clearing and refilling that
     * list in place, then notifying the adapter, is enough to update the grid.
     */
    private ArrayList<Products> marketplaceProducts, marketplaceProductsUIList;
    private MarketplaceAdapter marketplaceAdapter;
    /**
     * While this is false the scroll listener asks for no more pages; it is cleared before each
     * paging request so one scroll event sends only one request.
     */
    private boolean loading = true;
    /**
     * Compared ignoring case with each product's category; the localized "all" string means no
     * filter.
     */
    private String selectedCategory = "All";
    /**
     * True while the search UI is open; it stops scroll paging and makes the next product request
     * a search.
     */
    private Boolean isSeachViewEnable = false;
    /**
     * Read from preferences, 0 when absent, and placed in the add-item request path.
     */
    private int customerId;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    public MarketplaceFragment() {

    }

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    private int firstVisibleItem;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.marketplace_fragment, container, false);
        // Taken from the same string resource as the first tab's tag, so the "all" check in
        // setSelectedCategory matches it.
        selectedCategory = getResources().getString(R.string.all);
        initViews();
        isSeachViewEnable = false;

        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        customerId = mSharedPreferences.getInt("customerId", 0);

        // Closing the search puts the full browse list back, rebuilds the adapter, shows the tabs
        // again and moves the selection to the first ("All") tab; returning false keeps
        // SearchView's own close handling.
        tvSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                marketplaceProductsUIList.clear();
                marketplaceProductsUIList.addAll(marketplaceProducts);
                setAdapter();
                categoryTabs.setVisibility(View.VISIBLE);
                rvMarketplace.setVisibility(View.VISIBLE);
                isSeachViewEnable = false;
                categoryTabs.getTabAt(0).select();
                return false;
            }
        });

        // Only a submitted query starts a search; text changes alone send no request.
        tvSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                isSeachViewEnable = true;
                callGetProductsAPI(isSeachViewEnable);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Opening the search hides the grid and tabs until results arrive, and setting the flag
        // stops scroll paging at once.
        tvSearch.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryTabs.setVisibility(View.GONE);
                rvMarketplace.setVisibility(View.GONE);
                isSeachViewEnable = true;
            }
        });

        // Only downward scrolls are checked. Example: 6 visible children, first visible position
        // 14, 20 items in total gives 6 + 14 = 20 >= 20, so the next page is requested.
        rvMarketplace.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading && !isSeachViewEnable) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            // pageNo is advanced before the request; a response without products,
                            // or a failure, steps it back by one.
                            pageNo++;
                            callGetProductsAPI(isSeachViewEnable);
                        }
                    }
                }
            }
        });

        // Created here and not in the listeners, because the first callback that uses them runs
        // only after the network request finishes.
        marketplaceProducts = new ArrayList<>();
        marketplaceProductsUIList = new ArrayList<>();
        pageNo = 1;

        // Categories come first; products are requested from its success callback.
        callGetProductsCategories();

        return fragmentView;
    }

    /**
     * Must run after fragmentView is inflated, since every lookup goes through it.
     */
    private void initViews() {
        rvMarketplace = fragmentView.findViewById(R.id.rv_marketplace);
        categoryTabs = fragmentView.findViewById(R.id.category_tabs);
        tvSearch = fragmentView.findViewById(R.id.tv_search);
        mTvNoProducts = fragmentView.findViewById(R.id.tv_no_products);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                categoryTabs.setVisibility(View.GONE);
                rvMarketplace.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A search asks for page 1 with up to 1000 items for the current query text; browsing asks for
     * pageNo with Constants.perPage items.
     */
    private void callGetProductsAPI(final Boolean isSearching) {
        // Any exception here, such as a host that is not a BaseActivity, is ignored, so the
        // loading indicator is optional.
        try {
            ((BaseActivity) getActivity()).showLoading();
        } catch (Exception e) {
        }
        int perPage = Constants.perPage;
        pageNoTemp = pageNo;
        if (isSearching) {
            perPage = 1000;
            pageNoTemp = 1;
        }
        ApiClient.getInstance(getActivity()).getProducts("" + getResources().getString(R.string.locale), perPage, pageNoTemp, tvSearch.getQuery().toString()).enqueue(new Callback<MarketplaceItem>() {
            @Override
            public void onResponse(Call<MarketplaceItem> call, Response<MarketplaceItem> response) {
                // The response can arrive after the fragment has left its activity, when
                // getActivity and getResources would no longer work.
                if (!isAdded()) {
                    return;
                }
                // An expired session clears the app with the re-login message and changes no list.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() == 200 && response.body() != null) {
                    marketplaceData = response.body();
                    // A search replaces only the shown list, leaving the browse pages untouched; a
                    // browse page is added to both lists.
                    if (marketplaceData.getProducts() != null) {
                        if (isSearching) {
                            marketplaceProductsUIList.clear();
                            marketplaceProductsUIList.addAll(marketplaceData.getProducts());
                        } else {
                            marketplaceProducts.addAll(marketplaceData.getProducts());
                            marketplaceProductsUIList.addAll(marketplaceData.getProducts());
                        }
                    } else if (marketplaceProductsUIList.size() <= 0) {
                        rvMarketplace.setVisibility(View.GONE);
                        mTvNoProducts.setVisibility(View.VISIBLE);
                    }
                    loading = true;
                    // A response without products marks the end of the pages, so loading stays
                    // false and scrolling requests nothing more until a later response with
                    // products sets it back.
                    if (marketplaceData.getProducts() == null) {
                        loading = false;
                        pageNo = pageNo - 1;
                    }
                    if (loading) {
                        // The first page builds the adapter, later search pages only refresh it,
                        // and later browse pages re-apply the current category filter to the full
                        // list, which already holds the new page.
                        if (pageNo == 1)
                            setAdapter();
                        else if (isSearching)
                            marketplaceAdapter.notifyDataSetChanged();
                        else
                            setSelectedCategory(null, selectedCategory);
                    }
                    // Search results become visible here while the tabs stay hidden.
                    if (isSeachViewEnable) {
                        rvMarketplace.setVisibility(View.VISIBLE);
                        categoryTabs.setVisibility(View.GONE);
                    }

                    // Exceptions are ignored, so a host that is not a HomeScreenActivity or a
                    // response without main info only skips the cart badge.
                    try {
                        ((HomeScreenActivity) getActivity()).updateCart(marketplaceData.getMainInfo().getCartCount());
                    } catch (Exception e) {
                    }
                    try {
                        ((BaseActivity) getActivity()).cancelLoading();
                    } catch (Exception e) {
                    }
                } else {
                    ((BaseActivity) getActivity()).cancelLoading();
                    showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
                }
            }

            @Override
            public void onFailure(Call<MarketplaceItem> call, Throwable t) {
                // Stops here if the fragment is detached, as in onResponse.
                if (!isAdded()) {
                    return;
                }
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                } catch (Exception e) {
                }
                // The failed page is asked for again by the next scroll to the end.
                loading = true;
                // A search never advanced pageNo, so only browsing steps back, and the check keeps
                // pageNo from going below 1.
                if (!isSearching && pageNo > 1)
                    pageNo--;
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    private void callGetProductsCategories() {
        try {
            ((BaseActivity) getActivity()).showLoading();
        } catch (Exception e) {
        }
        ApiClient.getInstance(getActivity()).getCategories(getResources().getString(R.string.locale)).enqueue(new Callback<ProductCategoriesResponse>() {
            @Override
            public void onResponse(Call<ProductCategoriesResponse> call, Response<ProductCategoriesResponse> response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                } catch (Exception e) {
                }
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() == 200 && response.body() != null) {
                    // The first products request goes out before the tabs are built, using the
                    // current search flag.
                    callGetProductsAPI(isSeachViewEnable);
                    createTabs(response.body().getProductCategories());
                } else {
                    showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
                }
            }

            @Override
            public void onFailure(Call<ProductCategoriesResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                } catch (Exception e) {
                }
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }


    /**
     * Builds a new two-column layout manager and adapter each time; the scroll listener reads
     * mLayoutManager, so paging works only after this has run with items.
     */
    private void setAdapter() {
        if (marketplaceProductsUIList != null && marketplaceProductsUIList.size() > 0) {
            rvMarketplace.setVisibility(View.VISIBLE);
            mTvNoProducts.setVisibility(View.GONE);
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
            rvMarketplace.setLayoutManager(mLayoutManager);
            rvMarketplace.setHasFixedSize(true);
            marketplaceAdapter = new MarketplaceAdapter(getActivity(), marketplaceProductsUIList, this);
            rvMarketplace.setAdapter(marketplaceAdapter);
        } else {
            rvMarketplace.setVisibility(View.GONE);
            mTvNoProducts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes duplicate names with a set, sorts them ignoring case, puts "All" first and
     * capitalizes the first letter of each name. Example: "shoes", "Bags", "shoes" gives tabs All,
     * Bags, Shoes.
     */
    private void createTabs(ArrayList<ProductCategoriesResponse.ProductCategories> categoriesList) {
        Set<String> tabsCategory = new HashSet<String>();
        // Clearing first keeps a repeated call from adding the tabs twice.
        categoryTabs.removeAllTabs();
        for (int i = 0; i < categoriesList.size(); i++) {
            tabsCategory.add(categoriesList.get(i).getName());
        }
        ArrayList<String> tabsCategoryList = new ArrayList<String>(tabsCategory);
        Collections.sort(tabsCategoryList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });
        try {
            categoryTabs.addTab(categoryTabs.newTab().setText(getActivity().getResources().getString(R.string.all)).setTag(getActivity().getResources().getString(R.string.all)));
        } catch (Exception e) {
        }
        for (int i = 0; i < tabsCategoryList.size(); i++) {
            String tabName = tabsCategoryList.get(i).substring(0, 1).toUpperCase() +
                    tabsCategoryList.get(i).substring(1);
            // The tag keeps the capitalized name; since filtering ignores case, the capital does
            // not change which products match.
            categoryTabs.addTab(categoryTabs.newTab().setText("" + tabName).setTag(tabName));
        }
        categoryTabs.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.brown));
        // Indicator height is 10 pixels; text is green when not selected and white when selected.
        categoryTabs.setSelectedTabIndicatorHeight(10);
        categoryTabs.setTabTextColors(getActivity().getResources().getColor(R.color.green), getActivity().getResources().getColor(R.color.white));

        // The listener is added after every tab, so the automatic selection of the first added tab
        // does not run a filter.
        categoryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag, not the displayed text, is the category key used for filtering.
                selectedCategory = tab.getTag().toString();
                setSelectedCategory(null, selectedCategory);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Passes the product as a Serializable under "SELECTEDPRODUCT" and replaces the fragment_place
     * container with the details screen. Adding it to the back stack lets Back return here. Any
     * failure is ignored.
     */
    @Override
    public void productItemClick(Products selectedProduct) {
        try {
            Bundle aruguments = new Bundle();
            aruguments.putSerializable("SELECTEDPRODUCT", selectedProduct);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment productDetailsFragment = new ProductDetailsFragment();
            productDetailsFragment.setArguments(aruguments);
            transaction.replace(R.id.fragment_place, productDetailsFragment, "PRODUCTDETAILS").addToBackStack("PRODUCTDETAILS").commit();

        } catch (Exception e) {
        }
    }

    /**
     * The adapter's add button path; it always adds one unit.
     */
    @Override
    public void addItem(Products selectedProduct) {
        callAddProductApi(selectedProduct);
    }


    /**
     * The request path carries customerId and the locale, and the body carries the product id with
     * quantity 1.
     */
    private void callAddProductApi(final Products selectedProduct) {
        try {
            ((BaseActivity) getActivity()).showLoading();
        } catch (Exception e) {
        }
        AddItemRequest addItemRequest = new AddItemRequest();
        addItemRequest.setProduct_id(selectedProduct.getId());
        addItemRequest.setQuantity(1);
        ApiClient.getInstance(getActivity()).addProduct("/api/v1/customers/" + customerId + "/order_items?locale=" + getResources().getString(R.string.locale), addItemRequest).enqueue(new Callback<AddItemResponse>() {
            @Override
            public void onResponse(Call<AddItemResponse> call, retrofit2.Response<AddItemResponse> response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                } catch (Exception e) {
                }
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() == 200 && response.body() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.productadded), Toast.LENGTH_LONG).show();
                    ((HomeScreenActivity) getActivity()).updateCart(response.body().getMainInfo().getCartCount());
                    ((HomeScreenActivity) getActivity()).setKidusPoints(response.body().getMainInfo().getKidusBalance(), response.body().getMainInfo().getPointsBalance());
                } else {
                    // Tries the error list in the body first. Retrofit gives no body on an
                    // unsuccessful code, so that attempt then throws. Next it parses the "errors"
                    // array of the raw error body. If both fail, a generic alert is shown.
                    try {
                        ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                    } catch (Exception e) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(jObjError.getJSONArray("errors")));
                        } catch (Exception e1) {
                            ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddItemResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * Rebuilds the shown list in place from the full list. Example: category "Bags" over products
     * in bags, shoes and BAGS keeps two. The newProducts list is filtered and appended too when
     * not null. The current callers pass null.
     */
    private void setSelectedCategory(ArrayList<Products> newProducts, String category) {
        marketplaceProductsUIList.clear();

        ArrayList<Products> listTemp = new ArrayList<>();

        try {
            if (!category.equalsIgnoreCase(getResources().getString(R.string.all))) {
                for (int i = 0; i < marketplaceProducts.size(); i++) {
                    if (marketplaceProducts.get(i).getProductCategory().equalsIgnoreCase(category))
                        marketplaceProductsUIList.add(marketplaceProducts.get(i));
                }
                if (newProducts != null)
                    for (int i = 0; i < newProducts.size(); i++) {
                        if (newProducts.get(i).getProductCategory().equalsIgnoreCase(category))
                            marketplaceProductsUIList.add(newProducts.get(i));
                    }
            } else {
                marketplaceProductsUIList.addAll(marketplaceProducts);
            }
            // If the adapter does not exist yet, as when a tab is chosen before any products load,
            // the exception is ignored and only the visibility below is updated.
            marketplaceAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        // An empty result shows the no-products message in place of the grid.
        if (marketplaceProductsUIList.size() == 0) {
            mTvNoProducts.setVisibility(View.VISIBLE);
            rvMarketplace.setVisibility(View.GONE);
        } else {
            mTvNoProducts.setVisibility(View.GONE);
            rvMarketplace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a dialog whose single OK button dismisses it.
     */
    private void showAlert(String title, String message) {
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
}
