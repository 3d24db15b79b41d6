/*
 * Parses a DER certificate in a single pass of its constructor, walking one offset p through the
 * encoding with TlvReader and stopping at each field in the fixed certificate order. Constructed
 * headers are stepped into and primitive elements are stepped over, because TlvReader's
 * headerLength covers only the header for the former and the whole element for the latter. Both
 * names are handed to CipherPayloadParser, and its getLength moves p past them. A malformed
 * element ends construction with DecodeException.
 */
package app.asn1;

import app.codec.HexUtil;

import java.util.Arrays;

/**
 * An X.509 certificate (DER) read into its parts: version, serial, issuer and subject names,
 * validity times, the RSA public key from the key info, the extensions, the signature
 * algorithm, and the SHA-1 digest of the whole encoding.
 */
public class CredentialBase {

    public static class AlgorithmId {
        public byte[] oid;
    }

    public static class Body {
        public AlgorithmId algorithm = new AlgorithmId();
        /** The signed part (TBSCertificate) as encoded. */
        public byte[] encoded;
    }

    public int version;
    public byte[] serial;
    public Body body = new Body();
    public CipherPayloadParser issuer;
    public CipherPayloadParser subject;
    public byte[] validFrom;
    public byte[] validTo;
    public byte[] publicKey;
    public byte[] extensions;
    public byte[] digest;
    public byte[] rawData;
    public String displayText;
    public int sequence;
    /** The signature algorithm's identifier in hex. */
    public String type = "";

    public CredentialBase() {
    }

    public CredentialBase(byte[] encoded) throws DecodeException {
        TlvReader reader = new TlvReader();
        rawData = encoded;
        // Only the outer Certificate header is consumed, so p lands on the TBSCertificate.
        int p = reader.readSequence(encoded, 0).headerLength;
        TagHeader tbs = reader.readSequence(encoded, p);
        int tbsEnd = p + tbs.headerLength + tbs.contentLength;
        // tbsEnd marks where the signed part stops, and the copy keeps the TBS's own tag and
        // length bytes.
        body.encoded = Arrays.copyOfRange(encoded, p, tbsEnd);
        p += tbs.headerLength;
        version = 1;
        // A leading [0] tag (0xA0) wraps an explicit version, and without it the certificate
        // counts as v1; an INTEGER content of 2 gives version 3.
        if ((encoded[p] & 0xff) == 0xA0) {
            p += reader.readHeader(encoded, p).headerLength;
            TagHeader v = reader.readInteger(encoded, p);
            version = v.data[v.contentLength - 1] + 1;
            p += v.headerLength;
        }
        TagHeader s = reader.readInteger(encoded, p);
        serial = s.data;
        p += s.headerLength;
        TagHeader signature = reader.readSequence(encoded, p);
        // The inner signature algorithm is skipped whole; the identifier recorded is the outer one
        // that follows the TBS.
        p += signature.headerLength + signature.contentLength;
        issuer = new CipherPayloadParser(encoded, p);
        p += issuer.getLength();
        p += reader.readSequence(encoded, p).headerLength;
        TagHeader from = reader.readHeader(encoded, p);
        validFrom = from.data;
        p += from.headerLength;
        TagHeader to = reader.readHeader(encoded, p);
        validTo = to.data;
        p += to.headerLength;
        subject = new CipherPayloadParser(encoded, p);
        p += subject.getLength();
        TagHeader keyInfo = reader.readSequence(encoded, p);
        int q = p + keyInfo.headerLength;
        TagHeader keyAlgorithm = reader.readSequence(encoded, q);
        q += keyAlgorithm.headerLength + keyAlgorithm.contentLength;
        TagHeader bits = reader.readHeader(encoded, q);
        // Byte 0 of a BIT STRING's content is its unused-bits count, so the key starts at byte 1.
        publicKey = Arrays.copyOfRange(bits.data, 1, bits.contentLength);
        p += keyInfo.headerLength + keyInfo.contentLength;
        // The optional fields left before tbsEnd are walked one by one. Only the [3] element
        // (0xA3) is kept, and its content is the Extensions sequence; the other fields are skipped
        // whole.
        while (p < tbsEnd) {
            TagHeader h = reader.readHeader(encoded, p);
            if (h.tag == 0xA3) {
                extensions = h.data;
            }
            p += h.constructed ? h.headerLength + h.contentLength : h.headerLength;
        }
        TagHeader signatureAlgorithm = reader.readSequence(encoded, tbsEnd);
        // The first element inside signatureAlgorithm is the identifier, and its content bytes
        // become the oid.
        body.algorithm.oid = reader.readHeader(encoded, tbsEnd + signatureAlgorithm.headerLength).data;
        type = HexUtil.toHex(body.algorithm.oid);
        // The digest is taken over the whole encoding passed in, not only body.encoded.
        digest = new Sha1Digest().digest(encoded);
        // new String(byte[]) decodes with the platform default charset.
        displayText = new String(subject.getEncodedForm());
    }
}
