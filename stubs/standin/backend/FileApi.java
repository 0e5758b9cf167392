/*
 * Stand-in for the app's file server (the fileServerUrl that /user/login answers), a server that
 * can't be had: registered by AppBackend, which serves it on its own address.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The file server lives under {@link #ROOT} of the backend's address. POST /file/upload stores the
 * multipart form's "file" part and answers its path (relative to the file server, as
 * EFileUpload.fileUrl is); GET /file/{name} serves a stored file without a token, as an image
 * loader fetches it.
 */
public class FileApi {

    /** The file server's address within the backend's. */
    static final String ROOT = "/files";

    private final Map<String, AppBackend.Bytes> files = new HashMap<>();

    FileApi(AppBackend backend) {
        backend.route("POST", ROOT + "/file/upload", this::upload);
        backend.open("GET", ROOT + "/file", this::download);
    }

    private synchronized Object upload(AppBackend.Call call) throws AppBackend.ApiError {
        AppBackend.Bytes part = filePart(call);
        if (part == null || part.content.length == 0) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "No file uploaded");
        }
        String name = UUID.randomUUID().toString().replace("-", "") + extension(part.name);
        files.put(name, part);
        JsonObject result = new JsonObject();
        result.addProperty("original", part.name);
        result.addProperty("fileUrl", "/file/" + name);
        return result;
    }

    private synchronized Object download(AppBackend.Call call) throws AppBackend.ApiError {
        AppBackend.Bytes file = files.get(call.arg(0));
        if (file == null || call.args.size() != 1) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "No such file");
        }
        return file;
    }

    /** The part named "file" of a multipart/form-data body, or null. */
    private static AppBackend.Bytes filePart(AppBackend.Call call) {
        String type = call.contentType;
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            return null;
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.raw;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                String partType = "application/octet-stream";
                String fileName = "";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        partType = line.substring(13).trim();
                    }
                    int f = line.indexOf("filename=\"");
                    if (f >= 0) {
                        fileName = line.substring(f + 10, line.indexOf('"', f + 10));
                    }
                }
                byte[] content = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                return new AppBackend.Bytes(partType, content, fileName);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
    }
}
