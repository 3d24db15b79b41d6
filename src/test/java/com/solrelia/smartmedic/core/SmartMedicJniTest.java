/*
 * Runs SmartMedicJni under Robolectric without its native library. The first test makes calls that
 * would reach the engine and checks that they leave the lock released and give an empty root
 * string. The second test checks that callbackEvent forwards events to the EventCallback passed to
 * the three-argument constructor until setStopped is called.
 */
package com.solrelia.smartmedic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartMedicJniTest {

    @Test
    public void checksWithoutTheLibraryReleaseTheEngineLock() {
        SmartMedicJni jni = new SmartMedicJni(RuntimeEnvironment.getApplication(), null, null);
        jni.checkAll(false);
        // checkAll must release the lock even though the native code cannot run.
        assertFalse(jni.lock.isLocked());
        jni.callNatvieGetPkgInfo();
        assertFalse(jni.lock.isLocked());
        assertEquals("", jni.checkRootString());
    }

    @Test
    public void engineEventsReachTheCallbackOfTheFileListConstructor() {
        final List<String> events = new ArrayList<>();
        SmartMedicJni jni = new SmartMedicJni(RuntimeEnvironment.getApplication(), new SmartMedicJni.EventCallback() {
            @Override
            public void onEvent(int eventId, String message) {
                events.add(eventId + ":" + message);
            }
        }, null);
        // A file-end event is passed on to the callback and returns 1.
        assertEquals(1, jni.callbackEvent(1, SmartMedicJni.CB_FILE_END, "a.apk"));
        jni.setStopped();
        // After setStopped, callbackEvent returns 0 and does not pass the end event on, so only
        // the first event is recorded.
        assertEquals(0, jni.callbackEvent(1, SmartMedicJni.CB_END, ""));
        assertEquals(1, events.size());
        assertEquals(SmartMedicJni.CB_FILE_END + ":a.apk", events.get(0));
    }
}
