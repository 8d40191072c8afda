/*
 * Shows an AWT form for renewing a constituent's membership or creating a new one, filled from
 * fixed-width record strings held in lists on the owning MembProcess. init builds the type chooser
 * (Get_Memberships) and the status and source choices (Get_Lookups), loads the dates of an
 * existing membership (Get_ExpMemb_Info), lays everything out and fills defaults from the chosen
 * type record (fillin_defaults). Date fields are rechecked when they lose focus or get Enter, and
 * the expiration is recalculated from type values that fillin_defaults left in fields. Buttons
 * switch to override or new mode, or call Create_Insert to build a tilde-separated record that the
 * parent inserts.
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
 * Two flags drive every branch: newflag is true while creating a membership, and ovrdeflg is true
 * once the single read-only type has been replaced by a Membtypes list, through Override, New or a
 * create-mode start.
 */
public class ReNew extends BPanel {
   private static final long serialVersionUID = -8975958961819867072L;
   String             basepos;
   /**
    * Owning process; it supplies every record list, the date helpers, the allocation totals and
    * the insert calls, and it receives values that Create_Insert writes back.
    */
   MembProcess              outerparent;
/*       Choice variables   */
   Choice             Membtypes;
   Choice             LkupClass;
   Choice             Status;
   Choice             Source;
/*       TextField variables   */
   Checkbox           memactive        = new Checkbox();
   /**
    * memtype can take focus only while editable; enable_fields(false) makes it read-only, so focus
    * traversal then skips it while it still shows the type name.
    */
   TextField          memtype          = new TextField(30) {
                                       public boolean isFocusable() {
                                          return isEditable();
                                       }
                                       private static final long serialVersionUID = 1738421315316646124L;
                                    };
   TextField          memminamt        = new TextField(30);
   TextField          memclass         = new TextField(30);
   TextField          memstruct        = new TextField(30);
   TextField          memlevel         = new TextField(30);
   TextField          memexprdt        = new TextField(30);
   TextField          memcards         = new TextField(30);
   TextField          memjoindt        = new TextField(30);
   /**
    * Create_Insert pads this comment text to 255 characters in the record.
    */
   TextField          memcomment       = new TextField(255);
   TextField          memtypjoin       = new TextField(30);
   TextField          memrecjoin       = new TextField(30);
   TextField          meminitjoin      = new TextField(30);
   /**
    * Renewal date field, editable by the user; update_dates validates it and recalculates the
    * expiration and join dates from it.
    */
   TextField          memlastrenew     = new TextField(30);
/*       Labels   */
   Label              Title            = new Label("");
   Label              lblStatus        = new Label("");
   Label              lblBestFit       = new Label("");
/*       Buttons   */
   Button             Accept           = new Button("<<Accept>>");
   Button             AcceptAll        = new Button("<<Accept All>>");
   Button             Override         = new Button("<<Override>>");
   Button             New              = new Button("<<New>>");
   Button             Cancel           = new Button("<<Cancel>>");
/*       String variables   */
   String             expmemblevel;
   String             exptemp;
   String             expmembinidt;
   String             expmembtypedt;
   String             expmembrcndt;
   String             expmembexpdt;
   String             expmembjoindt;
   /**
    * Slot in outerparent.allocttl whose allocated amount fillin_defaults compares with the type's
    * minimum; copied from outerparent.nexti in init.
    */
   int i;
/*       Integer variables   */
   int                ndx;
   int                ndx2;
   int                rejoin;
   /**
    * Last index picked in Membtypes; action also copies it into ndx2.
    */
   int                ndxline;
/*       String variables   */
   String             struct_code;
   String             level_val;
   String             crds;
   String             renew;
   String             upday;
   String             lapse;
   /**
    * duration, renew, upday, lapse and fymonth are read from the type record in fillin_defaults
    * and reused by update_dates to recalculate the expiration when the renewal date changes.
    */
   String             duration;
   String             wkdate;
   String             fymonth;
   String             life;
   /**
    * Renewal date in check_date form last applied; update_dates skips recalculation when a new
    * entry equals it, and holds "" after an invalid entry so the next valid one always
    * recalculates.
    */
   String             joindate;
   String             min_amount;
   String             bestfit_val;
   String             bestfit_code;
   String             bestfit_level;
   String             text;
/*       Double variables   */
   double             deduct_temp;
   boolean activemem         = true;
   /**
    * newflag marks create mode; ovrdeflg marks that the type list has been widened beyond the
    * single existing type.
    */
   boolean newflag           = false;
   boolean ovrdeflg          = false;

   Color backcolor;

   /**
    * Null layout means every component is placed at absolute coordinates through addPosition; init
    * must be called after construction to build and place the fields.
    */
   ReNew(MembProcess arg, String pos, Color backcolor) {
      outerparent = arg;
      basepos = pos;
      this.backcolor = backcolor;
      this.setLayout(null);
   }
   /**
    * Captions are drawn at a baseline 15 pixels below the top of their field, e.g. "Type:" at y 45
    * beside the type control placed at y 30, with a left column at x 3 and a right column at x
    * 300. Moving a field in addEveryObject means moving its caption here. The three buttons are
    * made visible on every paint, which undoes the setVisible(false) done in Get_Memberships and
    * in the New handler.
    */
   public void paint(Graphics g) {
      super.paint(g);
      g.drawString("Type:",                  3,  45);
      g.drawString("Min. Amt:",            300,  45);
      g.drawString("Renewal Date:",          3,  70);
      g.drawString("Expiration Date:",     300,  70);
      g.drawString("Status:",                3,  95);
      g.drawString("Source:",              300,  95);
      g.drawString("Initial Join Date:",     3, 120);
      g.drawString("Recent Join Date:",    300, 120);
      g.drawString("Type Join Date:",        3, 145);
      g.drawString("Joined Date:",         300, 145);
      g.drawString("Classification:",        3, 170);
      g.drawString("Structure:",           300, 170);
      g.drawString("Level:",                 3, 195);
      g.drawString("# of Cards:",          300, 195);
      g.drawString("Comments:",              3, 220);
      Accept.setVisible(true);
      Cancel.setVisible(true);
      AcceptAll.setVisible(true);
   }

   /**
    * Order matters: Get_Memberships sets the mode flags and ndx2, memlastrenew must hold the
    * renewal date before Get_ExpMemb_Info falls back to it, and fillin_defaults needs the Status
    * and Source choices built by Get_Lookups.
    */
   public void init() {
      Font font1 = new Font("TimesRoman", Font.BOLD, 12);
      Font font2 = new Font("TimesRoman", Font.BOLD, 14);
      i = outerparent.nexti;
      Accept.setEnabled(true);
      lblStatus.setFont(font1);
      lblStatus.setForeground(Color.red);
      Title.setFont(font2);
      Title.setText("RENEW MEMBERSHIP");
      Get_Memberships();
      // In create mode the first type is preselected, so ndx becomes 0 and its record drives the
      // defaults.
      if (newflag) {
         Membtypes.select(0);
         Membtypes.requestFocus();
         ndx = Membtypes.getSelectedIndex();
      }
      Get_Lookups();
      String edate = outerparent.effdate;
      // check_date yields "" for a date it rejects; that empty result is what the checks below and
      // throughout the class treat as invalid.
      edate = outerparent.new_date.check_date(edate);
      joindate = edate;
      if (edate.equals("")) {
         lblStatus.setText("The dues effective date is invalid.");
         memlastrenew.setText(edate);

      } else {
         memlastrenew.setText(outerparent.new_date.return_verbose_date(edate));

      }
      // The joined date starts equal to the renewal date; fillin_defaults replaces it with the
      // existing record's join date when renewing.
      memjoindt.setText(memlastrenew.getText());
      Get_ExpMemb_Info(ndx2);
      // Replaces the unlabelled checkbox created at field initialisation with one captioned
      // "Active?", checked according to activemem.
      memactive = new Checkbox("Active?");
      addPosition(memactive, 465, 30, 75, 20);
      memactive.setState(activemem);
      addEveryObject();
      // Locks the derived fields so only the renewal date, expiration date, comment, status,
      // source and active flag stay editable.
      enable_fields(false);
      fillin_defaults(ndx, edate);
   }

   /**
    * Rows sit 25 pixels apart from y 30 to y 205, with buttons on y 240 and the status message on
    * y 260. The type is shown in the Membtypes chooser in create mode and in the read-only memtype
    * field otherwise.
    */
   void addEveryObject() {

      addPosition(Title, 200, 0, 500, 20);
      if (newflag)
         addPosition(Membtypes, 90, 30, 175, 20);
      else
         addPosition(memtype, 90, 30, 175, 20);
      addPosition(memminamt, 355, 30, 60, 20);
      addPosition(memactive, 465, 30, 75, 20);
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
      addPosition(memcards, 410, 180, 50, 20);
      addPosition(memlevel, 90, 180, 50, 20);
      addPosition(memcomment, 90, 205, 420, 20);
      addPosition(Accept, 145, 240, 80, 20);
      // Override or New takes the slot at x 230 only outside create mode; in create mode
      // Get_Memberships has already moved Cancel and AcceptAll to x 230 and x 315.
      if (ovrdeflg && !newflag)
         addPosition(New, 230, 240, 80, 20);
      else if (!newflag)
         addPosition(Override, 230, 240, 80, 20);
      if (!newflag) {      // new mode has placed them in the slot of Override or New
         addPosition(Cancel, 315, 240, 80, 20);
         addPosition(AcceptAll, 400, 240, 80, 20);
      }
      addPosition(lblStatus, 20, 260, 250, 20);
      // In DUES processing the source is fixed by outerparent.get_source in fillin_defaults, so
      // the user cannot change it.
      if (outerparent.usergrp_processing.equals("DUES"))
         Source.setEnabled(false);
   }
   /**
    * With false, the derived fields become read-only and take backcolor; all of them except
    * memtype are also disabled, and memtype is kept out of focus by its isFocusable override
    * instead.
    */
   private void enable_fields(boolean switchvalue) {
      if (!switchvalue) {
         /*       TextField       method call   */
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
         /*       Background color set to backcolor   */
         memtype.setBackground(backcolor);
         memjoindt.setBackground(backcolor);
         meminitjoin.setBackground(backcolor);
         memrecjoin.setBackground(backcolor);
         memtypjoin.setBackground(backcolor);
         memminamt.setBackground(backcolor);
         memclass.setBackground(backcolor);
         memstruct.setBackground(backcolor);
         memcards.setBackground(backcolor);
         memlevel.setBackground(backcolor);
         /*       Enabled set to false   */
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
   /**
    * Three cases. With no types in SMemberships the form switches to create mode and the parent
    * reloads every type; insert_flg "Y" switches to create mode without reloading. Otherwise the
    * type list depends on ovrdeflg and newflag, as below.
    */
   public void Get_Memberships() {

      if (outerparent.SMemberships.getItemCount() == 0) {
         // Title is rebuilt rather than relabelled, and placed at width 250 instead of the 500
         // used in addEveryObject.
         remove(Title);
         Title = new Label("CREATE NEW MEMBERSHIP");
         Font font2 = new Font("TimesRoman", Font.BOLD, 14);
         Title.setFont(font2);
         addPosition(Title, 200, 0, 250, 20);
         outerparent.Memberships.removeAll();
         outerparent.SMemberships.removeAll();
         outerparent.get_all_memb_types();
         ovrdeflg = true;
         newflag = true;
         // Cancel and AcceptAll are hidden and moved into the slots that Override and New use
         // outside create mode; paint makes them visible again.
         AcceptAll.setVisible(false);
         Cancel.setVisible(false);
         addPosition(Cancel, 230, 240, 80, 20);
         addPosition(AcceptAll, 315, 240, 80, 20);
      }
      if (outerparent.insert_flg.equals("Y")) {
         ovrdeflg = true;
         newflag = true;
         AcceptAll.setVisible(false);
         Cancel.setVisible(false);
         addPosition(Cancel, 230, 240, 80, 20);
         addPosition(AcceptAll, 315, 240, 80, 20);
      }
      // Renewal without override: only the first SMemberships record is used, and memtype shows
      // its name once an existing membership has the same code at columns 13 to 19.
      if (!ovrdeflg) {
         /*       get only the one item based on the existing membership type   */
         String line = outerparent.SMemberships.getItem(0);
         String temp = line.substring(0, 6);
         String typename = "";
         ndx = 0;
         // If several existing memberships share the type code, ndx2 ends on the last of them.
         for (int i = 0; i < outerparent.ExistMembers.getItemCount(); i++) {
            String existrow = outerparent.ExistMembers.getItem(i);
            String existcode = existrow.substring(13, 19);
            if (temp.equals(existcode)) {
               typename = line.substring(6, 36).trim();
               ndx2 = i;
               memtype.setText(typename);
            }
         }
         for (int i = 0; i < outerparent.ExistMembers.getItemCount(); i++) {
            temp = outerparent.ExistMembers.getItem(i);
         }
      } else if (!newflag) {
         Membtypes = new Choice();
         Membtypes.setVisible(false);
         for (int i = 0; i < outerparent.ExistMembers.getItemCount(); i++) {
            String existrow = outerparent.ExistMembers.getItem(i);
            /*       retrieve the membership type from recordset */
            String existcode = existrow.substring(13, 19);
            /*       look the type up in the membership type list */
            for (int j = 0; j < outerparent.SMemberships.getItemCount(); j++) {
               /*       read the membership record line by line   */
               String line = outerparent.SMemberships.getItem(j);
               /*       assign the key of this membership record   */
               String temp = line.substring(0, 6);
               /*       compare this record to the current existing membership type.   */
               if (existcode.equals(temp)) {
                  temp = line.substring(6, 36);
                  Membtypes.add(temp);
                  if (i == 0)
                     ndx = j;
               }
            }
         }
      } else {
         Membtypes = new Choice();
         Membtypes.setVisible(false);
         for (int i = 0; i < outerparent.SMemberships.getItemCount(); i++) {
            String line = outerparent.SMemberships.getItem(i);
            line = line.substring(6, 36);
            Membtypes.add(line);
         }
      }
   }
   /**
    * Choice positions match the rows of MembStatus and MembSource, which Create_Insert relies on
    * to read the 6-character codes back. Status names are uppercased so fillin_defaults can match
    * "NEW" and "RENEWED".
    */
   public void Get_Lookups() {
      int i;
      Status = new Choice();
      Status.setVisible(false);
      for (i = 0; i < outerparent.MembStatus.getItemCount(); i++) {
         String line = outerparent.MembStatus.getItem(i).substring(6, 36).trim().toUpperCase();
         Status.add(line);
      }
      Source = new Choice();
      Source.setVisible(false);
      for (i = 0; i < outerparent.MembSource.getItemCount(); i++) {
         String line = outerparent.MembSource.getItem(i).substring(6, 36).trim();
         Source.add(line);
      }
   }
   /**
    * Each ExistMembers row starts with a 13-character key, so layout offsets are written as x+13:
    * key 0-13, type code 13-19, join date 19-31, level 76-82, initial date 82-94, type date
    * 112-124, recent date 142-154, expiration 172-184. The key goes to outerparent.expmembkey,
    * which Accept reads to decide whether an old membership exists.
    */
   private void Get_ExpMemb_Info(int nd) {
      /* --------------------------------------------------------------
         Identify membership level.
         -----------------------------------------------------------  */
      String tempmembers = outerparent.ExistMembers.getItem(nd);
      outerparent.expmembkey = tempmembers.substring(0, 13).trim();
      expmemblevel = tempmembers.substring(0+63+13, 6+63+13).trim();
      if (expmemblevel.equals("") || expmemblevel.equals(null))
         expmemblevel = "0";
      // The parent's initdate takes precedence over the initial date stored in the row.
      expmembinidt = outerparent.initdate.trim();
      if (expmembinidt.equals("") || expmembinidt.equals(null)) {
         expmembinidt = tempmembers.substring(69+13, 12+69+13).trim();
      }
      expmembexpdt = tempmembers.substring(159+13, 12+159+13).trim();
      // A blank expiration falls back to the renewal date text currently shown.
      if (expmembexpdt.equals("") || expmembexpdt.equals(null))
         expmembexpdt = memlastrenew.getText();
      expmembexpdt = outerparent.new_date.check_date(expmembexpdt);
      expmembtypedt = tempmembers.substring(99+13, 12+99+13).trim();
      // Blank type and recent join dates default to the initial join date.
      if (expmembtypedt.equals("") || expmembtypedt.equals(null))
         expmembtypedt = expmembinidt;
      expmembrcndt = tempmembers.substring(129+13, 12+129+13).trim();
      if (expmembrcndt.equals("") || expmembrcndt.equals(null))
         expmembrcndt = expmembinidt;
      expmembjoindt = tempmembers.substring(6+13, 12+6+13).trim();
      // A non-blank result from read_initialdate supplies the type join date from its first 12
      // characters; otherwise the row's type date is validated and shown, or the renewal date is
      // used when updwnflg is set.
      String temp = outerparent.read_initialdate(outerparent.constID, bestfit_code);
      if (temp.trim().equals("")) {
         expmembtypedt = outerparent.new_date.check_date(expmembtypedt);
         if (expmembtypedt.equals("")) {
            lblStatus.setText("The memberships type join date is invalid.");
            memtypjoin.setText(memlastrenew.getText());
         } else {
            if (outerparent.updwnflg)
               memtypjoin.setText(memlastrenew.getText());
            else
               memtypjoin.setText(outerparent.new_date.return_verbose_date(expmembtypedt));

         }
      } else
         memtypjoin.setText(temp.substring(0, 12));
      expmembrcndt = outerparent.new_date.check_date(expmembrcndt);
      if (expmembrcndt.equals("")) {
         lblStatus.setText("The memberships recent join date is invalid.");
         memrecjoin.setText(memlastrenew.getText());
      } else
         memrecjoin.setText(outerparent.new_date.return_verbose_date(expmembrcndt));

      // The initial join date likewise prefers the parent's initdate, first 12 characters, over
      // the validated row value.
      temp = outerparent.initdate.trim();
      if (temp.equals("")) {
         expmembinidt = outerparent.new_date.check_date(expmembinidt);
         if (expmembinidt.equals("")) {
            lblStatus.setText("The memberships initial join date is invalid.");
            meminitjoin.setText(memlastrenew.getText());
         } else
            meminitjoin.setText(outerparent.new_date.return_verbose_date(expmembinidt));

      } else
         meminitjoin.setText(temp.substring(0, 12));
   }
   /*
     Fill in the default values for the selected membership type:
     classification, minimum amount, structure, cards, level, status
     ("NEW" for a new membership, "RENEWED" otherwise), source, joined
     date and expiration date, then the deduction amounts.
  */
   private void fillin_defaults(int selectedIndex, String dt) {
      // When renewing, the selectedIndex argument is replaced by the SMemberships row whose code
      // equals ExistMembers row ndx2 at columns 13 to 19; the last match wins. The classification
      // code is looked up in MembClass first and, only when classnum stays 0, in NoClass.
      int classnum = 0;
      deduct_temp = 0;
      /*       for an existing membership use the type of the selected existing record   */
      if (!newflag) {
         String tempmembers1 = outerparent.ExistMembers.getItem(ndx2).substring(13, 19);
         String tempmembers2 = "";
         for (int i = 0; i < outerparent.SMemberships.getItemCount(); i++) {
            tempmembers2 = outerparent.SMemberships.getItem(i).substring(0, 6);
            if (tempmembers1.equals(tempmembers2))
               selectedIndex = i;
         }
      }
      // Type record layout used below: code 0-6, name 6-36, minimum amount 36-44, structure flag
      // 44, class code 45-51, duration 51-57, renew code 57-59, up days 59-61, cards 61-67, level
      // 67-73, lapse 79-81, match flag 85, pledge type 86, fiscal month 87-89, life flag 90.
      String line = outerparent.SMemberships.getItem(selectedIndex);
      String tempmembers;
      /* -----------------------------------------------------------------
         Place the membership classification in its proper place.
         ---------------------------------------------------------------  */
      String tempmembers2 = line.substring(45, 51);
      for (int j = 0; j < outerparent.MembClass.getItemCount(); j++) {
         tempmembers = outerparent.MembClass.getItem(j);
         if (tempmembers.substring(0, 6).equals(tempmembers2)) {
            classnum = 1;
            tempmembers2 = tempmembers.substring(6, 36).trim();
            memclass.setText(tempmembers.substring(6, 36).trim());
            break;
         }
      }
      if (classnum == 0) {
         for (int l = 0; l < outerparent.NoClass.getItemCount(); l++) {
            tempmembers = outerparent.NoClass.getItem(l);
            if (tempmembers.substring(0, 6).equals(tempmembers2)) {
               tempmembers2 = tempmembers.substring(6, 36).trim();
               memclass.setText(tempmembers.substring(6, 36).trim());
               break;
            }
         }
      }
      /* ----------------------------------------------------------------
         Place the membership minimum amount in its proper place.
         --------------------------------------------------------------- */
      tempmembers2 = line.substring(36, 44);
      memminamt.setText(outerparent.format_field(tempmembers2));
      /* ---------------------------------------------------------------
         Decipher Primary or Secondary; assign accordingly to structure.
         ---------------------------------------------------------------  */
      struct_code = line.substring(44, 45).trim();
      // Any flag other than "P", blank included, is shown as Secondary.
      if (struct_code.equals("P"))
         memstruct.setText("Primary");
      else
         memstruct.setText("Secondary");
      /* ----------------------------------------------------------------
         Place the number of membership cards in its proper place.
         ---------------------------------------------------------------  */
      crds = line.substring(61, 67).trim();
      memcards.setText(crds);
      /*       Level Field   */
      level_val = line.substring(67, 73).trim();
      memlevel.setText(level_val);
      /* ----------------------------------------------------------------
         Place the membership status code in its proper place.
         --------------------------------------------------------------- */
      String joinstatus;
      if (newflag)
         joinstatus = "NEW";
      else
         joinstatus = "RENEWED";
      // If no status name matches, the current selection is left as it was.
      for (int j = 0; j < Status.getItemCount(); j++) {
         String statusname = Status.getItem(j).trim().toUpperCase();
         if (statusname.equals(joinstatus)) {
            Status.select(j);
            break;
         }
      }
      /* ----------------------------------------------------------------
         Place the membership source code in its proper place.
         ---------------------------------------------------------------  */
      String sourcecode = "blank ";
      if (outerparent.usergrp_processing.equals("DUES")) {
         sourcecode = outerparent.get_source();
         if (sourcecode.trim().length() == 0)
            sourcecode = "blank ";
      }
      for (int j = 0; j < outerparent.MembSource.getItemCount(); j++) {
         tempmembers = outerparent.MembSource.getItem(j);
         if (tempmembers.substring(0, 6).equals(sourcecode.substring(0, 6))) {
            Source.select(j);
            break;
         }
      }
      /* -------------------------------------------------------------------
         Specify the joined date of the membership.
         ------------------------------------------------------------------  */
      fymonth = line.substring(87, 89);
      // A renewal keeps the existing record's join date text as read; a new membership uses the
      // renewal date shown.
      if (!newflag && !expmembjoindt.equals("") && !expmembjoindt.equals(null)) {
         memjoindt.setText(expmembjoindt);
      } else
         memjoindt.setText(memlastrenew.getText());
      joindate = dt;
      /* ----------------------------------------------------------------
         If the duration is 0 or the membership is for life, the
         expiration date is left blank.
         --------------------------------------------------------------- */
      duration = line.substring(51, 57).trim();
      life = line.substring(90, 91);
      // Duration "0" or life flag "Y" leaves the expiration blank, which action accepts; blank
      // duration, up days and lapse otherwise default to "0".
      if (duration.equals("0") || life.equals("Y")) {
         wkdate = "";
         memexprdt.setText("");
      } else {
         if (duration.equals("") || duration.equals(null))
            duration = "0";
         /*       date renewed field   */
         renew = line.substring(57, 59).trim();
         /*       Renew Up Days field   */
         upday = line.substring(59, 61).trim();
         if (upday.equals("") || upday.equals(null))
            upday = "0";
         lapse = line.substring(79, 81).trim();
         if (lapse.equals("") || lapse.equals(null))
            lapse = "0";
         // For a new membership the old expiration is replaced by a single space before the
         // calculation; a renewal passes "RENEW" in place of the type's renew code. An empty
         // result is reported as an invalid effective date.
         if (newflag)
            expmembexpdt = " ";
         if (newflag)
            wkdate = outerparent.expire_date.calculate_expiration(dt, duration, lapse, renew, upday, expmembexpdt, fymonth);
         else
            wkdate = outerparent.expire_date.calculate_expiration(dt, duration, lapse, "RENEW", upday, expmembexpdt, fymonth);
         if (wkdate.equals("")) {
            lblStatus.setText("The dues effective date is invalid.");
            memexprdt.setText(wkdate);
         } else
            memexprdt.setText(outerparent.new_date.return_verbose_date(wkdate));
      }
      // Deductions are worked out only when insert_flg is "N". With the match flag "Y" and a
      // matchamt, a minimum of 50 against allocttl[i] of 30 gives deduct_temp 20 and holder
      // matchamt minus 20, e.g. 100 - 20 = 80. An allocation at or above the minimum zeroes
      // everything. alloc_display.intial_amounts is called after the amounts are set.
      if (outerparent.insert_flg.equals("N")) {
         min_amount = line.substring(36, 44).trim();
         if (line.substring(85, 86).trim().toUpperCase().equals("Y") && !outerparent.matchamt.equals("")) {
            if (Double.valueOf(min_amount) <= outerparent.allocttl[i]) {
               deduct_temp = 0;
               outerparent.deductamt = 0;
               outerparent.holder = 0;
            } else {
               deduct_temp = Double.valueOf(min_amount) - outerparent.allocttl[i];
               outerparent.holder = Double.valueOf(outerparent.matchamt) - deduct_temp;
            }
            outerparent.deductamt = deduct_temp;
            outerparent.alloc_display.intial_amounts();
         } else {
            deduct_temp = 0;
            outerparent.deductamt = 0;
            outerparent.holder = 0;
            outerparent.deductamt = deduct_temp;
            outerparent.alloc_display.intial_amounts();
         }
      }
   }

   /**
    * Uses the AWT 1.0 event model: losing focus or pressing Enter in the renewal or expiration
    * field triggers its check. The event is still passed to super, so default handling, including
    * dispatch to action, goes on.
    */
   public boolean handleEvent(Event e) {
      if (e.target == memlastrenew && e.id == Event.LOST_FOCUS) {
         update_dates();
      } else if (e.target == memexprdt && e.id == Event.LOST_FOCUS) {
         check_new_date();
      } else if (e.id == Event.KEY_PRESS && e.key == Event.ENTER) {  // only Enter: other keys are not yet in the field
         if (e.target == memlastrenew)
            update_dates();
         else if (e.target == memexprdt)
            check_new_date();
      }
      return super.handleEvent(e);
   }
   /**
    * Text starting with a letter is checked only once it is at least 11 characters long, and other
    * text once it is at least 9, so shorter partial input is left alone without a message. A
    * check_date result of exactly 8 characters counts as valid and is redisplayed in verbose form.
    * An empty result clears the field unless the type is for life.
    */
   public void check_new_date() {
/*       Verify that the user has correctly entered a date value into
         the expiration date field.  A valid date is shown in verbose
         form; an invalid one is cleared and a message is shown below.   */
      String temp = memexprdt.getText().toUpperCase();
      if (temp.trim().length() > 0 && temp.charAt(0) >= 'A' && temp.charAt(0) <= 'Z') {

         if (memexprdt.getText().trim().length() >= 11) {

            temp = outerparent.new_date.check_date(memexprdt.getText().trim());

            if (temp.equals("") && !life.equals("Y")) {
               lblStatus.setText("The expiration date is invalid.");
               memexprdt.setText("");
               Accept.setEnabled(true);
            } else if (temp.length() == 8) {
               lblStatus.setText("");
               memexprdt.setText(outerparent.new_date.return_verbose_date(temp));
               Accept.setEnabled(true);
            }
         }
      } else if (memexprdt.getText().trim().length() >= 9) {
         temp = outerparent.new_date.check_date(memexprdt.getText().trim());
         if (temp.equals("") && !life.equals("Y")) {
            lblStatus.setText("The expiration date is invalid.");
            memexprdt.setText("");
            Accept.setEnabled(true);
         } else if (temp.length() == 8) {
            lblStatus.setText("");
            memexprdt.setText(outerparent.new_date.return_verbose_date(temp));
            Accept.setEnabled(true);
         }
      }
   }
   /**
    * Uses the same length thresholds as check_new_date. A valid date different from joindate
    * recalculates the expiration with the type values kept from the last fillin_defaults, so that
    * method must have run first. The recent join and joined dates then follow the new renewal
    * date.
    */
   public void update_dates() {
/*       Verify that the user has correctly entered a date value into
         the renewal date field.  When it changes, recalculate the
         expiration date and set the recent join and joined dates to
         the value received.   */
      String temp = memlastrenew.getText().toUpperCase();
      if (temp.trim().length() > 0 && temp.charAt(0) >= 'A' && temp.charAt(0) <= 'Z') {
         if (memlastrenew.getText().trim().length() >= 11) {
            temp = outerparent.new_date.check_date(memlastrenew.getText().trim());
            // An invalid date clears the dependent dates and sets joindate to "", so any later
            // valid entry is treated as a change.
            if (temp.equals("")) {
               lblStatus.setText("The renewed date is invalid.");
               memexprdt.setText("");
               memjoindt.setText("");
               joindate = temp;
               memrecjoin.setText("");
               Accept.setEnabled(true);
            } else if (!temp.equals(joindate) & temp.length() == 8) {
               if (newflag)
                  wkdate = outerparent.expire_date.calculate_expiration(temp, duration, lapse, renew, upday, expmembexpdt, fymonth);
               else
                  wkdate = outerparent.expire_date.calculate_expiration(temp, duration, lapse, "RENEW", upday, expmembexpdt, fymonth);
               if (wkdate.equals(""))
               {
                  lblStatus.setText("The renewed date is invalid.");
                  memexprdt.setText(wkdate);
               } else {
                  lblStatus.setText("");
                  memexprdt.setText(outerparent.new_date.return_verbose_date(wkdate));
               }
               memrecjoin.setText(outerparent.new_date.return_verbose_date(temp));
               memjoindt.setText(outerparent.new_date.return_verbose_date(temp));
               joindate = temp;
               Accept.setEnabled(true);
            }
         }
      } else if (memlastrenew.getText().trim().length() >= 9) {
         temp = outerparent.new_date.check_date(memlastrenew.getText().trim());
         if (temp.equals("")) {
            lblStatus.setText("The renewed date is invalid.");
            memexprdt.setText("");
            memjoindt.setText("");
            joindate = temp;
            // Only this branch, for input starting with a digit, also clears the initial join
            // date.
            meminitjoin.setText("");
            memrecjoin.setText("");
            Accept.setEnabled(true);
         } else if (!temp.equals(joindate) & temp.length() == 8) {
            if (newflag)
               wkdate = outerparent.expire_date.calculate_expiration(temp, duration, lapse, renew, upday, expmembexpdt, fymonth);
            else
               wkdate = outerparent.expire_date.calculate_expiration(temp, duration, lapse, "RENEW", upday, expmembexpdt, fymonth);
            if (wkdate.equals("")) {
               lblStatus.setText("The renewed date is invalid.");
               memexprdt.setText(wkdate);
            } else {
               lblStatus.setText("");
               memexprdt.setText(outerparent.new_date.return_verbose_date(wkdate));
            }
            memrecjoin.setText(outerparent.new_date.return_verbose_date(temp));
            memjoindt.setText(outerparent.new_date.return_verbose_date(temp));
            joindate = temp;
            Accept.setEnabled(true);
         }
      }

   }
   /**
    * Re-reads the parent's effective date and refreshes every derived field. In create mode the
    * initial, recent and type join dates come from the renewal date unless the parent holds stored
    * values. Otherwise the existing row ndx2 is reloaded. The type defaults are then refilled for
    * ndx.
    */
   public void Update_Display() {
      String edate = outerparent.effdate;
      edate = outerparent.new_date.check_date(edate);
      joindate = edate;
      if (edate.equals("")) {
         lblStatus.setText("The dues effective date is invalid.");
         memlastrenew.setText(edate);
      } else {
         memlastrenew.setText(outerparent.new_date.return_verbose_date(edate));
      }
      if (newflag) {
         String temp = outerparent.initdate.trim();
         if (temp.equals(""))
            meminitjoin.setText(memlastrenew.getText());
         else
            meminitjoin.setText(temp.substring(0, 12));
         memrecjoin.setText(memlastrenew.getText());
         temp = outerparent.read_initialdate(outerparent.constID, bestfit_code);
         if (temp.trim().equals(""))
            memtypjoin.setText(memlastrenew.getText());
         else
            memtypjoin.setText(temp.substring(0, 12));
      } else if (!newflag) {
         Get_ExpMemb_Info(ndx2);
      }
      fillin_defaults(ndx, edate);
   }

   /**
    * Builds the record as tilde-separated, fixed-width fields: constituent ID 10, type code 6,
    * status 6, source 6, then joined, initial, type, recent, expiration and renewal dates at 12
    * each, the active flag 1 and the comment 255, finished by go_tilde. Each date goes through
    * check_date and then return_verbose_date, so the verbose form is stored. It also writes
    * membtype, pledgeactive, DeliveryDate, memb_activeflag, expmembkey and cards to the parent.
    */
   public String Create_Insert() {
      String newline = "";
      String temp = "";
      // --------------------------- assign constituent ID -------------------------
      newline = newline + outerparent.pad_string(outerparent.constID, 10);
      newline = newline + "~";
      // ------------------------- membership type code ----------------------------
      temp = "";
      // Renewal without override: the displayed name is matched against Memberships to get its
      // code, and the last matching row wins. With pledge transactions on, a type whose column-86
      // flag is 2 or 3 sets pledgeactive to "N".
      if (!ovrdeflg && !newflag) {
         temp = memtype.getText().trim();
         for (int i = 0; i < outerparent.Memberships.getItemCount(); i++) {
            String item = outerparent.Memberships.getItem(i);
            String type = item.substring(6, 36).trim();
            if (temp.equals(type)) {
               temp = item.substring(0, 6);
               if (outerparent.pldgtrans.equals("Y") && (item.substring(86, 87).trim().equals("2") || item.substring(86, 87).trim().equals("3"))) {
                  outerparent.pledgeactive = "N";
               }
            }
         }
      } else if (newflag) {
         // In create mode the Membtypes index is used directly as the SMemberships row, valid
         // because the list was built in the same order.
         int ndx = Membtypes.getSelectedIndex();
         String item = outerparent.SMemberships.getItem(ndx);
         temp = item.substring(0, 6);
         /*       If pledge transactions are on and the membership type code
                  at column 87 is 2 or 3, set the pledgeactive flag to N   */
         if (outerparent.pldgtrans.equals("Y") && (item.substring(86, 87).trim().equals("2") || item.substring(86, 87).trim().equals("3"))) {
            outerparent.pledgeactive = "N";
         }
      } else {
         // Override mode: the untrimmed 30-character list entry is trimmed before it is matched
         // against Memberships names; temp stays "" if no name matches.
         int ndx = Membtypes.getSelectedIndex();
         String type = Membtypes.getItem(ndx).trim();
         for (int i = 0; i < outerparent.Memberships.getItemCount(); i++) {
            String item = outerparent.Memberships.getItem(i);
            String typename = item.substring(6, 36).trim();
            if (type.equals(typename)) {
               temp = item.substring(0, 6);
               if (outerparent.pldgtrans.equals("Y") && (item.substring(86, 87).trim().equals("2") || item.substring(86, 87).trim().equals("3"))) {
                  outerparent.pledgeactive = "N";
               }
            }
         }
      }
      outerparent.membtype = temp;
      newline = newline + outerparent.pad_string(temp, 6);
      newline = newline + "~";
      // ---------------------------------- status code ------------------------------------
      int ndx = Status.getSelectedIndex();
      String type = outerparent.MembStatus.getItem(ndx).substring(0, 6).trim();
      // The placeholder code "blank" is written as a single space for status but as an empty
      // string for source; pad_string then pads both to 6.
      if (type.equals("blank"))
         type = " ";
      newline = newline + outerparent.pad_string(type, 6);
      newline = newline + "~";
      ndx = Source.getSelectedIndex();
      type = outerparent.MembSource.getItem(ndx).substring(0, 6).trim();
      if (type.equals("blank"))
         type = "";
      newline = newline + outerparent.pad_string(type, 6);
      newline = newline + "~";
      temp = memjoindt.getText();
      temp = outerparent.new_date.check_date(temp);
      temp = outerparent.new_date.return_verbose_date(temp).trim();
      newline = newline + outerparent.pad_string(temp, 12);
      newline = newline + "~";
      temp = meminitjoin.getText();
      temp = outerparent.new_date.check_date(temp);
      temp = outerparent.new_date.return_verbose_date(temp).trim();
      newline = newline + outerparent.pad_string(temp, 12);
      newline = newline + "~";
      temp = memtypjoin.getText();
      temp = outerparent.new_date.check_date(temp);
      temp = outerparent.new_date.return_verbose_date(temp).trim();
      newline = newline + outerparent.pad_string(temp, 12);
      newline = newline + "~";
      temp = memrecjoin.getText();
      temp = outerparent.new_date.check_date(temp);
      temp = outerparent.new_date.return_verbose_date(temp).trim();
      newline = newline + outerparent.pad_string(temp, 12);
      newline = newline + "~";
      // An empty expiration, as for a life membership or a zero duration, is written as the text
      // "null" padded to 12.
      if (memexprdt.getText().equals("")) {
         newline = newline + outerparent.pad_string("null", 12);
         newline = newline + "~";
      } else {
         temp = memexprdt.getText();
         temp = outerparent.new_date.check_date(temp);
         temp = outerparent.new_date.return_verbose_date(temp).trim();
         newline = newline + outerparent.pad_string(temp, 12);
         newline = newline + "~";
      }
      temp = memlastrenew.getText();
      temp = outerparent.new_date.check_date(temp);
      temp = outerparent.new_date.return_verbose_date(temp).trim();
      newline = newline + outerparent.pad_string(temp, 12);
      newline = newline + "~";
      outerparent.DeliveryDate = temp;
      // ------------------------------ active flag ------------------------------
      if (memactive.getState())
         temp = "Y";
      else {
         temp = "N";
         outerparent.memb_activeflag = false;
      }
      newline = newline + outerparent.pad_string(temp, 1);
      newline = newline + "~";
      // ---------------------------------- comment ------------------------------
      temp = memcomment.getText();
      newline = newline + outerparent.pad_string(temp, 255);
      newline = outerparent.go_tilde(newline);
      // expmembkey "0" tells the Accept handler that there is no old membership to copy from.
      if (newflag)
         outerparent.expmembkey = "0";
      // The cards text must be a whole number; blank or non-numeric text makes parseInt throw
      // NumberFormatException.
      outerparent.cards = Integer.parseInt(memcards.getText());
      return (newline);
   }
   /**
    * Rebuilds Membtypes from every SMemberships record, keeping index alignment with SMemberships
    * for Create_Insert.
    */
   public void Get_All_Memberships() {

      Membtypes = new Choice();
      Membtypes.setVisible(false);
      for (int i = 0; i <= outerparent.SMemberships.getItemCount() - 1; i++) {
         String line = outerparent.SMemberships.getItem(i).substring(6, 36);
         Membtypes.add(line);
      }
   }
   /**
    * Cancel is handled before the date checks, so the user can always leave. Every other action,
    * Membtypes selections included, is refused with a message while a checked date is invalid;
    * returning false leaves the event unconsumed.
    */
   public boolean action(Event e, Object arg) {
      String acttext = String.valueOf(arg);		// a checkbox's arg is a Boolean
      lblStatus.setText("");
      if (e.target instanceof Button && acttext.equals("<<Cancel>>")) {
         remove(outerparent.alloc_display);
         outerparent.Cancel_exit(outerparent.renewal);
         return true;
      }
      String temp = outerparent.new_date.check_date(memlastrenew.getText().trim());
      // Life memberships skip both date checks, types without a term the expiration check. Any
      // other action is refused while a checked date is invalid.
      if (temp.equals("") && !life.equals("Y")) {
         lblStatus.setText("The join date is invalid.");
         Accept.setEnabled(true);
         return false;
      }
      temp = outerparent.new_date.check_date(memexprdt.getText().trim());
      if (temp.equals("") && !(life.equals("Y") || duration.equals("0"))) {
         lblStatus.setText("The expiration date is invalid.");
         Accept.setEnabled(true);
         return false;
      }
      // A new selection becomes both ndxline and ndx2; when renewing with operation 5 the dates of
      // that existing row are reloaded before the type defaults are refilled from the renewal
      // date.
      if (e.target == Membtypes) {
         if (Membtypes.getSelectedIndex() == -1) {
            outerparent.show_error("No Best Fit Membership Type exist", "Membership Process");
            return false;
         }
         ndxline = Membtypes.getSelectedIndex();
         ndx2 = ndxline;
         temp = outerparent.new_date.check_date(memlastrenew.getText().trim());
         /* ---------------------------------------------------------------
            Reload the selected existing membership's dates, then refill
            the defaults for the selected type.
            ---------------------------------------------------------------  */
         if (!newflag) {
            if (outerparent.operation == 5) {
               Get_ExpMemb_Info(ndxline);
            }
         }
         fillin_defaults(ndxline, temp);
      }
      if (e.target instanceof Button) {
/* ----------------------------------------------------------------
   If button <<Override>> has been selected by the user then the
   existing memberships and all membership types are reloaded and
   the type field is replaced by a list of the matching types.
   The <<Override>> button is replaced by a <<New>> button.   */
         if (acttext.equals("<<Override>>")) {
            // Because ovrdeflg is now true and newflag false, Get_Memberships takes its override
            // branch and lists the types of every reloaded existing membership. Override gives its
            // slot to New.
            ovrdeflg = true;
            outerparent.overflag = true;
            outerparent.ExistMembers.removeAll();
            outerparent.read_existmemb();
            outerparent.Memberships.removeAll();
            outerparent.SMemberships.removeAll();
            outerparent.get_all_memb_types();
            remove(Override);
            remove(memtype);
            addPosition(New, 230, 240, 80, 20);
            Get_Memberships();
            addPosition(Membtypes, 90, 30, 175, 20);
            Membtypes.select(0);
            Membtypes.requestFocus();
            ndx2 = Membtypes.getSelectedIndex();
            Update_Display();
         } else if (acttext.equals("<<New>>")) {
/* ------------------------------------------------------------
   If button <<New>> has been selected by the user then all
   available membership types are loaded and displayed, and the
   form is switched to creating a new membership.     */
            ovrdeflg = true;
            // operation 1 and expmembkey "0" mark a new insert with no old membership. Cancel and
            // AcceptAll are re-added in the slots at x 230 and x 315 that New and Override used.
            newflag = true;
            outerparent.operation = 1;
            outerparent.Memberships.removeAll();
            outerparent.SMemberships.removeAll();
            outerparent.get_all_memb_types();
            outerparent.expmembkey = "0";
            if (!ovrdeflg)
               remove(memtype);
            else
               remove(Membtypes);
            remove(Override);
            remove(Title);
            Title = new Label("CREATE NEW MEMBERSHIP");
            Font font2 = new Font("TimesRoman", Font.BOLD, 14);
            Title.setFont(font2);
            addPosition(Title, 200, 0, 250, 20);
            remove(New);
            remove(AcceptAll);
            remove(Cancel);
            addPosition(Cancel, 230, 240, 80, 20);
            addPosition(AcceptAll, 315, 240, 80, 20);
            Get_All_Memberships();
            addPosition(Membtypes, 90, 30, 175, 20);
            Membtypes.select(0);
            Membtypes.requestFocus();
            ndx = Membtypes.getSelectedIndex();
            Update_Display();
         } else if (acttext.equals("<<Accept All>>")) {
/*       If button <<Accept All>> is pressed the membership is inserted
         and the remaining processing is finished.   */
            AcceptAll.setEnabled(false);
            outerparent.newline = Create_Insert();
            if (!outerparent.insert_membership(outerparent.newline, 'I', true)) {
               outerparent.exit_applet();
               return false;
            }
            remove(outerparent.alloc_display);
            outerparent.insert_AcceptAll_finish(outerparent.renewal);

         } else if (acttext.equals("<<Accept>>")) {
/* ------------------------------------------------------------
   If button <<Accept>> is pressed the membership is inserted and
   the old membership's cards, benefits and publications are read,
   or cleared for a new membership.    */
            Accept.setEnabled(false);
            outerparent.newline = Create_Insert();
            if (!outerparent.insert_membership(outerparent.newline, 'I', false)) {
               outerparent.exit_applet();
               return false;
            }
            // With an old membership key, get_old_memb_info reloads the old membership's
            // information; otherwise the parent's OldCards, OldBenefit and OldPubs lists are
            // emptied before insert_memb_finish runs.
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
            outerparent.insert_memb_finish(outerparent.renewal);
         } else if (acttext.equals("<<Cancel>>")) {
            remove(outerparent.alloc_display);
            outerparent.Cancel_exit(outerparent.renewal);
         }
      }
      // Returning true marks the event as handled by this panel.
      return true;
   }
}
