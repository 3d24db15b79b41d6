/*
 * Shows the signed-in user's name and handles logout on a profile screen. On creation it sends
 * IBK_MBL_R006 through a TransactionManager bound to this activity, and onTranResponse fills the
 * name view from the reply. The logout button opens a confirmation dialog whose positive button
 * sends IBK_MBL_P002. Both a success reply and an error for that code end in logout(), so local
 * credentials are cleared even when the server call fails. requestTransaction and the two
 * callbacks match replies by exact transaction code strings.
 */
package com.bridetra.telvavia;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.card.message.UserIdRequest;
import app.card.message.NotiRequestR006;
import app.card.message.UserInfoResponse;
import app.common.net.protocol.record.MessageRecord;
import app.state.CardFlags;
import app.store.ValueStore;
import app.tran.TransactionManager;

import com.webcash.sws.pref.PreferenceDelegator;

public class A010_1_Activity extends SuperActivity implements View.OnClickListener,
        TransactionManager.TransactionListener {

    public TextView userNameView;

    public TransactionManager requester;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.profile_detail);

            initToolbar("5", getResources().getString(R.string.A010_1_1));

            // The activity is both the context and the listener, so replies to every request below
            // come back to onTranResponse or onTranError here.
            requester = new TransactionManager(this, this);

            Button logoutButton = findViewById(R.id.log_out_butt);

            if (logoutButton != null) {
                logoutButton.setOnClickListener(this);
            }

            // Looked up before the R006 request goes out, because onTranResponse writes the user
            // name into it.
            userNameView = findViewById(R.id.tv_user_nm);

            requestTransaction("IBK_MBL_R006");


        } catch (Exception exception) {


            exception.printStackTrace();

        }
    }


    @Override
    public void onClick(View view) {



        try {

            super.onClick(view);

            switch (view.getId()) {
                case R.id.log_out_butt:

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.alert_info));
                    builder.setMessage("로그아웃을 하게 되면 자동 로그인도 해제 됩니다. 정말로 로그아웃하시겠습니까?");
                    // Not cancelable, so the user must press one of the two buttons. The negative
                    // button does nothing beyond closing the dialog.
                    builder.setCancelable(false);
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                           requestTransaction("IBK_MBL_P002");
                        }
                    });
                    builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).show();

                    break;

            }

        } catch (Exception ex) {

            ex.printStackTrace();

        }



    }

    @Override
    public void onTranResponse(String strTR, Object objData) {

        try {

            // Any reply to the logout transaction ends the session, and its payload is not read.
            if (strTR.equals("IBK_MBL_P002")) {

                logout();

            } else if (strTR.equals("IBK_MBL_R006")) {
                UserInfoResponse data = new UserInfoResponse(objData);
                userNameView.setText(data.getUSER_NM());
            }


        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    @Override
    public void onTranError(String strTR, Object objData) {

        // A failed logout request still logs out locally. Errors for R006 are ignored and leave
        // the name view unchanged.
        if (strTR.equals("IBK_MBL_P002")) {

            logout();

        }
    }

    public final void logout() {

        // The current ID is read before it is blanked below and is kept under
        // CardFlags.PREVIOUS_USER, so it survives logout while the password and auto-login are
        // cleared.
        String userId = PreferenceDelegator.getInstance(this).get("USER_ID");

        PreferenceDelegator.getInstance(this).put(CardFlags.PREVIOUS_USER, userId);

        PreferenceDelegator.getInstance(this).put("USER_PWD", "");
        PreferenceDelegator.getInstance(this).put("AUTO_LOGIN", "false");
        PreferenceDelegator.getInstance(this).put("USER_ID", "");

        ValueStore.getInstance().put("KILL_VA", "N");

        Intent it = new Intent(getApplicationContext(), LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity in the task before the login
        // screen starts, so Back cannot return to signed-in screens. finish() then closes this
        // one.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        finish();
    }

    /**
     * 거래 코드에 맞는 요청 전송
     */
    public final void requestTransaction(final String strTR) {
        // Codes other than P002 and R006 send nothing. Exceptions while building or sending a
        // request are only printed.
        try {

            if (strTR.equals("IBK_MBL_P002")) {

                UserIdRequest request = new UserIdRequest();
                // The stored user ID is still present here because logout() blanks it only after
                // the reply or error arrives.
                request.setUserId(PreferenceDelegator.getInstance(this).get("USER_ID"));
                requester.requestData(strTR, request.getSendMessage(), true);

            } else if (strTR.equals("IBK_MBL_R006")) {

                MessageRecord message = new NotiRequestR006();

                requester.requestData(strTR, message.getSendMessage(), true);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

}
