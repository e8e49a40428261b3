/*
 * Replaces MediaSessionManager.createSession under Robolectric with two dynamic proxies that share
 * one value map. The session's set calls store their first argument under the rest of the name,
 * and the controller's get calls read it back, e.g. setPlaybackState(s) followed by
 * getPlaybackState() returns s. Other controller calls go, by name, to the callback's on method
 * that takes two more parameters, with this process's pid and uid added. Each controller is kept
 * by tag for controller(tag).
 */
package com.drasazo.music_downloader.Services;

import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the system's media session service, which Robolectric leaves out: a controller's
 * commands reach its session's callback, and what the session sets (flags, state, metadata) is
 * what its controller reads.
 */
@Implements(MediaSessionManager.class)
public class MediaSessionStandIn extends ShadowMediaSessionManager {

    /**
     * Static, so entries outlive a test; a new session with the same tag replaces its entry.
     */
    private static final Map<String, ISessionController> CONTROLLERS = new HashMap<>();

    /** The controller of the session last made with this tag. */
    public static ISessionController controller(String tag) {
        // Returns null when no session was made with this tag.
        return CONTROLLERS.get(tag);
    }

    @Implementation
    protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle sessionInfo) {
        Map<String, Object> values = new HashMap<>();
        ISessionController controller = proxy(ISessionController.class, (p, m, args) -> {
            if (m.getName().startsWith("get")) {
                // An unset value comes back null, which proxy() turns into the type's zero for
                // primitive returns.
                return values.get(m.getName().substring(3));
            }
            // e.g. playFromMediaId(package, id, extras) -> onPlayFromMediaId(package, pid, uid, id, extras)
            String name = m.getName().replaceFirst("^send", "");
            for (Method on : ISessionCallback.class.getMethods()) {
                // Case is ignored. The callback must take exactly two more parameters than the
                // call, for the pid and uid slots.
                if (on.getName().equalsIgnoreCase("on" + name) && on.getParameterCount() == args.length + 2) {
                    Object[] onArgs = new Object[args.length + 2];
                    onArgs[0] = args[0];
                    onArgs[1] = Process.myPid();
                    onArgs[2] = Process.myUid();
                    // The first argument stays in place; the remaining ones shift two places to
                    // follow pid and uid.
                    System.arraycopy(args, 1, onArgs, 3, args.length - 1);
                    return on.invoke(callback, onArgs);
                }
            }
            // Calls with no matching callback do nothing.
            return null;
        });
        CONTROLLERS.put(tag, controller);
        return proxy(ISession.class, (p, m, args) -> {
            if (m.getName().startsWith("set")) {
                values.put(m.getName().substring(3), args[0]);
            }
            // getController is the only call that returns a value.
            return m.getName().equals("getController") ? controller : null;
        });
    }

    private static <T> T proxy(Class<T> type, InvocationHandler calls) {
        // One Binder per proxy answers asBinder and also handles Object methods such as equals and
        // hashCode.
        Binder binder = new Binder();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (m.getName().equals("asBinder")) {
                return binder;
            }
            if (m.getDeclaringClass() == Object.class) {
                return m.invoke(binder, args);
            }
            // Methods without arguments get an empty array, so handlers can read args.length.
            Object value = calls.invoke(p, m, args == null ? new Object[0] : args);
            Class<?> returns = m.getReturnType();
            // Widened because a proxy returning an Integer where long is declared would fail the
            // cast.
            if (returns == long.class && value instanceof Integer) {
                return ((Integer) value).longValue();
            }
            // null for a primitive return becomes that type's default, read from a new one-element
            // array, e.g. 0 or false. void still returns null.
            return value == null && returns.isPrimitive() && returns != void.class ? Array.get(Array.newInstance(returns, 1), 0) : value;
        }));
    }
}
