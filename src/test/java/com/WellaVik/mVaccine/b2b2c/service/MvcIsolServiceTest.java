/*
 * Creates MvcIsolService in-process, turns its binder into a ScanService proxy with
 * Stub.asInterface, and calls the probe through that interface. The expected answer is false
 * because the file the probe reads for its process cannot be read under Robolectric.
 */
package com.WellaVik.mVaccine.b2b2c.service;

import static org.junit.Assert.assertFalse;


import lib.engine.core.scan.ScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MvcIsolServiceTest {

    @Test
    public void probeThroughTheBinderFindsNoTraceWhenItsProcessFileCannotBeRead() throws Exception {
        MvcIsolService service = Robolectric.buildService(MvcIsolService.class).create().get();
        ScanService probe = ScanService.Stub.asInterface(service.onBind(null));
        assertFalse(probe.isMagiskPresent());
    }
}
