/*
 * Lets a user build a cart of three-digit entries for one market session from a single chosen
 * digit, then sends the whole cart in one network call. Pressing a digit card with a point value
 * entered runs checkNum, which adds every qualifying number whose digit sum ends in that digit and
 * deducts the point value from the local wallet figure wlt_amt for each one. wlt_amt is shared
 * state: setUserProfile resets it to the cached balance minus the cart total, checkNum and
 * DeleteCart adjust it, and a successful submit clears the cart and refetches the balance. A
 * background thread checks once a second whether the close time has passed and then blocks further
 * play with a dialog.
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

public class StrSpBlkActivity extends BaseActivity implements CrtListner {
    List<CrtModel> crtModelList;

    User user;
    ImageView btn_back;
    CardView btn_one, btn_two, btn_three, btn_four, btn_five, btn_six, btn_seven, btn_eight, btn_nine, btn_zero;
    TextView play_one, play_two, play_three, play_four, play_five, play_six, play_seven, play_eight, play_nine, play_zero;
    TextView play_date, game_type, total_bd, total_amt, play_time, title, amt;
    /**
     * Values from the launching intent plus derived strings. newgame_types starts equal to
     * game_types and is the type stored in every cart entry. playDates (yyyy-MM-dd) goes into
     * entries, while play_dates (dd/MM/yyyy) is only displayed.
     */
    String gm_id, mrk_id, st_id, closeDateTime, show_time, gameName, newgame_types, game_types, gameInfo, playDates, market_names, play_dates;
    /**
     * Balance still free for new entries: the stored points minus the points already in the cart.
     * It is a float because the stored balance is read with Float.parseFloat.
     */
    float wlt_amt = 0;
    EditText point;
    MaterialButton submit_btn;
    LinearLayout submit_area;
    RecyclerView recyclerView;

    int uid, colorTint;
    SharedPrefrense sharedPrefrense;
    CrtAdapter crtAdapter;
    /**
     * Working values for the close-time check. If a parse fails, the previous values are compared
     * instead; at first both hold the activity's creation time.
     */
    Date curDate = new Date(), openDateTimes = new Date(), closeDateTimes = new Date();
    /**
     * total_pl_amt is the integer sum of every cart entry's point and is recomputed by
     * UpdateCartData. stakedAmount is brought equal to it after each recompute.
     */
    float stakedAmount = 0, total_pl_amt = 0;
    /**
     * Polling thread started by checkMarketStatus. It is interrupted when the market closes and
     * again in onDestroy.
     */
    Thread thread;

    /**
     * Refetches the balance when a local broadcast with action myCallBack carries forWhere set to
     * balance. It is registered in onStart and onResume and removed in onStop.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");

            if (forWhere.equals("balance")) {
                getUserInfo();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_sp_blk);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inits binds the views and then calls setUserProfile, so wlt_amt is set from the cached
        // user before the cart list exists. total_pl_amt is still 0 at that point, so wlt_amt
        // equals the stored balance.
        Inits();

        crtModelList = new ArrayList<>();
        colorTint = ContextCompat.getColor(this, R.color.colorPrimary);


        setCurrentDate();

        // ur_id must be an integer string. uid goes into every cart entry and into the adapter.
        user = SharedPrefrense.getmInstance(this).getUser();
        uid = Integer.parseInt(user.getUr_id());
        // All of these extras are read without defaults. market_name and show_time are
        // dereferenced at once for the title, and closeDateTime must use dd-MM-yyyy HH:mm:ss for
        // the close check to parse.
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
        title.setText(market_names.toUpperCase() + " " + "STARLINE" + " " + "(" + show_time + ")");
        title.setSelected(true);


        // Empties the cart before the first balance fetch, so setUserProfile subtracts a total of
        // 0 when the reply arrives.
        cleareListAndAmount();
        getUserInfo();
        // Starts the once-a-second close check against the session's close time.
        checkMarketStatus(closeDateTime);
        play_time.setText(show_time.toUpperCase());

        // Each digit card works the same way. With a non-empty point field, it adds all matching
        // numbers for that digit and tints the card; nothing here resets the tint after later
        // deletes or submits.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the empty string is rejected here. The text is later parsed with
                // Float.parseFloat for each entry and with Integer.parseInt when totals are
                // summed, so it has to be a whole number.
                if (!point.getText().toString().equals("")) {
                    addInCart("1");
                    btn_one.setCardBackgroundColor(colorTint);
                    play_one.setTextColor(Color.WHITE);
                }
            }
        });

        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    addInCart("2");
                    btn_two.setCardBackgroundColor(colorTint);
                    play_two.setTextColor(Color.WHITE);
                }
            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    addInCart("3");
                    btn_three.setCardBackgroundColor(colorTint);
                    play_three.setTextColor(Color.WHITE);
                }
            }
        });
        btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    addInCart("4");
                    btn_four.setCardBackgroundColor(colorTint);
                    play_four.setTextColor(Color.WHITE);
                }
            }
        });
        btn_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    addInCart("5");
                    btn_five.setCardBackgroundColor(colorTint);
                    play_five.setTextColor(Color.WHITE);
                }
            }
        });
        btn_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    addInCart("6");
                    btn_six.setCardBackgroundColor(colorTint);
                    play_six.setTextColor(Color.WHITE);
                }
            }
        });
        btn_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    addInCart("7");
                    btn_seven.setCardBackgroundColor(colorTint);
                    play_seven.setTextColor(Color.WHITE);
                }
            }
        });
        btn_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    addInCart("8");
                    btn_eight.setCardBackgroundColor(colorTint);
                    play_eight.setTextColor(Color.WHITE);
                }
            }
        });
        btn_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    addInCart("9");
                    btn_nine.setCardBackgroundColor(colorTint);
                    play_nine.setTextColor(Color.WHITE);
                }
            }
        });
        btn_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    addInCart("0");
                    btn_zero.setCardBackgroundColor(colorTint);
                    play_zero.setTextColor(Color.WHITE);
                }
            }
        });
        // Builds a confirmation dialog from the current cart. Nothing is sent until the dialog's
        // submit row is pressed.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(StrSpBlkActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();


                final TextView market_name_tv = dialog.findViewById(R.id.market_name);
                final TextView ply_date_tv = dialog.findViewById(R.id.ply_date);
                ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                final TextView total_bds = dialog.findViewById(R.id.total_bds);
                final TextView total_amt_tv = dialog.findViewById(R.id.total_amts);
                final TextView wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                final TextView wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);
                RelativeLayout btnSubmit = dialog.findViewById(R.id.btn_submit);
                RelativeLayout btnClose = dialog.findViewById(R.id.btn_cancel);



                RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(StrSpBlkActivity.this));
                // The preview adapter is handed the same cart list object the main list uses.
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(StrSpBlkActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 entries, the list wraps its content. Above 10, its height is fixed at
                // 500 pixels so the dialog stays on screen and the list scrolls.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }


                market_name_tv.setText(market_names + " (" + show_time + " )");
                ply_date_tv.setText(play_dates);
                total_bds.setText(crtModelList.size() + "");
                // Sums the entries afresh instead of reading total_pl_amt, which gives the same
                // value for an unchanged cart; for example, 3 entries of 10 points show 30.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(total_pl_amts + "");
                // The before figure is the cached user's stored balance. The after figure is
                // wlt_amt, which already has every cart entry deducted; for example, 500 with 30
                // in the cart shows 470.0, since a float is concatenated.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(wlt_amt + "");

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames runs asynchronously, so the dialog closes at once while the
                        // loader is showing.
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
                finish();
            }
        });

    }

    /**
     * Empties the cart and zeroes total_pl_amt without touching the adapter or the totals on
     * screen.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }


    /**
     * Formats the same day twice: dd/MM/yyyy for display and yyyy-MM-dd for the date stored in
     * cart entries.
     */
    private void setCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates = dateFormat.format(date);
        playDates = dateFormat2.format(date);
    }

    /**
     * Sends the whole cart in one call while the loader is shown. On a success code, the cart is
     * emptied, the list and totals are redrawn at zero, and the balance is refetched.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient
                .getmInstance()
                .getApi()
                .playFinalGamePlay(crtModelList);

        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        // UpdateCartData runs after the clear, so it sets total_pl_amt to 0 and
                        // hides the submit area. The getUserInfo reply arrives later and computes
                        // wlt_amt with that 0, leaving no cart deduction.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");

                    } else {
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                } else {
                    // A null body closes the loader without showing any message.
                    dialogBox.CloseLoader();
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // On a transport failure, the loader closes, the cart stays as it was, and a
                // generic error dialog is shown.
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }

    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();

        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        sdf_.format(date);

        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()); // Find todays date
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date()); // Find today day

        String dp, dayNames;
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date nextDates;
        playDateList.add(now);
        playDayList.add(nowDay);

        for (int i = 1; i < 30; i++) {
            if (playDateList.size() == 4) {
                break;
            }
            nextDates = new Date();
            dp = getCalculatedDate("dd-MM-yyyy", i);

            try {
                nextDates = formatter.parse(dp);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            dayNames = sdf_.format(nextDates);

            if (dayNames.equals("Sunday")) {
                if (sun.equals("Open")) {
                    playDateList.add(dp);
                    playDayList.add(dayNames);
                }
            } else if (dayNames.equals("Monday")) {
                if (mon.equals("Open")) {
                    playDateList.add(dp);
                    playDayList.add(dayNames);
                }
            } else if (dayNames.equals("Tuesday")) {
                if (tue.equals("Open")) {
                    playDateList.add(dp);
                    playDayList.add(dayNames);
                }
            } else if (dayNames.equals("Wednesday")) {
                if (wed.equals("Open")) {
                    playDateList.add(dp);
                    playDayList.add(dayNames);
                }
            } else if (dayNames.equals("Thursday")) {
                if (thu.equals("Open")) {
                    playDateList.add(dp);
                    playDayList.add(dayNames);
                }
            } else if (dayNames.equals("Friday")) {
                if (fri.equals("Open")) {
                    playDateList.add(dp);
                    playDayList.add(dayNames);
                }

            } else if (dayNames.equals("Saturday")) {
                if (sat.equals("Open")) {
                    playDateList.add(dp);
                    playDayList.add(dayNames);
                }
            }
        }

        Dialog dialog = new Dialog(this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row = dialog.findViewById(R.id.d_first_row);
        LinearLayout d_second_row = dialog.findViewById(R.id.d_second_row);
        LinearLayout d_third_row = dialog.findViewById(R.id.d_third_row);
        LinearLayout d_fourth_row = dialog.findViewById(R.id.d_fourth_row);

        TextView d_first = dialog.findViewById(R.id.d_first);
        TextView d_second = dialog.findViewById(R.id.d_second);
        TextView d_third = dialog.findViewById(R.id.d_third);
        TextView d_fourth = dialog.findViewById(R.id.d_fourth);

        TextView d_first_day = dialog.findViewById(R.id.d_first_day);
        TextView d_second_day = dialog.findViewById(R.id.d_second_day);
        TextView d_third_day = dialog.findViewById(R.id.d_third_day);
        TextView d_fourth_day = dialog.findViewById(R.id.d_fourth_day);


        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));

        d_second.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));

        d_third.setText(playDateList.get(2));
        d_third_day.setText(playDayList.get(2));

        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));

        d_first_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(0))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(0));
                dialog.dismiss();

            }
        });

        d_second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(1))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(1));
                dialog.dismiss();
            }
        });

        d_third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(2))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(2));
                dialog.dismiss();
            }
        });

        d_fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(3))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });


    }

    /**
     * Returns today shifted by the given number of days and formatted with the given pattern, in
     * the default time zone. For example, 1 with dd-MM-yyyy gives tomorrow, and adding to the day
     * of year rolls into the next month or year.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }


    /**
     * Every second, the worker posts a check to the UI thread. That check formats the current time
     * and parses it back with the same pattern as closeDateTime, so both are compared to whole
     * seconds.
     */
    private void checkMarketStatus(String closeDateTime) {
        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {

                try {
                    while (!isInterrupted()) {
                        // Sleeping before the first check means the first comparison happens about
                        // one second after start.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date()); // Find todays date
                                try {
                                    curDate = formatter.parse(now);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                // Only a time strictly later than the close time counts; equal to
                                // the second still allows play.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }

                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Interrupted on purpose once the market has closed
                } catch (Exception e) {
                    Toast.makeText(StrSpBlkActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        thread.start();
    }

    /**
     * Stops the polling first, so later checks do not raise another dialog every second. The
     * dialog cannot be dismissed by back or by touching outside, so its OK button is the only way
     * out, and it leaves the screen.
     */
    private void showCloseMarketDiloagbox() {
        thread.interrupt();

        final AlertDialog.Builder warning = new AlertDialog.Builder(StrSpBlkActivity.this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrSpBlkActivity.this.onBackPressed();
                finish();
            }
        });
        alertDialog.show();

    }


    private boolean checkBalance(String points) {
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt -= Float.parseFloat(points);
            stakedAmount += Integer.parseInt(points);

            return true;
        } else {
            return false;
        }

    }

    /**
     * Whatever value stakedAmount had, it ends equal to total_pls_amt. For example, 30 and 50 give a
     * difference of -20, and 30 - (-20) = 50.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        float diffrance_amt;

        if (stakedAmount != total_pls_amt) {
            diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount -= diffrance_amt;
        }

    }

    /**
     * Maps a single digit string to checkNum. Any other string adds nothing.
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
     * Walks every number from 100 to 999 and keeps those whose digits strictly increase, or whose
     * first two increase and whose last digit is 0. A kept number matches nn when the units digit
     * of its digit sum equals nn: 123 sums to 6 and matches 6, 489 sums to 21 and matches 1, and
     * 370 sums to 10 and matches 0. The sum is at most 7+8+9 = 24, so it always has one or two
     * digits.
     */
    public void checkNum(int nn) {
        for (int i = 100; i < 1000; i++) {
            String n = String.valueOf(i);
            int a = n.charAt(0) - '0';
            int b = n.charAt(1) - '0';
            int c = n.charAt(2) - '0';
            // && binds tighter than ||, so this reads (a<b && b<c) || (a<b && c==0). Since a is at
            // least 1, a zero can only appear as the last digit.
            if (a < b && b < c || a < b && c == 0) {
                int an = a + b + c;
                // Two-digit sums compare their units digit. Single-digit sums are compared whole
                // in the else-if branch.
                if (String.valueOf(an).length() == 2) {
                    String ss = String.valueOf(an);
                    int aa = ss.charAt(1) - '0';
                    if (aa == nn) {
                        Log.d("TAG", "checkNum Main:  2, ");

                        // Stops at the first entry the balance cannot cover, and an equal balance
                        // still passes. Entries already added for this press stay in the cart with
                        // their deduction; for example, a balance of 25 with 10 points adds two
                        // numbers and then shows the toast.
                        if (!(wlt_amt >= Float.parseFloat(point.getText().toString()))) {
                            Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Deducts before inserting, so wlt_amt stays in step with the cart;
                        // DeleteCart later gives each entry's points back.
                        wlt_amt -= Float.parseFloat(point.getText().toString());
                        InsertDataTmpData(playDates, newgame_types, String.valueOf(i), point.getText().toString(), uid, mrk_id, gameName, gameInfo);
                    }
                } else if (an == nn) {
                    Log.d("TAG", "checkNum Main:  1, ");

                    if (!(wlt_amt >= Float.parseFloat(point.getText().toString()))) {
                        Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    wlt_amt -= Float.parseFloat(point.getText().toString());
                    InsertDataTmpData(playDates, newgame_types, String.valueOf(i), point.getText().toString(), uid, mrk_id, gameName, gameInfo);
                }

            }
        }
    }

    /**
     * Appends one entry that carries the chosen three-digit number as its digits field and the
     * typed point string as its points, then redraws the list. One press can add many entries, and
     * each one triggers a redraw.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits,
                                   String points, int uid, String mrk_id,
                                   String gamename, String gameinfo) {
        // Add the entry to the cart and refresh the adapter
        crtModelList.add(new CrtModel("" + uid, mrk_id, st_id, gm_id, "StarLine",
                "" + gameType,
                "" + gamename,
                "" + gameinfo,
                "automatic",
                "" + single_digits,
                "" + points,
                "",
                "",
                "",
                "",
                "" + dateTime, "" + Variables.app_id));

        UpdateCartData();

    }

    /**
     * Rebuilds the adapter with this activity as listener, so deletes come back through
     * DeleteCart, then recomputes total_pl_amt from the entries. The submit area is shown only
     * when the total is non-zero; the count and total are written in both cases.
     */
    private void UpdateCartData() {

        Log.d("TAG", "checkNum:  list Count: " + crtModelList.size());
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);

        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt += Integer.parseInt(crtModelList.get(i).getPoint());
        }
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(crtModelList.size() + "");
            total_amt.setText("" + total_pl_amt);

        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText(crtModelList.size() + "");
            total_amt.setText("" + total_pl_amt);
        }

        // Keeps stakedAmount equal to the cart total.
        UpdateStakedAmount(total_pl_amt);

    }

    /**
     * Must run after setContentView, since every field comes from findViewById. It ends with
     * setUserProfile, which needs amt already bound.
     */
    private void Inits() {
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
        play_time = findViewById(R.id.play_time);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);

        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // pnt must parse as a float. Each reload sets wlt_amt to the stored balance less the
        // entries still in the cart.
        float amts = Float.parseFloat(user.getPnt());
        wlt_amt = amts - total_pl_amt;
        // amt shows the full stored balance, while wlt_amt carries the cart deduction, so the
        // label does not drop as entries are added.
        amt.setText(amts + "");
    }


    /**
     * Fetches the user from the server, caches it and reloads wlt_amt. Failures and empty bodies
     * are ignored, so the cached values stay in place.
     */
    public void getUserInfo() {
        // The request uses the cached user's id. The reply replaces the cache and calls
        // setUserProfile from Retrofit's callback on the main thread.
        User user = sharedPrefrense.getUser();
        Call<User> getUserInfoCall = NetworkClient
                .getmInstance()
                .getApi()
                .getAllUser(user.getUserid(), Variables.app_id);
        getUserInfoCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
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
        // Gives the entry's points back before removing it, then redraws, which recomputes
        // total_pl_amt. For example, a free balance of 470 returns to 480 when a 10-point entry is
        // removed.
        wlt_amt += Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers the balance receiver while the activity is visible; onStop removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Refetches the balance on every return to the screen. Unregistering before registering
        // leaves a single registration even though onStart has already registered the same
        // receiver.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling thread when the activity is destroyed, whether or not the market has
        // closed.
        thread.interrupt();
    }
}
