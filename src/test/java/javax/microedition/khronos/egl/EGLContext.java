// Stands in for the device's EGL entry point (android.jar's javax.microedition.khronos.egl.EGLContext)
// in the tests and the launcher: the JVM loads javax classes outside Robolectric's sandbox, where the
// real one fails to link to the GPU's driver. Its EGL answers as a device without display
// configurations: every call returns nothing (false, 0, null). The cropper asks it for the largest
// texture size and then keeps its own default.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    /**
     * Object's methods go through this handler too: hashCode gives 0, equals gives false even for
     * the same proxy, and toString gives null.
     */
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                return null;
            });

    /**
     * Always the same proxy instance.
     */
    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
