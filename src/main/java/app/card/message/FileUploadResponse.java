/*
 * Wraps a received file-upload reply: the constructor hands the raw object to initRecvMessage, and
 * each getter reads one value with getString using the key string held in the matching field.
 */
package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

/**
 * 파일업로드 응답
 *
 */
public class FileUploadResponse extends MessageRecord {

    /**
     * These fields are public and non-final, so changing one changes which key its getter looks
     * up.
     */
    public String fileIdntId = "FILE_IDNT_ID";
    public String fileNm = "FILE_NM";
    public String fileSize = "FILE_SIZE";
    public String imgPath = "IMG_PATH";

    public FileUploadResponse(Object obj) throws JSONException {
        super.initRecvMessage(obj);
    }

    // 파일식별ID
    public String getFILE_IDNT_ID() throws JSONException {
        return getString(fileIdntId);
    }

    // 파일명
    public String getFILE_NM() throws JSONException {
        return getString(fileNm);
    }

    // 파일크기
    public String getFILE_SIZE() throws JSONException {
        return getString(fileSize);
    }

    // 이미지경로
    public String getIMG_PATH() throws JSONException {
        return getString(imgPath);
    }



}
