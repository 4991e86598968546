/*
 * Idea submission screen. The stored user's ur_id is read once in onCreate and used by every
 * submission. The button refuses an empty field; submitIdea then posts the text with the app id
 * and shows the server's message in a dialog.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Rst.ResultResponseModel;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the user's idea to the server with their ur_id and shows the server's answer. The field is
 * cleared only when the answer's code is "success".
 */
public class SubmitIdeaActivity extends BaseActivity {
    ImageView btn_back;
    TextView title;
    EditText idea;
    MaterialButton btn_submit;
    SharedPrefrense sharedPrefrense;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_idea);

        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        idea = findViewById(R.id.idea);
        btn_submit = findViewById(R.id.btn_submit);
        sharedPrefrense = new SharedPrefrense(this);
        // Read once, so a user saved later by another screen is not seen until this screen is
        // created again.
        user = sharedPrefrense.getUser();

        String titleName = getIntent().getStringExtra("title");
        title.setText(titleName);
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is refused; a field of spaces is sent.
                if (idea.getText().toString().equals("")) {
                    idea.setError("Idea Required !");
                } else {
                    submitIdea(idea.getText().toString());
                }
            }
        });
    }

    public void submitIdea(String text) {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi()
                .submitIdea(user.getUr_id(), text, Variables.app_id);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                // A reply without a body only closes the loader, so the text stays and no message
                // is shown.
                if (response.body() == null) return;
                String code = response.body().getCode();
                // The dialog style follows the code: "success" gives a success dialog, and any
                // other code gives an error dialog with the server's message.
                dialogBox.ShowDialogBox(response.body().getMessage(), code.equals("success") ? "success" : "error");
                if (code.equals("success")) {
                    idea.setText("");
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                // A network failure shows the exception's message, and the typed idea stays for
                // another try.
                dialogBox.ShowDialogBox(t.getMessage(), "error");
            }
        });
    }
}
