/*
 * Part of a small replacement of the spring.update checker: the HTTP method of the version check.
 */
package spring.update.model;

public enum HttpMethod {
    GET
}
