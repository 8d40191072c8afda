/*
 * Builds and runs one membership screen inside a parent MembProcess, in three modes: renewing the
 * constituent's existing membership (operation 5), moving it to another type as an upgrade or
 * downgrade, or creating a new one after <<New>> is pressed. Membership() lays out the controls
 * and calls Get_Memberships, Get_Lookups, Get_ExpMemb_Info and fillin_defaults in that order,
 * because each later step reads fields and controls that the earlier ones set. All type, status,
 * source and class data arrive as fixed-width strings in the parent's lists and are cut by column.
 * Date edits are checked on focus loss or Enter, and the buttons turn the screen into one
 * tilde-separated record that the parent inserts.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;

/**
 * The layout is null, so each control is placed at absolute coordinates through addPosition, and
 * the captions beside the fields are drawn in paint rather than held as Label components.
 */
public class UpdateRenew extends BPanel {
    private static final long serialVersionUID = -2286011001031610357L;
    /**
     * Parent that holds the shared lists (SMemberships, Memberships, ExistMembers, MembStatus,
     * MembSource, MembClass, NoClass), the date helpers and the mode in operation; this panel
     * reads and writes several of its fields directly.
     */
    MembProcess		outerparent;

	Font timesFont = new Font("TimesRoman", Font.BOLD, 14);
	Font newFont = new Font("TimesRoman", Font.BOLD, 12);

	/**
	 * Holds every type description from SMemberships in list order, so a selected index is also an
	 * SMemberships index; it stays null until Get_Memberships builds it.
	 */
	Choice			Membtypes;
	/**
	 * Status and Source are filled by Get_Lookups in the same order as the parent's MembStatus and
	 * MembSource lists, which lets Create_Insert map a selected index back to its six-character
	 * code.
	 */
	Choice			Status;
	Choice			Source;
	/**
	 * Replaced in Membership() by a labelled checkbox whose initial state comes from active.
	 */
	Checkbox		memactive = new Checkbox();

	/**
	 * memtype shows the current type name on the renew screen; memlastrenew and memexprdt are the
	 * only date fields left editable, so handleEvent watches just those two.
	 */
	TextField		memtype = new TextField(30);
	TextField		memminamt = new TextField(30);
	TextField		memclass = new TextField(30);
	TextField		memstruct = new TextField(30);
	TextField		memlevel = new TextField(30);
	TextField		memexprdt = new TextField(30);
	TextField		memcards = new TextField(30);
	TextField		memjoindt = new TextField(30);
	TextField		memcomment = new TextField(255);
	TextField		memtypjoin = new TextField(30);
	TextField		memrecjoin = new TextField(30);
	TextField		meminitjoin = new TextField(30);
	TextField		memlastrenew = new TextField(30);

	Label			Title = new Label("");
	Label			lblStatus = new Label("");
	Label			lblBestFit = new Label("");
	Label			lblBest = new Label("");

	Label			lblUpDwn = new Label("");

	Button			Accept = new Button("<<Accept>>");
	Button			AcceptAll = new Button("<<Accept All>>");
	Button			New = new Button("<<New>>");
	Button			Cancel = new Button("<<Cancel>>");

	/**
	 * Read from the first existing membership record by Get_ExpMemb_Info; fillin_defaults uses the
	 * expiration and join dates to compute the new expiration and the Joined date.
	 */
	String			expmemblevel;
	String			exptemp;
	String			expmembinidt;
	String			expmembtypedt;
	String			expmembrcndt;
	String			expmembexpdt;
	String			expmembjoindt;

	int nextIndex;
	/**
	 * ndx is the SMemberships index of the type shown by default; ndx2 is the ExistMembers row
	 * being changed, set to 0 by Get_Memberships and to the chosen Membtypes index when a type is
	 * picked.
	 */
	int	ndx;
	int ndx2;
	int	rejoin;
	int	ndxline;
	int bfndx;
	
	/**
	 * Attributes of the type on screen, cut from its SMemberships row by fillin_defaults;
	 * curr_type is the raw six-character code later used to look up the type join date.
	 */
	String struct_code;
	String level_val;
	String crds;
	String curr_type;
	String renew;
	String upday;
	String lapse;
	/**
	 * Set only in fillin_defaults; action reads life and duration to decide whether a blank
	 * expiration is allowed, so fillin_defaults must have run before any button or choice event
	 * arrives.
	 */
	String duration;
	String wkdate;
	String fymonth;
	String life;
	/**
	 * Last renewal date accepted, in the eight-character form returned by check_date; update_dates
	 * acts only when a newly checked date differs from it, and an empty value marks an invalid
	 * date.
	 */
	String joindate;
	String min_amount;
	/**
	 * Code, name, level and pledge flag of the existing type when changing types; fillin_defaults
	 * compares bestfit_level with the new type's level to choose UPGRADE, DOWNGRADE or RENEWED.
	 */
	String bestfit_val;
	String bestfit_code;
	String bestfit_level;
	String bestfit_pledge;
	String text;
	
	double deduct_temp;
	
	boolean active = true;
	/**
	 * Set by the <<New>> button; when true, Get_Memberships offers every type, the status defaults
	 * to NEW and Create_Insert takes the type from Membtypes.
	 */
	boolean newflag = false;
	boolean ovrdeflg = false;
    private Color backColor;
	
	UpdateRenew(MembProcess outerparent, Color backColor) {
		this.outerparent = outerparent;
        // Kept for enable_fields, which gives the read-only fields the panel colour.
        this.backColor = backColor;
		setBackground(backColor);
		setLayout(null);
}
	
	// =============================
	//  Paint labels on window
	// =============================
	public void paint(Graphics g) {
		// Captions are drawn directly on the panel, each baseline near the bottom of the 20-pixel
		// field on its row, e.g. Renewal Date at y 100 beside memlastrenew placed at y 85.
		super.paint(g);

		g.drawString("Min. Amt:", 300, 75);
		g.drawString("Renewal Date:", 3, 100);
		g.drawString("Expiration:", 300, 100);
		g.drawString("Status:", 3, 125);
		g.drawString("Source:", 300, 125);
		g.drawString("Initial Join Date:", 3, 150);
		g.drawString("Recent Join Date:", 300, 150);
		g.drawString("Type Join Date:", 3, 175);
		g.drawString("Joined:", 300, 175);

		g.drawString("Classification:", 3, 200);
		g.drawString("Structure:", 300, 200);
		g.drawString("Level:", 3, 225);
		g.drawString("# of Cards:", 300, 225);

		g.drawString("Comments:", 3, 250);
}
	
	//----------------------------------------
	public void Membership() {
		// Sets up the whole screen after construction; the order matters: Get_Memberships sets ndx
		// and the best-fit values, Get_Lookups creates Status and Source, memlastrenew gets its
		// text before Get_ExpMemb_Info uses it as a fallback, and fillin_defaults needs all of
		// these.
		Title.setFont(timesFont);
		nextIndex = outerparent.nexti;

		addPosition(Accept, 145, 275, 80, 20);
		addPosition(Cancel, 315, 275, 80, 20);
		addPosition(AcceptAll, 400, 275, 80, 20);

		// Operation 5 renews the current type, shown read-only in memtype; any other value shows
		// the previous type in lblBestFit and lets the user pick the new one from Membtypes.
		if (outerparent.operation == 5) {
			Title.setText("RENEW MEMBERSHIP");
			addPosition(Title, 200, 10, 500, 20);
			lblUpDwn.setText("Type:");
		}else {
			Title.setText("UPGRADE / DOWNGRADE MEMBERSHIP");
			addPosition(Title, 130, 10, 500, 20);
			lblBest.setText("Previous Type:");

			addPosition(lblBest, 0, 35, 70, 20);
			lblUpDwn.setText("New Type:");
		}
		addPosition(lblUpDwn, 0, 60, 85, 20);

		lblStatus.setFont(newFont);
		lblStatus.setForeground(Color.red);
		addPosition(lblStatus, 20, 300, 250, 20);

		// ---------------------------
		// Get all of the Memberships
		// ---------------------------
		Get_Memberships();
		// With newflag set every type is offered and the first is pre-selected, so ndx becomes 0
		// and that type's defaults are shown.
		if (newflag) {
			addPosition(Membtypes, 90, 60, 175, 20);
			Membtypes.select(0);
			Membtypes.requestFocus();
			ndx = Membtypes.getSelectedIndex();
		} else if (outerparent.operation == 5) {
			addPosition(memtype, 90, 60, 175, 20);
		} else {
			// bestfit_val was filled by Get_Memberships from the existing type's row in the
			// parent's Memberships list.
			text = bestfit_val;
			lblBestFit.setFont(newFont);
			lblBestFit.setText(text);
			addPosition(lblBestFit, 90, 35, 175, 20);
			addPosition(Membtypes, 90, 60, 175, 20);
			Membtypes.select(0);
			Membtypes.requestFocus();
		}

		// -------------------------------------------
		//  Get all of the Lookup values
		// -------------------------------------------
		Get_Lookups();

		// ---------------------------------------------------------
		//  Get effective date and expiration date into these areas
		// ---------------------------------------------------------
		String wrk_date = outerparent.effdate;
		// check_date returns an empty string for an unusable date; that case leaves the renewal
		// field blank, posts a message and keeps the empty value in joindate.
		String dwork_date = outerparent.new_date.check_date(wrk_date);
		joindate	= dwork_date;
		
		if (dwork_date.equals("")) {
			lblStatus.setText("The dues effective date is invalid.");
			memlastrenew.setText(dwork_date);
		} else {
			memlastrenew.setText(outerparent.new_date.return_verbose_date(dwork_date));
		}
		addPosition(memlastrenew, 90,85,100,20);

		// Joined starts as the renewal date text; fillin_defaults may replace it with the stored
		// join date when renewing.
		addPosition(memjoindt, 410,160,100,20);
		memjoindt.setText(memlastrenew.getText());

		// -----------------------------------------------------
		//  Get the expiring membership info ready for check
		// -----------------------------------------------------
		Get_ExpMemb_Info(ndx2);

		// ---------------------
		//  Show Initial Info
		// ---------------------
		addPosition(memtypjoin, 90,160,100,20);
		addPosition(meminitjoin, 90,135,100,20);
		addPosition(memrecjoin, 410,135,100,20);
		addPosition(memexprdt, 410, 85, 100, 20);
		memexprdt.setText("");

		addPosition(memminamt, 355, 55, 65, 20);
		addPosition(memclass, 90, 185, 175, 20);

		addPosition(Status, 90, 110, 155, 20);
		addPosition(Source, 410, 110, 125, 20);
		
		// Users in the DUES group cannot change the source; fillin_defaults pre-selects the one
		// returned by get_source.
		if (outerparent.usergrp_processing.equals("DUES")) {
			Source.setEnabled(false);
		}

		addPosition(memstruct, 410, 185, 70, 20);
		addPosition(memcards, 410, 210, 50, 20);
		addPosition(memlevel, 90, 210, 50, 20);

		memactive = new Checkbox("Active?");
		memactive.setState(active);
		addPosition(memactive, 465, 60, 75, 20);

		addPosition(memcomment, 90, 235, 430, 20);

		// Locks the derived fields; the renewal and expiration dates, status, source, active flag,
		// comment and type choice stay usable.
		enable_fields(false);

		// Runs last because it needs Status, Source, the expiring dates and the best-fit level set
		// above.
		fillin_defaults(ndx, dwork_date);
	} 
	
	private void enable_fields(boolean flag) {
		// Only the false case does anything; passing true leaves the fields as they are. memtype
		// is made read-only and recoloured but, unlike the others, not disabled.
		if (!flag) {
			memtype.setEditable(false);
			memjoindt.setEditable(false);
			meminitjoin.setEditable(false);	
			memrecjoin.setEditable(false);	
			memtypjoin.setEditable(false);	
			memminamt.setEditable(false);
			memclass.setEditable(false);
			memstruct.setEditable(false);
			memcards.setEditable(false);
			memlevel.setEditable(false);

			memtype.setBackground(backColor);
			memjoindt.setBackground(backColor);
			meminitjoin.setBackground(backColor);
			memrecjoin.setBackground(backColor);
			memtypjoin.setBackground(backColor);
			memminamt.setBackground(backColor);
			memclass.setBackground(backColor);
			memstruct.setBackground(backColor);
			memcards.setBackground(backColor);
			memlevel.setBackground(backColor);

			memjoindt.setEnabled(false);
			memtypjoin.setEnabled(false);
			meminitjoin.setEnabled(false);	
			memrecjoin.setEnabled(false);	
			memminamt.setEnabled(false);
			memclass.setEnabled(false);
			memstruct.setEnabled(false);
			memcards.setEnabled(false);
			memlevel.setEnabled(false);
		}
	}

	// -----------------------------------------------------
	//  Load the membership types for this constituent
	// -----------------------------------------------------
	public void Get_Memberships() {
		int 		index;
		String		TempStr;
		String		TempStr2;
		String		strval;
		int			index3;

		// ------------------------------------------------
		//  If new membership, show all of them to pick
		// ------------------------------------------------
		if (!newflag) {
			// The <<New>> button is placed only while working on an existing membership.
			addPosition(New, 230, 275, 80, 20);
		}
		if (!newflag) {
			if (outerparent.operation == 5) {
				// Characters 13-19 of the first existing membership hold its type code, compared
				// with the first six characters of each SMemberships row; the loop stops at the
				// first match, whose index becomes ndx and whose trimmed description (characters
				// 6-36) fills memtype.
				TempStr = outerparent.ExistMembers.getItem(0).substring(13, 19);
				ndx2 = 0;
				for (index = 0; index < outerparent.SMemberships.getItemCount(); index++) {
					TempStr2 = outerparent.SMemberships.getItem(index);
					if (TempStr.equals(TempStr2.substring(0, 6))) {
						strval = (TempStr2.substring(6, 36)).trim();
						ndx = index;
						memtype.setText(strval);
						break;
					}
				}
				// Filled with all SMemberships descriptions, untrimmed and in list order, so its
				// indices line up with SMemberships.
				Membtypes = new Choice();
				Membtypes.setVisible(false);
				for (index = 0; index < outerparent.SMemberships.getItemCount(); index++) {
					TempStr2 = outerparent.SMemberships.getItem(index);
					strval = TempStr2.substring(0, 6);
					TempStr2 = TempStr2.substring(6, 36);
					Membtypes.add(TempStr2);
				}
			} else {
				// For a type change the existing code is looked up in the parent's Memberships
				// list rather than SMemberships, and columns 67-73 and 86-87 give the old level
				// and pledge flag.
				TempStr = outerparent.ExistMembers.getItem(0).substring(13, 19);
				ndx2 = 0;
				for (index = 0; index < outerparent.Memberships.getItemCount(); index++) {
					TempStr2 = outerparent.Memberships.getItem(index);
					if (TempStr.equals(TempStr2.substring(0, 6))) {
						bestfit_val = (TempStr2.substring(6, 36)).trim();
						bestfit_code = (TempStr2.substring(0, 6)).trim();
						bestfit_level = (TempStr2.substring(67, 73)).trim();
						bestfit_pledge = (TempStr2.substring(86, 87)).trim();
						// Set up new membership as existing one for display purpose
						memtype.setText(bestfit_val);
						// Membtypes is created only when a row matches, and rebuilt on each
						// further match; if no row matches it is not created here.
						Membtypes = new Choice();
						Membtypes.setVisible(false);
						for (index3 = 0; index3 < outerparent.SMemberships.getItemCount(); index3++) {
							TempStr2 = outerparent.SMemberships.getItem(index3);
							strval = TempStr2.substring(0, 6);
							TempStr2 = TempStr2.substring(6, 36);
							Membtypes.add(TempStr2);
						}
					}
				}
			}
		} else {
			// A new membership offers every SMemberships description, in list order.
			Membtypes = new Choice();
			Membtypes.setVisible(false);
			for (index = 0; index < outerparent.SMemberships.getItemCount(); index++) {
				TempStr2 = outerparent.SMemberships.getItem(index);
				TempStr2 = TempStr2.substring(6, 36);
				Membtypes.add(TempStr2);
			}
		}
	} 
	
	// -----------------------------------------
	//  Get lookups needed by this process
	// -----------------------------------------
	public void Get_Lookups() {
		String		TempStr;
		String strval;
		int			index;

		// ----------------------------------------
		//  Get all of the current MemberStatus's
		// ----------------------------------------
		Status = new Choice();
		Status.setVisible(false);

		for (index = 0; index < outerparent.MembStatus.getItemCount(); index++) {
			strval = outerparent.MembStatus.getItem(index);
			strval = strval.substring(6, 36);
			strval = strval.trim();
			strval = strval.toUpperCase();
			Status.add(strval);
		}

		// ------------------------------------
		//  Get all of the current MemberSources
		// ------------------------------------
		Source = new Choice();
		// Source descriptions are trimmed but keep their case, in MembSource order.
		Source.setVisible(false);
		for (index = 0; index < outerparent.MembSource.getItemCount(); index++) {
			TempStr = outerparent.MembSource.getItem(index);
			strval = TempStr.substring(6, 36);
			strval = strval.trim();
			Source.add(strval);
		}
	}

	// ----------------------------------------------------------------
	//  Read the data of the existing membership
	// ----------------------------------------------------------------
	private void Get_ExpMemb_Info(int index) {
		String		record = "";
		String		strval = "";

		// ---------------------------
		//  Get membership information
		// ---------------------------
		record = outerparent.ExistMembers.getItem(index);
		// The first 13 characters are the key of the membership being replaced; the parent keeps
		// it in expmembkey.
		outerparent.expmembkey =	 record.substring( 0,  13).trim();
		// A blank level becomes 0.
		expmemblevel			= (record.substring(76,  82)).trim();
		if (expmemblevel.equals("") || expmemblevel.equals(null))
			expmemblevel	= "0";
		// The parent's initdate takes precedence over the record's own initial date at characters
		// 82-94.
		expmembinidt			= outerparent.initdate.trim();
		if (expmembinidt.equals("") || expmembinidt.equals(null))
			expmembinidt = (record.substring(82, 94)).trim();
		// A blank expiration falls back to the renewal date on screen, and check_date then
		// normalises it, giving an empty string if it is unusable.
		expmembexpdt	= (record.substring(172, 184)).trim();
		if (expmembexpdt.equals("") || expmembexpdt.equals(null))
			expmembexpdt = memlastrenew.getText();
		expmembexpdt = outerparent.new_date.check_date(expmembexpdt);
		// The type and recent join dates each fall back to the initial date when blank.
		expmembtypedt = (record.substring(112, 124)).trim();
		if (expmembtypedt.equals("") || expmembtypedt.equals(null))
			expmembtypedt = expmembinidt;

		expmembrcndt = (record.substring(142, 154)).trim();
		if (expmembrcndt.equals("") || expmembrcndt.equals(null))
			expmembrcndt = expmembinidt;

		expmembjoindt = (record.substring(19, 31)).trim();
		// The type join date comes from read_initialdate for the best-fit code, cut to its first
		// 12 characters; fillin_defaults later replaces this text using the code of the type on
		// screen.
		strval = outerparent.read_initialdate(outerparent.constID, bestfit_code);
		if (strval.trim().equals(""))
			memtypjoin.setText(memlastrenew.getText());
		else
			memtypjoin.setText(strval.substring(0, 12));

		// An unusable recent join date is reported and replaced on screen by the renewal date.
		expmembrcndt = outerparent.new_date.check_date(expmembrcndt);
		if (expmembrcndt.equals("")) {
			lblStatus.setText("The memberships type join date is invalid.");
			memrecjoin.setText(memlastrenew.getText());
		} else {
			memrecjoin.setText(outerparent.new_date.return_verbose_date(expmembrcndt));
		}


		// A supplied initdate is shown as given, cut to 12 characters, so it must be at least that
		// long; otherwise the record's initial date is validated first and, if unusable, replaced
		// by the renewal date.
		strval = outerparent.initdate.trim();
		if (strval.equals("")) {
			expmembinidt = outerparent.new_date.check_date(expmembinidt);
			if (expmembinidt.equals("")) {
				lblStatus.setText("The memberships initial join date is invalid.");
				meminitjoin.setText(memlastrenew.getText());
			} else {
				meminitjoin.setText(outerparent.new_date.return_verbose_date(expmembinidt));
			}
		} else {
			meminitjoin.setText(strval.substring(0, 12));
		}
	}

	// ----------------------------------------------------------------
	//  Fill in the defaults for the selected membership type
	// ----------------------------------------------------------------
	private void fillin_defaults(int index, String joindate) {
		// Shows the defaults for one membership type and derives its status, source, Joined date
		// and expiration; the joindate argument is the checked renewal date and is stored in the
		// field of the same name.
		String		record;
		String		fieldval;
		String		strval = "";
		int			index2, index3;
		int			classfound = 0;

		// -----------------------------------------------------
		//  Set up defaults (both check, and level/class info)
		// -----------------------------------------------------
		deduct_temp = 0;

		// -------------------------------------
		//  Process data for existing member
		// -------------------------------------
		if (!newflag) {
			// On the renew path the index argument is replaced by the SMemberships row whose code
			// matches the existing type; the loop has no break, so the last matching row wins.
			if (outerparent.operation == 5) {
				record = outerparent.ExistMembers.getItem(ndx2);
				strval = (record.substring(13, 19));
				for (index3 = 0; index3 < outerparent.SMemberships.getItemCount(); index3++) {
					record = outerparent.SMemberships.getItem(index3);
					if (strval.equals(record.substring(0, 6))) {
						index = index3;
					}
				}
			}
		}
		// record holds the chosen type's row; curr_type keeps its raw code for update_dates.
		record = outerparent.SMemberships.getItem(index);
		curr_type = (record.substring(0, 6));
		strval = outerparent.read_initialdate(outerparent.constID, curr_type);
		if (strval.trim().equals(""))
			memtypjoin.setText(memlastrenew.getText());
		else
			memtypjoin.setText(strval.substring(0, 12));


		// ---------------------------------------------------
		//  Do look-up of classification descriptions        
		// ---------------------------------------------------
		classfound = 0;
		// The class code at characters 45-51 is looked up first in MembClass, then in NoClass; if
		// neither holds it, memclass keeps its previous text.
		fieldval = record.substring(45, 51);
		for (index2 = 0; index2 < outerparent.MembClass.getItemCount(); index2++) {
			record = outerparent.MembClass.getItem(index2);
			strval = record.substring(0, 6);
			if (strval.equals(fieldval)) {
				memclass.setText((record.substring(6, 36)).trim());
				classfound = 1;
				break;
			}
		}
		if (classfound == 0) {
			for (index2 = 0; index2 < outerparent.NoClass.getItemCount(); index2++) {
				record = outerparent.NoClass.getItem(index2);
				strval = record.substring(0, 6);
				if (strval.equals(fieldval)) {
					memclass.setText((record.substring(6, 36)).trim());
					classfound = 1;
					break;
				}
			}
		}

		// ------------------------------------------
		//  Fill in the rest of the 'DEFAULT' values
		// ------------------------------------------
		record = outerparent.SMemberships.getItem(index);

		// Characters 36-44 hold the minimum amount, shown through the parent's format_field.
		strval = (record.substring(36, 44));
		memminamt.setText(outerparent.format_field(strval));
		// -------------------
		//  Get the membership structure level
		// -------------------
		struct_code = (record.substring(44, 45)).trim();
		// Only code P reads as Primary; any other value, blank included, shows Secondary.
		if (struct_code.equals("P"))
			memstruct.setText("Primary");
		else
			memstruct.setText("Secondary");

		crds = (record.substring(61, 67)).trim();
		memcards.setText(crds);
		level_val = (record.substring(67, 73)).trim();
		memlevel.setText(level_val);

		// ---------------------------------------------
		//  Check the type based on membership status
		// ---------------------------------------------
		if (newflag) {
			strval = "NEW";
		} else if (outerparent.operation == 5){
			strval = "RENEWED";
		} else {
			// Both levels must parse as integers, else parseInt throws NumberFormatException.
			// Example: new level 3 against previous level 2 gives UPGRADE, 2 against 2 gives
			// RENEWED, and 1 against 2 gives DOWNGRADE.
			if (Integer.parseInt(memlevel.getText()) == Integer.parseInt(bestfit_level)) {
				strval = "RENEWED";
			} else if (Integer.parseInt(memlevel.getText()) >= Integer.parseInt(bestfit_level)) {
				strval = "UPGRADE";
			} else {
				strval = "DOWNGRADE";
			}
		}

		// -----------------------
		//  Get the Status filled
		// -----------------------
		for (index2 = 0; index2 < Status.getItemCount(); index2++) {
			if (Status.getItem(index2).trim().toUpperCase().equals(strval)) {
				Status.select(index2);
				break;
			}
		}

		// -----------------------------------------
		//  Get source based on the users USERGROUP
		// -----------------------------------------
		fieldval = "blank ";
		if (outerparent.usergrp_processing.equals("DUES")) {
			fieldval = outerparent.get_source();
			if (fieldval.trim().length() == 0)
				fieldval = "blank ";
		} 
		for (index2 = 0; index2 < outerparent.MembSource.getItemCount(); index2++) {
			strval = outerparent.MembSource.getItem(index2);
			strval = strval.substring(0, 6);
			fieldval = fieldval.substring(0, 6);
			if (strval.equals(fieldval)) {
				Source.select(index2);
				break;
			}
		}

		// --------------------------------------------------
		//  Fill in the dates of existing membership
		// --------------------------------------------------
		fymonth = (record.substring(87, 89));
		// When renewing with a stored join date, Joined keeps that date; otherwise it repeats the
		// renewal date.
		if (outerparent.operation == 5 &&
			!(expmembjoindt.equals("") || expmembjoindt.equals(null))) {
			memjoindt.setText(expmembjoindt);
		}else {
			memjoindt.setText(memlastrenew.getText());
		}
		this.joindate = joindate;

		duration	= (record.substring(51, 57)).trim();
		life			= (record.substring(90, 91));
		// A duration of 0 or a life flag of Y means no expiration, so memexprdt is left blank and
		// action later accepts the blank.
		if (duration.equals("0") || life.equals("Y")) {
			wkdate = "";
			memexprdt.setText("");
		} else {	
			// Blank duration, upday and lapse values default to 0 before the calculation.
			if (duration.equals("") || duration.equals(null))
				duration = "0";

			renew	= (record.substring(57, 59)).trim();
			upday		= (record.substring(59, 61)).trim();
			if (upday.equals("") || upday.equals(null))
				upday = "0";
			lapse	= (record.substring(79, 85)).trim();
			if (lapse.equals("") || lapse.equals(null))
				lapse = "0";
			// Renewals always pass RENEW as the mode; type changes pass the type's own value from
			// characters 57-59. Both start from the old expiration date.
			if (outerparent.operation == 5) {
				wkdate = outerparent.expire_date.calculate_expiration(expmembexpdt, duration, lapse, "RENEW", upday, expmembexpdt, fymonth);
			} else {
				wkdate = outerparent.expire_date.calculate_expiration(expmembexpdt, duration, lapse, renew, upday, expmembexpdt, fymonth);
			}
			if (wkdate.equals("")) {
				lblStatus.setText("The dues effective date is invalid.");
				memexprdt.setText(wkdate);
			} else {
				memexprdt.setText(outerparent.new_date.return_verbose_date(wkdate));
			}
		}

	}
	
	// ==============================
	//  Handle field checks
	// ==============================
	public boolean handleEvent(Event event) {
		// Leaving the renewal field or pressing Enter in it re-runs update_dates; the same in the
		// expiration field re-runs check_new_date. The event is always passed on to the
		// superclass, whose result is returned.
		if (event.target == memlastrenew && (event.id == Event.LOST_FOCUS)) {
			update_dates();
		} else if (event.target == memexprdt && (event.id == Event.LOST_FOCUS)) {
			check_new_date();
		} else if (event.id == Event.KEY_PRESS && event.key == Event.ENTER) {	// only Enter: other keys are not yet in the field
			if (event.target == memlastrenew) {
				update_dates();
			} else if (event.target == memexprdt) {
				check_new_date();
			}
		}
		return super.handleEvent(event);
	}	
  
	// --------------------------------
	// - Validate the entered expiration date
	// --------------------------------
	public void check_new_date() {
		String strval;
		String checkdate;
		// Input starting with a letter is treated as a text date and checked only once it has at
		// least 11 characters; other input waits for 9. Shorter input is left alone, so partial
		// typing is not flagged. A valid date comes back from check_date as 8 characters and is
		// rewritten in verbose form.
		strval = memexprdt.getText().toUpperCase();
		if (strval.trim().length() > 0 && (strval.charAt(0) >= 'A' && strval.charAt(0) <= 'Z')) {	//  TEXT date
			if (memexprdt.getText().trim().length() >= 11) {
				checkdate = memexprdt.getText().trim();
				strval = outerparent.new_date.check_date(checkdate);
				if (strval.equals("")) {
					lblStatus.setText("The expiration date is invalid.");
					memexprdt.setText("");
					Accept.setEnabled(true);
				} else if (strval.length() == 8) {
					lblStatus.setText("");
					checkdate = outerparent.new_date.return_verbose_date(strval);
					memexprdt.setText(checkdate);
					Accept.setEnabled(true);
				}
			}
		} else {
			if (memexprdt.getText().trim().length() >= 9) {
				checkdate = memexprdt.getText().trim();
				strval = outerparent.new_date.check_date(checkdate);
				// In this branch an unusable date on a life membership is left in place without a
				// message.
				if (strval.equals("") && !life.equals("Y")) {
					lblStatus.setText("The expiration date is invalid.");
					memexprdt.setText("");
					Accept.setEnabled(true);
				} else if (strval.length() == 8) {
					lblStatus.setText("");
					checkdate = outerparent.new_date.return_verbose_date(strval);
					memexprdt.setText(checkdate);
					Accept.setEnabled(true);
				}
			}
		}
	}
	
	// --------------------------------
	// - Validate the renewal date and update the join dates
	// --------------------------------
	public void update_dates() {
		String strval;
		String checkdate;
		String txt = "";
		
		// Uses the same length thresholds as check_new_date. An invalid date posts a message and
		// empties joindate; a valid one that differs from joindate also refreshes Joined unless
		// this is a renewal that already has a stored join date.
		strval = memlastrenew.getText().toUpperCase();
		if (strval.trim().length() > 0 && (strval.charAt(0) >= 'A' && strval.charAt(0) <= 'Z')) {	//  TEXT date
			if (memlastrenew.getText().trim().length() >= 11) {
				checkdate = memlastrenew.getText().trim();
				strval = outerparent.new_date.check_date(checkdate);

				if (strval.equals("")) {
					lblStatus.setText("The renewed date is invalid.");
					joindate = strval;
					Accept.setEnabled(true);
				} else if (!strval.equals(joindate) & (strval.length() == 8)) {
					if (outerparent.operation != 5 || 
						expmembjoindt.equals("") || expmembjoindt.equals(null)) {
						memjoindt.setText("");
						memjoindt.setText(outerparent.new_date.return_verbose_date(strval));
					}
					joindate = strval;
					Accept.setEnabled(true);
				}
			}
		} else {
			if (memlastrenew.getText().trim().length() >= 9) {
				checkdate = memlastrenew.getText().trim();
				strval = outerparent.new_date.check_date(checkdate);
				if (strval.equals("")) {
					lblStatus.setText("The renewed date is invalid.");
					joindate = strval;
					Accept.setEnabled(true);
				} else if (!strval.equals(joindate) & (strval.length() == 8)) {
					if (outerparent.operation != 5 || 
						expmembjoindt.equals("") || expmembjoindt.equals(null)) {
						memjoindt.setText("");
						memjoindt.setText(outerparent.new_date.return_verbose_date(strval));
					}
					joindate = strval;
					Accept.setEnabled(true);
				}
			}
		}
		// The type join date is always re-read for curr_type, falling back to the renewal date
		// text when none is stored.
		txt=outerparent.read_initialdate(outerparent.constID, curr_type);
		if (txt.trim().equals(""))
			memtypjoin.setText(memlastrenew.getText());
		else
			memtypjoin.setText(txt.substring(0, 12));
	}
	
	//------------------------------
	//  Update the GUI display
	//------------------------------
	public void Update_Display() {
		// Called after <<New>> switches modes: rebuilds the dates from the parent's effdate and
		// initdate, sets the recent join to the renewal date and refills the defaults for ndx.
		String workdt = outerparent.effdate;
		workdt = outerparent.new_date.check_date(workdt);

		joindate = workdt;
		if (workdt.equals("")) {
			lblStatus.setText("The dues effective date is invalid.");
			memlastrenew.setText(workdt);
		} else {
			memlastrenew.setText(outerparent.new_date.return_verbose_date(workdt));
		}

		String initdt = outerparent.initdate.trim();
		if (initdt.equals(""))
			meminitjoin.setText(memlastrenew.getText());
		else
			meminitjoin.setText(initdt.substring(0, 12));
		memrecjoin.setText(memlastrenew.getText());
		fillin_defaults(ndx, workdt);
	}

	// --------------------------------------------------------
	//  Build the string for record insert
	// --------------------------------------------------------
	public String Create_Insert() {
		// Builds fixed-width fields joined by ~: constituent id (10), type code (6), status (6),
		// source (6), Joined, initial, type and recent join dates (12 each), expiration (12, or
		// the word null when blank), last renewed (12), active flag (1) and comment (255), then
		// passes the result to go_tilde. Several parent fields are set along the way.
		String			record = "";
		int				index;
		String			Wrk;
		String			strval;
		String			exptype;
		String	wrkcomment;

		record = record + outerparent.pad_string(outerparent.constID, 10);
		record = record + '~';
		// Create Type
		if (!newflag && outerparent.operation == 5) {
			// The type is found by its trimmed description; with no break the last matching row
			// wins, and if none matches Wrk stays the description instead of a code.
			Wrk = memtype.getText().trim();
			for (index = 0; index < outerparent.SMemberships.getItemCount(); index++) {
				exptype = outerparent.SMemberships.getItem(index);
				if (Wrk.equals((exptype.substring(6, 36)).trim())) {
					strval = exptype.substring(0, 6);
					Wrk = strval;
					// When the parent's pldgtrans is Y and the type's pledge flag at character 86
					// is 2 or 3, the parent's pledgeactive becomes N.
					if (outerparent.pldgtrans.equals("Y") && 
						((exptype.substring(86, 87)).trim().equals("2")||
						 (exptype.substring(86, 87)).trim().equals("3")))
							outerparent.pledgeactive = "N";
				}
			}

		} else {
			index = Membtypes.getSelectedIndex();
			Wrk = Membtypes.getItem(index).trim();
			for (index = 0; index < outerparent.SMemberships.getItemCount(); index++) {
				exptype = outerparent.SMemberships.getItem(index);
				if (Wrk.equals((exptype.substring(6, 36)).trim())) {
					strval = exptype.substring(0, 6);
					Wrk = strval;
					if (outerparent.pldgtrans.equals("Y") && 
						((exptype.substring(86, 87)).trim().equals("2")||
						 (exptype.substring(86, 87)).trim().equals("3")))
							outerparent.pledgeactive = "N";
				}
			}
		}
		outerparent.membtype = Wrk;
		record = record + outerparent.pad_string(Wrk, 6);
		record = record + '~';

		// Status
		index = Status.getSelectedIndex();
		// The Choice index maps straight to MembStatus because Get_Lookups added entries in that
		// order; a status code of blank is stored as one space, while a blank source below becomes
		// an empty string before padding.
		Wrk = outerparent.MembStatus.getItem(index);
		Wrk = Wrk.substring(0, 6).trim();
		if (Wrk.equals("blank")) Wrk = " ";
		record = record + outerparent.pad_string(Wrk, 6);
		record = record + '~';

		// Source
		index = Source.getSelectedIndex();
		Wrk = outerparent.MembSource.getItem(index);
		Wrk = Wrk.substring(0, 6).trim();
		if (Wrk.equals("blank")) Wrk = "";
		record = record + outerparent.pad_string(Wrk, 6);
		record = record + '~';

		// Date joined
		Wrk = outerparent.new_date.check_date(memjoindt.getText());
		Wrk = outerparent.new_date.return_verbose_date(Wrk).trim();
		record = record + outerparent.pad_string(Wrk, 12);
		record = record + '~';

		// Initial Date joined
		Wrk = outerparent.new_date.check_date(meminitjoin.getText());
		Wrk = outerparent.new_date.return_verbose_date(Wrk).trim();
		record = record + outerparent.pad_string(Wrk, 12);
		record = record + '~';

		// Type Date joined
		Wrk = outerparent.new_date.check_date(memtypjoin.getText());
		Wrk = outerparent.new_date.return_verbose_date(Wrk).trim();
		record = record + outerparent.pad_string(Wrk, 12);
		record = record + '~';

		// Recent Date joined
		Wrk = outerparent.new_date.check_date(memrecjoin.getText());
		Wrk = outerparent.new_date.return_verbose_date(Wrk).trim();
		record = record + outerparent.pad_string(Wrk, 12);
		record = record + '~';

		// Expire Date
		if (memexprdt.getText().equals("")) {
			record = record + outerparent.pad_string("null", 12);
			record = record + '~';
		} else {
			Wrk = outerparent.new_date.check_date(memexprdt.getText());
			Wrk = outerparent.new_date.return_verbose_date(Wrk).trim();
			record = record + outerparent.pad_string(Wrk, 12);
			record = record + '~';
		}

		// Last Renewed
		Wrk = outerparent.new_date.check_date(memlastrenew.getText());
		Wrk = outerparent.new_date.return_verbose_date(Wrk).trim();
		record = record + outerparent.pad_string(Wrk, 12);
		record = record + '~';
		// The last renewed date is also handed to the parent as DeliveryDate.
		outerparent.DeliveryDate = Wrk;
		// Active
		if (memactive.getState()) {
			strval = "Y";
		} else {
			strval = "N";
			// Unticking Active clears the parent's memb_activeflag; ticking it does not set that
			// flag back.
			outerparent.memb_activeflag = false;
		}
		record = record + outerparent.pad_string(strval, 1);
		record = record + '~';

		// remarks
		wrkcomment = memcomment.getText();
		record = record + outerparent.pad_string(wrkcomment, 255);
		record = outerparent.go_tilde(record);
		// If new membership, then set to none existing for the processor to use
		if (newflag) {
			outerparent.expmembkey = "0";
		}
		// memcards holds the type's card count; parseInt throws on a blank value.
		outerparent.cards = Integer.parseInt(memcards.getText());
		return record;
	} 

	//-----------------------------
	//  Process button clicks    
	//-----------------------------
	public boolean action(Event evt, Object arg) {
		String			TempStr, TempStr2;

		TempStr = String.valueOf(arg);		// a checkbox's arg is a Boolean

		// Any action first clears the previous message.
		lblStatus.setText("");

		// ----------------------------------------------
		// Process If Cancel Button Pressed
		// ----------------------------------------------
		if (evt.target instanceof Button) {
			// Cancel is handled before the date checks, so the screen can be left even while a
			// date is invalid.
			if (TempStr.equals("<<Cancel>>")) {
				remove(outerparent.alloc_display);
				outerparent.Cancel_exit(outerparent.updrenew);
				return true;
			}
		} 
		
		// ---------------------------------------------------------
		//  If join-date or expiration date are invalid then exit
		// -------------------------------------------------------------------
		//  Date is invalid and not a LIFE membership type so leave screen
		// -------------------------------------------------------------------
		if (outerparent.new_date.check_date(memlastrenew.getText().trim()).equals("") && !life.equals("Y")) {
			// Every other event stops here while the renewal date is invalid on a non-life type,
			// or while an expiration is required but invalid; Accept is re-enabled so the user can
			// try again.
			lblStatus.setText ("The join date is invalid.");
			Accept.setEnabled(true);
			return false;
		}
		if (outerparent.new_date.check_date(memexprdt.getText().trim()).equals("") && !(life.equals("Y") || duration.equals("0"))) {
			lblStatus.setText ("The expiration date is invalid.");
			Accept.setEnabled(true);
			return false;
		}
		if (evt.target == Membtypes) {
			// Picking another type records its index in ndxline and ndx2 and reloads that type's
			// defaults using the checked renewal date.
			if (Membtypes.getSelectedIndex() == -1) {
				outerparent.show_error("No Best Fit Membership Type exist", "Membership Process");
				return false;
			}
			ndxline = Membtypes.getSelectedIndex();
			ndx2 = ndxline;
			TempStr2 = outerparent.new_date.check_date(memlastrenew.getText().trim());
			fillin_defaults(ndxline, TempStr2);
		}

		if (evt.target instanceof Button) {
			// ----------------------------------------------------------------------------
			//	If <<NEW>> button then switch the screen to creating a new membership
			// ----------------------------------------------------------------------------
			if (TempStr.equals("<<New>>")) {
				// Switches to new-membership mode: expmembkey 0 tells the parent there is no old
				// membership, operation becomes 1, the buttons are placed again without New, and
				// Update_Display refills every field for the first type.
				newflag = true;
				outerparent.expmembkey = "0";
				if (outerparent.operation == 4) {
					remove(lblBestFit);
					remove(Membtypes);
					remove(lblBest);
					lblUpDwn.setText("Type:");
				} else {
					remove(memtype);
				}
				outerparent.operation = 1;
				remove(New);
				remove(AcceptAll);
				remove(Cancel);
				remove(Title);
				Title = new Label("CREATE NEW MEMBERSHIP");
				Title.setFont(timesFont);
				addPosition(Title, 200, 10, 250, 20);
				addPosition(Cancel, 230, 275, 80, 20);
				addPosition(AcceptAll, 315, 275, 80, 20);

				addPosition(Membtypes, 90, 60, 175, 20);
				Membtypes.select(0);
				Membtypes.requestFocus();
				ndx = Membtypes.getSelectedIndex();
				Update_Display();
			} else if (TempStr.equals("<<Accept All>>")) {
				// Disables itself, inserts with the third argument true, and ends the applet
				// whether or not the insert succeeded.
				AcceptAll.setEnabled(false);
				outerparent.newline = Create_Insert();
				if (!outerparent.insert_membership(outerparent.newline, 'I', true)) {
					outerparent.exit_applet();
					return false;
				}
				outerparent.exit_applet();
				return false;
			}else if (TempStr.equals("<<Accept>>")) {
				// Inserts with the third argument false; for an existing membership it then loads
				// the old data through get_old_memb_info, or for a new one empties OldCards,
				// OldBenefit and OldPubs, before handing over to insert_memb_finish.
				Accept.setEnabled(false);
				outerparent.newline = Create_Insert();
				if (!outerparent.insert_membership(outerparent.newline, 'I', false)) {
					outerparent.exit_applet();
					return false;
				}
				if (!outerparent.expmembkey.equals("0")) {
					if (!outerparent.get_old_memb_info()) {
						outerparent.exit_applet();
						return false;
					}
				} else {
					outerparent.OldCards.removeAll();
					outerparent.OldBenefit.removeAll();
					outerparent.OldPubs.removeAll();
				}
				remove(outerparent.alloc_display);
				outerparent.insert_memb_finish(outerparent.updrenew);
			} else if (TempStr.equals("<<Cancel>>")) {
				remove(outerparent.alloc_display);
				outerparent.Cancel_exit(outerparent.updrenew);
			}
		}
		return true;
	} 

}
