/*
 * Stands in for the browser page and the applet viewer. The constructor starts a MembServer on
 * port 0 over stubs/data, loads the launch defaults from MembServer.PARAMS, fixes effdate, lays
 * the test's pairs on top, then shows the applet in a frame and calls init, so every parameter is
 * in place before init reads it. The user methods find visible components and dispatch AWT events
 * on the event thread with invokeAndWait, so each returns after the applet has handled the event.
 * showDocument records the last page in shown, so tests can see where the applet went.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plays the page and the applet host for the tests: the parameters, a codebase on the stubs
 * server (started on a free loopback port), a frame to show the applet in, and a user's clicks.
 */
class Host implements AppletStub, AppletContext {

	final MembServer server;
	final Map<String, String> params = new HashMap<>();
	final MembProcess applet = new MembProcess();
	final Frame frame = new Frame("MembProcess");
	/**
	 * Null until the applet asks to show a document.
	 */
	URL shown;

	/** Parameters as name, value pairs over the launch file's defaults. */
	Host(String... nameValue) throws Exception {
		// Port 0 lets the system pick a free port; url reads the real one back through
		// server.port().
		server = new MembServer(0, Paths.get("stubs/data"));
		for (int i = 0; i < MembServer.PARAMS.length; i += 2)
			params.put(MembServer.PARAMS[i], MembServer.PARAMS[i + 1]);
		// A fixed effective date keeps every expected date in the tests the same on any day.
		params.put("effdate", "Jan 15, 2026");
		for (int i = 0; i < nameValue.length; i += 2)
			params.put(nameValue[i], nameValue[i + 1]);
		applet.setStub(this);
		frame.setLayout(null);
		frame.add(applet);
		applet.setBounds(0, 0, 562, 405);
		frame.setSize(600, 460);
		frame.setVisible(true);
		// init is called only after the stub is set and the frame is showing, since the applet
		// reads its parameters through the stub.
		applet.init();
	}

	void close() {
		// Disposes every window in the JVM, including dialogs the applet opened, so none leak into
		// the next test.
		for (Window w : Window.getWindows())
			w.dispose();
		server.stop();
	}

	/** A trankey allocation: key 16, amount 15, discount 15. */
	static String allocation(String key, String amount) {
		return allocation(key, amount, "0");
	}

	static String allocation(String key, String amount, String discount) {
		// Each field is left-justified and padded to its width; longer values are not cut, so a
		// key over 16 characters would shift the later fields.
		return String.format("%-16s%-15s%-15s", key, amount, discount);
	}

	MembServer.Membership stored() {
		return server.memberships.get(server.memberships.size() - 1);
	}

	// ------------------------------------------------------------ the user

	<T extends Component> T find(Class<T> type) {
		return find(applet, type);
	}

	/**
	 * A depth-first search in component order that returns the first visible match and skips the
	 * contents of hidden containers, so panels that were swapped out and hidden are not found.
	 */
	static <T extends Component> T find(Container in, Class<T> type) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c) && c.isVisible())
				return type.cast(c);
			if (c instanceof Container && c.isVisible()) {
				T t = find((Container) c, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static Button button(Container in, String label) {
		for (Component c : in.getComponents()) {
			if (c instanceof Button && c.isVisible() && ((Button) c).getLabel().equals(label))
				return (Button) c;
			if (c instanceof Container && c.isVisible() && button((Container) c, label) != null)
				return button((Container) c, label);
		}
		return null;
	}

	void click(String label) throws Exception {
		click(applet, label);
	}

	static void click(Container in, String label) throws Exception {
		Button b = button(in, label);
		if (b == null)
			throw new AssertionError("no button " + label);
		// The action is dispatched on the event thread and waited for, so the applet's response
		// has run when click returns.
		EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
	}

	/** A click that opens a modal dialog: it returns once the dialog shows. */
	Dialog clickForDialog(String label, String title) throws Exception {
		Button b = button(applet, label);
		// invokeLater, because a modal dialog blocks the dispatch until it closes; the loop polls
		// every 50 ms, up to 100 times (about 5 seconds).
		EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
		for (int i = 0; i < 100; i++) {
			Dialog d = dialog(title);
			if (d != null)
				return d;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Picks the item whose text, trimmed, is the one given. */
	static void choose(Choice c, String item) throws Exception {
		EventQueue.invokeAndWait(() -> {
			for (int i = 0; i < c.getItemCount(); i++)
				if (c.getItem(i).trim().equals(item)) {
					c.select(i);
					// Choice.select fires no ItemEvent, so the event a user's pick would cause is
					// dispatched by hand.
					c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getItem(i), ItemEvent.SELECTED));
					return;
				}
			throw new AssertionError("no choice " + item);
		});
	}

	/** The user clicks a checkbox: AWT hands the panel an action whose argument is a Boolean. */
	static void tick(Checkbox c) throws Exception {
		EventQueue.invokeAndWait(() -> {
			c.setState(!c.getState());
			c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), c.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		});
	}

	/** The user leaves a field: AWT posts LOST_FOCUS to it and its containers. */
	@SuppressWarnings("deprecation")
	static void leave(Component field) throws Exception {
		EventQueue.invokeAndWait(() -> field.postEvent(new Event(field, Event.LOST_FOCUS, null)));
	}

	/** The user types into a field: AWT posts each KEY_PRESS before the key lands in the field. */
	@SuppressWarnings("deprecation")
	static void type(TextField field, String keys) throws Exception {
		for (char key : keys.toCharArray())
			EventQueue.invokeAndWait(() -> {
				// The key event is posted before the character is added, so handlers see the field
				// as it was; Enter is posted but never added to the text.
				field.postEvent(new Event(field, 0, Event.KEY_PRESS, 0, 0, key, 0));
				if (key != Event.ENTER)
					field.setText(field.getText() + key);
			});
	}

	static Dialog dialog(String title) throws Exception {
		// The empty task waits until earlier queued events have run, so a dialog they opened is
		// visible before the search.
		EventQueue.invokeAndWait(() -> { });
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isVisible() && title.equals(((Dialog) w).getTitle()))
				return (Dialog) w;
		return null;
	}

	// ------------------------------------------------------------ AppletStub

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return url("MembProcess.html");
	}

	public URL getCodeBase() {
		return url("");
	}

	URL url(String name) {
		try {
			// The codebase is /apps/memb/ on the stub server, and the document base is
			// MembProcess.html under it.
			return new URL("http://localhost:" + server.port() + "/apps/memb/" + name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String getParameter(String name) {
		return params.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	// ------------------------------------------------------------ AppletContext

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().createImage(url);
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(List.of(applet));
	}

	public void showDocument(URL url) {
		shown = url;
	}

	public void showDocument(URL url, String target) {
		shown = url;
	}

	public void showStatus(String status) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return new ArrayList<String>().iterator();
	}
}
