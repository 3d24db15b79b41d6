package app.tran;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bridetra.telvavia.R;

/**
 * Shows and hides a full-screen loading dialog that cannot be cancelled, with a transparent
 * background and an animated image. The dialog and its animation are kept in fields, so every show
 * reuses the same instance. context must be an AppCompatActivity because showProgressDialog casts
 * it. Show is posted to the UI thread, while dismiss runs on the calling thread.
 */
public class ProgressDialogHelper {
    public Context context;
    public Dialog dialog;
    public AnimationDrawable animationDrawable;
    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    public void dismissProgressDialog() {
        // If dismiss is called before the posted show has built the dialog, it does nothing.
        if(dialog == null){
            return;
        }else{
            if ( dialog.isShowing() ) {
                dialog.dismiss();
            }
        }
    }
    public void showProgressDialog() {
        ((AppCompatActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing a window for an activity that is closing can fail on Android, so nothing
                // is shown then.
                if ( !((Activity)context).isFinishing() ) {
                    // 다이얼로그는 처음 호출될 때 한 번만 생성
                    if (dialog == null) {
                        View v = LayoutInflater.from( context ).inflate( R.layout.comm_loading_activity, null );

                        ImageView img = v.findViewById( R.id.iv_loading );
                        animationDrawable = (AnimationDrawable) img.getBackground();
                        // Started once and never stopped, so it keeps running while the dialog is
                        // hidden.
                        animationDrawable.start();

                        dialog = new Dialog(context);
                        dialog.setCancelable( false );
                        // Window features must be requested before setContentView, or Android
                        // throws.
                        dialog.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
                        dialog.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
                        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
                        dialog.setContentView( v );
                        dialog.setCanceledOnTouchOutside( false );
                    }
                    dialog.show();
                }
            }
        });
    }
}
