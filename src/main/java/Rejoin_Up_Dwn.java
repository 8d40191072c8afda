/*
 * Shows one membership for a constituent on an AWT panel and lets the user re-join it, upgrade or
 * downgrade it, or create a new one, reading the fixed-width list rows held by the parent
 * MembProcess. Membership() builds the screen in a fixed order: Get_Memberships picks the best-fit
 * row and fills the Membtypes choice, Get_Lookups fills Status and Source, the dates are derived
 * from the parent's effective date, and fillin_defaults copies the chosen type's columns into
 * read-only fields. Later, handleEvent re-checks edited dates, and action reacts to the choice and
 * the buttons. Override and New flip newflag and ovrdeflg and rebuild the lists. Accept turns the
 * screen into one tilde-separated line through Create_Insert and passes it to the parent for
 * insertion. Membership() must run before any event arrives, because Membtypes, Status, Source and
 * life are only set there.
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

public class Rejoin_Up_Dwn extends BPanel {
	private static final long serialVersionUID = 7961721523208082498L;
	/**
	 * Parent process that owns every list this panel reads (SMemberships, Memberships,
	 * ExistMembers, MembStatus, MembSource, MembClass, NoClass), plus the date helpers, the amount
	 * fields and the insert routines. Several steps here clear its lists and reload them through
	 * get_all_memb_types, so row positions can change between calls.
	 */
	MembProcess outerparent;
    // Membtypes, Status and Source will become Choice()'s
    Choice Membtypes, Status, Source;
    /**
     * Membership() replaces this instance with a labelled "Active?" checkbox before addEveryObject
     * places it, so only that replacement is shown and read by Create_Insert.
     */
    Checkbox memactive = new Checkbox();

    // The fields that appear on the membership screen.
    TextField memtype = new TextField(30);
    TextField memminamt = new TextField(30);
    TextField memclass = new TextField(30);
    TextField memstruct = new TextField(30);
    TextField memlevel = new TextField(30);
    TextField memexprdt = new TextField(30);
    TextField memcards = new TextField(30);
    TextField memjoindt = new TextField(30);
    /**
     * The constructor argument sets the visible width in columns, not a length limit;
     * Create_Insert pads the comment text to 255 through pad_string.
     */
    TextField memcomment = new TextField(255);
    TextField memtypjoin = new TextField(30);
    TextField memrecjoin = new TextField(30);
    TextField meminitjoin = new TextField(30);
    TextField memlastrenew = new TextField(30);
    /**
     * Several paths swap in a new Label reading "CREATE NEW MEMBERSHIP". Each of them removes the
     * current Title first, so only one title is ever on the panel.
     */
    Label Title = new Label("RE-JOIN UPGRADE / DOWNGRADE MEMBERSHIP");
    Label lblStatus = new Label("");
    Label lblBestFit = new Label("");
    Label lblBest = new Label("BestFit Type:");
    /**
     * When Override or New is pressed this label is changed to "Type:", because the choice then
     * lists types to pick from rather than the previous type.
     */
    Label lblUpDwn = new Label("Previous Type:");
    /**
     * Accept and Accept All disable themselves when pressed, so a second click cannot insert
     * twice; the date-error paths in action, check_new_date and update_dates turn Accept back on.
     */
    Button Accept = new Button("<<Accept>>");
    Button AcceptAll = new Button("<<Accept All>>");
    Button Override = new Button("<<Override>>");
    Button New = new Button("<<New>>");
    Button Cancel = new Button("<<Cancel>>");
    
	/**
	 * Values from the existing membership row, filled by Get_ExpMemb_Info. expmemblevel falls back
	 * to "0", and the date fields fall back to the initial join date or the renewal date when
	 * their columns are blank.
	 */
	String expmemblevel, exptemp;
    String expmembinidt, expmembtypedt, expmembrcndt, expmembexpdt;
    /**
     * i is the allocttl slot copied from the parent's nexti, and it is shadowed by local loop
     * variables also named i. ndx is the position handed to fillin_defaults, ndx2 is the chosen
     * Membtypes position used as an ExistMembers position, and bfndx is where the best fit sits in
     * SMemberships.
     */
    int i, ndx, ndx2, rejoin, ndxline, bfndx;
    /**
     * Filled from the chosen type row by fillin_defaults. duration, lapse, renew, upday and
     * fymonth are kept so that update_dates can recompute the expiration later. joindate holds the
     * last date accepted by check_date, or "" after an invalid entry.
     */
    String struct_code, level_val, crds, renew, upday, lapse, duration, wkdate, fymonth, life, joindate,
            min_amount, bestfit_val, bestfit_code, bestfit_level, bestfit_pledge, text;
    /**
     * Shortfall between the type's minimum amount and the allocated total; it is copied into the
     * parent's deductamt.
     */
    double deduct_temp;
    boolean active = true;
    /**
     * newflag means no existing membership is being continued, so a new one is created. ovrdeflg
     * means the user picks the type instead of taking the best fit. When both are true,
     * fillin_defaults uses the passed index directly.
     */
    boolean newflag = false, ovrdeflg = false;
    private Color backColor;
    private final Font timesFont = new Font("TimesRoman", Font.BOLD, 12);
    private final Font newFont = new Font("TimesRoman", Font.BOLD, 12);

    /**
     * A null layout means every component is placed by addPosition at absolute coordinates. The
     * components are only created and added later, in Membership().
     */
    Rejoin_Up_Dwn(MembProcess which, Color backCol) {
        outerparent = which;
        backColor = backCol;
        this.setBackground(backCol);
        this.setLayout(null);
    }

    public void init() {
    }

    /**
     * Builds the whole screen. The order matters: the lists must exist before addEveryObject
     * places them, and Status and Source must be filled before fillin_defaults selects entries in
     * them.
     */
    public void Membership() {

        // nexti chooses which allocttl entry fillin_defaults compares against the type's minimum
        // amount.
        i = outerparent.nexti;
        Title.setFont(timesFont);
        lblStatus.setFont(newFont);
        lblStatus.setForeground(Color.red);
        // This call comes before the newflag test because Get_Memberships can set newflag itself,
        // and it also creates the Membtypes choice used just below.
        Get_Memberships(); // fills memtype with best fit membership

        if (newflag) {
            Membtypes.select(0); // for new will default to first but not
                                 // necessarily best fit
            Membtypes.requestFocus();
            // After select(0) this is always 0, so a new membership starts from the first listed
            // type.
            ndx = Membtypes.getSelectedIndex();
        } else {
            // In the continuing case, the best-fit description is shown beside the "BestFit Type:"
            // label.
            text = bestfit_val;
            lblBestFit.setFont(newFont);
            lblBestFit.setText(text);
            Membtypes.select(0);
            Membtypes.requestFocus();
        }

        Get_Lookups(); // fills Status and Source.

        // Fill in masked fields.
        String effdate = outerparent.effdate;
        // check_date returns "" for an unusable date. In that case the renewal field is left blank
        // and a message is shown, instead of formatting an empty value.
        String checkedDate = outerparent.new_date.check_date(effdate);
        this.joindate = checkedDate;
        if (checkedDate.equals(""))
        {
        	this.lblStatus.setText("The dues effective date is invalid.");
            this.memlastrenew.setText(checkedDate); 
        }
        else
        {
        	this.memlastrenew.setText(outerparent.new_date.return_verbose_date(checkedDate));
        }
        this.memjoindt.setText(this.memlastrenew.getText());
        // Operation 1 takes the create-style date path. On its first run Get_ExpMemb_Info reads
        // ExistMembers row ndx2, which is 0 at that point.
        if (this.outerparent.operation != 1) {
            this.Get_ExpMemb_Info(this.ndx2);
        } else {
            String initDate = this.outerparent.initdate.trim();
            if (initDate.equals("")) {
                this.meminitjoin.setText(this.memjoindt.getText());
            } else {
                // The parent's initdate is cut to its first 12 characters, so any non-blank value
                // must be at least 12 characters long.
                this.meminitjoin.setText(initDate.substring(0, 12));
            }
            this.memrecjoin.setText(this.memlastrenew.getText());
            // The type join date comes from the stored initial date for this constituent and the
            // best-fit code. When that is blank, the renewal date is used instead.
            String prevInitDate = this.outerparent.read_initialdate(this.outerparent.constID, this.bestfit_code);
            if (prevInitDate.trim().equals("")) {
                this.memtypjoin.setText(this.memlastrenew.getText());
            } else {
                this.memtypjoin.setText(prevInitDate.substring(0, 12));
            }
        }
        // Cleared here; fillin_defaults recomputes it from the chosen type's duration.
        this.memexprdt.setText("");

        this.memactive = new Checkbox("Active?");
        this.memactive.setState(active);
        this.addEveryObject();

        // Leaves the renewal date, expiration, comment, checkbox and the choices as the only
        // inputs the user can change.
        this.enable_fields(false);

        this.fillin_defaults(this.ndx, checkedDate);
    }

    /**
     * Prints SMemberships, Memberships and ExistMembers to standard output, one row per line,
     * under a header for each list.
     */
    private void print_lists() {
        System.out.println("================= SMemberships ========================");
        for (int i = 0; i < this.outerparent.SMemberships.getItemCount(); i++) {
            System.out.println(this.outerparent.SMemberships.getItem(i));
        }
        System.out.println("================== Memberships =========================");
        for (int i = 0; i < this.outerparent.Memberships.getItemCount(); i++) {
            System.out.println(this.outerparent.Memberships.getItem(i));
        }
        System.out.println("================== Existing Memberships ===================");
        for (int i = 0; i < this.outerparent.ExistMembers.getItemCount(); i++) {
            System.out.println(this.outerparent.ExistMembers.getItem(i));
        }
    }

    public void Get_Memberships() {
        // An empty SMemberships means there is no best fit. The panel switches to create mode: it
        // retitles, reloads every type, sets both ovrdeflg and newflag, and hides Cancel and
        // Accept All.
        if (this.outerparent.SMemberships.getItemCount() == 0) {
            remove(this.Title);
            this.Title = new Label("CREATE NEW MEMBERSHIP");
            this.Title.setFont(timesFont);
            addPosition(this.Title, 200, 0, 250, 20);
            this.outerparent.Memberships.removeAll();
            this.outerparent.SMemberships.removeAll();
            this.outerparent.get_all_memb_types();
            ovrdeflg = true;
            newflag = true; // there are no memberhships set up so this is
                            // the same as new
            Cancel.setVisible(false); // can't continue if no memberships
            addPosition(Cancel, 230, 240, 80, 20);
            AcceptAll.setVisible(false);
            addPosition(AcceptAll, 315, 240, 80, 20);
        }

        // New is offered only when exactly one membership exists, the panel is not already in
        // create mode, and the operation is 5. Otherwise Override is offered unless the panel is
        // creating or overriding.
        if (this.outerparent.ExistMembers.getItemCount() == 1 && !this.newflag && this.outerparent.operation == 5)
        {
            addPosition(this.New, 230, 240, 80, 20);
        } else if (!this.newflag && !ovrdeflg)
        {
            addPosition(this.Override, 230, 240, 80, 20);
        }
        // Best-fit path. The first SMemberships row is read by column: code 0-6, description 6-36,
        // level 67-73 and pledge flag 86-87.
        if (!this.ovrdeflg) // If Override is not selected
        {
            // fills memtype with best fit
            String item = this.outerparent.SMemberships.getItem(0);
            this.bestfit_code = item.substring(0, 6).trim();
            this.bestfit_val = item.substring(6, 36).trim();
            this.bestfit_level = item.substring(67, 73).trim();
            this.bestfit_pledge = item.substring(86, 87).trim();
            this.memtype.setText(this.bestfit_val);
            this.lblBestFit.setText(this.bestfit_val);

            // Now we need to find the right memtype for the matched
            // bestfit_code
            this.outerparent.Memberships.removeAll();
            this.outerparent.SMemberships.removeAll();
            this.outerparent.get_all_memb_types();
            // The type code sits in columns 13-19 of an ExistMembers row. Only the first existing
            // row decides which type this continues.
            String existCode = this.outerparent.ExistMembers.getItem(0).substring(13, 19).trim(); // offset
                                                                          // for
                                                                          // memb
                                                                          // code
                                                                          // is
                                                                          // 13

            int found = 0;
            // When several rows match, the last one wins. bestfit_level is overwritten with the
            // existing type's level, so fillin_defaults compares the best fit against what the
            // person had. For example, existing level 2 and best-fit level 3 gives RE-JOIN
            // UPGRADE.
            for (int mi = 0; mi < this.outerparent.Memberships.getItemCount(); mi++) {
                String membership = this.outerparent.Memberships.getItem(mi);
                if (existCode.equals(membership.substring(0, 6).trim())) {
                    found = 1;
                    this.bestfit_level = membership.substring(67, 73).trim();
                    this.memtype.setText(membership.substring(6, 36).trim());
                }
            }

            // if none found then this is an impossible rejoin for this
            // person
            if (found == 0) {
                remove(this.Title);
                this.Title = new Label("CREATE NEW MEMBERSHIP");
                this.Title.setFont(timesFont);
                addPosition(this.Title, 200, 0, 250, 15);
                this.newflag = true; // no matching membership so
                                        // this is the same as new
                Cancel.setVisible(false); // can't continue if no memberships
                addPosition(Cancel, 230, 240, 80, 20);
                AcceptAll.setVisible(false);
                addPosition(AcceptAll, 315, 240, 80, 20);
            }
            // Place the matching Exist members in the choice list
            // -- for operation 2 only the first one
            // -- for other operations the whole list
            this.Membtypes = new Choice();
            this.Membtypes.setVisible(false);
            int count;
            if (this.outerparent.operation == 2) {
                count = 1;
            } else {
                count = this.outerparent.ExistMembers.getItemCount();
            }
            for (int ei = 0; ei < count; ei++) {
                // These codes are compared untrimmed, so both 6-character columns must be padded
                // the same way for a match.
                String memberCode = this.outerparent.ExistMembers.getItem(ei).substring(13, 19);
                for (int mj = 0; mj < this.outerparent.Memberships.getItemCount(); mj++) {
                    String membership = this.outerparent.Memberships.getItem(mj);
                    if (memberCode.equals(membership.substring(0, 6))) {
                        String memberName = membership.substring(6, 36);
                        if (this.outerparent.operation == 2) {
                            this.memtype.setText(memberName);
                        }
                        this.Membtypes.add(memberName);
                        // ndx records the Memberships position that matched the first existing
                        // row.
                        if (ei == 0) {
                            this.ndx = mj;
                        }
                    }
                }
            }
            if (this.newflag) // no matching membership: every type to pick from, as for new
                this.Get_All_Memberships();
            // find the best fit position in SMemberships
            for (int si = 0; si < this.outerparent.SMemberships.getItemCount(); si++) {
                String smem = this.outerparent.SMemberships.getItem(si);
                String smemCode = smem.substring(0, 6);
                if (this.bestfit_code.equals(smemCode)) {
                    String smemName = smem.substring(6, 36).trim();
                    this.bfndx = si;
                    this.memtype.setText(smemName);
                    return;
                }
            }
            return;
        }
        // Override path. A continuing membership lists the types of all existing rows, while
        // create mode lists every SMemberships description.
        if (!this.newflag) {
            // fill in the whole list of parrallel Exist members
            this.Membtypes = new Choice();
            this.Membtypes.setVisible(false);
            for (int ei = 0; ei < this.outerparent.ExistMembers.getItemCount(); ei++) {
                String memberCode = this.outerparent.ExistMembers.getItem(ei).substring(13, 19);
                for (int mi = 0; mi < this.outerparent.Memberships.getItemCount(); mi++) {
                    String membership = this.outerparent.Memberships.getItem(mi);
                    if (memberCode.equals(membership.substring(0, 6))) {
                        String memberName = membership.substring(6, 36);
                        this.Membtypes.add(memberName);
                        if (ei == 0) {
                            this.ndx = mi;
                        }
                    }
                }
            }
        } else {
            // fill in the whole list of Memberships
            this.Membtypes = new Choice();
            this.Membtypes.setVisible(false);
            for (int si = 0; si < this.outerparent.SMemberships.getItemCount(); si++) {
                String smemName = this.outerparent.SMemberships.getItem(si).substring(6, 36);
                this.Membtypes.add(smemName);
            }
        }
    }

    /**
     * Builds the Status and Source choices with the same row order as MembStatus and MembSource.
     * Create_Insert relies on this, because it maps a selected position straight back to a code
     * row.
     */
    public void Get_Lookups() {
        this.Status = new Choice(); // fill up status for rejoin
        this.Status.setVisible(false);

        for (int i = 0; i < this.outerparent.MembStatus.getItemCount(); i++) {
            // Status names are upper-cased so that fillin_defaults can match them against
            // "RE-JOIN", "RE-JOIN UPGRADE", "RE-JOIN DOWNGRADE" and "NEW".
            String statusName = this.outerparent.MembStatus.getItem(i).substring(6, 36).trim().toUpperCase();
            this.Status.add(statusName);
        }

        this.Source = new Choice();
        this.Source.setVisible(false);

        for (int i = 0; i < this.outerparent.MembSource.getItemCount(); i++) {
            String sourceName = this.outerparent.MembSource.getItem(i).substring(6, 36).trim();
            this.Source.add(sourceName);
        }
    }

    /**
     * index is a Membtypes position used as an ExistMembers position. The two line up only while
     * each existing row added exactly one entry to the choice.
     */
    private void Get_ExpMemb_Info(int index) {
        String item = this.outerparent.ExistMembers.getItem(index);
        // The row key (columns 0-13) goes to the parent. Accept later treats a key of "0" as a new
        // membership and skips fetching old details.
        this.outerparent.expmembkey = item.substring(0, 13).trim();
        this.expmemblevel = item.substring(76, 82).trim();
        if (this.expmemblevel.equals("") || this.expmemblevel.equals(null)) {
            this.expmemblevel = "0";
        }
        // A non-blank initial date from the parent takes priority over columns 82-94 of the
        // existing row.
        this.expmembinidt = this.outerparent.initdate.trim();
        if (this.expmembinidt.equals("") || this.expmembinidt.equals(null)) {
            // no initial date given, take it from the existing membership
            this.expmembinidt = item.substring(82, 94).trim();
        }
        // An expiration in columns 172-184 is used when present; otherwise the renewal field text
        // is used. Either value then passes through check_date.
        this.expmembexpdt = item.substring(172, 184).trim();
        if (this.expmembexpdt.equals("") || this.expmembexpdt.equals(null)) {
            this.expmembexpdt = this.memlastrenew.getText();
        }
        this.expmembexpdt = this.outerparent.new_date.check_date(this.expmembexpdt);
        // The type date (columns 112-124) and the recent date (columns 142-154) fall back to the
        // initial join date when blank.
        this.expmembtypedt = item.substring(112, 124).trim();
        if (this.expmembtypedt.equals("") || this.expmembtypedt.equals(null)) {
            this.expmembtypedt = this.expmembinidt;
        }
        this.expmembrcndt = item.substring(142, 154).trim();
        if (this.expmembrcndt.equals("") || this.expmembrcndt.equals(null)) {
            this.expmembrcndt = this.expmembinidt;
        }

        // Read existing initial join date for specific memb-code.
        String readDate = this.outerparent.read_initialdate(this.outerparent.constID, this.bestfit_code);
        if (readDate.trim().equals("")) {
            this.memtypjoin.setText(this.memlastrenew.getText());
        } else {
            this.memtypjoin.setText(readDate.substring(0, 12));
        }
        this.memrecjoin.setText(this.memlastrenew.getText());

        // With no parent initdate, the row's initial date is validated. If it is invalid, the
        // renewal date is shown with a message; if valid, it is shown in verbose form.
        String initDate = this.outerparent.initdate.trim();
        if (initDate.equals("")) {
            this.expmembinidt = this.outerparent.new_date.check_date(this.expmembinidt);
            if (this.expmembinidt.equals("")) {
                this.lblStatus.setText("The memberships initial join date is invalid.");
                this.meminitjoin.setText(this.memlastrenew.getText());
            } else {
                this.meminitjoin.setText(this.outerparent.new_date.return_verbose_date(this.expmembinidt));
            }
        } else {
            this.meminitjoin.setText(initDate.substring(0, 12));
        }
    }

    // Fill the fields from the selected membership type, compute the
    // expiration date from the join date and set the matching amounts.
    private void fillin_defaults(int index, String joindate) {
        int classFound = 0;
        this.deduct_temp = 0.0;
        // True unless both flags are set. So the passed index is used directly only in create
        // mode, and otherwise it is replaced by a row found by code.
        if (!this.newflag || !this.ovrdeflg) {
            // When overriding, the row is the SMemberships entry whose code matches ExistMembers
            // row ndx2. The last match wins, and if nothing matches the passed index is kept.
            if (this.ovrdeflg) { // get membership with override code
                String code = this.outerparent.ExistMembers.getItem(this.ndx2).substring(13, 19).trim();
                for (int k = 0; k < this.outerparent.SMemberships.getItemCount(); k++) {
                    if (code.equals(this.outerparent.SMemberships.getItem(k).substring(0, 6).trim())) {
                        index = k;
                    }
                }
            } else if (!this.newflag || !this.ovrdeflg) {
                // strip off the bestfit membership
                String bestfit_code = this.bestfit_code;
                this.lblBestFit.setText(this.bestfit_val);
                for (int k = 0; k < this.outerparent.SMemberships.getItemCount(); k++) {
                    if (bestfit_code.equals(this.outerparent.SMemberships.getItem(k).substring(0, 6).trim())) {
                        index = k;
                    }
                }
            }
        }
        String item = this.outerparent.SMemberships.getItem(index);
        // The class code in columns 45-51 is sought in MembClass first and then in NoClass. If
        // neither list matches, memclass keeps its previous text.
        for (int k = 0; k < this.outerparent.MembClass.getItemCount(); k++) {
            String classItem = this.outerparent.MembClass.getItem(k);
            if (classItem.substring(0, 6).equals(item.substring(45, 51))) {
                classFound = 1;
                this.memclass.setText(classItem.substring(6, 36).trim());
                break;
            }
        }
        if (classFound == 0) {
            for (int k = 0; k < this.outerparent.NoClass.getItemCount(); k++) {
                String classItem = this.outerparent.NoClass.getItem(k);
                if (classItem.substring(0, 6).equals(item.substring(45, 51))) {
                    this.memclass.setText(classItem.substring(6, 36).trim());
                    break;
                }
            }
        }

        String amount = item.substring(36, 44);
        this.memminamt.setText(this.outerparent.format_field(amount)); 

        // Only "P" shows as Primary. Any other value, including blank, shows as Secondary.
        this.struct_code = item.substring(44, 45).trim();
        if (this.struct_code.equals("P")) {
            this.memstruct.setText("Primary");
        } else {
            this.memstruct.setText("Secondary");
        }

        this.crds = item.substring(61, 67).trim();
        this.memcards.setText(this.crds);

        this.level_val = item.substring(67, 73).trim();
        this.memlevel.setText(this.level_val);
        // The join type decides which Status entry is selected. New gives NEW, override gives
        // RE-JOIN, and otherwise levels are compared: for example chosen 3 against best fit 1
        // gives RE-JOIN UPGRADE, and 1 against 3 gives RE-JOIN DOWNGRADE.
        String joinType;
        if (this.newflag) {
            joinType = "NEW";
        } else if (this.ovrdeflg) {
            joinType = "RE-JOIN";
        } else {
            // Now compare this_levels to bestfit_level. Message should
            // read: "Upgrade",
            // "Downgrade" or "Rejoin".
            int this_levels = Integer.parseInt(this.memlevel.getText().trim());
            // In case bestfit_level is empty default it to 0
            int bestfit_levels;
            if (this.bestfit_level.trim() != null && !this.bestfit_level.trim().equals("")) {
                bestfit_levels = Integer.parseInt(this.bestfit_level);
            } else {
                bestfit_levels = 0;
            }
            if (this_levels == bestfit_levels) {
                joinType = "RE-JOIN";
            } else if (this_levels > bestfit_levels) {
                joinType = "RE-JOIN UPGRADE";
            } else {
                joinType = "RE-JOIN DOWNGRADE";
            }
        }
        String selectedType = joinType;
        // If no status name matches, Status keeps whatever it had selected before.
        for (int k = 0; k < this.Status.getItemCount(); k++) {
            if (this.Status.getItem(k).trim().toUpperCase().equals(selectedType)) {
                this.Status.select(k);
                break;
            }
        }

        // "blank " is six characters, so substring(0, 6) works on it. A non-empty result from
        // get_source must also be at least six characters long.
        String source = "blank ";
        if (this.outerparent.usergrp_processing.equals("DUES")) {
            source = this.outerparent.get_source();
            if (source.trim().length() == 0) {
                source = "blank ";
            }
        }
        // The match is made on the MembSource code column, and the same position is selected in
        // Source, relying on the order Get_Lookups builds.
        for (int k = 0; k < this.outerparent.MembSource.getItemCount(); k++) {
            if (this.outerparent.MembSource.getItem(k).substring(0, 6).equals(source.substring(0, 6))) {
                this.Source.select(k);
                break;
            }
        }

        this.fymonth = item.substring(87, 89);
        this.joindate = joindate; 
        this.duration = item.substring(51, 57).trim();
        this.life = item.substring(90, 91);
        // A duration of "0", or "Y" in the flag at column 90, means no expiration date. A blank
        // duration does not match "0", so it goes on and is passed to calculate_expiration as "0".
        if (this.duration.equals("0") || this.life.equals("Y")) {
            this.wkdate = "";
            this.memexprdt.setText("");
        } else {
            if (this.duration.equals("") || this.duration.equals(null)) {
                this.duration = "0";
            }
            this.renew = item.substring(57, 59).trim();
            this.upday = item.substring(59, 61).trim();
            if (this.upday.equals("") || this.upday.equals(null)) {
                this.upday = "0";
            }
 
            this.lapse = item.substring(79, 85).trim();
            if (this.lapse.equals("") || this.lapse.equals(null)) {
                this.lapse = "0";
            }
            if (this.newflag) {
                this.expmembexpdt = " ";
            }
            // The expiration is computed from the join date, duration, lapse, renewal and up-day
            // values, and the fiscal month. A blank result is reported as an invalid effective
            // date.
            this.wkdate = this.outerparent.expire_date.calculate_expiration(joindate, this.duration, this.lapse, this.renew,
                    this.upday, " ", this.fymonth);
            if (this.wkdate.equals("")) {
                this.lblStatus.setText("The dues effective date is invalid.");
                this.memexprdt.setText(this.wkdate);
            } else {
                this.memexprdt.setText(this.outerparent.new_date.return_verbose_date(this.wkdate));
            }
        }

        this.min_amount = item.substring(36, 44).trim();
        // Matching applies only when column 85 is "Y" and the parent has a match amount. For
        // example, with a minimum of 50.00 and allocttl 30.00, deduct_temp is 20.00 and holder is
        // matchamt minus 20.00. With allocttl at or above 50.00, all three values are zero.
        if (item.substring(85, 86).trim().toUpperCase().equals("Y") && !this.outerparent.matchamt.equals("")) {
            if (Double.valueOf(this.min_amount) <= this.outerparent.allocttl[this.i]) {
                this.deduct_temp = 0.;
                this.outerparent.deductamt = 0.;
                this.outerparent.holder = 0.;
            } else {
                this.deduct_temp = Double.valueOf(this.min_amount) - this.outerparent.allocttl[this.i];
                this.outerparent.holder = Double.valueOf(this.outerparent.matchamt) - this.deduct_temp;
            }
            this.outerparent.deductamt = this.deduct_temp;
            // Refreshes the allocation display so it shows the new deductamt and holder.
            this.outerparent.alloc_display.intial_amounts();
        } else {
            // clear out deductamt and holder for matching amt purposes.
            this.deduct_temp = 0.;
            this.outerparent.deductamt = 0.;
            this.outerparent.holder = 0.;
            this.outerparent.deductamt = this.deduct_temp;
            this.outerparent.alloc_display.intial_amounts();
        }
    }

    public boolean handleEvent(Event event) {
        // IDs 1005 and 401 are the AWT focus-lost and key-pressed events. A key press reaches the
        // panel before the key lands in the field, so only Enter re-checks. The event is always
        // passed on to the base class, which hands actions on to action.
        if (event.target == this.memlastrenew && event.id == 1005) {
            this.update_dates();
        } else if (event.target == this.memexprdt && event.id == 1005) {
            this.check_new_date();
        } else if (event.id == 401 && event.key == Event.ENTER) {
            if (event.target == this.memlastrenew)
            {
                this.update_dates();
            } else if (event.target == this.memexprdt) {
                this.check_new_date();
            }
        }
        return super.handleEvent(event);
    }

    /**
     * Text starting with a letter is checked only once it reaches 11 characters, and other text
     * once it reaches 9. Shorter, half-typed input is left alone and no message is shown.
     */
    public void check_new_date() {
        String upper = this.memexprdt.getText().toUpperCase();
        if (upper.trim().length() > 0 && upper.charAt(0) >= 'A' && upper.charAt(0) <= 'Z') {
            if (this.memexprdt.getText().trim().length() >= 11) {
                String checked = this.outerparent.new_date.check_date(this.memexprdt.getText().trim());
                // An invalid date clears the field, unless the type has the "Y" flag in column 90;
                // for those types the entry stays as typed. A valid date is rewritten in verbose
                // form only when check_date returns 8 characters.
                if (checked.equals("") && !this.life.equals("Y")) {
                    this.lblStatus.setText("The expiration date is invalid.");
                    this.memexprdt.setText("");
                    Accept.setEnabled(true);
                } else {
                    if (checked.length() == 8) {
                        this.lblStatus.setText("");
                        this.memexprdt.setText(this.outerparent.new_date.return_verbose_date(checked));
                        Accept.setEnabled(true);
                    }
                }
            }
        } else if (this.memexprdt.getText().trim().length() >= 9) {
            String checked = this.outerparent.new_date.check_date(this.memexprdt.getText().trim());
            if (checked.equals("") && !this.life.equals("Y")) {
                this.lblStatus.setText("The expiration date is invalid.");
                this.memexprdt.setText("");
                Accept.setEnabled(true);
            } else {
                if (checked.length() == 8) {
                    this.lblStatus.setText("");
                    this.memexprdt.setText(this.outerparent.new_date.return_verbose_date(checked));
                    Accept.setEnabled(true);
                }
            }
        }
    }

    /**
     * Applies the same length thresholds as check_new_date. A valid renewal date recomputes the
     * expiration and copies the date into the recent join and joined fields.
     */
    public void update_dates() {

        String upper = this.memlastrenew.getText().toUpperCase();
        if (upper.trim().length() > 0 && upper.charAt(0) >= 'A' && upper.charAt(0) <= 'Z') {
            if (this.memlastrenew.getText().trim().length() >= 11) {
                String checked = this.outerparent.new_date.check_date(this.memlastrenew.getText().trim());
                // An invalid date blanks the dependent fields and sets joindate to "". That way
                // the next valid entry always differs from joindate and triggers a recalculation.
                if (checked.equals("")) {
                    this.lblStatus.setText("The renewed date is invalid.");
                    this.memexprdt.setText("");
                    this.memjoindt.setText("");
                    this.joindate = checked;
                    this.memrecjoin.setText("");
                    Accept.setEnabled(true);
                } else if (!checked.equals(this.joindate) & checked.length() == 8) // calc
                                                                                    // expiration
                                                                                    // date!
                {
                    this.wkdate = this.outerparent.expire_date.calculate_expiration(checked, this.duration, this.lapse, this.renew,
                            this.upday, " ", this.fymonth);
                    if (this.wkdate.equals("")) {
                        this.lblStatus.setText("The renewed date is invalid.");
                        this.memexprdt.setText(this.wkdate);
                    } else {
                        this.lblStatus.setText("");
                        this.memexprdt.setText(this.outerparent.new_date.return_verbose_date(this.wkdate));
                    }
                    this.memrecjoin.setText(this.outerparent.new_date.return_verbose_date(checked));
                    this.memjoindt.setText(this.outerparent.new_date.return_verbose_date(checked));
                    this.joindate = checked;
                    Accept.setEnabled(true);
                }
            }
        } else if (this.memlastrenew.getText().trim().length() >= 9) {
            String checked = this.outerparent.new_date.check_date(this.memlastrenew.getText().trim());
            if (checked.equals("")) {
                this.lblStatus.setText("The renewed date is invalid.");
                this.memexprdt.setText("");
                this.memjoindt.setText("");
                this.joindate = checked;
                this.memrecjoin.setText("");
                Accept.setEnabled(true);
            } else if (!checked.equals(this.joindate) & checked.length() == 8) // calc
                                                                                // expiration
                                                                                // date!
            {
                this.wkdate = this.outerparent.expire_date.calculate_expiration(checked, this.duration, this.lapse, this.renew,
                        this.upday, " ", this.fymonth);
                if (this.wkdate.equals("")) {
                    this.lblStatus.setText("The renewed date is invalid.");
                    this.memexprdt.setText(this.wkdate);
                } else {
                    this.lblStatus.setText("");
                    this.memexprdt.setText(this.outerparent.new_date.return_verbose_date(this.wkdate));
                }
                this.memrecjoin.setText(this.outerparent.new_date.return_verbose_date(checked));
                this.memjoindt.setText(this.outerparent.new_date.return_verbose_date(checked));
                this.joindate = checked;
                Accept.setEnabled(true);
            }
        }
    }

    /**
     * Re-derives every date from the parent's effective date and then refills the fields. It is
     * called after Override or New has changed the flags and rebuilt Membtypes.
     */
    public void Update_Display() {
        // Must update all fields if select from choice list
        // Needs to modify joindate
        String effdate = this.outerparent.effdate;
        String checkedDate = this.outerparent.new_date.check_date(effdate);
        this.joindate = checkedDate;
        if (checkedDate.equals("")) {
            this.lblStatus.setText("The dues effective date is invalid.");
            this.memlastrenew.setText(checkedDate); 
        } else {
            this.memlastrenew.setText(this.outerparent.new_date.return_verbose_date(checkedDate));
        }
        // The existing-row details are read only for a continuing membership outside operation 1.
        // Create mode instead uses the parent's initdate and the stored initial date for the
        // best-fit code.
        if (!this.newflag && this.outerparent.operation != 1) {
            this.Get_ExpMemb_Info(this.ndx2); // Get ndx positioned to selected
                                                // choice
        } else {
            String initDate = this.outerparent.initdate.trim();
            if (initDate.equals("")) {
                this.meminitjoin.setText(this.memlastrenew.getText());
            } else {
                this.meminitjoin.setText(initDate.substring(0, 12));
            }
            this.memrecjoin.setText(this.memlastrenew.getText());
            String prevInitDate = this.outerparent.read_initialdate(this.outerparent.constID, this.bestfit_code);
            if (prevInitDate.trim().equals("")) {
                this.memtypjoin.setText(this.memlastrenew.getText());
            } else {
                this.memtypjoin.setText(prevInitDate.substring(0, 12));
            }
        }
        // ndx is used directly by fillin_defaults only in create mode; otherwise the row is found
        // by code.
        this.fillin_defaults(this.ndx, checkedDate);
        repaint();
    }

    /**
     * Joins twelve fields with "~" in this order: ID(10), type(6), status(6), source(6), joined,
     * initial, type join, recent, expiration, renewal (each 12), active(1), comment(255). It also
     * sets the parent's membtype, DeliveryDate, expmembkey and cards, and sometimes pledgeactive
     * and memb_activeflag.
     */
    public String Create_Insert() {
        String base = "";
        String bestfit_code;

        // populate member_constituent parts
        base = base + this.outerparent.pad_string(this.outerparent.constID, 10);
        base = base + "~";

        // Best-fit path: the stored code is used. When pledges are in play, a pledge flag of "2"
        // or "3" marks the parent's pledge as inactive.
        if (!this.ovrdeflg) // If Rejoin just set line and get out
        {
            bestfit_code = this.bestfit_code;
            if (this.outerparent.pldgtrans.equals("Y")) {
                if (this.bestfit_pledge.equals("2") || this.bestfit_pledge.equals("3")) {
                    this.outerparent.pledgeactive = "N";
                }
            }
        } else if (!this.ovrdeflg && !this.newflag) // For Upgrade/Downgrade
        {
            // get Membershiptype using bestfit membership -- get
            // membershiptype by searching description
            bestfit_code = this.memtype.getText().trim();
            for (int i = 0; i < this.outerparent.SMemberships.getItemCount(); i++) {
                String item = this.outerparent.SMemberships.getItem(i);
                if (bestfit_code.equals(item.substring(6, 36).trim())) {
                    bestfit_code = item.substring(0, 6);
                    if (this.outerparent.pldgtrans.equals("Y")) {
                        if (item.substring(86, 87).trim().equals("2") || item.substring(86, 87).trim().equals("3")) {
                            this.outerparent.pledgeactive = "N";
                        }
                    }
                }
            }
        } else {
            // get Membershiptype using overiding membership -- get
            // membershiptype by searching description
            int selectedIndex = this.Membtypes.getSelectedIndex();
            bestfit_code = this.Membtypes.getItem(selectedIndex).trim();
            for (int i = 0; i < this.outerparent.SMemberships.getItemCount(); i++) {
                String item = this.outerparent.SMemberships.getItem(i);
                if (bestfit_code.equals(item.substring(6, 36).trim())) {
                    bestfit_code = item.substring(0, 6);
                    if (this.outerparent.pldgtrans.equals("Y")) {
                        if (item.substring(86, 87).trim().equals("2") || item.substring(86, 87).trim().equals("3")) {
                            this.outerparent.pledgeactive = "N";
                        }
                    }
                }
            }
        }
        this.outerparent.membtype = bestfit_code;
        base = base + this.outerparent.pad_string(bestfit_code, 6);
        base = base + "~";

        int selectedIndex = this.Status.getSelectedIndex();
        // The selected position is read from MembStatus, which shares the Status choice's order. A
        // code of "blank" is sent as a single space.
        String statusCode = this.outerparent.MembStatus.getItem(selectedIndex).substring(0, 6).trim();
        if (statusCode.equals("blank")) {
            statusCode = ' ' + "";  // just adding a blank
        }
        base = base + this.outerparent.pad_string(statusCode, 6);
        base = base + "~";

        selectedIndex = this.Source.getSelectedIndex();
        String sourceCode = this.outerparent.MembSource.getItem(selectedIndex).substring(0, 6).trim();
        if (sourceCode.equals("blank")) {
            sourceCode = ' ' + "";  // just adding a blank
        }
        base = base + this.outerparent.pad_string(sourceCode, 6);
        base = base + "~";

        // Each date is run through check_date and then return_verbose_date, so every stored date
        // has the same verbose form whatever the user typed.
        String checked = this.outerparent.new_date.check_date(this.memjoindt.getText());
        String field = this.outerparent.new_date.return_verbose_date(checked).trim();
        base = base + this.outerparent.pad_string(field, 12);
        base = base + "~";

        checked = this.outerparent.new_date.check_date(this.meminitjoin.getText());
        field = this.outerparent.new_date.return_verbose_date(checked).trim();
        base = base + this.outerparent.pad_string(field, 12);
        base = base + "~";

        checked = this.outerparent.new_date.check_date(this.memtypjoin.getText());
        field = this.outerparent.new_date.return_verbose_date(checked).trim();
        base = base + this.outerparent.pad_string(field, 12);
        base = base + "~";

        checked = this.outerparent.new_date.check_date(this.memrecjoin.getText());
        field = this.outerparent.new_date.return_verbose_date(checked).trim();
        base = base + this.outerparent.pad_string(field, 12);
        base = base + "~";

        
        // An empty expiration, as for types with no duration, is sent as the text "null" padded to
        // 12.
        if (this.memexprdt.getText().equals("")) {
            base = base + this.outerparent.pad_string("null", 12);
            base = base + "~";
        } else {
            checked = this.outerparent.new_date.check_date(this.memexprdt.getText());
            field = this.outerparent.new_date.return_verbose_date(checked).trim();
            base = base + this.outerparent.pad_string(field, 12);
            base = base + "~";
        }

        checked = this.outerparent.new_date.check_date(this.memlastrenew.getText());
        field = this.outerparent.new_date.return_verbose_date(checked).trim();
        base = base + this.outerparent.pad_string(field, 12);
        base = base + "~";
        this.outerparent.DeliveryDate = field;
        // An unchecked box sends "N" and clears the parent's active flag. A checked box sends "Y"
        // but leaves that flag as it was.
        if (this.memactive.getState()) {
            field = "Y";
        } else {
            field = "N";
            this.outerparent.memb_activeflag = false;
        }
        base = base + this.outerparent.pad_string(field, 1);
        base = base + "~";

        field = this.memcomment.getText();
        base = base + this.outerparent.pad_string(field, 255);
        base = this.outerparent.go_tilde(base);

        // A key of "0" tells the Accept path that there is no old membership to fetch.
        if (this.newflag) {
            this.outerparent.expmembkey = "0";
        }

        // A continuing membership takes its card count from the SMemberships row whose description
        // equals the best-fit label; if none matches, cards keeps its old value. A new membership
        // parses memcards, which must be numeric.
        if (!this.newflag) { // Get cards to place to carryover from Exist_Table
            String bestFitText = this.lblBestFit.getText();
            for (int k = 0; k < this.outerparent.SMemberships.getItemCount(); k++) {
                String membership = this.outerparent.SMemberships.getItem(k);
                if (bestFitText.equals(membership.substring(6, 36).trim())) {
                    String cardsText = membership.substring(61, 67).trim();
                    this.outerparent.cards = Integer.parseInt(cardsText);
                    return base;
                }
            }
        } else {
            this.outerparent.cards = Integer.parseInt(this.memcards.getText());
        }
        return base;
    }

    /**
     * Creates a fresh Membtypes choice holding every SMemberships description (the untrimmed 30
     * characters). Callers remove the old choice and place this one themselves.
     */
    public void Get_All_Memberships() {
        this.Membtypes = new Choice();
        this.Membtypes.setVisible(false);
        for (int i = 0; i <= this.outerparent.SMemberships.getItemCount() - 1; i++) {
            String memberName = this.outerparent.SMemberships.getItem(i).substring(6, 36);
            this.Membtypes.add(memberName);
        }
    }

    /**
     * Draws the field captions at fixed points. Each one sits in the same row as the field that
     * addEveryObject places at that height.
     */
    public void paint(Graphics g) {
        super.paint(g);
        g.drawString("Min. Amt:", 300, 45);
        g.drawString("Renewal Date:", 3, 70);
        g.drawString("Expiration:", 300, 70);
        g.drawString("Status:", 3, 95);
        g.drawString("Source:", 300, 95);
        g.drawString("Initial Join Date:", 3, 120);
        g.drawString("Recent Join Date:", 300, 120);
        g.drawString("Type Join Date:", 3, 145);
        g.drawString("Joined:", 300, 145);
        g.drawString("Classification:", 3, 170);
        g.drawString("Structure:", 300, 170);
        g.drawString("Level:", 3, 195);
        g.drawString("# of Cards:", 300, 195);
        g.drawString("Comments:", 3, 220);
    }

    public boolean action(Event event, Object arg) {
        String label = String.valueOf(arg);   // a checkbox's arg is a Boolean
        // Any earlier message is cleared on every action, so only the result of this action is
        // shown.
        this.lblStatus.setText("");
        // Cancel is checked before the date checks, so leaving always works even while a date is
        // invalid.
        if (event.target instanceof Button && label.equals("<<Cancel>>")) {
            remove(this.outerparent.alloc_display);
            this.outerparent.Cancel_exit(this.outerparent.rejupdwn);
            return (true);
        }
        // Every other action, including a change of choice, is refused while the renewal date is
        // invalid (unless the type has the column-90 "Y" flag) or the expiration is invalid
        // (unless that flag is set or the duration is "0").
        if (this.outerparent.new_date.check_date(this.memlastrenew.getText().trim()).equals("") && !this.life.equals("Y")) {
            this.lblStatus.setText("The join date is invalid.");
            Accept.setEnabled(true);
            return (false);
        } else if (this.outerparent.new_date.check_date(this.memexprdt.getText().trim()).equals("") && !(this.life.equals("Y") || this.duration.equals("0"))) {
            this.lblStatus.setText("The expiration date is invalid.");
            Accept.setEnabled(true);
            return (false);
        }

        if (event.target == Membtypes) {
            // This is where you prefill out Memberships after the mask for
            // joindate has been built.
            if (Membtypes.getSelectedIndex() == -1) {
                outerparent.show_error("No Best Fit Membership Type exist", "Membership Process");
                return (false);
            }
            int index = Membtypes.getSelectedIndex();
            this.ndxline = index;
            // ndx2 records the choice position so that Update_Display reads the same existing row
            // later.
            this.ndx2 = index;
            String joinChecked = this.outerparent.new_date.check_date(this.memlastrenew.getText().trim());
            if (!this.newflag) {
                this.Get_ExpMemb_Info(index);
            }
            this.fillin_defaults(index, joinChecked);
        }

        if (event.target instanceof Button) {
            if (label.equals("<<Override>>"))  // Override causes this to be a upgrade/downgrade/
                                                // rejoin when it cannot be matched
            {
                // The first Override, while the parent's overflag is false, reloads the existing
                // memberships and all types, then rebuilds Membtypes through the override branch
                // of Get_Memberships. A later Override falls through to create mode.
                Override.setVisible(false); // get out of override mode -- can
                                            // only override once
                if (!this.outerparent.overflag) {
                    this.ovrdeflg = true; // ovrdeflg causes selected
                                            // membershiptype to be selected by user
                    this.outerparent.overflag = true;
                    this.outerparent.ExistMembers.removeAll(); // get rid of
                                                                    // ExistMembers
                    //Exist memeberships will include old existing and new overridden membership
                    this.outerparent.read_existmemb();
                    this.outerparent.Memberships.removeAll();
                    this.outerparent.SMemberships.removeAll();
                    this.outerparent.get_all_memb_types(); // reload SMemberships and
                                                        // Memberships

                    // Set up New button, and flow into Get_Memberships to
                    // rebuild Membeship choices
                    this.addPosition(this.New, 230, 240, 80, 20);
                    remove(Membtypes);
                    this.Get_Memberships();

                    this.lblUpDwn.setText("Type:");
                    remove(lblBestFit);
                    remove(lblBest);
                    addPosition(this.Membtypes, 90, 30, 175, 20);
                    Membtypes.select(0); // for new will default to first but
                                            // not necessarily best fit
                    Membtypes.requestFocus();
                    // After select(0) this is 0, so the first listed existing row drives
                    // Update_Display.
                    this.ndx2 = Membtypes.getSelectedIndex();
                    this.Update_Display();
                } else // outerparent.overflag = true
                {
                    this.ovrdeflg = true;
                    this.newflag = true; // this is to turn off the
                                            // upgrade/downgrade logic
                    this.outerparent.operation = 1;
                    remove(Membtypes);
                    remove(lblBestFit);
                    remove(lblBest);
                    remove(AcceptAll);
                    remove(Cancel);
                    this.lblUpDwn.setText("Type:");
                    this.lblBestFit.setVisible(false);
                    remove(Title);
                    this.Title = new Label("CREATE NEW MEMBERSHIP");
                    this.Title.setFont(timesFont);
                    addPosition(this.Title, 200, 0, 250, 20);

                    // Cancel and Accept All were removed above and are added back at the
                    // create-mode positions.
                    addPosition(Cancel, 230, 240, 80, 20);
                    addPosition(AcceptAll, 315, 240, 80, 20);
                    this.Get_All_Memberships();

                    addPosition(Membtypes, 90, 30, 175, 20);
                    Membtypes.select(0); // for new will default to first but
                                            // not necessarily best fit
                    Membtypes.requestFocus();
                    this.ndx = Membtypes.getSelectedIndex();
                    this.Update_Display();
                }
            } else if (label.equals("<<New>>"))
            {
                // New forces create mode. It reloads every type, and the key "0" means Accept will
                // not fetch old membership details.
                this.ovrdeflg = true;
                this.newflag = true;
                this.outerparent.Memberships.removeAll();
                this.outerparent.SMemberships.removeAll();

                // Get all the memberships
                this.outerparent.get_all_memb_types();
                this.outerparent.operation = 1;
                this.outerparent.expmembkey = "0";
                remove(lblBestFit);
                // ovrdeflg was set just above, so it is Membtypes that is removed here before a
                // fresh list is built.
                if (ovrdeflg) {
                    remove(Membtypes);
                } else {
                    remove(memtype);
                }
                remove(Override);
                remove(New);
                remove(Cancel);
                remove(AcceptAll);
                remove(lblBest);
                this.lblUpDwn.setText("Type:");
                remove(Title);
                this.Title = new Label("CREATE NEW MEMBERSHIP");
                this.Title.setFont(timesFont);
                addPosition(this.Title, 200, 0, 250, 20);
                addPosition(Cancel, 230, 240, 80, 20);
                addPosition(AcceptAll, 315, 240, 80, 20);
                this.Get_All_Memberships();
                addPosition(Membtypes, 90, 30, 175, 20);
                Membtypes.select(0); // for new will default to first but not
                                        // necessarily best fit
                Membtypes.requestFocus();
                this.ndx = Membtypes.getSelectedIndex();
                this.Update_Display();
            }
            // Build all the insert fields into one long string and
            // insert the membership
            else if (label.equals("<<Accept All>>")) {
                // Accept All inserts with the third argument true. If the insert fails the applet
                // exits; otherwise the parent finishes through insert_AcceptAll_finish.
                AcceptAll.setEnabled(false);
                this.outerparent.newline = this.Create_Insert();
                if (!this.outerparent.insert_membership(this.outerparent.newline,
                        'I', true)) {
                    this.outerparent.exit_applet();
                    return (false);
                } else {
                    remove(this.outerparent.alloc_display);
                    this.outerparent.insert_AcceptAll_finish(this.outerparent.rejupdwn);
                }
            } else if (label.equals("<<Accept>>")) {
                // After a successful insert, a continuing membership loads its old details, and
                // the applet exits if that load fails. A new membership clears the parent's
                // OldCards, OldBenefit and OldPubs lists instead.
                Accept.setEnabled(false);
                this.outerparent.newline = this.Create_Insert();
                if (!this.outerparent.insert_membership(this.outerparent.newline,
                        'I', false)) {
                    this.outerparent.exit_applet();
                    return (false);
                } else {
                    // get the old membership info unless this is a new membership
                    if (!this.outerparent.expmembkey.equals("0")) {
                        if (!this.outerparent.get_old_memb_info()) {
                            this.outerparent.exit_applet();
                            return (false);
                        }
                    } else {
                        this.outerparent.OldCards.removeAll();
                        this.outerparent.OldBenefit.removeAll();
                        this.outerparent.OldPubs.removeAll();
                    }
                    remove(this.outerparent.alloc_display);
                    this.outerparent.insert_memb_finish(this.outerparent.rejupdwn);
                }
            }  else if (label.equals("<<Cancel>>")) {
				remove(outerparent.alloc_display);
				outerparent.Cancel_exit(this.outerparent.rejupdwn);
			}
        }
        return (true);
    }

    /**
     * Places every control at fixed coordinates on the null layout. It needs Membtypes, Status and
     * Source to exist already, which Membership() ensures by calling it after Get_Memberships and
     * Get_Lookups.
     */
    private void addEveryObject() {
        addPosition(this.Title, 100, 0, 500, 10);
        addPosition(this.lblBest, 0, 10, 70, 20);
        addPosition(this.lblUpDwn, 0, 30, 85, 20);
        addPosition(this.memminamt, 355, 30, 60, 20);
        addPosition(this.memactive, 465, 30, 75, 20);
        addPosition(this.lblBestFit, 90, 10, 175, 20);
        addPosition(Membtypes, 90, 30, 175, 20);
        addPosition(this.memlastrenew, 90, 55, 100, 20);
        addPosition(this.memexprdt, 410, 55, 100, 20);
        addPosition(Status, 90, 80, 150, 20);
        addPosition(Source, 410, 80, 120, 20);
        addPosition(this.meminitjoin, 90, 105, 100, 20);
        addPosition(this.memrecjoin, 410, 105, 100, 20);
        addPosition(this.memjoindt, 410, 130, 100, 20);
        addPosition(this.memtypjoin, 90, 130, 100, 20);
        addPosition(this.memclass, 90, 155, 175, 20);
        addPosition(this.memstruct, 410, 155, 70, 20);
        addPosition(this.memcards, 410, 180, 50, 20);
        addPosition(this.memlevel, 90, 180, 50, 20);
        addPosition(this.memcomment, 90, 205, 450, 20);
        addPosition(Accept, 145, 240, 80, 20);
        addPosition(Cancel, 315, 240, 80, 20);
        addPosition(AcceptAll, 400, 240, 80, 20);
        addPosition(this.lblStatus, 20, 260, 250, 20);

        // For DUES processing, fillin_defaults takes the source from the parent's get_source, so
        // the user cannot change it here.
        if (this.outerparent.usergrp_processing.equals("DUES")) {
            Source.setEnabled(false);
        }
    }

    /**
     * Only false is handled; passing true changes nothing. Derived fields become read-only with
     * the panel colour, and all of them except memtype are also disabled.
     */
    private void enable_fields(boolean state) {
        if (!state) {
            this.memtype.setEditable(false);
            this.memjoindt.setEditable(false);
            this.meminitjoin.setEditable(false);
            this.memrecjoin.setEditable(false);
            this.memtypjoin.setEditable(false);
            this.memminamt.setEditable(false);
            this.memclass.setEditable(false);
            this.memstruct.setEditable(false);
            this.memcards.setEditable(false);
            this.memlevel.setEditable(false);
            this.memtype.setBackground(backColor);
            this.memjoindt.setBackground(backColor);
            this.meminitjoin.setBackground(backColor);
            this.memrecjoin.setBackground(backColor);
            this.memtypjoin.setBackground(backColor);
            this.memminamt.setBackground(backColor);
            this.memclass.setBackground(backColor);
            this.memstruct.setBackground(backColor);
            this.memcards.setBackground(backColor);
            this.memlevel.setBackground(backColor);
            this.memjoindt.setEnabled(false);
            this.memtypjoin.setEnabled(false);
            this.meminitjoin.setEnabled(false);
            this.memrecjoin.setEnabled(false);
            this.memminamt.setEnabled(false);
            this.memclass.setEnabled(false);
            this.memstruct.setEnabled(false);
            this.memcards.setEnabled(false);
            this.memlevel.setEnabled(false);
        }
    }
}
