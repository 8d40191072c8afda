import java.awt.Component;
import java.awt.Panel;

/**
 * BPanel - base panel of the membership screens; components are placed by absolute position.
 */
public class BPanel extends Panel {

	private static final long serialVersionUID = -3011725180441946413L;

	/**
	 * addPosition - add a component at the given position and show it
	 */
	public void addPosition(Component o, int side, int po, int pw, int phh) {
		o.setVisible(false);
		add(o);
		o.setBounds(side, po, pw, phh);
		o.setVisible(true);
	}
}
