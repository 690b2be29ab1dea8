/*
 * Empty abstract subclass of ViewUtil that adds no members of its own.
 */
package app.platform;

import ui.compat.ViewUtil;

public abstract class PlatformBaseM extends ViewUtil 
{
}
