/*
 * Runs a ten-digit jackpot betting screen for one market. Each tap on a digit card adds the amount
 * typed in point to that digit's running total, after checkBalance has taken it from the local
 * balance wlt_amt. addInCart then rebuilds crtModelList from the ten digit totals, and
 * UpdateCartData recomputes the entry count and sum and shows or hides the submit area. Submitting
 * opens a preview of the cart, and confirming it sends the whole list through PlayGames, which
 * clears the cart and reloads the balance on success. A background thread compares the clock with
 * the market's end and result times every second, picking today's or yesterday's play date or
 * closing the screen behind a dialog.
 */
package com.lannomex.dreamgmapp.Activitys.Jpt;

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
 * Implements CrtListner through DeleteCart, which removes one cart entry by its position and gives
 * its points back to wlt_amt.
 */
public class JptDigitBlkActivity extends BaseActivity implements CrtListner {
   /**
    * The ten digit cards that take stakes, plus the card that opens the ANDER/BAHAR chooser.
    */
   CardView btn_one, btn_two, btn_three, btn_four, btn_five, btn_six, btn_seven
           , btn_eight, btn_nine, btn_zero, select_gms_type;

   TextView game_type,play_date;
   EditText point;
   /**
    * Each field holds one digit's accumulated stake as integer text, and an empty field means that
    * digit has no cart entry. addInCart and DeleteCart both treat these texts as the source of the
    * cart.
    */
   TextView play_one, play_two, play_three, play_four, play_five, play_six, play_seven, play_eight, play_nine, play_zero;
   TextView total_amt, total_bd, title, amt;
   ImageView btn_back;
   MaterialButton submit_btn;
   /**
    * The user id parsed from the stored user, written into every cart entry as text.
    */
   int uid;
   SharedPrefrense sharedPrefrense;
   User user;
   /**
    * playDates (yyyy-MM-dd) is written into cart entries, while play_dates (dd/MM/yyyy) is only
    * shown in the preview. newgame_types is the type tagged on each entry, and game_types is the
    * raw value from the intent.
    */
   String mrk_id, gm_id, gameName, gameInfo, game_types, playDates, play_dates, newgame_types,market_names;

   /**
    * wlt_amt is the local balance, reduced by each accepted tap. UpdateStakedAmount sets stakedAmount to
    * the cart total.
    */
   float wlt_amt = 0, stakedAmount = 0;
   List<CrtModel> crtModelList;
   /**
    * Sum of the points in crtModelList as last computed by UpdateCartData. setUserProfile
    * subtracts it from the stored balance to get wlt_amt.
    */
   float total_pl_amt = 0;
   LinearLayout submit_area;
   /**
    * The one-second polling thread started by checkMarketStatus. showCloseMarketDiloagbox and
    * onDestroy interrupt it.
    */
   Thread thread;
   /**
    * Both come from the intent and are compared as HH:mm:ss strings by setCurrentDate and the
    * polling loop.
    */
   String endTime,resultTime;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_jpt_digit_blk);

       // Must run after setContentView, because it looks up views. It also calls setUserProfile,
       // so wlt_amt holds the stored balance before any tap can be accepted.
       Inits();

       crtModelList = new ArrayList<>();
       user = SharedPrefrense.getmInstance(this).getUser();
       // The stored user id must parse as an int, or onCreate throws.
       uid = Integer.parseInt(user.getUr_id());
       mrk_id = getIntent().getStringExtra("mrk_id");
       gm_id = getIntent().getStringExtra("gm_id");
        // endTime and resultTime are read before setCurrentDate and checkMarketStatus, which both
        // compare the clock against them. They must be zero-padded HH:mm:ss strings.
        endTime = getIntent().getStringExtra("end_time");
        resultTime = getIntent().getStringExtra("result_time");
       game_types = getIntent().getStringExtra("game_types");
       gameName = getIntent().getStringExtra("gameName");
       gameInfo = getIntent().getStringExtra("gameInfo");

       // equals is called on game_types, so the extra must be present. "both" starts the screen on
       // ANDER, and any other value starts it on BAHAR.
       if (game_types.equals("both")){
           newgame_types = "Ander";
           game_type.setText("ANDER");
       }else {
           newgame_types = "Bahar";
           game_type.setText("BAHAR");
       }



       // Sets playDates right away, because the polling loop first runs only after a one-second
       // sleep. Without this call, taps in that first second would build entries with a null date.
       setCurrentDate();

       market_names = getIntent().getStringExtra("market_name");
       // The market_name extra must be present, since toUpperCase is called on it. The same name
       // also labels the chooser rows and the preview.
       title.setText(market_names.toUpperCase()+" JACKPOT");

       title.setSelected(true);
       // Starts from an empty cart and empty digit fields.
       cleareListAndAmount();

       // Reloads the balance from the server. setUserProfile then resets wlt_amt from the answer.
       getUserInfo();

       // Starts the once-a-second check that keeps the play date current and closes the screen
       // when the market shuts.
       checkMarketStatus(endTime,resultTime,game_types);

       // Changing the game type sets newgame_types and the label, and addInCart rebuilds the
       // existing cart entries with the new type.
       select_gms_type.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              // Builds a new chooser dialog on each click. The two rows set the label and
              // newgame_types, and the close icon only dismisses it.
              Dialog dialog = new Dialog(JptDigitBlkActivity.this, R.style.AlertDialogTheme);
              dialog.setContentView(R.layout.gms_type_dialog);
              dialog.setCancelable(true);
              dialog.setCanceledOnTouchOutside(true);
              dialog.show();

              TextView open_tv = dialog.findViewById(R.id.open_tv);
              TextView  close_tv = dialog.findViewById(R.id.close_tv);
              ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
               RelativeLayout btnOpen = dialog.findViewById(R.id.btn_open);
              RelativeLayout btnClose = dialog.findViewById(R.id.btn_close);

              open_tv.setText(market_names.toUpperCase()+" ANDER");
              close_tv.setText(market_names.toUpperCase()+" BAHAR");

              btnOpen.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      game_type.setText("ANDER");
                      newgame_types = "Ander";
                      addInCart();
                      dialog.dismiss();
                  }
              });

               btnClose.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       game_type.setText("BAHAR");
                       newgame_types = "Bahar";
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
       });

       play_date.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

           }
       });


       // The same steps run for every digit card. An empty point field is ignored without a
       // message, and a refused stake shows an error. Example: wlt_amt 100, point 30, play_one
       // empty: 100 > 30, so wlt_amt becomes 70 and play_one shows "30". A second tap leaves 40
       // and shows "60", a third leaves 10 and shows "90", and a fourth is refused because 10 is
       // not greater than 30.
       btn_one.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (!point.getText().toString().equals("")) {

                   // checkBalance runs before the digit total changes, so a refused stake leaves
                   // the digit field, the cart and wlt_amt untouched. The stake must be strictly
                   // below wlt_amt.
                   if (checkBalance(point.getText().toString())) {


                       String pnt = play_one.getText().toString();
                       if (!pnt.equals("")){

                           String pnttt = play_one.getText().toString();

                           // Both texts go through parseInt, so point must hold a whole number. A
                           // decimal or oversized value throws here, after checkBalance has
                           // already deducted the stake.
                           int pnts = Integer.parseInt(pnttt);
                           int ppnt = Integer.parseInt(point.getText().toString());
                           pnts = pnts + ppnt;
                           play_one.setText(String.valueOf(pnts));
                       }else {
                           play_one.setText(point.getText().toString());
                       }

                      // Rebuilds the whole cart from all ten fields, not only this digit. The
                      // digit's entry therefore carries its new running total.
                      addInCart();

                   } else {
                       dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                   }

               }
           }
       });

       // Same steps as the first card, for digit 2 and play_two.
       btn_two.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               if (!point.getText().toString().equals("")) {

                   if (checkBalance(point.getText().toString())) {

                       String pnt = play_two.getText().toString();
                       if (!pnt.equals("")){

                           String pnttt = play_two.getText().toString();

                           int pnts = Integer.parseInt(pnttt);
                           int ppnt = Integer.parseInt(point.getText().toString());
                           pnts = pnts + ppnt;
                           play_two.setText(String.valueOf(pnts));
                       }else {
                           play_two.setText(point.getText().toString());
                       }

                       addInCart();

                   } else {
                       dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                   }

               }

           }
       });

       // Same steps, for digit 3 and play_three.
       btn_three.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               if (!point.getText().toString().equals("")) {

                   if (checkBalance(point.getText().toString())) {

                       String pnt = play_three.getText().toString();
                       if (!pnt.equals("")){

                           String pnttt = play_three.getText().toString();

                           int pnts = Integer.parseInt(pnttt);
                           int ppnt = Integer.parseInt(point.getText().toString());
                           pnts = pnts + ppnt;
                           play_three.setText(String.valueOf(pnts));
                       }else {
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
                       if (!pnt.equals("")){

                           String pnttt = play_four.getText().toString();

                           int pnts = Integer.parseInt(pnttt);
                           int ppnt = Integer.parseInt(point.getText().toString());
                           pnts = pnts + ppnt;
                           play_four.setText(String.valueOf(pnts));
                       }else {
                           play_four.setText(point.getText().toString());
                       }

                       addInCart();

                   } else {
                       dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                   }

               }

           }
       });

       // Same steps, for digit 5 and play_five.
       btn_five.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               if (!point.getText().toString().equals("")) {

                   if (checkBalance(point.getText().toString())) {

                       String pnt = play_five.getText().toString();
                       if (!pnt.equals("")){

                           String pnttt = play_five.getText().toString();

                           int pnts = Integer.parseInt(pnttt);
                           int ppnt = Integer.parseInt(point.getText().toString());
                           pnts = pnts + ppnt;
                           play_five.setText(String.valueOf(pnts));
                       }else {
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
                       if (!pnt.equals("")){

                           String pnttt = play_six.getText().toString();

                           int pnts = Integer.parseInt(pnttt);
                           int ppnt = Integer.parseInt(point.getText().toString());
                           pnts = pnts + ppnt;
                           play_six.setText(String.valueOf(pnts));
                       }else {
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
                       if (!pnt.equals("")){

                           String pnttt = play_seven.getText().toString();

                           int pnts = Integer.parseInt(pnttt);
                           int ppnt = Integer.parseInt(point.getText().toString());
                           pnts = pnts + ppnt;
                           play_seven.setText(String.valueOf(pnts));
                       }else {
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
                       if (!pnt.equals("")){

                           String pnttt = play_eight.getText().toString();

                           int pnts = Integer.parseInt(pnttt);
                           int ppnt = Integer.parseInt(point.getText().toString());
                           pnts = pnts + ppnt;
                           play_eight.setText(String.valueOf(pnts));
                       }else {
                           play_eight.setText(point.getText().toString());
                       }

                       addInCart();

                   } else {
                       dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                   }

               }

           }
       });

       // Same steps, for digit 9 and play_nine.
       btn_nine.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               if (!point.getText().toString().equals("")) {

                   if (checkBalance(point.getText().toString())) {

                       String pnt = play_nine.getText().toString();
                       if (!pnt.equals("")){

                           String pnttt = play_nine.getText().toString();

                           int pnts = Integer.parseInt(pnttt);
                           int ppnt = Integer.parseInt(point.getText().toString());
                           pnts = pnts + ppnt;
                           play_nine.setText(String.valueOf(pnts));
                       }else {
                           play_nine.setText(point.getText().toString());
                       }

                       addInCart();

                   } else {
                       dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                   }

               }

           }
       });

       // Same steps, for digit 0 and play_zero. addInCart reads play_zero last, so digit 0's entry
       // always follows digit 9's in the cart.
       btn_zero.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               if (!point.getText().toString().equals("")) {

                   if (checkBalance(point.getText().toString())) {

                       String pnt = play_zero.getText().toString();
                       if (!pnt.equals("")){

                           String pnttt = play_zero.getText().toString();

                           int pnts = Integer.parseInt(pnttt);
                           int ppnt = Integer.parseInt(point.getText().toString());
                           pnts = pnts + ppnt;
                           play_zero.setText(String.valueOf(pnts));
                       }else {
                           play_zero.setText(point.getText().toString());
                       }

                       addInCart();

                   } else {
                       dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                   }

               }

           }
       });

       submit_btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

              // Builds a preview dialog of the current cart on each press. Nothing is sent until
              // its submit row is tapped.
              Dialog dialog = new Dialog(JptDigitBlkActivity.this, R.style.AlertDialogTheme);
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

              cartRecyclerView.setLayoutManager(new LinearLayoutManager(JptDigitBlkActivity.this));

              // The adapter gets the crtModelList instance current at this moment. addInCart later
              // replaces that field with a new list.
              CrtPreAdapter crtPreAdapter = new CrtPreAdapter(JptDigitBlkActivity.this, crtModelList);
              cartRecyclerView.setAdapter(crtPreAdapter);

              market_name_tv.setText(market_names);
              ply_date_tv.setText(play_dates);
              total_bds.setText(""+ crtModelList.size());


              // Recomputes the cart sum as an int, so it shows without a decimal point. For
              // entries of 50 and 30 it shows "80", while total_amt on the screen shows "80.0".
              int total_pl_amts = 0;
              for (int i =0; i<crtModelList.size(); i++){
                  int ddnit = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                  total_pl_amts = ddnit;
              }

              total_amt_tv.setText(""+ total_pl_amts);
              // The balance before deduction comes from the user field, which setUserProfile
              // replaces after each successful getUserInfo.
              wlt_before_deduction.setText(user.getPnt());


              // wlt_amt already has every accepted stake removed, so it serves as the
              // after-deduction value. With a balance of 500 and stakes of 50 and 30 it shows
              // "420.0".
              wlt_after_deduction.setText(wlt_amt+"");

              btnSubmit.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {


                      // Sends the cart and closes the preview without waiting for the server.
                      // PlayGames reports the result in its own dialog.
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
     * Resets only the list, total_pl_amt and the digit fields. wlt_amt, stakedAmount, the total
     * labels and the submit area are left as they are, so callers that need them reset call
     * UpdateCartData.
     */
    private void cleareListAndAmount() {
       crtModelList.clear();
       total_pl_amt = 0;
       // The digit totals go with the cart, so the next tap does not send them again.
       for (TextView play : new TextView[]{play_one, play_two, play_three, play_four, play_five, play_six, play_seven, play_eight, play_nine, play_zero}) play.setText("");
    }

    /**
     * Chooses the play date once, with the same rule the polling loop uses. Example with endTime
     * 01:00:00 and resultTime 01:30:00: at 00:45:00 the time is before both 01:00:00 and 01:30:01,
     * so yesterday is used. At 09:00:00, today is used.
     */
    private void setCurrentDate() {
        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);


        // resultTime plus one second, so the yesterday rule still holds at the exact result
        // second.
        String start_time = addOneSecondToTime(resultTime);
        String currentTimeString = sdf.format(currentTime.getTime());

        // Plain string comparison orders the times correctly only because all of them are
        // zero-padded 24-hour HH:mm:ss text.
        if (currentTimeString.compareTo(endTime) < 0 &&
                currentTimeString.compareTo(start_time) < 0){

            // The first format is for display and preview, and the second goes into cart entries
            // through playDates. Both use the default locale.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat dateFormat_ = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -1);
            play_date.setText(dateFormat.format(cal.getTime()));
            play_dates = dateFormat.format(cal.getTime());
            playDates = dateFormat_.format(cal.getTime());
        }else {

            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat dateFormat_ = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            play_date.setText(dateFormat.format(date));
            play_dates = dateFormat.format(date);
            playDates = dateFormat_.format(date);
        }
    }

    /**
     * Sends every cart entry in one request, and the server's code field decides success. The
     * loader is shown without the option to cancel it.
     */
    private void PlayGames() {
       dialogBox.ShowLoader(false,false);
        // crtModelList is passed as it stands. Taps made while the request is in flight rebuild
        // the field into a new list.
        Call<ResultResponseModel> resultResponseModelCall =
                NetworkClient.getmInstance().getApi().playFinalGamePlay(
                        crtModelList
                );

        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {

                // On success, the list is cleared, the balance is fetched again, and the totals
                // are recomputed against the empty list, which hides the submit area. A null body
                // shows an error.
                if (response.body() != null) {
                    // Only the exact code "success" counts as accepted. Any other code shows the
                    // server's message and leaves the cart for another try.
                    if (response.body().getCode().equals("success")) {

                        crtModelList.clear();
                        // The balance request is asynchronous. Its answer usually arrives after
                        // UpdateCartData has set total_pl_amt to 0, so wlt_amt becomes the
                        // server's new balance.
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");

                    } else {
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                } else {
                    dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
                }

            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // A network failure leaves the cart, digit fields and wlt_amt as they were, so the
                // same cart can be submitted again.
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });

    }

    /**
     * Builds up to four playable dates and shows them as four rows. Today always comes first, and
     * later days are added only when their weekday flag is "Open". Picking a row sets the shown
     * date and newgame_types.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {

       List<String> playDateList = new ArrayList<>();
       List<String> playDayList = new ArrayList<>();

        // Formats full weekday names in the default locale. These names are compared against the
        // English names below.
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date d = new Date();
        sdf_.format(d);

        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());



        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");


        // Today goes in without a check of its weekday flag.
        playDateList.add(now);
        playDayList.add(nowDay);

        // Looks at most 29 days ahead, counting from tomorrow.
        for (int i = 1; i < 30; i++) {

            // Stops once four dates are collected: today plus three open days.
            if (playDateList.size() == 4) {
                break;
            }
            Date nextDates = new Date();
            String nextDate = getCalculatedDate("dd-MM-yyyy", i);

            try {
                // If parsing fails, nextDates keeps the current time, so today's weekday is tested
                // for that date.
                nextDates = formatter.parse(nextDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            String dayNames = sdf_.format(nextDates);

            // One branch per weekday, each checking its own flag against "Open". Each flag must be
            // non-null for the branch that reaches it.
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


        Dialog dialog = new Dialog(JptDigitBlkActivity.this, R.style.AlertDialogTheme);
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

        // The four get calls need four collected dates. Fewer than three open days in the next 29
        // throws IndexOutOfBoundsException here.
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

                // Choosing today keeps the intent's game type, and any later date sets
                // newgame_types to "both". Only play_date's text changes, and playDates is not
                // touched.
                if (now.equals(playDateList.get(0))){
                    newgame_types = game_types;
                }else {
                    newgame_types = "both";
                }

                play_date.setText(playDateList.get(0));
                dialog.dismiss();
            }
        });

        d_second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (now.equals(playDateList.get(1))){
                    newgame_types = game_types;
                }else {
                    newgame_types = "both";
                }

                play_date.setText(playDateList.get(1));

                dialog.dismiss();
            }
        });

        d_third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (now.equals(playDateList.get(2))){
                    newgame_types = game_types;
                }else {
                    newgame_types = "both";
                }

                play_date.setText(playDateList.get(2));
                dialog.dismiss();
            }
        });

        d_fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (now.equals(playDateList.get(3))){
                    newgame_types = game_types;
                }else {
                    newgame_types = "both";
                }

                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });

    }



    /**
     * Returns today moved by the given number of days, in the given pattern. A negative count
     * moves back. Example: 1 with "dd-MM-yyyy" gives tomorrow's date in that form.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Only starts the polling thread. The game_types parameter is not read inside.
     */
    private void checkMarketStatus(String endTime,String resultTime, String game_types) {

        new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");


        // Polls once a second off the UI thread and posts each check to the UI thread, because the
        // check updates views and can open a dialog. The loop ends only on interrupt. An interrupt
        // that arrives during sleep ends the loop quietly.
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                String currentDateTimeString = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());


                                Calendar currentTime = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);


                                // Recomputed each tick from resultTime. An unparsable resultTime
                                // comes back unchanged.
                                String start_time = addOneSecondToTime(resultTime);



                                try {
                                    String currentTimeString = sdf.format(currentTime.getTime());



                                    // Example with endTime 01:00:00 and resultTime 01:30:00: at
                                    // 01:10:00 the time is past the end and before the result, so
                                    // the market-closed dialog opens and the polling stops.
                                    if (currentTimeString.compareTo(endTime) > 0 &&
                                            currentTimeString.compareTo(resultTime) < 0) {

                                        showCloseMarketDiloagbox();

                                    } else if (currentTimeString.compareTo(resultTime) > 0 &&
                                            currentTimeString.compareTo(start_time) < 0) {

                                        showCloseMarketDiloagbox();

                                    }
                                    else if (currentTimeString.compareTo(endTime) < 0 &&
                                            currentTimeString.compareTo(start_time) < 0) {
                                        // Before both the end time and one second after the
                                        // result, the play date is yesterday. Every tick rewrites
                                        // play_date, play_dates and playDates, but entries already
                                        // in the cart keep the date they were built with until the
                                        // next addInCart.
                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        DateFormat dateFormat_ = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = new Date();
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(date);
                                        cal.add(Calendar.DATE, -1);
                                        play_date.setText(dateFormat.format(cal.getTime()));
                                        play_dates = dateFormat.format(cal.getTime());

                                        playDates = dateFormat_.format(cal.getTime());

                                    } else {
                                        // Every other time uses today's date.
                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        DateFormat dateFormat_ = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = new Date();
                                        play_date.setText(dateFormat.format(date));
                                        play_dates = dateFormat.format(date);

                                        playDates = dateFormat_.format(date);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // The loop was stopped on purpose, so nothing is shown.
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(JptDigitBlkActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        };

        thread.start();
    }

    /**
     * Takes an HH:mm:ss string and returns it one second later. Only the time of day is kept, so
     * 23:59:59 wraps to 00:00:00.
     */
    private String addOneSecondToTime(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);

            // Convert the input time to a Date object
            Date date = sdf.parse(time);

            // Create a Calendar instance and set it to the input time
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Add 1 second to the time
            calendar.add(Calendar.SECOND, 1);

            // Format the new time and return it as a string
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return time; // Return the original time in case of an error
        }
    }

    /**
     * Shows a non-cancelable market-closed dialog whose only exit is its OK button.
     */
    private void showCloseMarketDiloagbox() {

       // Interrupts the poller first, so later ticks cannot open a second dialog.
       thread.interrupt();

        AlertDialog.Builder warning = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);


        warning.setView(view);

        AlertDialog alertDialog = warning.create();
        // Touching outside the dialog or pressing back does not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the screen. finish is also called directly after onBackPressed.
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();

    }

    /**
     * Takes a stake from wlt_amt if it is strictly less than the balance, and adds it to
     * stakedAmount. Example: wlt_amt 100 and points "40" give true, wlt_amt 60, stakedAmount plus
     * 40. points "100" give false and change nothing. points must parse as an int.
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
     * CrtListner callback. Removes the entry at position, which must be in range, and recomputes
     * the totals. The entry's digit total is cleared so the next rebuild does not add it again,
     * and its points go back to wlt_amt.
     */
    @Override
    public void DeleteCart(int position) {
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        // Finds the field for position by counting only non-empty fields, in the same 1–9 then 0
        // order addInCart uses. seen grows only when a field is non-empty, because && skips the
        // increment for empty ones. Example: digits 2 and 7 have stakes, position 1: play_two is
        // seen as 0, play_seven as 1, and play_seven is cleared.
        int seen = 0;
        for (TextView play : new TextView[]{play_one, play_two, play_three, play_four, play_five, play_six, play_seven, play_eight, play_nine, play_zero}) {
            if (!play.getText().toString().equals("") && seen++ == position) {
                play.setText("");
                break;
            }
        }
        // Removes the entry after its field is cleared, so list positions and field order still
        // match. UpdateCartData then sets the totals and stakedAmount to the reduced sum.
        crtModelList.remove(position);

        UpdateCartData();
    }

    private void UpdateStakedAmount(float total_pls_amt) {
        float diffrance_amt;

        // Net effect: stakedAmount becomes total_pls_amt. Example with stakedAmount 70 and a total of
        // 50: the difference is 20, leaving stakedAmount at 50.
        if (stakedAmount != total_pls_amt) {
            diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }

    }

    public void addInCart() {

        // The cart is rebuilt from the ten digit fields every time. Each digit has at most one
        // entry holding its accumulated total, in the order 1 to 9 then 0. Every entry takes the
        // current playDates and newgame_types, so switching between ANDER and BAHAR re-tags all
        // entries.
        crtModelList.clear();
        // The old list is emptied before being replaced, so any holder of the old instance sees it
        // empty.
        crtModelList = new ArrayList<>();

        // Each insert calls UpdateCartData, so the totals are recomputed once per non-empty field.
        // When every field is empty, nothing is inserted and the totals stay as they were.
        if (! play_one.getText().toString().equals("")) {
            InsertDataTmpData(playDates,newgame_types, "1", play_one.getText().toString(), uid, mrk_id,gameName,gameInfo);
        }
        if (! play_two.getText().toString().equals("")) {
            InsertDataTmpData(playDates,newgame_types, "2", play_two.getText().toString(), uid, mrk_id,gameName,gameInfo);
        }
        if (! play_three.getText().toString().equals("")) {
            InsertDataTmpData(playDates,newgame_types, "3", play_three.getText().toString(), uid, mrk_id,gameName,gameInfo);
        }
        if (! play_four.getText().toString().equals("")) {
            InsertDataTmpData(playDates,newgame_types, "4", play_four.getText().toString(), uid, mrk_id,gameName,gameInfo);
        }
        if (! play_five.getText().toString().equals("")) {
            InsertDataTmpData(playDates,newgame_types, "5", play_five.getText().toString(), uid, mrk_id,gameName,gameInfo);
        }
        if (! play_six.getText().toString().equals("")) {
            InsertDataTmpData(playDates,newgame_types, "6", play_six.getText().toString(), uid, mrk_id,gameName,gameInfo);
        }
        if (! play_seven.getText().toString().equals("")) {
            InsertDataTmpData(playDates,newgame_types, "7", play_seven.getText().toString(), uid, mrk_id,gameName,gameInfo);
        }
        if (! play_eight.getText().toString().equals("")) {
            InsertDataTmpData(playDates,newgame_types, "8", play_eight.getText().toString(), uid, mrk_id,gameName,gameInfo);
        }
        if (! play_nine.getText().toString().equals("")) {
            InsertDataTmpData(playDates,newgame_types, "9", play_nine.getText().toString(), uid, mrk_id,gameName,gameInfo);
        }
        if (! play_zero.getText().toString().equals("")) {
            InsertDataTmpData(playDates,newgame_types, "0", play_zero.getText().toString(), uid, mrk_id,gameName,gameInfo);
        }


    }

    /**
     * Appends one entry built from the arguments plus fixed values: gm_id, "Jackpot", "automatic",
     * several empty strings and Variables.app_id. The constructor takes its values by position, so
     * their order must stay as written. Then the totals are refreshed.
     */
    private void InsertDataTmpData(String dateTime,String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {
        crtModelList.add(new CrtModel(
                ""+ uid,
                mrk_id,
                "",
                gm_id,
                "Jackpot",
                ""+gameType,
                ""+gamename,
                ""+gameinfo,
                "automatic",
                "" + single_digits,
                 ""+  points,
                "",
                "",
                "",
                "",
                 ""+dateTime,
                ""+Variables.app_id
        ));

        UpdateCartData();
    }

    /**
     * Sums the cart, updates the bid count and amount labels, and shows the submit area only when
     * the sum is not zero. It ends by setting stakedAmount to the sum.
     */
    private void UpdateCartData() {


        total_pl_amt = 0;

        for (int i =0; i<crtModelList.size(); i++){
            // Each entry's points must be integer text, which holds for entries built from the
            // digit fields. The sum is kept as a float, so 50 and 30 display as "80.0".
            float ddnit = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
            total_pl_amt = ddnit;
        }

        // Both branches set the same labels. Only the submit area's visibility differs, and it is
        // hidden when the cart sums to zero.
        if (total_pl_amt != 0){
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(String.valueOf(crtModelList.size()));
            total_amt.setText(String.valueOf(total_pl_amt));
        }else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText(String.valueOf(crtModelList.size()));
            total_amt.setText(String.valueOf(total_pl_amt));
        }
        UpdateStakedAmount(total_pl_amt);

    }

    /**
     * Looks up every view by id, then reads the stored profile. Must run after setContentView.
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

      // sharedPrefrense must be created before setUserProfile, which reads from it.
      sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        float amts = Float.parseFloat(user.getPnt());
        // wlt_amt is set to the stored balance less the cart total, so the stakes taken by
        // checkBalance stay deducted after every getUserInfo response, including the one started
        // in onResume. Pnt must parse as a float.
        wlt_amt = amts - total_pl_amt;
        // amt shows the full stored balance, not wlt_amt with the cart's stakes taken off.
        amt.setText(""+amts);
    }

    /**
     * Asks the server for the current user using the stored user id and Variables.app_id. A
     * successful answer is saved and applied through setUserProfile.
     */
    public void getUserInfo() {

        User user = sharedPrefrense.getUser();

        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                User user = response.body();
                // An empty body leaves the stored user and wlt_amt unchanged.
                if (user == null) return;
                sharedPrefrense.SaveUser(user);
                setUserProfile();

            }

            // Failures are ignored, and wlt_amt keeps its local value.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens for local "myCallBack" broadcasts while the screen is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops listening when the screen is no longer visible, matching the registration in
        // onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        // Stops the polling thread, so no further ticks post UI work to a destroyed screen. The
        // thread is always set by checkMarketStatus in onCreate.
        thread.interrupt();
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // Reloads the balance each time the screen comes back to the front.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // onStart has already registered the receiver. Unregistering first removes that
        // registration, so only one stays active.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
        super.onResume();
    }

    /**
     * Reloads the balance when a "myCallBack" broadcast has forWhere "balance". The forWhere extra
     * must be present, since equals is called on it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String value = intent.getStringExtra("message");

            String forWhere = intent.getStringExtra("forWhere");

            if (forWhere.equals("balance")){
                getUserInfo();
            }


        }
    };

}
