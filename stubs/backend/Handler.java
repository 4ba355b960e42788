/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: one endpoint's work.
 */
package backend;

/**
 * Returns the data of a successful answer (any object fastjson can write, or null for none), a
 * Result for an answer with its own code, or Raw for a body that is not JSON. Throwing ApiError
 * answers the failure envelope with its message.
 */
public interface Handler {

    Object handle(Call call) throws Exception;
}
