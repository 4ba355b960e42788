/*
 * Part of the replacement of the company's HTTP API server: the pictures users uploaded through
 * /sys/uploadpic (head pictures, logos, licences, job and service pictures). Each is kept with its
 * owner and use; answers give its address on the picture host, and a saved profile or licence may
 * only name a picture its user uploaded.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class Uploads {

    /** The picture host that the addresses in answers start with. */
    public static final String HOST = "http://s.example/";

    public static class Upload {
        public String userid;
        /** The use the app gave: LOGO, LICENSE, JOB, SERVICE or HEAD. */
        public String type;
        /** The address without the host, e.g. "HEAD/3.jpg". */
        public String path;
        public byte[] bytes;
    }

    private final Map<String, Upload> byPath = new LinkedHashMap<>();
    private int nextId = 1;

    public Upload add(String userid, String type, byte[] bytes) {
        Upload upload = new Upload();
        upload.userid = userid;
        upload.type = type;
        upload.path = type + "/" + nextId++ + ".jpg";
        upload.bytes = bytes;
        byPath.put(upload.path, upload);
        return upload;
    }

    /** The picture of an address, with or without the host; null for none. */
    public Upload byAddress(String address) {
        if (address == null) {
            return null;
        }
        return byPath.get(address.startsWith(HOST) ? address.substring(HOST.length()) : address);
    }

    /** The full address of a stored path; "" stays "". */
    public static String url(String path) {
        return path == null || path.isEmpty() ? "" : HOST + path;
    }
}
