/*
 * Checked exception that carries one integer status code, with a named constant for each status it
 * can report. Failures such as parameter, file, path, memory and license errors are negative
 * values. Stopped, the "max" limits, no plugins and memory leak are positive values. Callers read
 * the code through getCode or the public field.
 */
package app.patch;

// ############ Core Status/Error Codes ############################################################
public final class CoreStatusException extends Exception {

    /**
     * In hex this is 0xC0000000 and CORE_STATUS_STOPPED is 0x40000001, so the failure codes share
     * the high two bits 11 and the positive codes the high two bits 01.
     */
    public static final int CORE_STATUS_FAILED = -1073741824;
    public static final int CORE_STATUS_STOPPED = 1073741825;

    //string parameters checking
    public static final int CORE_STATUS_INVALID_PARAMETER = -1073741791;
    public static final int CORE_STATUS_PARAM2_ERROR = -1073741801;
    public static final int CORE_STATUS_PARAM3_ERROR = -1073741800;
    public static final int CORE_STATUS_PARAM4_ERROR = -1073741799;
    public static final int CORE_STATUS_PARAM5_ERROR = -1073741798;
    public static final int CORE_STATUS_PARAM6_ERROR = -1073741797;

    
    public static final int CORE_STATUS_UTF_ERROR = -1073741796;
    public static final int CORE_STATUS_TMP_PATH_ERROR = -1073741794;
    
    public static final int CORE_STATUS_PATH_ACCESS_ERROR = -1073741795;
    public static final int CORE_STATUS_NO_MEMORY_ERROR = -1073741808;
    public static final int CORE_STATUS_FN_INIT_ERROR = -1073741809;
    public static final int CORE_STATUS_DIR_FIND_ERROR = -1073741813;
    public static final int CORE_STATUS_FILE_CREATE_ERROR = -1073741822;
    public static final int CORE_STATUS_FILE_OPEN_ERROR = -1073741823;
    public static final int CORE_STATUS_FILE_SEEK_ERROR = -1073741821;
    public static final int CORE_STATUS_FILE_REMOVE_ERROR = -1073741820;
    public static final int CORE_STATUS_FILE_COPY_ERROR = -1073741819;
    public static final int CORE_STATUS_FILE_RENAME_ERROR = -1073741818;
    public static final int CORE_STATUS_FILE_MOVE_ERROR = -1073741817;
    public static final int CORE_STATUS_PATH_ERROR = -1073741807;
    
    public static final int CORE_STATUS_DISINFECT_ERROR = -1073741805;
    public static final int CORE_STATUS_INVALID_HANDLE_ERROR = -1073741806;
    
    public static final int CORE_STATUS_NOT_SUPPORTED = -1073741803;

    
    public static final int CORE_STATUS_FILE_READ_ERROR = -1073741797;
    
    public static final int CORE_STATUS_FILE_WRITE_ERROR = -1073741792;

    public static final int CORE_STATUS_PLUGIN_ERROR = -1073741793;
    
    /**
     * This is Integer.MIN_VALUE plus 1, and the expired-license code is MIN_VALUE plus 2, so both
     * lie below every other constant here.
     */
    public static final int CORE_STATUS_INVALID_LICENSE = -2147483647;
    public static final int CORE_STATUS_EXPIRED_LICENSE = -2147483646;
    
    //"max" errors
    public static final int CORE_STATUS_MAXFILES = 1073741828;
    /**
     * These limit codes run from 1073741828 to 1073741830 and sit just above
     * CORE_STATUS_NO_PLUGINS.
     */
    public static final int CORE_STATUS_MAXLEVELS = 1073741829;
    public static final int CORE_STATUS_MAXBYTES = 1073741830;
    
    public static final int CORE_STATUS_NO_PLUGINS = 1073741827;

    public static final int CORE_STATUS_MEMORY_LEAK = 1073741831;
    
    
    /**
     * Stays 0 only if a subclass or reflection skips the constructors, because both constructors
     * assign it.
     */
    public int code = 0;

    public CoreStatusException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    /**
     * Leaves the exception message null, since no detail text is passed to the superclass.
     */
    public CoreStatusException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
