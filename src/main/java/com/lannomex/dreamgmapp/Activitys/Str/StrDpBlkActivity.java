/*
 * Lets the user stake points on the three-digit numbers from 100 to 999 that fit the pattern
 * checkNum accepts and whose digit sum ends in a tapped digit, for one market's starline slot,
 * then submit the staged cart. Market, slot and game details arrive as intent extras. A one-second
 * background ticker compares the clock with the close time and blocks the screen once that time
 * passes. A digit tap passes checkBalance, then checkNum scans the numbers; each match takes the
 * stake off wlt_amt and adds a CrtModel row, and UpdateCartData redraws the list and totals.
 * Submitting posts the whole list, while getUserInfo and the balance broadcast refresh the stored
 * user and rebase wlt_amt on its points less the cart total.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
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
 * Serves as the CrtListner for each CrtAdapter it builds, so row removals come back to DeleteCart;
 * dialogBox is inherited from BaseActivity.
 */
public class StrDpBlkActivity extends BaseActivity implements CrtListner {

    TextView play_time;
    CardView  btn_one, btn_two, btn_three, btn_four, btn_five, btn_six, btn_seven, btn_eight, btn_nine, btn_zero;
    TextView  play_one, play_two, play_three, play_four, play_five, play_six, play_seven, play_eight, play_nine, play_zero;
    TextView play_date, game_type;
    EditText point;
    TextView total_bd, total_amt,amt;
    MaterialButton submit_btn;
    LinearLayout submit_area;
    ImageView btn_back;
    TextView title;
    SharedPrefrense sharedPrefrense;
    User user;

    /**
     * Intent extras, read once in onCreate. closeDateTime must follow the dd-MM-yyyy HH:mm:ss
     * pattern that checkMarketStatus parses, and newgame_types copies game_types into every cart
     * row.
     */
    String mrk_id, st_id, gm_id, closeDateTime, game_types, gameName, show_time, gameInfo, newgame_types, market_names;
    /**
     * The staged cart. InsertDataTmpData adds rows, DeleteCart removes them and a successful
     * submit clears it. The whole list is the request body of playFinalGamePlay.
     */
    List<CrtModel> crtModelList;
    CrtAdapter crtAdapter;
    RecyclerView recyclerView;

    /**
     * Spendable balance on this screen: the stored user's points less every staged stake. checkNum
     * subtracts each added row, DeleteCart adds a removed row back and setUserProfile rebases it.
     */
    float wlt_amt = 0.0f;
    /**
     * Play date as yyyy-MM-dd, written into each cart row; play_dates holds the same day as
     * dd/MM/yyyy for display.
     */
    String playDates;
    /**
     * These dates start as the activity's creation time and are overwritten on each tick. If
     * closeDateTime fails to parse, closeDateTimes keeps its earlier value.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    int uid;
    /**
     * Follows the staged cart total through UpdateStakedAmount.
     */
    float stakedAmount = 0.0f;
    /**
     * Sum of the points of all cart rows. UpdateCartData rebuilds it and cleareListAndAmount
     * resets it to zero.
     */
    float total_pl_amt = 0.0f;
    /**
     * Ticker started by checkMarketStatus; showCloseMarketDiloagbox and onDestroy interrupt it.
     */
    Thread thread;
    /**
     * Primary colour given to a digit card once its tap has staged stakes.
     */
    int colorTint;
    String play_dates;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_dp_blk);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Binds the views and creates sharedPrefrense before anything below uses them. Inits also
        // calls setUserProfile, which subtracts nothing at this point because total_pl_amt is
        // still zero.
        Inits();

        crtModelList = new ArrayList<>();
        colorTint = ContextCompat.getColor(this, R.color.colorPrimary);
        // Needs play_date, which Inits has already bound.
        setCurrentDate();

        user = SharedPrefrense.getmInstance(this).getUser();

        // Integer.parseInt throws NumberFormatException if the stored id is not a whole number.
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

        // The market_name extra must be present, since toUpperCase is called on it; show_time is
        // needed too, for the same reason on the play_time line below.
        title.setText(market_names.toUpperCase() + " STARLINE " + "(" + show_time + ")");
        title.setSelected(true);

        // The list is still empty here, so the call only zeroes total_pl_amt.
        cleareListAndAmount();
        // The response reaches setUserProfile asynchronously, so until it arrives wlt_amt holds
        // the value taken from the stored user.
        getUserInfo();
        checkMarketStatus(closeDateTime);

        play_time.setText(show_time.toUpperCase());

        // All ten digit cards follow one pattern. An empty point field does nothing. A stake that
        // checkBalance accepts stages every matching number for that digit and tints the card;
        // otherwise an error dialog appears. The tint is applied even if checkNum stops early for
        // lack of points.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        // For example, a stake of 10 on digit 1 stages rows such as 100, 119 and
                        // 155, each for 10 points.
                        addInCart("1");
                        btn_one.setCardBackgroundColor(colorTint);
                        play_one.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("2");
                        btn_two.setCardBackgroundColor(colorTint);
                        play_two.setTextColor(Color.WHITE);
                    } else {

                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }

                }
            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {

                    if (checkBalance(point.getText().toString())) {
                        addInCart("3");
                        btn_three.setCardBackgroundColor(colorTint);
                        play_three.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("4");
                        btn_four.setCardBackgroundColor(colorTint);
                        play_four.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }

                }
            }
        });
        btn_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {

                    if (checkBalance(point.getText().toString())) {
                        addInCart("5");
                        btn_five.setCardBackgroundColor(colorTint);
                        play_five.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("6");
                        btn_six.setCardBackgroundColor(colorTint);
                        play_six.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {

                    if (checkBalance(point.getText().toString())) {
                        addInCart("7");
                        btn_seven.setCardBackgroundColor(colorTint);
                        play_seven.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {

                    if (checkBalance(point.getText().toString())) {
                        addInCart("8");
                        btn_eight.setCardBackgroundColor(colorTint);
                        play_eight.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {

                    if (checkBalance(point.getText().toString())) {
                        addInCart("9");
                        btn_nine.setCardBackgroundColor(colorTint);
                        play_nine.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {

                    if (checkBalance(point.getText().toString())) {
                        addInCart("0");
                        btn_zero.setCardBackgroundColor(colorTint);
                        play_zero.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        // Builds a fresh preview dialog on each tap from the current crtModelList. Nothing is sent
        // until the dialog's submit button is pressed.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(StrDpBlkActivity.this, R.style.AlertDialogTheme);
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

                cartRecyclerView.setLayoutManager(new LinearLayoutManager(StrDpBlkActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(StrDpBlkActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 rows, the preview list wraps its content. Beyond that its height is
                // fixed at 500 pixels and the rows scroll inside it.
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


                // Recomputes the total from the rows instead of reading total_pl_amt. Each row's
                // point must be a whole number, or Integer.parseInt throws.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }

                total_amt_tv.setText("" + total_pl_amts);
                // Before shows the stored points. After shows wlt_amt, which already has the
                // staged stakes taken off: 500 stored points and a cart of 100 show 500 and 400.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);


                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // PlayGames only enqueues the request, so the dialog closes at once and
                        // the result appears later in its own dialog box.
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

                //Hide Dialog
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
                finish();

            }
        });

    }

    /**
     * Leaves wlt_amt and stakedAmount as they are.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    /**
     * Both strings come from one Date in the device's default time zone, so the shown date and the
     * date sent in cart rows are always the same day.
     */
    private void setCurrentDate() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(df.format(date));
        play_dates = df.format(date);
        playDates = df2.format(date);
    }

    /**
     * Sends the whole cart in one request. On success the list is cleared before UpdateCartData
     * runs, so the screen shows an empty cart, hides the submit area and drops stakedAmount to
     * zero. The later getUserInfo response then rebases wlt_amt against a zero cart total. A null
     * body only closes the loader.
     */
    private void PlayGames() {

        dialogBox.ShowLoader(false, false);

        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance()
                .getApi().playFinalGamePlay(crtModelList);


        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();

                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");

                    } else {
                        // Any other code leaves the cart and wlt_amt untouched.
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }

                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // A network or parsing failure also keeps the cart as it was.
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }

    /**
     * Returns today shifted by days and formatted with the given pattern. For example, yyyy-MM-dd
     * with 1 gives tomorrow's date, and a negative count goes back in time.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * The loop sleeps on its own thread but makes each comparison on the UI thread through
     * runOnUiThread, because showCloseMarketDiloagbox builds views. Because the thread sleeps
     * first, the first check comes one second after start.
     */
    private void checkMarketStatus(final String closeDateTime) {
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        StrDpBlkActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Formatting now and parsing it back with the same pattern drops
                                // the milliseconds, so the two times are compared to the second.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

                                try {
                                    curDate = formatter.parse(now);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                // Only a time strictly after the close time closes the market;
                                // during the close second itself the screen stays open.
                                if (curDate.getTime() > closeDateTimes.getTime()) {

                                    showCloseMarketDiloagbox();
                                }

                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Stopped on purpose, so nothing is shown.
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    final String message = "" + e.getMessage();
                    StrDpBlkActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StrDpBlkActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {

        // Stops further ticks so that a single close dialog is built. If the interrupt arrives
        // while the thread sleeps, the loop in checkMarketStatus ends quietly.
        thread.interrupt();
        final AlertDialog.Builder warning = new AlertDialog.Builder(StrDpBlkActivity.this);
        final View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);

        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);


        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        // Touches outside the dialog and the back key do not dismiss it. OK leaves the screen
        // because the market is closed.
        alertDialog.setCanceledOnTouchOutside(false);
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
     * The balance must be strictly greater than the stake, so a balance exactly equal to it is
     * refused here, while checkNum accepts equality. It leaves wlt_amt alone: checkNum takes the
     * stake off it for each matching number. Integer.parseInt throws on a stake that is not a
     * whole number.
     */
    private boolean checkBalance(String points) {
        if (wlt_amt > Integer.parseInt(points)) {
            // stakedAmount grows by one stake per accepted tap, even when checkNum then stages
            // many rows. UpdateCartData later sets it to the cart total.
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    /**
     * This always ends with stakedAmount equal to total_pls_amt. For example, 30 and 20 give a
     * difference of 10, and 30 - 10 = 20.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * Maps the digit text to checkNum. Any string other than 0 to 9 does nothing.
     */
    public void addInCart(String dig) {

        if (dig.equals("0")) {
            checkNum(0);

        } else if (dig.equals("1")) {
            checkNum(1);

        } else if (dig.equals("2")) {
            checkNum(2);

        } else if (dig.equals("3")) {
            checkNum(3);

        } else if (dig.equals("4")) {
            checkNum(4);

        } else if (dig.equals("5")) {
            checkNum(5);

        } else if (dig.equals("6")) {
            checkNum(6);

        } else if (dig.equals("7")) {
            checkNum(7);

        } else if (dig.equals("8")) {
            checkNum(8);

        } else if (dig.equals("9")) {
            checkNum(9);

        }
    }

    /**
     * Scans every number from 100 to 999, keeps those whose digits fit the pattern below, and
     * stages a row for each one whose digit sum ends in nn. Each row takes the stake off wlt_amt.
     * Once wlt_amt drops below the stake, a toast shows and the scan stops, and the rows already
     * staged stay in the cart.
     */
    public void checkNum(int nn) {

        for (int i = 100; i < 1000; i++) {

            String n = String.valueOf(i);

            // Subtracting 48, the character code of 0, turns each digit character into its value.
            // a runs from 1 to 9, and b and c from 0 to 9.
            int a = n.charAt(0) - 48;
            int b = n.charAt(1) - 48;
            int c = n.charAt(2) - 48;

            // Only numbers with exactly two equal digits, in ascending order with 0 counted last
            if (a == b && b < c ||
                    a < b && b == c ||
                    b == 0 && c == 0 ||
                    a == b && c == 0) {
                // For example, 119 gives 11, which has two digits, so its last digit 1 is
                // compared; 100 gives 1, which is compared directly.
                int an = a + b + c;

                // The last digit of the digit sum must match the chosen digit
                if (String.valueOf(an).length() == 2) {
                    // Digit sums run from 1 to 27, so the second character is the units digit.
                    String ss = String.valueOf(an);
                    int aa = ss.charAt(1) - 48;

                    if (aa == nn) {
                        Log.d("TAG", "checkNum Main:  2, ");
                        // Equality is allowed here, so the last points can be staked: with wlt_amt
                        // at 30 and a stake of 10, three more rows fit.
                        if (wlt_amt >= Float.parseFloat(point.getText().toString())) {
                            wlt_amt = wlt_amt - Float.parseFloat(point.getText().toString());
                            // Each insert rebuilds the adapter and totals through UpdateCartData,
                            // so one tap can redraw the list many times.
                            InsertDataTmpData(playDates, newgame_types, String.valueOf(i), point.getText().toString(), uid, mrk_id, gameName, gameInfo);
                        } else {
                            Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                } else {
                    // Sums from 1 to 9 are compared whole. Here nn 0 never matches, because the
                    // smallest sum is 1.
                    if (an == nn) {
                        Log.d("TAG", "checkNum Main:  1, ");
                        if (wlt_amt >= Float.parseFloat(point.getText().toString())) {
                            wlt_amt = wlt_amt - Float.parseFloat(point.getText().toString());
                            InsertDataTmpData(playDates, newgame_types, String.valueOf(i), point.getText().toString(), uid, mrk_id, gameName, gameInfo);
                        } else {
                            Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

            }
        }

    }

    /**
     * gameType and gamename go into the row as given, while st_id and gm_id are read from the
     * fields. The row is tagged StarLine and automatic, four of its fields stay empty, and its
     * date is dateTime, which callers pass as playDates in yyyy-MM-dd.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id,String gamename,String gameinfo) {
        crtModelList.add(
                new CrtModel(
                        String.valueOf(uid),
                        mrk_id,
                        st_id,
                        gm_id,
                        "StarLine",
                        "" + gameType,
                        "" + gamename,
                        ""+gameinfo,
                        "automatic",
                        "" + single_digits,
                        "" + points,
                        "",
                        "",
                        "",
                        "",
                        "" + dateTime,
                        "" + Variables.app_id
                )
        );
        UpdateCartData();

    }


    /**
     * Builds a new adapter over the same list on each call, with this activity as its listener, so
     * removals reach DeleteCart. The total is summed with Integer.parseInt, so each row's point
     * must be a whole number.
     */
    private void UpdateCartData() {

        Log.d("TAG", "checkNum:  list Count: " + crtModelList.size());

        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0.0f;
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }


        // When the cart is empty, or its stakes sum to zero, the submit area is hidden. The count
        // and total labels are written in both cases.
        if (total_pl_amt != 0.0f) {

            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }
        // Keeps stakedAmount equal to the total shown in the cart.
        UpdateStakedAmount(total_pl_amt);

    }

    /**
     * The card and label for digit three use the ids btn_tree and tree_play.
     */
    private void Inits() {


        play_time = findViewById(R.id.play_time);

        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        btn_three = findViewById(R.id.btn_tree);
        btn_four = findViewById(R.id.btn_four);
        btn_five = findViewById(R.id.btn_five);
        btn_six = findViewById(R.id.btn_six);
        btn_seven = findViewById(R.id.btn_seven);
        btn_eight = findViewById(R.id.btn_eight);
        btn_nine = findViewById(R.id.btn_nine);
        btn_zero = findViewById(R.id.btn_zero);

        play_one = findViewById(R.id.one_play);
        play_two = findViewById(R.id.two_play);
        play_three = findViewById(R.id.tree_play);
        play_four = findViewById(R.id.four_play);
        play_five = findViewById(R.id.five_play);
        play_six = findViewById(R.id.six_play);
        play_seven = findViewById(R.id.seven_play);
        play_eight = findViewById(R.id.eight_play);
        play_nine = findViewById(R.id.nine_play);
        play_zero = findViewById(R.id.zero_play);

        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);

        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);

        point = findViewById(R.id.point);
        submit_btn = findViewById(R.id.btn_submit);

        submit_area = findViewById(R.id.submit_area);

        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);

        // Created before setUserProfile, which reads the stored user through it.
        sharedPrefrense=new SharedPrefrense(this);

        setUserProfile();


    }

    /**
     * Overwrites wlt_amt with the stored user's points less the cart total, which keeps the local
     * deductions made for rows still in the cart, and shows the stored points. It runs after each
     * getUserInfo response.
     */
    private void setUserProfile() {
        user=sharedPrefrense.getUser();
        wlt_amt=Float.parseFloat(user.getPnt());
        amt.setText(wlt_amt+"");
        // For example, 500 stored points with 100 staged show 500 in amt and leave wlt_amt at 400.
        wlt_amt=wlt_amt-total_pl_amt;

    }

    /**
     * Asks the server for the user by the stored userid and this app's id. A null body or a
     * failure leaves the stored user and wlt_amt as they were.
     */
    public void getUserInfo() {
        User user=sharedPrefrense.getUser();
        Call<User> userCall=NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                User user=response.body();
                if (user==null) return;
                // Saved first so that setUserProfile reads the new points.
                sharedPrefrense.SaveUser(user);

                setUserProfile();


            }


            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    /**
     * Called through CrtListner when a cart row is removed. The row's points are added back to
     * wlt_amt.
     */
    @Override
    public void DeleteCart(int position) {
        // The points are read before the row is removed. UpdateCartData then redraws the list and
        // sets stakedAmount to the new total.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }



    /**
     * Refreshes the balance only for broadcasts on myCallBack whose forWhere extra is balance;
     * other values are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");

            if(intent.getStringExtra("forWhere").equals("balance"))
            {

            getUserInfo();

            }

        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Unregistering first leaves a single registration, even though onStart has already registered
     * the receiver. getUserInfo runs on every return to the screen, so points changed elsewhere
     * show up.
     */
    @Override
    protected void onResume() {


        getUserInfo();

        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    /**
     * Stops the close-time ticker so that it posts no more checks to a destroyed activity;
     * onCreate has already set thread before this runs.
     */
    @Override
    protected void onDestroy() {
        thread.interrupt();
        super.onDestroy();
    }

}
