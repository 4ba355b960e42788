package selnozo.com.dlg;

import com.common.utils.RxBus;
import com.http.okgo.OkGo;
import com.hyphenate.chat.EMClient;
import com.lanvovia.appdlg.hxim.HXOperationHelper;
import com.lanvovia.data.UrlNet;

import java.lang.reflect.Constructor;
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
        }
        UrlNet.BASE_TEST_URL = backend.baseUrl();
        backend.reset();
        forgetStatics();
        super.onCreate();
    }

    /**
     * In one JVM the tests share static state; a real process starts with an empty bus, a bare HTTP
     * client (to which the application adds its interceptors once) and no IM helper, and the IM
     * service, like the backend, starts empty.
     */
    private static void forgetStatics() {
        try {
            forget(RxBus.class, "sInstance", null);
            forget(OkGo.class, "instance", null);
            forget(HXOperationHelper.class, "instance", null);
            Constructor<EMClient> im = EMClient.class.getDeclaredConstructor();
            im.setAccessible(true);
            forget(EMClient.class, "INSTANCE", im.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forget(Class<?> type, String field, Object value) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, value);
    }
}
