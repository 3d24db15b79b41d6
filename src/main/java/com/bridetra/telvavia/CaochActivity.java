/*
 * Entry screen for the coach intro. A user whose FIRST_LOGIN preference is Y goes straight to
 * MainActivity, and anyone else gets the Coach1 flag set and sees the first intro fragment.
 * Pressing back while that flag is Y clears AUTO_LOGIN, opens LoginActivity and removes the flag.
 */
package com.bridetra.telvavia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.card.home.CoachIntroOne;

import app.store.ValueStore;

import app.text.format.FragmentNavigator;

import app.log.DevLog;

import com.webcash.sws.pref.PreferenceDelegator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class CaochActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before the activity uses it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caoch);

        // 기존 회원인 경우 MainActivity 화면으로 이동
        if(PreferenceDelegator.getInstance(this).get("FIRST_LOGIN").equals("Y")) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
            // Returning stops the intro from being set up on an activity that is already
            // finishing.
            return;
        }

        // onBackPressed reads this shared flag to choose between the login redirect and normal
        // back handling.
        ValueStore.getInstance().put("Coach1", "Y");

        FragmentNavigator.newInstance().transferFragment(getSupportFragmentManager(), CoachIntroOne.newInstance() , R.id.fragment);
    }

    @Override
    public void onBackPressed(){
        if(ValueStore.getInstance().get("Coach1").equals("Y")) {
            DevLog.devLog("Cancel Auto Login");
            PreferenceDelegator.getInstance(this).put("AUTO_LOGIN", "");
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            ValueStore.getInstance().remove("Coach1");
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
