/*
 * Lets the user fill a cart of starline single-digit bets for one market time slot and submit them
 * in one request. onCreate reads the market details from intent extras, starts a once-a-second
 * check against the close time and fetches the user's balance. The add button validates the
 * points, then addInCart turns the odd or even choice into digits, and each digit becomes a cart
 * entry through InsertDataTmpData and UpdateCartData. wlt_amt is the balance left after the cart's
 * stakes, and adding, deleting and balance refreshes all change it. Submitting shows a preview
 * dialog, then PlayGames posts the whole cart and on success empties it and refetches the balance.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Adapter.Crt.CrtAdapter;
import com.lannomex.dreamgmapp.Adapter.Crt.CrtPreAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Crt.CrtModel;
import com.lannomex.dreamgmapp.Model.Rst.ResultResponseModel;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.CrtListner;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own CrtListner, so delete taps in the cart adapter call DeleteCart here.
 */
public class StrSlActivity extends BaseActivity implements CrtListner {
    TextView title,amt;
    ImageView btn_back;
    TextView play_date, play_time, game_type,total_amt, total_bd;
    EditText point;
    MaterialButton add_btn, submit_btn;
    SharedPrefrense sharedPrefrense;
    User user;
    RecyclerView recyclerView;
    LinearLayout submit_area;
    boolean even, odd;
    String play_dates, playDates, gameInfo;
    CrtAdapter crtAdapter;
    Thread thread;
    /**
     * Set from intent extras in onCreate and copied into every cart entry.
     */
    String st_id, gm_id, closeDateTime, show_time, mrk_id, game_types, newgame_types, gameName, market_names;
    MaterialCheckBox odd_check, even_check;
    List<CrtModel> crtModelList;
    int uid;
    /**
     * Both dates are replaced each second by the close-time check and start at the activity's
     * creation time.
     */
    Date curDate = new Date();
    Date closeDateTimes = new Date();
    List<String> numberList;
    /**
     * wlt_amt is the stored balance minus the points already in the cart, total_pl_amt is the
     * cart's point sum, and stakedAmount is made equal to that sum by UpdateStakedAmount.
     */
    float wlt_amt = 0, stakedAmount = 0, total_pl_amt = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_sl);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList = new ArrayList<>();
        even = false;
        odd = false;
        // Inits binds the views and the SharedPrefrense instance that setCurrentDate,
        // setUserProfile and getUserInfo use, so it must run first; it reads total_pl_amt while
        // that is still 0.
        Inits();
        crtModelList = new ArrayList<>();
        // cleareListAndAmount below needs crtModelList to exist, so the list is created before it
        // runs.
        generateNumber();
        setCurrentDate();
        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be numeric, or parseInt throws and onCreate fails.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        st_id = getIntent().getStringExtra("st_id");
        gm_id = getIntent().getStringExtra("gm_id");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        show_time = getIntent().getStringExtra("show_time");
        gameInfo = getIntent().getStringExtra("gameInfo");
        newgame_types = game_types;
        market_names = getIntent().getStringExtra("market_name");
        // The market_name extra is required here, because toUpperCase is called on it directly.
        title.setText(market_names.toUpperCase() + " STARLINE (" + show_time + ")");
        title.setSelected(true);
        cleareListAndAmount();
        getUserInfo();
        // The closeDateTime extra is expected in dd-MM-yyyy HH:mm:ss form, the pattern the check
        // parses with.
        checkMarketStatus(closeDateTime);
        play_time.setText(show_time.toUpperCase());
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty input, then under 10, then at least one box
                // checked. Text that isn't a whole number makes parseInt throw.
                String points = point.getText().toString();
                if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (Integer.parseInt(points) < 10) {
                    point.setError("Minimum 10 Rs Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (even_check.isChecked() || odd_check.isChecked()) {
                    addInCart();
                }
                else {
                    Toast.makeText(StrSlActivity.this,"Please Check Any One Check Box",Toast.LENGTH_SHORT).show();
                }
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a preview of the cart with totals and the balance before and after, and
                // nothing is sent until its submit button is pressed.
                Dialog dialog = new Dialog(StrSlActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                TextView market_name_tv = dialog.findViewById(R.id.market_name);
                TextView ply_date_tv = dialog.findViewById(R.id.ply_date);
                ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                TextView total_bds = dialog.findViewById(R.id.total_bds);
                TextView total_amt_tv = dialog.findViewById(R.id.total_amts);
                TextView wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                TextView wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);
                RelativeLayout btnSubmit = dialog.findViewById(R.id.btn_submit);
                RelativeLayout btnClose = dialog.findViewById(R.id.btn_cancel);
                RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(StrSlActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(StrSlActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 entries the list wraps its rows. Beyond that, the height is fixed at
                // 500 pixels, so the list scrolls inside the dialog.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }
                market_name_tv.setText(market_names + " (" + show_time + " )");
                ply_date_tv.setText(play_dates);
                total_bds.setText("" + crtModelList.size());
                // The total is summed again from the cart, so three entries of 10 points show 30.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText("" + total_pl_amts);
                // The before value is the stored balance string. The after value is wlt_amt, which
                // already has the cart's points taken off.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is asynchronous, so the dialog closes while the loader stays
                        // up until the response.
                        PlayGames();
                        dialog.dismiss();
                    }
                });
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                btn_close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StrSlActivity.this.finish();
            }
        });
    }

    /**
     * Checking odd places bets on 1 through 5. Otherwise, with even checked, it bets on 6 through
     * 9 and 0. Odd wins when both boxes are checked. Each number costs the entered points from
     * wlt_amt, and adding stops at the first number the balance can't cover. For example, a
     * balance of 35 with 10 points adds 1, 2 and 3 and leaves 5.
     */
    public void addInCart() {
        // Each add starts from an empty digit list, so only the digits chosen by this press are
        // inserted.
        numberList.clear();
        numberList = new ArrayList<>();
        odd = odd_check.isChecked();
        even = even_check.isChecked();
        String pnts = point.getText().toString();
        if (odd){
            for (int i = 1; i <= 5; i++) {
                // The entered points are parsed as a float at each step, so the balance check and
                // the deduction use the same value.
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    wlt_amt = wlt_amt - Float.parseFloat(pnts);
                    numberList.add(String.valueOf(i));
                }else {
                    break;
                }

            }
        }else{
            // The loop runs 6 to 10 and records 10 as "0", so the even set is 6, 7, 8, 9 and 0 in
            // that order.
            for (int i = 6; i <= 10; i++) {
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    if (i == 10) {
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        numberList.add("0");
                    } else {
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    }
                }else{
                    break;
                }

            }
        }
        Log.d("TAG", "addInCart: " + numberList.size());
        for (int i = 0; i < numberList.size(); i++) {
            // Each digit becomes its own cart entry with the same points, and every insert
            // rebuilds the cart view.
            InsertDataTmpData(playDates, newgame_types, numberList.get(i), pnts, uid, mrk_id, gameName,gameInfo);
        }
        numberList.clear();
        numberList = new ArrayList<>();

    }

    private void generateNumber() {
    }

    /**
     * Scans numberList linearly for an equal string and stops at the first match. It returns false
     * on an empty list.
     */
    public boolean checkNumberExist(String num) {
        boolean exist = false;
        for (int i = 0; i < numberList.size(); i++) {
            String nn = numberList.get(i);
            if (nn.equals(num)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Only the cart and its total are reset. wlt_amt is left as it is until setUserProfile
     * recomputes it.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    private void setCurrentDate() {
        // The date is shown as dd/MM/yyyy. The yyyy-MM-dd form goes into playDates, which every
        // cart entry carries to the server.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates = dateFormat.format(date);
        playDates = dateFormat2.format(date);
    }

    private void PlayGames() {
        // The loader is closed in both callbacks, so it never outlives the request.
        dialogBox.ShowLoader(false, false);
        // The whole cart goes to the server as one list in a single call.
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                // With no body, only the loader is closed: no message is shown and the cart stays
                // as it was.
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        // On success the cart is emptied and redrawn, which hides the submit area.
                        // getUserInfo then sets wlt_amt again from the fresh balance when its
                        // response arrives.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else {
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }

    /**
     * Returns today shifted by days in the given pattern. For example, days 1 with "yyyy-MM-dd"
     * gives tomorrow, and a negative value gives a past date.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    private void checkMarketStatus(String closeDateTime) {
        // If closeDateTime fails to parse, the stack trace is printed and the comparison uses the
        // last closeDateTimes, which starts as the activity's creation time.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The background thread only sleeps and posts. The parsing and the comparison
                    // run on the UI thread, because they can lead to showing a dialog.
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The current time is formatted and parsed back to whole seconds,
                                // so the market counts as closed from one second past
                                // closeDateTime.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Interrupted on purpose; the loop simply ends.
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    final String message = "" + e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StrSlActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // The polling thread is interrupted first, so the sleeping loop ends and no further close
        // dialogs are queued each second.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The dialog can't be dismissed, so its OK button, which closes the activity, is the only
        // way out.
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Needs a balance strictly above the points. With a balance of 20, a stake of 20 returns
     * false, while 21 leaves 1 and adds 20 to stakedAmount.
     */
    private boolean checkBalance(String points) {
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    private void UpdateStakedAmount(float total_pls_amt) {
        // Brings the staked amount in line with the cart total
        if (stakedAmount != total_pls_amt) {
            // The difference is subtracted from stakedAmount, which leaves it equal to the cart
            // total. For example, 50 staked against a total of 30 gives a difference of 20 and a
            // result of 30.
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    private void InsertDataTmpData(String dateTime, String gameType, String single_digits,
                                   String points, int uid, String mrk_id, String gamename,String gameinfo) {
        // Each entry carries the fixed values "StarLine" and "automatic", four empty fields and
        // the app id, with the digit and points as strings.
        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, st_id, gm_id, "StarLine", "" + gameType,
                "" + gamename,""+gameinfo, "automatic", "" + single_digits, "" + points, "", "", "",
                "", "" + dateTime, "" + Variables.app_id));
        UpdateCartData();
    }

    private void UpdateCartData() {
        // A new adapter is built on every change, with this activity as the listener for delete
        // taps.
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        // Each entry's points must be a whole-number string, or parseInt throws.
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }
        // The submit area is shown only while the cart total is nonzero. The counters are updated
        // either way.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }
        UpdateStakedAmount(total_pl_amt);
        // Clears the points field and focuses it after every cart change.
        point.setText("");
        point.setFocusable(true);
        point.requestFocus();
    }

    private void Inits() {
        odd_check = findViewById(R.id.odd_check);
        even_check = findViewById(R.id.even_check);
        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
        submit_area = findViewById(R.id.submit_area);
        play_time = findViewById(R.id.play_time);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        // This instance is kept for setUserProfile, getUserInfo and the balance receiver.
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // The label shows the full stored balance, not wlt_amt, which has the cart's points taken
        // off.
        float amts = Float.parseFloat(user.getPnt());
        // wlt_amt restarts from the stored balance, less the cart total, each time this runs.
        wlt_amt = amts - total_pl_amt;
        amt.setText("" + amts);
    }

    private BroadcastReceiver mReceiver;

    {
        // Created in an instance initializer, so the receiver exists before onStart registers it.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                String forWhere = intent.getStringExtra("forWhere");
                // The broadcast must carry forWhere. Only "balance" triggers a refetch of the
                // user, and other values are ignored.
                if (forWhere.equals("balance")) {
                    getUserInfo();
                }
            }
        };
    }

    public void getUserInfo() {
        User user = sharedPrefrense.getUser();
        // The request uses the id of the user stored in SharedPrefrense together with the app id.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                // The response body is stored as the current user and then shown. On failure or an
                // empty body, the last stored balance stays.
                if (user == null) {
                    return;
                }
                sharedPrefrense.SaveUser(user);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    @Override
    public void DeleteCart(int position) {
        // The removed entry's points go back to wlt_amt before it is removed. For example, a
        // balance of 5 with a 10-point entry deleted becomes 15.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the close-time polling when the activity is destroyed.
        thread.interrupt();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens for local broadcasts with the action "myCallBack", such as a balance change.
        LocalBroadcastManager.getInstance(this).registerReceiver((mReceiver),
                new IntentFilter("myCallBack")
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Refetches the balance each time the screen returns to the foreground.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // The receiver is unregistered first, so the registration from onStart isn't followed by a
        // second one for the same receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver((mReceiver),
                new IntentFilter("myCallBack")
        );
        super.onResume();
    }
}
