/*
 * The replacement server's answering endpoints (see ReplacementServer): update checks, the film
 * list, the movie requests, feedback, the news feed, the encrypted DY video list and the audiobook
 * search. Read-only
 * data comes from the data folder; what is posted is written to the store folder, whose copy of a
 * list then replaces the seed list from the data folder.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Endpoints {

    static final String PORTAL = "portal.example";
    static final String SERVICE_ONE = "api.service-one.example";
    static final String VIP = "203.0.113.10";
    static final String NEWS = "newswifiapi.dftoutiao.com";
    static final String VIDEO = "video.service-two.example";
    static final String LISTEN = "m.ting56.com";
    /** The host whose /mp3/N.html book pages the app reads (it asks www. for a book of m.). */
    static final String BOOKS = "www.ting56.com";

    /** Films per listFilm page (the film screen asks for the next page once it holds page*10). */
    static final int FILM_PAGE = 10;

    private final File dataDir;
    private final File storeDir;

    Endpoints(File dataDir, File storeDir) {
        this.dataDir = dataDir;
        this.storeDir = storeDir;
    }

    /**
     * The answer of a dynamic endpoint, or null when host/path is served from the data folder.
     * query is the request's query string as sent (still percent-encoded).
     */
    synchronized Response answer(String method, String host, String path, Map<String, String> params, String query,
                                 String body) throws IOException, GeneralSecurityException {
        switch (host) {
            case PORTAL:
                if (path.equals("/index/api/update")) {
                    return update(host, params);
                }
                return null;
            case SERVICE_ONE:
                switch (path) {
                    case "/index/api/update":
                        return update(host, params);
                    case "/index/api/listFilm":
                        return listFilm(params);
                    case "/index/api/addFilm":
                        return addFilm(params);
                    default:
                        return null;
                }
            case VIP:
                if (path.equals("/vip/movie/submit")) {
                    return method.equals("POST") ? submitMovie(body) : notAllowed(method, path);
                } else if (path.equals("/vip/movie/find")) {
                    return findMovies(params);
                } else if (path.startsWith("/vip/movie/delete/")) {
                    return method.equals("DELETE") ? deleteMovie(path.substring("/vip/movie/delete/".length())) : notAllowed(method, path);
                } else if (path.equals("/index/api/feedback")) {
                    if (method.equals("POST")) {
                        return postFeedback(params);
                    }
                    return method.equals("GET") || method.equals("HEAD") ? listFeedback() : notAllowed(method, path);
                }
                return null;
            case NEWS:
                if (path.equals("/jsonnew/refresh") || path.equals("/jsonnew/next")) {
                    return news(params);
                }
                return null;
            case VIDEO:
                if (path.equals("/api/video/index")) {
                    return dyIndex();
                }
                return null;
            case LISTEN:
                if (path.equals("/search.asp")) {
                    return searchBooks(query);
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * {"code":1,"items":{content,title,url,version,type}} from the host's release record
     * (data/<host>/index/api/update.json). A caller whose "version" is not below the release gets
     * type 0 (up to date); a "package" other than the release's gets code 0 and no items.
     */
    private Response update(String host, Map<String, String> params) throws IOException {
        File file = new File(dataDir, host + "/index/api/update.json");
        if (!file.isFile()) {
            return null;
        }
        JsonObject release = read(file).getAsJsonObject();
        String packageName = params.get("package");
        if (packageName != null && release.has("package") && !packageName.equals(release.get("package").getAsString())) {
            return ReplacementServer.error(Status.OK, "unknown package " + packageName);
        }
        int version = release.get("version").getAsInt();
        JsonObject items = new JsonObject();
        items.addProperty("content", release.get("content").getAsString());
        items.addProperty("title", release.get("title").getAsString());
        items.addProperty("url", release.get("url").getAsString());
        items.addProperty("version", version);
        items.addProperty("type", toInt(params.get("version"), 0) < version ? release.get("type").getAsInt() : 0);
        JsonObject out = ok();
        out.add("items", items);
        return ReplacementServer.json(Status.OK, out);
    }

    /** Page "page" (from 1) of the films, newest id first: {"code":1,"data":[film...]}. */
    private Response listFilm(Map<String, String> params) throws IOException {
        List<JsonObject> films = objects(load(SERVICE_ONE, "films.json", "index/api/films.json"));
        Collections.sort(films, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(toInt(str(b, "id"), 0), toInt(str(a, "id"), 0));
            }
        });
        int page = Math.max(1, toInt(params.get("page"), 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * FILM_PAGE; i < films.size() && i < page * FILM_PAGE; i++) {
            data.add(films.get(i));
        }
        return result(Status.OK, "ok", data);
    }

    /**
     * Adds a film from is_hot, title, url, content and pic, or with "id" updates that film with
     * the fields given; answers {"code":1,"data":[film]}. The film's "url" is kept as "urls".
     */
    private Response addFilm(Map<String, String> params) throws IOException {
        JsonArray films = load(SERVICE_ONE, "films.json", "index/api/films.json");
        int id = toInt(params.get("id"), 0);
        JsonObject film;
        if (id > 0) {
            film = findById(films, String.valueOf(id));
            if (film == null) {
                return result(Status.NOT_FOUND, "no film " + id, new JsonArray());
            }
        } else {
            if (isEmpty(params.get("title"))) {
                return result(Status.BAD_REQUEST, "title required", new JsonArray());
            }
            film = new JsonObject();
            film.addProperty("id", String.valueOf(nextId(films)));
            film.addProperty("is_hot", 0);
            films.add(film);
        }
        if (params.containsKey("is_hot")) {
            film.addProperty("is_hot", toInt(params.get("is_hot"), 0));
        }
        for (String key : new String[]{"title", "content", "pic"}) {
            if (params.containsKey(key)) {
                film.addProperty(key, params.get(key));
            }
        }
        if (params.containsKey("url")) {
            film.addProperty("urls", params.get("url"));
        }
        save(SERVICE_ONE, "films.json", films);
        JsonArray data = new JsonArray();
        data.add(film);
        return result(Status.OK, "ok", data);
    }

    /**
     * Stores the posted movie request (a JSON MovieModel); a known "id" replaces that entry,
     * otherwise a new id is given. Answers the requests stored for the movie's umid. The local
     * keys cid and playPer are not kept.
     */
    private Response submitMovie(String body) throws IOException {
        JsonObject movie;
        try {
            movie = new JsonParser().parse(body == null ? "" : body).getAsJsonObject();
        } catch (RuntimeException e) {
            return result(Status.BAD_REQUEST, "a JSON movie is required", new JsonArray());
        }
        movie.remove("cid");
        movie.remove("playPer");
        if (!movie.has("status")) {
            movie.addProperty("status", 0);
        }
        JsonArray movies = load(VIP, "movies.json", "vip/movie/movies.json");
        JsonObject old = movie.has("id") ? findById(movies, str(movie, "id")) : null;
        if (old != null) {
            movies.remove(old);
        } else {
            movie.addProperty("id", String.valueOf(nextId(movies)));
        }
        movies.add(movie);
        save(VIP, "movies.json", movies);
        return result(Status.OK, "ok", byUmid(movies, str(movie, "umid")));
    }

    /** The movie requests stored for "umid" (no umid: those stored without one). */
    private Response findMovies(Map<String, String> params) throws IOException {
        String umid = params.get("umid");
        return result(Status.OK, "ok", byUmid(load(VIP, "movies.json", "vip/movie/movies.json"), umid == null ? "" : umid));
    }

    /** Deletes the movie request with that id and answers the ones left for its umid. */
    private Response deleteMovie(String id) throws IOException {
        JsonArray movies = load(VIP, "movies.json", "vip/movie/movies.json");
        JsonObject movie = findById(movies, id);
        if (movie == null) {
            return result(Status.NOT_FOUND, "no movie " + id, new JsonArray());
        }
        movies.remove(movie);
        save(VIP, "movies.json", movies);
        return result(Status.OK, "ok", byUmid(movies, str(movie, "umid")));
    }

    /** Keeps the posted feedback form (with an id and the time received): {"code":1}. */
    private Response postFeedback(Map<String, String> params) throws IOException {
        JsonArray list = load(VIP, "feedback.json", null);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", String.valueOf(nextId(list)));
        entry.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (Map.Entry<String, String> param : params.entrySet()) {
            entry.addProperty(param.getKey(), param.getValue());
        }
        list.add(entry);
        save(VIP, "feedback.json", list);
        JsonObject out = ok();
        out.addProperty("id", entry.get("id").getAsString());
        return ReplacementServer.json(Status.OK, out);
    }

    /** The feedback kept so far: {"code":1,"items":[...]}. */
    private Response listFeedback() throws IOException {
        JsonObject out = ok();
        out.add("items", load(VIP, "feedback.json", null));
        return ReplacementServer.json(Status.OK, out);
    }

    /**
     * News of "type" (default toutiao): the first "num" (default 10) items, or those after the
     * item whose rowkey is "startkey". {"stat":1,"data":[item...]}.
     */
    private Response news(Map<String, String> params) throws IOException {
        String type = isEmpty(params.get("type")) ? "toutiao" : params.get("type");
        int num = Math.min(50, Math.max(1, toInt(params.get("num"), 10)));
        String startKey = params.get("startkey");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : objects(read(new File(dataDir, NEWS + "/jsonnew/news.json")).getAsJsonArray())) {
            if (type.equals(str(item, "type"))) {
                items.add(item);
            }
        }
        int from = 0;
        if (!isEmpty(startKey)) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (startKey.equals(str(items.get(i), "rowkey"))) {
                    from = i + 1;
                }
            }
        }
        JsonArray data = new JsonArray();
        for (int i = from; i < items.size() && i < from + num; i++) {
            data.add(items.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("stat", 1);
        out.addProperty("msg", "ok");
        out.add("data", data);
        return ReplacementServer.json(Status.OK, out);
    }

    /** The DY video list (data/video.service-two.example/api/video/index.json), AES-encrypted. */
    private Response dyIndex() throws IOException, GeneralSecurityException {
        File file = new File(dataDir, VIDEO + "/api/video/index.json");
        String plain = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // the key the app's NewsPresenter.getDYIndex decrypts with
        return ReplacementServer.text(Status.OK, encrypt(plain, "YOUR_AES_KEY"));
    }

    /**
     * The audiobook search: the books of data/www.ting56.com/mp3 whose name (h1) contains
     * "searchword" (sent GB2312-encoded), each as a list-ov-tw block of the result page with its
     * link, picture, author, reader and description from its own page. No match: no block.
     */
    private Response searchBooks(String query) throws IOException {
        String word = "";
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("searchword=")) {
                word = URLDecoder.decode(pair.substring("searchword=".length()), "GB2312");
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>搜索结果</title></head>\n<body>\n");
        File[] books = new File(dataDir, BOOKS + "/mp3").listFiles();
        if (books == null) {
            books = new File[0];
        }
        Arrays.sort(books);
        for (File book : books) {
            Document page = Jsoup.parse(book, "UTF-8");
            String name = page.getElementsByTag("h1").text();
            if (!name.contains(word)) {
                continue;
            }
            html.append("<div class=\"list-ov-tw\">\n<div class=\"list-ov-t\"><a href=\"/mp3/").append(book.getName())
                    .append("\"><img original=\"http://").append(BOOKS).append(page.select(".r-img img").attr("src"))
                    .append("\" src=\"/images/load.gif\"></a></div>\n<div class=\"list-ov-w\">");
            for (String text : new String[]{name, page.select(".author").text(), page.select(".reader").text(), page.select(".jj p").text()}) {
                html.append("<span>").append(Entities.escape(text)).append("</span>");
            }
            html.append("</div>\n</div>\n");
        }
        html.append("</body>\n</html>\n");
        return ReplacementServer.bytes(Status.OK, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * AES/CBC/PKCS5Padding; the key is the string's UTF-8 bytes zero-padded to 16 (24, 32) bytes;
     * the result is Base64 of a random 16-byte IV followed by the ciphertext.
     */
    static String encrypt(String plain, String key) throws GeneralSecurityException {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = Arrays.copyOf(raw, raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /** The stored list store/<host>/<name>, else the seed data/<host>/<seed>, else empty. */
    private JsonArray load(String host, String name, String seed) throws IOException {
        File stored = new File(storeDir, host + "/" + name);
        if (stored.isFile()) {
            return read(stored).getAsJsonArray();
        }
        if (seed != null && new File(dataDir, host + "/" + seed).isFile()) {
            return read(new File(dataDir, host + "/" + seed)).getAsJsonArray();
        }
        return new JsonArray();
    }

    private void save(String host, String name, JsonArray list) throws IOException {
        File file = new File(storeDir, host + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), list.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement read(File file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    private static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("code", 1);
        out.addProperty("msg", "ok");
        return out;
    }

    /** The list answer {"code":1|0,"msg":..,"data":[...]}; code 0 when status is not 200. */
    private static Response result(Status status, String msg, JsonArray data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", status == Status.OK ? 1 : 0);
        out.addProperty("msg", msg);
        out.add("data", data);
        return ReplacementServer.json(status, out);
    }

    private static Response notAllowed(String method, String path) {
        return ReplacementServer.error(Status.METHOD_NOT_ALLOWED, method + " " + path + " is not allowed");
    }

    private static JsonArray byUmid(JsonArray movies, String umid) {
        JsonArray out = new JsonArray();
        for (JsonObject movie : objects(movies)) {
            if ((umid == null ? "" : umid).equals(str(movie, "umid"))) {
                out.add(movie);
            }
        }
        return out;
    }

    private static JsonObject findById(JsonArray list, String id) {
        for (JsonObject item : objects(list)) {
            if (str(item, "id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonObject item : objects(list)) {
            max = Math.max(max, toInt(str(item, "id"), 0));
        }
        return max + 1;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : array) {
            if (element.isJsonObject()) {
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    /** The member as a string; "" when missing or null. */
    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
