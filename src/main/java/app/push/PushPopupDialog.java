/*
 * Shows a push payload as a full-screen dialog that can appear over the lock screen. onReceive
 * reads the control-code extra, splits it on pipes, picks one of two layouts from the first token
 * and sets the window flags. bindContent then fills either an amount view from the remaining
 * tokens for code 01, or a message text for any other code. Next cancels the posted notification,
 * passes the control code to the PopupListener and dismisses. Close clears the application's
 * stored push bundle and dismisses.
 */
package app.push;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.log.DevLog;
import app.state.AppState;
import app.state.CardFlags;
import app.state.PushKeys;
import app.text.format.TextFormats;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.common.BizApplication;
import com.bridetra.telvavia.fcm.FCMMessagingService;
import com.webcash.sws.pref.PreferenceDelegator;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This is a full-screen dialog for a push payload. onReceive must run before anything else,
 * because it sets controlCode and the tokenizer and installs the content view that bindContent
 * looks up.
 */
public class PushPopupDialog extends Dialog {

	public Context context;
    public PopupListener popupListener;    
    
    /**
     * This tokenizer is a shared cursor. onReceive consumes the first token and bindContent
     * continues from the next one, so both must run on the same instance in that order.
     */
    public StringTokenizer tokenizerControlCD;
    
    public String controlCode;
    public String amount;
    public String amountSign;
    public String displayAmount;
    /**
     * Holds the seventh token when present, and an empty string when the payload ends after the
     * sign.
     */
    public String returnAmount;
    
    public String customerName;
    public String dateText;


    
    public PushPopupDialog(Context context) {
    	super(context);
    	this.context = context;

    }
    /**
     * Static so the button handler can call it with only a context. It cancels the id that
     * FCMMessagingService uses; if nothing is showing under that id, the call has no effect.
     */
    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(FCMMessagingService.NOTI_ID);
    }
    /**
     * The precondition is that onReceive has already consumed the control-code token. Any
     * exception in the binding is printed and swallowed, leaving the views partly filled.
     */
    public final void bindContent(Bundle bundle) {

        // Stays empty when the return amount is hidden, so the hidden view receives empty text.
        String returnAmountText = "";

        try {

            
            // When the SCREEN preference is ON, the root frame is made transparent. The frame id
            // looked up matches the layout onReceive chose for the same control code.
            if(PreferenceDelegator.getInstance(context).get("SCREEN").equals("ON")) {
            	
            	DevLog.devLog("Push", "Screen ON");

            	View mainFragment;

            	if(controlCode.equals("01")) {
            		mainFragment = findViewById(R.id.fl_main_popup);
            	} else {
            		mainFragment = findViewById(R.id.fl_toast);
            	}
            	mainFragment.setBackgroundColor(Color.TRANSPARENT);
            }

            if(controlCode.equals("01")) {

                // Token order after the control code is one unused field, then date, customer
                // name, amount, sign and an optional return amount. If any required token is
                // missing, NoSuchElementException reaches the outer catch and the views stay
                // unfilled.
                tokenizerControlCD.nextToken().trim();
                dateText = TextFormats.formatDateFromString(tokenizerControlCD.nextToken().trim());  // 시간
                customerName = tokenizerControlCD.nextToken().trim();  // 고객명
                amount = tokenizerControlCD.nextToken().trim();  // 결제금액
                amountSign = tokenizerControlCD.nextToken().trim();  // 부호

                // Only the return amount may be absent. This inner catch turns a missing seventh
                // token into an empty string instead of aborting the binding.
                try {
                    returnAmount = tokenizerControlCD.nextToken().trim();  // 반환금

                } catch (NoSuchElementException e) {

                    returnAmount = "";
                }

                // 원 is appended only when the amount lacks it, so "15000" and "15000원" both end
                // with a single 원.
                if(amount.contains("원")) {
                    displayAmount = TextFormats.getCommaFormat(amount);
                } else {
                    displayAmount = TextFormats.getCommaFormat(amount) + "원";
                }

				TextView dateTextView = (TextView)findViewById(R.id.tv_push_date);
				TextView nameTextView = (TextView)findViewById(R.id.tv_push_name);
				TextView amountTextView = (TextView)findViewById(R.id.tv_push_amount);
				TextView returnAmountTextView = (TextView)findViewById(R.id.tv_push_return_amt);

                // Any sign other than "1" marks the amount as negative. For example, sign "2"
                // prefixes "-" to the formatted amount.
                if(!amountSign.equals("1")) {
                    displayAmount = "-" + displayAmount;
                }

                // Both "" and "0" mean there is no return amount, so the row is hidden. A value
                // such as 500 instead fills resource A010_9_1_6 with its comma format plus 원.
                if(returnAmount.equals("") || returnAmount.equals("0")) {

                    returnAmountTextView.setVisibility(View.GONE);

                } else {

                    returnAmountText = context.getString(R.string.A010_9_1_6, TextFormats.getCommaFormat(returnAmount)) + "원";  // 반환금

                    returnAmountTextView.setVisibility(View.VISIBLE);
                }

                dateTextView.setText(dateText);
                nameTextView.setText(customerName);
                amountTextView.setText(displayAmount);

                returnAmountTextView.setText(returnAmountText);

                
            } else {

                // For codes other than 01, only the DISPLAY_MESSAGE extra is used.
                // Bundle.getString returns null when the key is missing, so toString throws and
                // the catch leaves the message view empty.
                String displayMessage = bundle.getString(PushKeys.DISPLAY_MESSAGE).toString();
                TextView pushMessageTV = (TextView)findViewById(R.id.tv_PushMessage);
                pushMessageTV.setText(displayMessage);
            }
    	} catch(Exception e)
    	 {

    	e.printStackTrace();
    	 }
    	
    	// Listeners are wired outside the try, so the buttons still respond when binding failed
    	// partway.
    	findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    			cancelNotification(context);
    			// popupListener must have been set through setOnPopupListener beforehand, or this
    			// tap throws NullPointerException.
    			popupListener.onNextListener(controlCode);
 			dismiss();
    		}});
    	findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){

    	   		// When PUSH_GCM is set, the handler raises CardFlags.RELOAD_CARD and clears
    	   		// PUSH_GCM, so the flag is consumed once. The following cast requires context to
    	   		// be an Activity whose application is a BizApplication.
    	   		if (AppState.PUSH_GCM) {

	    	   		CardFlags.RELOAD_CARD = true;
	   	    		AppState.PUSH_GCM = false;
    	   		}

    	   		((BizApplication)((Activity)context).getApplication()).getGCMBundle().clear();

    			dismiss();
    		}});

		// Only code 01 wires a delete button. It dismisses without cancelling the notification or
		// calling the listener.
		if(controlCode.equals("01")) {
			findViewById(R.id.btn_pop_up_delete).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					dismiss();
				}
			});
		}
    	
    }
    

    public void onReceive(Intent intent) 
    {
    	try {

    			// bundle추출.
    			Bundle bundle = intent.getExtras();

				// If there are no extras or no control-code entry, this throws, and the catch
				// leaves the dialog with no content view.
				String controlCd = bundle.get(PushKeys.CONTROL_CD).toString();  // 02,01|변동정보

    		    tokenizerControlCD = new StringTokenizer(controlCd,"|");
    		    // For example, "01|…" yields control code 01, while a bare "02" yields 02 with no
    		    // further tokens.
    		    controlCode = tokenizerControlCD.nextToken (). trim ();

				// Window features must be requested before setContentView, which is why this call
				// comes before the layout is set.
				super.getWindow ().  requestFeature ( Window.FEATURE_NO_TITLE) ;

    		    super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		    
    		    if(controlCode.equals("01")) {
    		    	super.setContentView(View.inflate(context, R.layout.a010_9_1, null));
    		    } else {
    		    	super.setContentView(View.inflate(context, R.layout.comm_push_activity, null));
    		    }
    		    
		        //set background transparent
		        super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    		      
		        //add FLAG_SHOW_WHEN_LOCKED, FLAG_DISMISS_KEYGUARD, FLAG_TURN_SCREEN_ON
		        getWindow().addFlags(
		                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
		                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|
		                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

                // Binding runs last because it looks up views in the content view installed above.
                bindContent(bundle);
    	}

    	 catch(Exception e) {

		e.printStackTrace();
    	 }
    }
    /**
     * Call this before the dialog is shown, so the Next button has a listener to notify.
     */
    public void setOnPopupListener(PopupListener listener){
    	this.popupListener = listener;
    }
    /**
     * Receives the control code when Next is tapped, for example "01" for the amount popup.
     */
    public interface PopupListener{
    	public void onNextListener(String control_cd);
    }

}
