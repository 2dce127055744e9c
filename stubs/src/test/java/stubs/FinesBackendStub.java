package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the fines back end (https://api.autoportal.example/, endpoints 1-11 of JOBS.md), a
 * small HTTP server on loopback. It keeps the documents, fines, cards, payment types, healthcheck,
 * topline and recognitions of a data file (stubs/data/fines-backend.json) and answers from them in
 * the back end's envelope: {"payload": ...} or {"error": {"type", "text", "payload"}}. Point the app
 * at it with the system property fines.api.url = baseUrl().
 */
public final class FinesBackendStub implements AutoCloseable {

  public static final String DATA_FILE = "stubs/data/fines-backend.json";

  private final Gson gson = new Gson();
  private final HttpServer server;
  private final JsonObject data;
  private final List<JsonObject> documents = new ArrayList<>();
  private final Map<String, JsonObject> fines = new LinkedHashMap<>();
  private final Map<String, JsonObject> recognitions = new ConcurrentHashMap<>();
  private final Map<String, JsonArray> cards = new ConcurrentHashMap<>();
  private final Map<String, JsonArray> syncedDocuments = new ConcurrentHashMap<>();
  private final Map<String, String> subscriptions = new ConcurrentHashMap<>();
  private final Map<String, Integer> polls = new ConcurrentHashMap<>();

  private FinesBackendStub(JsonObject data) throws IOException {
    this.data = data;
    for (JsonElement document : data.getAsJsonArray("documents")) {
      documents.add(document.getAsJsonObject());
    }
    for (JsonElement fine : data.getAsJsonArray("fines")) {
      fines.put(fine.getAsJsonObject().get("id").getAsString(), fine.getAsJsonObject());
    }
    for (JsonElement recognition : data.getAsJsonArray("recognitions")) {
      recognitions.put(recognition.getAsJsonObject().get("sha256").getAsString(), recognition.getAsJsonObject());
    }
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public static FinesBackendStub start() throws IOException {
    return start(Paths.get(DATA_FILE));
  }

  public static FinesBackendStub start(Path dataFile) throws IOException {
    String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
    return new FinesBackendStub(JsonParser.parseString(text).getAsJsonObject());
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  /** Makes recognize answer this plate and SOR for exactly these image bytes. */
  public void addRecognition(byte[] image, String registrationCertificate, String registrationNumber) {
    JsonObject recognition = new JsonObject();
    recognition.addProperty("registrationCertificate", registrationCertificate);
    recognition.addProperty("registrationNumber", registrationNumber);
    recognitions.put(sha256(image), recognition);
  }

  /** The documents the device last synced, or null. */
  public JsonArray syncedDocuments(String deviceId) {
    return syncedDocuments.get(deviceId);
  }

  /** The device's new-fines subscription as "enable/fcmToken", or null if never sent. */
  public String subscription(String deviceId) {
    return subscriptions.get(deviceId);
  }

  /** The card ids the device still has. */
  public List<String> cardIds(String deviceId) {
    List<String> ids = new ArrayList<>();
    for (JsonElement card : cardsOf(deviceId)) {
      ids.add(card.getAsJsonObject().get("cardId").getAsString());
    }
    return ids;
  }

  @Override
  public void close() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String method = exchange.getRequestMethod();
      String path = exchange.getRequestURI().getPath();
      Map<String, List<String>> query = parseForm(exchange.getRequestURI().getRawQuery());
      byte[] body = readAll(exchange.getRequestBody());
      String prefix = "/v1.3/fines/";
      if (!path.startsWith(prefix)) {
        error(exchange, 404, "not_found", "No such endpoint: " + path, null);
        return;
      }
      String endpoint = path.substring(prefix.length());
      String deviceId = first(query, "deviceId");
      if (deviceId == null) {
        deviceId = exchange.getRequestHeaders().getFirst("Device-Id");
      }
      switch (method + " " + endpoint) {
        case "GET ":
          finesList(exchange, deviceId, query);
          break;
        case "GET healthcheck":
          ok(exchange, data.get("healthcheck"));
          break;
        case "GET topline":
          JsonObject topline = new JsonObject();
          topline.add("topline", data.get("topline"));
          ok(exchange, topline);
          break;
        case "GET cards":
          JsonObject cardList = new JsonObject();
          cardList.add("cards", cardsOf(deviceId));
          ok(exchange, cardList);
          break;
        case "GET removeCard":
          removeCard(exchange, deviceId, first(query, "cardId"));
          break;
        case "POST preparePayment":
        case "POST pay":
          payment(exchange, endpoint, JsonParser.parseString(utf8(body)).getAsJsonObject());
          break;
        case "PUT sync":
          JsonObject sync = JsonParser.parseString(utf8(body)).getAsJsonObject();
          syncedDocuments.put(sync.get("deviceId").getAsString(), sync.getAsJsonArray("documents"));
          ok(exchange, new JsonArray());
          break;
        case "POST recognize":
          recognize(exchange, body);
          break;
        case "POST subscription":
          Map<String, List<String>> form = parseForm(utf8(body));
          subscriptions.put(deviceId, first(form, "enable") + "/" + first(form, "fcmToken"));
          ok(exchange, new JsonArray());
          break;
        default:
          if ("GET".equals(method) && fines.containsKey(endpoint)) {
            fineDetails(exchange, deviceId, endpoint, query.get("photoFormats"));
          } else {
            error(exchange, 404, "not_found", "No such endpoint: " + method + " " + path, null);
          }
      }
    } catch (RuntimeException e) {
      error(exchange, 400, "bad_request", String.valueOf(e.getMessage()), null);
    }
  }

  /** Endpoint 1: the fines of a car + SOR or of a driver licence; late fines wait for the next poll. */
  private void finesList(HttpExchange exchange, String deviceId, Map<String, List<String>> query) throws IOException {
    JsonObject document = findDocument(first(query, "carNumber"), first(query, "sorNumber"),
        first(query, "driverLicenseNumber"));
    JsonArray list = new JsonArray();
    int code = 0;
    long retryAfter = 0;
    if (document != null) {
      boolean partial = poll(deviceId + "/" + document, document, "partialResponses");
      for (JsonElement id : document.getAsJsonArray("fines")) {
        JsonObject fine = fines.get(id.getAsString());
        if (partial && fine.has("late") && fine.get("late").getAsBoolean()) {
          continue;
        }
        JsonObject copy = fine.deepCopy();
        copy.remove("photos");
        copy.remove("photosPending");
        copy.remove("late");
        list.add(copy);
      }
      if (partial) {
        code = 1;
        retryAfter = document.get("retryAfter").getAsLong();
      }
    }
    JsonObject payload = new JsonObject();
    payload.add("fines", list);
    payload.add("status", status(code));
    payload.addProperty("retryAfter", retryAfter);
    ok(exchange, payload);
  }

  /**
   * Endpoint 4: one fine with its photos in the asked formats, once they are ready. A width format
   * the data doesn't hold is made from the original, scaled to that width.
   */
  private void fineDetails(HttpExchange exchange, String deviceId, String fineId, List<String> formats) throws IOException {
    JsonObject fine = fines.get(fineId).deepCopy();
    boolean pending = poll(deviceId + "/" + fineId, fine, "photosPending");
    JsonArray photos = new JsonArray();
    if (!pending && fine.has("photos")) {
      for (JsonElement photo : fine.getAsJsonArray("photos")) {
        Map<String, JsonObject> stored = new HashMap<>();
        for (JsonElement format : photo.getAsJsonObject().getAsJsonArray("formats")) {
          stored.put(format.getAsJsonObject().get("format").getAsString(), format.getAsJsonObject());
        }
        JsonArray kept = new JsonArray();
        for (String asked : formats == null ? new ArrayList<String>() : formats) {
          JsonObject original = stored.get("original");
          if (stored.containsKey(asked)) {
            kept.add(stored.get(asked));
          } else if (asked.matches("\\d+") && original != null) {
            JsonObject scaled = new JsonObject();
            int width = Integer.parseInt(asked);
            scaled.addProperty("format", asked);
            scaled.addProperty("height", original.get("height").getAsInt() * width / original.get("width").getAsInt());
            scaled.addProperty("width", width);
            scaled.addProperty("url", original.get("url").getAsString() + "?width=" + width);
            kept.add(scaled);
          }
        }
        photo.getAsJsonObject().add("formats", kept);
        photos.add(photo);
      }
    }
    fine.add("photos", photos);
    fine.remove("photosPending");
    fine.remove("late");
    JsonObject payload = new JsonObject();
    payload.add("fine", fine);
    payload.add("status", status(pending ? 1 : 0));
    // A pending fine always answers retryAfter 50, a fixed value here. The fines list instead
    // takes its retryAfter from the document's data.
    payload.addProperty("retryAfter", pending ? 50 : 0);
    ok(exchange, payload);
  }

  /** Endpoints 5 and 6: only known unpaid fines can be paid; pay answers the others as bad_fines. */
  private void payment(HttpExchange exchange, String endpoint, JsonObject request) throws IOException {
    JsonArray bad = new JsonArray();
    List<String> ids = new ArrayList<>();
    for (JsonElement id : request.getAsJsonArray("fines")) {
      JsonObject fine = fines.get(id.getAsString());
      if (fine == null || !"unpaid".equals(fine.get("paymentStatus").getAsString())) {
        bad.add(id);
      }
      ids.add(id.getAsString());
    }
    if (bad.size() > 0 && "pay".equals(endpoint)) {
      JsonObject payload = new JsonObject();
      payload.add("fines", bad);
      error(exchange, 200, "bad_fines", "Some fines can't be paid", payload);
      return;
    }
    JsonObject payload = new JsonObject();
    if ("preparePayment".equals(endpoint)) {
      payload.add("paymentTypes", data.get("paymentTypes"));
    } else {
      payload.addProperty("redirectUrl", data.get("payPageUrl").getAsString()
          + "?fines=" + String.join(",", ids)
          + "&method=" + encode(request.get("paymentMethod").getAsString())
          + "&success=" + encode(request.get("successUrl").getAsString())
          + "&pending=" + encode(request.get("pendingUrl").getAsString())
          + "&fail=" + encode(request.get("failUrl").getAsString()));
      payload.add("message", JsonNull.INSTANCE);
    }
    ok(exchange, payload);
  }

  private void removeCard(HttpExchange exchange, String deviceId, String cardId) throws IOException {
    JsonArray list = cardsOf(deviceId);
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).getAsJsonObject().get("cardId").getAsString().equals(cardId)) {
        list.remove(i);
        ok(exchange, new JsonArray());
        return;
      }
    }
    error(exchange, 200, "card_not_found", "No card " + cardId, null);
  }

  /** Endpoint 10: the image part "sor" is looked up by its SHA-256 among the known recognitions. */
  private void recognize(HttpExchange exchange, byte[] body) throws IOException {
    String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
    byte[] image = multipartPart(body, contentType.substring(contentType.indexOf("boundary=") + 9), "sor");
    if (image == null || image.length == 0) {
      error(exchange, 200, "no_image", "Part sor is missing", null);
      return;
    }
    JsonObject known = recognitions.get(sha256(image));
    JsonObject payload = new JsonObject();
    payload.add("registrationCertificate", known == null ? JsonNull.INSTANCE : known.get("registrationCertificate"));
    payload.add("registrationNumber", known == null ? JsonNull.INSTANCE : known.get("registrationNumber"));
    ok(exchange, payload);
  }

  private JsonObject findDocument(String carNumber, String sorNumber, String licence) {
    for (JsonObject document : documents) {
      if (licence != null && document.has("driverLicenseNumber")
          && licence.equals(document.get("driverLicenseNumber").getAsString())) {
        return document;
      }
      if (carNumber != null && document.has("carNumber")
          && carNumber.equals(document.get("carNumber").getAsString())
          && sorNumber != null && sorNumber.equals(document.get("sorNumber").getAsString())) {
        return document;
      }
    }
    return null;
  }

  /** Counts a poll; true while fewer polls than the entry's counter field have been answered. */
  private boolean poll(String key, JsonObject entry, String counterField) {
    int limit = entry.has(counterField) ? entry.get(counterField).getAsInt() : 0;
    // Each device and document (or fine) keeps its own count for the server's life, so the answers
    // turn complete after a set number of requests, whatever time passes between them. For
    // example, photosPending 2 answers pending twice (done 0 and 1 are under 2) and complete from
    // the third call on. Calls without a device id all build their key from "null", so they share
    // one count.
    int done = polls.merge(key, 1, Integer::sum) - 1;
    return done < limit;
  }

  private JsonArray cardsOf(String deviceId) {
    // Each device id gets its own deep copy of the data file's card list on first use, so removing
    // a card changes only that device's list. A missing device id is keyed as the string "null".
    return cards.computeIfAbsent(String.valueOf(deviceId), id -> data.getAsJsonArray("cards").deepCopy());
  }

  private static JsonObject status(int code) {
    JsonObject status = new JsonObject();
    status.addProperty("code", code);
    return status;
  }

  private void ok(HttpExchange exchange, JsonElement payload) throws IOException {
    JsonObject envelope = new JsonObject();
    envelope.add("payload", payload);
    send(exchange, 200, envelope);
  }

  private void error(HttpExchange exchange, int httpCode, String type, String text, JsonElement payload) throws IOException {
    JsonObject error = new JsonObject();
    error.addProperty("type", type);
    error.addProperty("text", text);
    error.add("payload", payload == null ? JsonNull.INSTANCE : payload);
    JsonObject envelope = new JsonObject();
    envelope.add("error", error);
    send(exchange, httpCode, envelope);
  }

  private void send(HttpExchange exchange, int code, JsonObject envelope) throws IOException {
    byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static byte[] multipartPart(byte[] body, String boundary, String name) {
    String text = new String(body, StandardCharsets.ISO_8859_1);
    for (String part : text.split("--" + boundary)) {
      int headerEnd = part.indexOf("\r\n\r\n");
      if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"" + name + "\"")) {
        continue;
      }
      String content = part.substring(headerEnd + 4);
      if (content.endsWith("\r\n")) {
        content = content.substring(0, content.length() - 2);
      }
      return content.getBytes(StandardCharsets.ISO_8859_1);
    }
    return null;
  }

  private static Map<String, List<String>> parseForm(String raw) {
    Map<String, List<String>> values = new HashMap<>();
    if (raw == null || raw.isEmpty()) {
      return values;
    }
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String key = decode(eq < 0 ? pair : pair.substring(0, eq));
      values.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
    }
    return values;
  }

  private static String first(Map<String, List<String>> values, String key) {
    List<String> list = values.get(key);
    return list == null || list.isEmpty() ? null : list.get(0);
  }

  private static String decode(String text) {
    try {
      return URLDecoder.decode(text, "UTF-8");
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String encode(String text) {
    try {
      return URLEncoder.encode(text, "UTF-8");
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String utf8(byte[] bytes) {
    return new String(bytes, StandardCharsets.UTF_8);
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  private static String sha256(byte[] bytes) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
