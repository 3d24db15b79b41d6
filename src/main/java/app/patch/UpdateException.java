/*
 * Checked exception that carries an update status code, with named codes from -1 to -10 for URL,
 * credential, parameter, path, checksum, stop, HTTP I/O, platform and integrity failures. It also
 * hosts the static string transform that Patcher calls to build its exception messages and digest
 * algorithm names.
 */
package app.patch;

// ############ Update Status/Error Codes ##########################################################
public final class UpdateException extends Exception {

    public static final int InvalidURL = -1;
    public static final int InvalidAuthenticationCreds = -2;
    public static final int MissingParameters = -3;
    public static final int InvalidTempPath = -4;
    public static final int InvalidChecksum = -5;
    public static final int Stopped = -6;
    public static final int InvalidDatabasePath = -7;
    public static final int HTTPIOerror = -8;
    public static final int PlatformError = -9;
    public static final int IntegrityError = -10;
    

    
    public int code = 0;

    public UpdateException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public UpdateException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


    // Decodes an obfuscated string by XOR-ing alternating characters from the end
    public static String anyValidIdentifierName(String nameString) {
    	// Uses the same backward walk as Patcher's helper but different keys: the last character
    	// and every second one before it are XORed with 0x16, the others with 0x5d.
    	String name = nameString;
    	char[] arr = new char[name.length()];
    	for (int i = name.length()-1; i >= 0; i-=2) {
    		arr[i] = (char) (name.charAt(i) ^ 0x16);
    		if (i >= 1)
    			arr[i-1] = (char) (name.charAt(i-1) ^ 0x5d);
    	}
    	name = new String(arr);
    	return name;
    
    }

}
