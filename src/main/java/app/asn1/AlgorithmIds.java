/*
 * Provides fifteen signature-algorithm identifiers as public byte-array constants, in the same
 * form CredentialBase keeps in body.algorithm.oid. Match them against a decoded identifier by
 * content, for instance with TlvReader.compare(a, b) returning 0, and never with ==. TlvReader
 * always hands decoded values back as freshly copied arrays, so identity never matches.
 */
package app.asn1;

/**
 * Signature-algorithm identifiers Credential names algorithms by. Emptied like EmptyConstants.
 */
public final class AlgorithmIds {
    public static final byte[] FIRST_OID = new byte[0];
    public static final byte[] SECOND_OID = new byte[0];
    public static final byte[] THIRD_OID = new byte[0];
    public static final byte[] FOURTH_OID = new byte[0];
    public static final byte[] FIFTH_OID = new byte[0];
    public static final byte[] SIXTH_OID = new byte[0];
    public static final byte[] SEVENTH_OID = new byte[0];
    public static final byte[] EIGHTH_OID = new byte[0];
    public static final byte[] NINTH_OID = new byte[0];
    public static final byte[] TENTH_OID = new byte[0];
    public static final byte[] ELEVENTH_OID = new byte[0];
    public static final byte[] TWELFTH_OID = new byte[0];
    public static final byte[] THIRTEENTH_OID = new byte[0];
    public static final byte[] FOURTEENTH_OID = new byte[0];
    public static final byte[] FIFTEENTH_OID = new byte[0];
}
