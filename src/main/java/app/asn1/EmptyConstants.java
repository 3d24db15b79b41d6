/*
 * Shared byte-array constants, each a zero-length array. CipherPayloadParser compares data at an
 * attribute's type position against the first four of them. It then steps past as many bytes as
 * the matched constant holds before reading the value, so each of these four constants decides
 * both the match and where its value is read. Because the arrays are static and shared, any array
 * placed here would be seen by every user of the class.
 */
package app.asn1;

public final class EmptyConstants {
    /**
     * final fixes only the reference; a zero-length array has no element that could be changed.
     */
    public static final byte[] COUNTRY_NAME_OID = new byte[0];
    public static final byte[] ORGANIZATION_NAME_OID = new byte[0];
    public static final byte[] ORGANIZATIONAL_UNIT_NAME_OID = new byte[0];
    public static final byte[] COMMON_NAME_OID = new byte[0];
    public static final byte[] EMPTY_BYTES_05 = new byte[0];
    public static final byte[] EMPTY_BYTES_06 = new byte[0];
    public static final byte[] EMPTY_BYTES_07 = new byte[0];
    public static final byte[] EMPTY_BYTES_08 = new byte[0];
    public static final byte[] CERTIFICATE_POLICIES_OID = new byte[0];
    public static final byte[] EMPTY_BYTES_10 = new byte[0];
    public static final byte[] EMPTY_BYTES_11 = new byte[0];
    public static final byte[] EMPTY_BYTES_12 = new byte[0];
    public static final byte[] EMPTY_BYTES_13 = new byte[0];
    public static final byte[] EMPTY_BYTES_14 = new byte[0];
    public static final byte[] EMPTY_BYTES_15 = new byte[0];
    public static final byte[] EMPTY_BYTES_16 = new byte[0];
    public static final byte[] EMPTY_BYTES_17 = new byte[0];
    public static final byte[] EMPTY_BYTES_18 = new byte[0];
    public static final byte[] EMPTY_BYTES_19 = new byte[0];
    public static final byte[] EMPTY_BYTES_20 = new byte[0];

    public static final byte[] EMPTY_BYTES_21 = new byte[0];

    public static final byte[] EMPTY_BYTES_22 = new byte[0];

    public static final byte[] EMPTY_BYTES_23 = new byte[0];

    public static final byte[] EMPTY_BYTES_24 = new byte[0];

    public static final byte[] EMPTY_BYTES_25 = new byte[0];

    public static final byte[] EMPTY_BYTES_26 = new byte[0];

    public static final byte[] EMPTY_BYTES_27 = new byte[0];

    public static final byte[] EMPTY_BYTES_28 = new byte[0];

    public static final byte[] EMPTY_BYTES_29 = new byte[0];

    public static final byte[] EMPTY_BYTES_30 = new byte[0];

    public static final byte[] EMPTY_BYTES_31 = new byte[0];

    public static final byte[] EMPTY_BYTES_32 = new byte[0];

    public static final byte[] EMPTY_BYTES_33 = new byte[0];

    public static final byte[] EMPTY_BYTES_34 = new byte[0];

    public static final byte[] EMPTY_BYTES_35 = new byte[0];

    public static final byte[] EMPTY_BYTES_36 = new byte[0];

    public static final byte[] EMPTY_BYTES_37 = new byte[0];

    public static final byte[] EMPTY_BYTES_38 = new byte[0];

    public static final byte[] EMPTY_BYTES_39 = new byte[0];

    public static final byte[] EMPTY_BYTES_40 = new byte[0];

    public static final byte[] EMPTY_BYTES_41 = new byte[0];

    public static final byte[] EMPTY_BYTES_42 = new byte[0];

    public static final byte[] EMPTY_BYTES_43 = new byte[0];
}
