/*
 * Drives the New_Membership panel with insertflg M for constituent 0000000101 and checks what the
 * server stores. Accept stores the membership with mode M, then moves on to the cards and then
 * Assign_Benefits. Accept All stores it with mode A and leaves for MembDone.html. A type without a
 * term stores no expiration, and a bad renewal date is refused in the status label.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** insertflg M: a new membership of any type, its cards, then the benefit step. */
public class NewMembershipTest {

	Host host;

	@After
	public void close() {
		host.close();
	}

	@Test
	public void acceptStoresTheMembershipAndItsCards() throws Exception {
		host = new Host("insertflg", "M", "constid", "0000000101");
		New_Membership panel = host.applet.new_memb;
		Host.choose(panel.Membtypes, "Family Membership");
		// Choosing the type fills the expiration field.
		assertEquals("Jan 31, 2027", panel.memexprdt.getText());
		host.click("<<Accept>>");

		MembServer.Membership m = host.stored();
		assertEquals("FAMILY", m.type);
		assertEquals("NEW", m.status);
		assertEquals("M", m.mode);
		assertEquals("0", m.allockey);
		assertEquals("Jan 15, 2026", m.renewed);
		assertEquals("Jan 31, 2027", m.expiration);

		Member_Cards cards = host.applet.membcards;
		assertEquals("Mr. Adam Newman", cards.Name.getText());
		// Each Save>> stores the card on screen and shows the next name; the second card gets a
		// second line first.
		host.click("Save>>");
		assertEquals("Mrs. Eve Newman", cards.Name.getText());
		cards.Line2.setText("Family Member");
		host.click("Save>>");
		assertEquals(2, m.cards.size());
		assertEquals("Mr. Adam Newman", m.cards.get(0)[0]);
		assertEquals("Mrs. Eve Newman", m.cards.get(1)[0]);
		assertEquals("Family Member", m.cards.get(1)[1]);
		// Once both cards are saved the benefit step follows.
		assertNotNull(host.find(Assign_Benefits.class));
	}

	@Test
	public void acceptAllStoresTheMembershipAndLeaves() throws Exception {
		host = new Host("insertflg", "M", "constid", "0000000101");
		Host.choose(host.applet.new_memb.Membtypes, "Basic Membership");
		Host.tick(host.applet.new_memb.memactive);
		host.click("<<Accept All>>");
		// Ticking memactive here stores active as N.
		assertEquals("N", host.stored().active);
		assertEquals("A", host.stored().mode);
		assertEquals("BASIC", host.stored().type);
		assertTrue(host.shown.toString().endsWith("/apps/memb/MembDone.html"));
	}

	@Test
	public void aTypeWithoutATermIsStoredWithoutAnExpiration() throws Exception {
		host = new Host("insertflg", "M", "constid", "0000000101");
		Host.choose(host.applet.new_memb.Membtypes, "Honorary Membership");
		assertEquals("", host.applet.new_memb.memexprdt.getText());
		host.click("<<Accept All>>");
		assertEquals("HONOR", host.stored().type);
		// The expiration arrives as the text null, not an empty field.
		assertEquals("null", host.stored().expiration);
	}

	@Test
	public void anInvalidRenewalDateIsRefused() throws Exception {
		host = new Host("insertflg", "M", "constid", "0000000101");
		host.applet.new_memb.memlastrenew.setText("13/45/2026");
		host.click("<<Accept>>");
		assertEquals("The last renewed date is invalid.", host.applet.new_memb.lblStatus.getText());
		// The server's list of memberships is checked to hold four entries.
		assertEquals(4, host.server.memberships.size());
	}
}
