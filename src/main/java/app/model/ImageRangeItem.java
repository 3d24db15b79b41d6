/*
 * Describes an image by URL, start and end date strings and tmpId, with value equality over all
 * four fields. equals and hashCode compare the same four fields through Objects, which treats two
 * nulls as equal. Two items with matching strings therefore count as one entry in a HashSet or as
 * one HashMap key.
 */
package app.model;

import java.util.Objects;

public class ImageRangeItem {
    public String imgUrl;
    public String startDate;
    public String endDate;
    public String tmpId;

    public ImageRangeItem() {
    }

    public ImageRangeItem(String imgUrl, String startDate, String endDate, String tmpId) {
        this.imgUrl = imgUrl;
        this.startDate = startDate;
        this.endDate = endDate;
        this.tmpId = tmpId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // An exact class comparison is used instead of instanceof, so a subclass instance never
        // equals an ImageRangeItem, and equals stays symmetric.
        if (o == null || ImageRangeItem.class != o.getClass()) {
            return false;
        }
        ImageRangeItem that = (ImageRangeItem) o;

        return Objects.equals(imgUrl, that.imgUrl)
                && Objects.equals(startDate, that.startDate)
                && Objects.equals(endDate, that.endDate)
                && Objects.equals(tmpId, that.tmpId);
    }

    public String getEnd_date() {
        return endDate;
    }

    public String getImg_url() {
        return imgUrl;
    }

    public String getStart_date() {
        return startDate;
    }

    public String getTmp_id() {
        return tmpId;
    }

    /**
     * This must use the same fields as equals. Adding a field to one but not the other breaks
     * lookups in hash-based collections.
     */
    @Override
    public int hashCode() {
        return Objects.hash(imgUrl, startDate, endDate, tmpId);
    }

    public void setEnd_date(String endDate) {
        this.endDate = endDate;
    }

    public void setImg_url(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setStart_date(String startDate) {
        this.startDate = startDate;
    }

    public void setTmp_id(String tmpId) {
        this.tmpId = tmpId;
    }
}
