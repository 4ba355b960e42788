/*
 * Stand-in for the app's repackaged Rx layer of the HTTP client (not served under this name): the
 * envelope of every server answer, parsed by JsonConvert.
 */
package okhttp.rx;

/**
 * The server sends the payload twice: at the top level (status, code, msg, data) and inside body
 * (code, msg, data). A failed call carries its code and message but no data. BaseSubscrlber reads
 * the top-level code and data first and falls back to body.
 */
public class JsonResponse<T> {

    private int status;
    private String code;
    private String msg;
    private T data;
    private BodyBean<T> body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public BodyBean<T> getBody() {
        return body;
    }

    public void setBody(BodyBean<T> body) {
        this.body = body;
    }

    public static class BodyBean<T> {

        private String code;
        private String msg;
        private T data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }
}
