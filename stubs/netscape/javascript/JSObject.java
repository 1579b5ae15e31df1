/*
 * Stand-in for the browser's JavaScript bridge (the plug-in's netscape.javascript.JSObject). The
 * page that would hold the applet is a browser host that does not exist here, so getWindow
 * always fails and ScoreThread takes its fallback. Only the members ScoreThread calls.
 */
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject
{
	public static JSObject getWindow(Applet theApplet)
	{
		throw new RuntimeException("No browser page holds this applet");
	}

	public abstract Object call(String theMethodName, Object[] theArgs);
}
