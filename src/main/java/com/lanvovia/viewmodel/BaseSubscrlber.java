/*
 * Turns RxJava 1 Subscriber callbacks into calls on an optional BasePresenter and unwraps JSON
 * responses for subclasses. onNext splits a JsonResponse into a code, which goes to
 * requestNextCode, and a payload, which goes to requestNext. Errors are normalised before they
 * reach the presenter: a login failure is also broadcast on RxBus, and network failures arrive as
 * a single timeout text.
 */
package com.lanvovia.viewmodel;

import android.text.TextUtils;

import com.common.utils.RxBus;

import okhttp.rx.JsonResponse;

import rx.Subscriber;

public abstract class BaseSubscrlber<T, M> extends Subscriber<T> {

    private BasePresenter presenter;

    public BaseSubscrlber(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        if (presenter != null)
            presenter.requestComplete();
    }

    @Override
    public void onError(Throwable e) {
        // A login-failure message is broadcast even when there is no presenter; when a presenter
        // exists, the same error also continues on to requestError below.
        if (null != e && null != e.getMessage() && e.getMessage().contains("登录失败")) {
            RxBus.get().post("logIn_Error", "登录失败,踢出登录");
            if (presenter != null) presenter.logInError();
        }
        if (presenter != null) {
            if (null != e && null != e.getMessage() && e.getMessage().contains("syntax error")) {
                // The replacement Throwable has a null message, so requestError receives null
                // instead of the parser text.
                e = new Throwable();
            } else if (null != e && null != e.getMessage()) {
                String error = e.getMessage();
                // 网络异常统一显示为请求超时
                if (
                        !TextUtils.isEmpty(error) &&
                          (error.contains("UnknownHostException") ||
                                error.contains("SocketTimeoutException") ||
                                error.contains("timeout") ||
                                error.contains("No address associated with hostname")
                                || error.contains("timed out"))

                        ) {
                    // Clearing e selects the fallback below; a message such as "connect timed out"
                    // reaches the presenter as "请求超时".
                    e = null;
                }
            }
            presenter.requestError(e != null ? e.getMessage() : "请求超时");
            presenter.requestComplete();
        }
    }

    @Override
    public void onNext(T t) {
        if (t instanceof JsonResponse) {
            JsonResponse jres = (JsonResponse) t;
            if(jres.getCode() != null){
                requestNextCode(jres.getCode());//获取响应码
            }else{
                requestNextCode(jres.getBody().getCode());//获取响应码
            }

            if(jres.getData() != null){
                requestNext((M) jres.getData());//响应数据体
            }else{
                // When there is no top-level data, any body code other than "SUCCESS" throws an
                // IllegalStateException that carries the body message, and no payload is
                // delivered.
                if(!"SUCCESS".equals(jres.getBody().getCode())){
                    throw new IllegalStateException(jres.getBody().getMsg());
                }
                requestNext((M) jres.getBody().getData());//响应数据体
            }
			if (presenter != null) presenter.requestNext(jres.getMsg());
		} else {
			// The cast to M is unchecked, so a wrong type only fails where the subclass uses the
			// value.
			requestNext((M) t);//响应数据体
		}
	}

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.requestStart();
        }
    }

    public abstract void requestNext(M model);
    public abstract void requestNextCode(Object code);

}
