/*
 * Holds one payment record as twenty public string fields with no declared constructor, so the
 * implicit no-argument one leaves every field null. Each getter and setter uses an upper-case
 * snake name built from its field, for example getATHZ_AMT for athzAmt and setAMSL_DSCN_AMT for
 * amslDscnAmt. Bean-style property names are therefore ATHZ_AMT and so on, not the camelCase field
 * names. Every value is a String, stored and returned as given, with no parsing, trimming or
 * validation.
 */
package app.model;

/**
 * The fields are public, so they can be written directly without the setters. Both routes leave
 * the same value, because the setters add no logic.
 */
public class PaymentRecord {
    public String afstBzn;
    public String afstNm;
    public String afstNo;
    public String alncCdNm;
    public String amslDscnAmt;
    public String aplcDcd;
    public String apn;
    public String athzAmt;
    public String athzHms;
    public String athzYmd;
    public String bngYmd;
    public String ccalCd;
    public String cdn;
    public String cnclAmt;
    public String cnclYmd;
    public String crncAmt;
    public String inslTrm;
    public String niinYn;
    public String pdcdDcd;
    public String stsdYmd;

    /**
     * Getters return the raw field, so a value that was never set reads as null, not as an empty
     * string.
     */
    public String getAFST_BZN() {
        return this.afstBzn;
    }

    public String getAFST_NM() {
        return this.afstNm;
    }

    public String getAFST_NO() {
        return this.afstNo;
    }

    public String getALNC_CD_NM() {
        return this.alncCdNm;
    }

    public String getAMSL_DSCN_AMT() {
        return this.amslDscnAmt;
    }

    public String getAPLC_DCD() {
        return this.aplcDcd;
    }

    public String getAPN() {
        return this.apn;
    }

    public String getATHZ_AMT() {
        return this.athzAmt;
    }

    public String getATHZ_HMS() {
        return this.athzHms;
    }

    /**
     * Because these values are kept as strings, any comparison or sorting on them is textual
     * unless a reader converts them first.
     */
    public String getATHZ_YMD() {
        return this.athzYmd;
    }

    public String getBNG_YMD() {
        return this.bngYmd;
    }

    public String getCCAL_CD() {
        return this.ccalCd;
    }

    public String getCDN() {
        return this.cdn;
    }

    public String getCNCL_AMT() {
        return this.cnclAmt;
    }

    public String getCNCL_YMD() {
        return this.cnclYmd;
    }

    public String getCRNC_AMT() {
        return this.crncAmt;
    }

    public String getINSL_TRM() {
        return this.inslTrm;
    }

    public String getNIIN_YN() {
        return this.niinYn;
    }

    public String getPDCD_DCD() {
        return this.pdcdDcd;
    }

    public String getSTSD_YMD() {
        return this.stsdYmd;
    }

    /**
     * Setters accept null or any text and overwrite the previous value without checks. Setting the
     * same field twice keeps only the last value.
     */
    public void setAFST_BZN(String afstBzn) {
        this.afstBzn = afstBzn;
    }

    public void setAFST_NM(String afstNm) {
        this.afstNm = afstNm;
    }

    public void setAFST_NO(String afstNo) {
        this.afstNo = afstNo;
    }

    public void setALNC_CD_NM(String alncCdNm) {
        this.alncCdNm = alncCdNm;
    }

    public void setAMSL_DSCN_AMT(String amslDscnAmt) {
        this.amslDscnAmt = amslDscnAmt;
    }

    public void setAPLC_DCD(String aplcDcd) {
        this.aplcDcd = aplcDcd;
    }

    public void setAPN(String apn) {
        this.apn = apn;
    }

    public void setATHZ_AMT(String athzAmt) {
        this.athzAmt = athzAmt;
    }

    public void setATHZ_HMS(String athzHms) {
        this.athzHms = athzHms;
    }

    public void setATHZ_YMD(String athzYmd) {
        this.athzYmd = athzYmd;
    }

    public void setBNG_YMD(String bngYmd) {
        this.bngYmd = bngYmd;
    }

    public void setCCAL_CD(String ccalCd) {
        this.ccalCd = ccalCd;
    }

    public void setCDN(String cdn) {
        this.cdn = cdn;
    }

    public void setCNCL_AMT(String cnclAmt) {
        this.cnclAmt = cnclAmt;
    }

    public void setCNCL_YMD(String cnclYmd) {
        this.cnclYmd = cnclYmd;
    }

    public void setCRNC_AMT(String crncAmt) {
        this.crncAmt = crncAmt;
    }

    public void setINSL_TRM(String inslTrm) {
        this.inslTrm = inslTrm;
    }

    public void setNIIN_YN(String niinYn) {
        this.niinYn = niinYn;
    }

    public void setPDCD_DCD(String pdcdDcd) {
        this.pdcdDcd = pdcdDcd;
    }

    public void setSTSD_YMD(String stsdYmd) {
        this.stsdYmd = stsdYmd;
    }
}
