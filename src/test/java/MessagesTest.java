/*
 * Checks show_error: the dialog takes its title from the second argument, a server error about
 * numbers is shown as another sentence and OK closes it, and a plain message is shown as given.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Dialog;

import org.junit.After;
import org.junit.Test;

/** MembProcess.show_error: the Error dialog, its title and message. */
public class MessagesTest {

	Host host;

	@After
	public void close() {
		// Runs after each test, even a failing one.
		host.close();
	}

	@Test
	public void showErrorPutsUpTheErrorDialogAndOkClosesIt() throws Exception {
		host = new Host("insertflg", "M");
		host.applet.show_error("Error: Number used greater than number available in benefit_type", "Insert benefit");
		Dialog d = Host.dialog("Insert benefit");
		assertEquals("Number accepted is more than number available", ((Error) d).l1.getText());
		Host.click(d, "OK");
		assertNull(Host.dialog("Insert benefit"));

		host.applet.show_error("Cannot Read Membership Record To Edit", "Getting Membership for Editing");
		assertEquals("Cannot Read Membership Record To Edit", ((Error) Host.dialog("Getting Membership for Editing")).l1.getText());
	}
}
