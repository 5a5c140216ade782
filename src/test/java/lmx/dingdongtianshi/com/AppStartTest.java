/*
 * Robolectric tests of start-up: the launcher's location permission request, its choice between
 * the guide pages and MainActivity, and how MainActivity picks its tab and role from intent
 * extras. Every test first makes sure the shared in-process backend is running and ends by letting
 * calls still in flight settle. startApp drives the launcher through a denied permission answer
 * and returns the single screen it opens, which the tests then check by class name and extras.
 */
package lmx.dingdongtianshi.com;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lmx.dingdongtianshi.com.Fragment.AFragment;
import lmx.dingdongtianshi.com.Fragment.BFragment;
import lmx.dingdongtianshi.com.Fragment.CFragment;
import lmx.dingdongtianshi.com.Fragment.DFragment;
import lmx.dingdongtianshi.com.Fragment.MeTwoFragemt;
import lmx.dingdongtianshi.com.Fragment.ServiceFragment;
import lmx.dingdongtianshi.com.Fragment.ShoppingMallFragment;
import lmx.dingdongtianshi.com.activity.GuideActivity;

import static lmx.dingdongtianshi.com.TestSupport.shown;
import static lmx.dingdongtianshi.com.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * Drains server calls still open, for up to 5 s, before the next test starts.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.quiet();
    }

    /** Starts the launcher, which asks for the location permission over itself and waits past its 1500 ms; the answer (denied) opens one screen. */
    private Intent startApp() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // The request shows up as a started intent with no component; taking it here keeps it from
        // being read as the next screen.
        assertNull(TestSupport.next(splash).getComponent());// the permission dialog
        Thread.sleep(1700);
        // Past its delay the launcher must still be waiting, since the next screen depends on the
        // permission answer.
        assertFalse(splash.isFinishing());
        // Request code 1 with a denial: even a refused permission has to lead on to the next
        // screen.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        // started runs the main looper until an intent naming a class appears, failing after 20 s.
        Intent next = started(splash);
        // No second screen may follow.
        assertNull(TestSupport.next(splash));
        return next;
    }

    @Test
    public void firstStartShowsTheGuideWhoseImageOpensTheHomeTab() throws Exception {
        Intent next = startApp();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_ShouYe);
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] pages = {AFragment.class, BFragment.class, CFragment.class, DFragment.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(pages[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }

        // get(0) is the first guide page, whose image must open MainActivity.
        guide.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.image_yindaoa).performClick();
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertTrue(shown(main) instanceof ServiceFragment);

        // the flag is kept: the next start goes straight to MainActivity
        assertEquals(MainActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void laterStartOpensMainActivityWithTheStoredRole() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // false under fristload marks the app as started before, so the guide is skipped.
        context.getSharedPreferences("lmx.dingdongtianshi.com", Context.MODE_PRIVATE).edit().putBoolean("fristload", false).commit();
        context.getSharedPreferences("juese", Context.MODE_PRIVATE).edit().putString("js", "2").commit();
        Intent next = startApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored role travels as the js extra, and the intent also carries activity set to
        // act.
        assertEquals("2", next.getStringExtra("js"));
        assertEquals("act", next.getStringExtra("activity"));
    }

    @Test
    public void mainActivityPicksItsTabAndRoleFromTheIntent() throws Exception {
        // ids 3 selects the shopping mall tab.
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ids", "3");
        assertTrue(shown(Robolectric.buildActivity(MainActivity.class, shop).setup().get()) instanceof ShoppingMallFragment);

        // Role 2 with ids 5 selects MeTwoFragemt.
        Intent nurseMe = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("js", "2").putExtra("ids", "5");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nurseMe).setup();
        assertTrue(shown(controller.get()) instanceof MeTwoFragemt);

        // singleTask: a new Intent (after a login as a client) replaces the old one and the tabs
        Intent client = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("js", "1").putExtra("activity", "login").putExtra("ids", "5");
        controller.newIntent(client);
        // Runs the work the new intent posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(client, controller.get().getIntent());
        // Role 1 with ids 5 now gives MeFragment, checked by class name.
        assertEquals("lmx.dingdongtianshi.com.Fragment.MeFragment", shown(controller.get()).getClass().getName());
    }
}
