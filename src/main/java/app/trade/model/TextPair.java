/*
 * Mutable holder for two strings with public fields, both null until assigned.
 */
package app.trade.model;

public class TextPair {
    public String first;
    public String second;
}
