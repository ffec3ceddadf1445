package cj.mobile.text;

/**
 * Builds a string piece by piece; from starts a builder with the given text.
 */
public class TextBuilder {
    private final StringBuilder builder;

    /**
     * Private, so from is the only way to start one.
     */
    private TextBuilder(String text) {
        builder = new StringBuilder(text);
    }

    public static TextBuilder from(String text) {
        return new TextBuilder(text);
    }

    /**
     * Each append returns this, so calls can be chained.
     */
    public TextBuilder append(String text) {
        builder.append(text);
        return this;
    }

    public TextBuilder append(char c) {
        builder.append(c);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
