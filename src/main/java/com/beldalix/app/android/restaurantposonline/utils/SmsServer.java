/*
 * Sends an SMS as an HTTP GET to a gateway whose URL comes from the sms.url system property. Every
 * argument is URL-encoded into the query. The response body comes back with its line breaks
 * dropped, and any exception yields an empty string.
 */
package com.beldalix.app.android.restaurantposonline.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SmsServer {

    public static String strGatewayUrl = System.getProperty("sms.url", "http://localhost:8090/sms");

    public String SMS_TXTFM(String from, String to, String text, String masked, String unicode, String account, String user, String password) {
        String response = "";
        String[] names = {"from", "to", "text", "masked", "unicode", "account", "user", "password"};
        String[] values = {from, to, text, masked, unicode, account, user, password};

        try {
            // Builds base?from=...&to=...&text=... in the fixed order of names, with "?" before
            // the first pair and "&" before the rest; a null value makes encode throw, and that
            // exception is caught below.
            StringBuilder url = new StringBuilder(strGatewayUrl);
            for (int i = 0; i < names.length; i++) {
                url.append(i == 0 ? "?" : "&").append(names[i]).append("=").append(URLEncoder.encode(values[i], "UTF-8"));
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            // readLine strips line terminators, so a multi-line body is joined with no separators.
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            response = body.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
