// Stand-in for the SMS gateway that utils.SmsServer calls: records each message (to, text) and
// answers "SUCCESS:<message id>".
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmsGateway extends LoopbackServer {

    private final List<String[]> messages = new CopyOnWriteArrayList<>();

    public SmsGateway(int port) throws IOException {
        super(port, "/sms");
    }

    public List<String[]> messages() {
        return new ArrayList<>(messages);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        messages.add(new String[]{query.get("to"), query.get("text")});
        reply(exchange, 200, "text/plain; charset=utf-8", "SUCCESS:" + messages.size());
    }
}
