package com.peldalin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.peldalin.activites.SplashScreenActivity;
import com.peldalin.classes.DataCenter;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.helpers.PreferencesHelper;
import com.peldalin.players.PlayersManager;
import com.peldalin.services.RadioPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** The older app's host part under Robolectric: a fresh process, and the player service a bind reaches. */
public final class OldHost {

    private OldHost() {
    }

    /**
     * Android starts the app in a new process; the tests share one JVM, so the older app's process-wide
     * state (data, preferences read at class load, the players' singleton) is started afresh.
     */
    public static void freshProcess() throws Exception {
        set(RMFonApplication.class, "_data", new DataCenter());
        set(PlayersManager.class, "_instance", null);
        Method load = PreferencesHelper.class.getDeclaredMethod("load");
        load.setAccessible(true);
        load.invoke(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the splash as the launcher starts it (intent may be null) until it opens the next screen. */
    public static Intent splash(Intent intent) throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    /** Creates and starts RadioPlayerService as Android would and hands its binder to whoever binds to it. */
    public static ServiceController<RadioPlayerService> playerService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RadioPlayerService.class);
        ServiceController<RadioPlayerService> service = Robolectric.buildService(RadioPlayerService.class, intent)
                .create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioPlayerService.class),
                service.get().onBind(intent));
        return service;
    }

    /** Ends the service as Android does when the app's process goes, with no more sound from it. */
    public static void end(ServiceController<RadioPlayerService> service) {
        service.get().stop();
        service.destroy();
    }
}
