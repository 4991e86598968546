/*
 * Runs a betting screen where the user enters a point amount and taps a digit from 0 to 9. Every
 * three-digit number whose digits rise (a trailing 0 counting as above 9) and whose digit sum ends
 * in that digit is then added to a cart at that amount. Each entry is deducted from the working
 * balance wlt_amt, which starts as the stored user points less the cart total and is recomputed
 * whenever getUserInfo fetches the user again. A preview dialog shows the cart and totals, and
 * PlayGames posts the whole list in one request, emptying the cart on success. A background thread
 * checks every second whether the open or close time has passed; once it has, the thread stops
 * itself and blocks the screen with a dialog that ends the activity.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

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

public class SpBlkActivity extends BaseActivity implements CrtListner {
    /**
     * Amount per entry; digit taps are ignored while it is empty, and its text is parsed as a
     * float when deducting and later, from each entry, as an int when totalling.
     */
    EditText point;
    LinearLayout submit_area;
    CardView btn_one, btn_two, btn_three, btn_four, btn_five, btn_six, btn_seven, btn_eight, btn_nine, btn_zero, select_gms_type;
    TextView play_one, play_two, play_three, play_four, play_five, play_six, play_seven, play_eight, play_nine, play_zero, play_date, game_type, total_bd, total_amt;
    MaterialButton submit_btn;
    /**
     * play_dates holds the dd/MM/yyyy text shown in the preview, while playDates below holds the
     * yyyy-MM-dd form stored in each cart entry; the seven day fields keep the intent extras read
     * in onCreate.
     */
    String mrk_id,market_names, gm_id, game_types, gameName, gameInfo, play_dates, Sun, Mon, Tue, Wed, Thu, Fri, Sat;
    int uid;
    SharedPrefrense sharedPrefrense;
    User user;
    /**
     * Working balance: each cart entry subtracts its points, DeleteCart adds them back, and
     * setUserProfile recomputes it as stored points minus total_pl_amt.
     */
    float wlt_amt = 0;
    RecyclerView recyclerView;
    List<CrtModel> crtModelList;
    CrtAdapter crtAdapter;
    int colorTint;
    ImageView btn_back;
    TextView title, amt;
    /**
     * Written by the polling thread's UI runnable every second; their initial values are the
     * activity creation time and stay in place when parsing fails.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Session type stored in every new cart entry: Open or Close from onCreate or the type dialog,
     * or the market's game_types or both when a date row is picked.
     */
    String openDateTime, closeDateTime, newgame_types, playDates;
    Thread thread;
    /**
     * UpdateCartData brings this to the cart total after every change, so it tracks total_pl_amt.
     */
    float stakedAmount = 0;
    /**
     * Sum of points in the cart, rebuilt by UpdateCartData and zeroed by cleareListAndAmount.
     */
    float total_pl_amt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_blk);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inits must run first: it binds every view used below and creates sharedPrefrense, and
        // its setUserProfile call sees total_pl_amt still at 0, so wlt_amt starts as the full
        // stored points.
        Inits();
        crtModelList = new ArrayList<>();
        colorTint = ContextCompat.getColor(this, R.color.colorPrimary);
        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");
        // setCurrentDate writes into play_date, so it depends on Inits having bound it.
        setCurrentDate();

        // Reads the stored user again; this field is replaced by setUserProfile whenever a later
        // fetch returns a body.
        user = sharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be numeric; it is parsed once and reused for every cart entry
        // and for the adapter.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // A market with both sessions starts on Open, and any other game_types value allows only
        // Close; game_types must be present in the intent or this comparison throws.
        if (game_types.equals("both")) {
            newgame_types = "Open";
            game_type.setText("OPEN");
        } else {
            newgame_types = "Close";
            game_type.setText("CLOSE");
        }

        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);
        // The list was just created, so this only pins total_pl_amt at 0 before the first fetch.
        cleareListAndAmount();
        getUserInfo();
        // Starts the once-a-second time check; it watches the open time for both-session markets
        // and the close time otherwise.
        checkMarketStatus(openDateTime, closeDateTime, game_types);

        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only both-session markets can switch type; for others the tap does nothing and
                // newgame_types stays Close.
                if (game_types.equals("both")) {
                    final Dialog dialog = new Dialog(SpBlkActivity.this, R.style.AlertDialogTheme);
                    dialog.setContentView(R.layout.gms_type_dialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    TextView open_tv = dialog.findViewById(R.id.open_tv);
                    TextView close_tv = dialog.findViewById(R.id.close_tv);
                    ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                    RelativeLayout btnOpen = dialog.findViewById(R.id.btn_open);
                    RelativeLayout btnClose = dialog.findViewById(R.id.btn_close);
                    open_tv.setText(market_names + " OPEN");
                    close_tv.setText(market_names + " CLOSE");

                    btnOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            game_type.setText("OPEN");
                            newgame_types = "Open";
                            dialog.dismiss();
                        }
                    });

                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            game_type.setText("CLOSE");
                            newgame_types = "Close";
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
            }
        });



        // Tapping the date does nothing here, so the play date stays today as set by
        // setCurrentDate.
        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Each digit card acts only when an amount is entered; the card is tinted after addInCart
        // returns whether or not any number was added, and tapping the same digit again adds its
        // numbers a second time.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View v) {
                if (!point.getText().toString().equals("")) {
                    addInCart("6");
                    btn_six.setCardBackgroundColor(colorTint);
                    play_six.setTextColor(Color.WHITE);
                }
            }
        });

        btn_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!point.getText().toString().equals("")) {
                    addInCart("7");
                    btn_seven.setCardBackgroundColor(colorTint);
                    play_seven.setTextColor(Color.WHITE);
                }
            }
        });

        btn_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!point.getText().toString().equals("")) {
                    addInCart("8");
                    btn_eight.setCardBackgroundColor(colorTint);
                    play_eight.setTextColor(Color.WHITE);
                }
            }
        });

        btn_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!point.getText().toString().equals("")) {
                    addInCart("9");
                    btn_nine.setCardBackgroundColor(colorTint);
                    play_nine.setTextColor(Color.WHITE);
                }
            }
        });

        btn_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!point.getText().toString().equals("")) {
                    addInCart("0");
                    btn_zero.setCardBackgroundColor(colorTint);
                    play_zero.setTextColor(Color.WHITE);
                }
            }
        });


        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(SpBlkActivity.this, R.style.AlertDialogTheme);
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(SpBlkActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(SpBlkActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to ten entries the list wraps its content; beyond that its height is fixed at
                // 500, a value in pixels.
                if(crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }else{
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText("" + crtModelList.size());
                // The total is recomputed from the cart rather than read from total_pl_amt; each
                // point string is parsed as an int, so entries of 10, 10 and 20 show 40.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText("" + total_pl_amts);
                // The before value is the points text of the last loaded user, and the after value
                // is wlt_amt with every cart entry already deducted, e.g. 500 stored and 40 in the
                // cart shows 500 and 460.0.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);


                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames only starts the request; the dialog closes at once and the
                        // outcome is shown from PlayGames' callback.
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
     * Resets the cart and its point total together; stakedAmount and wlt_amt are left as they are.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    /**
     * Formats the current date twice: dd/MM/yyyy for the screen and preview, and yyyy-MM-dd, which
     * InsertDataTmpData stores in each entry; both use the default locale and time zone.
     */
    private void setCurrentDate() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dfinl = new SimpleDateFormat("yyyy-MM-dd");
        Date dateobj = new Date();
        play_date.setText(df.format(dateobj));

        play_dates = df.format(dateobj);
        playDates = dfinl.format(dateobj);
    }

    /**
     * Shows a loader and posts the whole cart in one request. A success code empties the cart,
     * rebuilds adapter and totals for the empty list (hiding the submit area and bringing
     * stakedAmount to 0), refetches the user and shows the server message. Another code shows the
     * server message as an error and keeps the cart. An empty body only closes the loader, and a
     * network failure closes it and shows a fixed error.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient
                .getmInstance()
                .getApi()
                .playFinalGamePlay(this.crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        // The list is cleared before UpdateCartData so the rebuilt adapter and
                        // totals reflect an empty cart; getUserInfo is asynchronous, so its later
                        // setUserProfile already sees total_pl_amt at 0.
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
                    dialogBox.CloseLoader();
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
     * Builds up to four playable dates: today first, then following days whose weekday flag equals
     * Open, scanning at most 29 days ahead. Day names come from the default-locale EEEE format and
     * are compared with English names, so days only qualify where that format yields English. The
     * dialog fills four rows from indexes 0 to 3, so at least three open days must fall within the
     * scan.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();

        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String day = sdf_.format(d);
        // now uses the same dd-MM-yyyy pattern as the scanned dates, so the row handlers detect
        // today with a plain string comparison.
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        playDateList.add(now);
        playDayList.add(nowDay);
        // Setting i to 30 ends the loop once four dates are collected; e.g. with only Sunday
        // closed and today a Saturday, day 1 (Sunday) is skipped and days 2, 3 and 4 (Monday to
        // Wednesday) complete the four.
        for (int i = 1; i < 30; i++) {
            if (playDateList.size() == 4) {
                i = 30;
            } else {
                Date nextDates = new Date();
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    // The date is formatted and parsed back with the same pattern to get a Date
                    // for the weekday name; if parsing failed, nextDates would stay the current
                    // moment and today's name would be used.
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayNames = sdf_.format(nextDates);

                if (dayNames.equals("Sunday")) {
                    // Each flag must be non-null, since equals is called on it, and any value
                    // other than exactly Open skips that day.
                    if (sun.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Monday")) {
                    if (mon.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Tuesday")) {
                    if (tue.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Wednesday")) {
                    if (wed.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Thursday")) {
                    if (thu.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Friday")) {
                    if (fri.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Saturday")) {
                    if (sat.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
            }
        }
        final Dialog dialog = new Dialog(SpBlkActivity.this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row = dialog.findViewById(R.id.d_first_row);
        LinearLayout d_second_row = dialog.findViewById(R.id.d_second_row);
        LinearLayout d_third_row = dialog.findViewById(R.id.d_third_row);
        LinearLayout d_fourth_row = dialog.findViewById(R.id.d_fourth_row);
        TextView d_first = dialog.findViewById(R.id.d_first);
        TextView d_second_date = dialog.findViewById(R.id.d_second);
        TextView d_third = dialog.findViewById(R.id.d_third);
        TextView d_fourth = dialog.findViewById(R.id.d_fourth);
        TextView d_first_day = dialog.findViewById(R.id.d_first_day);
        TextView d_second_day = dialog.findViewById(R.id.d_second_day);
        TextView d_third_date = dialog.findViewById(R.id.d_third_day);
        TextView d_fourth_day = dialog.findViewById(R.id.d_fourth_day);

        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));

        d_second_date.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));

        d_third.setText(playDateList.get(2));
        d_third_date.setText(playDayList.get(2));

        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));

        d_first_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking today keeps the market's own game_types and any later date sets both, so
                // newgame_types can hold game_types or both here, while onCreate and the type
                // dialog store Open or Close.
                if (now.equals(playDateList.get(0)))
                    newgame_types = game_types;
                else
                    newgame_types = "both";

                play_date.setText(playDateList.get(0));
                dialog.dismiss();
            }
        });

        d_second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(1)))
                    newgame_types = game_types;
                else
                    newgame_types = "both";

                play_date.setText(playDateList.get(1));
                dialog.dismiss();
            }
        });

        d_third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(2)))
                    newgame_types = game_types;
                else
                    newgame_types = "both";

                play_date.setText(playDateList.get(2));
                dialog.dismiss();
            }
        });

        d_fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(3)))
                    newgame_types = game_types;
                else
                    newgame_types = "both";
                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });
    }

    /**
     * Adds days to the current local time and formats the result; Calendar.add carries across
     * month and year ends, so 1 day after the last day of a year gives the first day of the next
     * year.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Starts a thread that wakes every second and posts a check to the UI thread; the shared
     * formatter is only used inside that posted check, so two threads never use it at once. The
     * check parses the current time and both intent times with dd-MM-yyyy HH:mm:ss. A both-session
     * market counts as closed once now passes the open time, and any other once it passes the
     * close time. With a close time of 15:00:00, the check at 15:00:01 shows the dialog.
     */
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Interrupting the thread ends this loop: the sleep throws
                    // InterruptedException, or the condition fails if the interrupt lands while
                    // posting.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        SpBlkActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    // If a parse fails, that field and the ones after it keep
                                    // their earlier values; on the first tick those are the
                                    // activity creation time, which is already past.
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (game_types.equals("both")) {
                                    if (curDate.getTime() > openDateTimes.getTime()) {
                                        showCloseMarketDiloagbox();
                                    }
                                } else {
                                    if (curDate.getTime() > closeDateTimes.getTime()) {
                                        showCloseMarketDiloagbox();
                                    }
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // interrupted by showCloseMarketDiloagbox or onDestroy to stop polling
                } catch (Exception e) {
                    Toast.makeText(SpBlkActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        thread.start();
    }

    /**
     * Interrupts the polling first so the loop queues no further checks; the dialog cannot be
     * dismissed by back or outside taps, and its only button leaves through onBackPressed and then
     * finish.
     */
    private void showCloseMarketDiloagbox() {
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(SpBlkActivity.this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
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
     * Deducts the points and adds them to stakedAmount only when the balance is strictly greater
     * than the points. An equal balance is refused.
     */
    private boolean checkBalance(String points) {
        // The balance is compared with the int value of points, so points must be a whole-number
        // string; e.g. balance 100 with points 100 is refused, while 101 leaves 1.
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    /**
     * This always leaves stakedAmount equal to total_pls_amt. For example, with stakedAmount 50 and a
     * total of 30, the difference is 20 and 50 - 20 = 30.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        // Called from UpdateCartData with the freshly summed cart total.
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * Maps the digit strings 0 to 9 to checkNum; any other string adds nothing.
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
     * Scans 100 to 999 and keeps numbers with a < b < c, or a < b with c equal to 0, so 0 acts as
     * the largest last digit. A number matches nn when the ones digit of a + b + c equals nn: 128
     * sums to 11 and matches 1, 123 sums to 6 and matches 6, and 290 sums to 11 and matches 1.
     * Each match deducts the entered amount and adds one entry. At the first match the balance
     * cannot cover, it shows a toast and returns, keeping entries already added.
     */
    public void checkNum(int nn) {
        for (int i = 100; i < 1000; i++) {
            String n = String.valueOf(i);
            // Subtracting 48, the character code of '0', turns each digit character into its
            // value.
            int a = n.charAt(0) - 48, b = n.charAt(1) - 48, c = n.charAt(2) - 48;
            if (a < b && b < c || a < b && c == 0) {
                int an = a + b + c;
                String s = String.valueOf(an);
                // Sums reach at most 24 (7 + 8 + 9), so a two-character sum is matched by its ones
                // digit; e.g. 789 sums to 24 and matches 4.
                if (s.length() == 2) {
                    String ss = String.valueOf(an);
                    int aa = ss.charAt(1) - 48;
                    if (aa == nn) {
                        Log.d("TAG", "checkNum Main:  2, ");
                        // Uses >=, so an amount equal to the remaining balance is still accepted
                        // and brings wlt_amt to 0.
                        if (wlt_amt >= Float.parseFloat(point.getText().toString())) {
                            wlt_amt = wlt_amt - Float.parseFloat(point.getText().toString());
                            InsertDataTmpData(playDates, newgame_types, String.valueOf(i), point.getText().toString(), uid, mrk_id, gameName, gameInfo);
                        } else {
                            Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else if (an == nn) {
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

    /**
     * Appends one CrtModel built from positional values, with MainGame and automatic fixed and the
     * number passed as single_digits, then rebuilds through UpdateCartData, so a digit that
     * matches many numbers rebuilds the adapter once per number.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid,
                                   String mrk_id, String gamename, String gameinfo) {

        crtModelList.add(new CrtModel(
                String.valueOf(uid),
                mrk_id,
                "",
                gm_id,
                "MainGame",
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
                "" + dateTime,
                "" + Variables.app_id
        ));

        UpdateCartData();
    }

    /**
     * Sets a fresh CrtAdapter on the shared list with this activity as its listener and recomputes
     * total_pl_amt by parsing each point as an int. It shows the submit area only while that total
     * is non-zero and finally brings stakedAmount to the same total. An empty cart therefore hides
     * the area and shows 0 entries and 0.0.
     */
    private void UpdateCartData() {
        Log.d("TAG", "checkNum:  list Count: " + crtModelList.size());
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;

        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }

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

    }


    /**
     * Ends with setUserProfile, which needs amt bound and sharedPrefrense created, so those lines
     * must stay above it.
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
        select_gms_type = findViewById(R.id.select_gms_type);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);

        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    /**
     * Sets wlt_amt to the stored points less the total of the entries still in the cart.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        wlt_amt = Float.parseFloat(user.getPnt());
        // The label shows the full stored points before the cart total is subtracted, so with 500
        // stored and 40 in the cart it shows 500.0 while wlt_amt becomes 460.0.
        amt.setText("" + wlt_amt);
        wlt_amt = wlt_amt - total_pl_amt;
    }

    /**
     * Requests the user by the stored userid and app id; the call is asynchronous, so the stored
     * user and wlt_amt change only when a non-null body arrives, and a failure changes nothing.
     */
    public void getUserInfo() {
        User user = sharedPrefrense.getUser();
        Call<User> call = NetworkClient.
                getmInstance().
                getApi().
                getAllUser(
                        user.getUserid(),
                        Variables.app_id);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // The response body is saved as the current user and then read back into the
                // balance shown on screen; an empty body changes nothing.
                User user = response.body();
                if (user == null) return;
                sharedPrefrense.SaveUser(user);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    /**
     * Removes the entry, gives its points back to wlt_amt and recomputes the totals.
     */
    @Override
    public void DeleteCart(int position) {
        // The points are read and added back before removal, since afterwards the index no longer
        // refers to this entry; UpdateCartData then rebuilds totals and stakedAmount.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose forWhere extra equals balance trigger a refetch; that extra
            // must be present, as equals is called on it.
            String message = intent.getStringExtra("message");
            String callSource = intent.getStringExtra("forWhere");
            if (callSource.equals("balance")) {
                getUserInfo();
            }

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Receives the myCallBack action while the activity is started; onStop removes it again.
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
        // Each return to the screen refetches the user, which resets wlt_amt to the stored points
        // less the cart total.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering first keeps a single registration, since onStart has already registered
        // the same receiver before onResume runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver((mReceiver),
                new IntentFilter("myCallBack")
        );
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Interrupting stops the time polling so it does not keep posting checks after the
        // activity is destroyed.
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }
}
