/*
 * Decides the first screen the app shows from three server responses fetched in sequence and the
 * login state stored on the device. The welcome message, the keyword list and the user record are
 * written to SharedPrefrense along the way for later screens. The getIsHide value stays in the
 * appInfo field, where getAppInfo and checkUserInfo both read it. The logo fades in and out on a
 * loop for as long as this screen is shown.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannomex.dreamgmapp.Activitys.Login.LoginActivity;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.Model.AppInfoModel;
import com.lannomex.dreamgmapp.Model.KeywordResponse;
import com.lannomex.dreamgmapp.Model.RstResponse;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Startup runs as a chain: welcome message, then keywords, then app info, then the user check.
 * App info opens the maintenance screen, or the update screen when the server has a newer version.
 * Each step starts only from the previous step's onResponse. A failure anywhere is only logged, so
 * the chain stops and the splash screen stays on display.
 */
public class SplashScreenActivity extends AppCompatActivity {
    // Controllers
    ImageView logo;
    DialogBox dialogBox;

    SharedPrefrense sharedPrefrense;
    /**
     * Read once in onCreate before any request starts; checkUserInfo uses this snapshot rather
     * than asking storage again.
     */
    boolean isLogged;
    List<KeywordResponse> keywordResponseList;
    /**
     * Holds getIsHide from the app info response; "no" routes through checkUserInfo, anything else
     * opens RstShowActivity directly.
     */
    String appInfo;
    String verCode;
    TextView versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Initialize the Views
        logo = findViewById(R.id.logo);
        versionCode = findViewById(R.id.version_code_info);

        // Version Code
        verCode = "1.0.1";
        versionCode.setText("App Version: "+verCode);

        startFadeInOutAnimation();

        // Init SharedPrefreence
        dialogBox = new DialogBox(this);
        sharedPrefrense = new SharedPrefrense(this);
        isLogged = sharedPrefrense.isLoggedIn();

        // StartUp Check Data
        keywordResponseList = new ArrayList<>();
        getWelcomeMessage();
    }

    public void getWelcomeMessage(){
        final Call<RstResponse> rstResponseCall = NetworkClient.getmInstance().getApi().getWelcomeMessage(Variables.app_id);
        rstResponseCall.enqueue(new Callback<RstResponse>() {
            @Override
            public void onResponse(Call<RstResponse> call, Response<RstResponse> response) {
                // Without a body the status code is logged and the chain stops here, so no later
                // step runs.
                if(response.body() == null){ Log.d("TAG", "onResponse: "+response.code()); return; }
                sharedPrefrense.saveWelcomeMessage(response.body().getResponse());

                // Getting Keyword List
                getKeywordList();
            }

            @Override
            public void onFailure(Call<RstResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: "+t.getMessage());
            }
        });
    }

    private void getKeywordList() {
        Log.d("M", "onResponse: call info");
        Call<KeywordResponse> keywordResponseCall = NetworkClient.getmInstance().getApi()
                .getKeyWords(Variables.app_id);
        keywordResponseCall.enqueue(new Callback<KeywordResponse>() {
            @Override
            public void onResponse(Call<KeywordResponse> call, Response<KeywordResponse> response) {
                Gson gson = new Gson();
                if(response.body() == null){ Log.d("M", "onResponse: "+response.code()); return; }
                // The keyword models are serialised back into a JSON string by Gson so
                // SharedPrefrense can keep them as text.
                String s = gson.toJson(response.body().getKeywordModelList());
                Log.d("M", "onResponse: "+s);
                sharedPrefrense.saveKeywords(s);

                // Check App Infos
                getAppInfo();
            }

            @Override
            public void onFailure(Call<KeywordResponse> call, Throwable t) {
                Log.d("M", "onResponse: "+t.getMessage());
            }
        });
    }

    public void getAppInfo(){
        Log.d("M", "onResponse: call App Info");
        final Call<AppInfoModel> appInfoModelCall = NetworkClient.getmInstance().getApi().getAppInfo(Variables.app_id);
        appInfoModelCall.enqueue(new Callback<AppInfoModel>() {
            @Override
            public void onResponse(Call<AppInfoModel> call, Response<AppInfoModel> response) {
                Log.d("M", "onResponse: "+response.body());
                        AppInfoModel appInfoModel = response.body();
                        if(appInfoModel == null){ Log.d("M", "onResponse: "+response.code()); return; }
                        // Saving App Infos
                        appInfo = appInfoModel.getIsHide();

                        // Maintenance is tested before the version, so during maintenance the
                        // update screen is not shown.
                        if(appInfoModel.getMaintenance().equals("yes")){
                            Intent intent = new Intent(SplashScreenActivity.this, MaintainanceActivity.class);
                            intent.putExtra("resan", appInfoModel.getResan());
                            intent.putExtra("date", appInfoModel.getDate());
                            startActivity(intent);
                            // finish() drops the splash from the back stack and return skips the
                            // routing below, so only one screen opens.
                            finish();
                            return;
                        }
                        // For example, server "1.0.2" against verCode "1.0.1" is newer, so
                        // UpdateAppActivity opens with the server's update_from value and this
                        // app's package name.
                        if(isNewer(appInfoModel.getVersion(), verCode)){
                            Intent intent = new Intent(SplashScreenActivity.this, UpdateAppActivity.class);
                            intent.putExtra("update_from", appInfoModel.getUpdate_from());
                            intent.putExtra("package_name", getPackageName());
                            startActivity(intent);
                            finish();
                            return;
                        }

                        // This match is exact and case-sensitive: "No" or "NO" opens
                        // RstShowActivity.
                        if(appInfo.equals("no")){
                            checkUserInfo();
                        }else{
                            startActivity(new Intent(SplashScreenActivity.this,RstShowActivity.class));
                            finish();
                        }
            }

            @Override
            public void onFailure(Call<AppInfoModel> call, Throwable t) {
                Log.d("M", "onResponse: m"+t.getMessage());
            }
        });
    }

    /** Compares dotted versions part by part, as numbers: "1.0.10" is newer than "1.0.9". */
    private boolean isNewer(String latest, String current){
        String[] l = latest.split("\\."), c = current.split("\\.");
        for(int i = 0; i < Math.max(l.length, c.length); i++){
            int a = i < l.length ? Integer.parseInt(l[i]) : 0, b = i < c.length ? Integer.parseInt(c[i]) : 0;
            // The first unequal part decides: "1.1" against "1.0.1" compares 1 with 1, then 1 with
            // 0, and returns true.
            if(a != b) return a > b;
        }
        return false;
    }

    /**
     * Reached from getAppInfo only after appInfo matched "no", so the lower-cased checks below
     * hold on that path and both branches end at LoginActivity.
     */
    public void checkUserInfo(){
        Log.d("M", "onResponse: call User Info: "+isLogged);
        if(isLogged){
            final User user = sharedPrefrense.getUser();
            Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(),Variables.app_id);
            userCall.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // The server's reply replaces the stored user, whose userid was sent in the
                    // request, before the next screen opens.
                    sharedPrefrense.SaveUser(response.body());
                    Log.d("M", "onResponse ff: "+response.body());

                    if(appInfo.toLowerCase().equals("no")){
                        Log.d("M", "onResponse Us: "+response.body());
                        Intent LoginIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        startActivity(LoginIntent);
                        finish();
                    }else{
                        Log.d("M", "onResponse yes: "+response.body());
                        Intent RstIntent = new Intent(SplashScreenActivity.this, RstShowActivity.class);
                        startActivity(RstIntent);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    Log.d("M", "onResponse: User: "+t.getMessage());
                }
            });
        }else{
            Log.d("M", "onResponse: Login Failed: ");
            if(appInfo.toLowerCase().equals("no")){
                Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    private void startFadeInOutAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000); // Fade in duration (1 second)

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setStartOffset(1000); // Start fading out after 1 second
        fadeOut.setDuration(1000); // Fade out duration (1 second)

        // With false each fade keeps its own interpolator; together they make a two-second cycle,
        // fading in over the first second and out over the next.
        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fadeOut);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            // Restarting the same set from its end callback repeats the cycle indefinitely, since
            // nothing in this class stops it.
            @Override
            public void onAnimationEnd(Animation animation) {
                // Repeat the animation
                logo.startAnimation(animationSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // Start the animation
        logo.startAnimation(animationSet);
    }
}
