package app.codec;

/**
 * An empty trailer.
 */
public class Footer extends Trailer {
}
