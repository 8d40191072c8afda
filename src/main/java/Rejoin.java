/*
 * An AWT panel for re-joining an existing membership or creating a new one, built on the owning
 * MembProcess's lookup lists and date helpers. Membership() builds the screen: Get_Memberships
 * picks the mode and the type, Get_Lookups fills the Status and Source choices, Get_ExpMemb_Info
 * copies dates from the existing-membership record, and fillin_defaults fills the type's terms,
 * expiration and deduction amounts. Fields such as ndx, ndx2, newflag, ovrdeflg, duration and life
 * are shared between these steps, so Membership must run before any event arrives. handleEvent
 * revalidates dates as they are edited, and action handles the buttons, where Accept turns the
 * screen into a tilde-separated record through Create_Insert.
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
 * Uses a null layout, so every component is placed at fixed pixel coordinates by addPosition; the
 * fields below carry parsed record pieces from one method call to the next.
 */
public class Rejoin extends BPanel
{
private static final long serialVersionUID = -956101478380120533L;
	
/**
 * Supplies the lookup lists (SMemberships, ExistMembers, MembStatus, MembSource, MembClass,
 * NoClass) and the date helpers, and receives results such as membtype, expmembkey, deductamt and
 * holder.
 */
MembProcess outerparent;
/**
 * These choices are rebuilt as new objects each time Get_Lookups, Get_Memberships or
 * Get_All_Memberships runs; Membtypes is placed on screen only when newflag is set or after an
 * override.
 */
Choice		Membtypes, Status, Source;

/**
 * Replaced in Membership by a labelled "Active?" checkbox before anything is added to the panel.
 */
Checkbox	memactive = new Checkbox();
TextField 	memtype = new TextField (30), memminamt = new TextField (30), memclass = new TextField (30);
TextField 	memstruct = new TextField (30), memlevel = new TextField (30), memexprdt = new TextField (30);
TextField 	memcards = new TextField (30), memjoindt = new TextField (30), memcomment = new TextField (255);
TextField 	memtypjoin = new TextField (30), memrecjoin = new TextField (30), meminitjoin = new TextField (30);
TextField 	memlastrenew = new TextField (30);
Label		Title = new Label(""), lblStatus = new Label(""), lblBestFit = new Label("");
Label		lblBest = new Label(""), lblUpDwn = new Label("");
Button		Accept = new Button("<<Accept>>"), AcceptAll = new Button("<<Accept All>>");
Button		Override = new Button("<<Override>>"), New = new Button("<<New>>");
Button		Cancel = new Button("<<Cancel>>");
/**
 * Values taken from the existing membership record by Get_ExpMemb_Info, with fallbacks applied
 * when a column is blank.
 */
String		expmemblevel, exptemp, expmembinidt, expmembtypedt, expmembrcndt, expmembexpdt;
/**
 * ndx indexes SMemberships for the type in use and ndx2 indexes ExistMembers; i is copied from
 * outerparent.nexti and is used by fillin_defaults as the index into outerparent.allocttl.
 */
int			i, ndx, ndx2, rejoin, ndxline, bfndx;
/**
 * Terms of the chosen type, saved by fillin_defaults so that update_dates can recalculate the
 * expiration with the same terms after the renewal date changes.
 */
String	struct_code, level_val, crds, renew, upday, lapse, duration, wkdate;
String	fymonth, life, joindate, min_amount, bestfit_val, bestfit_code, bestfit_level, text;
double	deduct_temp;
/**
 * newflag marks creation of a new membership; ovrdeflg marks that the type is picked from
 * Membtypes rather than shown as fixed text in memtype.
 */
boolean	active = true, newflag = false, ovrdeflg = false;
private Color	backColor;

	Rejoin(MembProcess mp, Color backClr)
		{
		this.outerparent = mp;
		this.backColor = backClr;
		setBackground(backColor);
		setLayout(null);
		}

	public void init()
		{
		}
    /**
     * Draws the captions in two columns at x 3 and x 300, one row every 25 pixels starting at y
     * 45, so each caption lines up with the field placed at the same row in addEveryObject.
     */
    public void paint(Graphics g)
		{

		g.drawString("Type:", 3, 45);
		g.drawString("Min. Amt:", 300, 45);
		g.drawString("Renewal Date:", 3, 70);
		g.drawString("Expiration:", 300,70);
		g.drawString("Status:", 3, 95);
		g.drawString("Source:",300, 95);
		g.drawString("Initial Join Date:", 3, 120);
		g.drawString("Recent Join Date:", 300, 120);
		g.drawString("Type Join Date:", 3, 145);
		g.drawString("Joined:", 300, 145);
		g.drawString("Classification:", 3, 170);
		g.drawString("Structure:", 300, 170);
		g.drawString("Level:", 3, 195);
		g.drawString("# of Cards:", 300, 195);
		g.drawString("Comments:", 3, 220);

		super.paint(g);
    }
public void Membership()
	{
		// Must be read before fillin_defaults runs, because fillin_defaults indexes allocttl with
		// this.i.
		i = outerparent.nexti;
		Font bigfont = new Font("TimesRoman", Font.BOLD, 14);
		Title.setFont(bigfont);
		Title.setText("RE-JOIN MEMBERSHIP");
		Font font = new Font("TimesRoman", Font.BOLD, 12);
		lblStatus.setFont(font);
		lblStatus.setForeground(Color.red);

		// Must run first: it sets newflag and ovrdeflg, and it fills memtype or builds Membtypes
		// along with ndx and ndx2, which the rest of this method reads.
		Get_Memberships();

	if (newflag)
	   { addPosition(Membtypes, 90, 30, 175, 20);
         Membtypes.select(0);
         Membtypes.requestFocus();
         // In new mode Membtypes lists the SMemberships entries in order, so the selected index is
         // also an SMemberships index.
         ndx = Membtypes.getSelectedIndex(); }
     else
	   { addPosition(memtype, 90, 30, 175, 20);
         memtype.setEditable(false); }

	Get_Lookups();
	this.joindate = outerparent.effdate;
	// check_date yields an empty string when it rejects a date; otherwise the normalized date is
	// shown in verbose form.
	this.joindate = outerparent.new_date.check_date(this.joindate);
	if (this.joindate.equals(""))
		{ lblStatus.setText("The dues effective date is invalid.");
		  memlastrenew.setText(this.joindate); }
	else
		memlastrenew.setText(outerparent.new_date.return_verbose_date(this.joindate));
	// The joined date starts as a copy of the renewal date, and Get_ExpMemb_Info reads it next, so
	// this step must come first.
	memjoindt.setText(memlastrenew.getText());
	Get_ExpMemb_Info(ndx2);
	// Cleared here; fillin_defaults recalculates it from the type's terms.
	memexprdt.setText("");

	memactive = new Checkbox("Active?");
	memactive.setState(active);
	addEveryObject();
	// Makes the derived fields read-only. The renewal date, expiration and comment fields are not
	// in enable_fields' list, so they stay editable.
	enable_fields(false);
	// Runs last because it selects entries in the Status and Source choices that Get_Lookups has
	// just built.
	fillin_defaults(ndx, this.joindate);
}
private void addEveryObject()
		{
		// Left-column fields sit at x 90 and right-column fields at x 410, with rows 25 pixels
		// apart from y 30, matching the captions drawn in paint.
		addPosition(Title, 200, 0, 500, 20);

		addPosition(memminamt, 355, 30, 60, 20);
		addPosition(memactive, 465, 30, 75, 20);
		if (newflag)
		   addPosition(Membtypes, 90, 30, 175, 20);
	    else
		   addPosition(memtype, 90, 30, 175, 20);
		addPosition(memlastrenew, 90, 55, 100, 20);
		addPosition(memexprdt, 410, 55, 100, 20);
		addPosition(Status, 90, 80, 150, 20);
		addPosition(Source, 410, 80, 120, 20);
		addPosition(meminitjoin, 90, 105, 100, 20);
		addPosition(memrecjoin, 410, 105, 100, 20);
		addPosition(memtypjoin, 90, 130, 100, 20);
		addPosition(memjoindt, 410, 130, 100, 20);
		addPosition(memclass, 90, 155, 175, 20);
		addPosition(memstruct, 410, 155, 70, 20);
		addPosition(memlevel, 90, 180, 50, 20);
		addPosition(memcards, 410, 180, 50, 20);
		addPosition(memcomment, 90, 205, 450, 20);
		addPosition(Accept, 145, 240, 80, 20);
		addPosition(Cancel, 315, 240, 80, 20);
		addPosition(AcceptAll, 400, 240, 80, 20);
		addPosition(lblStatus, 20, 260, 250, 20);

		// The DUES group's source comes from outerparent.get_source in fillin_defaults, so the
		// choice is locked.
		if (outerparent.usergrp_processing.equals("DUES"))
		   { Source.setEnabled(false); }

		}
    /**
     * Only the false branch does anything; passing true leaves every field as it is.
     */
    private void enable_fields(boolean kill)
		{

 		if (kill == false)
			{ memtype.setEditable(false);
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

			  // memtype is not in this list, so it stays enabled but cannot be edited.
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
	public void Get_Memberships()
		{
		// SMemberships rows hold a 6-character type code in columns 0–6 and a description in 6–36;
		// ExistMembers rows hold a key in 0–13 and the type code in 13–19.
		String membertype1, itemval;
	// An empty best-fit list means no type was matched. The panel switches to creation, reloads
	// every type through get_all_memb_types, and sets both flags so that the branch below lists
	// all types.
	if ((outerparent.SMemberships.getItemCount() == 0))
		{	remove(Title);
		    Title = new Label("CREATE NEW MEMBERSHIP");
	       	Font bigfont = new Font("TimesRoman", Font.BOLD, 14);
			Title.setFont(bigfont);
			addPosition(Title, 200, 0, 250, 20);
		    outerparent.Memberships.removeAll();
			outerparent.SMemberships.removeAll();
			outerparent.get_all_memb_types();
			ovrdeflg = true;
			newflag = true;
			AcceptAll.setVisible(false);
			Cancel.setVisible(false);
			// Cancel and AcceptAll move left into the slots at x 230 and 315 that re-join mode
			// gives to New or Override and Cancel.
			addPosition(Cancel, 230, 240, 80, 20);
		    addPosition(AcceptAll, 315, 240, 80, 20);
		 }
	    // New is offered only for operation 5 when the constituent has exactly one existing
	    // membership; otherwise Override is offered, unless an override or creation is already
	    // under way.
	    if ((outerparent.ExistMembers.getItemCount() == 1) &&
            (newflag == false) && (outerparent.operation == 5))
			   addPosition(New, 230, 240, 80, 20);
		else if (newflag == false && ovrdeflg == false)
			   addPosition(Override, 230, 240, 80, 20);
		// Takes only the first best-fit type and searches the existing memberships for one with
		// the same code. For example, if SMemberships[0] begins "ABC123" and ExistMembers[2] has
		// "ABC123" in columns 13–19, then ndx2 becomes 2 and the trimmed description is shown.
		// With no match, memtype stays blank and ndx2 is unchanged.
		if (ovrdeflg == false)
			{ String tmp1 = outerparent.SMemberships.getItem(0);
			  String mktmatch = tmp1.substring(0, 6);
			  ndx = 0;
			  for (int i = 0; i < outerparent.ExistMembers.getItemCount(); i++)
				{ String tmp2 = outerparent.ExistMembers.getItem(i);
				  String exmktmatch = tmp2.substring(13, 19);
				  if (mktmatch.equals(exmktmatch))
					{ membertype1 = tmp1.substring(6, 36).trim();
					  ndx2 = i;
					  memtype.setText(membertype1);
					  return; }
				}
			}
		else
		   {if (newflag == false)
			{ Membtypes = new Choice();
			  Membtypes.setVisible(false);
			  for (int j = 0; j < outerparent.ExistMembers.getItemCount(); j++)
				{ itemval = outerparent.ExistMembers.getItem(j);
				  String mktmatch = itemval.substring(13, 19);
				  for (int i = 0; i < outerparent.SMemberships.getItemCount(); i++)
						{ String tmp1 = outerparent.SMemberships.getItem(i);
					  	  if (mktmatch.equals(tmp1.substring(0, 6)))
							 { membertype1 = tmp1.substring(6, 36);
							   Membtypes.add(membertype1);
							   if (j == 0)
								  ndx = i; }
						}
				}
			}
		else			// use all memberships
			{ Membtypes = new Choice();
			  Membtypes.setVisible(false);
			  for (int i = 0; i < outerparent.SMemberships.getItemCount(); i++)
				  { String tmp1 = outerparent.SMemberships.getItem(i);
				    membertype1 = tmp1.substring(6, 36);
				    Membtypes.add(membertype1); }
			}
		}
 }
public void Get_Lookups()
	{
	 
	   // Each choice entry keeps its lookup list's index, which Create_Insert relies on to map a
	   // selection back to its code in columns 0–6. Status descriptions are uppercased so that
	   // fillin_defaults can match "NEW" and "RE-JOIN".
	   Status = new Choice();
       Status.setVisible(false);
       for (int i = 0; i < outerparent.MembStatus.getItemCount(); i++)
	             { String tmp1 = outerparent.MembStatus.getItem(i).substring(6, 36).trim();
	               tmp1 = tmp1.toUpperCase();
	               Status.add(tmp1); }
	   Source = new Choice();
	   Source.setVisible(false);
       for (int i = 0; i < outerparent.MembSource.getItemCount(); i++)
	             { String tmp1 = outerparent.MembSource.getItem(i).substring(6, 36).trim();
	               Source.add(tmp1); }
	}
private void Get_ExpMemb_Info(int ndx2)
	{
		// Fixed columns of the existing-membership record: level 76–82, initial join 82–94, type
		// join 112–124, recent join 142–154, expiration 172–184.
		String itemval = outerparent.ExistMembers.getItem(ndx2);
		// Published so that Accept can load the old membership through get_old_memb_info; New
		// resets it to "0".
		outerparent.expmembkey = itemval.substring(0, 13).trim();
			// initialize values from old membership, if there is one
		expmemblevel = itemval.substring(76, 82).trim();
		if (expmemblevel.equals("") || expmemblevel.equals(null))
		   expmemblevel = "0";
		// outerparent.initdate takes priority over the record's own initial date. The type and
		// recent dates then fall back to the initial date, and the expiration falls back to the
		// joined field.
		expmembinidt = outerparent.initdate.trim();
		if (expmembinidt.equals("") || expmembinidt.equals(null))
	           expmembinidt = itemval.substring(82, 94).trim();
		expmembexpdt = itemval.substring(172, 184).trim();
		if (expmembexpdt.equals("") || expmembexpdt.equals(null))
           expmembexpdt = memjoindt.getText();
	    expmembexpdt = outerparent.new_date.check_date(expmembexpdt);
		expmembtypedt = itemval.substring(112, 124).trim();
		if (expmembtypedt.equals("") || expmembtypedt.equals(null))
	           expmembtypedt = expmembinidt;
		expmembrcndt = itemval.substring(142, 154).trim();
		if (expmembrcndt.equals("") || expmembrcndt.equals(null))
	           expmembrcndt = expmembinidt;
		// A non-blank result here takes precedence over the record, and its first 12 characters
		// are shown as the type join date.
		String temp = outerparent.read_initialdate(outerparent.constID, this.bestfit_code);
		if (temp.trim().equals(""))
		   { if (outerparent.operation == 2 || outerparent.operation == 4)
		          memtypjoin.setText(memjoindt.getText());
	       	 else
			   { expmembtypedt = outerparent.new_date.check_date(expmembtypedt);
	   		 if (expmembtypedt.equals(""))
		        { lblStatus.setText("The memberships type join date is invalid.");
				  memtypjoin.setText(memjoindt.getText()); }
		      else
		          memtypjoin.setText(outerparent.new_date.return_verbose_date(expmembtypedt)); } }
		else
			memtypjoin.setText(temp.substring(0, 12));
		// The recent join date is always the current joined date.
		memrecjoin.setText(memjoindt.getText());
		// Same rule for the initial date: a non-blank initdate wins, and otherwise the record's
		// date is validated and shown.
		String temp2 = outerparent.initdate.trim();
		if (temp2.equals(""))
		   { expmembinidt = outerparent.new_date.check_date(expmembinidt);
           if (expmembinidt.equals(""))
			  { lblStatus.setText("The memberships initial join date is invalid.");
				meminitjoin.setText(memjoindt.getText()); }
		   else
		      meminitjoin.setText(outerparent.new_date.return_verbose_date(expmembinidt)); }
		else
			meminitjoin.setText(temp2.substring(0, 12));
}
/**
 * Columns of an SMemberships row: minimum amount 36–44, structure 44, class 45–51, duration 51–57,
 * renew 57–59, upday 59–61, cards 61–67, level 67–73, lapse 79–85, match flag 85, pledge type 86,
 * fiscal month 87–89, life flag 90. The ndx parameter shadows the field.
 */
private void fillin_defaults(int ndx, String dueseffdate)
	{
		String itemval;
		int i = 0;
		this. deduct_temp = 0.0;
		// In re-join mode the argument is replaced by the last SMemberships row whose code matches
		// the existing membership at ndx2.
		if (newflag == false)
			{String tmp1 = outerparent.ExistMembers.getItem(ndx2);
			 String mktmatch = tmp1.substring(13, 19);
			 for (int k = 0; k < outerparent.SMemberships.getItemCount(); k++)
			     if (mktmatch.equals(outerparent.SMemberships.getItem(k).substring(0, 6)))
			 	    ndx = k; }
		itemval = outerparent.SMemberships.getItem(ndx);
	// Get class description
		for (int j = 0; j < outerparent.MembClass.getItemCount(); j++)
			  { String tmp1 = outerparent.MembClass.getItem(j);
				if (tmp1.substring(0, 6).equals(itemval.substring(45, 51)))
					{ i = 1;
					  String temp = tmp1.substring(6, 36).trim();
					  memclass.setText(temp);
					  break; }
      		    }

		if (i == 0)
		    { for (int j = 0; j < outerparent.NoClass.getItemCount(); j++)
			       {String tmp1 = outerparent.NoClass.getItem(j);
				    if (tmp1.substring(0, 6).equals(itemval.substring(45, 51)))
		      	   	   {
						 String temp = tmp1.substring(6, 36).trim();
						 memclass.setText(temp);
						 break; }
             	   }
			}


		String temp = itemval.substring(36, 44);
		memminamt.setText(outerparent.format_field(temp));
		struct_code = itemval.substring(44, 45).trim();
		// Any code other than "P", including a blank, is shown as Secondary.
		if (struct_code.equals("P"))
			 memstruct.setText("Primary");
		else memstruct.setText("Secondary");
		crds = itemval.substring(61, 67).trim();
		memcards.setText(crds);
		level_val = itemval.substring(67, 73).trim();
		memlevel.setText(level_val);


// Get Membership Status
		String stattest;
		// Selects the first status whose uppercased text equals the target. If none matches, the
		// selection is left unchanged.
		if (newflag)
		    stattest = "NEW";
		else stattest = "RE-JOIN";
		for (int k = 0; k < Status.getItemCount(); k++)
			{if ((Status.getItem(k).trim().toUpperCase()).equals(stattest))
			    { Status.select(k);
				  break; }
			}
// Get Membership Source
		String srcin = "blank ";
		if (outerparent.usergrp_processing.equals("DUES"))
			{ srcin = outerparent.get_source();
			  if (srcin.trim().length() == 0)
				  srcin = "blank "; }
		for (int k = 0; k < outerparent.MembSource.getItemCount(); k++)
			{ if ((outerparent.MembSource.getItem(k).substring(0, 6)).equals(srcin.substring(0, 6)))
				 { Source.select(k);
			   	   break; }
		    }

    	fymonth = itemval.substring(87, 89);
 		this.joindate = dueseffdate;
		duration = itemval.substring(51,  57).trim();
		life = itemval.substring(90, 91);
		// A zero duration or a life flag of "Y" means no expiration. A blank duration is not "0"
		// here, so it falls through and is set to "0" below before the calculation runs.
		if (duration.equals("0") || life.equals("Y"))
		      { wkdate = "";
		        memexprdt.setText(""); }
		else
		{
		if (duration.equals("") || duration.equals(null))
				duration = "0";
		renew = itemval.substring(57, 59).trim();
		upday = itemval.substring(59, 61).trim();
		if (upday.equals("") || upday.equals(null))
				upday = "0";
		lapse = itemval.substring(79, 85).trim();
		if (lapse.equals("") || lapse.equals(null))
				lapse = "0";
		if (newflag)
			expmembexpdt = " ";
		// The saved terms are reused later by update_dates whenever the renewal date changes.
		wkdate = outerparent.expire_date.calculate_expiration(this.joindate, duration, lapse, renew, upday, 
															   " ", this.fymonth);
		if (wkdate.equals(""))
			{ lblStatus.setText("The dues effective date is invalid.");
			  memexprdt.setText(wkdate);
			}

		else
		memexprdt.setText(outerparent.new_date.return_verbose_date(wkdate));
		}
	this.min_amount = itemval.substring(36, 44).trim();
	// The match rule applies only when the flag is "Y" and a match amount exists. For example, a
	// minimum of 50 with 30 allocated gives deduct_temp 20, and a match amount of 100 then gives a
	// holder of 80. If the allocated amount already covers the minimum, both are 0.
	if (itemval.substring(85, 86).trim().toUpperCase().equals("Y") && 
				!outerparent.matchamt.equals(""))
	   {
		if (Double.valueOf(this.min_amount) <= outerparent.allocttl[this.i])
			{this. deduct_temp = 0.0;
		 	  outerparent.deductamt = 0.0;
		 	  outerparent.holder = 0.0; }
		else
			{this. deduct_temp = Double.valueOf(this.min_amount) - outerparent.allocttl[this.i];
		 	  outerparent.holder = Double.valueOf(outerparent.matchamt) - this.deduct_temp; }
		outerparent.deductamt = this.deduct_temp;
		// Redisplays the allocation amounts from the values just stored.
		outerparent.alloc_display.intial_amounts();
		}
	else   	{this. deduct_temp = 0.0;
		  	  outerparent.deductamt = 0.0;
		  	  outerparent.holder = 0.0;
          	  outerparent.deductamt = this.deduct_temp;
		 	  outerparent.alloc_display.intial_amounts(); }
	return;
	}
public boolean handleEvent(Event evt)
	{
      // Dates are revalidated both when the field loses focus and when Enter is pressed in it.
      if ((evt.target == memlastrenew) && (evt.id == Event.LOST_FOCUS))
		  update_dates();
	  else
	  if ((evt.target == memexprdt) && (evt.id == Event.LOST_FOCUS))
		  check_new_date();
	  else if (evt.id == Event.KEY_PRESS && evt.key == Event.ENTER)	// only Enter: other keys are not yet in the field
			{					if (evt.target == memlastrenew)
						update_dates();
				          else
						if (evt.target == memexprdt)
						  check_new_date();
			}
		// The base class hands actions on to action.
		return super.handleEvent(evt);
	}
/**
 * Text starting with a letter is checked only once it has at least 11 characters, and other text
 * once it has at least 9, so short partial input is left alone. A valid date normalizes to 8
 * characters and is redisplayed in verbose form. For life memberships an invalid date is left in
 * place without a message.
 */
public void check_new_date() {
		 String date_entered = memexprdt.getText().toUpperCase();
		 if ((date_entered.trim().length() > 0) && ((date_entered.charAt(0) >= 'A') && date_entered.charAt(0) <= 'Z'))
           {if (memexprdt.getText().trim().length() >= 11)
			   { String new_statdate = outerparent.new_date.check_date(memexprdt.getText().trim());
				 if (new_statdate.equals(""))
					{ if (life.equals("Y"))
					     ;
					  else
					     { lblStatus.setText("The expiration date is invalid.");
						   memexprdt.setText("");
						   Accept.setEnabled(true); } }
		 		 else if ((new_statdate.length() == 8))
					{lblStatus.setText("");
					 memexprdt.setText(outerparent.new_date.return_verbose_date(new_statdate));
				     Accept.setEnabled(true);
				  }
			   } }
	 else
		 if (memexprdt.getText().trim().length() >= 9)
	          { String new_statdate = outerparent.new_date.check_date(memexprdt.getText().trim());
			    if (new_statdate.equals(""))
				   { if (life.equals("Y"))
				          ;
				   	  else
				 	     { lblStatus.setText("The expiration date is invalid.");
						   memexprdt.setText("");
						   Accept.setEnabled(true); } }
		 	    else if ((new_statdate.length() == 8))
					       {lblStatus.setText("");
					        memexprdt.setText(outerparent.new_date.return_verbose_date(new_statdate));
					   	    Accept.setEnabled(true); }
       	         }
		 return; }
/**
 * Uses the same length gate as check_new_date. A valid date that differs from joindate
 * recalculates the expiration with the saved terms and is copied to the recent and joined fields.
 * Re-entering the current date changes nothing.
 */
public void update_dates() {
		 String ent_joindate = memlastrenew.getText().toUpperCase();
		 if ((ent_joindate.trim().length() > 0) && ((ent_joindate.charAt(0) >= 'A') && ent_joindate.charAt(0) <= 'Z'))
           {if (memlastrenew.getText().trim().length() >= 11)
			   { String new_joindate = outerparent.new_date.check_date(memlastrenew.getText().trim());
				  if (new_joindate.equals(""))
					{ lblStatus.setText("The renewed date is invalid.");
					  memexprdt.setText("");
					  memjoindt.setText("");
					  // joindate becomes empty here, so the next valid entry always counts as a
					  // change and triggers recalculation.
					  joindate = new_joindate;
					  memrecjoin.setText("");
					  Accept.setEnabled(true); }
		 	    else if (((!(new_joindate.equals(this.joindate))) & (
                        new_joindate.length() == 8)))
					{wkdate = outerparent.expire_date.calculate_expiration(new_joindate, duration, lapse,
                                                                            renew, upday,  " ", this.fymonth);
					  if (wkdate.equals(""))
						  { lblStatus.setText("The renewed date is invalid.");
						    memexprdt.setText(wkdate); }
					  else
                          {lblStatus.setText("");
                           memexprdt.setText(outerparent.new_date.return_verbose_date(wkdate)); }
					  memrecjoin.setText(outerparent.new_date.return_verbose_date(new_joindate));
					  memjoindt.setText(outerparent.new_date.return_verbose_date(new_joindate));
					  joindate = new_joindate;
					  Accept.setEnabled(true); }
			    }
		        }
	else
		 if (memlastrenew.getText().trim().length() >= 9)
	          { String new_joindate = outerparent.new_date.check_date(memlastrenew.getText().trim());
	   	        if (new_joindate.equals(""))
					{ lblStatus.setText("The renewed date is invalid.");
					  memexprdt.setText("");
					  memjoindt.setText("");
					  joindate = new_joindate;
					  meminitjoin.setText("");
					  memrecjoin.setText("");
					  Accept.setEnabled(true); }
		 	      else if (((!(new_joindate.equals(this.joindate))) & (
                        new_joindate.length() == 8)))
                            { wkdate = outerparent.expire_date.calculate_expiration(new_joindate, duration, lapse, renew,
                                                                                     upday,  " ", this.fymonth);
                              if (wkdate.equals(""))
						          { lblStatus.setText("The renewed date is invalid.");
						            memexprdt.setText(wkdate); }
					          else
                              {lblStatus.setText("");
                              memexprdt.setText(outerparent.new_date.return_verbose_date(wkdate)); }
                              memrecjoin.setText(outerparent.new_date.return_verbose_date(new_joindate));
                              memjoindt.setText(outerparent.new_date.return_verbose_date(new_joindate));
					          joindate = new_joindate;
					          Accept.setEnabled(true); }
			  }
  		 return; }
/**
 * Called after Override and New. It re-reads the dues effective date and refreshes the dates, from
 * the existing record in re-join mode or from the renewal date and initdate in new mode, and then
 * refills the type details.
 */
public void Update_Display()
	{   String temp = "";

	    this.joindate = outerparent.effdate;
      	this.joindate = outerparent.new_date.check_date(this.joindate);
        if (this.joindate.equals(""))
		   { lblStatus.setText("The dues effective date is invalid.");
		     memlastrenew.setText(this.joindate); }
	    else
		   memlastrenew.setText(outerparent.new_date.return_verbose_date(this.joindate));
		if (newflag == false)
		    { Get_ExpMemb_Info(ndx2); }
		else
		    { String temp2 = outerparent.initdate.trim();
		      if (temp2.equals(""))
                        meminitjoin.setText(memlastrenew.getText());		// blank while the dues date is invalid
		       else
			    meminitjoin.setText(temp2.substring(0, 12));
			  memrecjoin.setText(memlastrenew.getText());
			  temp = outerparent.read_initialdate(outerparent.constID, this.bestfit_code);
			  if (temp.trim().equals(""))
			          memtypjoin.setText(memlastrenew.getText());
			  else    memtypjoin.setText(temp.substring(0, 12)); }
	    fillin_defaults(ndx, this.joindate);
		repaint();
	}
/**
 * Builds the record in this order: constituent ID (10), type code (6), status (6), source (6),
 * then joined, initial, type join, recent, expiration and renewal dates (12 each), active flag (1)
 * and comment (255), with "~" between fields, before passing it through go_tilde. Each date is
 * normalized and turned back into verbose form.
 */
public String Create_Insert()
		{
		String newinsert;
		int selineno = 99;
		String selinemem = "";
		newinsert = "";
		newinsert = newinsert + outerparent.pad_string(outerparent.constID, 10); // CONSTITUENT ID
		newinsert = newinsert + "~";
		// The displayed description is mapped back to its 6-character code. If no row matches,
		// selinemem keeps the description text. Pledge type 2 or 3 with pldgtrans "Y" marks the
		// pledge inactive.
		if ((ovrdeflg == false) && (newflag == false))
			{selinemem = memtype.getText().trim();
			       for (int k = 0; k < outerparent.SMemberships.getItemCount(); k++) {
			  		String itemn = outerparent.SMemberships.getItem(k);
			  		if (selinemem.equals(itemn.substring(6, 36).trim()))
					{ selinemem = itemn.substring(0, 6);
					  if (outerparent.pldgtrans.equals("Y") &&
                          (itemn.substring(86, 87).trim().equals("2") ||
                           itemn.substring(86, 87).trim().equals("3")))
						  { outerparent.pledgeactive = "N"; }
                     break; }
		        	} }
		else
			{selineno = Membtypes.getSelectedIndex();
			 selinemem = Membtypes.getItem(selineno).trim();
			       for (int k = 0; k < outerparent.SMemberships.getItemCount(); k++) {
		  		    String itemn = outerparent.SMemberships.getItem(k);
			   		if (selinemem.equals(itemn.substring(6, 36).trim()))
				    { selinemem = itemn.substring(0, 6);
					  if (outerparent.pldgtrans.equals("Y")
                          && (itemn.substring(86, 87).trim().equals("2") ||
					      itemn.substring(86, 87).trim().equals("3")))
					   { outerparent.pledgeactive = "N"; }
					  break; }
		        	} }
		 		outerparent.membtype = selinemem;
		 		newinsert = newinsert + outerparent.pad_string(selinemem, 6);
		 newinsert = newinsert + "~";
		 selineno = Status.getSelectedIndex();
		 // The Status choice index equals the MembStatus index, so the code is read from columns
		 // 0–6 of the same row.
		 String lookupcode = outerparent.MembStatus.getItem(selineno).substring(0, 6).trim();
		 if (lookupcode.equals("blank"))
			   lookupcode = " ";
 		 newinsert = newinsert + outerparent.pad_string(lookupcode, 6);
		 newinsert = newinsert + "~";
		 selineno = Source.getSelectedIndex();
		 lookupcode = outerparent.MembSource.getItem(selineno).substring(0, 6).trim();
     	if (lookupcode.equals("blank"))
			   lookupcode = " ";
 		 newinsert = newinsert + outerparent.pad_string(lookupcode, 6);
		 newinsert = newinsert + "~";
		 String datin = outerparent.new_date.check_date(memjoindt.getText());
		 String datout = outerparent.new_date.return_verbose_date(datin);
		 datout = datout.trim();
		 newinsert = newinsert + outerparent.pad_string(datout, 12);
		 newinsert = newinsert + "~";
		 datin = outerparent.new_date.check_date(meminitjoin.getText());
		 datout = outerparent.new_date.return_verbose_date(datin);
		 datout = datout.trim();
		 newinsert = newinsert + outerparent.pad_string(datout, 12);
		 newinsert = newinsert + "~";
		 datin = outerparent.new_date.check_date(memtypjoin.getText());
		 datout = outerparent.new_date.return_verbose_date(datin);
		 datout = datout.trim();
		 newinsert = newinsert + outerparent.pad_string(datout, 12);
		 newinsert = newinsert + "~";
		 datin = outerparent.new_date.check_date(memrecjoin.getText());
		 datout = outerparent.new_date.return_verbose_date(datin);
		 datout = datout.trim();
		 newinsert = newinsert + outerparent.pad_string(datout, 12);
		 newinsert = newinsert + "~";
		 String str_lastdate;
		 // A blank expiration, as set for life or zero-duration types, is written as the text
		 // "null".
		 if (memexprdt.getText().equals(""))
		   { str_lastdate = "null"; }
        else
        { datin = outerparent.new_date.check_date(memexprdt.getText());
		 str_lastdate = outerparent.new_date.return_verbose_date(datin);
		 str_lastdate = str_lastdate.trim(); }
		 newinsert = newinsert + outerparent.pad_string(str_lastdate, 12);
		 newinsert = newinsert + "~";
		 datin = outerparent.new_date.check_date(memlastrenew.getText());
		 datout = outerparent.new_date.return_verbose_date(datin);
		 datout = datout.trim();
		 newinsert = newinsert + outerparent.pad_string(datout, 12);
		 // The renewal date also becomes the delivery date.
		 outerparent.DeliveryDate = datout;
		 newinsert = newinsert + "~";
    	      String activeflg = "";
	      if (memactive.getState())
		   activeflg = "Y";
	      else
		   { activeflg = "N";
		     // Only an unchecked box changes the flag; a checked box leaves memb_activeflag as it
		     // was.
		     outerparent.memb_activeflag = false;
                   }
	      newinsert = newinsert + outerparent.pad_string(activeflg, 1);
	      newinsert = newinsert + "~";
	      String text = memcomment.getText();
	      newinsert = newinsert + outerparent.pad_string(text, 255);
	      newinsert = outerparent.go_tilde(newinsert);
		  if (newflag)
                outerparent.expmembkey = "0";
		  // The cards field must hold an integer; blank or non-numeric text makes parseInt throw
		  // NumberFormatException.
		  outerparent.cards = Integer.parseInt(memcards.getText());
		  return newinsert;
		}
/**
 * Lists every type in order, so a Membtypes index equals an SMemberships index, which New relies
 * on when it sets ndx.
 */
public void Get_All_Memberships()
		{
		String membtype;
		Membtypes = new Choice();
		Membtypes.setVisible(false);
		for (int i = 0; i <= outerparent.SMemberships.getItemCount() - 1; i++)
			{ String thisy = outerparent.SMemberships.getItem(i);
		   	  membtype = thisy.substring(6, 36);
              Membtypes.add(membtype); }
		}
	public boolean action(Event evt, Object arg)
	{    String action_arg = String.valueOf(arg);		// a checkbox's arg is a Boolean
	     // Cancel is handled before the date checks so the screen can be left even when the dates
	     // are invalid.
	     lblStatus.setText("");
	     if (evt.target instanceof Button)
			{ if (action_arg.equals("<<Cancel>>"))
			     { remove(outerparent.alloc_display);
			    	 outerparent.Cancel_exit(outerparent.rejoin);
			    	 return true; } }
	    // For life memberships an invalid date is tolerated, for types without a term an invalid
	    // expiration. Otherwise returning false stops the
	    // type-change and button handling below.
	    if ((outerparent.new_date.check_date(memlastrenew.getText().trim())).equals(""))
		        if (life.equals("Y"))
			  	     ;
			   else {  lblStatus.setText("The join date is invalid.");
				       Accept.setEnabled(true);
				       return false; }
		if ((outerparent.new_date.check_date(memexprdt.getText().trim())).equals(""))
		        if (life.equals("Y") || duration.equals("0"))
		          	 ;
			  else
		             { lblStatus.setText("The expiration date is invalid.");
			     	   Accept.setEnabled(true);
		         	   return false; }
		// The selected index becomes ndx2 and is used as an ExistMembers index when re-joining.
		// fillin_defaults receives it as an SMemberships index, which holds in new mode because
		// Membtypes lists every type in order.
		if (evt.target == Membtypes)
	  	     { if (Membtypes.getSelectedIndex() == -1)
				 { outerparent.show_error("No Best Fit Membership Type exist", "Membership Process");
				   return false; }
          		   ndxline = Membtypes.getSelectedIndex();
          		   ndx2 = ndxline;
                   String	new_statdate = outerparent.new_date.check_date(memlastrenew.getText().trim());
		           if (newflag == false)
					    Get_ExpMemb_Info(ndxline);
				   fillin_defaults(ndxline, new_statdate); }
		if (evt.target instanceof Button)
         {
    		 // Reloads the existing memberships and the full type list, swaps the fixed memtype
    		 // for the Membtypes choice, offers New in Override's place, and rebuilds the display.
    		 if (action_arg.equals("<<Override>>"))
				   { ovrdeflg = true;
				     outerparent.overflag = true;
				     outerparent.ExistMembers.removeAll();
				     outerparent.read_existmemb();
				     outerparent.Memberships.removeAll();
		         	 outerparent.SMemberships.removeAll();
		         	 outerparent.get_all_memb_types();
		   			 remove(Override);
		   			 remove(memtype);
					 addPosition(New, 230, 240, 80, 20);
					 New.setVisible(true);
					 Get_Memberships();
					 addPosition(Membtypes, 90, 30, 175, 20);
					 Membtypes.select(0);
					 Membtypes.requestFocus();
					 ndx2 = Membtypes.getSelectedIndex();
					 Update_Display(); }
			 else
			 if (action_arg.equals("<<New>>"))
				{ newflag = true;
				  // Switches to creating a membership: operation 1, no old key, and the type
				  // chosen from all types.
				  outerparent.operation = 1;
				  outerparent.expmembkey = "0";
				  if (ovrdeflg)
				    	remove(Membtypes);
				  else
					    remove(memtype);
				  ovrdeflg = true;
			   	  remove(Override);
			   	  remove(New);
			      remove(Cancel);
			      remove(AcceptAll);
			      remove(lblBest);
			      lblUpDwn.setText("Type:");
			      remove(Title);
			      Title = new Label("CREATE NEW MEMBERSHIP");
	       		  Font bigfont = new Font("TimesRoman", Font.BOLD, 14);
				  Title.setFont(bigfont);
				  addPosition(Title, 200, 0, 250, 20);
				  addPosition(Cancel, 230, 240, 80, 20);
			      addPosition(AcceptAll, 315, 240, 80, 20);
			      Get_All_Memberships();
				  addPosition(Membtypes, 90, 30, 175, 20);
				  Membtypes.select(0);
				  Membtypes.requestFocus();
				  ndx = Membtypes.getSelectedIndex();
				  Update_Display(); }
		   else
		      if (action_arg.equals("<<Accept All>>"))
			      { AcceptAll.setEnabled(false);
  			        outerparent.newline = Create_Insert();
	                if (!outerparent.insert_membership(outerparent.newline, 'I', true))
						{ outerparent.exit_applet();
		       			return false; }
		   			remove(outerparent.alloc_display);
		            outerparent.insert_AcceptAll_finish(outerparent.rejoin); }
		   else
		      if (action_arg.equals("<<Accept>>"))
                 { Accept.setEnabled(false);
  			     outerparent.newline = Create_Insert();
	             if (!outerparent.insert_membership(outerparent.newline, 'I', false))
					{ outerparent.exit_applet();
		       		  return false; }
				 // When an old membership exists its details are loaded for the finishing step;
				 // otherwise the old cards, benefits and publications lists are emptied.
				 if (!(outerparent.expmembkey.equals("0")))
                   { if (!outerparent.get_old_memb_info())
				         { outerparent.exit_applet();
		               	   return false; } }
                 else
                   { outerparent.OldCards.removeAll();
		   		     outerparent.OldBenefit.removeAll();
		     		 outerparent.OldPubs.removeAll(); }
		     	remove(outerparent.alloc_display);
		        outerparent.insert_memb_finish(outerparent.rejoin); }
		   else
		      if (action_arg.equals("<<Cancel>>"))
			      { remove(outerparent.alloc_display);
			        outerparent.Cancel_exit(outerparent.rejoin); }
		 }
		// Returning true marks the action as handled.
		return true;
	}
}
