// Stand-in for the push service's send endpoint (FCM's legacy HTTP "fcm/send"), which needs Google's servers: here a small HTTP server on this machine (see README.md).
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP server on 127.0.0.1 (a free port) that takes the push service's send request
 * (POST /fcm/send with {"to": token, "notification": {"title", "body"}, "data": {...}}) and delivers
 * the message to the device whose token it names, or for "to": "/topics/NAME" to the devices
 * subscribed to that topic: when the token is this device's ({@link StandInPushServer#token}), or
 * this device subscribed to the topic ({@link StandInPushServer#topics}), the app's
 * FirebaseMessagingService (the service that handles com.google.firebase.MESSAGING_EVENT in the
 * manifest) is started with the message's Bundle, as
 * Google Play services would. {@link #start} also sets the system property "whisper.fcm.url" to
 * the server's address, which the app's FcmApi reads.
 */
public final class FcmSendServer {
    public static final String URL_PROPERTY = "whisper.fcm.url";
    private static FcmSendServer instance;

    private volatile Context context;
    private final HttpServer server;
    private final LinkedBlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

    private FcmSendServer(Context context) throws IOException {
        this.context = context.getApplicationContext();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fcm/send", exchange -> {
            int code = 200;
            String answer;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                JsonObject message = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
                boolean delivered = deliver(message);
                received.add(message);
                answer = "{\"success\":" + (delivered ? 1 : 0) + ",\"failure\":" + (delivered ? 0 : 1)
                        + ",\"results\":[" + (delivered ? "{\"message_id\":\"0:" + System.nanoTime() + "\"}" : "{\"error\":\"NotRegistered\"}") + "]}";
            } catch (RuntimeException e) {
                code = 400;
                answer = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /**
     * Starts the server once per process and points whisper.fcm.url at it; returns its address. The
     * device it delivers to is the one of the latest call (its application).
     */
    @NonNull
    public static synchronized String start(@NonNull Context context) {
        if (instance != null) {
            instance.context = context.getApplicationContext();
        } else {
            try {
                instance = new FcmSendServer(context);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(URL_PROPERTY, instance.url());
        }
        return instance.url();
    }

    /** The running server, or null before {@link #start}. */
    @Nullable
    public static synchronized FcmSendServer get() {
        return instance;
    }

    @NonNull
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The next send request the server took (its JSON body), waiting up to timeoutMillis; null if none came. */
    @Nullable
    public JsonObject takeRequest(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** Forgets the requests taken so far. */
    public void clear() {
        received.clear();
    }

    private boolean deliver(JsonObject message) {
        JsonElement to = message.get("to");
        // a token names one device; "/topics/<name>" the devices subscribed to that topic (here, this one if it is)
        String target = to == null ? "" : to.getAsString();
        boolean topic = target.startsWith("/topics/") && StandInPushServer.topics(context).contains(target.substring("/topics/".length()));
        if (!topic && !target.equals(StandInPushServer.token(context))) return false;
        Bundle extras = new Bundle();
        extras.putString("google.to", to.getAsString());
        extras.putString("from", "standin");
        extras.putString("google.message_id", "0:" + System.nanoTime());
        extras.putLong("google.sent_time", System.currentTimeMillis());
        if (message.has("notification") && message.get("notification").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : message.getAsJsonObject("notification").entrySet()) {
                if (!e.getValue().isJsonNull()) extras.putString("gcm.notification." + e.getKey(), e.getValue().getAsString());
            }
        }
        if (message.has("data") && message.get("data").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : message.getAsJsonObject("data").entrySet()) {
                JsonElement v = e.getValue();
                extras.putString(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        if (services.isEmpty()) return false;
        Intent intent = new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .setComponent(new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name))
                .putExtras(extras);
        new Handler(Looper.getMainLooper()).post(() -> context.startService(intent));
        return true;
    }
}
