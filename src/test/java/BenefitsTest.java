/*
 * Checks the benefit and subscription passes that follow acceptance of a new membership. accepted
 * builds a Host for constituent 0000000101 with insertflg M, picks a type, accepts it, finishes
 * the cards when the type has any, and returns the stored membership whose levels later clicks
 * fill in. given flattens one level into a single string, so a test can compare the whole level,
 * assignments included, with one assertion.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.event.ItemEvent;

import org.junit.After;
import org.junit.Test;

/** The benefit and subscription step after a new membership is accepted. */
public class BenefitsTest {

	Host host;

	@After
	public void close() {
		host.close();
	}

	/** A new membership of the type, accepted, its cards finished: the benefit pass shows. */
	MembServer.Membership accepted(String type) throws Exception {
		host = new Host("insertflg", "M", "constid", "0000000101");
		Host.choose(host.applet.new_memb.Membtypes, type);
		host.click("<<Accept>>");
		// Finished is clicked only when the applet expects cards; otherwise the benefit pass is
		// already showing.
		if (host.applet.cards != 0)
			host.click("<<Finished>>");
		return host.stored();
	}

	/**
	 * Reads type:avail: followed by each assignment's fields joined by slashes and ended by a
	 * semicolon, e.g. GUEST:0:0000000101/4/Jan 15, 2026; for a level whose 4 were all given to the
	 * member.
	 */
	String given(MembServer.Level v) {
		StringBuilder s = new StringBuilder();
		for (String[] g : v.given)
			s.append(String.join("/", g)).append(";");
		return v.type + ":" + v.avail + ":" + s;
	}

	@Test
	public void assignAllGivesEveryLevelToTheMember() throws Exception {
		MembServer.Membership m = accepted("Family Membership");
		// The first Assign All finishes the benefit pass, so the subscription list shows and
		// benflag is false; the second assigns the subscriptions.
		host.click("<<Assign All>>");
		assertTrue(host.find(Assign_Benefits.class).list_ben.isVisible());
		assertEquals(false, host.applet.benflag);
		host.click("<<Assign All>>");
		assertEquals("GUEST:0:0000000101/4/Jan 15, 2026;", given(m.levels.get(0)));
		assertEquals("PARK:0:0000000101/2/Jan 15, 2026;", given(m.levels.get(1)));
		// Subscriptions are stored with an empty delivery date, unlike benefits, which carry the
		// effective date.
		assertEquals("NEWS:0:0000000101/1/;", given(m.levels.get(2)));
		assertEquals("MAG:0:0000000101/1/;", given(m.levels.get(3)));
		assertTrue(host.shown.toString().endsWith("MembDone.html"));
	}

	@Test
	public void assignGivesPartOfALevelToOthersFoundByIdAndByName() throws Exception {
		MembServer.Membership m = accepted("Basic Membership");
		Assign_Benefits panel = host.find(Assign_Benefits.class);

		// Assign >> fills in the member itself and the effdate parameter as the defaults.
		host.click("Assign >>");
		assertEquals("Mr. Adam Newman", panel.othconst.getText());
		assertEquals("Jan 15, 2026", panel.delivery.getText());
		// A number is searched as a constituent id; here 201 gives the name shown, and the
		// delivery 2/1/2026 is stored as Feb 01, 2026.
		panel.othconst.setText("201");
		host.click("Search");
		assertEquals("Mr. Frank Friend", panel.othconst.getText());
		assertTrue(panel.Search.isEnabled());
		panel.numben.setText("1");
		panel.delivery.setText("2/1/2026");
		host.click("Save");

		host.click("Assign >>");
		// A name matching more than one constituent opens a selection dialog; clickForDialog is
		// needed because that dialog is modal.
		panel.othconst.setText("Friend");
		Dialog lookup = host.clickForDialog("Search", "Select Constituent");
		List rows = Host.find(lookup, List.class);
		assertEquals(2, rows.getItemCount());
		// List.select alone fires no ItemEvent, so the event is dispatched by hand on the event
		// thread, as a user's click would.
		EventQueue.invokeAndWait(() -> {
			rows.select(1);
			rows.dispatchEvent(new ItemEvent(rows, ItemEvent.ITEM_STATE_CHANGED, 1, ItemEvent.SELECTED));
		});
		Host.click(lookup, "OK");
		assertEquals("Ms. Grace Friendly", panel.othconst.getText());
		panel.numben.setText("1");
		host.click("Save");

		// The second assignment kept the default delivery date because it was not changed.
		assertEquals("GUEST:0:0000000201/1/Feb 01, 2026;0000000202/1/Jan 15, 2026;", given(m.levels.get(0)));
	}

	@Test
	public void aCountAboveTheNumberAvailableIsRefused() throws Exception {
		MembServer.Membership m = accepted("Basic Membership");
		Assign_Benefits panel = host.find(Assign_Benefits.class);
		host.click("Assign >>");
		// 3 is more than the 2 available, so Save is refused and the level stays untouched; an
		// empty count is refused with its own message.
		panel.numben.setText("3");
		host.click("Save");
		assertEquals("Number of Benefits cannot be greater then number available", panel.Status.getText());
		assertEquals("GUEST:2:", given(m.levels.get(0)));
		panel.numben.setText("");
		host.click("Save");
		assertEquals("Invalid Number, Please enter the number to assign", panel.Status.getText());
		assertEquals("GUEST:2:", given(m.levels.get(0)));
	}

	@Test
	public void nextGoesFromBenefitsToSubscriptionsThenEnds() throws Exception {
		MembServer.Membership m = accepted("Basic Membership");
		// Next>> with nothing assigned still moves on and adds the subscription level (kind S);
		// the second Next>> ends the process.
		host.click("Next>>");
		assertEquals(2, m.levels.size());
		assertEquals("S", m.levels.get(1).kind);
		assertNull(host.shown);
		host.click("Next>>");
		assertTrue(host.shown.toString().endsWith("MembDone.html"));
	}

	@Test
	public void aTypeWithoutBenefitsOrSubscriptionsEnds() throws Exception {
		// A type with neither benefits nor subscriptions stores no levels and goes straight to the
		// done page.
		MembServer.Membership m = accepted("Patron Society");
		assertArrayEquals(new Object[0], m.levels.toArray());
		assertTrue(host.shown.toString().endsWith("MembDone.html"));
	}
}
