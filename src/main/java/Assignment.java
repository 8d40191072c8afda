/*
 * Lays out the detail form for assigning one chosen benefit or subscription row, placing fields,
 * labels and buttons that belong to the Assign_Benefits parent at fixed positions. paint draws the
 * fixed captions, and Display_Search puts the matching fields beside them. The parent's b_sflag
 * chooses between the benefit form and the subscription form. The benefit form has an editable
 * count and a delivery date, and the subscription form fixes the count at one.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;

class Assignment extends BPanel	{

	private static final long	serialVersionUID	= -4814579729111933959L;
	Assign_Benefits outerparent;
	Label Title = new Label(""), BenTitle = new Label(""), Avail = new Label("");
	String tag, num;
	
	
	Assignment(Assign_Benefits op, Color c){
		outerparent = op;
		Title.setBackground(c);
		BenTitle.setBackground(c);
		Avail.setBackground(c);
		setBackground(Color.white);
		setLayout(null);
	}

	public void paint(Graphics g){
		g.drawString("Assign to: ", 10, 90);
		g.drawString("Number of Benefits: ", 10, 140);
		// The delivery caption appears only in benefit mode, matching the delivery field that
		// Display_Search adds only then.
		if (outerparent.b_sflag) g.drawString("Delivery Date: ", 10, 170);
	}
	
	/**
	 * i is the index of the chosen row in the parent's txt_benval and txt_bennum arrays, so it
	 * must be within both.
	 */
	public void Display_Search(int i){
				
		//Display the search title
		Font font = new Font("TimesRoman", Font.BOLD, 18);
		
		Title = new Label("ASSIGNMENT OF BENEFITS");
		
		Title.setFont(font);
		if (outerparent.b_sflag) addPosition(Title, 140, 0, 250, 20);
		else {
			Title.setText("ASSIGNMENT OF SUBSCRIPTIONS");
			addPosition(Title, 130, 0, 300, 20);
		}
		//Populate the benefit title
		tag = outerparent.txt_benval[i].getText();
		BenTitle = new Label (tag);
		Font f = new Font("TimesRoman", Font.BOLD, 14);
    	BenTitle.setFont(f);
    	addPosition(BenTitle, 5, 45, 450, 20);
   
		//To add a label for othcid
		
		addPosition(outerparent.othcId, 80, 75, 100, 20);
		outerparent.othcId.setText(outerparent.id);
		outerparent.othcId.setVisible(false);
		outerparent.othcId.setEnabled(false);
		
		addPosition(outerparent.othconst,10, 95, 350, 20);
			
		outerparent.othconst.setText(outerparent.name);
		outerparent.othconst.requestFocus();
		 
	   //TextField for number of benefits
	    addPosition(outerparent.numben, 120, 125, 35, 20);
	      
		Font z = new Font ("TimesRoman", Font.ITALIC, 10);
	    Avail.setFont(z);
	    num = new String ("(Available:"+outerparent.txt_bennum[i].getText()+")");
		// Subscriptions are assigned one at a time, so the count is forced to 1 and locked;
		// benefits start with the full available count of row i.
		if (outerparent.b_sflag==false) {
			outerparent.numben.setText("1");
			outerparent.numben.setEnabled(false);
		}
		else outerparent.numben.setText(outerparent.txt_bennum[i].getText());
	   	Avail = new Label(num);
	   	Avail.setFont(z);
    	addPosition(Avail, 160, 125, 200, 20);

    	//TextField for delivery date
    	if (outerparent.b_sflag){
    		addPosition(outerparent.delivery, 120, 155, 80, 20);
	    	if (outerparent.outerparent.deliveryopt == 1){
	    		String dt = outerparent.outerparent.DeliveryDate;
	    		// The stored delivery date is normalised by check_date to yyyymmdd and then shown
	    		// as text, e.g. 20240305 becomes Mar 05, 2024.
	    		dt = outerparent.outerparent.new_date.check_date(dt);
	    		outerparent.delivery.setText(outerparent.outerparent.new_date.return_verbose_date(dt));
	    	}
    	}
    	
	    addPosition(outerparent.Search, 460, 130, 80, 20);
	   	addPosition(outerparent.Save, 460, 155, 80, 20);
	   	addPosition(outerparent.Cancel, 460, 180, 80, 20);
	   		   	
	    addPosition(outerparent.Status, 15, 220, 300, 20);

	}
}
