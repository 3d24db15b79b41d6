/*
 * Carries the values that ImageUploader.buildParams reads through these getters to build one
 * upload form, including the bitmap it encodes.
 */
package app.tran;

import android.graphics.Bitmap;

/**
 * 이미지 업로드 파라미터
 */
public class ImageUploadParams {
    /**
     * Each string defaults to its own key name rather than null, so an unset field is sent as that
     * literal text instead of making buildParams throw.
     */
    public String ptlId = "PTL_ID";
    public String chnlId = "CHNL_ID";
    public String useInttId = "USE_INTT_ID";
    public String userId = "USER_ID";
    public String fileNm = "FILE_NM";
    /**
     * Has no default, so it must be set before uploading; a null bitmap stops the request in
     * buildParams.
     */
    public Bitmap file;

    public String getCHNL_ID() {
        return chnlId;
    }

    public Bitmap getFILE() {
        return file;
    }

    public String getFILE_NM() {
        return fileNm;
    }

    public String getPTL_ID() {
        return ptlId;
    }

    public String getUSER_ID() {
        return userId;
    }

    public String getUSE_INTT_ID() {
        return useInttId;
    }

    public void setCHNL_ID(String chnlId) {
        this.chnlId = chnlId;
    }

    public void setFILE(Bitmap file) {
        this.file = file;
    }

    public void setFILE_NM(String fileNm) {
        this.fileNm = fileNm;
    }

    public void setPTL_ID(String ptlId) {
        this.ptlId = ptlId;
    }

    public void setUSER_ID(String userId) {
        this.userId = userId;
    }

    public void setUSE_INTT_ID(String useInttId) {
        this.useInttId = useInttId;
    }
}
