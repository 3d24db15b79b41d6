/*
 * Image view that, while attached to a window, runs a PulseTask on a Timer every 500 ms starting
 * immediately, and cancels and purges that timer on detach.
 */
package app.secure;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 每500毫秒执行一次定时任务的ImageView
 *
 */
public class PulseImageView extends ImageView  {
	public boolean running = true;
	public TimerTask animationTask;
	/**
	 * new Handler() binds to the Looper of the thread that constructs the view.
	 */
	public Handler handler = new Handler();
	public Timer timer;

	public PulseImageView(Context context) {
		super(context);
	}

	public PulseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		animationTask = new PulseTask(this);
		timer = new Timer();
		timer.scheduleAtFixedRate(animationTask, 0, 500);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		timer.cancel();
		timer.purge();
	}
}
