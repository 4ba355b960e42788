/*
 * Part of a small replacement of the spring.update checker: reads an Update out of the body of the
 * version-check answer.
 */
package spring.update.model;

public interface UpdateParser {
    Update parse(String json);
}
