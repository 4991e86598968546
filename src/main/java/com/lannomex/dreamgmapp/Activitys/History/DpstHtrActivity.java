/*
 * Builds a deposit-only history list. onCreate reads the stored user and fixes today's date as
 * dd-MM-yyyy. When the device is online it asks the server for that user's transactions of option
 * "Deposit" on that date; offline it shows the no-network notice instead. Each reply replaces the
 * list and gets a fresh TrsAdapter. A pull-to-refresh repeats the same request with the same date.
 */
package com.lannomex.dreamgmapp.Activitys.History;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannomex.dreamgmapp.Adapter.TrsAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.TrModel;
import com.lannomex.dreamgmapp.Model.TransactionResponse;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's "Deposit" transactions for the date taken when the screen was created; the
 * deposit side of WdrHtrActivity, on the same layout.
 */
public class DpstHtrActivity extends BaseActivity {
    /**
     * Replaced as a whole by each successful reply rather than filled in place.
     */
    List<TrModel> trModelList;
    TrsAdapter transactionAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdr_htr);
        getSupportActionBar().setTitle("Deposit History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.transaction_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        trModelList = new ArrayList<>();
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        dialogBox = new DialogBox(this);
        // The stored user must be present and its ur_id must be numeric, because both request
        // paths run Integer.parseInt on it.
        user = SharedPrefrense.getmInstance(DpstHtrActivity.this).getUser();

        // Computed once, so a screen left open past midnight keeps asking for the day on which it
        // was opened.
        final String dateNow = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

        if (isInternetConnction()) {
            getAllTransactionHistory(Integer.parseInt(user.getUr_id()), dateNow, "Deposit");
        } else {
            showNoNetworkConnection();
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once rather than when the reply arrives, so the only sign
                // of loading is the list changing.
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()) {
                    getAllTransactionHistory(Integer.parseInt(user.getUr_id()), dateNow, "Deposit");
                } else {
                    showNoNetworkConnection();
                }
            }
        });
    }

    private void getAllTransactionHistory(int ur_id, String curDate, String option) {
        // ur_id is turned back into a String here, so the int step only makes a non-numeric id
        // throw before any request is sent.
        Call<TransactionResponse> responseCall = NetworkClient.getmInstance().getApi().getAllTransiactionHistory(String.valueOf(ur_id), curDate, option, Variables.app_id);
        responseCall.enqueue(new Callback<TransactionResponse>() {
            @Override
            public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                // An error status also leaves the body null, so it gets the same toast as a
                // network failure.
                if (response.body() == null) {
                    Toast.makeText(DpstHtrActivity.this, "Could not load deposit history", Toast.LENGTH_SHORT).show();
                    return;
                }
                trModelList = response.body().getTransactionModelList();
                // A new adapter for each reply, so the RecyclerView redraws from scratch.
                transactionAdapter = new TrsAdapter(DpstHtrActivity.this, trModelList);
                recyclerView.setAdapter(transactionAdapter);
            }

            @Override
            public void onFailure(Call<TransactionResponse> call, Throwable t) {
                Toast.makeText(DpstHtrActivity.this, "Could not load deposit history", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed closes this screen, so Up behaves like Back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
