/*
 * Edits an existing membership named by the trankey key, under insertflg R and U. edit picks the
 * constituent from the key (0000000051 belongs to 0000000102, any other key to 0000000103) and
 * always passes allnum 1. assertStored compares type, status, key, allocation key and expiration
 * in one string, so a failure shows every field at once, and warning joins the four lines of the
 * permission box.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** insertflg R and U: redo an existing membership, as a rejoin (amount N) or a renewal. */
public class EditTest {

	Host host;

	@After
	public void close() {
		host.close();
	}

	Host edit(String flag, String user, String key, String amount) throws Exception {
		String constid = key.equals("0000000051") ? "0000000102" : "0000000103";
		// trim drops the trailing spaces of the fixed-width allocation, so trankey here is shorter
		// than 46 characters.
		return host = new Host("insertflg", flag, "userid", user, "constid", constid, "trankey", Host.allocation(key, amount).trim(), "allnum", "1");
	}

	void assertStored(String type, String status, String mkey, String expiration) {
		MembServer.Membership m = host.stored();
		// The allocation key is expected to be 0 in every edit, unlike the allocation flow, which
		// stores the gift key.
		assertEquals(type + " " + status + " " + mkey + " 0 " + expiration, m.type + " " + m.status + " " + m.mkey + " " + m.allockey + " " + m.expiration);
	}

	String warning() throws Exception {
		MessageBox box = (MessageBox) Host.dialog("Membership Processing");
		return box.l1.getText() + " " + box.l2.getText() + " " + box.l3.getText() + " " + box.l4.getText();
	}

	@Test
	public void aRejoinWithPermission() throws Exception {
		edit("R", "membadm", "0000000051", "N");
		assertTrue(host.applet.isAncestorOf(host.applet.updrej));
		Host.tick(host.applet.updrej.memactive);
		host.click("<<Accept All>>");
		assertStored("GOLD", "REJ", "0000000051", "Feb 01, 2027");
		assertEquals("N", host.stored().active);
		assertTrue(host.shown.toString().endsWith("MembDone.html"));
	}

	@Test
	public void aRejoinWithoutPermissionWarns() throws Exception {
		edit("R", "limited", "0000000051", "N");
		assertTrue(host.applet.isAncestorOf(host.applet.updrej));
		// Without permission to rejoin as is, the user is told to change type or cancel; picking
		// Basic then stores a REJDN.
		assertTrue(warning().contains("You must Rejoin-Upgrade, Rejoin-Downgrade, or Cancel."));
		Host.click(Host.dialog("Membership Processing"), "OK");
		Host.choose(host.applet.updrej.Membtypes, "Basic Membership");
		host.click("<<Accept All>>");
		assertStored("BASIC", "REJDN", "0000000051", "Jan 15, 2027");
	}

	@Test
	public void aRejoinUpgradeOrDowngrade() throws Exception {
		// U opens the same rejoin panel, and a higher type gives REJUP.
		edit("U", "membadm", "0000000051", "N");
		assertTrue(host.applet.isAncestorOf(host.applet.updrej));
		Host.choose(host.applet.updrej.Membtypes, "Honorary Membership");
		host.click("<<Accept All>>");
		assertEquals("REJUP", host.stored().status);
		assertEquals("null", host.stored().expiration);		// a type without a term
	}

	@Test
	public void aRenewalWithPermission() throws Exception {
		edit("R", "membadm", "0000000060", "60");
		assertTrue(host.applet.isAncestorOf(host.applet.updrenew));
		Host.tick(host.applet.updrenew.memactive);
		host.click("<<Accept All>>");
		assertStored("FAMILY", "RENEW", "0000000060", "Jun 30, 2100");
		assertEquals("N", host.stored().active);
	}

	@Test
	public void aRenewalWithoutPermissionWarnsAndCancelLeaves() throws Exception {
		// The limited user on a renewal is warned to change type or cancel.
		edit("R", "limited", "0000000060", "60");
		assertTrue(host.applet.isAncestorOf(host.applet.updrenew));
		assertTrue(warning().contains("You must Upgrade, Downgrade, or Cancel."));
		Host.click(Host.dialog("Membership Processing"), "OK");
		host.click("<<Cancel>>");
		assertFalse(host.applet.isAncestorOf(host.applet.updrenew));
		// Cancel stores nothing, leaves the panel and shows the done page.
		assertEquals(4, host.server.memberships.size());
		assertTrue(host.shown.toString().endsWith("MembDone.html"));
	}

	@Test
	public void cancelOnTheRejoinPanelLeaves() throws Exception {
		edit("R", "membadm", "0000000051", "N");
		host.click("<<Cancel>>");
		assertFalse(host.applet.isAncestorOf(host.applet.updrej));
		assertTrue(host.shown.toString().endsWith("MembDone.html"));
	}

	@Test
	public void anUpgradeOrDowngrade() throws Exception {
		edit("U", "membadm", "0000000060", "60");
		assertTrue(host.applet.isAncestorOf(host.applet.updrenew));
		Host.choose(host.applet.updrenew.Membtypes, "Basic Membership");
		host.click("<<Accept All>>");
		assertEquals("DOWN", host.stored().status);
	}

	@Test
	public void anUpgradeToATypeWithoutATerm() throws Exception {
		edit("U", "membadm", "0000000060", "60");
		Host.choose(host.applet.updrenew.Membtypes, "Honorary Membership");
		host.click("<<Accept All>>");
		assertStored("HONOR", "UPGR", "0000000060", "null");
	}

	@Test
	public void newOnTheRejoinPanelAcceptsAndGoesOnToTheCards() throws Exception {
		edit("R", "membadm", "0000000051", "N");
		// New turns the rejoin panel into a new membership: it is stored with key 0 and status
		// NEW, and the cards follow with the lapsed member's name.
		host.click("<<New>>");
		Host.choose(host.applet.updrej.Membtypes, "Gold Circle");
		host.click("<<Accept>>");
		assertStored("GOLD", "NEW", "0", "Feb 01, 2027");
		assertEquals("Ms. Beth Lapsed", host.applet.membcards.Name.getText());
	}

	@Test
	public void newOnTheRenewalPanelAcceptAllLeaves() throws Exception {
		edit("R", "membadm", "0000000060", "60");
		host.click("<<New>>");
		Host.choose(host.applet.updrenew.Membtypes, "Basic Membership");
		// Accept All after New on the renewal panel goes straight to the done page.
		host.click("<<Accept All>>");
		assertEquals("BASIC", host.stored().type);
		assertEquals("NEW", host.stored().status);
		assertTrue(host.shown.toString().endsWith("MembDone.html"));
	}
}
