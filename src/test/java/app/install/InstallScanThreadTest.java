/*
 * Runs the install-scan thread once with no native engine loaded and checks it reports nothing,
 * releases its lock and stops its service.
 */
package app.install;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.WellaVik.mVaccine.b2b2c.service.OnInstallService;
import com.solrelia.smartmedic.core.SmartMedicJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallScanThreadTest {

    @Test
    public void withoutTheEngineNothingIsReportedAndTheServiceStops() {
        OnInstallService service = Robolectric.buildService(OnInstallService.class).create().get();
        InstallScanThread thread = new InstallScanThread(service, "com.example.installed", null);
        // run() is called directly, so all the work finishes on the test thread before the
        // asserts.
        thread.run();
        assertFalse(SmartMedicJni.loaded);
        // No activity was launched through the application.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(thread.lock.isLocked());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
