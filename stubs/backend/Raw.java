/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: an answer that is not the JSON envelope, such as an image.
 */
package backend;

public class Raw {

    public final String contentType;
    public final byte[] bytes;

    public Raw(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
