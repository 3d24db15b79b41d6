/*
 * Runs a permission round for a caller and reports it as the activity result. onCreate reads the
 * PermissionHolder passed as PERMISSION, keeps the ungranted entries in permissions, and then does
 * one of three things. It returns RESULT_OK at once, shows a PermissionDialog that leads to the
 * app settings page when a rationale is due, or asks the system directly. The system answer
 * arrives in onRequestPermissionsResult under code 0. The settings path returns in
 * onActivityResult under code 1, where the stored list is checked again.
 */
package com.bridetra.telvavia.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import c.g.a.popup.PopupEventListener;

import c.g.a.permission.PermissionDialog;
import c.g.a.permission.PermissionHolder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheck extends AppCompatActivity
{
	/**
	 * Holds only the permissions that were missing in onCreate; onActivityResult rechecks exactly
	 * these after the settings page.
	 */
	public String[] permissions;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 권한 요청을 보내야할 권한
		try {
			// If the extra is absent, the call on requested throws, the catch at the end only
			// prints it, and no result is set.
			PermissionHolder requested = (PermissionHolder) getIntent().getSerializableExtra("PERMISSION");
			List<String> missingPermissions = new ArrayList<>();
			if (null != requested.getListPermission()) {
				for (String perm: requested.getListPermission()) {
					if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
						missingPermissions.add(perm);
					}
				}
			}
			this.permissions = missingPermissions.toArray(new String[missingPermissions.size()]);
			// When nothing is missing, no dialog is shown and no request is made: the caller gets
			// RESULT_OK at once.
			if (missingPermissions.isEmpty()) {
				setResult(RESULT_OK);
				finish();
				return;
			}

			// 첫 번째 권한으로만 판단한다.
			for (String perm: missingPermissions) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
					// 거부한 적이 있음.
					final List<String> permissionList = missingPermissions;
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// Skips the dialog if the activity is already finishing when the
							// runnable runs.
							if (!isFinishing()) {
								String msg = getIntent().getStringExtra("SMS");
								final PermissionDialog permissionDialog = new PermissionDialog(PermissionCheck.this, permissionList, msg);
								permissionDialog.setOnPopupListener(new PopupEventListener()
								{
									@Override
									public void onPopupPressed()
									{
										// Opens this app's details page in system settings; its
										// return comes to onActivityResult with code 1.
										Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(new StringBuilder("package:").append(getPackageName()).toString()));
										startActivityForResult(intent, 1);
										permissionDialog.dismiss();
									}

									@Override
									public void onPopupClose()
									{
										// Closing the dialog reports RESULT_CANCELED without
										// asking the system at all.
										setResult(RESULT_CANCELED);
										finish();
										permissionDialog.dismiss();
									}
								});
								permissionDialog.show();
							}
						}
					});
					break;
				} else {
					// Requests every missing permission at once under code 0, not just the first.
					ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 0);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void attachBaseContext(Context newBase)
	{
		// Wraps the base context with ViewPump so its inflation interceptors apply to this
		// activity's views.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	/**
	 * 만일 권한설정중에 거부상태인 권한이 있다면 처리를 해준다.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// RESULT_OK is set only when PermissionHolder.hasPermissions accepts the stored
				// list; otherwise the activity finishes with the default RESULT_CANCELED.
				if (PermissionHolder.hasPermissions(this, permissions)) {
					setResult(RESULT_OK);
				}
				finish();
				break;
		}
	}

	/* first android request permissions callback */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		try {
			switch (requestCode) {
				case 0: {
					boolean granted = false;
					// granted turns true at the first granted entry, so one grant among several
					// yields RESULT_OK: results {DENIED, GRANTED} give RESULT_OK, while an empty
					// array gives RESULT_CANCELED.
					for (int i = 0; i < permissions.length; i++) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							granted = true;
							Log.d("Permissions", "Permission Granted: " + permissions[i]);
							break;
						} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
							Log.d("Permissions", "Permission Denied: " + permissions[i]);
						}
					}
					if (granted) {
						setResult(RESULT_OK);
					} else {
						setResult(RESULT_CANCELED);
					}
					finish();
					break;
				}
				default:
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
