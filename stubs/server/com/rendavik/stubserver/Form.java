package com.rendavik.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fields of one request: a url-encoded form, or multipart/form-data whose text parts become
 * fields and whose "profileImage" part with a filename is kept as the photo.
 */
final class Form {

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");

    private final Map<String, String> fields = new HashMap<>();
    /** The photo's bytes, or null when no part named profileImage carries a filename. */
    byte[] photo;

    static Form parse(String contentType, byte[] body) {
        Form form = new Form();
        Matcher m = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data") && m.find()) {
            form.readMultipart(body, ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1));
        } else {
            for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The field's value, or "" when it was not sent. */
    String get(String name) {
        return fields.getOrDefault(name, "");
    }

    /** The email field trimmed. */
    String email() {
        return get("email").trim();
    }

    /** A field as a number, or null when it is absent or not a number. */
    Integer number(String name) {
        try {
            return Integer.valueOf(get(name).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void readMultipart(byte[] body, byte[] delimiter) {
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            readPart(body, start + 2, next - 2);
            at = next;
        }
    }

    /** One part between its delimiters, without the CRLF after the delimiter and before the next. */
    private void readPart(byte[] body, int from, int to) {
        int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
        if (split < 0 || split > to) {
            return;
        }
        String headers = new String(body, from, split - from, StandardCharsets.UTF_8);
        byte[] content = java.util.Arrays.copyOfRange(body, split + 4, Math.max(split + 4, to));
        String disposition = "";
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                disposition = line.substring(line.indexOf(':') + 1);
            }
        }
        Matcher name = NAME.matcher(disposition);
        if (!name.find()) {
            return;
        }
        if (name.group(1).equals("profileImage")) {
            // The app sends the photo twice under this name: once with a filename, once without.
            // The one with the filename is the photo; the other is the same bytes again.
            if (FILENAME.matcher(disposition).find() && photo == null) {
                photo = content;
            }
            return;
        }
        fields.put(name.group(1), unquote(new String(content, StandardCharsets.UTF_8)));
    }

    /** A text part that arrives JSON-encoded ("123" with the quotes) is decoded to its plain text. */
    private static String unquote(String value) {
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            try {
                return new Gson().fromJson(value, String.class);
            } catch (JsonParseException e) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
