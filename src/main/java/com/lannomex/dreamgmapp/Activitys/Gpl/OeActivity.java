/*
 * Places odd/even digit entries on one market. The stake typed into the point field is applied to
 * every odd digit (1, 3, 5, 7, 9) or every even digit (0, 2, 4, 6, 8). Each digit becomes a
 * CrtModel in crtModelList, which CrtAdapter shows and PlayGames later sends in one
 * playFinalGamePlay request. wlt_amt is the local spendable balance: setUserProfile sets it to the
 * stored balance minus the cart total, addInCart lowers it per entry, and DeleteCart raises it
 * back. A background thread compares the clock with the market's open or close time every second,
 * then stops itself and shows a blocking dialog that leaves the screen.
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

/**
 * Implements CrtListner so that CrtAdapter, which is given this activity, can call DeleteCart when
 * a cart row is removed.
 */
public class OeActivity extends BaseActivity implements CrtListner {

    TextView play_date,game_type,total_bd,total_amt;
    EditText point;
    MaterialButton add_btn,submit_btn;
    LinearLayout submit_area;

    MaterialCheckBox odd_check,even_check;

    /**
     * game_types is the market stage from the intent. "both" is checked against the open time and
     * lets the user pick a stage; any other value is checked against the close time.
     */
    String mrk_id,gm_id,openDateTime,closeDateTime,game_types;
    /**
     * play_dates holds today as dd/MM/yyyy for the preview dialog, while playDates holds the same
     * day as yyyy-MM-dd, which is the value stored in each entry.
     */
    String gameName,gameInfo,market_names,play_dates,playDates,Sun,Mon,Tue,Wed,Thu,Fri,Sat;
    /**
     * newgame_types is the stage written into each new entry, either "Open" or "Close", and is set
     * by the stage picker.
     */
    String newgame_types;

    RecyclerView recyclerView;
    /**
     * Cart entries. The same instance is passed to CrtAdapter, CrtPreAdapter and the submit call,
     * so it is cleared in place rather than replaced.
     */
    List<CrtModel>crtModelList;
    CrtAdapter crtAdapter;
    int uid;

    CardView select_gms_type;

    /**
     * Balance left to stake, which is the stored balance minus everything in the cart. addInCart
     * stops adding digits once this drops below the stake.
     */
    float wlt_amt = 0;
    /**
     * Parsed times used by the status check. Each starts as the moment the activity was
     * constructed and keeps its last value when a parse fails.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Status checker started by checkMarketStatus and interrupted by showCloseMarketDiloagbox and
     * onDestroy.
     */
    Thread thread;
    ImageView btn_back;
    TextView title,amt;
    SharedPrefrense sharedPrefrense;
    User user;
    float stakedAmount = 0;
    List<String>numberList;
    /**
     * Snapshots of the two check boxes, taken at the start of each addInCart.
     */
    boolean even,odd;
    /**
     * Sum of the cart's points, recomputed by UpdateCartData. setUserProfile subtracts it from the
     * stored balance to get wlt_amt.
     */
    float total_pl_amt=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oe);

        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        numberList = new ArrayList<>();

        even = false;
        odd = false;

        // Inits must run before anything else here: it binds the views that setCurrentDate and the
        // later setText calls use. Through setUserProfile it also sets wlt_amt while total_pl_amt
        // is still 0.
        Inits();



        // Created before cleareListAndAmount, and before any listener or callback can touch it.
        crtModelList = new ArrayList<>();
        generateNumber();

        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");

        setCurrentDate();

        user = SharedPrefrense.getmInstance(this).getUser();
        // The user id is parsed once here and copied into every entry as a string.
        uid = Integer.parseInt(user.getUr_id());


        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");

        // A "both" market starts on the open stage and lets the user switch. Any other value fixes
        // new entries to the close stage.
        if(game_types.equals("both")){
            newgame_types = "Open";
            game_type.setText("OPEN");
        }else {
            newgame_types = "Close";
            game_type.setText("CLOSE");
        }

        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);

        cleareListAndAmount();

        getUserInfo();
        // Starts the once-a-second checks with the raw intent strings, which must match dd-MM-yyyy
        // HH:mm:ss to parse.
        checkMarketStatus(openDateTime,closeDateTime,game_types);

        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stage picker only opens for "both" markets. For other markets the tap does
                // nothing and newgame_types stays "Close".
                if(game_types.equals("both")){
                    //open dialog for select game type

                    Dialog dialog = new Dialog(OeActivity.this,R.style.AlertDialogTheme);
                    dialog.setContentView(R.layout.gms_type_dialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                    TextView open_tv, close_tv;
                    ImageView btn_close_dialog;
                    RelativeLayout btnOpen, btnClose;
                    open_tv = dialog.findViewById(R.id.open_tv);
                    close_tv = dialog.findViewById(R.id.close_tv);

                    btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);


                    btnOpen = dialog.findViewById(R.id.btn_open);
                    btnClose = dialog.findViewById(R.id.btn_close);

                    open_tv.setText(market_names+" OPEN");
                    close_tv.setText(market_names+" CLOSE");

                    btnOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A stage change only affects entries added afterwards, because each
                            // entry records its stage when it is created.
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

                String points = point.getText().toString();

                // Checks run in order: empty field, then a stake under 10, then neither box
                // ticked. The cart is filled only when all three pass.
                if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (Integer.parseInt(points) < 10) {
                    point.setError("Minimum 10 Rs Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if(!even_check.isChecked() && !odd_check.isChecked()) {
                    Toast.makeText(OeActivity.this, "Please Check Any One Check Box", Toast.LENGTH_SHORT).show();
                } else {
                    addInCart();
                }



            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The preview lists the cart with the balance before and after. The request itself
                // is sent only from this dialog's submit button.
                Dialog dialog = new Dialog(OeActivity.this,R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                TextView market_name_tv,ply_date_tv;
                ImageView btn_close_dialog;
                TextView total_bds,total_amt_tv,wlt_before_deduction,wlt_after_deduction;
                RelativeLayout btnSubmit,btnClose;


                market_name_tv = dialog.findViewById(R.id.market_name);
                ply_date_tv = dialog.findViewById(R.id.ply_date);
                btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);

                total_bds = dialog.findViewById(R.id.total_bds);
                total_amt_tv = dialog.findViewById(R.id.total_amts);
                wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);

                btnSubmit = dialog.findViewById(R.id.btn_submit);
                btnClose = dialog.findViewById(R.id.btn_cancel);

                RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(OeActivity.this));

                CrtPreAdapter crtAdapter = new CrtPreAdapter(OeActivity.this,crtModelList);
                cartRecyclerView.setAdapter(crtAdapter);


                ViewGroup.LayoutParams params=cartRecyclerView.getLayoutParams();
                // With up to 10 rows the list wraps its content. Beyond that its height is capped
                // at 500 pixels and it scrolls inside the dialog.
                if(crtModelList.size()<=10) {
                    params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(params);
                } else {
                    params.height=500;
                    cartRecyclerView.setLayoutParams(params);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);

                total_bds.setText(crtModelList.size()+"");

                // The total is summed here from each entry's point string, separately from
                // total_pl_amt.
                int total_pl_amts = 0;
                for (int i=0;i<crtModelList.size();i++) {
                    total_pl_amts+=Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(total_pl_amts+"");

                // "Before" is the stored balance string and "after" is wlt_amt, which already has
                // the cart deducted. With 100 stored and five entries of 10, they read 100 and
                // 50.0.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(wlt_amt+"");

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames runs asynchronously. This dialog closes at once, and the
                        // loader that PlayGames shows covers the wait.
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

    public void addInCart() {

        // numberList is emptied and replaced so that only this call's digits get inserted.
        numberList.clear();
        numberList = new ArrayList<>();

        odd = odd_check.isChecked();
        even = even_check.isChecked();

        // The stake is read once before inserting, because UpdateCartData clears the point field
        // after the first entry. Every digit therefore still gets the same stake.
        String pnts = point.getText().toString();

        // If both boxes are ticked this branch wins, so only 1, 3, 5, 7 and 9 are staked.
        if (odd) {

            for (int i=0;i<10;i++) {

                if (i%2 !=0) {

                    // Digits are taken in ascending order, and the loop stops at the first one the
                    // balance cannot cover. With a stake of 10 and wlt_amt at 35: 1 leaves 25, 3
                    // leaves 15, 5 leaves 5, then 7 breaks, giving three entries.
                    if (!(wlt_amt >= Float.parseFloat(pnts))) {
                        break;
                    }
                    wlt_amt -= Float.parseFloat(pnts);
                    numberList.add(String.valueOf(i));

                }

            }


        } else {

            for (int i=0;i<10;i++) {

                // Stakes 0, 2, 4, 6 and 8 under the same rule of stopping at the first shortfall.
                if (i%2 ==0) {
                    if (!(wlt_amt >= Float.parseFloat(pnts))) {
                        break;
                    }
                    wlt_amt -= Float.parseFloat(pnts);
                    numberList.add(String.valueOf(i));

                }

            }

        }

        Log.d("TAG", "addInCart: "+numberList.size());
        // Each chosen digit becomes its own entry with the same stake, date and current stage.
        // When the balance covered no digit, nothing is inserted.
        for (int i=0;i<numberList.size();i++) {
            InsertDataTmpData(playDates, newgame_types, numberList.get(i), pnts, uid, mrk_id, gameName, gameInfo);
        }

        numberList.clear();
        numberList = new ArrayList<>();

    }

    private void generateNumber() {

    }

    public boolean checkNumberExist(String num) {

        boolean exist = false;
        for (int i=0;i<numberList.size();i++) {
            String nn = numberList.get(i);
            if (nn.equals(num)) {
                exist = true;
                break;
            }
        }

        return exist;
    }

    /**
     * Empties the cart in place and zeroes the total. It changes neither wlt_amt nor the list
     * view.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    private void setCurrentDate() {

        // Both patterns use the default locale. The dd/MM/yyyy text is shown on screen and in the
        // preview; the yyyy-MM-dd text goes into entries.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        play_date.setText(df.format(date));
        play_dates = df.format(date);
        playDates = df2.format(date);


    }

    /**
     * Sends the whole cart in one request. On a "success" code the cart is emptied, the balance is
     * fetched again and the list is redrawn empty, which hides the submit area. Any other code
     * shows the server's message and leaves the cart as it is.
     */
    private void PlayGames() {

        dialogBox.ShowLoader(false,false);

        // The request body is the cart list itself, with one CrtModel per staked digit.
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {

                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {

                        // Cleared before UpdateCartData, so the redraw shows no entries and
                        // total_pl_amt becomes 0. When the fresh balance arrives, setUserProfile
                        // then subtracts nothing from it.
                        crtModelList.clear();


                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();

                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(),"success");

                    } else {
                        dialogBox.ShowDialogBox(response.body().getMessage(),"error");
                    }
                } else {
                    // A null body closes the loader without showing any message.
                    dialogBox.CloseLoader();
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // A network or conversion failure closes the loader, logs the cause and shows a
                // generic error. The cart is kept.
                dialogBox.CloseLoader();
                Log.d("Error:",""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });

    }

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

        for (int i=1;i<30;i++) {

            if (playDateList.size()==4) {
                break;
            }

            Date nextDates = new Date();
            String nextDate = getCalculatedDate("dd-MM-yyyy", i);
            String dayNames = "";
            try {
                nextDates = formatter.parse(nextDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            dayNames = sdf_.format(nextDates);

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


        Dialog dialog = new Dialog(this,R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row,d_second_row,d_third_row,d_fourth_row;
        TextView d_first,d_second,d_third,d_fourth;
        TextView d_first_day, d_second_day, d_third_day, d_fourth_day;

        d_first_row = dialog.findViewById(R.id.d_first_row);
        d_second_row = dialog.findViewById(R.id.d_second_row);
        d_third_row = dialog.findViewById(R.id.d_third_row);
        d_fourth_row = dialog.findViewById(R.id.d_fourth_row);

        d_first = dialog.findViewById(R.id.d_first);
        d_second = dialog.findViewById(R.id.d_second);
        d_third = dialog.findViewById(R.id.d_third);
        d_fourth =  dialog.findViewById(R.id.d_fourth);

        d_first_day = dialog.findViewById(R.id.d_first_day);
        d_second_day = dialog.findViewById(R.id.d_second_day);
        d_third_day = dialog.findViewById(R.id.d_third_day);
        d_fourth_day = dialog.findViewById(R.id.d_fourth_day);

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
     * Adds the given number of days to the current time with the default calendar, then formats
     * the result. For example, 1 with "dd-MM-yyyy" gives tomorrow in that pattern.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Polls once a second on a worker thread, but each comparison is posted to the UI thread, so
     * the fields and dialogs are only touched there. The deadline is the open time for "both" and
     * the close time otherwise, and the check fires once the current second is strictly later.
     */
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {

        // Shared by every posted runnable. Since all of them run on the UI thread, it is never
        // used from two threads at once.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formatting and then parsing truncates the current time to whole
                                // seconds, the same precision the deadlines have.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                if (game_types.equals("both")) {
                                    //check open stage
                                    if (curDate.getTime() > openDateTimes.getTime()) {
                                        showCloseMarketDiloagbox();
                                    }

                                } else {
                                    //check close stage
                                    if (curDate.getTime() > closeDateTimes.getTime()) {
                                        showCloseMarketDiloagbox();
                                    }
                                }

                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Interrupted when the market closes or the screen is destroyed; nothing to show
                } catch (Exception e) {
                    // Toasts need a looper, so show it on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OeActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };

        thread.start();




    }

    /**
     * Stops the checker, then shows a warning that neither a tap outside nor back can dismiss. Its
     * OK button closes the screen.
     */
    private void showCloseMarketDiloagbox() {



        // Interrupting first stops the loop from posting further checks. An interrupt that lands
        // during sleep ends the thread without a toast.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn =  view.findViewById(R.id.ok_btn);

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
     * The comparison is strict, so a balance exactly equal to the points fails. On success the
     * amount moves from wlt_amt into stakedAmount.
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
     * Afterwards stakedAmount always equals total_pls_amt. For example, 30 against a total of 20
     * gives a difference of 10, leaving 20.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = (stakedAmount - total_pls_amt);
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * Appends one entry and redraws the cart, and is called once per chosen digit. "MainGame",
     * "automatic" and several empty strings fill the other CrtModel slots. gm_id comes from the
     * field, not from a parameter.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {

        crtModelList.add(new CrtModel(String.valueOf(uid),mrk_id,"",gm_id,"MainGame",""+gameType,""+gamename,
                ""+gameinfo,"automatic",""+single_digits,""+points,
                "","","","",""+dateTime, ""+Variables.app_id));

        UpdateCartData();

    }

    /**
     * Rebuilds the adapter on every change instead of notifying the existing one, then recomputes
     * total_pl_amt from each entry's point string. The submit area is visible only while that
     * total is nonzero, and the count and total labels are written either way.
     */
    private void UpdateCartData() {
        crtAdapter = new CrtAdapter(OeActivity.this,crtModelList,String.valueOf(uid),gameName,this);
        recyclerView.setAdapter(crtAdapter);

        total_pl_amt = 0;
        for (int i=0;i<crtModelList.size();i++) {
            total_pl_amt+=Integer.parseInt(crtModelList.get(i).getPoint());
        }

        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }

        // Brings stakedAmount back to the cart total that was just computed.
        UpdateStakedAmount(total_pl_amt);

        // Clears and focuses the point field so it is ready for the next stake.
        point.setText("");
        point.setFocusable(true);
        point.requestFocus();

    }

    /**
     * Binds the views and creates the preferences store. sharedPrefrense has to exist before
     * setUserProfile, which reads the stored user from it.
     */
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

    private void setUserProfile() {

        user = sharedPrefrense.getUser();
        // This resets wlt_amt to the stored balance less the cart total, so local deductions made
        // while filling the cart are kept. Every getUserInfo response arrives here, including the ones from
        // onResume and the balance broadcast.
        float amts = Float.parseFloat(user.getPnt());
        wlt_amt = amts - total_pl_amt;
        // The header shows the whole stored balance rather than wlt_amt, so it does not drop as
        // digits are added to the cart.
        amt.setText(amts+"");

    }

    //Call For Get Data From Api
    public void getUserInfo() {

        // Requests the user by the stored user's id. A response body then replaces the stored
        // user.
        User user = sharedPrefrense.getUser();

        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(),Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // A null body (HTTP error) is skipped; otherwise it is saved, then the header
                // balance and wlt_amt are reloaded from it.
                User user = response.body();
                if (user == null) {
                    return;
                }

                sharedPrefrense.SaveUser(user);

                setUserProfile();

            }
            // A failed call leaves the stored user, the header balance and wlt_amt unchanged.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }


    @Override
    public void DeleteCart(int position) {
        // The entry's points return to wlt_amt before the entry is removed, so that amount can be
        // staked again. UpdateCartData then recomputes the totals and redraws the list.
        wlt_amt += Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    /**
     * Listens for the "myCallBack" action. Only a "forWhere" extra equal to "balance" triggers a
     * balance refetch.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            String frW = intent.getStringExtra("forWhere");
            if (frW.equals("balance")) {
                getUserInfo();

            }

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the screen is started, so broadcasts sent while it is stopped are
        // not received. onResume fetches the balance again in any case.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        // Interrupts the checker so it stops posting status checks once the screen is destroyed.
        thread.interrupt();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Fetches the balance again each time the screen returns to the foreground.
        getUserInfo();

        Log.d("TAG", "onResume: Hii Iam Come Again");

        // Unregistering first keeps a single registration, because onStart has just registered the
        // same receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));

        super.onResume();


    }
}
