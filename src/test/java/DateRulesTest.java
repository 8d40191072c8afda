/*
 * Calls Date_Validation and Expiration_Date directly on one shared MembProcess, with no frame,
 * then checks through a full Host that editing date fields changes what Accept stores. check_date
 * returns yyyymmdd or an empty string for a date it refuses. calculate_expiration's result depends
 * on the applet's operation field, which expire writes before each call, so the static applet
 * carries that state from one call to the next and across tests.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.After;
import org.junit.Test;

/** The date rules every membership panel rests on. */
public class DateRulesTest {

	Host host;

	@After
	public void close() {
		if (host != null)
			host.close();
	}

	/**
	 * Static so every test shares one applet and its two date objects; no Host is needed for these
	 * calls.
	 */
	static final MembProcess applet = new MembProcess();
	static final Date_Validation dates = new Date_Validation(applet, Color.white);
	static final Expiration_Date expiration = new Expiration_Date(applet, Color.white);
	static {
		applet.new_date = dates;
	}

	@Test
	public void checkDateReadsNumericAndMonthNameForms() {
		assertEquals("20240305", dates.check_date("03/05/2024"));
		assertEquals("20240305", dates.check_date("3/5/2024"));
		// Two-digit years are accepted: 24 reads as 2024 and 75 as 1975.
		assertEquals("20240305", dates.check_date("03-05-24"));
		assertEquals("19750305", dates.check_date("3/5/75"));
		assertEquals("20240305", dates.check_date("Mar 05, 2024"));
		assertEquals("20240305", dates.check_date("march 5,2024"));
		assertEquals("20240229", dates.check_date("Feb 29, 2024"));
		assertEquals("Mar 05, 2024", dates.return_verbose_date("20240305"));
		// An empty date comes back as the text "null", which the edit tests also expect for a type
		// without a term.
		assertEquals("null", dates.return_verbose_date(""));
	}

	@Test
	public void checkDateRefusesAnInvalidMonthDayOrYear() {
		assertEquals("", dates.check_date("13/05/2024"));
		assertEquals("", dates.check_date("00/05/2024"));
		assertEquals("", dates.check_date("Foo 05, 2024"));
		// April 31, day 45, February 29 of a non-leap year, a three-digit year and a letter in the
		// year are all refused.
		assertEquals("", dates.check_date("4/31/2024"));
		assertEquals("", dates.check_date("4/45/2024"));
		assertEquals("", dates.check_date("Feb 29, 2023"));
		assertEquals("", dates.check_date("3/5/202"));
		assertEquals("", dates.check_date("3/5/2o24"));
	}

	/**
	 * The third argument is always "0" here; the cases use operations 1, 4 and 5, and the result
	 * differs between them.
	 */
	String expire(int operation, String today, String months, String method, String cutoff, String prevexp, String fymonth) {
		applet.operation = operation;
		return expiration.calculate_expiration(today, months, "0", method, cutoff, prevexp, fymonth);
	}

	@Test
	public void calculateExpirationByMethod() {
		// From 20260115 with 12 months: RE ends at the month's end (Jan 31), RS keeps the day (Jan
		// 15), and RS from Jan 31 plus 1 month falls back to Feb 28.
		assertEquals("20270131", expire(1, "20260115", "12", "RE", "", " ", ""));
		// RF with cutoff 15 on the 15th gives Feb 01 but cutoff 20 gives Jan 01, so a day at or
		// past the cutoff moves to the next month's first.
		assertEquals("20270201", expire(1, "20260115", "12", "RF", "15", " ", ""));
		assertEquals("20270101", expire(1, "20260115", "12", "RF", "20", " ", ""));
		assertEquals("20270115", expire(1, "20260115", "12", "RS", "", " ", ""));
		assertEquals("20260228", expire(1, "20260131", "1", "RS", "", " ", ""));
		assertEquals("20261231", expire(1, "20260115", "12", "RB", "20", " ", ""));
		assertEquals("20270228", expire(1, "20260115", "12", "RW", "10", " ", ""));
		assertEquals("20270101", expire(1, "20260115", "12", "CF", "", " ", ""));
		assertEquals("20261231", expire(1, "20260115", "12", "CE", "", " ", ""));
		// FE and FF with fiscal month 07 end the year before July: Jun 30 and Jun 01.
		assertEquals("20260630", expire(1, "20260115", "12", "FE", "", " ", "07"));
		assertEquals("20260601", expire(1, "20260115", "12", "FF", "", " ", "07"));
		assertEquals("20270630", expire(5, "20260630", "12", "RENEW", "0", "20260630", ""));
		// Renewing from Feb 28, 2027 gives Feb 29, 2028, so a month's end stays a month's end in a
		// leap year.
		assertEquals("20280229", expire(5, "20270228", "12", "RENEW", "0", "20270228", ""));
	}

	@Test
	public void calculateExpirationExtendsAMembershipThatHasNotLapsed() {
		// The previous expiration 20260630 is after today, so the new one is counted from it
		// (20270630) rather than from today.
		assertEquals("20270630", expire(5, "20260115", "12", "RE", "0", "20260630", ""));
		assertEquals("20270601", expire(4, "20260115", "12", "RF", "0", "20260630", ""));
		assertEquals("20270630", expire(4, "20260115", "12", "RS", "0", "20260630", ""));
	}

	@Test
	public void calculateExpirationCountsALapsedMembershipFromToday() {
		// The previous expiration 20250301 has lapsed, so the term counts from today: 12 months
		// gives 20270115 and 3 months 20260415.
		assertEquals("20270115", expire(4, "20260115", "12", "RS", "0", "20250301", ""));
		assertEquals("20260415", expire(4, "20260115", "3", "RS", "0", "20250301", ""));
		assertEquals("20270131", expire(5, "20260115", "12", "RE", "0", "20250301", ""));
		// Lapsed again, RE from 20270210 ends at the end of February 2028, which has 29 days.
		assertEquals("20280229", expire(5, "20270210", "12", "RE", "0", "20260101", ""));
		assertEquals("20270201", expire(4, "20260115", "12", "RF", "15", "20250301", ""));
	}

	@Test
	public void leavingTheRenewalDateRecomputesTheExpirationThatAcceptSends() throws Exception {
		host = new Host("insertflg", "M", "constid", "0000000101");
		New_Membership panel = host.applet.new_memb;
		Host.choose(panel.Membtypes, "Family Membership");
		panel.memlastrenew.setText("3/10/2026");
		// Leaving the renewal date recomputes the expiration: 3/10/2026 plus Family's term gives
		// Mar 31, 2027.
		Host.leave(panel.memlastrenew);
		assertEquals("Mar 31, 2027", panel.memexprdt.getText());
		host.click("<<Accept>>");
		MembServer.Membership m = host.stored();
		// Renewed, recent and type-join dates all take the renewal date typed in.
		assertEquals("Mar 10, 2026 Mar 10, 2026 Mar 10, 2026 Mar 31, 2027", m.renewed + " " + m.recent + " " + m.typejoin + " " + m.expiration);
	}

	@Test
	public void typingAWholeExpirationKeepsItAndEnterReChecksIt() throws Exception {
		host = new Host("insertflg", "M", "constid", "0000000101");
		New_Membership panel = host.applet.new_memb;
		panel.memexprdt.setText("");
		Host.type(panel.memexprdt, "03/31/2027");
		// While the user types, the text is left as typed; Enter checks it and rewrites it in the
		// long form.
		assertEquals("03/31/2027", panel.memexprdt.getText());
		Host.type(panel.memexprdt, "\n");
		assertEquals("Mar 31, 2027", panel.memexprdt.getText());
		Host.leave(panel.memexprdt);
		host.click("<<Accept>>");
		MembServer.Membership m = host.stored();
		// The renewal date keeps the effdate parameter because only the expiration was edited.
		assertEquals("Jan 15, 2026 Mar 31, 2027", m.renewed + " " + m.expiration);
	}

	@Test
	public void typingAWholeRenewalDateKeepsTheOtherDates() throws Exception {
		host = new Host("insertflg", "D", "constid", "0000000103", "trankey", Host.allocation("GIFT0001", "60"), "allnum", "1");
		ReNew panel = host.applet.renewal;
		panel.memlastrenew.setText("");
		Host.type(panel.memlastrenew, "01/10/2027");
		Host.leave(panel.memlastrenew);
		host.click("<<Accept>>");
		MembServer.Membership m = host.stored();
		// Typing a whole renewal date on the renewal panel changes only the renewal date; the
		// initial date of the existing membership is kept.
		assertEquals("Jan 10, 2027 Jun 15, 2010", m.renewed + " " + m.initial);
	}
}
