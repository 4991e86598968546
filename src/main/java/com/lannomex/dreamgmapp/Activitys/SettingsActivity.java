/*
 * Lets the user turn four notification preferences on or off, each stored in SharedPrefrense as
 * the string "yes" or "no". onCreate binds the switches and calls setSwitchs to show the stored
 * values. Only afterwards does it attach the change listeners, which write a switch's new state
 * back immediately on every toggle.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

public class SettingsActivity extends BaseActivity {
    // Button
    ImageView btn_back;

    /**
     * Each switch maps to one stored flag; ander_bahar_notification reads and writes the jackpot
     * flag.
     */
    Switch main_notification,game_notification,game_starline_notification,ander_bahar_notification;
    SharedPrefrense sharedPrefrense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        btn_back = findViewById(R.id.btn_back);
        main_notification = findViewById(R.id.main_notification);
        game_notification = findViewById(R.id.game_notification);
        game_starline_notification = findViewById(R.id.game_starline_notification);
        ander_bahar_notification = findViewById(R.id.ander_bahar_notification);
        // Must exist before setSwitchs runs, since that method reads every flag from it.
        sharedPrefrense = new SharedPrefrense(this);

        // Back Button
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving needs no save step, because each change was written when its switch was
                // toggled.
                finish();
            }
        });

        // Set Switches
        setSwitchs();

        // On Switches Checking Listener
        main_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The listener fires after the state has changed, so isChecked() matches the b
                // argument: switching on writes "yes", switching off writes "no".
                if(main_notification.isChecked()){
                    sharedPrefrense.saveMainNotification("yes");
                }else{
                    sharedPrefrense.saveMainNotification("no");
                }
            }
        });

        game_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(game_notification.isChecked()){
                    sharedPrefrense.saveGameNotification("yes");
                }else{
                    sharedPrefrense.saveGameNotification("no");
                }
            }
        });

        game_starline_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(game_starline_notification.isChecked()){
                    sharedPrefrense.saveStarlineNotification("yes");
                }else{
                    sharedPrefrense.saveStarlineNotification("no");
                }
            }
        });

        ander_bahar_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(ander_bahar_notification.isChecked()){
                    // The Ander Bahar switch persists to the jackpot key, the same one setSwitchs
                    // reads back for it.
                    sharedPrefrense.saveJackpotNotification("yes");
                }else{
                    sharedPrefrense.saveJackpotNotification("no");
                }
            }
        });
    }

    /**
     * Checks a switch only when its stored flag is exactly "yes"; any other value, such as "no" or
     * "Yes", leaves it unchecked. It runs before the listeners are attached, so these setChecked
     * calls write nothing back.
     */
    private void setSwitchs() {
        String main_noti = sharedPrefrense.getMainNotification();
        String game_noti = sharedPrefrense.getGameNotification();
        String starline_noti = sharedPrefrense.getStarlineNotification();
        String ander_bahar_noti = sharedPrefrense.getJackpotNotification();

        // Check Main Switch
        if(main_noti.equals("yes")){
            main_notification.setChecked(true);
        }else{
            main_notification.setChecked(false);
        }

        // Check Game Switch
        if(game_noti.equals("yes")){
            game_notification.setChecked(true);
        }else{
            game_notification.setChecked(false);
        }

        // Check Starline Switch
        if(starline_noti.equals("yes")){
            game_starline_notification.setChecked(true);
        }else{
            game_starline_notification.setChecked(false);
        }

        // Check Jackpot Switch
        if(ander_bahar_noti.equals("yes")){
            ander_bahar_notification.setChecked(true);
        }else{
            ander_bahar_notification.setChecked(false);
        }
    }
}
