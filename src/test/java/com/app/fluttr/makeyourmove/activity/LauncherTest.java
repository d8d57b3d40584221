/*
 * Starts the app through the manifest's launcher intent against the replacement server. It checks
 * three paths: a new user sees the sign-up/login choice, a recreated start keeps its fragment and
 * back stack, and a stored session sends the launcher straight to HomeActivity.
 */
package com.app.fluttr.makeyourmove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server is started, and the cached REST client is dropped, before each test.
        AppDriver.server();
    }

    private Activity launch() throws ClassNotFoundException {
        // The launcher class is resolved from the package manager, so the test follows whatever
        // activity the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void newUserSeesTheSignUpLoginChoice() throws Exception {
        Activity activity = launch();
        // The choice may appear only after asynchronous work, so the test polls for the Facebook
        // sign-up button.
        AppDriver.waitFor("the choice", () -> activity.findViewById(R.id.btSignupFB) != null);
        assertEquals("Log in", ((Button) activity.findViewById(R.id.btLogin)).getText().toString());
        assertEquals("Sign up", ((Button) activity.findViewById(R.id.btSignup)).getText().toString());
        assertTrue(((Button) activity.findViewById(R.id.btSignupFB)).isShown());
    }

    @Test
    public void aRecreatedStartKeepsTheScreenItShowed() {
        ActivityController<LoginActivity> start = Robolectric.buildActivity(LoginActivity.class).setup();
        // Sign up puts a fragment into flcontainer. Its class and the back-stack size are recorded
        // to compare after recreation.
        start.get().findViewById(R.id.btSignup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> step = start.get().getSupportFragmentManager().findFragmentById(R.id.flcontainer).getClass();
        int entries = start.get().getSupportFragmentManager().getBackStackEntryCount();
        // Idling after recreate lets restored fragment transactions run before the comparison.
        start.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(step, start.get().getSupportFragmentManager().findFragmentById(R.id.flcontainer).getClass());
        assertEquals(entries, start.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void loggedInUserStartsOnHome() throws Exception {
        // The session is stored in prefs before launching, as a real login would leave it.
        AppDriver.logIn(context, AppDriver.newUser("Ann", "FEMALE", "MALE"));
        Activity activity = launch();
        // With a session, the launcher finishes itself and starts HomeActivity. Robolectric only
        // records that start, so Home is built from the recorded intent.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The test polls until Home's ViewPager exists, then checks that Home did not bounce back
        // out.
        AppDriver.waitFor("home's pages", () -> home.findViewById(R.id.vpHome) != null);
        assertFalse(home.isFinishing());
    }
}
