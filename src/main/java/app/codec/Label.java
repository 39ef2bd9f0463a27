/*
 * Kind 1 marks a label; length stays 0 until prepare is called, and a null text throws
 * NullPointerException.
 */
package app.codec;

import java.nio.charset.StandardCharsets;

/**
 * A header that carries a text label in UTF-8.
 */
public class Label extends Header {

    public Label(String text) {
        kind = 1;
        data = text.getBytes(StandardCharsets.UTF_8);
    }
}
