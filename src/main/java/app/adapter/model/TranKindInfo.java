/*
 * A plain holder for two public string fields, TRAN_KIND_CD and TRAN_KIND_NM, with unchecked
 * getters and setters.
 */
package app.adapter.model;

public class TranKindInfo {

	public String TRAN_KIND_CD;
	public String TRAN_KIND_NM;
	public String getTRAN_KIND_CD() {
		return TRAN_KIND_CD;
	}
	public String getTRAN_KIND_NM() {
		return TRAN_KIND_NM;
	}
	public void setTRAN_KIND_CD(String tRAN_KIND_CD) {
		TRAN_KIND_CD = tRAN_KIND_CD;
	}
	public void setTRAN_KIND_NM(String tRAN_KIND_NM) {
		TRAN_KIND_NM = tRAN_KIND_NM;
	}

}
