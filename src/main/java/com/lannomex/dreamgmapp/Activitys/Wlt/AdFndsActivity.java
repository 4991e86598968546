/*
 * Keeps a balance in step with the server next to a deposit form. Init loads the stored user and
 * shows its pnt. onResume then asks the server for the same userid, saves the reply and redraws,
 * so the figure is refreshed each time the screen comes back. The submit button refuses an empty
 * amount, and saveDeposit posts the raw text with the user's ur_id and the app id.
 */
package com.lannomex.dreamgmapp.Activitys.Wlt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Rst.ResultResponseModel;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Add fund screen: shows the balance and sends a deposit request for the amount typed. The server
 * records it as a pending deposit request, so the balance does not change here.
 */
public class AdFndsActivity extends BaseActivity {

    ImageView btn_back;
    TextView title, amt;
    EditText amount;
    MaterialButton btnSubmit;
    SharedPrefrense sharedPrefrense;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_fnds);
        // Must set user before onResume runs, because getUserInfo reads it; the activity lifecycle
        // always calls onCreate first.
        Init();

        // WltActivity opens this screen without a title; the layout's title then stays.
        String titleName = getIntent().getStringExtra("title");
        if (titleName != null) {
            title.setText(titleName);
        }
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amts = amount.getText().toString();
                if (amts.equals("")) {
                    amount.setError("Amount Required !");
                } else {
                    saveDeposit(amts);
                }
            }
        });
    }

    private void Init() {
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        amount = findViewById(R.id.amount);
        btnSubmit = findViewById(R.id.btnSubmit);
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // pnt must parse as a float and is shown in float form, e.g. "250" becomes 250.0.
        float amts = Float.parseFloat(user.getPnt());
        amt.setText("" + amts);
    }

    public void getUserInfo() {
        // Looks the user up by userid, not by ur_id.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The refreshed user replaces the stored one, so other screens that read
                    // SharedPrefrense see the new balance too.
                    sharedPrefrense.SaveUser(response.body());
                    setUserProfile();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });
    }

    public void saveDeposit(String amts) {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi()
                .saveDpt(user.getUr_id(), amts, Variables.app_id);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                if (response.body().getCode().equals("success")) {
                    amount.setText("");
                    dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                } else {
                    dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                dialogBox.ShowDialogBox(t.getMessage(), "error");
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs after onCreate every time the screen is shown, the first time included, so the
        // balance is fetched at least once per visit.
        getUserInfo();
        super.onResume();
    }
}
