/*
 * Computes a membership expiration date as an MMDDYYYY string, on an AWT Panel that keeps a
 * reference to its MembProcess parent. calculate_expiration splits today's date (YYYYMMDD) and the
 * previous expiration into integer parts, then picks a rule by the type code: RENEW extends the
 * previous date, CF, CE, FE and FF give fixed calendar dates, and the R-types count a term of
 * months with cutoff days and first-day, last-day or same-day endings. The parent's operation
 * value decides whether the R-types count from today or, for operations 4 and 5, from the previous
 * expiration while it has not passed. Any result past the length check goes through the parent's
 * new_date.check_date before it is returned.
 */
import java.awt.Color;
import java.awt.Panel;

class Expiration_Date extends Panel {
	/**
	 * Parent screen; its operation value selects the R-type branch and its new_date object checks
	 * the result.
	 */
	MembProcess outerparent;
	private static final long serialVersionUID = -6284474387791608889L;

	/**
	 * Only sets up the panel: the caller chooses the background, and the null layout means any
	 * component placed on it needs explicit bounds.
	 */
	Expiration_Date(MembProcess parent, Color backgroundcolor) {
		outerparent = parent;
		setBackground(backgroundcolor);
		setLayout(null);
	}

	/**
	 * Works out the expiration date (MMDDYYYY) for the given membership type
	 * and passes it through the date check of the parent.
	 * 
	 * @param todays
	 *            today's date as YYYYMMDD
	 * @param month
	 *            number of months to add
	 * @param renewmonth
	 *            String
	 * @param expmemb
	 *            membership expiration type
	 * @param cutoff
	 *            cutoff day of the month
	 * @param prevexp
	 *            previous expiration date as YYYYMMDD
	 * @param expmonth
	 *            month used by the fixed expiration types
	 * @return String
	 */
	public String calculate_expiration(String todays, String month, String renewmonth, String expmemb, String cutoff,
			String prevexp, String expmonth) {

		int nextyear = 0;
		int monthadd = 0;

		int prevexpmonth = 0;
		int prevexpyear = 0;
		int prevexpday = 0;
		// day part of the previous expiration, kept when no day is set for the type
		String dayval = "";

		int cutoffint = 0;
		// Starts as today's date and stays so when no branch assigns it; the operation 4/5 branch
		// compares against it while it still holds today.
		String expirationdate = todays;
		String newmonth = "";
		String newday = "";
		String newyear = "";
		int dateyear = 0;
		int datemonth = 0;

		// Left-pads so parseInt reads either form: "7" becomes "07" and "12" becomes "012", both
		// parsing to their number after surrounding spaces are trimmed.
		expmonth = "0" + String.valueOf(expmonth).trim();

		// A single space marks a member with no previous expiration, leaving every part zero and
		// dayval empty; otherwise prevexp must hold at least eight digits as YYYYMMDD.
		if (prevexp.equals(" ") || prevexp.equals(null)) {
			prevexpmonth = 0;
			prevexpyear = 0;
			prevexpday = 0;
		} else {
			prevexpyear = Integer.parseInt(prevexp.substring(0, 4));
			prevexpmonth = Integer.parseInt(prevexp.substring(4, 6));
			dayval = prevexp.substring(6, 8);
			prevexpday = Integer.parseInt(dayval);
		}

		int monthfromterm = Integer.parseInt(month) + Integer.parseInt(renewmonth);
		monthadd = Integer.parseInt(month);

		if (todays.length() < 8)		// no valid date to count from, as check_date gives for an invalid one
			return "";
		// todays is read by position as YYYYMMDD; later branches change yearvalue and monthvalue
		// in place, so they stop meaning today once a branch runs.
		int monthvalue = Integer.parseInt(todays.substring(4, 6));
		int yearvalue = Integer.parseInt(todays.substring(0, 4));
		int yearvalue2 = yearvalue + 1;
		int dayvalue = Integer.parseInt(todays.substring(6, 8));

		// The fixed types end in the month before expmonth, wrapping January to December: expmonth
		// 7 gives 6, expmonth 1 gives 12.
		int expire_month = Integer.parseInt(expmonth) - 1;
		if (expire_month == 0)
			expire_month = 12;

		// RENEW adds the term to the previous expiration and keeps its day: prevexp 20230815 with
		// 14 months adds one year and two months, giving "10152024".
		if (expmemb.equals("RENEW")) {

			int additional_year = 0;

			if (monthadd >= 12) {
				additional_year = monthadd / 12;
				int new_month_val = monthadd - (additional_year * 12);
				if (new_month_val > 0)
					prevexpmonth += new_month_val;
			} else
				prevexpmonth += monthadd;

			prevexpyear += additional_year;

			// At most 12 + 11 = 23 reaches this carry, so temp is 1: month 17 becomes month 5 of
			// the next year.
			if (prevexpmonth > 12) {
				int temp = prevexpmonth / 12;
				prevexpyear += temp;
				prevexpmonth -= (temp * 12);
			}
			// Month 0 can only remain when there was no previous expiration and the term is a
			// whole number of years.
			if (prevexpmonth == 0)
				prevexpmonth = 1;

			newmonth = String.valueOf(prevexpmonth);
			if (String.valueOf(prevexpmonth).length() == 1)
				newmonth = "0" + String.valueOf(prevexpmonth);
			if (newmonth.equals("00"))
				newmonth = "01";

			newday = String.valueOf(prevexpday);
			if (String.valueOf(prevexpday).length() == 1)
				newday = "0" + String.valueOf(prevexpday);
			else {

				// Two-digit days are kept as they are, except 28 February, which becomes 29 in a
				// year divisible by 4; single-digit days are only padded.
				if (newmonth.equals("02") && prevexpday == 28) {
					int temp = prevexpyear % 4;
					if (temp == 0) {
						prevexpday = 29;
					}
				}
				newday = String.valueOf(prevexpday);
			}
			newyear = String.valueOf(prevexpyear);

			expirationdate = newmonth + newday + newyear;

		} else if (expmemb.equals("CF")) {

			// CF gives 1 January after the later of the previous expiration year and this year:
			// today 20240510 with prevexp 20250101 gives "01012026". CE gives 31 December of this
			// year.
			if (prevexpyear > yearvalue) {
				expirationdate = "0101" + String.valueOf(prevexpyear + 1);
			}

			else if (prevexpyear <= yearvalue) {
				expirationdate = "0101" + String.valueOf(yearvalue + 1);
			}

		} else if (expmemb.equals("CE"))
			expirationdate = "1231" + String.valueOf(yearvalue);

		else if (expmemb.equals("FE")) {
			// FE ends on the last day of expire_month, this year while the current month has not
			// passed it: expmonth "7" on 20240815 gives "06302025".
			if (monthvalue <= expire_month) {
				yearvalue2 = yearvalue;
				newmonth = String.valueOf(expire_month);
				if (String.valueOf(expire_month).length() == 1)
					newmonth = "0" + String.valueOf(expire_month);

				newday = "31";
				// Leap years are taken as years divisible by 4, here and in every day table below.
				if (expire_month == 2 && yearvalue2 % 4 == 0)
					newday = "29";
				else if (expire_month == 2)
					newday = "28";
				else if (expire_month == 4)
					newday = "30";
				else if (expire_month == 6)
					newday = "30";
				else if (expire_month == 9)
					newday = "30";
				else if (expire_month == 11)
					newday = "30";

				expirationdate = newmonth + newday + String.valueOf(yearvalue2);
			} else {
				yearvalue2 = yearvalue + 1;
				newmonth = String.valueOf(expire_month);
				if (String.valueOf(expire_month).length() == 1)
					newmonth = "0" + String.valueOf(expire_month);

				newday = "31";
				if (expire_month == 2 && yearvalue2 % 4 == 0)
					newday = "29";
				else if (expire_month == 2)
					newday = "28";
				else if (expire_month == 4)
					newday = "30";
				else if (expire_month == 6)
					newday = "30";
				else if (expire_month == 9)
					newday = "30";
				else if (expire_month == 11)
					newday = "30";

				expirationdate = newmonth + newday + String.valueOf(yearvalue2);
			}
		} else if (expmemb.equals("FF")) {
			// FF ends on the first of expire_month and uses a strict test, so a current month
			// equal to it moves to next year: expire_month 12 on 20241203 gives "12012025".
			if (monthvalue < expire_month) {

				newmonth = String.valueOf(expire_month);
				if (String.valueOf(expire_month).length() == 1)
					newmonth = "0" + String.valueOf(expire_month);
				expirationdate = newmonth + "01" + String.valueOf(yearvalue);
			} else {
				yearvalue2 = yearvalue + 1;
				newmonth = String.valueOf(expire_month);
				if (String.valueOf(expire_month).length() == 1)
					newmonth = "0" + String.valueOf(expire_month);
				expirationdate = newmonth + "01" + String.valueOf(yearvalue2);
			}
		} else if (outerparent.operation != 4 && outerparent.operation != 5) {
			// Outside operations 4 and 5, RE, RF and RS count the term from today's month and
			// differ only in the day they end on.
			if (expmemb.equals("RE") || expmemb.equals("RF") || expmemb.equals("RS")) {

				// For RF, a nonzero cutoff reached by today's day starts the count one month
				// later; this bump comes before the term is added so the carry below absorbs it.
				if (!cutoff.equals("") && !cutoff.equals(null) && !cutoff.equals("0") && expmemb.equals("RF")) {
					cutoffint = Integer.parseInt(cutoff);
					if (dayvalue >= cutoffint)
						monthvalue++;
				}

				nextyear = 0;

				// Whole years go to nextyear and the remainder to the month: 14 months from month
				// 11 gives 13, carried below to month 1 two years on.
				if (monthadd >= 12) {
					nextyear = monthadd / 12;
					int new_month_val = monthadd - (nextyear * 12);
					if (new_month_val > 0)
						monthvalue += new_month_val;
				} else
					monthvalue += monthadd;

				yearvalue += nextyear;

				if (monthvalue > 12) {
					int temp = monthvalue / 12;
					yearvalue += temp;
					monthvalue -= (temp * 12);
				}

				if (monthvalue == 0)
					monthvalue = 1;

				newmonth = String.valueOf(monthvalue);
				if (String.valueOf(monthvalue).length() == 1)
					newmonth = "0" + String.valueOf(monthvalue);
				if (newmonth.equals("00"))
					newmonth = "01";

				// RS keeps today's day, clamped to the target month's length: today 20240131 with
				// a one-month term gives "02292024".
				if (expmemb.equals("RS")) {
					if (monthvalue == 2 && yearvalue % 4 == 0 && dayvalue > 29)
						newday = "29";
					else if (monthvalue == 2 && dayvalue > 28)
						newday = "28";
					else if (monthvalue == 4 && dayvalue > 30)
						newday = "30";
					else if (monthvalue == 6 && dayvalue > 30)
						newday = "30";
					else if (monthvalue == 9 && dayvalue > 30)
						newday = "30";
					else if (monthvalue == 11 && dayvalue > 30)
						newday = "30";
					else if (dayvalue > 31)
						newday = "31";
					else {
						newday = String.valueOf(dayvalue);
						if (String.valueOf(dayvalue).length() == 1)
							newday = "0" + String.valueOf(dayvalue);
					}
				} else if (expmemb.equals("RF")) {
					// RF always ends on the first of the month; with cutoff 15, today 20240120 and
					// 12 months it gives "02012025".
					newday = "01";
				} else {
					// RE ends on the last day of the target month.
					if (monthvalue == 2 && yearvalue % 4 == 0)
						newday = "29";
					else if (monthvalue == 2)
						newday = "28";
					else if (monthvalue == 4)
						newday = "30";
					else if (monthvalue == 6)
						newday = "30";
					else if (monthvalue == 9)
						newday = "30";
					else if (monthvalue == 11)
						newday = "30";
					else
						newday = "31";
				}
				newyear = String.valueOf(yearvalue);

				expirationdate = newmonth + newday + newyear;

			} else if (expmemb.equals("RB") || expmemb.equals("RW")) {

				// cutoff must hold an integer for RB and RW; parseInt throws NumberFormatException
				// otherwise.
				cutoffint = Integer.parseInt(cutoff);

				if (monthadd >= 12) {
					nextyear = monthadd / 12;
					yearvalue += nextyear;
					int new_month_val = monthadd - (nextyear * 12);
					if (new_month_val > 0)
						monthvalue += new_month_val;
				} else
					monthvalue += monthadd;

				// RB ends a month earlier before the cutoff day, RW a month later from the cutoff day on
				if (expmemb.equals("RB") && dayvalue < cutoffint) {
					// Example: today 20240310, cutoff 15, 12 months gives March 2025, then 10 < 15
					// moves it to February, giving "02282025"; a January result wraps to December
					// of the year before.
					monthvalue--;
					if (monthvalue == 0) {
						monthvalue = 12;
						yearvalue--;
					}
				} else if (expmemb.equals("RW") && dayvalue >= cutoffint) {
					monthvalue++;
				}

				if (monthvalue > 12) {
					int temp = monthvalue / 12;
					yearvalue += temp;
					monthvalue -= (temp * 12);
				}

				newmonth = String.valueOf(monthvalue);
				if (String.valueOf(monthvalue).length() == 1)
					newmonth = "0" + String.valueOf(monthvalue);

				// RB and RW both end on the last day of the month found.
				if (monthvalue == 2 && yearvalue % 4 == 0)
					newday = "29";
				else if (monthvalue == 2)
					newday = "28";
				else if (monthvalue == 4)
					newday = "30";
				else if (monthvalue == 6)
					newday = "30";
				else if (monthvalue == 9)
					newday = "30";
				else if (monthvalue == 11)
					newday = "30";
				else
					newday = "31";
				newyear = String.valueOf(yearvalue);

				expirationdate = newmonth + newday + newyear;
			}
		} else if (expmemb.equals("RE") || expmemb.equals("RF") || expmemb.equals("RS") || expmemb.equals("RB") || expmemb.equals("RW")) {

			// Both values are YYYYMMDD numbers, so comparing them as longs orders the dates;
			// prevexp must be all digits here. When the previous expiration has not passed, the
			// term extends from it.
			long prevexpnum = Long.valueOf(prevexp);
			long todaynum = Long.valueOf(expirationdate);

			if (prevexpnum >= todaynum) {

				nextyear = 0;

				if (monthadd >= 12) {
					nextyear = monthadd / 12;
					int new_month_val = monthadd - (nextyear * 12);
					if (new_month_val > 0)
						prevexpmonth += new_month_val;
				} else
					prevexpmonth += monthadd;

				prevexpyear += nextyear;

				// For RF, when the extended month equals today's month and today's day has reached
				// a positive cutoff, one more month is added.
				if (monthvalue == prevexpmonth && expmemb.equals("RF")) {
					cutoffint = Integer.parseInt(cutoff);
					if (dayvalue >= cutoffint && cutoffint > 0) {
						prevexpmonth += 1;
					}
				}

				if (prevexpmonth > 12) {
					int temp = prevexpmonth / 12;
					prevexpyear += temp;
					prevexpmonth -= (temp * 12);
				}
				if (prevexpmonth == 0)
					prevexpmonth = 1;

				newmonth = String.valueOf(prevexpmonth);
				if (String.valueOf(prevexpmonth).length() == 1)
					newmonth = "0" + String.valueOf(prevexpmonth);
				if (newmonth.equals("00"))
					newmonth = "01";

				// RE moves to the month's last day and RF to the first; RS, RB and RW keep the
				// previous expiration's day in dayval.
				if (expmemb.equals("RE")) {
					if (prevexpmonth == 2 && prevexpyear % 4 == 0)
						dayval = "29";
					else if (prevexpmonth == 2)
						dayval = "28";
					else if (prevexpmonth == 4)
						dayval = "30";
					else if (prevexpmonth == 6)
						dayval = "30";
					else if (prevexpmonth == 9)
						dayval = "30";
					else if (prevexpmonth == 11)
						dayval = "30";
					else
						dayval = "31";
				} else if (expmemb.equals("RF")) {
					dayval = "01";
				}
				expirationdate = newmonth + dayval + String.valueOf(prevexpyear);
			} else {
				// Once the previous expiration has passed, RS counts from today and clamps today's
				// day exactly as the earlier RS branch does.
				if (expmemb.equals("RS")) {
					int temp = 0;
					if (monthadd >= 12) {
						temp = monthadd / 12;
					}

					int new_month_val = monthadd - (temp * 12);
					if (new_month_val > 0)
						monthvalue += new_month_val;

					yearvalue += temp;

					if (monthvalue > 12) {
						int extrayears = monthvalue / 12;
						yearvalue += extrayears;
						monthvalue -= (extrayears * 12);
					}

					if (monthvalue == 0)
						monthvalue = 1;

					newmonth = String.valueOf(monthvalue);
					if (String.valueOf(monthvalue).length() == 1)
						newmonth = "0" + String.valueOf(monthvalue);
					if (newmonth.equals("00"))
						newmonth = "01";

					if (monthvalue == 2 && yearvalue % 4 == 0 && dayvalue > 29)
						newday = "29";
					else if (monthvalue == 2 && dayvalue > 28)
						newday = "28";
					else if (monthvalue == 4 && dayvalue > 30)
						newday = "30";
					else if (monthvalue == 6 && dayvalue > 30)
						newday = "30";
					else if (monthvalue == 9 && dayvalue > 30)
						newday = "30";
					else if (monthvalue == 11 && dayvalue > 30)
						newday = "30";
					else if (dayvalue > 31)
						newday = "31";
					else {
						newday = String.valueOf(dayvalue);
						if (String.valueOf(dayvalue).length() == 1)
							newday = "0" + String.valueOf(dayvalue);
					}
					newyear = String.valueOf(yearvalue);

					expirationdate = newmonth + newday + newyear;

				} else if (expmemb.equals("RF")) {
					int cutoffday = Integer.parseInt(cutoff);
					int todayday = Integer.parseInt(todays.substring(6, 8));
					// The first cutoff bump applies only when today's month differs from the
					// previous expiration month; the one after the carry moves a count that lands
					// on that month one month further.
					if (todayday >= cutoffday && monthvalue != prevexpmonth) {
						monthvalue++;
					}

					nextyear = 0;

					if (monthadd >= 12) {
						nextyear = monthadd / 12;
						int new_month_val = monthadd - (nextyear * 12);
						if (new_month_val > 0)
							monthvalue += new_month_val;
					} else
						monthvalue += monthadd;

					yearvalue += nextyear;

					if (monthvalue > 12) {
						int temp = monthvalue / 12;
						yearvalue += temp;
						monthvalue -= (temp * 12);
					}

					if (monthvalue == 0)
						monthvalue = 1;

					if (todayday >= cutoffday && prevexpmonth == monthvalue && cutoffday > 0)
						monthvalue++;

					newmonth = String.valueOf(monthvalue);
					if (String.valueOf(monthvalue).length() == 1)
						newmonth = "0" + String.valueOf(monthvalue);
					if (newmonth.equals("00"))
						newmonth = "01";

					newday = "01";
					newyear = String.valueOf(yearvalue);

					expirationdate = newmonth + newday + newyear;

				} else if (expmemb.equals("RE")) {

					// RE counts from today on copies of the month and year, ending on the last day
					// of the month reached.
					dateyear = yearvalue;
					datemonth = monthvalue;
					nextyear = 0;

					if (monthadd >= 12)
						nextyear = monthadd / 12;

					int new_month_val = monthadd - (nextyear * 12);
					if (new_month_val > 0)
						datemonth += new_month_val;

					dateyear += nextyear;

					if (datemonth > 12) {
						int temp = datemonth / 12;
						dateyear += temp;
						datemonth -= (temp * 12);
					}

					if (datemonth == 0)
						datemonth = 1;

					newmonth = String.valueOf(datemonth);
					if (String.valueOf(datemonth).length() == 1)
						newmonth = "0" + String.valueOf(datemonth);
					if (newmonth.equals("00"))
						newmonth = "01";

					newday = "31";
					if (datemonth == 2 && dateyear % 4 == 0)
						newday = "29";
					else if (datemonth == 2)
						newday = "28";
					else if (datemonth == 4)
						newday = "30";
					else if (datemonth == 6)
						newday = "30";
					else if (datemonth == 9)
						newday = "30";
					else if (datemonth == 11)
						newday = "30";
					newyear = String.valueOf(dateyear);

					expirationdate = newmonth + newday + newyear;
				}
			}

		}

		// The result is whatever the parent's date check returns for the computed string.
		return outerparent.new_date.check_date(expirationdate);
	}
}
