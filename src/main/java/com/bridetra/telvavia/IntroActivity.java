/*
 * Drives the app's launch screen through a chain of asynchronous steps, each one started from the
 * callback of the step before it. onCreate checks the phone-state permission and then calls
 * initialize. initialize starts the security scanner, whose result in onActivityResult runs
 * AuthenticationTask; onAuthSuccess then requests the configuration. onTranResponse handles each
 * server reply by tran code: the configuration reply leads to version and notice dialogs and
 * checkAutoLogin, the login reply stores user data and requests push registration, and that reply
 * opens MainActivity. Session, token and server-supplied values are shared through the ValueStore
 * singleton, and persistent values through PreferenceDelegator.
 */
package com.bridetra.telvavia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfig;
import app.card.message.AppConfigResponse;
import app.card.message.LoginRequest;
import app.card.message.MainInfoResponse;
import c.g.a.permission.PermissionDialog;
import c.g.a.permission.PermissionHolder;
import c.g.a.popup.PopupEventListener;
import app.text.format.HexXorCodec;
import app.tran.TransactionManager;
import app.security.scan.MVaccineLauncher;
import app.auth.AuthenticationTask;
import app.ui.AlertHelper;
import app.log.DevLog;
import app.common.net.protocol.record.MessageRecord;
import com.common.util.network.NetworkUtil;
import app.store.ValueStore;

import com.bridetra.telvavia.mvaccine.VaccineRunService;
import com.bridetra.telvavia.permission.PermissionCheck;
import com.webcash.sws.pref.PreferenceDelegator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.UUID;

public class IntroActivity extends AppCompatActivity implements TransactionManager.TransactionListener, AuthenticationTask.AuthCallback {

    /**
     * Built in onCreate and kept so that onActivityResult can check the same permissions again
     * after the user returns from the permission screen or system settings.
     */
    public String[] permissions;
    /**
     * Sent to PermissionCheck as the "SMS" extra and shown by PermissionDialog when permissions
     * are still missing.
     */
    public String permissionsMessage = "Acme 법인카드 앱을 열 수 없습니다. \"설정 > 권한\"\n에서 권한을 허용하여 다시 시도하세요";
    /**
     * The manager of transaction.
     */
    public TransactionManager transactionManager;
    /**
     * Set in onCreate before initialize can run, because initialize reads and writes DEVICE_ID
     * through it.
     */
    public PreferenceDelegator preference;

    /**
     * intro 뒤로가기 비활성화 : 상태값
     */
    public boolean bIntroBackBlock = true;

    /**
     * intro 뒤로가기 동작 막음
     */
    @Override
    public void onBackPressed()
    {
        // Back is ignored for the whole intro flow until the IBK_MBL_P007 login response clears
        // the flag.
        if(bIntroBackBlock != true)
        {
            super.onBackPressed();
        }
    }

    /**
     * context attach set
     * @param newBase
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept the view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_intro);
            preference = PreferenceDelegator.getInstance(getApplication());

            // The only permission required is READ_PHONE_STATE; the list is turned into the
            // permissions array and also wrapped in a PermissionHolder for the check screen.
            ArrayList<String> permissionList = new ArrayList<String>();
            permissionList.add("android.permission.READ_PHONE_STATE");

            permissions = permissionList.toArray(new String[permissionList.size()]);
            // When the permission is missing, initialize is deferred until onActivityResult
            // receives request code 0; otherwise the flow goes on at once.
            if (!PermissionHolder.hasPermissions(this, permissions))
            {
                Intent intent = new Intent(this, PermissionCheck.class);
                PermissionHolder ph = new PermissionHolder(permissionList);
                intent.putExtra("PERMISSION", ph);
                intent.putExtra("SMS", permissionsMessage);

                startActivityForResult(intent, 0);
            }
            else {
                initialize();
            }//if()
        }
        catch (Exception e)
        {
            // A failure here is only printed, so the activity stays on the intro layout without
            // going further.
            e.printStackTrace();
        }
    }//onCreate()


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Starts the security scan and prepares shared request data; it must run before any server
     * call, because transactionManager is only created here.
     */
    public final void initialize(){
        try {
            Intent _intent = new Intent();
            _intent.setClass(this, VaccineRunService.class);
            // The service starts first, then the launcher; the REQUEST_CODE branch of
            // onActivityResult handles the launcher's outcome and continues the flow.
            startService(_intent);

            new MVaccineLauncher(this).startSmartMedic();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Kept in its own try block so that a failure while starting the scanner does not stop the
        // user agent from being built.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName.trim();

            // 기기 ID 등록
            if(preference.get("DEVICE_ID").isEmpty()) {
                // The random UUID is stored only when no ID is saved yet, so later launches reuse
                // the same device ID.
                preference.put("DEVICE_ID", UUID.randomUUID().toString());
            }

            // Appends platform, OS, package, model, app version and device ID fields to the static
            // user agent that AppConfig holds for requests.
            AppConfig.mUserAgent += ";nma-plf=ADR;nma-plf-ver=" + Build.VERSION.SDK_INT+";nma-plf-ver_os=" +Build.VERSION.RELEASE
                    +"nma-app-id="+getPackageName()+";nma-model="+Build.MODEL+";nma-app-ver="+version+";nma-dev-id="
                    +preference.get("DEVICE_ID");

        }catch (Exception e){
            e.printStackTrace();
        }

        // Created outside both try blocks, so it exists after initialize even if either block
        // failed; onAuthSuccess and requestAutoLogin call it.
        transactionManager = new TransactionManager(this, this);
    }

    @Override
    public void onTranError(String tranCode, Object response) {

        // A login screen is opened only while the network is reported as available; the intro
        // closes in either case.
        if ( NetworkUtil.getNetworkStatus(this) )
        {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }//if()

        finish();
    }

    /**
     * 앱 최초 기동 인정로직
     * @param session the session
     * @param token the token
     */
    @Override
    public void onAuthSuccess(String session, String token) {

        // requestAutoLogin later reads SESSION and TOKEN back from this store to fill the login
        // request.
        ValueStore.getInstance().put("SESSION",   session);
        ValueStore.getInstance().put("TOKEN" ,    token);

        // Requests the app configuration; onTranResponse handles the reply under the "MG_DATA"
        // code.
        transactionManager.requestData("MG_DATA", AppConfig.MG_URL);

    }

    @Override
    public void onAuthFail(String errorCode, String errorMsg) {

        // Shows the error message and code, and any button closes the intro, so a failed check
        // ends the launch.
        AlertHelper.showAlert(this, ("검증 결과 : 실패\n"+ "에러 메시지 [에러 코드] : "+errorMsg+" ["+errorCode+"]"), false, new AlertHelper.DialogClickListener() {
            @Override
            public void onClickDlgButton(int nWhichDlg, AlertHelper.DialogButton eActionType) {

                finish();

            }

        });
    }

    /**
     * Each reply is dispatched by tran code, in the order MG_DATA, then IBK_MBL_P007, then
     * IBK_MBL_P003; any exception, such as a null record, is only printed and the flow stops
     * there.
     */
    @Override
    public void onTranResponse(String tranCode, Object response) {

        try {

            if( "MG_DATA".equals(tranCode) )
            {
                AppConfigResponse data = new AppConfigResponse(response);
                boolean serviceAvailable = data.getAvailableService();
                String message = data.getAvailableAct();

                // An empty notice text from the server is replaced by a default maintenance
                // message, which is shown in the notice and unavailable-service dialogs.
                if(message.equals("")){
                    message = "안정된 서비스 제공을 위해 시스템 업그레이드가 진행중입니다. 업그레이드 중에는 서비스 이용이 제한됩니다.";
                }

                // Every branch below either assigns a builder or returns early, and the single
                // show call after the branches displays whichever dialog was chosen.
                AlertDialog.Builder alertDialog = null;

                if(serviceAvailable){

                    MessageRecord menuInfo = data.getMenuInfo();

                    MessageRecord popupUseInttId = data.getPopupUseInttId();

                    MessageRecord popupRec = data.getPopupInfoRec();

                    // Server-supplied URLs, IDs and flags are copied into the shared store for
                    // later screens; the message records are stored as strings.
                    ValueStore.getInstance().put("MENU_INFO",       menuInfo.getMessageToString());
                    ValueStore.getInstance().put("BIZ_URL",         data.getBizURL());
                    ValueStore.getInstance().put("START_URL",       data.getStartURL());
                    ValueStore.getInstance().put("CHANNEL_ID",      data.getChannelID());
                    ValueStore.getInstance().put("PORTAL_ID",       data.getPortalId());
                    ValueStore.getInstance().put("ALIM_URL",        data.getALIMURL());
                    ValueStore.getInstance().put("MEMBER_URL",      data.getMemberUrl());
                    ValueStore.getInstance().put("LOGIN_FORGET_ID", data.getForgetIdURL());
                    ValueStore.getInstance().put("LOGIN_FORGET_PW", data.getForgetPwURL());
                    ValueStore.getInstance().put("CLOUDE_URI",      data.getCloudeUri());
                    ValueStore.getInstance().put("CLOUDE_KEY",      data.getCloudeKey());
                    ValueStore.getInstance().put("QNA_URL",      	data.getQanUrl());

                    ValueStore.getInstance().put("EVENT_YN",      	data.getEventYN());
                    ValueStore.getInstance().put("EVENT_URL",      	data.getEventUrl());

                    ValueStore.getInstance().put("SUBMIT_YN",      	data.getSubmitYN());
                    ValueStore.getInstance().put("MYBIZCARD_STORE_URL",   data.getMyTelvaViaStoreUrl());		//마이비즈카드 사진

                    ValueStore.getInstance().put("POPUP_USE_INTT_ID",     popupUseInttId.getMessageToString());		//팝업 존재여부
                    ValueStore.getInstance().put("POPUP_INFO_REC",     	popupRec.getMessageToString());		//팝업정보

                    // Copies a string resource into preferences under TRANS_SECURE_KEY.
                    String transMsg = getString(R.string.TR_R_K);
                    PreferenceDelegator.getInstance(this).put("TRANS_SECURE_KEY",transMsg);

                    String installedVersion = "";

                    PackageManager packageManager = getApplication().getPackageManager();

                    // If the package lookup fails, installedVersion stays empty and is compared as
                    // it is.
                    try {
                        installedVersion = packageManager.getPackageInfo(getApplication().getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    //로컬 버전 정보
                    String currentVersion = installedVersion.trim();

                    //최신 버전 정보
                    //minVersion과 가상의 버전비교를 위한 version값
                    String minVersion = data.getMinVersion().trim();
                    String version = data.getProgramVersion().trim();

                    // An update prompt appears when the installed version is below either the
                    // minimum or the program version, for example installed 1.2.0 against minimum
                    // 1.3.0.
                    if(isVersionBelow(currentVersion,minVersion) || isVersionBelow(currentVersion,version)){

                        final boolean updateFlag = data.getUpdateClose();
                        final String appstoreURL = data.getAppstoreURL();
                        String alertMessage  = data.getUpateMessage();


                        // The two dialogs differ only in the negative button: with updateFlag set
                        // it closes the app, and without it the launch goes on through
                        // checkAutoLogin.
                        if(updateFlag){

                            alertDialog = new AlertDialog.Builder(this)
                                    .setTitle("알림")
                                    .setMessage(alertMessage)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {

                                            String markerURL = appstoreURL;

                                            if(markerURL.equals("")){
                                                markerURL = new StringBuilder("market://details?id=").append(getPackageName()).toString();
                                            }//if()

                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(markerURL));
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            // With updateFlag set, declining the update ends the
                                            // launch.
                                            finish();
                                        }
                                    });


                        }else{
                            alertDialog = new AlertDialog.Builder(this)
                                    .setTitle("알림")
                                    .setMessage(alertMessage)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {

                                            String markerURL = appstoreURL;

                                            if(markerURL.equals("")){
                                                markerURL = new StringBuilder("market://details?id=").append(getPackageName()).toString();
                                            }//if()

                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(markerURL));
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {

                                            // Without updateFlag, the update is optional and
                                            // declining continues to the login check.
                                            checkAutoLogin();

                                        }
                                    });

                        }

                    }else{

                        final boolean infoFlag = data.getNoticeActYN();
                        final boolean closeflag = data.getNoticCloseYN();

                        // A notice is shown only when its flag is set; closeflag then decides
                        // whether confirming it closes the app or continues to the login check.
                        if(infoFlag){
                            alertDialog = new AlertDialog.Builder(this)
                                    .setTitle("알림")
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {


                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {

                                            if(closeflag){
                                                finish();
                                            }else{
                                                checkAutoLogin();
                                            }
                                        }
                                    });

                        }else{
                            // With no notice to show, the login check runs directly and the method
                            // returns before the dialog show, because alertDialog is still null.
                            checkAutoLogin();

                            return;
                        }

                    }


                } else {

                    // When the service is unavailable, the dialog shows the server message and its
                    // only button closes the app.
                    alertDialog = new AlertDialog.Builder(this)
                            .setTitle("알림")
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    finish();
                                }
                            });
                }

                alertDialog.show();

            }else if(tranCode.equals("IBK_MBL_P007")) {

                // Back is enabled from here, once login data has arrived.
                bIntroBackBlock = false;

                MainInfoResponse data = new MainInfoResponse(response);

                // USER_ID is saved to preferences as well as the store, so checkAutoLogin can read
                // it on the next launch.
                PreferenceDelegator.getInstance(this).put("USER_ID", data.getUSER_ID());

                ValueStore.getInstance().put("BSNN_NM",        data.getBSNN_NM());
                ValueStore.getInstance().put("CRTC_PATH",      data.getCRTC_PATH());
                ValueStore.getInstance().put("USER_IMG_PATH",  data.getUSER_IMG_PATH());
                ValueStore.getInstance().put("USER_NM",        data.getUSER_NM());
                ValueStore.getInstance().put("USER_ID",        data.getUSER_ID());
                ValueStore.getInstance().put("PUSH_CHRG_YN",   data.getPUSH_CHRG_YN());
                ValueStore.getInstance().put("NOTI_AGREE_YN",  data.getNOTI_AGREE_YN());
                ValueStore.getInstance().put("ADS_GB",  	   data.getADS_GB());
                ValueStore.getInstance().put("USE_INTT_ID",    data.getUSE_INTT_ID());
                ValueStore.getInstance().put("RCPT_STS",       data.getRCPT_STS());

                MessageRecord popupRec = data.getPOPUP_REC();
                MessageRecord bannerRec = data.getBANNER_REC();

                ValueStore.getInstance().put("POPUP_REC",      popupRec.getMessageToString());
                ValueStore.getInstance().put("BANNER_REC",     bannerRec.getMessageToString());

                // Push registration is the last server step, and its reply under IBK_MBL_P003
                // opens the main screen.
                transactionManager.requestPushRegister("IBK_MBL_P003", false);

            }else if(tranCode.equals("IBK_MBL_P003")) {

                Intent intent = new Intent(IntroActivity.this, MainActivity.class);
                // Clearing the task removes the intro, so going back from MainActivity does not
                // return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Builds the login request from the saved credentials and the session and token stored by
     * onAuthSuccess; onTranResponse handles the reply under IBK_MBL_P007.
     */
    public final void requestAutoLogin(String userId, String userPwd) {

        try{

            LoginRequest request = new LoginRequest();

            request.setUSER_ID(userId);
            request.setENC_GB("0");
            // The password is encoded with HexXorCodec before it goes into the request.
            request.setUSER_PW(HexXorCodec.encoding(userPwd));
            request.setSESSION_ID(ValueStore.getInstance().get("SESSION"));
            request.setTOKEN(ValueStore.getInstance().get("TOKEN"));

            transactionManager.requestData("IBK_MBL_P007", request.getSendMessage(), false);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    // 자동 로그인 체크

    public final void checkAutoLogin() {
        try{


            // Seeds an empty AUTO_LOGIN value when none exists, so the get calls below have a
            // value to compare.
            if(PreferenceDelegator.getInstance(this).contains("AUTO_LOGIN") != true) {

                PreferenceDelegator.getInstance(this).put("AUTO_LOGIN", "");
            }

            // An empty value or "false" leads to the tutorial, "true" logs in automatically, and
            // any other value leaves the activity waiting with no next step.
            if(PreferenceDelegator.getInstance(this).get("AUTO_LOGIN").equals("") ||PreferenceDelegator.getInstance(this).get("AUTO_LOGIN").equals("false")) {

                // The no-argument Handler posts to the current thread's looper, so the tutorial
                // opens on this thread after a 1000 ms delay.
                Handler hd = new Handler();
                hd.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Intent intent = new Intent(getApplicationContext(),TutorialActivity.class);
                        // These flags start the tutorial in a new task with a cleared stack, and
                        // finish then removes the intro.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );

                        startActivity(intent);

                        finish();
                    }

                }, 1000L);

            }else if(PreferenceDelegator.getInstance(this).get("AUTO_LOGIN").equals("true")) {

                // Uses the credentials saved in preferences; onTranError handles a failed request.
                requestAutoLogin(PreferenceDelegator.getInstance(this).get("USER_ID"), PreferenceDelegator.getInstance(this).get("USER_PWD"));
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when current is lower than compare, comparing dot-separated numbers from
     * left to right for at most three parts; for example "1.2" against "1.2.1" reads as 1.2.0
     * against 1.2.1 and gives true, while "2.0" against "1.9.9" gives false at the first part.
     */
    public final boolean isVersionBelow(String current, String compare){
        DevLog.eLog(IntroActivity.class.getSimpleName(), "appVersion : " + current + " validateVersion : " + compare);

        // A null on either side counts as not below, so no update prompt is shown.
        if (compare == null || current == null) {
            return false;
        }

        boolean isBelow = false;

        try {

            String[] appVer = current.split("\\.");
            String[] valVer = compare.split("\\.");

            for(int i = 0; i < valVer.length; i++){
                // Missing parts in current count as 0.
                int ver = i < appVer.length ? Integer.parseInt(appVer[i]) : 0;
                int val = Integer.parseInt(valVer[i]);

                if(ver > val){
                    isBelow = false;
                    break;
                }else if(ver != val){
                    isBelow = true;
                    break;
                }else if(i == 2 ){
                    break;
                }
            }

        } catch (Exception e) {
            // A non-numeric part such as "1.2a" makes parseInt throw, and the method returns
            // false, because isBelow is only set just before a break.
            e.printStackTrace();
        }

        return isBelow;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 is the PermissionCheck screen started in onCreate.
        if (requestCode == 0) {

            if (resultCode == RESULT_OK) {
                Log.d("Permissions", "Ok");

                // If the screen returned OK but the permission is still missing, a dialog offers
                // system settings or closing the app.
                if (!PermissionHolder.hasPermissions(this, permissions)) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checking isFinishing avoids showing a dialog on an activity that is
                            // already closing.
                            if (!isFinishing()) {
                                final PermissionDialog permissionDialog = new PermissionDialog(IntroActivity.this, PermissionHolder.getPermissions(IntroActivity.this, permissions), permissionsMessage);
                                permissionDialog.setOnPopupListener(new PopupEventListener() {
                                    @Override
                                    public void onPopupClose() {
                                        permissionDialog.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void onPopupPressed() {
                                        // Opens this app's system settings page; the result comes
                                        // back as request 1, where the permission is checked once
                                        // more.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(new StringBuilder().append("package:").append(getPackageName()).toString()));
                                        startActivityForResult(intent, 1);
                                        permissionDialog.dismiss();
                                    }
                                });
                                permissionDialog.show();
                            }
                        }
                    });
                }
                else {
                    initialize();
                }
            }
            else {
                Log.d("Permissions", "Cancel");
                // Cancelling the permission screen ends the launch.
                finish();
            }

        } else if (requestCode == 1) {

            // After a return from system settings, the flow continues only if the permission is
            // now granted; otherwise the app closes.
            if (PermissionHolder.hasPermissions(this, permissions)) {
                initialize();
            }
            else {
                finish();
            }

        } else if (requestCode == MVaccineLauncher.REQUEST_CODE) {

            // Result code 1000 starts the authentication check, and 1200, 1210, 1100 and 1010
            // close the app; any other code leaves the intro open with nothing further started.
            if (resultCode == 1000) {

                AuthenticationTask authTask = new AuthenticationTask(this, AppConfig.APPIRON_AUTHCHECK_URL, this);
                authTask.execute();

            } else if (resultCode == 1200 || resultCode == 1210) {
                finish();
            }else if (resultCode == 1100 || resultCode == 1010) {
                finish();
            }//if()
        }//if()
    }//onActivityResult()

}
