/*
 * Lists the user's withdraw request records, fetched with getAllTransaction for the option
 * Withdraw and the app id. The same request runs on open and on each pull-to-refresh when
 * BaseActivity's connection check passes; otherwise the no-network message is shown. Unlike the
 * dated withdraw history, no date is sent. A reply with a body replaces the list and builds a new
 * adapter. A missing body or a failure shows a toast and leaves the current rows.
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WdrRstHtrActivity extends BaseActivity {
    List<TrModel> transiactionModelList;
    TrsAdapter transactionAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdr_rst_htr);
        getSupportActionBar().setTitle("Withdraw Request History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.transaction_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        transiactionModelList = new ArrayList<>();
        swipeRefreshLayout= findViewById(R.id.swipe_refresh);

        dialogBox=new DialogBox(this);

        user = SharedPrefrense.getmInstance(WdrRstHtrActivity.this).getUser();

        // A pull stops the spinner right away and repeats the same request as the initial load
        // below, with no progress shown.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()) {
                    getAllTransationPending(String.valueOf(user.getUr_id()));
                }else {
                    showNoNetworkConnection();
                }
            }
        });

        if (isInternetConnction()) {
            getAllTransationPending(String.valueOf(user.getUr_id()));
        }else {
            showNoNetworkConnection();
        }
    }

    private void getAllTransationPending(String ur_id) {

        Call<TransactionResponse> responseCall = NetworkClient.getmInstance().getApi().getAllTransaction(ur_id, "Withdraw", Variables.app_id);
        responseCall.enqueue(new Callback<TransactionResponse>() {
            @Override
            public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                // A reply is applied whenever it has a body, whatever its HTTP status.
                if (response.body() == null) {
                    Toast.makeText(WdrRstHtrActivity.this, "Could not load withdraw requests", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The old list is emptied, then the field is pointed at the reply's list, which
                // the new adapter displays.
                transiactionModelList.clear();
                transiactionModelList = response.body().getTransactionModelList();
                transactionAdapter = new TrsAdapter(WdrRstHtrActivity.this, transiactionModelList);
                recyclerView.setAdapter(transactionAdapter);
            }

            @Override
            public void onFailure(Call<TransactionResponse> call, Throwable t) {
                Toast.makeText(WdrRstHtrActivity.this, "Could not load withdraw requests", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
