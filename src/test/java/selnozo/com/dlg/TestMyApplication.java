package selnozo.com.dlg;

import com.common.utils.RxBus;
import com.http.okgo.OkGo;
import com.lanvovia.data.UrlNet;

import java.lang.reflect.Field;

import backend.Backend;

/**
 * The application under Robolectric (picked by its name): the backend replacement runs on loopback
 * and UrlNet points at it before any URL class loads; every test starts with a fresh server state.
 */
public class TestMyApplication extends MyApplication {

    private static Backend backend;

    public static Backend backend() {
        return backend;
    }

    @Override
    public void onCreate() {
        if (backend == null) {
            backend = Backend.start();
            UrlNet.IS_RELEASE = false;
            UrlNet.BASE_TEST_URL = backend.baseUrl();
        }
        backend.reset();
        forgetBus();
        forgetHttpClient();
        super.onCreate();
    }

    /**
     * A real process starts with a bare client, to which the application adds its interceptors
     * once; in one JVM they would pile up test after test (the binding check would be signed twice).
     */
    private static void forgetHttpClient() {
        try {
            Field instance = OkGo.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** In one JVM the tests share static state; a real process starts with an empty bus. */
    private static void forgetBus() {
        try {
            Field instance = RxBus.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
