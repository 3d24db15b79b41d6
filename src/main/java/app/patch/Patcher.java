/*
 * Rebuilds a new file from an old file and a patch file, writes the result to a stream, and
 * returns the result's digest. patch reads an 80-byte header and checks its first eight bytes
 * against a fixed table. It rejects the old file unless that file's digest matches header bytes 16
 * to 31. It then walks 24-byte control records: each record adds a run of diff bytes to old-file
 * bytes, copies a run of extra bytes, then moves the old-file position. patchFile and the three
 * offsets are cursors shared with readFully, so patchFile must be set before any readFully call.
 */
package app.patch;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Arrays;

public final class Patcher {

    public RandomAccessFile patchFile;
    public long readOffset;
    public long extraOffset;
    public long dataOffset;

    public byte[] patch(RandomAccessFile oldFile, final RandomAccessFile newFile, OutputStream outStream) throws Exception {
        patchFile = newFile;

        byte[] buffer = new byte[8192];
        byte[] dataBuffer = new byte[8192];
        byte[] checksum = new byte[16];

        long ctrlSize, diffSize, newSize;

        // Read in the header information
        readFully(buffer, 80);
        int[] magic = new int[] {0x42, 0x44, 0x44, 0x49, 0x46, 0x46, 0x31, 0x30};

        for(int i=0;i<8;i++) {
            if (buffer[i]!=magic[i]) throw new Exception(UpdateException.anyValidIdentifierName(""));
        }

        ctrlSize = readLong(buffer, 48);
        diffSize = readLong(buffer, 56);
        newSize = readLong(buffer, 72);
        System.arraycopy(buffer, 32, checksum, 0, 16);

        oldFile.seek(0);
        MessageDigest md = MessageDigest.getInstance(UpdateException.anyValidIdentifierName(""));
        byte[] block = new byte[8192];
        int count;
        while(true) {
            count = oldFile.read(block);
            if (count<=0) break;
            md.update(block, 0, count);
        }
        oldFile.seek(0);

        byte[] digest = new byte[16];
        System.arraycopy(buffer, 16, digest, 0, 16);
        if (!Arrays.equals(digest, md.digest())) {
            throw new Exception(UpdateException.anyValidIdentifierName(""));
        }

        // After the header come three sections back to back: control records, diff bytes, then
        // extra bytes. With ctrlSize 48 and diffSize 1000, diff data starts at 128 and extra data
        // at 1128.
        readOffset = 80;
        dataOffset = readOffset + ctrlSize;
        extraOffset = dataOffset + diffSize;

        md = MessageDigest.getInstance(UpdateException.anyValidIdentifierName(""));
        long newPosition = 0;
        long oldPosition = 0;

        while(newPosition < newSize) {
            // All three cursors point into the same file, so every read first seeks to its own
            // cursor.
            patchFile.seek(readOffset);
            readFully(buffer, 24);
            readOffset+=24;

            long diffBlockSize = readLong(buffer, 0);
            long extraBlockSize = readLong(buffer, 8);
            long offsetIncrement = readLong(buffer, 16);

            if (diffBlockSize<0 || extraBlockSize<0) {
                throw new Exception(UpdateException.anyValidIdentifierName(""));
            }

            long offset = 0;
            while(offset < diffBlockSize) {

                int bytesToRead = Math.min(dataBuffer.length, (int) (diffBlockSize-offset));
                patchFile.seek(dataOffset);
                readFully(dataBuffer, bytesToRead);
                dataOffset += bytesToRead;

                // At the old file's end the read can return fewer bytes, and then only those are
                // added; the rest of the diff chunk is written unchanged. Byte sums wrap modulo
                // 256.
                int read = oldFile.read(buffer, 0, bytesToRead);
                if (read > 0) {
                    for(int i = 0; i<read; i++) dataBuffer[i]+=buffer[i];
                }

                outStream.write(dataBuffer, 0, bytesToRead);
                md.update(dataBuffer, 0, bytesToRead);
                offset += bytesToRead;
                newPosition += bytesToRead;
                oldPosition += bytesToRead;
            }

            offset = 0;
            while(offset < extraBlockSize) {
                int bytesToRead = Math.min(buffer.length, (int) (extraBlockSize-offset));

                patchFile.seek(extraOffset);
                readFully(buffer, bytesToRead);
                extraOffset += bytesToRead;
                outStream.write(buffer, 0, bytesToRead);
                offset += bytesToRead;
                newPosition += bytesToRead;
                md.update(buffer, 0, bytesToRead);
            }

            // Extra bytes never advance oldPosition. The increment may be negative, but a
            // resulting position below zero aborts the patch.
            oldPosition += offsetIncrement;
            if (oldPosition < 0) {
                throw new Exception(UpdateException.anyValidIdentifierName(""));
            }
            oldFile.seek(oldPosition);
        }
        byte[] newDigest = md.digest();

        // The rebuilt output is accepted only if its digest equals header bytes 32 to 47.
        if (!Arrays.equals(checksum, newDigest))
            throw new Exception(UpdateException.anyValidIdentifierName(""));
        return newDigest;
    }

    /**
     * Decodes eight little-endian bytes as sign and magnitude: the top bit of byte 7 is the sign
     * and the other 63 bits are the value. For example, bytes 05 00 00 00 00 00 00 80 give -5.
     */
    private long readLong(byte[] buffer, int offset) {
        long y=0;
        for(int i=0; i<8; i++) {
            long x = buffer[i+offset]&0xFF;
            if (i==7) {
                y |= (x&0x7F)<<(i*8);
                if ((x&0x80)!=0) y = 0-y;
            }
            else {
                y |= x<<(i*8);
            }
        }
        return y;
    }

    /**
     * A single read call must return exactly length bytes; a shorter read raises IOException.
     */
    private void readFully(byte[] buffer, int length) throws IOException {
        int rc = patchFile.read(buffer, 0, length);
        if (rc!=length) throw new IOException(UpdateException.anyValidIdentifierName(""));
    }

    /**
     * Reads four bytes from the archive's current position, so the caller sets that position. Only
     * the first three bytes are compared with fixed values, and fewer than four readable bytes
     * raise an exception.
     */
    public static boolean isDexFile(final RandomAccessFile archive) throws Exception {
        byte[] dexheader = new byte[4];
        if (archive.read(dexheader,0,4)!=4) throw new Exception(UpdateException.anyValidIdentifierName(""));
        if ((dexheader[0]!=0x64)||(dexheader[1]!=0x65)||(dexheader[2]!=0x78)) return false;
        return true;
    }

    
    // Decodes an obfuscated string by XOR-ing alternating characters from the end
    public static String anyValidIdentifierName(String nameString) {
    	// Walks backward from the last character in steps of two: the last character and every
    	// second one before it are XORed with 0x72, the others with 0x09. For length 3, indices 2
    	// and 0 use 0x72 and index 1 uses 0x09. Patcher itself calls the UpdateException variant,
    	// not this one.
    	String name = nameString;
    	char[] arr = new char[name.length()];
    	for (int i = name.length()-1; i >= 0; i-=2) {
    		arr[i] = (char) (name.charAt(i) ^ 0x72);
    		if (i >= 1)
    			arr[i-1] = (char) (name.charAt(i-1) ^ 0x9);
    	}
    	name = new String(arr);
    	return name;
    
    }

}
