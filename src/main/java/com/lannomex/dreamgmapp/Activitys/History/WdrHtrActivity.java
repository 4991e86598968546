/*
 * Lists the user's withdraw transactions for the current date in a RecyclerView. onCreate formats
 * today's date once and calls getAllTransactionHistory with the user id, that date and the option
 * Withdraw. It makes that call on open and on each pull-to-refresh, provided BaseActivity's
 * connection check passes; otherwise it shows the no-network message. Each good reply replaces the
 * list and builds a new adapter. An error status, an empty body or a failure only shows a toast
 * and keeps the rows already on screen.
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

public class WdrHtrActivity extends BaseActivity {


    List<TrModel> trModelList;
    TrsAdapter transactionAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdr_htr);
        getSupportActionBar().setTitle("Withdraw History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.transaction_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        trModelList = new ArrayList<>();
        swipeRefreshLayout= findViewById(R.id.swipe_refresh);
        dialogBox=new DialogBox(this);
        user = SharedPrefrense.getmInstance(WdrHtrActivity.this).getUser();

        // The date is formatted as dd-MM-yyyy only once, so a refresh after midnight still asks
        // for the day the screen was opened.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        final String dateNow = simpleDateFormat.format(new Date());

        if (isInternetConnction()) {
            // The stored user id must parse as an int, or onCreate throws;
            // getAllTransactionHistory turns it back into a string for the request.
            getAllTransactionHistory(Integer.parseInt(user.getUr_id()), dateNow, "Withdraw");
        }else {
            showNoNetworkConnection();
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, and no progress indicator is shown while the
                // request runs.
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()) {
                    getAllTransactionHistory(Integer.parseInt(user.getUr_id()), dateNow, "Withdraw");
                }else {
                    showNoNetworkConnection();
                }
            }
        });
    }

    private void getAllTransactionHistory(int ur_id, String curDate, String option) {
        Call<TransactionResponse> responseCall = NetworkClient.getmInstance().getApi().getAllTransiactionHistory(String.valueOf(ur_id), curDate, option, Variables.app_id);
        responseCall.enqueue(new Callback<TransactionResponse>() {
            @Override
            public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                // A non-success HTTP status is treated the same as a missing body: a toast, and
                // the current rows stay.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(WdrHtrActivity.this, "Could not load withdraw history", Toast.LENGTH_SHORT).show();
                    return;
                }
                trModelList.clear();
                // The field is pointed at the reply's list and a new adapter is built, rather than
                // the old adapter being updated.
                trModelList = response.body().getTransactionModelList();
                transactionAdapter = new TrsAdapter(WdrHtrActivity.this, trModelList);
                recyclerView.setAdapter(transactionAdapter);
            }

            @Override
            public void onFailure(Call<TransactionResponse> call, Throwable t) {
                Toast.makeText(WdrHtrActivity.this, "Could not load withdraw history", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
