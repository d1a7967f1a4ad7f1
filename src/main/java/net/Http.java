package net;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/** The body type of the app's POSTs and the HTTP client, built on first use. */
public final class Http {
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    public static final Lazy CLIENT = LazyKt.lazy(OkHttpClient::new);
}
