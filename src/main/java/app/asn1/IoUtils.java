/*
 * Static helpers for simple file output and input, two-digit-year date arithmetic, a small UTF-8
 * decoder and byte and character utilities. Each file method opens a stream, does one write or
 * read, and closes it in finally through closeQuietly. I/O exceptions are printed rather than
 * thrown, so callers get no failure signal.
 */
package app.asn1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class IoUtils {

    /**
     * When append is false an existing file is truncated before writing.
     */
    public static void writeBytes(final String path, final byte[] data, final boolean append) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path, append);
            fileOutputStream.write(data);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex2) {
            ex2.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
        }
    }
    public static void appendBytes(final String path, final byte[] data) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path, true);
            fileOutputStream.write(data);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex2) {
            ex2.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
        }
    }
    /**
     * Writes only length bytes starting at offset in data.
     */
    public static void appendBytes(final String path, final byte[] data, final int offset, final int length) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path, true);
            fileOutputStream.write(data, offset, length);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex2) {
            ex2.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
        }
    }
    public static byte[] readFile(final String name) {
        // Buffer size comes from File.length, which is 0 for a missing file; on an open or read
        // failure the zero-filled buffer is still returned.
        byte[] b = new byte[(int) new File(name).length()];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(name);
            fileInputStream.read(b);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex2) {
            ex2.printStackTrace();
        } finally {
            closeQuietly(fileInputStream);
        }
        return b;
    }
    /**
     * Null-tolerant because the stream stays null when its constructor throws.
     */
    public static void closeQuietly(final FileInputStream fileInputStream) {
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
                return;
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
        }
    }
    public static void closeQuietly(final FileOutputStream fileOutputStream) {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
                return;
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
        }
    }
    /**
     * Positive when the second date is later than the first.
     */
    public static int daysBetween(final byte[] array, final byte[] array2) {
        return dayNumber(array2) - dayNumber(array);
    }
    /**
     * Converts a YYMMDD date given as ASCII digits into a day count.
     */
    public static int dayNumber(final byte[] array) {
        final int year = (array[0] - '0') * 10 + (array[1] - '0');
        final int month = (array[2] - '0') * 10 + (array[3] - '0');
        final int day = (array[4] - '0') * 10 + (array[5] - '0');
        // Table entries are cumulative days before each month in a non-leap year. For "240315":
        // 24*365 = 8760, plus 59 plus 15 gives 8834.
        final int days = year * 365 + (new int[]{0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334})[month - 1] + day;
        final int leapDays = year / 4;
        // Continuing "240315": leapDays is 6, month 3 is past February, so 7 is added and the
        // result is 8841.
        return days + (month > 2 || year % 4 != 0 ? leapDays + 1 : leapDays);
    }

    public static boolean isControlChar(char c) {
        // Covers the C0 controls 0x00 to 0x1F, then DEL and the C1 controls 0x7F to 0x9F.
        return c <= '\u001f' || (c >= '\u007f' && c <= '\u009f');
    }
    /**
     * Decodes the first n bytes into chars; 2+2n slots always fit one char per byte plus two
     * terminators.
     */
    public static char[] decodeUtf8(final byte[] array, final int n) {
        final char[] array2 = new char[2 + n * 2];
        int c = 0;
        for (int i = 0; i < n; i++) {
            final byte b = array[i];
            if ((b & 0x80) != 0x0) {
                if ((b & 0xE0) == 0xC0) {
                    // Two-byte form: 5 bits from the lead, 6 from the next byte, e.g. C3 A9 gives
                    // 0xC0 + 0x29 = 0xE9.
                    final char c2 = (char) ((b & 0x1F) << 6);
                    ++i;
                    array2[c++] = (char) (c2 + (array[i] & 0x3F));
                    continue;
                }
                if ((b & 0xF0) == 0xE0) {
                    final char c2 = (char) ((char) ((b & 0xF) << 12) + ((array[i + 1] & 0x3F) << 6));
                    i += 2;
                    array2[c++] = (char) (c2 + (array[i] & 0x3F));
                    continue;
                }
                // Any other high-bit byte (four-byte leads, stray continuation bytes) becomes '?'
                // and consumes only itself.
                array2[c++] = '?';
            } else {
                array2[c++] = (char) b;
            }
        }
        final int n2 = c + 1;
        array2[c] = '\0';
        array2[n2] = '\0';
        // Result keeps the decoded chars plus one trailing '\0'.
        final char[] result = new char[n2];
        System.arraycopy(array2, 0, result, 0, n2);
        return result;
    }
    public static char digit2char(final int n, final int n2) {
        int n3;
        // Valid only for a digit below the radix and a radix from 2 to 36; anything else yields
        // char 0.
        if (n < n2 && n >= 0 && n2 >= 2 && n2 <= 36) {
            if (n < 10) {
                n3 = n + 48;
            } else {
                // Digits 10 and up map from 'a' (10 + 87 = 97), e.g. 11 in radix 16 gives 'b'.
                n3 = n + 87;
            }
        } else {
            n3 = 0;
        }
        return (char) n3;
    }
    public static byte[] int2bytes(final int n) {
        return new byte[0];
    }
    public static boolean bytesEqual(byte[] a, byte[] b) {
        // Different lengths decide inequality before any element is compared.
        if(a.length != b.length) {
            return false;
        }
        for(int i = 0; i < a.length; i++) {
            if(a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }
}
