package app.network;

import android.app.Activity;

import app.util.StoryHelper;

import com.dorronor.storysaver.My_Activity.Home_Activity;

import e.d.c.q;

import f.a.g_2;
import f.a.m.e.b.f_2;
import f.a.m.g.j_2;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Objects;

import k.b0;
import k.f0;
import k.g0;

public class StoryFetcher {
    public static StoryFetcher instance;
    public static Activity activity;

    /**
     * Sends one request and forwards each result to listener. listener must be a
     * Home_Activity.StoryObserver, or the cast in e throws ClassCastException.
     */
    public void fetchStories(f.a.n.a listener, String url, String cookie) {
        boolean cookieMissing = false;
        // reading the field makes sure StoryHelper is initialized
        File storageDir = StoryHelper.storageDir;

        // null, empty, "null" and "0" in any case all count as no cookie, and an empty Cookie
        // header is sent instead.
        if (cookie == null || cookie.length() == 0 || cookie.equalsIgnoreCase("null") || cookie.equalsIgnoreCase("0")) {
            cookieMissing = true;
        }

        if (cookieMissing) {
            cookie = "";
        }

        // Reading this field loads RetrofitClient, whose static instance sets it, so it is not
        // null here.
        g0 retrofit = RetrofitClient.retrofit;

        // the service interface is checked and proxied the way Retrofit does it
        if (!StoryApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque<Class<?>> check = new ArrayDeque<>(1);
        check.add(StoryApi.class);
        // Walks StoryApi and all its superinterfaces. Any interface with type parameters is
        // rejected before a proxy is made.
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
        if (retrofit.g) {
            b0 platform = b0.b;
            for (Method method : StoryApi.class.getDeclaredMethods()) {
                if (!(platform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }

        f.a.d_2 observable = ((StoryApi) Proxy.newProxyInstance(StoryApi.class.getClassLoader(),
                new Class[]{StoryApi.class}, new f0(retrofit, StoryApi.class)))
                .getStories(url, cookie,
                        "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");

        g_2 ioScheduler = f.a.p.a.a_4;
        Objects.requireNonNull(ioScheduler, "scheduler is null");
        f.a.d_2 subscribed = new f_2<>(observable, ioScheduler);
        g_2 mainScheduler = f.a.i.a.a.a_4;
        Objects.requireNonNull(mainScheduler, "scheduler == null");
        int bufferSize = f.a.b.a;
        f.a.m.b.b.a(bufferSize, "bufferSize");

        f.a.f_2 observer = new f.a.f_2() {

            @Override
            public void a() {
                // Both completion and error end the request in StoryHelper, so exactly one of them
                // must arrive for each fetch.
                StoryHelper.onRequestFinished();
            }

            @Override
            public void d(Throwable e) {
                StoryHelper.onRequestFinished();
                e.printStackTrace();
            }

            @Override
            public void e(Object story) {
                ((Home_Activity.StoryObserver) listener).e((q) story);
            }

            @Override
            public void b(f.a.j.b disposable) {

            }
        };

        try {
            // With a j_2 scheduler the observer is subscribed directly. Otherwise it is wrapped
            // with a worker from mainScheduler and bufferSize.
            if (mainScheduler instanceof j_2) {
                subscribed.a(observer);
            } else {
                g_2.b worker = mainScheduler.a();
                subscribed.a(new f.a.m.e.b.c_2<>(observer, worker, false, bufferSize));
            }
        } catch (NullPointerException npe) {
            throw npe;
        } catch (Throwable throwable) {
            e.d.a.b.a.M(throwable);
            f.a.o.a.D(throwable);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(throwable);
            throw npe;
        }
    }
}
