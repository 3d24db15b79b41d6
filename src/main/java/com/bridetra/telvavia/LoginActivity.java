/*
 * Runs the login screen: it checks the ID and password fields, runs an AuthenticationTask to get a
 * session and token, and then sends the IBK_MBL_P007 login request through TransactionManager.
 * Auth results come back through onAuthSuccess or onAuthFail, and transaction results through
 * onTranResponse or onTranError. The login response is copied into ValueStore and preferences. It
 * then leads to a notice-consent screen, a web view chosen by CRTC_PATH, or an IBK_MBL_P003 push
 * registration whose response opens CaochActivity. The progress dialog is shown when auth starts
 * and stays up across these steps until an error, a screen change or the final response.
 */
package com.bridetra.telvavia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.telvavia.listener.EmptyDialogListener;
import app.config.AppConfig;
import app.card.message.LoginRequest;
import app.card.message.MainInfoResponse;
import app.state.AppState;
import app.state.CardFlags;
import app.tran.ProgressDialogHelper;
import app.tran.TransactionManager;
import app.text.format.DeviceUtils;
import app.text.format.HexXorCodec;
import app.text.format.MaskingTransformation;
import app.auth.AuthenticationTask;
import app.common.net.protocol.record.MessageRecord;
import app.store.ValueStore;

import com.bridetra.telvavia.common.ui.BizTitleBar;
import com.bridetra.telvavia.common.ui.PopupWebviewActivity;
import com.webcash.sws.pref.PreferenceDelegator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class LoginActivity  extends AppCompatActivity implements View.OnClickListener, TransactionManager.TransactionListener, AuthenticationTask.AuthCallback {
    public EditText idEditText;
    public EditText pwdEditText;
    public CheckBox rememberMeCheckBox; // 자동로그인
    public CheckBox visibilityCheckBox; //비밀번호 보기
    public ImageView clearIdButton;
    public ProgressDialogHelper progressHelper;
    public TransactionManager tranManager;

    /**
     * Set only when NoticeAgreeActivity returns RESULT_OK for request 1001; once true, later
     * cancelled results no longer clear the AUTO_LOGIN preference.
     */
    public boolean agreedNotice; //고지동의 유무


    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation for this activity goes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.login);
            DeviceUtils.setHideKeyboard(getApplicationContext(), findViewById(R.id.ll_main_login));
            // This activity is both the context and the listener, so every reply to requestData or
            // requestPushRegister arrives in onTranResponse or onTranError.
            tranManager = new TransactionManager(this, this);

            progressHelper = new ProgressDialogHelper(this);

            idEditText = findViewById(R.id.et_id);
            pwdEditText = findViewById(R.id.et_pwd);
            rememberMeCheckBox = findViewById(R.id.chk_remember_me);
            visibilityCheckBox = findViewById(R.id.switch_visibility);
            clearIdButton = findViewById(R.id.iv_clear_id);

            ((BizTitleBar) findViewById(R.id.BizTitleBar)).setOnClickListener(this);
            findViewById(R.id.btn_login).setOnClickListener(this);
            findViewById(R.id.btn_findid).setOnClickListener(this);
            findViewById(R.id.btn_findpwd).setOnClickListener(this);
            clearIdButton.setOnClickListener(this);


            visibilityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            // Keeps the cursor at the end of the password after its display mode
                            // switches between plain and masked.
                            pwdEditText.setSelection(pwdEditText.getText().length());
                        }
                        else{
                            pwdEditText.setTransformationMethod(MaskingTransformation.getInstance());
                            pwdEditText.setSelection(pwdEditText.getText().length());
                        }

                }
            });

            // Prefills the ID saved by the last successful login; onTranResponse writes USER_ID on
            // every login, so this is always the most recent account.
            if (!PreferenceDelegator.getInstance(this).get("USER_ID").equals("")) {
                idEditText.setText(PreferenceDelegator.getInstance(this).get("USER_ID"));
            }


            idEditText.addTextChangedListener(idTextWatcher);
            pwdEditText.addTextChangedListener(pwdTextWatcher);

            idEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The clear button shows only while the ID field has focus and holds text;
                    // idTextWatcher updates it as the text changes.
                    if (hasFocus && !idEditText.getText().toString().equals("")) {
                        clearIdButton.setVisibility(View.VISIBLE);
                    }
                    else{
                        clearIdButton.setVisibility(View.GONE);
                    }
                }
            });

            pwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && !pwdEditText.getText().toString().equals("")) {
                        visibilityCheckBox.setVisibility(View.VISIBLE);
                    }
                    else{
                        visibilityCheckBox.setVisibility(View.GONE);
                    }
                }
            });
            // Passwords start masked; visibilityCheckBox is the only thing that switches them to
            // plain text and back.
            pwdEditText.setTransformationMethod(new MaskingTransformation());

            Intent login = getIntent();
            String autoLogin = login.getStringExtra("auto_login");

            // USER_PWD exists only if an earlier login had remember-me checked, because
            // onTranResponse saves it only then. The same auth, login and push chain as the login
            // button follows.
            if(autoLogin != null && autoLogin.equals("yes")) {      // 자동로그인 요청 시 저장된 비밀번호로 인증부터 진행
                pwdEditText.setText(PreferenceDelegator.getInstance(this).get("USER_PWD"));
                progressHelper.showProgressDialog();
                AuthenticationTask appAuthenticationTask = new AuthenticationTask(this, AppConfig.APPIRON_AUTHCHECK_URL, this);
                appAuthenticationTask.execute();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run after onAuthSuccess has stored SESSION and TOKEN, since both are read back from
     * ValueStore here. It is reached only through that callback.
     */
    public final void requestLogin() {
        try {
            LoginRequest request = new LoginRequest();
            request.setUSER_ID(idEditText.getText().toString().trim());
            request.setENC_GB("0");
            // The ID and password are trimmed before sending, so a password typed as " abc " is
            // encoded as "abc".
            request.setUSER_PW(HexXorCodec.encoding(pwdEditText.getText().toString().trim()));
            request.setSESSION_ID(ValueStore.getInstance().get("SESSION"));
            request.setTOKEN(ValueStore.getInstance().get("TOKEN"));
            tranManager.requestData("IBK_MBL_P007", request.getSendMessage(), false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    @Override
    public void onTranResponse(String trCode, Object data) {
        try {
            // IBK_MBL_P007 is the login reply; every other code goes to the else branch, and the
            // only other code this class requests is IBK_MBL_P003.
            if (trCode.equals("IBK_MBL_P007")) {
                MainInfoResponse mainInfo = new MainInfoResponse(data);
                // Clears the selected card only when a different account logs in. If PREVIOUS_USER
                // is "user1" and the reply's USER_ID is "user2", it is cleared; if PREVIOUS_USER
                // is empty, it is kept.
                if (!PreferenceDelegator.getInstance(this).get(CardFlags.PREVIOUS_USER).equals("")
                        &&!mainInfo.getUSER_ID().equals(PreferenceDelegator.getInstance(this).get(CardFlags.PREVIOUS_USER))) {
                    PreferenceDelegator.getInstance(this).put(AppState.APP_SELECTED_CARD_NUMBER, "");
                }
                PreferenceDelegator.getInstance(this).put("USER_ID", mainInfo.getUSER_ID());
                ValueStore.getInstance().put("BSNN_NM", mainInfo.getBSNN_NM());
                ValueStore.getInstance().put("CRTC_PATH", mainInfo.getCRTC_PATH());
                ValueStore.getInstance().put("USER_IMG_PATH", mainInfo.getUSER_IMG_PATH());
                ValueStore.getInstance().put("USER_NM", mainInfo.getUSER_NM());
                ValueStore.getInstance().put("USER_ID", mainInfo.getUSER_ID());
                ValueStore.getInstance().put("PUSH_CHRG_YN", mainInfo.getPUSH_CHRG_YN());
                ValueStore.getInstance().put("NOTI_AGREE_YN", mainInfo.getNOTI_AGREE_YN());
                ValueStore.getInstance().put("ADS_GB", mainInfo.getADS_GB());
                ValueStore.getInstance().put("USE_INTT_ID", mainInfo.getUSE_INTT_ID());
                ValueStore.getInstance().put("RCPT_STS", mainInfo.getRCPT_STS());

                MessageRecord popupRec = mainInfo.getPOPUP_REC();
                MessageRecord bannerRec = mainInfo.getBANNER_REC();

                // The popup and banner records are stored as strings so later screens can read
                // them from ValueStore.
                ValueStore.getInstance().put("POPUP_REC", popupRec.getMessageToString());
                ValueStore.getInstance().put("BANNER_REC", bannerRec.getMessageToString());

                // The raw password text, untrimmed, is what the auto-login path in onCreate puts
                // back into the field.
                if (rememberMeCheckBox.isChecked()) {
                    PreferenceDelegator.getInstance(this).put("USER_PWD", pwdEditText.getText().toString());
                }

                // An empty CRTC_PATH means normal entry into the app; a non-empty one sends the
                // user to a web page instead, and push registration is never requested.
                if(TextUtils.isEmpty(mainInfo.getCRTC_PATH())) {
                    if (mainInfo.getNOTI_AGREE_YN().equals("N")) {

                        // Dismissed before leaving for the consent screen; onActivityResult shows
                        // it again if consent is given.
                        progressHelper.dismissProgressDialog();
                        Intent intent = new Intent(getApplicationContext(), NoticeAgreeActivity.class);
                        startActivityForResult(intent, 1001);

                    } else {
                        // The dialog stays up; the P003 reply lands in the else branch below,
                        // which dismisses it and opens CaochActivity.
                        tranManager.requestPushRegister("IBK_MBL_P003", false);
                    }
                }else{

                    progressHelper.dismissProgressDialog();
                    String crtcPath = mainInfo.getCRTC_PATH();
                    String mainUrl ="";
                    // Only the C0004 path adds the encoded password to the URL; every other path
                    // sends only CRTC_PATH and USER_ID.
                    if(crtcPath.equals("C0004")) {
                        mainUrl = ValueStore.getInstance().get("MEMBER_URL") +
                                "?CRTC_PATH=" + mainInfo.getCRTC_PATH() +
                                "&USER_ID=" + mainInfo.getUSER_ID() +
                                "&PWD=" + HexXorCodec.encoding(pwdEditText.getText().toString().trim());
                    }else {
                        mainUrl = ValueStore.getInstance().get("MEMBER_URL") +
                                "?CRTC_PATH=" + mainInfo.getCRTC_PATH() +
                                "&USER_ID=" + mainInfo.getUSER_ID();
                    }


                    if (!mainUrl.isEmpty()) {

                        Intent _intent = new Intent(this, PopupWebviewActivity.class);
                        _intent.putExtra("WEB_URL", mainUrl);
                        // CLEAR_TOP with SINGLE_TOP reuses a PopupWebviewActivity already in the
                        // task instead of stacking a second one.
                        _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(_intent);
                    }
                }


            }
            else {
                progressHelper.dismissProgressDialog();

                // Stored as the string "true" or "false"; onActivityResult stores "" when consent
                // was not given.
                PreferenceDelegator.getInstance(this).put("AUTO_LOGIN", String.valueOf(rememberMeCheckBox.isChecked()));

                // Sets the KILL_VA flag in ValueStore before CaochActivity starts.
                ValueStore.getInstance().put("KILL_VA","Y");
                Intent intent = new Intent(this, CaochActivity.class);
                // Both branches start CaochActivity; remember-me only adds CLEAR_TOP so activities
                // above an existing CaochActivity are removed.
                if (rememberMeCheckBox.isChecked()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    startActivity(intent);
                }
                // Removes the login screen so back from CaochActivity does not return here.
                finish();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onTranError(String trCode, Object data) {
        // Covers every failing transaction, login or push registration, so the dialog never stays
        // up after an error.
        if (progressHelper != null)
            progressHelper.dismissProgressDialog();
    }

    public TextWatcher idTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unlike the focus listener, this shows the button whenever the ID has text, whether
            // the field has focus or not.
            if (s.toString().equals("")) {
                clearIdButton.setVisibility(View.GONE);
            }
            else {
                clearIdButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public TextWatcher pwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the visibility toggle only while there is password text to reveal.
            if (s == null || "".equals(s.toString()))
                visibilityCheckBox.setVisibility(View.GONE);
            else
                visibilityCheckBox.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View view) {
        Intent sendIntent;
        String url;
        switch (view.getId()) {
            case R.id.btn_login:
                // Both fields must be non-empty; otherwise an alert is shown and no auth or
                // request is sent. Spaces count as text here, even though requestLogin trims them.
                if (TextUtils.isEmpty(idEditText.getText().toString())
                        || TextUtils.isEmpty(pwdEditText.getText().toString())) {
                    String emptyMessage = getResources().getString(R.string.A005_9);
                    AlertDialog.Builder emptyAlertDialog = new AlertDialog.Builder(LoginActivity.this);
                    emptyAlertDialog.setTitle(getResources().getString(R.string.alert_info));
                    emptyAlertDialog.setMessage(emptyMessage);
                    emptyAlertDialog.setPositiveButton("확인", new EmptyDialogListener(this)).show();
                } else {
                    // Auth runs first; the login request is sent only from onAuthSuccess.
                    progressHelper.showProgressDialog();
                    AuthenticationTask appAuthenticationTask =
                            new AuthenticationTask(this, AppConfig.APPIRON_AUTHCHECK_URL, this);
                    appAuthenticationTask.execute();
                }
                break;
            case R.id.iv_clear_id:
                // Emptying the field fires idTextWatcher, which hides this clear button.
                idEditText.setText("");
                idEditText.requestFocus();
                break;
            case R.id.btn_findid:
                // The find-ID and find-password pages open in the same web view, with URLs read
                // from ValueStore.
                url = ValueStore.getInstance().get("LOGIN_FORGET_ID");
                sendIntent = new Intent(LoginActivity.this, PopupWebviewActivity.class);
                sendIntent.putExtra("WEB_URL", url);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(sendIntent);
                break;
            case R.id.btn_findpwd:
                url = ValueStore.getInstance().get("LOGIN_FORGET_PW");
                sendIntent = new Intent(LoginActivity.this, PopupWebviewActivity.class);
                sendIntent.putExtra("WEB_URL", url);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(sendIntent);
                break;
            // The listener is set on the title bar, so this case runs only if a view with this ID
            // is passed in; it does the same as back.
            case R.id.iv_title1_left:
                Intent go_intent = new Intent(this, TutorialActivity.class);
                go_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(go_intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAuthSuccess(String sessionId, String token) {
        // Stored before requestLogin because that method reads SESSION and TOKEN from ValueStore.
        ValueStore.getInstance().put("SESSION", sessionId);
        ValueStore.getInstance().put("TOKEN", token);
        requestLogin();
    }

    @Override
    public void onAuthFail(String errorCode, String errorMsg) {
        // Ends the flow: only the dialog is closed, and no login request is sent.
        progressHelper.dismissProgressDialog();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            String autoLogin = intent.getStringExtra("auto_login");
            // Unlike onCreate, the password field is not refilled, so the login uses whatever text
            // it holds now.
            if(autoLogin != null && autoLogin.equals("yes")) { // 자동로그인 요청 시 인증부터 진행
                progressHelper.showProgressDialog();
                AuthenticationTask appAuthenticationTask = new AuthenticationTask(this, AppConfig.APPIRON_AUTHCHECK_URL, this);
                appAuthenticationTask.execute();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Consent given, so the push registration skipped in onTranResponse runs now. A cancelled
        // result with no earlier consent clears AUTO_LOGIN instead.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            agreedNotice = true;
            progressHelper.showProgressDialog();
            tranManager.requestPushRegister("IBK_MBL_P003", false);
        } else if (!agreedNotice) {
            PreferenceDelegator.getInstance(this).put("AUTO_LOGIN", "");

        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; TutorialActivity is then opened and this screen
        // finished, as with the title bar button.
        super.onBackPressed();
        Intent go_intent = new Intent(this, TutorialActivity.class);
        go_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(go_intent);
        finish();
    }
}
