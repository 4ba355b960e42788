/*
 * Stand-in for the app's repackaged Rx layer of the HTTP client (not served under this name): runs
 * a call on RxJava's io() scheduler and emits the converted answer.
 */
package okhttp.rx;

import com.http.okgo.adapter.CallAdapter;
import com.http.okgo.convert.Converter;

import okhttp3.Call;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Every subscription runs its own copy of the call and cancels it on unsubscribe. An answer that
 * is not HTTP 2xx, a network failure or a converter failure goes to onError.
 */
public class RxAdapter<T> implements CallAdapter<T> {

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<>();
    }

    @Override
    public Observable<T> adapt(final Call call, final Converter<?> converter) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                final Call running = call.clone();
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        running.cancel();
                    }
                }));
                T value;
                try (Response response = running.execute()) {
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("HTTP " + response.code() + " " + response.request().url());
                    }
                    value = (T) converter.convertSuccess(response);
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                    return;
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(value);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
