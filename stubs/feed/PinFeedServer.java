// Stand-in for the pin feed server that UpdatePhotoTask reads (the real feed can't be had here).
// A plain-JDK program: java stubs/feed/PinFeedServer.java PORT IMAGE_FOLDER [BASE_PATH]
// GET BASE_PATH<page>/pins/ answers a page of the folder's images as pins, PAGE_SIZE a page, each
// described by its file's modification day; past the last page it answers 404 with a body that is
// not JSON. GET /564x/NAME, /640x/NAME and /1200x/NAME serve the image file.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class PinFeedServer {
    static final int PAGE_SIZE = 4;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File folder = new File(args[1]);
        String base = args.length > 2 ? args[2] : "/feed/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(base, exchange -> {
            String rest = exchange.getRequestURI().getPath().substring(base.length());
            String[] parts = rest.split("/");
            int page;
            try {
                page = Integer.parseInt(parts[0]);
            } catch (NumberFormatException e) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            File[] images = images(folder);
            int start = (page - 1) * PAGE_SIZE;
            if (parts.length != 2 || !parts[1].equals("pins") || page < 1 || start >= images.length) {
                send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
                return;
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            StringBuilder json = new StringBuilder("{\"data\":{\"pins\":[");
            for (int i = start; i < Math.min(start + PAGE_SIZE, images.length); i++) {
                if (i > start) {
                    json.append(',');
                }
                json.append("{\"description\":\"").append(day.format(new Date(images[i].lastModified())))
                        .append("\",\"images\":{\"564x\":{\"url\":\"http://127.0.0.1:").append(port)
                        .append("/564x/").append(images[i].getName()).append("\"}}}");
            }
            json.append("]}}");
            send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        });
        for (String size : new String[]{"564x", "640x", "1200x"}) {
            server.createContext("/" + size + "/", exchange -> {
                File file = new File(folder, exchange.getRequestURI().getPath().substring(size.length() + 2));
                if (file.getName().isEmpty() || !Arrays.asList(images(folder)).contains(file)) {
                    send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
                }
            });
        }
        server.start();
        System.out.println("pin feed on http://127.0.0.1:" + port + base + " serving " + folder);
    }

    static File[] images(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.matches("(?i).*\\.(png|jpe?g)"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
