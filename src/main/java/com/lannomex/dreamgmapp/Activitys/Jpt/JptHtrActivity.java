/*
 * Shows one user's jackpot bidding history for a single day. The game id, option and show time
 * come from the launching intent, and the user id comes from stored preferences. The list loads
 * for today on start. It loads again for whatever date the text field holds when the user pulls to
 * refresh or taps search. Picking a date in the dialog only rewrites that text field, and nothing
 * is fetched until refresh or search. getAllHistory is the one path to the server, and each usable
 * response replaces both the list and its adapter.
 */
package com.lannomex.dreamgmapp.Activitys.Jpt;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannomex.dreamgmapp.Adapter.Jpt.JptHtrAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Jpt.JptHtrModel;
import com.lannomex.dreamgmapp.Model.Jpt.JptHtrModelResponse;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JptHtrActivity extends BaseActivity {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    TextView select_date;
    MaterialButton btn_search;
    DatePickerDialog.OnDateSetListener onDateSetListener;
    JptHtrAdapter jptHtrAdapter;
    List<JptHtrModel> jptHtrModelList;
    String ur_id;
    String option;
    String jt_id;
    String show_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpt_htr);

        option = getIntent().getStringExtra("option");
        jt_id = getIntent().getStringExtra("jt_id");
        // Reads the user id from the user saved in preferences and turns it into text for the
        // request, so a user must already be stored before this screen opens.
        ur_id = String.valueOf(SharedPrefrense.getmInstance(this).getUser().getUr_id());
        show_time = getIntent().getStringExtra("show_time");

        //Setting ActionBars
        getSupportActionBar().setTitle("Jackpot "+show_time.toUpperCase()+" ("+option+") History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.bidding_history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);

        select_date = findViewById(R.id.select_date);
        btn_search = findViewById(R.id.btn_search);
        dialogBox = new DialogBox(this);

        jptHtrModelList = new ArrayList<>();

        // Today's date in dd-MM-yyyy with the device locale, the same form the date picker writes
        // back, so the first load and later loads send the date in one format.
        String dateNow = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        select_date.setText(dateNow);

        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens on the current day, not on the date already shown in the
                // field.
                final Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                // onDateSetListener is read when the user clicks, not when this listener is set,
                // so by then it holds the listener assigned further down in onCreate.
                DatePickerDialog dialog = new DatePickerDialog(JptHtrActivity.this, onDateSetListener, year, month, day);
                dialog.show();
            }
        });

        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Zero-pad month and day to two digits
                String months,days ;
                // month is zero-based, so one is added before padding; for example month 0 and day
                // 5 give 05-01- followed by the year, matching dd-MM-yyyy.
                if (month+1>9){
                    months=String.valueOf(month+1);
                }else{
                    months="0"+(month+1);
                }
                if (dayOfMonth>9){
                    days=String.valueOf(dayOfMonth);
                }else{
                    days="0"+dayOfMonth;
                }

                //  Set Date To Text Views
                select_date.setText(days+"-"+months+"-"+year);
            }
        };

        // The first load passes today's date directly instead of reading it back from the field.
        if (isInternetConnction()){
            getAllHistory(ur_id,jt_id,option,dateNow);
        }else{
            showNoNetworkConnection();
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once; the request runs in the background and the list
                // changes only when it answers.
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()){
                    String date= select_date.getText().toString();
                    getAllHistory(ur_id,jt_id,option,date);
                }else{
                    showNoNetworkConnection();
                }
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search sends whatever date the field currently shows, either today's or the last
                // one picked.
                String date= select_date.getText().toString();
                getAllHistory(ur_id,jt_id,option,date);
            }
        });


    }

    //Method to Get All Jackpot Bidding History
    private void getAllHistory(String ur_id, String jt_id, String option, String dateNow) {
        // The request carries user id, game id, option, the dd-MM-yyyy date and the app id from
        // Variables.
        Call<JptHtrModelResponse> jackpotHistoryModelResponseCall= NetworkClient.getmInstance().getApi().getJackpotHistory(ur_id,jt_id,option,dateNow,Variables.app_id);
        jackpotHistoryModelResponseCall.enqueue(new Callback<JptHtrModelResponse>() {
            @Override
            public void onResponse(Call<JptHtrModelResponse> call, Response<JptHtrModelResponse> response) {
                // An empty body returns early and leaves the list already on screen as it was.
                if (response.body() == null) {
                    return;
                }
                jptHtrModelList.clear();
                // The response's list replaces the field, and a new adapter is built around it, so
                // the view shows the list of the last response to arrive.
                jptHtrModelList=response.body().getHistoryModelList();
                jptHtrAdapter= new JptHtrAdapter(JptHtrActivity.this, jptHtrModelList);
                recyclerView.setAdapter(jptHtrAdapter);

            }

            // A failed call leaves the current list as it was and shows no message.
            @Override
            public void onFailure(Call<JptHtrModelResponse> call, Throwable t) {

            }
        });
    }

    //Action need to done When Back Button in Action Bar Pressed
    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like the back key and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
