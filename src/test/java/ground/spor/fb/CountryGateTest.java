/*
 * Tests the location gate by serving a one-row tab-separated table from a local ip-info server on
 * port 18765. A German address makes ConfigActivity finish and start a ConfigActivity again with
 * isTr false, and a Turkish one keeps it open with isTr true. With no server running it still
 * finishes but leaves isChecked unset. RegistrationModel is checked to take city, country and time
 * zone from the same server, and HttpUtil.makeGet to throw IOException on an error status.
 */
package ground.spor.fb;

import static ground.spor.fb.AppTestSupport.await;
import static ground.spor.fb.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import ipinfo.IpInfoServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import robust.dev.ui.MainActivity;
import robust.gcm.library.model.RegistrationModel;
import robust.gcm.library.ui.ConfigActivity;
import robust.shared.HttpUtil;

/** CountryGate and RegistrationModel against the ip-info stand-in of stubs/ipinfo. */
@RunWith(RobolectricTestRunner.class)
public class CountryGateTest {

    private MainActivity activity;
    private HttpServer server;

    @Before
    public void start() {
        activity = startApp();
    }

    @After
    public void stop() {
        // Tests that never call serve leave server null; stop(0) frees the port at once so the
        // next test can bind it again.
        if (server != null)
            server.stop(0);
    }

    private void serve(String country) throws Exception {
        File table = File.createTempFile("ip-table", ".tsv");
        // One row for the loopback address with a country, a city and a time zone; the test's own
        // requests come from 127.0.0.1.
        Files.write(table.toPath(), ("127.0.0.1\t" + country + "\tCity\tEurope/Istanbul\n").getBytes("UTF-8"));
        // The same port appears in the makeGet URL of getThrowsOnAnErrorStatus.
        server = IpInfoServer.start(18765, table);
    }

    private ConfigActivity locate() throws InterruptedException {
        final ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        config.location(null);
        final SharedPreferences lang = config.getSharedPreferences("lang", 0);
        // The lookup ends off the main thread, so await polls until either outcome shows: the
        // activity finishing or isChecked being written.
        await(() -> config.isFinishing() || lang.getBoolean("isChecked", false));
        return config;
    }

    @Test
    public void opensTargetOutsideTurkey() throws Exception {
        serve("Germany");
        ConfigActivity config = locate();
        assertTrue(config.isFinishing());
        // The started activity is ConfigActivity again, not the main screen.
        assertEquals(ConfigActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
        assertFalse(config.getSharedPreferences("lang", 0).getBoolean("isTr", true));
    }

    @Test
    public void staysInsideTurkey() throws Exception {
        serve("Turkey");
        ConfigActivity config = locate();
        assertFalse(config.isFinishing());
        assertTrue(config.getSharedPreferences("lang", 0).getBoolean("isTr", false));
    }

    @Test
    public void failedLookupStillOpensTarget() throws Exception {
        // No serve call, so nothing listens on the port and the lookup fails.
        ConfigActivity config = locate();
        assertTrue(config.isFinishing());
        assertFalse(config.getSharedPreferences("lang", 0).getBoolean("isChecked", false));
    }

    @Test
    public void registrationTakesTheLocation() throws Exception {
        // Before any server runs, create gives a model without a city, so the later values come
        // from the lookup.
        assertNull(RegistrationModel.create("id", activity).city);
        serve("Turkey");
        RegistrationModel model = RegistrationModel.create("id", activity);
        assertEquals("City", model.city);
        assertEquals("Turkey", model.country);
        assertEquals("Europe/Istanbul", model.timezone);
        // packageName is the app's package, whatever the lookup returns.
        assertEquals("ground.spor.fb", model.packageName);
    }

    @Test
    public void getThrowsOnAnErrorStatus() throws Exception {
        serve("Turkey");
        assertThrows(IOException.class, () -> HttpUtil.makeGet("http://localhost:18765/other", null));
    }
}
