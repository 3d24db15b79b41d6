/*
 * A reversible byte transform between text and uppercase hex. encoding XORs each byte with 0x9f,
 * swaps its two nibbles, then writes two hex digits per byte. decoding parses hex pairs, swaps the
 * nibbles back and XORs again. Both convert with the platform default charset, so a round trip
 * matches only under the same charset.
 */
package app.text.format;

public class HexXorCodec {

    // 16진수 문자열을 바이트로 바꾼 뒤 니블 교환 + Xor로 복호화
    public static String decoding(String strContent)
    {
        if(strContent == null || strContent.length() == 0)
        {
            return "";
        }

        byte[] byte2 = null;

        if (strContent.length() != 0)
        {
            // Odd-length input drops its last character because length/2 rounds down; "ABC" yields
            // one byte from "AB". A non-hex pair throws NumberFormatException.
            byte2 = new byte[strContent.length() / 2];
            for (int i = 0; i < byte2.length; i++)
            {
                byte2[i] = (byte) Integer.parseInt(strContent.substring(i * 2, i * 2 + 2), 16);
            }
        }

        byte[] byte3 = new byte[byte2.length];

        for(int i =0; i<byte3.length; i++)
        {
            byte[] byte1 = new byte[2];
            byte1[0] = byte2[i];
            // Masking with 0xff before the right shift keeps sign bits out, so 0xA5 becomes 0x5A,
            // and 0x5A ^ 0x9F gives 0xC5.
            byte1[0] = (byte) (((byte1[0] &0x0f)<<4) | ((byte1[0] & 0xff)>>4));
            byte1[0] = (byte) (byte1[0] ^ (byte)0x9f);

            byte[] byte4 = new byte[1];
            byte4[0] = byte1[0];

            byte3[i]= byte4[0];
        }

        return new String(byte3);
    }

    // Xor + 니블 교환 후 16진수 문자열로 인코딩
    public static String encoding(String strContent)
    {
        if(strContent == null || strContent.length() == 0)
        {
            return "";
        }

        byte[] byte3 = strContent.getBytes();

        for(int i =0; i<byte3.length; i++)
        {
            byte[] byte4 = new byte[1];
            byte4[0] = byte3[i];

            byte4[0] = (byte) (byte4[0] ^ (byte)0x9f);
            // XOR runs before the swap here and after it in decoding, which makes the two inverse.
            // For 'A' (0x41): XOR gives 0xDE, swapping gives 0xED, and the output is "ED".
            byte4[0] = (byte) (((byte4[0] &0x0f)<<4) | ((byte4[0] & 0xff)>>4));

            byte3[i]= (byte) (byte4[0]);
        }

        String retVal = null;
        if (byte3.length != 0)
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < byte3.length; i++)
                sb.append(String.format("%02X", (int)(byte3[i] & 0xff)).toUpperCase());

            retVal = sb.toString();
        }
        return retVal;
    }
}
