/*
 * Pages through the user's fund requests. The extras pick the request type, status and title, and
 * getFndRequestHistory asks the server for page currentPage of limit rows. A Prev or Next tap
 * moves currentPage first, and that page is only accepted, as loadedPage, when a reply with a body
 * arrives. A failed reply, or one without a body, rolls currentPage back to loadedPage. Each good
 * reply also sets totalPage, which bounds Next, and setPreviousStatus hides Prev on the first
 * page.
 */
package com.lannomex.dreamgmapp.Activitys.History;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.lannomex.dreamgmapp.Adapter.Stmt.StmtAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Stmt.StmtList;
import com.lannomex.dreamgmapp.Model.Stmt.StmtResponse;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's fund requests of one type (extra "option": "wdr" withdraw, "dpt" deposit) and one
 * status (extra "status": "pending" or "success"), 10 rows a page.
 */
public class FndRstHtrActivity extends BaseActivity {

    RecyclerView bd_history_recycler_view;
    SharedPrefrense sharedPrefrense;
    User user;
    ImageView btn_back;
    TextView title;
    RelativeLayout not_found;
    MaterialButton btnNext, btnPrev;
    SwipeRefreshLayout swipeRefreshLayout;
    String option, status;
    /**
     * The page asked for; while a request is out it can be one ahead of or behind loadedPage.
     */
    int currentPage = 1;
    /**
     * The last page the server actually delivered, used to undo currentPage when a request fails.
     */
    int loadedPage = 1;
    int limit = 10;
    /**
     * Zero until the first reply, so Next does nothing before then (1 < 0 is false).
     */
    int totalPage = 0;
    StmtAdapter<StmtList> trHtrAdapter;
    List<StmtList> trHtrModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fnd_rst_htr);
        // Init must run first: it finds the views and loads the user that the listeners and the
        // first request rely on.
        Init();
        trHtrModelList = new ArrayList<>();
        option = getIntent().getStringExtra("option");
        status = getIntent().getStringExtra("status");
        title.setText(getIntent().getStringExtra("title"));
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prev stops at page 1, where setPreviousStatus also hides the button.
                if (currentPage > 1) {
                    currentPage--;
                    getFndRequestHistory();
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next is never hidden; on the last page the tap is simply ignored, e.g. on page 5
                // of 5.
                if (currentPage < totalPage) {
                    currentPage++;
                    getFndRequestHistory();
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the swipe spinner at once; the blocking loader shown by
                // getFndRequestHistory covers the wait, and the same page is reloaded.
                swipeRefreshLayout.setRefreshing(false);
                getFndRequestHistory();
            }
        });

        getFndRequestHistory();
    }

    private void Init() {
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        sharedPrefrense = new SharedPrefrense(this);
        user = sharedPrefrense.getUser();
        bd_history_recycler_view = findViewById(R.id.bd_history_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        not_found = findViewById(R.id.not_found);
        btnNext = findViewById(R.id.btnNext);
        btnPrev = findViewById(R.id.btnPrev);
        bd_history_recycler_view.setLayoutManager(new LinearLayoutManager(this));
    }

    public void getFndRequestHistory() {
        // Every callback path closes this loader before doing anything else.
        dialogBox.ShowLoader(false, false);
        Call<StmtResponse> stmtResponseCall = NetworkClient.getmInstance().getApi().getFndRequestHistory(user.getUr_id(), option, status,
                String.valueOf(currentPage), String.valueOf(limit), Variables.app_id);
        stmtResponseCall.enqueue(new Callback<StmtResponse>() {
            @Override
            public void onResponse(Call<StmtResponse> call, Response<StmtResponse> response) {
                dialogBox.CloseLoader();
                if (!response.isSuccessful() || response.body() == null) {
                    // Undo the page move: after a failed Next from page 2, currentPage goes from 3
                    // back to 2, so the next tap asks for page 3 again.
                    currentPage = loadedPage;
                    setPreviousStatus();
                    return;
                }
                // total_pages arrives as a String and must be numeric here.
                totalPage = Integer.parseInt(response.body().getTotal_pages());
                // Only now is the requested page treated as loaded.
                loadedPage = currentPage;
                trHtrModelList = response.body().getMrksModelList();
                trHtrAdapter = new StmtAdapter<>(FndRstHtrActivity.this, trHtrModelList);
                bd_history_recycler_view.setAdapter(trHtrAdapter);
                // Shows position and total, e.g. "Next 2/5" after page 2 of 5 loads.
                btnNext.setText("Next " + currentPage + "/" + totalPage);
                setPreviousStatus();

                // With no rows, the not-found view takes the place of the whole refresh layout,
                // list included.
                if (trHtrModelList.size() > 0) {
                    not_found.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    not_found.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<StmtResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("TAG", "getFndRequestHistory: Fail: " + t.getMessage());
                currentPage = loadedPage;
                setPreviousStatus();
            }
        });
    }

    public void setPreviousStatus() {
        // Prev is shown only from page 2 on.
        if (currentPage <= 1) {
            btnPrev.setVisibility(View.GONE);
        } else {
            btnPrev.setVisibility(View.VISIBLE);
        }
    }
}
