/*
 * Lets the user stake points on a group of single digits for one market. The odd box picks digits
 * 1 to 5, and otherwise the digits are 6 to 9 and 0. The user builds a local cart, previews it in
 * a dialog and sends the whole cart in one network call. Market ids, open and close times, the
 * game kind and the weekday flags arrive as Intent extras in onCreate. The point balance is read
 * from saved preferences and refreshed by getUserInfo, which calls setUserProfile. wlt_amt is the
 * shared running balance: addInCart subtracts from it and DeleteCart adds back to it.
 * setUserProfile resets it to the saved points minus total_pl_amt. A background thread checks the
 * clock once a second and shows a blocking warning once the market's deadline has passed.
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
import android.view.ViewGroup;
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

public class SlActivity extends BaseActivity implements CrtListner {

    /**
     * The state of these two boxes is read only when Add is tapped; if both are checked, addInCart
     * treats the tap as odd.
     */
    MaterialCheckBox odd_check, even_check;
    TextView play_date;
    TextView game_type;
    CardView select_gms_type;
    /**
     * The game kind from the Intent. "both" lets the user switch between the Open and Close
     * sessions and makes the open time the deadline; any other value fixes the session to Close
     * and makes the close time the deadline.
     */
    String game_types;
    EditText point;
    TextView total_bd;
    TextView total_amt;
    List<String> numberList;
    RecyclerView recyclerView;
    TextView amt;
    MaterialButton add_btn;
    MaterialButton submit_btn;
    LinearLayout submit_area;
    List<CrtModel> crtModelList;
    CrtAdapter crtAdapter;

    boolean odd, even;
    /**
     * The sum of the points of all cart entries, recomputed from scratch by UpdateCartData and set
     * to zero by cleareListAndAmount.
     */
    float total_pl_amt;
    /**
     * The balance left after the cart's points are taken out, so later adds can't exceed what the
     * user holds.
     */
    float wlt_amt = 0;
    /**
     * Day flags for the market, compared with "Open" in showSpinnerPayDate to decide which
     * upcoming days can be offered.
     */
    String Sun, Mon, Tue, Wed, Thu, Fri, Sat;
    String market_names;
    /**
     * The play date in dd/MM/yyyy form, shown only in the preview dialog.
     */
    String play_dates;
    SharedPrefrense sharedPrefrense;
    User user;
    ImageView btn_back;
    int uid;
    String mrk_id, gm_id, openDateTime, closeDateTime, gameName, gameInfo;
    TextView title;
    /**
     * These three dates are overwritten on every tick of the market-status thread before they are
     * compared.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    Thread thread;
    /**
     * The session written into each cart entry: "Open" or "Close" from the type picker, or a value
     * chosen in showSpinnerPayDate.
     */
    String newgame_types;
    /**
     * Kept equal to total_pl_amt by UpdateStakedAmount after each cart rebuild.
     */
    float stakedAmount = 0;
    /**
     * The same date as play_dates, but in yyyy-MM-dd form; this is the form sent inside each cart
     * entry.
     */
    String playDates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sl);

        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        numberList = new ArrayList<>();

        odd = false;
        even = false;

        //initialization View
        Inits();

        crtModelList = new ArrayList<>();

        generateNumber();
        // These seven day flags are only read by showSpinnerPayDate.
        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");

        //get Current Date
        setCurrentDate();

        //get User
        user = SharedPrefrense.getmInstance(this).getUser();
        // The saved user id must be numeric, or parseInt throws and the screen fails to open.
        uid = Integer.parseInt(user.getUr_id());

        //getting Market id && game id
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");


        // game_types must be present in the Intent, because equals is called on it. "both" starts
        // the session on Open; anything else starts it on Close.
        if (game_types.equals("both")) {
            newgame_types = "Open";
            game_type.setText("OPEN");
        } else {
            newgame_types = "Close";
            game_type.setText("CLOSE");
        }

        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);

        // Selecting the title lets a marquee-styled TextView scroll a long market name.
        title.setSelected(true);


        cleareListAndAmount();
        // Runs asynchronously, so wlt_amt may be replaced a moment later by setUserProfile with
        // the server's balance minus the cart total.
        getUserInfo();

        // Starts the once-a-second deadline check; onDestroy interrupts it.
        checkMarketStatus(openDateTime, closeDateTime, game_types);
        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only markets with both sessions get the picker; for other kinds a tap on the
                // type card does nothing.
                if (game_types.equals("both")) {
                    Dialog dialog = new Dialog(SlActivity.this, R.style.AlertDialogTheme);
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
        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: empty input, then fewer than 10, then no box checked.
                // parseInt throws on text that is not a whole number or is beyond the int range.
                String points = point.getText().toString();
                if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (Integer.parseInt(points) < 10) {
                    point.setError("Minimum 10 Rs Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (!even_check.isChecked() && !odd_check.isChecked()) {

                    Toast.makeText(SlActivity.this, "Please Check Any One Check Box", Toast.LENGTH_SHORT).show();

                } else {

                    addInCart();

                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the preview from the current crtModelList; the list is shared with the
                // adapter, not copied.
                Dialog dialog = new Dialog(SlActivity.this, R.style.AlertDialogTheme);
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


                cartRecyclerView.setLayoutManager(new LinearLayoutManager(SlActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(SlActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 rows wrap their content; beyond that the list is capped at 500 pixels
                // and scrolls inside the dialog.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText(crtModelList.size() + "");

                // The total is summed again here as an int, in the same way UpdateCartData
                // computes total_pl_amt.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }

                total_amt_tv.setText(total_pl_amts + "");
                // The before figure is the server's point string. The after figure is wlt_amt,
                // which already has every cart entry taken out. For example, 100 before and a
                // 30-point cart give 70.0.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(wlt_amt + "");


                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // PlayGames only queues the request, so the preview closes at once and the
                        // result arrives later through the loader and dialog box.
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
                SlActivity.this.finish();
            }
        });


    }

    /**
     * Turns one Add tap into up to five cart entries of the same point value. Odd picks digits 1
     * to 5, otherwise 6 to 9 and 0, and odd wins when both boxes are checked.
     */
    public void addInCart() {
        // numberList is emptied at the start and again at the end, so it only holds digits while
        // this method runs.
        numberList.clear();
        numberList = new ArrayList<>();

        odd = odd_check.isChecked();
        even = even_check.isChecked();

        String pnts = point.getText().toString();

        // Each digit is added only while the balance covers one more stake. For example, a balance
        // of 35 with 10 points adds 1, 2 and 3, dropping the balance to 25, 15 and then 5, and
        // stops at 4.
        if (odd) {
            for (int i = 1; i <= 5; i++) {
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    wlt_amt -= Float.parseFloat(pnts);
                    numberList.add(String.valueOf(i));
                } else {
                    break;
                }

            }

        } else {

            // The counter runs from 6 to 10, and 10 is written as the digit "0", so the even group
            // is 6, 7, 8, 9 and 0.
            for (int i = 6; i <= 10; i++) {
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    if (i == 10) {
                        wlt_amt -= Float.parseFloat(pnts);
                        numberList.add("0");
                    } else {
                        wlt_amt -= Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    }
                } else {
                    break;
                }
            }

        }


        Log.d("TAG", "addInCart: " + numberList.size());
        for (int i = 0; i < numberList.size(); i++) {

            // Each digit becomes its own cart entry with the same points, date and session. Every
            // insert rebuilds the adapter and the totals.
            InsertDataTmpData(playDates, newgame_types, numberList.get(i), pnts, uid, mrk_id, gameName, gameInfo);

        }

        numberList.clear();
        numberList = new ArrayList<>();

    }

    private void generateNumber() {


    }

    /**
     * Returns true at the first entry in numberList equal to num. Outside addInCart the list is
     * empty, so there the result is false.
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
     * Clears only the cart list and the total. wlt_amt, stakedAmount and the adapter are left as
     * they are.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    private void setCurrentDate() {
        // One moment is formatted twice: dd/MM/yyyy for the screen and preview, and yyyy-MM-dd for
        // the cart entries.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        play_date.setText(dateFormat.format(date));

        play_dates = dateFormat.format(date);
        playDates = dateFormat2.format(date);


    }

    /**
     * Sends the whole cart in one call. The response's code field decides between the success path
     * and the error path.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {

                if (response.body() != null) {

                    if (response.body().getCode().equals("success")) {

                        // The cart is cleared synchronously before the async getUserInfo returns.
                        // Its later setUserProfile therefore subtracts a total of 0, and
                        // UpdateCartData hides the submit area.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");

                    } else {

                        // A response that is not "success" shows the server's message as an error
                        // and leaves the cart as it was.
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");

                    }
                } else {
                    // An empty body closes the loader and shows no message.
                    dialogBox.CloseLoader();
                }

            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // A network failure logs the throwable's message and shows a fixed error text.
                dialogBox.CloseLoader();
                Log.d("Error:", ""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }

    /**
     * Offers up to four play dates. Today is always first; the loop then walks forward one day at
     * a time and adds each day whose weekday flag equals "Open".
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {

        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();

        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        sdf_.format(date);

        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());


        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);

        int nextDay = 1;
        // Setting i to 30 ends the loop once four dates are collected; at most 29 days ahead are
        // checked.
        for (int i = 1; i < 30; i++) {

            if (playDateList.size() == 4) {
                i = 30;
            } else {

                Date nextDates = new Date();
                // The offset day is formatted as dd-MM-yyyy and parsed back into a Date, so that
                // sdf_ can give its weekday name.
                String nextDate = getCalculatedDate("dd-MM-yyyy", nextDay);

                try {
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String dayNames = sdf_.format(nextDates);


                // Weekday names from "EEEE" are matched against English names; the matching day's
                // flag must equal "Open" for the date to be added.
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


            nextDay++;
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


        // The dialog reads exactly four entries from each list, one per row.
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


                // Choosing today restores the Intent's game kind. Choosing any later date sets the
                // session to "both".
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
     * Moves the current calendar by days and formats the result with the given pattern.
     * Calendar.add carries the change across month and year ends, so days = 1 on the last day of a
     * year gives the first day of the next.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Each tick formats the current time as text and parses it back with the same pattern. This
     * drops the milliseconds, so now and the market times are compared at one-second resolution.
     */
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");


        thread = new Thread() {

            @Override
            public void run() {
                try {
                    // interrupt() during sleep throws InterruptedException, which leaves the loop;
                    // this is how showCloseMarketDiloagbox and onDestroy stop the polling.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        // Each check is posted to the UI thread because it may open a dialog and
                        // reads activity fields.
                        runOnUiThread(new Runnable() {


                            @Override
                            public void run() {


                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // For "both" markets the open time is the deadline; for other
                                // kinds the close time is. A time strictly later than the deadline
                                // shows the warning.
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
                    // a toast can only be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SlActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();

    }

    private void showCloseMarketDiloagbox() {

        // Interrupting first stops the polling, so no more checks are posted and the warning is
        // not shown again on the next tick.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // Neither touching outside nor Back dismisses the warning; only OK closes it, and that
        // also finishes the screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                // OK both runs the back-press handling and finishes the activity, so the user
                // leaves the closed market.
                onBackPressed();
                SlActivity.this.finish();
            }
        });

        alertDialog.show();

    }

    /**
     * Needs the balance to be strictly greater than the points, so 10 points against a balance of
     * 10 returns false. On success the points move from wlt_amt into stakedAmount.
     */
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
     * Ends with stakedAmount equal to total_pls_amt. For example, 30 and 20 give a difference of 10,
     * and 30 − 10 = 20.
     */
    private void UpdateStakedAmount(float total_pls_amt) {

        if (stakedAmount != total_pls_amt) {

            float diffrance_amt = stakedAmount - total_pls_amt;

            stakedAmount = stakedAmount - diffrance_amt;

        }

    }

    /**
     * gm_id comes from the field, not from a parameter, and Variables.app_id is added to every
     * entry. "MainGame" and "automatic" are fixed values, and the empty strings fill the unused
     * positional fields.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {

        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, "", gm_id, "MainGame", "" + gameType, "" + gamename, "" + gameinfo, "automatic", "" + single_digits, "" + points, "", "", "", "", "" + dateTime, "" + Variables.app_id));

        UpdateCartData();

    }

    /**
     * The adapter is rebuilt on every change, with this activity as its CrtListner, so delete taps
     * in a row come back to DeleteCart with the row's position.
     */
    private void UpdateCartData() {

        crtAdapter = new CrtAdapter(SlActivity.this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);


        total_pl_amt = 0;


        for (int i = 0; i < crtModelList.size(); i++) {
            // getPoint must hold an int string, as it does for entries created from validated
            // input; otherwise parseInt throws.
            total_pl_amt += Integer.parseInt(crtModelList.get(i).getPoint());

        }

        // The submit area is shown only when the cart total is not zero; an empty cart hides it.
        if (total_pl_amt != 0) {

            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(crtModelList.size() + "");
            total_amt.setText(total_pl_amt + "");
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText(crtModelList.size() + "");
            total_amt.setText(total_pl_amt + "");
        }

        // Brings stakedAmount into line with the new total after each add, delete or clear.
        UpdateStakedAmount(total_pl_amt);

        // The point field is cleared after every rebuild, so each digit group needs a fresh
        // amount.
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
        select_gms_type = findViewById(R.id.select_gms_type);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);

        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }


    /**
     * Resets wlt_amt from the saved user's points, less the points already held in the cart.
     */
    private void setUserProfile() {
        // The amount label shows the full saved balance, but wlt_amt then has the cart taken out.
        // For example, 100 points with a 30-point cart show 100.0 and leave wlt_amt at 70.
        user = sharedPrefrense.getUser();
        wlt_amt = Float.parseFloat(user.getPnt());
        amt.setText(wlt_amt + "");
        wlt_amt -= total_pl_amt;


    }

    public void getUserInfo() {
        User user = sharedPrefrense.getUser();
        // The request uses the id of the saved user. A non-null reply is saved back and recomputes
        // wlt_amt; a failure is ignored and the local values stay as they were.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                User users = response.body();
                if (users != null) {
                    sharedPrefrense.SaveUser(users);
                    setUserProfile();
                }

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }


    @Override
    public void DeleteCart(int position) {

        // The points are refunded before the entry is removed, because after removal the position
        // would point at a different entry. For example, deleting a 20-point row raises wlt_amt by
        // 20.
        wlt_amt += Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");

            // Only a forWhere of "balance" has an effect: it refreshes the user's points from the
            // server.
            String forWhere = intent.getStringExtra("forWhere");


            if (forWhere.equals("balance")) {

                getUserInfo();

            }


        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver listens for "myCallBack" only between onStart and onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }


    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        // Stops the deadline thread so it doesn't keep posting checks after the activity is gone.
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregisters before registering, so the receiver stays registered once instead of being
        // added a second time on top of onStart's registration.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
        super.onResume();
    }
}
