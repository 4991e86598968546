/*
 * Lists the result times of one StarLine market, identified by the "st_mrk_id" extra of the
 * launching intent. onCreate only sets up the title, views and pull-to-refresh; the data load
 * happens in onResume, so it runs on first display and again on every return. Each load checks
 * connectivity first and, on success, rebuilds the adapter with the "option" and "market_name"
 * extras.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannomex.dreamgmapp.Adapter.Str.StrMrkTimesAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Str.StrTimeLineModel;
import com.lannomex.dreamgmapp.Model.Str.StrTimeLineModelResponse;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StrMrkTimesActivity extends BaseActivity {

    RecyclerView recyclerView;
    List<StrTimeLineModel>strTimeLineModelList;
    StrMrkTimesAdapter strMrkTimesAdapter;
    String option, st_mrk_id, market_name;
    SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_mrk_times);

        // The title is the market name in upper case followed by " STARLINE"; a market_name of
        // "kalyan" gives "KALYAN STARLINE".
        getSupportActionBar().setTitle(getIntent().getStringExtra("market_name").toUpperCase() +" STARLINE");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView= findViewById(R.id.market_times_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // dialogBox is not declared in this class, so this assigns a field inherited from
        // BaseActivity.
        dialogBox= new DialogBox(this);
        swipeRefreshLayout= findViewById(R.id.swipe_refresh);
        option= getIntent().getStringExtra("option");
        st_mrk_id= getIntent().getStringExtra("st_mrk_id");
        market_name= getIntent().getStringExtra("market_name");
        strTimeLineModelList= new ArrayList<>();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped immediately; the dialog loader shown by
                // getAllMarketsTiming indicates progress instead.
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()){
                    getAllMarketsTiming(st_mrk_id);
                }else {
                    showNoNetworkConnection();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // Reloads on each resume; without a connection the inherited no-network message is shown
        // and the current rows stay as they are.
        if (isInternetConnction()){
            getAllMarketsTiming(st_mrk_id);
        }else {
            showNoNetworkConnection();
        }
        super.onResume();
    }

    private void getAllMarketsTiming(String st_mrk_id){
        dialogBox.ShowLoader(true,true);
        Call<StrTimeLineModelResponse> starLineTimeLineModelResponseCall = NetworkClient.getmInstance().getApi().getAllStarLineResultDatas(st_mrk_id,Variables.app_id);
        starLineTimeLineModelResponseCall.enqueue(new Callback<StrTimeLineModelResponse>() {
            @Override
            public void onResponse(Call<StrTimeLineModelResponse> call, Response<StrTimeLineModelResponse> response) {
                // A null body closes the loader and keeps the previously shown rows.
                if (response.body() == null) {
                    dialogBox.CloseLoader();
                    return;
                }
                strTimeLineModelList.clear();
                strTimeLineModelList= response.body().getStarLineResultModelList();
                // option and market_name are read again from the intent rather than from the
                // fields, which were filled from the same extras in onCreate.
                strMrkTimesAdapter= new StrMrkTimesAdapter(StrMrkTimesActivity.this,strTimeLineModelList, getIntent().getStringExtra("option"), getIntent().getStringExtra("market_name"));
                recyclerView.setAdapter(strMrkTimesAdapter);
                // The loader is closed only after the new adapter is attached, so it covers the
                // whole update.
                dialogBox.CloseLoader();
            }

            @Override
            public void onFailure(Call<StrTimeLineModelResponse> call, Throwable t) {
                dialogBox.CloseLoader();
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the action bar up arrow behave like the back button, returning to the previous
        // screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
