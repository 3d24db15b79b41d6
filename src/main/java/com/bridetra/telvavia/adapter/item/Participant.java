/*
 * Plain holder of one person's identity strings, a selection flag and a numeric id, with accessors
 * for each field.
 */
package com.bridetra.telvavia.adapter.item;

/**
 * One person of the recipient list (A007_2_2): a directory entry from L005 or a device contact.
 * Strings start as "", since the search reads them without null checks.
 */
public class Participant {
    /**
     * ID defaults to 0 and IS_SELECTED to false until set.
     */
    public int ID;
    public boolean IS_SELECTED;
    /**
     * Setters store whatever they are given, so a null passed in replaces the "" default.
     */
    public String FLNM = "";
    public String CLPH_NO = "";
    public String EML = "";
    public String BSNN_NM = "";
    public String DVSN_NM = "";
    public String JBCL_NM = "";
    public String RSPT_NM = "";
    public String PRFL_PHTG = "";

    public Participant() {
    }

    public int getID() { return ID; }
    public void setID(int ID) { this.ID = ID; }

    /**
     * The selection getter has the field's own name instead of a get or is prefix, so callers use
     * IS_SELECTED().
     */
    public boolean IS_SELECTED() { return IS_SELECTED; }
    public void setIS_SELECTED(boolean selected) { IS_SELECTED = selected; }

    public String getFLNM() { return FLNM; }
    public void setFLNM(String FLNM) { this.FLNM = FLNM; }

    public String getCLPH_NO() { return CLPH_NO; }
    public void setCLPH_NO(String CLPH_NO) { this.CLPH_NO = CLPH_NO; }

    public String getEML() { return EML; }
    public void setEML(String EML) { this.EML = EML; }

    public String getBSNN_NM() { return BSNN_NM; }
    public void setBSNN_NM(String BSNN_NM) { this.BSNN_NM = BSNN_NM; }

    /**
     * DVSN_NM and RSPT_NM have setters but no getters, so they can be read only through their
     * public fields.
     */
    public void setDVSN_NM(String DVSN_NM) { this.DVSN_NM = DVSN_NM; }

    public String getJBCL_NM() { return JBCL_NM; }
    public void setJBCL_NM(String JBCL_NM) { this.JBCL_NM = JBCL_NM; }

    public void setRSPT_NM(String RSPT_NM) { this.RSPT_NM = RSPT_NM; }

    public String getPRFL_PHTG() { return PRFL_PHTG; }
    public void setPRFL_PHTG(String PRFL_PHTG) { this.PRFL_PHTG = PRFL_PHTG; }
}
