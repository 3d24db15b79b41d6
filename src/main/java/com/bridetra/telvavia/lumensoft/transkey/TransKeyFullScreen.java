/*
 * Shows a full-screen secure keypad and returns what was typed to the calling activity. onCreate
 * reads its settings from a JSON string in TRANSKEY_ACTION_DATA or from separate extras, packs
 * them into an Intent with getIntentParam, and passes that Intent and the layout's views to
 * SecureKeypad.init. The keypad then calls back into done, cancel or input. done decrypts the SEED
 * cipher text with the key it receives, sets the result and finishes. cancel and back clear the
 * keypad data and finish without setting a result.
 */
package com.bridetra.telvavia.lumensoft.transkey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.secure.CompletionCallback;
import app.secure.InputCallback;
import app.secure.CryptoUtil;
import app.secure.SecureKeypad;
import app.secure.ViewRecycler;
import app.log.DevLog;
import app.transkey.dialog.TransKeyFinishListener;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.common.ui.BizTitleBar;
import com.quarira.transkey.TransKeyActivity;
import com.webcash.sws.pref.PreferenceDelegator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class TransKeyFullScreen extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener, CompletionCallback, InputCallback {
    /**
     * Raw JSON from TRANSKEY_ACTION_DATA, or null when the separate extras were used. done checks
     * it to decide whether to return the callback JSON.
     */
    public String actionData;
    public SecureKeypad transKey;
    public BizTitleBar titleBar;
    /**
     * Keypad type passed to showKeypad both at startup and on each touch of the input area.
     */
    public int keypadType;
    public int inputType;
    public int maxLength;
    public String maxLengthMessage;
    public int minLength;
    public String minLengthMessage;
    public String hint;
    public int topMargin;
    public int charReduceRate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //No Border
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature, just above, must run before any content is set, so this call has
        // to stay after it.
        setContentView(R.layout.transkey_fullscreen);
        //Custom Title Bar
        titleBar = (BizTitleBar) findViewById(R.id.BizTitleBar);
        titleBar.setOnClickListener(this);
        //키패드 영영 Focus
        View inputLayout = findViewById(R.id.inputlayout01);
        // Touching the edit text or the key strip brings the keypad back through onTouch.
        inputLayout.findViewById(R.id.editText).setOnTouchListener(this);
        inputLayout.findViewById(R.id.keylayout).setOnTouchListener(this);

        //입력창 Parameter Set
        Intent transKeIintent = getIntent();
        TextView subTitleLabel = (TextView) findViewById(R.id.sub_title_label);
        int inputMaxLength = 0;
        String setHint = "";
        // Used only on the JSON path. The extras path reads its own rate with the same default of
        // 20.
        int tempCharReduceRate = 20;
        Intent intentParam;
        //Intent 정의
        if (transKeIintent.hasExtra("TRANSKEY_ACTION_DATA")) {
            actionData = transKeIintent.getStringExtra("TRANSKEY_ACTION_DATA");
            try {
                JSONObject jsondata = new JSONObject(actionData);
                // "_action_data" holds a JSON string, not an object, so it is parsed a second
                // time.
                JSONObject _actionData = new JSONObject(jsondata.getString("_action_data"));
                DevLog.devLog("tkdev", " Receive Json>> " + _actionData);
                titleBar.setTitle(_actionData.getString("_titletext"));
                titleBar.setOnClickListener(this);

                subTitleLabel.setText(_actionData.getString("_explaintext"));

                //힌트 텍스트
                setHint = _actionData.getString("_hintText");
                //MAX LENGTH
                String maxLengthText = _actionData.getString("_maxlength");
                inputMaxLength = Integer.parseInt(maxLengthText);
                // Built from the raw text, so a "_maxlength" of "8" puts 8 into the max-length
                // notice.
                String inputMaxLengthMessage = "최대 글자 " + maxLengthText + "자를 입력하셨습니다.";

                //MIN LENGTH
                minLength = Integer.parseInt(_actionData.getString("_minlength"));

                //입력창 타입정의
                keypadType = 5;
                // "_type" of "1" selects keypad type 4. Any other value keeps type 5.
                if (_actionData.getString("_type").equals("1")) {
                    keypadType = 4;
                }

                // Intent 설정
                intentParam = getIntentParam(keypadType, 2, "", setHint, inputMaxLength, inputMaxLengthMessage, minLength, "", 0, tempCharReduceRate);


            } catch (JSONException e) {
                e.printStackTrace();
                // The alert cannot be cancelled, and its OK button goes to TransKeyFinishListener.
                // The return below skips keypad creation, so the keypad is never created.
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
                alt_bld.setTitle("알림")
                        .setMessage("JSON 형식 오류 :  " + actionData.toString())
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new TransKeyFinishListener(this))
                        .show();
                return;
            }


        } else {
            titleBar.setTitle(transKeIintent.getStringExtra("mTitle"));
            titleBar.setOnClickListener(this);
            String viewLabel = transKeIintent.getStringExtra("M_TRANS_VIEW_LABEL");
            subTitleLabel.setText(viewLabel);

            // Defaults when an extra is absent: keypad 5, input 4, max 16, min 0, top margin 0,
            // reduce rate 20. String extras stay null when absent.
            keypadType = transKeIintent.getIntExtra("M_TRANS_KEYPAD_TYPE", 5);
            inputType = transKeIintent.getIntExtra("M_TRANS_INPUT_TYPE", 4);
            maxLength = transKeIintent.getIntExtra("M_TRANS_INPUT_MAXLENGTH", 16);
            maxLengthMessage = transKeIintent.getStringExtra("M_TRANS_INPUT_MAXLENGTH_MSG");
            minLength = transKeIintent.getIntExtra("M_TRANS_INPUT_MINLENGTH", 0);
            minLengthMessage = transKeIintent.getStringExtra("M_TRANS_INPUT_MINLENGTH_MSG");
            hint = transKeIintent.getStringExtra("M_TRAN_INPUT_SET_HINT");
            topMargin = transKeIintent.getIntExtra("M_TRANS_INPUT_TOP_MARGIN", 0);
            charReduceRate = transKeIintent.getIntExtra("M_TRANS_EDIT_CHAR_REDUCE_RATE", 20);


            // Only the max-length message gets a fallback. For example, with no extras it reads
            // with 16. The min-length message is passed on as it came, null included.
            if (maxLengthMessage == null) {
                maxLengthMessage = "최대 글자 " + maxLength + "자를 입력하셨습니다.";
            }
            // Intent 설정
            intentParam = getIntentParam(keypadType, inputType, "", hint, maxLength, maxLengthMessage, minLength, minLengthMessage, topMargin, charReduceRate);
        }
        if (transKey == null) {
            try {
                // init binds the keypad to its container, the edit text, the scrolling key strip,
                // the clear-all button and the balloon view. setTransKeyListener routes done,
                // cancel and input back to this activity.
                transKey = new SecureKeypad(this);
                transKey.init(intentParam,
                        (FrameLayout) findViewById(R.id.keypadContainer),
                        (EditText) findViewById(R.id.inputlayout01).findViewById(R.id.editText),
                        (HorizontalScrollView) inputLayout.findViewById(R.id.keyscroll),
                        (LinearLayout) inputLayout.findViewById(R.id.keylayout),
                        (ImageButton) inputLayout.findViewById(R.id.clearall),
                        (RelativeLayout) findViewById(R.id.keypadBallon));

                transKey.setTransKeyListener(this);
            } catch (Exception e1) {
                // A failure is only logged, and onCreate goes on to the showKeypad call below.
                e1.printStackTrace();
            }
        }
        // onCreate already runs on the UI thread, so runOnUiThread runs this at once, before
        // onCreate returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                transKey.showKeypad(keypadType);
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that inflated views pass through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void cancel(Intent data) {
        // No result is set, so the caller receives RESULT_CANCELED.
        transKey.ClearAllData();
        this.finish();
    }

    @Override
    public void done(Intent data) {

        // With no data the activity neither sets a result nor finishes.
        if (data == null) {
            return;
        }
        String cipherData = data.getStringExtra("mTK_cipherData");
        String cipherDataEx = data.getStringExtra("mTK_cipherDataEx");
        String cipherDataExPadding = data.getStringExtra("mTK_cipherDataExPadding");
        String dummyData = data.getStringExtra("mTK_dummyData");
        byte[] secureKey = data.getByteArrayExtra("mTK_secureKey");
        int realDataLengthr = data.getIntExtra("mTK_dataLength", 0);
        // An empty entry skips decryption and returns three empty strings. This happens even on
        // the JSON path, so no callback JSON is sent.
        if (realDataLengthr == 0) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("M_TRANS_INPUT_RESULT", "");
            resultIntent.putExtra("RSLT_VAL", "");
            resultIntent.putExtra("RSLT_VAL_CIPHER", "");
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
            return;
        }
        // 암호화 복호화 클래스 Object
        CryptoUtil cipherHelper = null;
        try {

            // Decrypts with SEED, using the key the keypad returned under mTK_secureKey.
            cipherHelper = new CryptoUtil("SEED");
            cipherHelper.setSecureKey(secureKey);
            // 암호화된 데이터를 복호화한다
            StringBuffer plainData = null;
            // The buffer is sized to the reported plain length. For example, six typed characters
            // give a six-byte array for the decrypted bytes.
            byte[] decryptResult = new byte[realDataLengthr];
            boolean bDec = cipherHelper.getDecryptCipherData(cipherData, decryptResult);
            if (bDec) {
                // The bytes become a String in the platform default charset.
                plainData = new StringBuffer(new String(decryptResult));
                // 복호화한 결과를 사용 완료 후 해당 변수를 초기화한다.
                for (int i = 0; i < realDataLengthr; i++) {
                    // Overwrites the byte buffer with 1s once it has been copied. The StringBuffer
                    // still holds the text until the result is built.
                    decryptResult[i] = (byte) 1;
                }
            }
            // 복호화된 평문은 로그에 남기지 않는다
            DevLog.devLog("tkdev", "plainData ::   " + (plainData == null ? null : "****"));
            DevLog.devLog("tkdev", "cipherData ::   " + cipherData);
            DevLog.devLog("tkdev", "cipherDataEx ::   " + cipherDataEx);
            DevLog.devLog("tkdev", "cipherDataExp ::   " + cipherDataExPadding);
            DevLog.devLog("tkdev", "dummyData ::   " + dummyData);
            // Concatenating a byte array logs its type and hash, not its contents.
            DevLog.devLog("tkdev", "securekey ::   " + secureKey);
            DevLog.devLog("tkdev", "realDataLengthr ::   " + realDataLengthr);
            Intent resultIntent = new Intent();


            // M_TRANS_INPUT_RESULT and RSLT_VAL both carry the plain text, and RSLT_VAL_CIPHER
            // carries the cipher text.
            resultIntent.putExtra("M_TRANS_INPUT_RESULT", plainData.toString());
            resultIntent.putExtra("RSLT_VAL", plainData.toString());
            resultIntent.putExtra("RSLT_VAL_CIPHER", cipherData.toString());
            setResult(Activity.RESULT_OK, resultIntent);


            // On the JSON path a second setResult replaces the plain result with the callback name
            // and the updated JSON.
            if (actionData != null) {
                try {
                    JSONObject jsondata = new JSONObject(actionData);
                    JSONObject _actionData = new JSONObject(jsondata.getString("_action_data"));
                    // Fills in the entered length and the cipher text and blanks the error fields.
                    // For example, six characters give "_inputlength" 6.
                    _actionData.put("_inputlength", realDataLengthr);
                    _actionData.put("_encryptdata", cipherData);
                    _actionData.put("_errcode", "");
                    _actionData.put("_errmsg", "");
                    // Putting the object back replaces the nested string, so the returned JSON
                    // holds "_action_data" as an object, not as a quoted string.
                    jsondata.remove("_action_data");
                    jsondata.put("_action_data", _actionData);
                    String resultCallcack = _actionData.getString("_callback");
                    Intent returnData = new Intent();
                    returnData.putExtra("M_TRANS_INPUT_RESULT_CALLBACK", resultCallcack);
                    returnData.putExtra("M_TRANS_INPUT_RESULT", jsondata.toString());
                    DevLog.devLog("tkdev", " Result Callback >> " + resultCallcack);
                    DevLog.devLog("tkdev", " Result JsonParam >> " + jsondata.toString());
                    setResult(Activity.RESULT_OK, returnData);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            // Finishes whether or not the JSON result was built.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects keypad settings as mTK_ extras on an Intent aimed at TransKeyActivity. In this
     * class it is passed to SecureKeypad.init, not started.
     */
    public Intent getIntentParam(int keyPadType, int inputType, String lable, String hintText, int maxLength, String maxLengthMsg, int minLength, String minLengthMsg, int topMargin, int tempCharReduceRate) {

        Intent intentParam = new Intent(getApplicationContext(), TransKeyActivity.class);
        intentParam.putExtra("mTK_keypadType", keyPadType);
        intentParam.putExtra("mTK_inputType", inputType);
        intentParam.putExtra("mTK_label", lable);
        intentParam.putExtra("mTK_disableSpace", false);
        intentParam.putExtra("mTK_maxLength", maxLength);
        intentParam.putExtra("mTK_maxLengthMessage", maxLengthMsg);
        intentParam.putExtra("mTK_minLength", minLength);
        intentParam.putExtra("mTK_minLengthMessage", minLengthMsg);
        // Asks the keypad to block screen capture.
        intentParam.putExtra("mTK_Prevent_Capture", true); //캡쳐 방지

        byte[] secureKey = null;
        String strSecureKey = "";

        strSecureKey = PreferenceDelegator.getInstance(TransKeyFullScreen.this).get("TRANS_SECURE_KEY");
        // With no stored TRANS_SECURE_KEY, a fresh 16-byte key is made for each call. Each byte
        // comes from nextInt(128), so it ranges from 0 to 127.
        if (strSecureKey.equals("")) {
            secureKey = new byte[16];
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < secureKey.length; i++) {
                secureKey[i] = (byte) random.nextInt(128);
            }
        } else {
            // A stored key is used as the bytes of its string in the default charset, so its
            // length follows that string, not a fixed 16.
            secureKey = strSecureKey.getBytes();
        }
        intentParam.putExtra("mTK_cryptType", 1);
        // done reads a key back from the keypad's result under this same extra name.
        intentParam.putExtra("mTK_secureKey", secureKey);
        intentParam.putExtra("mTK_Language", 0);
        intentParam.putExtra("mTK_setHint", hintText);
        intentParam.putExtra("mTK_setHintTextSize", 0);
        intentParam.putExtra("mTK_showCursor", true);
        intentParam.putExtra("mTK_Hide_Timer_Delay", 5);
        intentParam.putExtra("mTK_SetEditCharReduceRate", tempCharReduceRate);
        intentParam.putExtra("mTK_disableSymbol", false);
        // The symbol message is passed even though symbols are enabled on the line above.
        intentParam.putExtra("mTK_disableSymbolMessage", "심볼키는 사용할 수 없습니다.");
        // Only the keypad margin takes the caller's topMargin. The other margin extras are fixed
        // at 0.
        intentParam.putExtra("mTK_SetKeypadMargin", topMargin);
        intentParam.putExtra("mTK_LeftRightMargin", 0);
        intentParam.putExtra("mTK_SetKeypadHighestTopMargin", 0);
        intentParam.putExtra("mTK_SetKeypadTopMargin", 0);
        intentParam.putExtra("mTK_UseTalkBack", true);
        intentParam.putExtra("mTK_UseShiftOption", true);
        intentParam.putExtra("mTK_Use_ClearButton", true);
        intentParam.putExtra("mTK_Use_Keypad_Animation", true);

        return intentParam;


    }

    @Override
    public void input(int type) {
        // Keypad input events are only logged.
        Log.d("TEST_TEST", "input value");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Keypad data is cleared after the default back handling. No result is set, so the caller
        // sees RESULT_CANCELED.
        transKey.ClearAllData();
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Only the left title icon is handled. It goes through onBackPressed, so keypad data is
        // cleared there too.
        switch (v.getId()) {
            case R.id.iv_title1_left:
                onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Recycles the view tree from the decor view down and requests a garbage collection before
        // the default teardown.
        ViewRecycler.recursiveRecycle(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                // Each press re-shows the keypad with the type chosen in onCreate.
                transKey.showKeypad(keypadType);
                break;
        }
        // Returning false leaves the touch unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    }
}
