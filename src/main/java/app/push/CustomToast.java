/*
 * Shows a toast built from the comm_toast layout, pinned to the top of the screen, with plain or
 * HTML-rendered text in its tv_Message view. Each call inflates a fresh view, then sets gravity,
 * duration and view on this Toast before showing it. Calling again reuses the same Toast object
 * with a new view.
 */
package app.push;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.telvavia.R;

public class CustomToast extends Toast {
	public Context context;
	
	public CustomToast(Context context) {
		super(context);

		this.context = context;
	}
	/**
	 * duration is passed straight to setDuration, so it should be Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public void showToast(String message,int duration){
		
		View toastView;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	toastView = inflater.inflate(R.layout.comm_toast, null);

		TextView textView = (TextView)toastView.findViewById(R.id.tv_Message);
		
		textView.setText(message);
		
		
		setGravity(Gravity.TOP, 0, 0);
		setDuration(duration);
		setView(toastView);
		show();
		
	}
	public void showToastByHtml(String message, int duration) {
		
		View toastView;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	toastView = inflater.inflate(R.layout.comm_toast, null);

		TextView textView = (TextView)toastView.findViewById(R.id.tv_Message);
		
		// Html.fromHtml parses the message as markup, so tags such as b render as styling and
		// entities are decoded. Plain text that contains angle brackets or ampersands may
		// therefore display differently.
		textView.setText(Html.fromHtml(message));
		
		
		setGravity(Gravity.TOP, 0, 0);
		setDuration(duration);
		setView(toastView);
		show();
		
	}
}
