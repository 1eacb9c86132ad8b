/*
 * Fetches story JSON through the shared Retrofit client and forwards each result to the home
 * screen's observer on the main thread. fetchStories normalizes the cookie and checks the service
 * interface. It then builds the request, runs it on the io scheduler and observes it on the
 * Android main thread. Completion and errors both hide StoryHelper's progress display, and errors
 * are otherwise only printed. Reading RetrofitClient.retrofit triggers that class's
 * initialization, which sets the field.
 */
package app.network;

import android.app.Activity;

import app.media.saver.download.StoryHelper;
import app.ui.util.ThemeUtils;

import com.dorronor.storysaver.My_Activity.Home_Activity;

import com.google.gson.JsonObject;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Objects;

import retrofit2.Retrofit;

public class StoryFetcher {
    public static StoryFetcher instance;
    public static Activity activity;

    /**
     * Sends one request and forwards each result to listener. listener must be a
     * Home_Activity.StoryObserver, or the cast in onNext throws ClassCastException.
     */
    public void fetchStories(DisposableObserver listener, String url, String cookie) {
        boolean cookieMissing = false;
        // reading the field makes sure StoryHelper is initialized
        File storageDir = StoryHelper.rootDir;

        // null, empty, or the text null or 0 in any letter case all count as no cookie. For
        // example, NULL becomes an empty Cookie value.
        if (cookie == null || cookie.length() == 0 || cookie.equalsIgnoreCase("null") || cookie.equalsIgnoreCase("0")) {
            cookieMissing = true;
        }

        if (cookieMissing) {
            cookie = "";
        }

        Retrofit retrofit = RetrofitClient.retrofit;

        // the service interface is checked and proxied the way Retrofit does it
        if (!StoryApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Walks StoryApi and every interface it extends, breadth-first. It rejects any generic one
        // and names the offending interface in the message.
        ArrayDeque<Class<?>> check = new ArrayDeque<>(1);
        check.add(StoryApi.class);
        while (!check.isEmpty()) {
            Class<?> candidate = check.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                if (candidate != StoryApi.class) {
                    message.append(" which is an interface of ");
                    message.append(StoryApi.class.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(check, candidate.getInterfaces());
        }

        // The call builds the request, and the returned Observable sends nothing until it is
        // subscribed.
        Observable observable = retrofit.create(StoryApi.class)
                .getStories(url, cookie,
                        "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");

        Scheduler ioScheduler = Schedulers.io();
        Objects.requireNonNull(ioScheduler, "scheduler is null");
        // Equivalent to subscribeOn with the io scheduler, so the HTTP call runs off the main
        // thread.
        Observable subscribed = new ObservableSubscribeOn<>(observable, ioScheduler);
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        Objects.requireNonNull(mainScheduler, "scheduler == null");
        // Passed to observeOn with delayError false, so an error reaches onError ahead of any
        // results still queued.
        int bufferSize = Flowable.bufferSize();
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");

        Observer observer = new Observer() {

            @Override
            public void onComplete() {
                StoryHelper.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                StoryHelper.hideProgress();
                e.printStackTrace();
            }

            @Override
            public void onNext(Object story) {
                ((Home_Activity.StoryObserver) listener).onNext((JsonObject) story);
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        };

        try {
            // With a trampoline scheduler the observer is subscribed directly. Otherwise it is wrapped
            // with a worker from mainScheduler and bufferSize.
            if (mainScheduler instanceof TrampolineScheduler) {
                subscribed.subscribe(observer);
            } else {
                subscribed.observeOn(mainScheduler, false, bufferSize).subscribe(observer);
            }
        } catch (NullPointerException npe) {
            throw npe;
        } catch (Throwable throwable) {
            ThemeUtils.rethrowIfFatal(throwable);
            RxJavaPlugins.onError(throwable);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(throwable);
            throw npe;
        }
    }
}
