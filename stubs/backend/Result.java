/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: an answer whose code is not plain SUCCESS.
 */
package backend;

/**
 * For the answers the app tells apart by code, e.g. "REGISTERED" or "PAYSUCCESS". The code and
 * message go to both the top level and body; a null data is left out.
 */
public class Result {

    public final String code;
    public final String msg;
    public final Object data;

    public Result(String code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
