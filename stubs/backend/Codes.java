/*
 * Part of the replacement of the company's HTTP API server: the picture codes (图形验证码) it shows
 * and the SMS/voice codes (短信/语音验证码) it sends. A picture code belongs to the browser session
 * that fetched it; an SMS code belongs to the phone it went to. Each code sent is logged the way the
 * phone would receive it, and kept so that a test can read it as the user reads the phone.
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Codes {

    /** One message sent to a phone: an SMS, or a voice call that reads the code out. */
    public static class Sent {
        public String phone;
        public String code;
        public boolean voice;
        public String text;
    }

    private final SecureRandom random = new SecureRandom();
    /** session id -> the picture code shown to it, until it is used. */
    private final Map<String, String> pictures = new HashMap<>();
    /** phone -> the last code sent to it, until it is used. */
    private final Map<String, String> pending = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();
    private String lastPicture;

    /** A new 4-digit picture code for the session; it replaces the one shown before. */
    public String newPicture(String session) {
        String code = digits(4);
        pictures.put(session, code);
        lastPicture = code;
        return code;
    }

    /** The code of the picture shown last, as the user reads it off the screen. */
    public String lastPicture() {
        return lastPicture;
    }

    /**
     * Checks the code typed from the session's picture. A picture is good for one try: right or
     * wrong, the next try needs a new picture.
     */
    public void usePicture(String session, String code) {
        String shown = session == null ? null : pictures.remove(session);
        if (shown == null) {
            throw new ApiError("图形验证码已失效，请刷新");
        }
        if (!shown.equalsIgnoreCase(code.trim())) {
            throw new ApiError("图形验证码错误");
        }
    }

    /** Sends a new 6-digit code to the phone by SMS or by a voice call; it replaces any earlier one. */
    public Sent send(String phone, boolean voice) {
        Sent message = new Sent();
        message.phone = phone;
        message.code = digits(6);
        message.voice = voice;
        message.text = voice
                ? "语音验证码：" + message.code.replace("", " ").trim() + "，重复一遍：" + message.code.replace("", " ").trim()
                : "您的验证码是" + message.code + "，请勿泄露给他人。";
        pending.put(phone, message.code);
        sent.add(message);
        System.out.println("[backend] " + (voice ? "voice call to " : "SMS to ") + phone + ": " + message.text);
        return message;
    }

    /** What went to the phone, oldest first. */
    public List<Sent> sentTo(String phone) {
        List<Sent> out = new ArrayList<>();
        for (Sent message : sent) {
            if (message.phone.equals(phone)) {
                out.add(message);
            }
        }
        return out;
    }

    /** The code last sent to the phone, or null. */
    public String lastCode(String phone) {
        List<Sent> messages = sentTo(phone);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).code;
    }

    /** Checks the code sent to the phone; a right one is used up. */
    public void useCode(String phone, String code) {
        checkCode(phone, code);
        pending.remove(phone);
    }

    /** Checks the code sent to the phone and keeps it, for a request that may be tried again. */
    public void checkCode(String phone, String code) {
        String expected = pending.get(phone);
        if (expected == null || code == null || !expected.equals(code.trim())) {
            throw new ApiError("验证码错误");
        }
    }

    /** A new random session id, for a caller that has none yet. */
    String newSessionId() {
        return digits(12) + digits(12);
    }

    private String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(random.nextInt(10));
        }
        return out.toString();
    }
}
