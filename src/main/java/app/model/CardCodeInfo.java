/*
 * Splits a pipe-delimited string and reads its fields by position: "T|123|X" gives type T, card
 * number 123 and date X.
 */
package app.model;

public class CardCodeInfo {
    public String[] all;

    public CardCodeInfo() {
    }

    public CardCodeInfo(String jsonString) {
        // The pipe is escaped because split takes a regex. With fewer than three fields, the
        // getter for a missing index throws ArrayIndexOutOfBoundsException.
        this.all = jsonString.split("\\|");
    }

    public String getCd_CardNO() {
        return this.all[1];
    }

    public String getCd_DATE() {
        return this.all[2];
    }

    public String getCd_Type() {
        return this.all[0];
    }
}
