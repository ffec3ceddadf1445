/*
 * Stand-in for the youth Banner library (com.youth.banner, not on Maven Central): page-change animations; only the
 * default (plain slide) is used.
 */
package com.youth.banner;

public class Transformer {
    public static final Class<Transformer> Default = Transformer.class;
}
