/*
 * Drives the app from its launch screen the way a device would; it runs only when called by name.
 * It starts CardServer, points AppConfig.MG_URL at it, then loops over a stack of Screen records.
 * Each pass settles the main looper and prints the front screen when it changed. It then grants a
 * new permission request, builds an activity the top started, or pops a finishing top and hands
 * its result down. It stops when nothing is left to do, an intent leaves the app, or anything is
 * thrown, and the server is stopped in every case.
 */
package com.bridetra.telvavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig;
import cardserver.CardServer;

/**
 * The start command (README): starts the stand-in server and the app as its host does, creating each activity the
 * app starts, answering permission prompts as a user tapping Allow and handing results back, printing each screen's
 * visible texts and writing a PNG of it under target/, until a screen waits for the user or something fails.
 * Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * One built activity with the intent and request code that started it; a requestCode of -1
	 * means no result is handed back when it finishes.
	 */
	static class Screen {
		final Activity activity;
		final Intent request;
		final int requestCode;
		Screen(Activity activity, Intent request, int requestCode) {
			this.activity = activity;
			this.request = request;
			this.requestCode = requestCode;
		}
	}

	/**
	 * The deque's head is the front screen: push adds on top and peek reads it.
	 */
	final Deque<Screen> stack = new ArrayDeque<>();
	/**
	 * getLastRequestedPermission keeps returning the same request object, so this identity mark
	 * stops the loop from granting it again on every pass.
	 */
	ShadowActivity.PermissionsRequest answered;
	/**
	 * Running number for PNG file names, in the order they are written.
	 */
	int shots;

	@Test
	public void start() throws Exception {
		// Integer.getInteger reads the port system property, falling back to 0.
		CardServer server = CardServer.start(Integer.getInteger("port", 0));
		// Set before the first activity is built so the app's calls reach this server.
		AppConfig.MG_URL = server.baseUrl() + "/MgGate?master_id=A_IBK_G_1";
		System.out.println("stand-in server at " + server.baseUrl());
		try {
			stack.push(new Screen(Robolectric.buildActivity(IntroActivity.class).setup().get(), null, -1));
			// The activity or dialog printed last, compared by identity so each front is printed
			// and captured once.
			Object shown = null;
			while (!stack.isEmpty()) {
				settle();
				Screen top = stack.peek();
				ShadowActivity shadow = shadowOf(top.activity);
				Dialog dialog = ShadowDialog.getLatestDialog();
				// A showing dialog covers its activity; a latest dialog that is no longer showing
				// falls back to the activity.
				Object now = dialog != null && dialog.isShowing() ? dialog : top.activity;
				if (now != shown) {
					shown = now;
					print(top.activity, dialog != null && dialog.isShowing() ? dialog : null);
				}
				ShadowActivity.PermissionsRequest ask = shadow.getLastRequestedPermission();
				if (ask != null && ask != answered) {
					System.out.println("permission prompt: Allow " + Arrays.toString(ask.requestedPermissions));
					// Granting on the application makes later permission checks succeed, and the
					// callback then reports every permission as granted, as a tap on Allow would.
					shadowOf(top.activity.getApplication()).grantPermissions(ask.requestedPermissions);
					int[] granted = new int[ask.requestedPermissions.length];
					Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
					answered = ask;
					top.activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
					// Starts the next pass, since the callback may start or finish activities.
					continue;
				}
				ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
				if (next != null) {
					// The system's permission intent is skipped because the request is answered
					// above through getLastRequestedPermission.
					if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
						continue;
					}
					// An intent without a component, such as an implicit view intent, cannot be
					// built here and ends the run.
					if (next.intent.getComponent() == null) {
						System.out.println("leaves the app: " + next.intent);
						break;
					}
					// asSubclass throws ClassCastException for a non-activity class, which ends in
					// the catch below.
					Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName())
							.asSubclass(Activity.class);
					System.out.println("starts " + type.getSimpleName());
					stack.push(new Screen(Robolectric.buildActivity(type, next.intent).setup().get(), next.intent,
							next.requestCode));
					continue;
				}
				// Reached only when there is no new prompt and no new start.
				if (top.activity.isFinishing()) {
					stack.pop();
					ShadowActivity finished = shadowOf(top.activity);
					// Only a screen started with a request code of 0 or more returns a result,
					// matched to its caller by the original intent.
					if (!stack.isEmpty() && top.requestCode >= 0) {
						shadowOf(stack.peek().activity).receiveResult(top.request, finished.getResultCode(),
								finished.getResultIntent());
					}
					dropFinished();
					continue;
				}
				// Nothing changed on this pass, so the screen needs input.
				System.out.println("waits for the user on " + top.activity.getClass().getSimpleName());
				break;
			}
		} catch (Throwable failure) {
			// Any throwable, assertions included, is printed rather than failing the test.
			System.out.println("failure:");
			failure.printStackTrace(System.out);
		} finally {
			server.stop();
		}
	}

	/** Screens below the top that finished themselves leave the stack. */
	void dropFinished() {
		// Iteration runs top to bottom and keeps the top even if finishing, so the next pass
		// handles it. Example: A (top), B finishing, C gives kept [A, C]; pushing C then A
		// restores A on top.
		List<Screen> kept = new ArrayList<>();
		for (Screen screen : stack) {
			if (!screen.activity.isFinishing() || screen == stack.peek()) {
				kept.add(screen);
			}
		}
		stack.clear();
		for (int i = kept.size() - 1; i >= 0; i--) {
			stack.push(kept.get(i));
		}
	}

	/** Runs the main looper until the app's background calls have answered. */
	void settle() throws InterruptedException {
		// Forty rounds of idle plus a 50 ms sleep give background threads about two seconds to
		// post replies; the last idle runs what arrived in the final sleep.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	void print(Activity activity, Dialog dialog) throws Exception {
		// A showing dialog has its own window, so its decor view is drawn and read.
		View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
		String name = activity.getClass().getSimpleName() + (dialog != null ? "-dialog" : "");
		System.out.println("== " + name);
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		for (String text : texts) {
			System.out.println("   " + text);
		}
		// Bitmap.createBitmap rejects zero sizes, so a view not yet laid out gets no PNG.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The two-digit number keeps files in showing order, e.g. the third capture of an
			// IntroActivity dialog is start-03-IntroActivity-dialog.png; FileOutputStream throws
			// if target/ does not exist.
			String file = String.format("target/start-%02d-%s.png", ++shots, name);
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   (" + file + ")");
		}
	}

	void collect(View view, List<String> texts) {
		// isShown is false when the view or any ancestor is hidden, so the whole hidden subtree is
		// skipped.
		if (!view.isShown()) {
			return;
		}
		// Buttons and EditTexts are TextViews as well, so their labels and typed text appear too;
		// empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
