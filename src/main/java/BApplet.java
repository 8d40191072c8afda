import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;

/**
 * BApplet - base applet of the membership process.
 */
public class BApplet extends Applet {

	private static final long serialVersionUID = 4417372045193958230L;

	/**
	 * getParentFrame - the frame that holds the component, or null
	 */
	public Frame getParentFrame(Component c) {
		while (c != null && !(c instanceof Frame))
			c = c.getParent();
		return (Frame) c;
	}
}
