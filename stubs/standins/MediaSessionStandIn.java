/*
 * Replaces the manager's system service with proxies: createSession counts a live session and
 * returns a session whose controller turns each command name into the callback method of the same
 * name with "on" prefixed ("play" becomes "onPlay") and calls it.
 */
package standins;

import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionManager;
import android.media.session.MediaSessionManager;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the device's media session service, which Robolectric leaves empty: in the
 * application's MediaSessionManager, a session's controller hands each transport command (play, pause, next, previous,
 * fastForward, rewind, stop, seekTo) to that session's callback, as the system does, and it counts
 * the sessions created and not yet destroyed. Everything else a session or controller asks answers
 * nothing.
 */
public class MediaSessionStandIn {
    public static int liveSessions;

    public static void install() {
        liveSessions = 0;
        MediaSessionManager manager = RuntimeEnvironment.getApplication().getSystemService(MediaSessionManager.class);
        ReflectionHelpers.setField(manager, "mService", proxy(ISessionManager.class, new InvocationHandler() {
            @Override
            public Object invoke(Object manager, Method method, Object[] args) {
                if (!method.getName().equals("createSession")) {
                    // Any call other than createSession returns only null, false or zero here,
                    // where the system service does real work for it.
                    return nothing(method);
                }
                final ISessionCallback callback = (ISessionCallback) args[1];
                final boolean[] destroyed = {false};
                liveSessions++;
                final ISessionController controller = proxy(ISessionController.class, new InvocationHandler() {
                    @Override
                    public Object invoke(Object controller, Method command, Object[] commandArgs) throws Exception {
                        String name = "on" + Character.toUpperCase(command.getName().charAt(0)) + command.getName().substring(1);
                        for (Method handler : ISessionCallback.class.getMethods()) {
                            if (handler.getName().equals(name) && commandArgs != null
                                    && handler.getParameterTypes().length == commandArgs.length + 2) {
                                Object[] handlerArgs = new Object[commandArgs.length + 2];
                                handlerArgs[0] = commandArgs[0];
                                // The pid and uid are always this process's own here, where the
                                // system passes those of the process that sent the command.
                                handlerArgs[1] = Process.myPid();
                                handlerArgs[2] = Process.myUid();
                                System.arraycopy(commandArgs, 1, handlerArgs, 3, commandArgs.length - 1);
                                handler.invoke(callback, handlerArgs);
                            }
                        }
                        return nothing(command);
                    }
                });
                return proxy(ISession.class, new InvocationHandler() {
                    @Override
                    public Object invoke(Object session, Method method, Object[] args) {
                        if (method.getName().equals("destroySession") && !destroyed[0]) {
                            destroyed[0] = true;
                            liveSessions--;
                        }
                        return method.getName().equals("getController") ? controller : nothing(method);
                    }
                });
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /**
     * The default value of the method's return type: null, false or zero.
     */
    private static Object nothing(Method method) {
        Class<?> type = method.getReturnType();
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
