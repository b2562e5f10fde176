/*
 * Sends image bytes to the /optimize endpoint and wraps the reply. setKey must run first, because
 * fromBuffer sends the stored key as a bearer token with every request. validate checks that key
 * by posting an empty body. A 200 reply becomes a Source. Any other status has its JSON body
 * parsed and turned into whatever exception Exception.create picks for that status, so a refused
 * key escapes validate while a ClientException does not.
 */
package com.renberex;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

public class Renberex {
    private static final HttpClient client = HttpClient.newHttpClient();
    /**
     * Shared by all calls; until setKey runs it is null, and the header then reads "Bearer null".
     */
    private static String key;

    public static void setKey(String key) {
        Renberex.key = key;
    }

    public static void validate() {
        try {
            fromBuffer(new byte[0]);
        } catch (ClientException e) {
            // The key was accepted, only the empty body refused
        }
    }

    public static Source fromBuffer(byte[] buffer) {
        // The renberex.url system property replaces the default base, as MainTest does to reach
        // its local server.
        String url = System.getProperty("renberex.url", "https://api.renberex.com") + "/optimize";
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .header("Authorization", "Bearer " + key)
                .POST(HttpRequest.BodyPublishers.ofByteArray(buffer))
                .build();
        HttpResponse<byte[]> response;
        try {
            response = client.send(request, HttpResponse.BodyHandlers.ofByteArray());
        } catch (IOException | InterruptedException e) {
            throw new Exception("Connection to " + url + " failed", e);
        }
        if (response.statusCode() != 200) {
            String json = new String(response.body(), StandardCharsets.UTF_8);
            Exception.Data data = new Gson().fromJson(json, Exception.Data.class);
            throw Exception.create(data.getMessage(), data.getError(), response.statusCode());
        }
        return new Source(response.body());
    }
}
