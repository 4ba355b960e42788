/*
 * Part of the replacement of the company's HTTP API server: the SMS codes it has sent, the last one
 * per phone number. A module that sends a code adds it here (the log line is what the phone would
 * receive); the endpoints that take a "vcode" check it against the user's phone.
 */
package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SmsCodes {

    private final Map<String, String> byPhone = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A new six-digit code for the phone; it replaces the one sent before. */
    public String send(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        byPhone.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /** The last code the phone received, or null. */
    public String last(String phone) {
        return phone == null ? null : byPhone.get(phone);
    }

    public boolean check(String phone, String code) {
        return code != null && code.equals(last(phone));
    }
}
