/*
 * Process-wide holder for a result code and an Intent; resultCode starts at 0, the value of
 * Activity.RESULT_CANCELED, and reset restores that and clears the data.
 */
package app.secure;

import android.content.Intent;

/**
 * 结果返回的仓库
 * 
 */
public class ResultHolder {
	public static ResultHolder instance = new ResultHolder();

	public static ResultHolder getInstance() {
		return instance;
	}

	public int resultCode = 0;
	public Intent resultData = null;

	/**
	 * 重置为默认
	 */
	public void reset() {
		resultCode = android.app.Activity.RESULT_CANCELED;
		resultData = null;
	}

	/**
	 * 返回resultCode
	 * 
	 * @return
	 */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * 返回结果仓库
	 * 
	 * @return
	 */
	public Intent getResultData() {
		return resultData;
	}

}
