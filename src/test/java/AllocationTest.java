/*
 * Drives the allocation flow, mostly insertflg D, through one Host per test: each test builds the
 * applet with a trankey of one or more allocations, checks which panel the applet chose for the
 * constituent, clicks through it as a user would, and reads the membership the stub server stored
 * last. allocate fills the common parameters and appends extra name/value pairs. close runs after
 * every test to dispose all windows and stop the server, and skips that when no Host was built.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;

import org.junit.After;
import org.junit.Test;

/** insertflg D and X: each allocation picks its panel from the constituent's memberships. */
public class AllocationTest {

	/**
	 * Set by allocate or directly by a test; it stays null if a test fails before building one,
	 * which close allows for.
	 */
	Host host;

	@After
	public void close() {
		if (host != null)
			host.close();
	}

	Host allocate(String user, String constid, String trankey, String... more) throws Exception {
		// allnum is the ceiling of the trankey length over 46, the width of one allocation (16
		// key, 15 amount, 15 discount): one allocation gives (46 + 45) / 46 = 1, two give (92 +
		// 45) / 46 = 2.
		String[] p = { "insertflg", "D", "userid", user, "constid", constid, "trankey", trankey,
				"allnum", String.valueOf((trankey.length() + 45) / 46) };
		// The fixed pairs come first and the extra ones after, so an extra pair with the same name
		// replaces the fixed one when Host puts them into its map in order.
		String[] all = new String[p.length + more.length];
		System.arraycopy(p, 0, all, 0, p.length);
		System.arraycopy(more, 0, all, p.length, more.length);
		// Kept in the field as well as returned so close can shut it down after the test.
		return host = new Host(all);
	}

	@Test
	public void noMembershipInTheGroupSuggestsTheBestFitThenOverride() throws Exception {
		// Constituent 0000000104 has no membership the applet matches, so the new membership panel
		// opens with the suggested type, and Override lets the user pick another from the choice.
		allocate("membadm", "0000000104", Host.allocation("GIFT0001", "60"));
		New_Membership panel = host.applet.new_memb;
		assertEquals("Family Membership", panel.memtype.getText());
		host.click("<<Override>>");
		Host.choose(panel.Membtypes, "Gold Circle");
		host.click("<<Accept All>>");
		assertEquals("GOLD", host.stored().type);
		assertEquals("NEW", host.stored().status);
		assertEquals("GIFT0001", host.stored().allockey);
		// A new membership is stored with key 0, while the rejoins and renewals below keep the
		// existing key.
		assertEquals("0", host.stored().mkey);
	}

	/**
	 * The timeout makes a hang fail this test instead of blocking the run.
	 */
	@Test(timeout = 30000)
	public void anAmountAndDiscountWithCentsShowTheirTotalRounded() throws Exception {
		allocate("membadm", "0000000201", Host.allocation("GIFT0011", "50.06", "0.10"));
		// The expected text is 50.06 plus the 0.10 discount at two decimals, so the total must be
		// shown rounded to cents rather than as a raw double sum; trim ignores any spaces around
		// the text.
		assertEquals("50.16", host.applet.alloc_display.totlalloc.getText().trim());
		host.click("<<Accept All>>");
		assertEquals("GIFT0011", host.stored().allockey);
	}

	@Test
	public void aMatchThatJustCoversTheMinimumLeavesNoMatchRemaining() throws Exception {
		// The mtchamt parameter adds 0.10 to the 49.90 amount, which the test name calls just
		// covering the minimum, so the remaining match is exactly 0 (the delta is 0).
		allocate("membadm", "0000000201", Host.allocation("GIFT0012", "49.90"), "mtchamt", "0.10");
		assertEquals("Family Membership", host.applet.new_memb.memtype.getText());
		assertEquals(0, Double.parseDouble(host.applet.alloc_display.remainmtch.getText()), 0);
		host.click("<<Accept All>>");
		assertEquals("GIFT0012", host.stored().allockey);
	}

	@Test
	public void anExpiredMembershipOfTheBestFitTypeRejoins() throws Exception {
		allocate("membadm", "0000000102", Host.allocation("GIFT0001", "150"));
		Rejoin panel = host.applet.rejoin;
		assertTrue(host.applet.isAncestorOf(panel));
		Host.choose(panel.Status, "(BLANK)");
		// With status (BLANK), the six characters at offsets 18 to 23 of the insert record must be
		// blank; any ~ there is turned back into a space before comparing.
		assertEquals("      ", panel.Create_Insert().substring(18, 24).replace('~', ' '));
		Host.choose(panel.Status, "RE-JOIN");
		Host.tick(panel.memactive);
		host.click("<<Accept>>");
		MembServer.Membership m = host.stored();
		assertEquals("N", m.active);
		assertEquals("GOLD", m.type);
		assertEquals("REJ", m.status);
		assertEquals("0000000051", m.mkey);
		assertEquals("Feb 01, 2027", m.expiration);
	}

	@Test
	public void aRejoinWithAnInvalidDuesDateAsksForTheDatesAndStillGoesNew() throws Exception {
		// Month 13 makes the dues effective date invalid, so the rejoin panel reports it as soon
		// as it opens.
		allocate("membadm", "0000000102", Host.allocation("GIFT0001", "150"), "effdate", "13/45/2026");
		Rejoin panel = host.applet.rejoin;
		assertEquals("The dues effective date is invalid.", panel.lblStatus.getText());
		for (String button : new String[] { "<<Override>>", "<<New>>" }) {
			// Valid dates are set again before each click, so both Override and New see dates they
			// can use.
			panel.memlastrenew.setText("2/1/2026");		// the user gives dates to go on with
			panel.memexprdt.setText("2/1/2027");
			host.click(button);
		}
		assertEquals("CREATE NEW MEMBERSHIP", panel.Title.getText());
	}

	@Test
	public void anExpiredMembershipOfAnotherTypeRejoinsDowngraded() throws Exception {
		// The same expired constituent with only 60 gets the rejoin upgrade/downgrade panel, and
		// the stored membership is FAMILY with status REJDN on the old key.
		allocate("membadm", "0000000102", Host.allocation("GIFT0001", "60"));
		assertTrue(host.applet.isAncestorOf(host.applet.rejupdwn));
		Host.tick(host.applet.rejupdwn.memactive);
		host.click("<<Accept All>>");
		assertEquals("N", host.stored().active);
		assertEquals("FAMILY", host.stored().type);
		assertEquals("REJDN", host.stored().status);
		assertEquals("0000000051", host.stored().mkey);
	}

	@Test
	public void anActiveMembershipOfAnotherTypeUpgradesWithItsOldCardsAndBenefits() throws Exception {
		// An active FAMILY membership of constituent 0000000103 with 150 leads to the upgrade
		// panel.
		allocate("membadm", "0000000103", Host.allocation("GIFT0001", "150"));
		assertTrue(host.applet.isAncestorOf(host.applet.updown));
		Host.tick(host.applet.updown.memactive);
		host.click("<<Accept>>");
		MembServer.Membership m = host.stored();
		assertEquals("GOLD", m.type);
		assertEquals("N", m.active);
		assertEquals("UPGR", m.status);
		assertEquals("0000000060", m.mkey);
		// The cards start with the old membership's card holders, in order; Save>> moves on to the
		// next holder.
		assertEquals("Mr. Carl Active", host.applet.membcards.Name.getText());
		assertEquals("Family Member", host.applet.membcards.Line2.getText());
		host.click("Save>>");
		assertEquals("Mrs. Dora Active", host.applet.membcards.Name.getText());
		host.click("<<Finished>>");
		assertEquals(7, m.levels.get(0).avail);				// 6 for GOLD, 1 left on the old one
	}

	@Test
	public void anUpgradeOverriddenToAnotherTypeTakesThatTypesCards() throws Exception {
		// At 250 the suggested type is one without cards; overriding to Family Membership makes
		// the applet expect 2 cards.
		allocate("membadm", "0000000103", Host.allocation("GIFT0001", "250"));
		assertEquals("Patron Society", host.applet.updown.memtype.getText());		// no cards
		host.click("<<Override>>");
		Host.choose(host.applet.updown.Membtypes, "Family Membership");
		host.click("<<Accept>>");
		assertEquals("FAMILY", host.stored().type);
		assertEquals(2, host.applet.cards);
	}

	@Test
	public void anActiveMembershipOfTheBestFitTypeRenews() throws Exception {
		allocate("membadm", "0000000103", Host.allocation("GIFT0001", "60"));
		assertTrue(host.applet.isAncestorOf(host.applet.renewal));
		Host.tick(host.applet.renewal.memactive);
		host.click("<<Accept All>>");
		assertEquals("N", host.stored().active);
		assertEquals("FAMILY", host.stored().type);
		assertEquals("RENEW", host.stored().status);
		assertEquals("Jun 30, 2100", host.stored().expiration);
	}

	@Test
	public void renewingWithoutPermissionWarnsAndTheUserMayStillCancel() throws Exception {
		// The user "limited" may not renew, so the renewal is turned into the upgrade/downgrade
		// panel and a warning box opens.
		allocate("limited", "0000000103", Host.allocation("GIFT0001", "60"));
		assertTrue(host.applet.isAncestorOf(host.applet.updown));
		Dialog warning = Host.dialog("Membership Processing");
		assertEquals("You must Upgrade, Downgrade, or Cancel.", ((MessageBox) warning).l3.getText());
		Host.click(warning, "OK");
		assertFalse(warning.isVisible());
		// After OK nothing has been shown yet and the applet is usable again, so the user can
		// still choose Cancel.
		assertNull(host.shown);
		assertTrue(host.applet.isEnabled());
		host.click("<<Cancel>>");
		// Cancel adds no membership: the server still holds 4, and the applet leaves for
		// MembDone.html.
		assertEquals(4, host.server.memberships.size());
		assertTrue(host.shown.toString().endsWith("MembDone.html"));
	}

	@Test
	public void anUpgradeAllocationCarriesTheUpgradeAmount() throws Exception {
		// This test builds its Host directly, so userid comes from the launch defaults rather than
		// from allocate.
		host = new Host("insertflg", "X", "constid", "0000000103", "trankey", Host.allocation("GIFT0001", "150"), "allnum", "1");
		host.click("<<Accept All>>");
		assertEquals("150.0", host.stored().upgradeamt);
	}

	@Test
	public void aDuesUserKeepsTheSourceParameter() throws Exception {
		allocate("duesclerk", "0000000101", Host.allocation("GIFT0001", "30"), "source", "DUES");
		// For the dues clerk the source field is disabled, and the stored source is the DUES
		// parameter.
		assertFalse(host.applet.new_memb.Source.isEnabled());
		host.click("<<Accept All>>");
		assertEquals("DUES", host.stored().source);
	}

	@Test
	public void eachAllocationInTurnLeavesOutTheMembershipsMadeThenTheAppletLeaves() throws Exception {
		// Two allocations are concatenated into one trankey; after the first is accepted, nexti
		// moves to 1 and a new panel opens for the 30 allocation, and only the last Accept All
		// shows the done page.
		allocate("membadm", "0000000101", Host.allocation("GIFT0001", "60") + Host.allocation("GIFT0002", "30"));
		host.click("<<Accept All>>");
		assertEquals(1, host.applet.nexti);
		assertTrue(host.applet.isAncestorOf(host.applet.new_memb));
		assertEquals("Basic Membership", host.applet.new_memb.memtype.getText());
		assertNull(host.shown);
		host.click("<<Accept All>>");
		assertEquals("GIFT0002", host.stored().allockey);
		assertEquals("NEW", host.stored().status);
		assertTrue(host.shown.toString().endsWith("MembDone.html"));
	}

	@Test
	public void cancelGoesOnToTheNextAllocation() throws Exception {
		// Cancel on the first allocation's rejoin panel removes that panel and opens the panel for
		// the second allocation without storing anything.
		allocate("membadm", "0000000102", Host.allocation("GIFT0001", "150") + Host.allocation("GIFT0002", "30"));
		Rejoin first = host.applet.rejoin;
		host.click("<<Cancel>>");
		assertFalse(host.applet.isAncestorOf(first));
		assertTrue(host.applet.isAncestorOf(host.applet.rejupdwn));
		assertEquals(4, host.server.memberships.size());
	}
}
