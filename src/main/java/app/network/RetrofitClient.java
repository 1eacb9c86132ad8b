package app.network;

import e.d.c.i_2;

import h.a0;
import h.w;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import k.b0;
import k.e_2;
import k.g0;
import k.l0.a.g_2;
import k.m;
import k.x;

/**
 * The static instance builds the shared retrofit when the class loads. Later constructions leave
 * it unchanged.
 */
public class RetrofitClient {
    public static final RetrofitClient instance = new RetrofitClient();
    public static g0 retrofit;

    public RetrofitClient() {
        h.n0.a logging = new h.n0.a();
        logging.b_3 = h.n0.a.a_2.BASIC;
        a0.a client = new a0.a();
        // Each of the three settings is two minutes and applies to every request.
        client.b(2, TimeUnit.MINUTES);
        client.a(2, TimeUnit.MINUTES);
        client.c(2, TimeUnit.MINUTES);
        client.c.add(new LoggingInterceptor(this));
        client.c.add(logging);
        // A new httpClient is built on every construction, but only the first one, while retrofit
        // is null, is used.
        a0 httpClient = new a0(client);

        if (retrofit == null) {
            b0 platform = b0.b;
            ArrayList converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            w.a urlBuilder = new w.a();
            urlBuilder.e(null, "https://www.instagram.com/");
            w baseUrl = urlBuilder.b();
            List<String> pathSegments = baseUrl.g_4;
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            i_2 gson = new i_2();
            converterFactories.add(new k.m0.a.a(gson));
            callAdapterFactories.add(new g_2(null, false));
            Executor callbackExecutor = platform.a();
            ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
            m defaultCallAdapterFactory = new m(callbackExecutor);
            // The custom g_2 factory stays ahead of the default call adapter factories.
            allCallAdapterFactories.addAll(platform.a
                    ? Arrays.asList(new e_2.a[]{k.i_2.a, defaultCallAdapterFactory})
                    : Collections.singletonList(defaultCallAdapterFactory));
            // Capacity is the custom converters plus one built-in, plus one when platform.a. With
            // gson alone that is 2 or 3.
            ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
            // The built-in converter is placed before the gson converter in the list.
            allConverterFactories.add(new k.c_2());
            allConverterFactories.addAll(converterFactories);
            allConverterFactories.addAll(platform.a ? Collections.singletonList(x.a) : Collections.emptyList());

            retrofit = new g0(httpClient,
                    baseUrl,
                    Collections.unmodifiableList(allConverterFactories),
                    Collections.unmodifiableList(allCallAdapterFactories),
                    callbackExecutor,
                    false);
        }
    }
}
