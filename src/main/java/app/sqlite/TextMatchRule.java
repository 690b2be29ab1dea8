/*
 * Rule exposing the text it matches through getText.
 */
package app.sqlite;

public interface TextMatchRule
{

    public abstract String getText();
}
