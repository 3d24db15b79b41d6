/*
 * Wraps a native scanning engine: most methods take the instance's ReentrantLock around one native
 * call, so calls on an instance run one at a time. Most also catch UnsatisfiedLinkError and return
 * an empty or decoded default result. The license-key constructor points the engine at database
 * paths under the app files directory and, if the native methods are not linked, loads the library
 * from EngineSetup.libraryPath and retries. The callback methods forward events to EventCallback
 * unless setStopped was called, file lists to FileListCallback, and names to the static
 * ElfCheckFile builder.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;

import app.asn1.ModularBigInt;
import lib.engine.core.EngineSetup;
import app.log.FileLogger;
import app.log.config.ScanConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class SmartMedicJni {

    
    public static int CB_START = 0;
    public static int CB_FILE_START = 1;
    public static int CB_FILE_END = 2;
    public static int CB_END = 3;


    public Context context;
    public boolean stopped = false;

    public FileListCallback fileListCallback;
    public EventCallback eventCallback;

    public static boolean loaded = false;
    public static SmartMedicJni smartMedicJni = null;
    /**
     * Static options read by checkRootAndReturnPackage and passed to nativeOptionSetup before each
     * check; they must be set before that call to take effect.
     */
    public static int rooting_DelayExit;
    public static int checkSUFile = 0;
    /**
     * Static, so shared by all instances; the constructors that take a license key or only a
     * callback replace it with a fresh builder, and callbackElfCheckList appends to it.
     */
    public static StringBuilder ElfCheckFile = null;
    /**
     * Guards this instance's native calls; methods using tryLock give up after 60000 ms and return
     * their default result.
     */
    public ReentrantLock lock = new ReentrantLock();
    
    public SmartMedicJni(Context context, EventCallback smartMedicCallback){
        this(context, smartMedicCallback, "", "");
        ElfCheckFile = new StringBuilder(ModularBigInt.decode(""));
    }

    /**
     * Sets only fields: no native database paths are configured and ElfCheckFile is left as it
     * was, possibly null.
     */
    public SmartMedicJni(Context context, EventCallback smartMedicCallback, FileListCallback fileListCallback) {
        this.context = context;
        this.eventCallback = smartMedicCallback;
        this.fileListCallback = fileListCallback;
    }
    
    public SmartMedicJni(Context context, EventCallback smartMedicCallback, String license_key, String site_id) {
        super();
        this.context = context;
        eventCallback = smartMedicCallback;

        ElfCheckFile = new StringBuilder(ModularBigInt.decode(""));

        String dbPath = "";
        // EngineSetup.useSuffix chooses which database path under the app files directory is
        // handed to the native side.
        if (EngineSetup.useSuffix == true) {
            dbPath = context.getFilesDir().getAbsolutePath() + ModularBigInt.decode("");
        }
        else{
            dbPath = context.getFilesDir().getAbsolutePath() + "";
        }

        String dbReload = context.getFilesDir().getAbsolutePath() + "";
        lock.lock();
        try{
            nativeSetDbPathReload(context, dbPath, dbReload);
        }
        catch (UnsatisfiedLinkError e) {
            FileLogger.log(null, e.getMessage());
            SmartMedicJni.loaded = false;
            // retry after loading the library from the remembered path
            if(EngineSetup.libraryPath.length()>0){
                SmartMedicJni.loadLibraryFromPath(EngineSetup.libraryPath);
            }
            try {
                nativeSetDbPathReload(context, dbPath, dbReload);
            } catch (UnsatisfiedLinkError e2) {
                FileLogger.log(null, e.getMessage());
                SmartMedicJni.loaded = false;
            }
        }
        lock.unlock();
    }
    
    /**
     * System.load needs a full file path; on success the path is saved in EngineSetup.libraryPath
     * so later constructors can reload from it, and false is returned after any load failure.
     */
    public static boolean loadLibraryFromPath(String fileName){
        try{
            System.load(fileName);
            SmartMedicJni.loaded = true;
            EngineSetup.libraryPath = fileName;
            FileLogger.log(ModularBigInt.decode(""), ModularBigInt.decode(""));
            return true;
        }catch (Exception e){
            FileLogger.log(ModularBigInt.decode(""), e.getMessage());
        } catch (UnsatisfiedLinkError e) {
            FileLogger.log(ModularBigInt.decode(""), e.getMessage());
        }
        return false;
    }


    public native void nativeSetDbPathReload(Context context, String m_dbPath, String m_reload);


    

    
    public static native byte[] getMasterKey();
    public static native byte[] getKeyedHash(byte[] mk, byte[] key);


    public void setStopped(){
        this.stopped = true;
    }

    /**
     * Splits with a regular expression from ModularBigInt.decode, so String.split drops trailing
     * empty pieces, then hands the list to fileListCallback, which must be set, and returns 1.
     */
    public int dispatchFileList(String fileList){
        List<String> filelist = new ArrayList<String>();
        String[] files = fileList.split(ModularBigInt.decode(""));

        for(int i=0;i<files.length;i++){
            filelist.add(files[i]);
        }
        fileListCallback.onFileList(filelist);
        return 1;
    }

    public native int nativeCheckAll(Context context, boolean checkPkg, boolean isFullPkgCheck);
    public native String nativeCheckFilePath(Context context,String filepath, String format);


    public native String nativeCheckRootAndReturnPackage(Context context, boolean isExit, String[] thirdpartyPkg);
    public native void nativeOptionSetup(Context context, int checkSUFile, int rooting_DelayExit, int hookVal);
    public native String nativeCheckRoot1(Context context, boolean isExit);
    public native int nativeGetPkgInfo(Context context);
    public native String nativeGetDetectedPkgInfo(Context context);
    public native void nativeStrOptionSetup(Context context, String license_key, String site_id, String mVersion);
    public native String nativeCheckRmAllPkg(Context context);
    public native String nativeCheckFile(Context context, String filepath);
    public native void nativeCheckCancel(Context context);
    public native String nativeCheckRoot();
    public native String nativeLastDbLog();

    public native void nativeReload();

    /**
     * Runs without the lock and ignores a missing native method.
     */
    public void reload(){
        try{
            nativeReload();
        }
        catch (UnsatisfiedLinkError e) {
        }
    }

    public void cancelCheck(){
        lock.lock();
        try{
            nativeCheckCancel(context);
        }
        catch(UnsatisfiedLinkError e){
        }
        lock.unlock();
    }

    public void runCheckAll(){
        checkAll(false);
    }


    public String getRmAllPkgInfo() {
        String newStr = "";
        try{
            // Native string options are set before each query: license key only here, license key
            // and site id in getDetectedPkgInfo.
            nativeStrOptionSetup(context, ScanConfig.license_key, "", "");
            newStr = nativeCheckRmAllPkg(context);
        }catch (UnsatisfiedLinkError e) {

        }

        // A result matching the decoded marker, ignoring case, is logged and turned into an empty
        // string; null from native is returned as is.
        if(newStr!=null && newStr.equalsIgnoreCase(ModularBigInt.decode(""))){
            FileLogger.log(ModularBigInt.decode(""), ModularBigInt.decode(""));
            newStr = "";
        }

        return newStr;
    }


    public String getDetectedPkgInfo() {
        String newStr = "";
        try{
            nativeStrOptionSetup(context, ScanConfig.license_key, ScanConfig.site_id, "");
            newStr = nativeGetDetectedPkgInfo(context);
        }catch (UnsatisfiedLinkError e) {

        }

        // Here the marker is replaced by another decoded string rather than emptied.
        if(newStr!=null && newStr.equalsIgnoreCase(ModularBigInt.decode(""))){
            newStr = ModularBigInt.decode("");
        }

        return newStr;
    }


    public String checkRoot(Context context,boolean isExit) {
        String result = ModularBigInt.decode("");

        try {
            // If the lock is not free within 60000 ms, the decoded default is returned without
            // calling native code.
            if(!lock.tryLock(60000, TimeUnit.MILLISECONDS))
                return result;

        } catch (InterruptedException e1) {
        }

        try {
            result = nativeCheckRoot1(context,isExit);
            return result;

        }catch (Exception | UnsatisfiedLinkError e){
            return result;

        }finally{
            lock.unlock();
        }

    }
    
    /*
     * Falls back to nativeCheckRoot1 when the package-returning check is unavailable.
     */
    public String checkRootAndReturnPackage(Context context, boolean isExit, String[] PackageList) {
        String result = ModularBigInt.decode("");
        try {
            if(!lock.tryLock(60000, TimeUnit.MILLISECONDS))
                return result;

        } catch (InterruptedException e1) {
        }

        try {
            // Pushes the static checkSUFile and rooting_DelayExit, with hookVal 0, before every
            // package-returning check.
            nativeOptionSetup(context, checkSUFile, rooting_DelayExit,  0);
            result = nativeCheckRootAndReturnPackage(context, isExit, PackageList);
            return result;
        } catch (UnsatisfiedLinkError e) {
            // Only a link error triggers the fallback; if nativeCheckRoot1 is missing too, the
            // decoded default is returned.
            try {
                result = nativeCheckRoot1(context, isExit);
            } catch (UnsatisfiedLinkError e2) {
            }
        } finally{
            lock.unlock();
        }
        return result;
    }
    
    public String checkFile(String filepath){
        lock.lock();
        String newStr = "";
        try{
            newStr = nativeCheckFile(context, filepath);
        }catch (UnsatisfiedLinkError e) {

        }
        lock.unlock();
        return newStr;
    }

    /**
     * Unlike checkFile, takes no lock and lets UnsatisfiedLinkError reach the caller.
     */
    public String checkFilePath(String filepath, String format){
        return nativeCheckFilePath(context, filepath, format);
    }


    public void checkAll(boolean isExit){
        // Clearing stopped before the scan lets callbackEvent forward events again after
        // setStopped.
        stopped = false;
        lock.lock();
        try{
            // isExit is passed as the native checkPkg argument, and isFullPkgCheck is always false
            // here.
            nativeCheckAll(context, isExit, false);
        }
        catch(Exception | UnsatisfiedLinkError e){
        }
        lock.unlock();
    }

    public void checkAll(boolean isExit, boolean isPkgCheck){
        stopped = false;
        lock.lock();
        try{
            // Catches only UnsatisfiedLinkError, unlike the one-argument overload.
            nativeCheckAll(context, isExit, isPkgCheck);
        }
        catch(UnsatisfiedLinkError e){
        }
        lock.unlock();
    }
    
    public String checkRootString(){
        String newStr = ModularBigInt.decode("");

        try {
            if(!lock.tryLock(60000, TimeUnit.MILLISECONDS))
                return newStr;

        } catch (InterruptedException e1) {
        }
        try{
            newStr = nativeCheckRoot();
        }catch (Exception | UnsatisfiedLinkError e) {
            return newStr;
        }finally{
            lock.unlock();
        }

        return newStr;
    }
    
    /**
     * The native int result is discarded.
     */
    public void callNatvieGetPkgInfo(){
        lock.lock();
        try{
            nativeGetPkgInfo(context);
        }
        catch(Exception | UnsatisfiedLinkError e){
        }
        lock.unlock();
    }

    public int callbackElfCheckList(String elfProName) {

        // Each name is appended after a decoded separator; ElfCheckFile must have been created by
        // one of the constructors that set it.
        ElfCheckFile.append(ModularBigInt.decode("") + elfProName);
        return 1;
    }

    public interface EventCallback {
        public void onEvent(int eventId, String message);
    }

    public interface FileListCallback{
        public  void onFileList(List<String> fileList);
    }
    /**
     * Forwards an event to the event callback unless checking was stopped.
     */
    public int callbackEvent(int successCallback, int eventId, String eventMessage){
        // Returns 0 when stopped and 1 after delivery; eventCallback must be non-null.
        if (stopped == true) {
            return 0;
        }
        eventCallback.onEvent(eventId, eventMessage);
        return 1;
    }

    public void cancel(){
        lock.lock();
        try{
            // Same native call as cancelCheck, also under the lock.
            nativeCheckCancel(context);
        }
        catch(UnsatisfiedLinkError e){
        }
        lock.unlock();
    }

    public String lastDbLog(){
        String newStr = "";
        lock.lock();
        try{
            // An empty string comes back when the native method is missing.
            newStr = nativeLastDbLog();
        }catch (UnsatisfiedLinkError e){

        }
        lock.unlock();
        return newStr;
    }
    
}
