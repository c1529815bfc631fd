/*
 * Stand-in for the Talsano survey server (serves a workspace's surveys) and respondent server
 * (takes the answers), which cannot be had. It holds the surveys given to it, serves them as the
 * workspace of its key and records every answer posted for one of their points. It runs in-process
 * on loopback (com.sun.net.httpserver).
 */
package com.talsano.surveys.stub;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SurveyServerStub {
    private static final Pattern WORKSPACE = Pattern.compile("/workspaces/([^/]+)");
    private static final Pattern ANSWERS = Pattern.compile("/workspaces/([^/]+)/surveys/([^/]+)/points/(-?\\d+)/answers");

    private final String workspaceKey;
    private final JsonAdapter<Object> jsonAdapter = new Moshi.Builder().build().adapter(Object.class);
    /** Survey id -> survey JSON as given. */
    private final Map<String, String> surveys = new LinkedHashMap<>();
    private final Map<String, List<Long>> pointIds = new LinkedHashMap<>();
    private final List<RecordedAnswers> answers = new ArrayList<>();
    private Date lastUpdatedAt = new Date();
    private HttpServer server;

    public SurveyServerStub(String workspaceKey) {
        this.workspaceKey = workspaceKey;
    }

    /** Adds (or replaces, by id) a survey of the workspace, given as the survey's JSON object. */
    @SuppressWarnings("unchecked")
    public synchronized void putSurvey(String surveyJson) throws IOException {
        Map<String, Object> survey = (Map<String, Object>) jsonAdapter.fromJson(surveyJson);
        String id = (String) survey.get("id");
        List<Long> ids = new ArrayList<>();
        for (Object point : (List<Object>) survey.get("points")) {
            ids.add(((Number) ((Map<String, Object>) point).get("id")).longValue());
        }
        surveys.put(id, surveyJson);
        pointIds.put(id, ids);
        lastUpdatedAt = new Date();
    }

    public synchronized List<RecordedAnswers> getAnswers() {
        return new ArrayList<>(answers);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Matcher workspace = WORKSPACE.matcher(path);
        Matcher answersPath = ANSWERS.matcher(path);
        if ("GET".equals(method) && workspace.matches() && workspaceKey.equals(workspace.group(1))) {
            respond(exchange, 200, workspaceJson());
        } else if ("POST".equals(method) && answersPath.matches() && workspaceKey.equals(answersPath.group(1))) {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            boolean recorded = record(answersPath.group(2), Long.parseLong(answersPath.group(3)), body);
            respond(exchange, recorded ? 201 : 404, recorded ? "{}" : "{\"error\":\"unknown survey point\"}");
        } else {
            respond(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private synchronized String workspaceJson() {
        return "{\"lastUpdatedAt\":" + new Rfc3339DateJsonAdapter().toJson(lastUpdatedAt)
                + ",\"surveys\":[" + String.join(",", surveys.values()) + "]}";
    }

    @SuppressWarnings("unchecked")
    private synchronized boolean record(String surveyId, long pointId, String body) throws IOException {
        List<Long> ids = pointIds.get(surveyId);
        if (ids == null || !ids.contains(pointId)) {
            return false;
        }
        List<Map<String, Object>> posted = (List<Map<String, Object>>) jsonAdapter.fromJson(body);
        answers.add(new RecordedAnswers(surveyId, pointId, posted));
        return true;
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answers posted for one point of a survey. */
    public static final class RecordedAnswers {
        public final String surveyId;
        public final long pointId;
        public final List<Map<String, Object>> answers;

        RecordedAnswers(String surveyId, long pointId, List<Map<String, Object>> answers) {
            this.surveyId = surveyId;
            this.pointId = pointId;
            this.answers = Collections.unmodifiableList(answers);
        }
    }
}
