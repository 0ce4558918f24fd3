/*
 * Parses the response once, in the constructor, picking JSON or XML by its first non-space
 * character. Lookups are made non-null. A parse failure is printed and keeps whatever entries were
 * already put, so the map may be partial or empty.
 */
package net.sytador.qlibrary.utils;

import android.util.Xml;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 파일 업로드 서버의 응답을 이름 -> 값 으로 읽는다. 응답은 JSON 객체 ({"d": {...}} 로 감싸도 된다)
 * 또는 XML (값이 든 모든 요소, 예: {@code <result>OK</result><path>...</path>}) 이다.
 * 키: result ("OK" 면 성공), path, conv_file_size, conv_width, conv_height, src_file_name,
 * src_file_full_path, log_no, video_duration, thumbnail_path, vc_no. 없는 키는 "" 이다.
 */
public class FileUploadResultMap extends HashMap<String, String> {

    public FileUploadResultMap(String content) {
        // Null becomes empty, and trimming lets the check below see the first real character; text
        // starting with anything else leaves the map empty.
        String text = content == null ? "" : content.trim();
        try {
            if (text.startsWith("{")) {
                JSONObject json = new JSONObject(text);
                // Either an object or a string holding an object under "d" replaces the outer
                // object, so {"d":{"result":"OK"}} and {"result":"OK"} give the same map.
                Object d = json.opt("d");
                if (d instanceof JSONObject) {
                    json = (JSONObject) d;
                } else if (d instanceof String && ((String) d).trim().startsWith("{")) {
                    json = new JSONObject((String) d);
                }
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // JSON null becomes "", and other values are stored as their toString text,
                    // e.g. 120 becomes "120".
                    put(key, json.isNull(key) ? "" : json.get(key).toString());
                }
            } else if (text.startsWith("<")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(text));
                // Clearing name at each end tag keeps text that follows a closed element, such as
                // after </path>, from being filed under it.
                String name = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        name = parser.getName();
                    } else if (event == XmlPullParser.TEXT && name != null && !parser.isWhitespace()) {
                        put(name, parser.getText().trim());
                    } else if (event == XmlPullParser.END_TAG) {
                        name = null;
                    }
                }
            }
        } catch (JSONException | org.xmlpull.v1.XmlPullParserException | java.io.IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String get(Object key) {
        // containsKey still tells a missing key from one stored as "".
        String value = super.get(key);
        return value == null ? "" : value;
    }
}
