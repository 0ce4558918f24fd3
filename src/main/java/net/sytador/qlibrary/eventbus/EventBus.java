package net.sytador.qlibrary.eventbus;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 이벤트 버스. 구독자는 인자가 하나인 public 메소드 onEvent(T) 를 가진 객체이며,
 * post(event) 는 event 가 T 에 대입 가능한 모든 구독 메소드를 post 한 thread 에서 부른다.
 */
public class EventBus {
    private static final String METHOD_NAME = "onEvent";
    private static EventBus sDefault;

    private final Map<Object, List<Method>> mSubscribers = new LinkedHashMap<>();

    public static synchronized EventBus getDefault() {
        if (sDefault == null) {
            sDefault = new EventBus();
        }
        return sDefault;
    }

    /**
     * 이미 등록된 객체를 다시 등록해도 한 번만 받는다.
     */
    public synchronized void register(Object subscriber) {
        if (mSubscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            if (METHOD_NAME.equals(method.getName()) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers()) && !method.isBridge()) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        mSubscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(Object event) {
        List<Object> targets = new ArrayList<>();
        List<Method> methods = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, List<Method>> entry : mSubscribers.entrySet()) {
                for (Method method : entry.getValue()) {
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        targets.add(entry.getKey());
                        methods.add(method);
                    }
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            try {
                methods.get(i).invoke(targets.get(i), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // 한 구독자의 오류가 나머지 구독자의 전달을 막지 않는다.
                Log.e("EventBus", "onEvent failed : " + targets.get(i).getClass().getName(),
                        e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }
    }
}
