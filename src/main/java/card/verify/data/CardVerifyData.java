/*
 * Holds the card number, expiry term and transaction code that CardVerifyManager copies into its
 * verification request. Each field starts out holding its own key name until a setter replaces it.
 */
package card.verify.data;

public class CardVerifyData {

    public String cardNo = "CARD_NO";
    public String exprTrm = "EXPR_TRM";
    public String txCd = "TX_CD";

    public CardVerifyData() {
    }

    public String getCARD_NO() {
        return cardNo;
    }

    public String getEXPR_TRM() {
        return exprTrm;
    }

    public String getTX_CD() {
        return txCd;
    }

    public void setCARD_NO(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setEXPR_TRM(String exprTrm) {
        this.exprTrm = exprTrm;
    }

    public void setTX_CD(String txCd) {
        this.txCd = txCd;
    }
}
