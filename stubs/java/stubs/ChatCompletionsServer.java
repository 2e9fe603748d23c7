// Stand-in for the chat-completions server behind GptTranslator (an LLM, not run here): a small
// loopback server whose answer is computed from the request, the user's text marked with the
// target language taken from the system message: "[<target>] <text>".
// Start: java ... stubs.ChatCompletionsServer [port], then set gpt.url to the URL it prints.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatCompletionsServer {
    public static final String PATH = "/v1/chat/completions";
    private static final Pattern TARGET = Pattern.compile(" into (.+?)\\. ");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, ChatCompletionsServer::answer);
        server.start();
        return server;
    }

    /**
     * Ignores the model, the Authorization header and the HTTP method; any body with a messages
     * array gets 200.
     */
    private static void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            JSONArray messages = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getJSONArray("messages");
            String target = "?";
            String text = "";
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                Matcher matcher = TARGET.matcher(message.getString("content"));
                if (message.getString("role").equals("system") && matcher.find()) {
                    target = matcher.group(1);
                } else if (message.getString("role").equals("user")) {
                    text = message.getString("content");
                }
            }
            // The reply carries only choices[0].message, with no id, model, usage or finish_reason
            // as an OpenAI-style server sends.
            reply = new JSONObject().put("choices", new JSONArray().put(new JSONObject()
                    .put("index", 0)
                    .put("message", new JSONObject().put("role", "assistant")
                            .put("content", "[" + target + "] " + text)))).toString();
        } catch (JSONException e) {
            status = 400;
            reply = "{\"error\":{\"message\":\"bad request\"}}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }
}
