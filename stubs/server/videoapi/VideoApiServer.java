/*
 * Stand-in for the app's video API server, which can't be had here. It answers the app's calls
 * under /Video/api/full_screen_video/ on 127.0.0.1 from stubs/server/data.json: the video lists
 * (random order and oldest first), main.php, view and like updates (kept in memory while it runs),
 * and plain placeholder images and videos.
 * Alone (port 8080): mvn -q test-compile exec:java -Dexec.mainClass=videoapi.VideoApiServer -Dexec.classpathScope=test
 */
package videoapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class VideoApiServer {
    public static final String BASE = "/Video/api/full_screen_video/";
    /** Size of a placeholder video: large enough for the download to report progress. */
    static final int VIDEO_BYTES = 64 * 1024;

    private final HttpServer server;
    private final JsonObject main;
    /** Oldest first, as the data file lists them. */
    private final JsonArray videos;
    private final byte[] image;

    public VideoApiServer(int port, String dataFile) throws IOException {
        JsonObject data = new Gson().fromJson(Files.readString(Paths.get(dataFile)), JsonObject.class);
        main = data.getAsJsonObject("main");
        videos = data.getAsJsonArray("videos");
        image = Files.readAllBytes(Paths.get("stubs/server/placeholder.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
        byte[] body;
        String type = "application/json";
        if (name.equals("videodatashort.php")) {
            body = videoList(true);
        } else if (name.equals("videodatalatestshort.php")) {
            body = videoList(false);
        } else if (name.equals("main.php")) {
            body = main.toString().getBytes(StandardCharsets.UTF_8);
        } else if (name.equals("videoviewupdate.php") || name.equals("videolikeupdate.php")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = addOne(form, name.equals("videoviewupdate.php") ? "view" : "vlike").getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (name.endsWith(".png")) {
            body = image;
            type = "image/png";
        } else if (name.startsWith("videos/") && name.endsWith(".mp4")) {
            body = new byte[VIDEO_BYTES];
            type = "video/mp4";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The videos with their addresses made absolute, shuffled or oldest first. */
    private synchronized byte[] videoList(boolean shuffled) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            JsonObject video = videos.get(i).getAsJsonObject().deepCopy();
            video.addProperty("videourl", url() + video.get("videourl").getAsString());
            video.addProperty("imageurl", url() + video.get("imageurl").getAsString());
            list.add(video);
        }
        if (shuffled) {
            Collections.shuffle(list);
        }
        return new Gson().toJson(list).getBytes(StandardCharsets.UTF_8);
    }

    /** Adds one to the field of the video named by the form's VideoID; answers the new count. */
    private synchronized String addOne(String form, String field) {
        for (String pair : form.split("&")) {
            if (pair.startsWith("VideoID=")) {
                String id = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
                for (int i = 0; i < videos.size(); i++) {
                    JsonObject video = videos.get(i).getAsJsonObject();
                    if (video.get("id").getAsString().equals(id)) {
                        int count = Integer.parseInt(video.get(field).getAsString()) + 1;
                        video.addProperty(field, String.valueOf(count));
                        return String.valueOf(count);
                    }
                }
            }
        }
        return "0";
    }

    public static void main(String[] args) throws IOException {
        VideoApiServer server = new VideoApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/server/data.json");
        System.out.println("Video API stub at " + server.url());
    }
}
