/*
 * Checks how the splash screen routes a user who already has a saved token. Each case writes a
 * token under USER_TOKEN, builds SplashPageActivity_ through Robolectric and waits until it is
 * finishing. It then reads the activity and services the splash started from its shadow's queues.
 * Tokens come from SignInTest.register, whose last argument picks whether the account's wizard is
 * done.
 */
package com.solderex.ftrfx.splashScreen;

import android.app.Application;
import android.content.Intent;

import com.solderex.ftrfx.ServerTest;
import com.solderex.ftrfx.core.services.OfflineFetchService;
import com.solderex.ftrfx.core.services.PushNotiicationService;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.SignInTest;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start with a saved token: the splash asks the server who the user is and routes on it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWithTokenTest extends ServerTest {

    private SplashPageActivity_ start(String token) throws Exception {
        Utils.savePreferenceData(RuntimeEnvironment.getApplication(), "USER_TOKEN", token);
        final SplashPageActivity_ splash = Robolectric.buildActivity(SplashPageActivity_.class).setup().get();
        // The started intents are read only after the splash is finishing.
        waitFor(() -> splash.isFinishing());
        return splash;
    }

    @Test
    public void doneWizardOpensHomeAndFetchesTheCatalogueOnceThePushServiceRuns() throws Exception {
        SplashPageActivity_ splash = start(SignInTest.register("bo@example.com", "secret123", true));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        List<String> services = new ArrayList<>();
        // Drains the queue of started services until getNextStartedService gives null, so
        // `services` lists every one in start order.
        for (Intent service; (service = shadowOf(splash).getNextStartedService()) != null; ) {
            services.add(service.getComponent().getClassName());
        }
        // The push service must start first; the offline fetch only has to appear somewhere in the
        // list.
        assertEquals(PushNotiicationService.class.getName(), services.get(0));
        assertTrue(services.contains(OfflineFetchService.class.getName()));
    }

    @Test
    public void unfinishedWizardOpensRegistrationAndUnknownTokenIsCleared() throws Exception {
        SplashPageActivity_ splash = start(SignInTest.register("cy@example.com", "secret123", false));
        assertEquals(RegisterOrLoginActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Reusing start() overwrites the saved token with one the server does not know.
        splash = start("not-a-token");
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        // The default "x" tells a missing key from one set to "", so this passes only if the token
        // was overwritten with an empty string.
        assertEquals("", Utils.readPreferenceData(app, "USER_TOKEN", "x"));
    }
}
