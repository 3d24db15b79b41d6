/*
 * Presents a decoded certificate's inherited fields (issuer and subject names, validity times,
 * public key, serial, algorithm identifier and raw byte blocks) as text or bytes. The name methods
 * all draw on the same pieces of a name: its common name, its entries walked from the last to the
 * first, its organization and its country. The date methods hand the stored validity digits to
 * toLocalDate, which shifts the hour by nine and carries the change into day, month and year. The
 * signature algorithm name is picked by testing the identifier against a fixed series of constants
 * in turn.
 */
package app.asn1;

import app.codec.HexUtil;
import app.strings.StringHelper;

/**
 * Certificate wrapper exposing its names, validity dates and key data as text.
 */
public class Credential extends CredentialBase {

    /**
     * Default key handed to the name formatters that take no key argument; it is read by getValue
     * and replaced by setValue.
     */
    public String value = "";

    public Credential() {}

    /**
     * The encoded bytes go straight to the base class, and any DecodeException it raises reaches
     * the caller.
     */
    public Credential(byte[] encoded) throws DecodeException {
        super(encoded);
    }

    /**
     * @return the issuer's raw text, cut at the first separator if present
     */
    public String getIssuerTrimmed() {
        // The issuer's common name bytes are decoded as UTF-8 over their full length and trimmed
        // before the search, so leading or trailing whitespace never affects where the cut falls.
        byte[] raw = rawBytes(issuer);
        char[] chars = IoUtils.decodeUtf8(raw, raw.length);
        String text = new String(chars).trim();
        int end = text.indexOf(KeyParser.decode(""));
        // indexOf gives -1 when the separator is absent, and the whole trimmed text is then
        // returned.
        if (end < 0) {
            return text.substring(0);
        }
        return text.substring(0, end);
    }

    public String getIssuerRawText() {
        return rawText(issuer, value);
    }

    /**
     * Each call parses the stored key bytes again into a new KeyParser, so a malformed key
     * surfaces here as a DecodeException rather than at construction.
     */
    public KeyParser getPublicKey() throws DecodeException {
        return new KeyParser(publicKey);
    }

    public String getIssuerFormatted() {
        return formatName(issuer, value, KeyParser.decode(""));
    }

    public String getDisplayText() {
        return displayText;
    }

    /**
     * @param format 0 for the raw value, 1 or 2 for a converted date with different separators
     */
    public String getValidFrom(int format) {
        // Any format other than 0, 1 or 2 falls through to the empty string.
        if (format == 0) {
            return new String(validFrom);
        }
        if (format == 1) {
            return toLocalDate(new String(validFrom), KeyParser.decode(""));
        }
        return format == 2 ? toLocalDate(new String(validFrom), KeyParser.decode("")) : "";
    }

    public String primaryText(CipherPayloadParser name) {
        return new String(name.organization);
    }

    /**
     * Joins the name's parts, last to first, each followed by the separator.
     */
    public String formatParts(CipherPayloadParser name, String key, String separator) {
        // With no entries (entryCount of zero) the loop never runs and the result is empty;
        // otherwise index runs from entryCount - 1 down to 0, so the last entry comes first.
        StringBuffer buffer = new StringBuffer();
        int index = name.entryCount - 1;
        while (index >= 0) {
            String part = StringHelper.appendTwoParts(new StringBuilder().insert(0, KeyParser.decode("")),
                    new String(name.entries[index]), separator);
            index--;
            buffer.append(part);
        }
        return buffer.toString();
    }

    public String getIssuerRawText(String key) {
        return rawText(issuer, key);
    }

    /**
     * Converts the leading YYMMDDHH digits of a time value into a date,
     * shifting the hour by nine.
     */
    public String toLocalDate(String time, String separator) {
        // Only the first eight characters are read, as ASCII digits minus 48; shorter input
        // throws, and a month outside 1 to 12 throws on the table lookup. Example: "231231200000Z"
        // gives year 2023, month 12, day 31, hour 20 + 9 = 29, so the day becomes 32, which
        // exceeds 31, so it moves to month 13, day 1, and finally 2024, month 1, day 1.
        byte[] bytes = time.getBytes();
        int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int year = (bytes[0] - 48) * 10 + bytes[1] - 48;
        int month = (bytes[2] - 48) * 10 + bytes[3] - 48;
        int day = (bytes[4] - 48) * 10 + bytes[5] - 48;
        int hour = (bytes[6] - 48) * 10 + bytes[7] - 48;
        // Two-digit years above 50 are read as 19xx and the rest as 20xx, so 50 becomes 2050 and
        // 51 becomes 1951.
        if (year > 50) {
            year += 1900;
        } else {
            year += 2000;
        }
        hour += 9;
        // The hour itself is never written out; it only decides whether the day advances by one.
        if (hour > 23) {
            day++;
        }
        // February gains a day in any year divisible by four. For "240228180000Z" the day becomes
        // 29, which does not exceed 28 + 1, so the date stays February 29.
        if (day > daysInMonth[month - 1] + (month == 2 && year % 4 == 0 ? 1 : 0)) {
            month++;
            day = 1;
        }
        // Only a roll past December reaches month 13, and that is turned into January of the next
        // year.
        int fullYear = month > 12 ? year + 1 : year;
        month = month > 12 ? 1 : month;
        String yearText = Integer.toString(fullYear);
        // The output is the year, then one of two decoded pieces chosen by whether the month has a
        // single digit, the month, then the same choice and the day.
        return StringHelper.newStringBuilderInsert(0,
                new StringBuilder().insert(0, yearText).append(month < 10 ? KeyParser.decode("") : KeyParser.decode(""))
                .append(month).toString()).append(day < 10 ? KeyParser.decode("") : KeyParser.decode("")).append(day)
                .toString();
    }

    public String getIssuerParts() {
        // The final character of the joined parts is dropped. The issuer must have at least one
        // entry, because an empty result makes substring(0, -1) throw.
        String parts = formatParts(issuer, value, KeyParser.decode(""));
        return parts.substring(0, parts.length() - 1);
    }

    public String getExpiry(int format) {
        return getValidTo(format);
    }

    public String formatIssuerParts(String key, String separator) {
        return formatParts(issuer, key, separator);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public byte[] getDigest() {
        return digest;
    }

    /**
     * @return the name of the signature algorithm, looked up by its identifier
     */
    public String getSignatureAlgorithmName() {
        // The checks run in a fixed order and the first constant that compare reports as equal (0)
        // decides the name; an identifier matching none of the fifteen gets the final default.
        TlvReader helper = new TlvReader();
        byte[] oid = body.algorithm.oid;
        if (helper.compare(oid, AlgorithmIds.FIRST_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.SECOND_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.THIRD_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.FOURTH_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.FIFTH_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.SIXTH_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.SEVENTH_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.EIGHTH_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.NINTH_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.TENTH_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.ELEVENTH_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.TWELFTH_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.THIRTEENTH_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.FOURTEENTH_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        if (helper.compare(oid, AlgorithmIds.FIFTEENTH_OID) == 0) {
            return new String(KeyParser.decode(""));
        }
        return new String(KeyParser.decode(""));
    }

    public String getPublicKeyHex() {
        return HexUtil.toHex(publicKey);
    }

    public String getValidFromDisplay() {
        // The raw value must hold at least six characters; its first three two-digit groups are
        // placed between decoded pieces.
        String digits = getValidFrom(0);
        return new StringBuilder().insert(0, KeyParser.decode("")).append(digits.substring(0, 2))
                .append(KeyParser.decode("")).append(digits.substring(2, 4)).append(KeyParser.decode(""))
                .append(digits.substring(4, 6)).append(KeyParser.decode("")).toString();
    }

    public String getVersionText() {
        return new String(StringHelper.newStringBuilderInsert(0, "").append(version).toString());
    }

    public String formatIssuer(String key) {
        return formatName(issuer, key, KeyParser.decode(""));
    }

    public byte[] getEncoded() {
        return body.encoded;
    }

    /**
     * @return the last 20 bytes of the encoded form
     */
    public byte[] getEncodedSuffix() {
        // The encoded form must be at least 20 bytes long, otherwise the negative source offset
        // makes arraycopy throw.
        byte[] encoded = getEncoded();
        byte[] suffix = new byte[20];
        System.arraycopy(encoded, encoded.length - 20, suffix, 0, 20);
        return suffix;
    }

    public String getStart(int format) {
        return getValidFrom(format);
    }

    public String rawText(CipherPayloadParser name, String key) {
        return new String(name.commonName);
    }

    /**
     * Builds the full name text: the issuer's raw text, every part from last to first,
     * the primary value and the trailing value.
     */
    public String formatName(CipherPayloadParser name, String key, String separator) {
        // The order is: decoded prefix, common name and separator; then each entry from last to
        // first; then the organization; then a decoded prefix and the country. Leaving out the
        // decoded prefixes, common name "C", entries "x" and "y", organization "O", country "K"
        // and separator "/" give "C/y/x/O/K", with no separator after the country.
        String empty = new String();
        String head = new StringBuilder().insert(0, KeyParser.decode("")).append(rawText(name, key)).append(separator)
                .toString();
        String result = new StringBuilder().insert(0, empty).append(head).toString();
        int index = name.entryCount - 1;
        while (index >= 0) {
            String part = StringHelper.appendTwoParts(new StringBuilder().insert(0, KeyParser.decode("")),
                    new String(name.entries[index]), separator);
            // Each entry copies the whole result so far into a fresh builder before the part is
            // added.
            StringBuilder builder = StringHelper.newStringBuilderInsert(0, result);
            index--;
            result = builder.append(part).toString();
        }
        String primaryPart = StringHelper.appendTwoParts(new StringBuilder().insert(0, KeyParser.decode("")),
                new String(name.organization), separator);
        String withPrimary = new StringBuilder().insert(0, result).append(primaryPart).toString();
        String tail = new StringBuilder().insert(0, KeyParser.decode("")).append(new String(name.country)).toString();
        return new StringBuilder().insert(0, withPrimary).append(tail).toString();
    }

    public String formatSubject(String key) {
        return formatName(subject, key, KeyParser.decode(""));
    }

    public String formatIssuer(String key, String separator) {
        return formatName(issuer, key, separator);
    }

    /**
     * Returns the name's own commonName array, so a caller that alters it alters the name.
     */
    public byte[] rawBytes(CipherPayloadParser name) {
        return name.commonName;
    }

    public String getSignatureAlgorithmHex() {
        return HexUtil.toHex(body.algorithm.oid);
    }

    /**
     * @param format 0 for the raw value, 1 or 2 for a converted date with different separators
     */
    public String getValidTo(int format) {
        // Mirrors getValidFrom, but works on the inherited validTo value.
        if (format == 0) {
            return new String(super.validTo);
        }
        if (format == 1) {
            return toLocalDate(new String(super.validTo),
                    KeyParser.decode(""));
        }
        return format == 2 ? toLocalDate(new String(super.validTo), KeyParser.decode("")) : "";
    }

    public String formatIssuerParts(String key) {
        return formatParts(issuer, key, KeyParser.decode(""));
    }

    public String formatSubject(String separator, String key) {
        return formatName(subject, key, separator);
    }

    public String getSerialHex() {
        return HexUtil.toHex(serial);
    }

    public int compareValidTo() {
        // Compares the bytes of a decoded constant with the raw validTo bytes through
        // TlvReader.compare and returns that result unchanged.
        return new TlvReader().compare(KeyParser.decode("").getBytes(),
                super.validTo);
    }

    public String getSubjectFormatted() {
        return formatName(subject, value, KeyParser.decode(""));
    }

    public String getIssuerPrimary() {
        return primaryText(issuer);
    }

    public String getSequenceText() {
        return new String(new StringBuilder().insert(0, KeyParser.decode("")).append(sequence).toString());
    }

    public String getValue() {
        return value;
    }

    public String getSubjectPrimary() {
        return primaryText(subject);
    }

    /**
     * Like getDigest, getRawData and getPublicKeyBytes, this hands back the inherited array itself
     * rather than a copy.
     */
    public byte[] getExtensions() {
        return extensions;
    }

    public String getValidToDisplay() {
        String digits = getValidTo(0);
        return new StringBuilder().insert(0, KeyParser.decode("")).append(digits.substring(0, 2))
                .append(KeyParser.decode("")).append(digits.substring(2, 4)).append(KeyParser.decode(""))
                .append(digits.substring(4, 6)).append(KeyParser.decode("")).toString();
    }

    public byte[] getRawData() {
        return rawData;
    }

    public byte[] getPublicKeyBytes() {
        return publicKey;
    }
}
