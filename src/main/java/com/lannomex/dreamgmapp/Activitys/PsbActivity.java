/*
 * Lists the cached user's passbook entries in a RecyclerView and lets the user flip the screen
 * between portrait and landscape. Init reads the user from SharedPrefrense before getPassbookInfo
 * runs, because the request is keyed by that user's getUr_id() and Variables.app_id. A loader
 * covers the request. A successful body replaces the list and gets a new PsbAdapter, while a
 * failure shows the error text as a toast. A local receiver for "MyIntentService" is registered
 * only between onStart and onStop, and it only logs the message extra.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Adapter.Psb.PsbAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Psb.PassbookModel;
import com.lannomex.dreamgmapp.Model.Psb.PassbookResponse;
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

public class PsbActivity extends BaseActivity {

    RecyclerView psb_recyclerview;
    ImageView btn_back, btn_view;
    TextView title;
    SharedPrefrense sharedPrefrense;
    User user;
    List<PassbookModel> passbookModelList;
    PsbAdapter psbAdapter;
    /**
     * Tracks which orientation btn_view last requested; it starts true, so the first tap asks for
     * landscape.
     */
    boolean isPt = true;
    DialogBox dialogBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psb);

        // Created before Init because Init calls getPassbookInfo, which shows the loader at once.
        dialogBox = new DialogBox(this);

        Init();

        String titleName = getIntent().getStringExtra("title");
        title.setText(titleName);

        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);

        // Set after Init has queued the request, which is still in time because the adapter only
        // arrives later in the asynchronous response.
        psb_recyclerview.setLayoutManager(new LinearLayoutManager(this));

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests portrait before finishing, undoing any landscape request made with
                // btn_view.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                finish();
            }
        });

        // Toggles between portrait and landscape view
        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap while isPt is true clears it and asks for landscape; the next tap sets it
                // again and asks for portrait.
                if (isPt) {
                    isPt = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    isPt = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }
        });

    }

    private void Init() {

        btn_back = findViewById(R.id.btn_back);
        btn_view = findViewById(R.id.btn_view);
        title = findViewById(R.id.title);

        psb_recyclerview = findViewById(R.id.psb_recyclerview);

        sharedPrefrense = new SharedPrefrense(this);

        passbookModelList = new ArrayList<>();

        // Has to come before getPassbookInfo, which reads the user field to build the request.
        setUserProfile();

        getPassbookInfo();

    }

    public void getPassbookInfo() {
        dialogBox.ShowLoader(false,false);

        // Keyed by getUr_id() rather than getUserid(), together with Variables.app_id.
        Call<PassbookResponse> passbookResponseCall = NetworkClient.getmInstance().getApi().getPassbook(user.getUr_id(), Variables.app_id);
        passbookResponseCall.enqueue(new Callback<PassbookResponse>() {
            @Override
            public void onResponse(Call<PassbookResponse> call, Response<PassbookResponse> response) {
                dialogBox.CloseLoader();
                // An error status or an empty body leaves the list as it was; the loader is
                // already closed just above.
                if (!response.isSuccessful() || response.body() == null) return;
                // Replaces the whole list with the server's copy and builds a fresh adapter, so a
                // repeated call shows only the latest entries instead of appending.
                passbookModelList = response.body().getPassbookModelList();
                psbAdapter = new PsbAdapter(PsbActivity.this, passbookModelList);
                psb_recyclerview.setAdapter(psbAdapter);
                Log.d("TAG", "onResponse: " + passbookModelList.size());
            }

            @Override
            public void onFailure(Call<PassbookResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                // The "" + prefix turns a null throwable message into the text "null" instead of
                // passing null to the toast.
                Toast.makeText(PsbActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setUserProfile() {
        user = sharedPrefrense.getUser();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only logs the message extra; no view or list is updated.
            String data = intent.getStringExtra("message");
            Log.d("TAG", "onReceive Mbid: "+data);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver((mReceiver), new IntentFilter("MyIntentService"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

}
