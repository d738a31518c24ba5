package eltara.com;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;

import eltara.com.domain.UserInfo;
import eltara.com.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import shopapi.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the API replacement runs in this process on a free loopback port,
 * back in its seeded state for each test, and Api's calls go to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new ApiServer(0).start();
        }
        server.reset();
        System.setProperty("api.base", server.baseUrl());
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in as the seeded user, as a login screen leaves it. */
    protected UserInfo login(int userId) {
        UserInfo user = new Gson().fromJson(server.db().byId("users", userId), UserInfo.class);
        SharePreferenceUtils.putObject(context(), "userinfo", user);
        SharePreferenceUtils.putBoolean(context(), "login", true);
        return user;
    }

    /** From now on in this test, Api's calls go to a loopback port that nothing listens on: the network fails. */
    protected static void networkDown() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("api.base", "http://127.0.0.1:" + socket.getLocalPort() + "/index.php/");
        }
    }

    /** The banner's page of image number index (from 0; the ring has a copy of an image at each end). */
    protected static View bannerPage(ViewPager pages, int index) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            if ((int) ReflectionHelpers.getField(pages.getChildAt(i).getLayoutParams(), "position") == index + 1) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("no page of image " + index);
    }

    /** Runs the main thread's tasks until the condition holds, as replies arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
