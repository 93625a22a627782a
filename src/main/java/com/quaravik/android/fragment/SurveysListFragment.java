/*
 * Shows the current customer's surveys in a single-column list fetched from the server, and reacts
 * to search requests arriving through the SurveysInterface callbacks. onCreateView inflates the
 * layout, initViews reads the customer id from shared preferences and creates the lists, and then
 * the first page is requested. Two lists are kept: allSurveys collects results fetched without a
 * search, and allSurveysUIList is the one the adapter displays. A search replaces the displayed
 * list with the server's matches, and clearing the search copies allSurveys back into it. The
 * adapter is created only when a non-empty response arrives while pageNo is 1.
 */
package com.quaravik.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.adapter.SurveyListAdapter;
import com.quaravik.android.pojos.Survey;
import com.quaravik.android.responsemodels.SurveyResponse;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveysListFragment extends Fragment implements InboxFragment.SurveysInterface {
    private RecyclerView rvSurvey;

    private TextView tvNotVoted;

    private TextView tvVoted;

    private View fragmentView;

    private GridLayoutManager mLayoutManager;

    private SurveyListAdapter surveysListAdapter;

    /**
     * Every survey fetched without a search; this is the source copied back into the displayed
     * list when a search is removed.
     */
    private ArrayList<Survey> allSurveys;

    /**
     * The list bound to the adapter; it is cleared and refilled in place, so the adapter keeps
     * pointing at this same instance.
     */
    private ArrayList<Survey> allSurveysUIList;

    /**
     * While true, requests ask for page 1 with 1000 items and the given query, and results are not
     * added to allSurveys.
     */
    private Boolean isSeachViewEnable = false;

    private String queryString = "";
     /**
      * pageNo decides at 163 whether the adapter is built; pageNoTemp is the page actually sent,
      * forced to 1 during a search.
      */
     private int pageNo = 1,pageNoTemp;
    /**
     * Set false when a response brings no surveys, and back to true when the search is removed.
     */
    private Boolean loading = true;

    private int customerId;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    @Override
    public void searchSurvey(String query) {
        // The flag must be set before the call, because callSurveysListApi blanks the query when
        // no search is active.
        isSeachViewEnable = true;
        queryString = query;
        callSurveysListApi(queryString);

    }

    @Override
    public void removeSearchSurvey() {
        isSeachViewEnable = false;
        loading = true;
        allSurveysUIList.clear();
        // Restores the unfiltered results into the list instance the adapter already holds.
        allSurveysUIList.addAll(allSurveys);
        // No adapter exists while no surveys have arrived.
        if (surveysListAdapter != null) {
            surveysListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.
                survey_list_fragmnt_inbox, container, false);
        initViews();
        callSurveysListApi("");

        return fragmentView;
    }


    private void initViews() {
        // customerId falls back to 0 when none is stored, and that 0 then goes into the request
        // path.
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik",Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        customerId = mSharedPreferences.getInt("customerId",0);

        rvSurvey = (RecyclerView) fragmentView.findViewById(R.id.rv_survey);

        tvNotVoted = (TextView) fragmentView.findViewById(R.id.tv_unvoted);

        tvVoted = (TextView) fragmentView.findViewById(R.id.tv_voted);

        allSurveys = new ArrayList<>();
        allSurveysUIList = new ArrayList<>();
    }


    private void callSurveysListApi(String queryString) {
        // Without an active search the passed query is ignored, so old search text cannot filter
        // the normal list.
        if (!isSeachViewEnable) {

            queryString = "";

        }
        ((BaseActivity)getActivity()).showLoading();


        // Example: a search sends page=1&per_page=1000 so all matches come back in one response;
        // otherwise page=pageNo and per_page=Constants.perPage.
        int per_page = Constants.perPage;
        pageNoTemp = pageNo;
        if (isSeachViewEnable) {
            per_page = 1000;
            pageNoTemp = 1;
        }

        ((BaseActivity)getActivity()).showLoading();

        // Uri.encode escapes the search text, so "a&b" is sent as "a%26b" and cannot break the
        // query string.
        ApiClient.getInstance(getActivity()).getSurveysForms("/api/v1/customers/"+customerId+"/survey_forms?locale="+getResources().getString(R.string.locale)+"&page="+pageNoTemp+"&per_page="+per_page+"&search="+Uri.encode(queryString)).enqueue(new Callback<SurveyResponse>() {
            @Override
            public void onResponse(Call<SurveyResponse> call, Response<SurveyResponse> response) {
                // The reply can arrive after the fragment is detached; getActivity and
                // getResources would then fail, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                SurveyResponse basicResponse = response.body();
                ((BaseActivity)getActivity()).cancelLoading();

                if(response.code()== Constants.SESSION_CODE_EXPIRE){
                    ((BaseActivity)getActivity()).clearApp(getResources().getString(R.string.relogin));
                }else
                {
                    if(basicResponse!=null && basicResponse.getSurveys()!=null){

                        // With an empty result the toast is shown; a search without matches
                        // also empties the list on screen.
                        if(basicResponse.getSurveys().size()==0)
                        {
                            if (isSeachViewEnable && surveysListAdapter != null) {
                                allSurveysUIList.clear();
                                surveysListAdapter.notifyDataSetChanged();
                            }
                            Toast.makeText(getActivity(), getResources().getString(R.string.nosurveys), Toast.LENGTH_SHORT).show();
                            loading = false;

                        }
                        else {

                            // Search results replace what is shown; normal pages are also kept in
                            // allSurveys so they survive a cleared search.
                            if (isSeachViewEnable) {
                                allSurveysUIList.clear();
                            } else {
                                allSurveys.addAll(basicResponse.getSurveys());
                            }

                            allSurveysUIList.addAll(basicResponse.getSurveys());

                            // With pageNo at 1 a new adapter is built over allSurveysUIList; for
                            // later pages the existing one is only notified.
                            if(pageNo == 1) {
                                setAdapter();
                            } else {
                                surveysListAdapter.notifyDataSetChanged();
                            }

                            // The counts come from the response, giving text such as "3
                            // <unvoted>," and "5 <voted>" with the localized words.
                            tvNotVoted.setText(basicResponse.getNotTakenSurveys() + " " + getResources().getString(R.string.unvoted)+",");

                            tvVoted.setText(basicResponse.getTakenSurveyCount() + " " + getResources().getString(R.string.voted));
                        }

                    }
                    else
                    {
                        // A null body or survey list, including error codes other than session
                        // expiry, ends loading without any message.
                        loading = false;

                    }
                }

            }

            @Override
            public void onFailure(Call<SurveyResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity)getActivity()).cancelLoading();
            }
        });
    }



    /*
         * set surveys list adapter
         */
    private void setAdapter() {

        // A span count of 1 lays the grid out as a single column.
        mLayoutManager = new GridLayoutManager(
                getActivity(), 1);

        rvSurvey.setLayoutManager(mLayoutManager);

        rvSurvey.setHasFixedSize(true);

        surveysListAdapter = new SurveyListAdapter(getActivity(), allSurveysUIList);

        rvSurvey.setAdapter(surveysListAdapter);

    }


}
