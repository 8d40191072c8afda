import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.List;

/**
 * Benefits - the benefit pass (benflag true) or the subscription pass of a new membership. It has
 * the server create the membership's levels, then hands them on to be assigned.
 */
public class Benefits extends BPanel {

	private static final long serialVersionUID = 6046203442374218838L;
	MembProcess outerparent;

	Label Title = new Label("");

	Benefits(MembProcess parent, Color bgc) {
		outerparent = parent;
		Title.setBackground(bgc);
		this.setLayout(null);
	}

	public void Display_Membenefits() {
		List old = outerparent.OldPubs;

		Title.setText("MEMBERSHIP SUBSCRIPTIONS");
		if (outerparent.benflag) {
			old = outerparent.OldBenefit;
			Title.setText("MEMBERSHIP BENEFITS");
		}
		Title.setFont(new Font("TimesRoman", Font.BOLD, 18));
		addPosition(Title, 140, 0, 300, 20);

		// the type of the new membership, then the records carried over from the old one
		outerparent.newline = outerparent.pad_string(outerparent.membtype, 6);
		for (int i = 0; i < old.getItemCount(); i++)
			outerparent.newline += old.getItem(i);

		outerparent.Insert_Benefit_Level();
		old.removeAll();

		// no levels in this pass: go on to the next one
		if (outerparent.Benefit.getItemCount() == 0)
			outerparent.benflag = !outerparent.benflag;
		outerparent.insert_membbenefits_finish(this);
	}
}
