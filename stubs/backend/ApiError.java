/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: a failure that the server reports to the app.
 */
package backend;

/**
 * Answered as {"status":200,"code":"FAIL","msg":message,"body":{"code":"FAIL","msg":message}}; the
 * app shows the message, and "登录失败" logs the user out.
 */
public class ApiError extends RuntimeException {

    public ApiError(String message) {
        super(message);
    }
}
