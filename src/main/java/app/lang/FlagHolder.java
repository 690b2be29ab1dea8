/*
 * Mutable boolean box that starts false and can be shared by reference.
 */
package app.lang;

public final class FlagHolder
{
    public boolean flag = false;
}
