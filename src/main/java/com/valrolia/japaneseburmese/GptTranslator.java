/*
 * Sends one text to a chat-completions service on a background thread and hands the reply's text
 * to a callback on the main thread. translate starts the thread, request does the blocking HTTP
 * exchange and returns the translation or null, and the main-thread Handler carries that value
 * back. The endpoint and key are read on every call, so changing the system properties affects the
 * next request.
 */
package com.valrolia.japaneseburmese;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Translates a text through a chat-completions endpoint. The endpoint and the key are the
 * settings gpt.url and gpt.key (Java system properties).
 */
public class GptTranslator {

    public interface TranslationCallback {
        /** Called on the main thread with the translation, or null when it failed. */
        void onTranslated(String translatedText);
    }

    private static final String DEFAULT_URL = "https://api.openai.com/v1/chat/completions";

    /**
     * Bound to the main looper, so callbacks always run on the main thread, whichever thread
     * called translate.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each call starts its own thread, and nothing cancels or orders them, so two calls may report
     * back in either order.
     */
    public void translate(String text, String from, String to, String model, TranslationCallback callback) {
        new Thread(() -> {
            String translated = request(text, from, to, model);
            mainHandler.post(() -> callback.onTranslated(translated));
        }).start();
    }

    private String request(String text, String from, String to, String model) {
        // This is checked before the body is built, so a missing or empty key makes no network
        // call.
        String key = System.getProperty("gpt.key");
        if (key == null || key.isEmpty()) {
            Log.e("GptTranslator", "gpt.key is not set");
            return null;
        }
        try {
            // The system message names both languages exactly as passed, e.g. "日本語:ja" and
            // "ビルマ語:my"; the user message carries the text itself.
            JSONObject body = new JSONObject()
                    .put("model", model)
                    .put("messages", new JSONArray()
                            .put(new JSONObject().put("role", "system").put("content",
                                    "Translate the user's text from " + from + " into " + to
                                            + ". Reply with the translation only."))
                            .put(new JSONObject().put("role", "user").put("content", text)));
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty("gpt.url", DEFAULT_URL)).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", "Bearer " + key);
            // Must be set before getOutputStream, which is what sends the POST body.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, yields null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("GptTranslator", "HTTP " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // The "\\A" delimiter makes the whole response a single token.
                String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                // Takes the content of the first choice's message; a missing key or empty array
                // throws JSONException and ends in null below.
                return new JSONObject(reply).getJSONArray("choices").getJSONObject(0)
                        .getJSONObject("message").getString("content");
            }
        } catch (IOException | JSONException e) {
            Log.e("GptTranslator", "translation failed", e);
            return null;
        }
    }
}
