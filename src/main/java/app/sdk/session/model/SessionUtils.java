/*
 * Declares an empty class with no fields or methods.
 */
package app.sdk.session.model;

public class SessionUtils {
}
