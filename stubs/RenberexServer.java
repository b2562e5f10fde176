// Stand-in for the Renberex image API, for runs and tests here: java stubs/RenberexServer.java PORT KEY
// It re-encodes each PNG or JPEG with ImageIO in its own format; a wrong key gets 401, any other body 400.
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Iterator;

public class RenberexServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/optimize", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            int status = 200;
            if (!("Bearer " + args[1]).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                body = error("Unauthorized", "Bad key");
            } else {
                try {
                    body = optimize(body);
                } catch (IOException e) {
                    status = 400;
                    body = error("BadRequest", "No PNG or JPEG image");
                }
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Renberex stand-in on http://127.0.0.1:" + args[0]);
    }

    static byte[] optimize(byte[] image) throws IOException {
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(image));
        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
        String format = readers.hasNext() ? readers.next().getFormatName().toLowerCase() : "";
        if (!format.equals("png") && !format.equals("jpeg")) {
            throw new IOException("No PNG or JPEG");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(ImageIO.read(in), format, out);
        return out.toByteArray();
    }

    static byte[] error(String type, String message) {
        return ("{\"error\": \"" + type + "\", \"message\": \"" + message + "\"}").getBytes();
    }
}
