/*
 * Bound service whose binder answers a single call, isMagiskPresent. The call reads a file whose
 * path is built from the process id and counts how often the suspectNames strings appear in it.
 * Two or more hits make it return true, and each hit and the result go to the file log.
 */
package com.WellaVik.mVaccine.b2b2c.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import lib.engine.core.scan.ScanService;
import lib.engine.core.scan.ScanConstants;
import app.util.ResourceNameResolver;
import app.log.FileLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class MvcIsolService extends Service {
    public static final String logTag = MvcIsolService.class.getSimpleName();
    /**
     * These are the four strings searched for in each line. A line holding several of them adds
     * one hit per string.
     */
    public String[] suspectNames = {ResourceNameResolver.decode(""), ScanConstants.decode(""), ResourceNameResolver.decode(""), ScanConstants.decode("")};

    public MvcIsolService() { }

    public final ScanService.Stub binder = new ScanService.Stub() {

        @Override
        public boolean isMagiskPresent() {
            boolean isMagiskPresent = false;
            String buff;
            int cnt = 0;
            int pid = android.os.Process.myPid();
            // The path template takes this process's pid, so the file read belongs to the process
            // running the service.
            File file = new File(String.format(ScanConstants.decode(""), pid));
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                // 현재 프로세스의 파일을 한 줄씩 읽으며 의심 이름이 포함된 횟수를 센다
                while ((buff = bufferedReader.readLine()) != null){
                    for (String sn : suspectNames){
                        if (buff.contains(sn)){
                            cnt++;
                            FileLogger.log(logTag, ScanConstants.decode("")+sn);
                        }
                    }
                }
                bufferedReader.close();
                fileInputStream.close();
                FileLogger.log(logTag, ScanConstants.decode("")+cnt);
                // More than one hit is needed. One line with one match gives cnt 1 and false, and
                // two such lines give cnt 2 and true.
                if(cnt>1){
                    FileLogger.log(logTag, ScanConstants.decode(""));
                    isMagiskPresent = true;
                }
            } catch (IOException e) {
                FileLogger.log(logTag, ScanConstants.decode(""));
                e.printStackTrace();
                return false;
            }
            FileLogger.log(logTag, ScanConstants.decode("")+isMagiskPresent);
            return isMagiskPresent;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
