/*
 * Builds and shows AlertDialogs from static helpers. Most overloads fill in the default alert
 * title, OK/Cancel labels and an id, then delegate to a few builders. Those builders set the
 * buttons and forward clicks to a DialogClickListener as LEFT_BTN, CENTER_BTN or RIGHT_BTN, with
 * the caller's id or -9 when none is given. Error dialogs substitute parameters into a message
 * template and, when logSave is set, also append the exception to a log file. The static activity
 * field is shared by the two after-finish dialogs.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;

import app.common.CommonStringIds;
import app.util.DateUtil;

public class AlertHelper {
	/**
	 * Read only by showError(Context, String, Exception); when true, that method also writes each
	 * reported exception to the external-storage log file.
	 */
	public static boolean logSave = false;

	/**
	 * The builders map the negative button to LEFT_BTN, neutral to CENTER_BTN and positive to
	 * RIGHT_BTN, except the single-button alerts, whose positive OK reports CENTER_BTN.
	 */
	public enum DialogButton { LEFT_BTN, CENTER_BTN, RIGHT_BTN}
	public interface DialogClickListener { void onClickDlgButton(int id, DialogButton btn);	}

	/**
	 * From API 23 (M) the builder uses the context's default dialog theme; older releases are
	 * forced to the holo light theme.
	 */
	public static Builder getDialogCreate(Context context) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new Builder(context) :
			new Builder(context, AlertDialog.THEME_HOLO_LIGHT);
	}

	public static boolean isLogSave() { return logSave; };
	public static void setErrorLogSave(boolean save){ logSave = save;};

	/**
	 * Shows the default alert title and one OK button that reports the given id as CENTER_BTN; the
	 * listener may be null.
	 */
	public static void showAlert(Context context, String message, final int id, final DialogClickListener listener, boolean cancelable) {
		Builder builder = getDialogCreate(context);
		builder.setTitle(CommonStringIds.lib_dlg_alert_title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(
			context.getString(android.R.string.ok),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(listener != null)
						listener.onClickDlgButton(id, DialogButton.CENTER_BTN);
				}
			});

		AlertDialog d = builder.show();
		// The message view exists only after show() has built the dialog, so centering must come
		// after it.
		TextView tv = d.findViewById(android.R.id.message);
		tv.setGravity(Gravity.CENTER);
	}

	/**
	 * The same single-OK alert with a caller title; it reports -9 as the id and leaves the message
	 * at its default alignment.
	 */
	public static void showAlert(Context context, String str_title, String message, boolean cancelable, final DialogClickListener listener) {
		Builder builder = getDialogCreate(context);
		builder.setCancelable(cancelable);
		builder.setTitle(str_title);
		builder.setMessage(message);
		builder.setPositiveButton(
		context.getString(android.R.string.ok),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if( listener != null)
						listener.onClickDlgButton(-9, DialogButton.CENTER_BTN);
				}
			});
		builder.show();
	}

	public static void showAlert(Context context, String message, boolean cancelable) {
		showAlert(context, context.getString(CommonStringIds.lib_dlg_alert_title), message, cancelable, null);
	}

	public static void showAlert(Context context, String message, boolean cancelable, final DialogClickListener listener) {
		showAlert(context, context.getString(CommonStringIds.lib_dlg_alert_title), message, cancelable, listener);
	}

	public static Activity activity;
	/**
	 * OK finishes whichever activity the static field holds at click time, so a later call to this
	 * method or to showConfirmAfterFinish replaces the one an open dialog will close. Dismissing
	 * by back or by touching outside finishes nothing.
	 */
	public static void showAlertAfterFinish(Activity act, String message) {
		activity = act;
		Builder builder = getDialogCreate(act);
		builder.setTitle(CommonStringIds.lib_dlg_alert_title);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton(
				act.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}
		);
		builder.show();
	}

	/**
	 * Passes OK, the caller's label and Cancel as left, middle and right, so OK reports LEFT_BTN,
	 * the custom button CENTER_BTN and Cancel RIGHT_BTN.
	 */
	public static void showAlertAllOneCancel(Context context, String message, String btn_str1, DialogClickListener listener,
			boolean cancelable) {
		showAlertAllOneCancel(context, message,context.getString(android.R.string.ok), btn_str1,
				context.getString(android.R.string.cancel), listener, cancelable);
	}

	/**
	 * Every button reports id 0 and calls the listener without a null check, so the listener must
	 * be non-null.
	 */
	public static void showAlertAllOneCancel(Context context, String message, String btn_str1, String btn_str2, String btn_str3,
			final DialogClickListener listener, boolean cancelable) {
		Builder builder = getDialogCreate(context);
		builder.setTitle(CommonStringIds.lib_dlg_alert_title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(btn_str3,  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onClickDlgButton(0, DialogButton.RIGHT_BTN);
				}
			});
		builder.setNeutralButton(btn_str2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClickDlgButton(0, DialogButton.CENTER_BTN);
			}
		});
		builder.setNegativeButton(btn_str1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClickDlgButton(0, DialogButton.LEFT_BTN);
			}
		});
		builder.show();
	}

	/**
	 * Cancel becomes the negative button (LEFT_BTN) and OK the positive one (RIGHT_BTN); the
	 * showAlertOkCancel overload with the same parameters builds the identical dialog.
	 */
	public static void showAlertCancelOk(Context context, String message, final int id, final DialogClickListener listener) {
		showAlertOkCancel(context,
				context.getString(CommonStringIds.lib_dlg_alert_title),
				message, id,
				context.getString(android.R.string.cancel),
				context.getString(android.R.string.ok), listener, true);
	}

	public static void showAlertCancelOk(Context context, String message, final DialogClickListener listener) {
		showAlertCancelOk(context, message, -9, listener);
	}

	public static void showAlertOk(Context context, String message, final DialogClickListener listener) {
		showAlert(context, message, -9, listener, true);
	}

	public static void showAlertOkCancel(Context context, String message, final int id, final DialogClickListener listener) {
		showAlertOkCancel(
				context,
				context.getString(CommonStringIds.lib_dlg_alert_title),
				message, id,
				context.getString(android.R.string.cancel),
				context.getString(android.R.string.ok), listener, true);
	}

	public static void showAlertOkCancel(Context context, String message, final int id, String btn_str1, String btn_str2, final DialogClickListener listener) {
		showAlertOkCancel(
				context,
				context.getString(CommonStringIds.lib_dlg_alert_title),
				message, id, btn_str1, btn_str2, listener, true);
	}

	public static void showAlertOkCancel(Context context, String str_message, final DialogClickListener listener) {
		showAlertOkCancel(context, str_message, -9, listener);
	}

	/**
	 * Unlike the untitled overloads, this passes OK as btn_str1 and Cancel as btn_str2, so OK is
	 * the negative button reporting LEFT_BTN and Cancel reports RIGHT_BTN.
	 */
	public static void showAlertOkCancel(Context context, String str_title, String str_message,
										 final int id, final DialogClickListener listener) {
		showAlertOkCancel(context, str_title, str_message, id,
			context.getString(android.R.string.ok),
			context.getString(android.R.string.cancel), listener, true);
	}

	/**
	 * btn_str2 is the positive button reporting RIGHT_BTN and btn_str1 the negative one reporting
	 * LEFT_BTN, both with the given id; with a null listener, clicks only dismiss the dialog.
	 */
	public static void showAlertOkCancel(Context context, String str_title, String str_message,
										 final int id, String btn_str1, String btn_str2,
										 final DialogClickListener listener, boolean cancelable) {
		Builder builder = getDialogCreate(context);
		builder.setTitle(str_title);
		builder.setMessage(str_message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(btn_str2,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(listener != null)
						listener.onClickDlgButton(id, DialogButton.RIGHT_BTN);
				}
			});
		builder.setNegativeButton(btn_str1,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(listener != null)
						listener.onClickDlgButton(id, DialogButton.LEFT_BTN);
				}
			});
		AlertDialog d = builder.show();
		TextView tv = d.findViewById(android.R.id.message);
		tv.setGravity(Gravity.CENTER);
	}

	public static void showAlertOkCancel(Context context, String str_message, String btn_str1, String btn_str2,
			final DialogClickListener listener) {
		showAlertOkCancel(
				context,
				context.getString(CommonStringIds.lib_dlg_alert_title),
				str_message, -9, btn_str1, btn_str2, listener, true);
	}

	/**
	 * Stores act in the shared activity field but does not finish it; OK and Cancel only report -9
	 * to the listener, which may be null, as RIGHT_BTN and LEFT_BTN.
	 */
	public static void showConfirmAfterFinish(Activity act, String message, final DialogClickListener listener) {
		activity = act;
		Builder builder = getDialogCreate(act);
		builder.setTitle(CommonStringIds.lib_dlg_alert_title);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(listener != null)
						listener.onClickDlgButton(-9,
								DialogButton.RIGHT_BTN);
				}
			});
		builder.setNegativeButton(android.R.string.cancel,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if( listener != null)
						listener.onClickDlgButton(-9,
								DialogButton.LEFT_BTN);
				}
			});
		builder.show();
	}

	public static void showError(Context context, Exception e) {
		// Uses the exception's message as the template and its top stack frame as the only
		// parameter; an empty stack trace throws ArrayIndexOutOfBoundsException here.
		String msg = e.getStackTrace()[0].toString();
		showError(context, e.getMessage(), msg);
	}

	public static void showError(Context context, String serverMessage, Exception e) {
		e.printStackTrace();

		// Append the exception and its stack trace to a dated log file on external storage
		if(logSave) {
			String message = e.getLocalizedMessage() + "\n\r" + e.getMessage();

			for(int i=0; i < e.getStackTrace().length; i++) {
				message = message + e.getStackTrace()[i] + "\n\r";
			}

			// One file per DateUtil.today() value goes under an EXAMPLECO folder on external
			// storage. The result of mkdir is ignored, so a folder that was not created surfaces
			// later as a caught IOException.
			String path = Environment.getExternalStorageDirectory() + "/EXAMPLECO";
			File logDir = new File(path);
			if(!logDir.exists()) {
				logDir.mkdir();
			}

			String fileName = "/" + DateUtil.today() + "_error.log";
			File logFile = new File(path + fileName);

			if(!logFile.exists()) {
				try {
					logFile.createNewFile();
				} catch (IOException ignored) {
					ignored.printStackTrace();
				}
			}

			try {
				// Opens in append mode, so each report follows earlier ones in the same file
				// behind a blank-line and timestamp header; write failures are printed and
				// swallowed so the dialog still appears.
				BufferedWriter fbw = new BufferedWriter(new FileWriter(logFile,true));
				fbw.append("\n\r\n\r").append(DateUtil.currDateTimeMillisend() + "\n\r");
				fbw.append(message);
				fbw.newLine();
				fbw.close();
			} catch (IOException ignored) {
				ignored.printStackTrace();
			}
		}

		showError(context, serverMessage, e.getStackTrace()[0].toString());
	}

	/**
	 * For example, template "Code &: &" with params "42" and "timeout" becomes "Code 42: timeout";
	 * the dialog uses the error title and a neutral OK button that only dismisses it.
	 */
	public static void showError(Context context, String serverMessage, String... params) {
		String message = serverMessage;

		// Each param replaces the next "&" in order. Extra params are ignored, and leftover "&"
		// stay as they are. Params are copied literally, "$" and "\" included.
		for(String param : params) {
			message = message.replaceFirst("&", Matcher.quoteReplacement(param));
		}

		Builder builder = getDialogCreate(context);
		builder.setTitle(CommonStringIds.lib_dlg_error_title)
				.setMessage(message)
				.setNeutralButton(context.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).show();
	}
}
