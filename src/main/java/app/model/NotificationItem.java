/*
 * Holds one notification entry as twelve public strings, readable and writable directly or through
 * snake_case accessors such as setTitle_nm and getImg_url_1. The two-argument constructor fills
 * only notifName and notifDate, so the other ten fields stay null until set. Every getter returns
 * its field unchanged, with no defaults or formatting, so null and empty values pass through as
 * they came.
 */
package app.model;

public class NotificationItem {
    public String seq;
    public String sndDtm;
    public String userId;
    public String cardNo;
    public String notiOrgNm;
    public String notiOrgImg;
    public String titleNm;
    public String inqDtm;
    /**
     * The trailing 1 in imgUrl1 and targetPageUrl1 carries into the accessors as img_url_1 and
     * target_page_url_1, so the bean property names include that suffix.
     */
    public String imgUrl1;
    public String targetPageUrl1;
    public String notifName;
    public String notifDate;

    /**
     * Constructor.
     */
    public NotificationItem() {
    }

    /**
     * Constructor.
     *
     * @param notifName : notifName.
     * @param notifDate : notifDate.
     */
    public NotificationItem(String notifName, String notifDate) {
        // Only these two fields get values here. Code that reads cardNo, seq or the others from an
        // item built this way gets null.
        this.notifName = notifName;
        this.notifDate = notifDate;
    }

    public String getCard_no() {
        return this.cardNo;
    }

    public String getImg_url_1() {
        return this.imgUrl1;
    }

    public String getInq_dtm() {
        return this.inqDtm;
    }

    public String getNoti_org_img() {
        return this.notiOrgImg;
    }

    public String getNoti_org_nm() {
        return this.notiOrgNm;
    }

    public String getNotif_date() {
        return this.notifDate;
    }

    public String getNotif_name() {
        return this.notifName;
    }

    public String getSeq() {
        return this.seq;
    }

    public String getSnd_dtm() {
        return this.sndDtm;
    }

    public String getTarget_page_url_1() {
        return this.targetPageUrl1;
    }

    public String getTitle_nm() {
        return this.titleNm;
    }

    public String getUser_id() {
        return this.userId;
    }

    public void setCard_no(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setImg_url_1(String imgUrl1) {
        this.imgUrl1 = imgUrl1;
    }

    public void setInq_dtm(String inqDtm) {
        this.inqDtm = inqDtm;
    }

    public void setNoti_org_img(String notiOrgImg) {
        this.notiOrgImg = notiOrgImg;
    }

    public void setNoti_org_nm(String notiOrgNm) {
        this.notiOrgNm = notiOrgNm;
    }

    public void setNotif_date(String notifDate) {
        this.notifDate = notifDate;
    }

    public void setNotif_name(String notifName) {
        this.notifName = notifName;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setSnd_dtm(String sndDtm) {
        this.sndDtm = sndDtm;
    }

    public void setTarget_page_url_1(String targetPageUrl1) {
        this.targetPageUrl1 = targetPageUrl1;
    }

    public void setTitle_nm(String titleNm) {
        this.titleNm = titleNm;
    }

    public void setUser_id(String userId) {
        this.userId = userId;
    }
}
