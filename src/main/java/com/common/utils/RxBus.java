/*
 * Process-wide event bus keyed by tag. Each register call adds its own PublishSubject to the tag's
 * list and returns it filtered by class. post pushes a value into every subject listed under the
 * tag, and unsubscribing removes that subject again. The map holds one copy-on-write list per tag,
 * so post iterates a snapshot while subjects are added or removed.
 */
package com.common.utils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：按tag注册，post到某个tag的事件发给该tag的所有注册者。
 * Events are delivered on the posting thread; subscribers switch threads with observeOn.
 * Only posts made after registering are received.
 */
public class RxBus {

    private static volatile RxBus sInstance;

    private final ConcurrentHashMap<Object, List<Subject<Object, Object>>> mSubjects = new ConcurrentHashMap<>();

    private RxBus() {
    }

    /**
     * Double-checked locking. volatile on sInstance makes the fully built instance visible to
     * threads that skip the lock.
     */
    public static RxBus get() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册tag，返回该tag之后收到的事件；类型不是clazz的事件被忽略。取消订阅时注销
     */
    public <T> Observable<T> register(final Object tag, Class<T> clazz) {
        List<Subject<Object, Object>> subjects = mSubjects.get(tag);
        // putIfAbsent followed by get means that when two threads register the same new tag at
        // once, both use the single list that won.
        if (subjects == null) {
            mSubjects.putIfAbsent(tag, new CopyOnWriteArrayList<Subject<Object, Object>>());
            subjects = mSubjects.get(tag);
        }
        // SerializedSubject lets onNext be called from several posting threads without overlapping
        // deliveries to one subscriber.
        final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
        subjects.add(subject);
        // ofType drops events of other classes. doOnUnsubscribe takes the subject out of the tag's
        // list so post no longer reaches it; the list stays in the map even when empty.
        return subject.ofType(clazz).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                mSubjects.get(tag).remove(subject);
            }
        });
    }

    /**
     * 与register相同，列表页用这个
     */
    public <T> Observable<T> register2(Object tag, Class<T> clazz) {
        return register(tag, clazz);
    }

    /**
     * 发送事件给tag的所有注册者
     */
    public void post(Object tag, Object content) {
        List<Subject<Object, Object>> subjects = mSubjects.get(tag);
        if (subjects != null) {
            // Iterates a copy-on-write snapshot, so an unsubscribe during delivery does not
            // disturb the loop. A tag nobody registered is ignored.
            for (Subject<Object, Object> subject : subjects) {
                subject.onNext(content);
            }
        }
    }
}
