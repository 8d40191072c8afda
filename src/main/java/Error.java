import java.awt.Event;
import java.awt.Frame;

/**
 * Error - message box titled with where the error came from; OK closes it.
 */
class Error extends MessageBox {

	private static final long serialVersionUID = -1402634187930361245L;
	String message;

	Error(Frame parent, String from, String err_mess) {
		super(parent, null);
		setTitle(from);
		message = err_mess;
	}

	public void init() {
		setlabel(message);
		super.init();
	}

	public boolean action(Event evt, Object arg) {
		if (evt.target == Close)
			dispose();
		return true;
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			dispose();
			return true;
		}
		return super.handleEvent(evt);
	}
}
