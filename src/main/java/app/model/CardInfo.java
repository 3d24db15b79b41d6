/*
 * Carries a card's details as five strings: alncCdNm, cardNo, cardByName, userStatus and
 * pushChargeYn. The four-argument constructor fills all but pushChargeYn, which stays null until
 * setPUSH_CHRG_YN is called. Accessors use upper-case snake names such as CARD_NO and USER_STTS,
 * so bean property names differ from the field names.
 */
package app.model;

public class CardInfo {
    public String pushChargeYn;
    public String alncCdNm;
    public String cardNo;
    public String cardByName;
    public String userStatus;

    public CardInfo() {
    }

    public CardInfo(String alncCdNm, String cardNo, String cardByName, String userStatus) {
        this.alncCdNm = alncCdNm;
        this.cardNo = cardNo;
        this.cardByName = cardByName;
        this.userStatus = userStatus;
    }


    public String getALNC_CD_NM() {
        return alncCdNm;
    }

    public String getCARD_BYNM() {
        return cardByName;
    }

    public String getCARD_NO() {
        return cardNo;
    }

    public String getPUSH_CHRG_YN() {
        return pushChargeYn;
    }

    public String getUSER_STTS() {
        return userStatus;
    }


    public void setALNC_CD_NM(String alncCdNm) {
        this.alncCdNm = alncCdNm;
    }


    public void setCARD_BYNM(String cardByName) {
        this.cardByName = cardByName;
    }


    public void setCARD_NO(String cardNo) {
        this.cardNo = cardNo;
    }


    public void setPUSH_CHRG_YN(String pushChargeYn) {
        this.pushChargeYn = pushChargeYn;
    }


    public void setUSER_STTS(String userStatus) {
        this.userStatus = userStatus;
    }
}
