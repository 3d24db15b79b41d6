/*
 * A plain holder for three public string fields, which can be reached directly or through getters
 * and setters that do no checking or copying.
 */
package app.adapter.model;

public class ReceiptRefundInfo {

	public String RCPT_RFS_USER_NO;
	public String RCPT_RFS_NM;
	public String RCPT_RFS_HPNO;

	public String getRCPT_RFS_USER_NO() {
		return RCPT_RFS_USER_NO;
	}

	public String getRCPT_RFS_NM() {
		return RCPT_RFS_NM;
	}

	public String getRCPT_RFS_HPNO() {
		return RCPT_RFS_HPNO;
	}

	public void setRCPT_RFS_USER_NO(String rCPT_RFS_USER_NO) {
		RCPT_RFS_USER_NO = rCPT_RFS_USER_NO;
	}

	public void setRCPT_RFS_NM(String rCPT_RFS_NM) {
		RCPT_RFS_NM = rCPT_RFS_NM;
	}

	public void setRCPT_RFS_HPNO(String rCPT_RFS_HPNO) {
		RCPT_RFS_HPNO = rCPT_RFS_HPNO;
	}

}
