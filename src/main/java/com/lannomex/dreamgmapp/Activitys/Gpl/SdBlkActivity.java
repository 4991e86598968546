/*
 * Lets a player stake points on each single digit 0 to 9 for one market session, collect the
 * stakes in a cart and send the cart to the server. A digit key adds the typed amount to that
 * digit's TextView once checkBalance takes it from the local balance wlt_amt. addInCart then
 * rebuilds crtModelList from all ten totals, and UpdateCartData refreshes the footer. Submitting
 * opens a preview whose confirm button calls PlayGames, which posts the list and, on success,
 * clears the cart and refetches the balance through getUserInfo. A worker thread checks the clock
 * each second and blocks the screen once the cut-off time passes.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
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
 * Implements CrtListner so a cart row can be removed by position through DeleteCart. The ten
 * play_* TextViews are what the cart is rebuilt from, and wlt_amt, total_pl_amt and stakedAmount
 * follow them.
 */
public class SdBlkActivity extends BaseActivity implements CrtListner {
    /**
     * Per-digit running totals held as text, where an empty string means no stake on that digit.
     * addInCart and DeleteCart both walk them in the order one to nine, then zero.
     */
    TextView play_zero,
            play_one;
    CardView select_gms_type;
    LinearLayout submit_area;
    /**
     * Digit keys; each one adds the amount typed in point to the matching play_* total.
     */
    CardView btn_one,
            btn_two,
            btn_three,
            btn_four,
            btn_five,
            btn_six,
            btn_seven,
            btn_eight,
            btn_nine,
            btn_zero;
    /**
     * play_date shows today's date, game_type shows OPEN or CLOSE, total_bd the row count,
     * total_amt the cart sum and amt the stored balance.
     */
    TextView play_date,
            game_type,
            total_amt,
            total_bd,
            amt;
    MaterialButton submit_btn;
    EditText point;

    /**
     * Per-weekday flags from the intent; showSpinnerPayDate offers a later day only when its flag
     * equals "Open".
     */
    String Sun, Mon, Tue, Wed, Thu, Fri, Sat;
    int uid;
    User user;
    /**
     * Working balance, which is the stored balance less everything placed in the cart.
     * checkBalance takes from it, DeleteCart gives back and setUserProfile resets it from the
     * saved user.
     */
    float wlt_amt = 0;
    SharedPrefrense sharedPrefrense;

    //For Cart Update
    List<CrtModel> crtModelList;
    CrtAdapter crtAdapter;
    TextView play_two,
            play_three,
            play_four,
            play_five,
            play_six,
            play_seven,
            play_eight,
            play_nine;
    ImageView btn_back;
    /**
     * newgame_types is the session written into each cart row. play_dates is today as dd/MM/yyyy
     * for display, and playDates is today as yyyy-MM-dd for the rows.
     */
    String mrk_id, gm_id, openDateTime, closeDateTime, game_types, market_names, gameName, gameInfo, newgame_types, play_dates, playDates;
    /**
     * These three dates are parsed again on every tick of the market-status thread; if a parse
     * fails, the value from the previous tick, or from construction, is used.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Raised by checkBalance, then set equal to the cart total by UpdateStakedAmount on every
     * UpdateCartData.
     */
    float stakedAmount = 0;
    /**
     * Sum of the points in crtModelList, recomputed by UpdateCartData; setUserProfile subtracts it
     * from the stored balance.
     */
    float total_pl_amt = 0;
    TextView title;
    /**
     * Market-status worker created in checkMarketStatus; showCloseMarketDiloagbox and onDestroy
     * interrupt it.
     */
    Thread thread;

    /**
     * Reads the market, game and weekday extras, sets the session from game_types, then attaches
     * the handlers for the digit keys, the session chooser, submit and back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_blk);
        // Inits must run first because it binds every view and loads the balance, and
        // setCurrentDate and the game_type text below write into those views.
        Inits();
        // Created before cleareListAndAmount, which clears it further down.
        crtModelList = new ArrayList<>();
        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");
        setCurrentDate();
        user = sharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be a decimal integer string; it goes as text into every cart
        // row.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // game_types must be present in the intent. A market with "both" starts on the Open
        // session and lets the user switch; any other value fixes the session to Close.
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
        // Starts with an empty cart and blank digit totals, then asks the server for a fresh
        // balance.
        cleareListAndAmount();
        getUserInfo();
        // For a "both" market the watcher uses the open time, otherwise the close time.
        checkMarketStatus(openDateTime, closeDateTime, game_types);
        // Only a "both" market gets the session chooser; for any other market the tap does
        // nothing.
        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (game_types.equals("both")) {
                    final Dialog dialog = new Dialog(SdBlkActivity.this, R.style.AlertDialogTheme);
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
                            // addInCart rebuilds the rows already in the cart with the new session.
                            newgame_types = "Open";
                            addInCart();
                            dialog.dismiss();
                        }
                    });
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            game_type.setText("CLOSE");
                            newgame_types = "Close";
                            addInCart();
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

        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Every digit key takes the same steps: skip an empty amount, let checkBalance approve and
        // deduct it, add it to the digit's total, then rebuild the cart. With play_one at "20" and
        // 30 typed, play_one becomes "50" and the cart holds one digit-1 row of 50.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty amount does nothing and shows no message.
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        String pnt = play_one.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            // checkBalance has already parsed the same text with parseInt, so
                            // non-integer input throws there before this line is reached.
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_one.setText(String.valueOf(pnts));
                        } else {
                            play_one.setText(point.getText().toString());
                        }
                        // Rebuilds the whole cart from all ten totals, so this digit keeps one row
                        // carrying the new sum instead of gaining a second row.
                        addInCart();
                    } else {
                        // A refusal leaves both the digit total and wlt_amt unchanged.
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
                        String pnt = play_two.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_two.setText(String.valueOf(pnts));
                        } else {
                            play_two.setText(point.getText().toString());
                        }
                        addInCart();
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
                        String pnt = play_three.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_three.setText(String.valueOf(pnts));
                        } else {
                            play_three.setText(point.getText().toString());
                        }
                        addInCart();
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
                        String pnt = play_four.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_four.setText(String.valueOf(pnts));
                        } else {
                            play_four.setText(point.getText().toString());
                        }
                        addInCart();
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
                        String pnt = play_five.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_five.setText(String.valueOf(pnts));
                        } else {
                            play_five.setText(point.getText().toString());
                        }
                        addInCart();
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
                        String pnt = play_six.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_six.setText(String.valueOf(pnts));
                        } else {
                            play_six.setText(point.getText().toString());
                        }
                        addInCart();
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
                        String pnt = play_seven.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_seven.setText(String.valueOf(pnts));
                        } else {
                            play_seven.setText(point.getText().toString());
                        }
                        addInCart();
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
                        String pnt = play_eight.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_eight.setText(String.valueOf(pnts));
                        } else {
                            play_eight.setText(point.getText().toString());
                        }
                        addInCart();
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
                        String pnt = play_nine.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_nine.setText(String.valueOf(pnts));
                        } else {
                            play_nine.setText(point.getText().toString());
                        }
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        // Digit 0 works like the other keys, but addInCart adds its row last and it is the tenth
        // total that DeleteCart counts.
        btn_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        String pnt = play_zero.getText().toString();
                        if (!pnt.equals("")) {
                            int pnts = Integer.parseInt(pnt);
                            int ppnt = Integer.parseInt(point.getText().toString());
                            pnts = pnts + ppnt;
                            play_zero.setText(String.valueOf(pnts));
                        } else {
                            play_zero.setText(point.getText().toString());
                        }
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }

            }
        });

        // Shows a preview of the cart before anything is sent; only the dialog's submit button
        // calls PlayGames.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(SdBlkActivity.this, R.style.AlertDialogTheme);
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(SdBlkActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(SdBlkActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                // The row count equals the number of digits that have a stake, so it is at most
                // ten.
                total_bds.setText(crtModelList.size() + "");
                // Sums as int here, so the preview shows "80" while total_amt on the main screen
                // shows the float form "80.0".
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(total_pl_amts + "");
                // Before is the saved balance text, and after is wlt_amt with the cart already
                // taken off. With a saved balance of 500 and a cart of 80, the dialog shows 500
                // and 420.0.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(wlt_amt + "");

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes at once; PlayGames shows its own loader and result
                        // message.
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
     * Empties the cart and the ten digit totals and zeroes total_pl_amt. It leaves wlt_amt,
     * stakedAmount and the footer text as they are.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
        // Each digit's total goes with the cart, so the next tap does not send it again.
        for (TextView play : new TextView[]{play_one, play_two, play_three, play_four, play_five, play_six, play_seven, play_eight, play_nine, play_zero}) {
            play.setText("");
        }
    }

    /**
     * Formats the device's current date twice in the default locale: dd/MM/yyyy for the play_date
     * label and the preview, and yyyy-MM-dd for the rows sent to the server.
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
     * Sends the whole cart in one call. On a "success" code it clears the cart, refetches the
     * balance and resets the footer and digit totals; any other code shows the server's message as
     * an error.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                // A null body takes neither branch, so only the loader is closed.
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        // Order matters here. getUserInfo answers later on the main thread, after
                        // UpdateCartData has zeroed total_pl_amt, so setUserProfile sets wlt_amt
                        // to the fresh server balance with nothing deducted.
                        crtModelList.clear();
                        getUserInfo();
                        // With the list empty, this sets total_pl_amt and stakedAmount to 0, hides
                        // submit_area and shows 0 rows.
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

            // On a network or conversion failure the cart and digit totals are kept, so the same
            // stakes can be submitted again.
            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }

    /**
     * Collects today plus the next open days, up to four in all, and shows them in a four-row date
     * picker. Today always comes first whatever its flag; days from 1 to 29 ahead are added only
     * when their weekday flag equals "Open". All seven flags must be non-null.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        sdf_.format(date);
        // now is compared with the picked row later on, to decide whether the chosen date is
        // today.
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);
        // Setting i to 30 ends the loop once four dates are held. With every flag "Open", the list
        // is today and the next three days.
        for (int i = 1; i < 30; i++) {
            if (playDateList.size() == 4) {
                i = 30;
            } else {
                Date nextDates = new Date();
                // Each date is built as dd-MM-yyyy text and parsed back only to read its weekday
                // name.
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // sdf_ formats in the default locale, so these English day names match only when
                // that locale writes weekdays in English.
                String dayNames = sdf_.format(nextDates);
                if (dayNames.equals("Sunday")) {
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

        final Dialog dialog = new Dialog(SdBlkActivity.this, R.style.AlertDialogTheme);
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
        // The four rows read indexes 0 to 3, so the list must hold four dates here.
        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));
        d_second.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));
        d_third.setText(playDateList.get(2));
        d_third_day.setText(playDayList.get(2));
        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));

        // Picking today keeps the market's own game_types as the session, and any later date sets
        // it to "both"; the picked date then goes into the play_date label.
        d_first_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
     * Formats the device's current date shifted by the given number of days in the given pattern.
     * Calendar.add on DAY_OF_YEAR carries into the next month or year, so days = 1 on the last day
     * of a year gives the first day of the next.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    // Checks once a second whether the market has closed and warns the user if so.
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        // One formatter parses now, the open time and the close time, so both intent strings must
        // use dd-MM-yyyy HH:mm:ss.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The worker only sleeps and posts. Parsing, comparing and any dialog all happen on the UI
        // thread through runOnUiThread.
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop ends once interrupt() arrives, usually as an InterruptedException
                    // thrown out of sleep.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formatting now and parsing it back drops the milliseconds, so
                                // every comparison works in whole seconds.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The test is strictly after the cut-off. For an open time of
                                // 10:00:00, the tick that reads 10:00:00 passes silently and the
                                // first tick reading 10:00:01 shows the warning.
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
                    // The thread was stopped on purpose, so there is nothing to report.
                } catch (Exception e) {
                    // a Toast needs a Looper, so show it on the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SdBlkActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Interrupts the watcher first so its polling loop stops, then shows a warning that touch and
     * back cannot dismiss. Its OK button leaves the screen.
     */
    private void showCloseMarketDiloagbox() {
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Accepts a stake only when the balance is strictly greater than it, deducting it locally and
     * adding it to stakedAmount. With a balance of 100, a stake of 40 passes and leaves 60, but a
     * stake of 100 is refused. A non-integer stake throws NumberFormatException.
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

    /**
     * The net effect is stakedAmount = total_pls_amt. For example, 150 tracked against a cart total
     * of 100 gives a difference of 50, leaving 100.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * Rebuilds crtModelList from scratch, adding one row per non-empty digit total in the order 1
     * to 9 then 0. Each row is stamped with playDates, the current newgame_types, uid, mrk_id,
     * gameName and gameInfo. Within this class it runs after every digit key and every session
     * switch, so a switch relabels all existing rows. When all ten totals are empty nothing is
     * inserted and UpdateCartData is never reached, so the footer keeps its earlier figures.
     */
    public void addInCart() {
        // Empties the old list, then points the field at a new list before the rows are added
        // back.
        crtModelList.clear();
        crtModelList = new ArrayList<>();
        if (!play_one.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "1", play_one.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_two.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "2", play_two.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_three.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "3", play_three.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_four.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "4", play_four.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_five.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "5", play_five.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_six.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "6", play_six.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_seven.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "7", play_seven.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_eight.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "8", play_eight.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_nine.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "9", play_nine.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
        if (!play_zero.getText().toString().equals("")) {
            InsertDataTmpData(playDates, newgame_types, "0", play_zero.getText().toString(), uid, mrk_id, gameName, gameInfo);
        }
    }

    /**
     * Appends one row built from the arguments, gm_id and constant values, then recomputes the
     * totals. The footer is therefore current after each insert, and the last insert gives the
     * figures for the full cart.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {
        crtModelList.add(new CrtModel(String.valueOf(uid)
                , mrk_id
                , ""
                , gm_id
                , "MainGame"
                , "" + gameType
                , "" + gamename
                , "" + gameinfo
                , "automatic"
                , "" + single_digits
                , "" + points
                , ""
                , ""
                , ""
                , ""
                , "" + dateTime
                , "" + Variables.app_id
        ));
        UpdateCartData();
    }

    /**
     * Sums the point text of every row, which must be an integer string, and shows the row count
     * and the sum. submit_area shows only when the sum is non-zero, and stakedAmount is then set
     * to the sum. Rows for digit 1 at 50 and digit 7 at 30 give total_bd "2", total_amt "80.0" and
     * a visible submit area.
     */
    private void UpdateCartData() {
        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(String.valueOf(crtModelList.size()));
            total_amt.setText(String.valueOf(total_pl_amt));
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText(String.valueOf(crtModelList.size()));
            total_amt.setText(String.valueOf(total_pl_amt));

        }
        UpdateStakedAmount(total_pl_amt);
    }

    /**
     * Binds every view, then creates the preferences helper and loads the balance; setUserProfile
     * comes last because it writes to amt.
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
        // At this point total_pl_amt is still 0, so wlt_amt starts as the full saved balance.
        setUserProfile();
    }

    /**
     * Also replaces the user field, so the preview's before-balance comes from the latest saved
     * user. amt shows the saved balance with no deduction: a saved "500" with a cart of 80 shows
     * "500.0" while wlt_amt becomes 420.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // Sets wlt_amt to the stored balance less the points still held in the cart.
        wlt_amt = Float.parseFloat(user.getPnt());
        amt.setText(wlt_amt + "");
        wlt_amt = wlt_amt - total_pl_amt;
    }

    /**
     * Fetches the user by the saved userid and app id, saves the reply and recomputes the balance
     * through setUserProfile. A null body or a failed call leaves the saved user and wlt_amt as
     * they were. In this class it runs on create, on every resume, after a successful play and on
     * a balance broadcast.
     */
    public void getUserInfo() {
        User user = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user1 = response.body();
                if (user1 == null) {
                    return;
                }
                sharedPrefrense.SaveUser(user1);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    @Override
    public void DeleteCart(int position) {
        // The entry's digit total is cleared so the next rebuild does not add it again, and its
        // points go back to wlt_amt.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        // position indexes crtModelList, whose rows follow the non-empty totals in key order, so
        // the position-th non-empty TextView is the one to clear. With play_two at "20" and
        // play_five at "10", position 1 skips play_two (seen becomes 1) and clears play_five.
        int seen = 0;
        for (TextView play : new TextView[]{play_one, play_two, play_three, play_four, play_five, play_six, play_seven, play_eight, play_nine, play_zero}) {
            if (!play.getText().toString().equals("") && seen++ == position) {
                play.setText("");
                break;
            }
        }
        // Removed only after the refund above has read the row's points. UpdateCartData then
        // lowers total_pl_amt and stakedAmount to the sum that remains.
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onResume unregisters the receiver before registering it again, so it holds one
        // registration. The unregister in onStop removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver((mReceiver), new IntentFilter("myCallBack")
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balance broadcasts are ignored while the screen is stopped; the getUserInfo call in
        // onResume catches up when it returns.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Listens for "myCallBack" local broadcasts, and one whose forWhere extra is "balance" starts
     * a fresh getUserInfo. The forWhere extra must be present.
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

    /**
     * Refreshes the balance each time the screen comes back, so wlt_amt follows any change made
     * elsewhere.
     */
    @Override
    protected void onResume() {
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver((mReceiver), new IntentFilter("myCallBack")
        );
        super.onResume();
    }

    /**
     * Stops the watcher so it no longer posts checks for this activity; thread is set in onCreate
     * through checkMarketStatus.
     */
    @Override
    protected void onDestroy() {
        thread.interrupt();
        super.onDestroy();
    }
}
