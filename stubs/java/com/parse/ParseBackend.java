// Stand-in for the app's Parse backend (not served here): its objects and the values of its cloud
// functions come from one data file, parse-backend.json beside these stand-ins, or from the file
// that the setting parse.data (a Java system property) names. It is read on every call.
package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

class ParseBackend {
    static JSONObject load(String section) throws ParseException {
        String file = System.getProperty("parse.data");
        try (InputStream in = file != null ? new FileInputStream(file)
                : ParseBackend.class.getResourceAsStream("/parse-backend.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString(StandardCharsets.UTF_8.name())).getJSONObject(section);
        } catch (IOException | JSONException e) {
            throw new ParseException(ParseException.CONNECTION_FAILED, e.getMessage());
        }
    }
}
