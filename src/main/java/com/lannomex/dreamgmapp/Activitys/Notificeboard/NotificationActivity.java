/*
 * Lists notice board entries fetched from the server in a vertical RecyclerView. onCreate checks
 * connectivity and either loads the list through getAllNoticeBoard or shows the no-network
 * message, and the swipe-to-refresh gesture repeats the same check. Each successful response
 * replaces the list and installs a fresh NoticeboardAdapter. Failures and empty bodies leave the
 * current list on screen.
 */
package com.lannomex.dreamgmapp.Activitys.Notificeboard;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannomex.dreamgmapp.Adapter.NoticeboardAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.NoticeBoardModel;
import com.lannomex.dreamgmapp.Model.NoticeResponse;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends BaseActivity {

    RecyclerView recyclerView;
    NoticeboardAdapter noticeboardAdapter;
    List<NoticeBoardModel> noticeBoardModelList;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setTitle("Notification");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.noticeboard_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; getAllNoticeBoard later replaces this reference with the list taken from
        // the response.
        noticeBoardModelList = new ArrayList<>();

        // Assigns the field inherited from BaseActivity; nothing in this screen opens its loader.
        dialogBox = new DialogBox(this);

        if(isInternetConnction()){
            getAllNoticeBoard();
        }else {
            showNoNetworkConnection();
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped at once rather than when the request finishes, so
                // there is no progress indicator while loading.
                swipeRefreshLayout.setRefreshing(false);

                if(isInternetConnction()){
                    getAllNoticeBoard();
                }else {
                    showNoNetworkConnection();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves the same as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void getAllNoticeBoard() {
        Call<NoticeResponse> noticeResponseCall = NetworkClient.getmInstance().getApi().getAllNoticeBoard(Variables.app_id);
        noticeResponseCall.enqueue(new Callback<NoticeResponse>() {
            @Override
            public void onResponse(Call<NoticeResponse> call, Response<NoticeResponse> response) {
                // With no body there is no list to show, so the previous adapter stays in place.
                if (response.body() == null) {
                    return;
                }
                noticeBoardModelList.clear();
                noticeBoardModelList = response.body().getNoticeBoardModelList();
                // A new adapter is built on each load instead of notifying the old one, so the
                // list shown matches the latest response.
                noticeboardAdapter = new NoticeboardAdapter(NotificationActivity.this, noticeBoardModelList);
                recyclerView.setAdapter(noticeboardAdapter);


            }

            // Failures change nothing; the screen keeps whatever it last displayed.
            @Override
            public void onFailure(Call<NoticeResponse> call, Throwable t) {

            }
        });
    }
}
