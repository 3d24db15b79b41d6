/*
 * Shows the final intro page. Its button sends an IBK_MBL_R007 request carrying today's date. The
 * response decides the IS_MAIN_ON preference, marks FIRST_LOGIN, and replaces the current activity
 * with MainActivity. The transaction is created in onCreateView, so the button only works once the
 * view exists.
 */
package app.card.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.card.message.InqDateRequest;
import app.card.message.NotiSettingRecord;
import app.log.DevLog;
import app.store.ValueStore;
import app.tran.TransactionManager;

import com.bridetra.telvavia.MainActivity;
import com.bridetra.telvavia.R;
import com.webcash.sws.pref.PreferenceDelegator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoachIntroThree extends Fragment implements TransactionManager.TransactionListener {

    public static CoachIntroThree sharedInstance;

    /**
     * Creates the static instance on the first call and returns that same fragment afterwards.
     */
    public static CoachIntroThree newInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CoachIntroThree();
            Bundle args = new Bundle();
        }
        return sharedInstance;
    }

    public TransactionManager transaction;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.caoch_intro_3, container, false);

        transaction = new TransactionManager(getActivity(), this);

        // Clears the flag that CoachIntroOne sets.
        ValueStore.getInstance().remove("Coach1");

        v.findViewById(R.id.btn_next_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCardInquiry();
            }
        });

        return v;
    }

    public void sendCardInquiry() {
        try {

            // Formats with the device's default time zone and locale.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            String strDate = formatter.format(new Date());

            // Removing the slashes leaves eight digits in day, month, year order, two for the day,
            // two for the month and four for the year.
            String inqDate = strDate.replace("/", "");


            DevLog.devLog("msg", inqDate);

            InqDateRequest message = new InqDateRequest();

            message.setINQ_DT(inqDate);

            transaction.requestData("IBK_MBL_R007", message.getSendMessage(), false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTranResponse(String tranID, Object object) {

        try {
            // Only the IBK_MBL_R007 reply is handled; other transaction ids are ignored.
            if (tranID.equals("IBK_MBL_R007")) {

                DevLog.devLog("msg", "object >>> " + object.toString());
                NotiSettingRecord response = new NotiSettingRecord(object);


                // IS_MAIN_ON becomes "Y" when at least one of NOTI_STS, HANDO_STS or LIMIT_STS is
                // "Y"; for example "N", "Y", "N" gives "Y", and all three "N" gives "N".
                if (response.getNOTI_STS().equals("Y") || response.getHANDO_STS().equals("Y") || response.getLIMIT_STS().equals("Y")) {

                    DevLog.devLog("nryoo", "msg Y");
                    PreferenceDelegator.getInstance(getContext()).put("IS_MAIN_ON","Y");
                } else {

                    DevLog.devLog("nryoo", "msg N");
                    PreferenceDelegator.getInstance(getContext()).put("IS_MAIN_ON","N");
                }


                // MainActivity starts before FIRST_LOGIN is stored and the hosting activity is
                // finished, so Back from MainActivity does not return to the intro.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                PreferenceDelegator.getInstance(getContext()).put("FIRST_LOGIN","Y");
                getActivity().finish();

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Failures are only logged, so the user stays on this page and can press the button again.
     */
    @Override
    public void onTranError(String tranID, Object object) {

        DevLog.devLog("msg","msg object >>> " + object.toString());
    }
}
