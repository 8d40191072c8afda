/*
 * Shows the money summary for one allocation step of the parent MembProcess. paint draws fixed
 * rules, captions and the image for the current step. intial_amounts fills five right-aligned
 * labels from the parent's arrays at index nexti, passing each amount through format_field (plain
 * or exponent-notation text to two decimals) and pad_string (15 characters). It also writes the
 * match amount minus deductamt into the parent's holder field, so the parent must have set
 * matchamt, deductamt and its per-step arrays first.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Label;

public class Allocation_Info extends BPanel {
    private static final long serialVersionUID = 8899430086886089919L;
    MembProcess outerparent;
    Label totlalloc = new Label();
    Label match = new Label();
    Label remainmtch= new Label();
    Label discount = new Label();
    Label allocamt = new Label();
    String temp;
    int i;

    /**
     * The null layout means every label is placed by explicit bounds in intial_amounts; each label
     * gets the panel colour so it blends in.
     */
    Allocation_Info(MembProcess w, Color col) {
        outerparent= w;
        this.setBackground(col);
        totlalloc.setBackground(col);
        match.setBackground(col);
        remainmtch.setBackground(col);
        discount.setBackground(col);
        allocamt.setBackground(col);
        this.setLayout(null);
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.drawLine(0,0,558,0);
        g.drawLine(0,2,558,2);
        g.drawLine(0,80,558,80);
        g.drawLine(0,82,558,82);
        // Only nexti values 0 to 4 have an image; any other value draws the captions without one.
        if (outerparent.nexti == 0)
            g.drawImage(outerparent.step1,10,10, this);
        else if (outerparent.nexti == 1)
                 g.drawImage(outerparent.step2,10,10, this);
             else if (outerparent.nexti == 2)
                      g.drawImage(outerparent.step3,10,10, this);
                  else if (outerparent.nexti == 3)
                           g.drawImage(outerparent.step4,10,10, this);
                       else if (outerparent.nexti == 4)                            
                                g.drawImage(outerparent.step5,10,10, this);
        g.drawString("Allocation Amount:",120,25); 
        g.drawString("Discount Amount:",122,40); 
        g.drawLine(225,46,300,46);
        g.drawString("Total Allocation:",130,63);   
        g.drawString("Match Amount:",350,25); 
        g.drawString("Match Remaining:",335,40); 
     }

    /**
     * Reads the amounts for the current step, so nexti must be a valid index into discamt,
     * transamt and allocttl; each label is placed at fixed bounds beside its caption.
     */
    public void intial_amounts(){  
	i = outerparent.nexti;
	temp = outerparent.discamt[i];
	temp = format_field(temp);
	discount.setText(pad_string(temp, 15));
        addPosition(discount,225,27,80,15);
	temp = outerparent.transamt[i];
	temp = format_field(temp);
	allocamt.setText(pad_string(temp, 15));
        addPosition(allocamt,225,15,80,15);
	temp = format_field(String.valueOf(outerparent.allocttl[i]));
	totlalloc.setText(pad_string(temp, 15));
        addPosition(totlalloc,225,50,80,15);
	// An empty match amount counts as zero so the parse below gets a number.
	temp = outerparent.matchamt;
	if (temp.equals(""))		
	    temp = "0.00";	
	temp = format_field(temp);
	match.setText(pad_string(temp, 15));
        addPosition(match,440,15,80,15);
	// Parses the already formatted text, so the two-decimal value is used: match "100" with
	// deductamt 25.5 gives 100.00 - 25.5 = 74.5, shown as "74.50".
	outerparent.holder = Double.valueOf(temp).doubleValue() - outerparent.deductamt;
	remainmtch.setText(pad_string(format_field(String.valueOf(outerparent.holder)), 15));
	addPosition(remainmtch,440,30,80,15);
    }

    /**
     * Left-pads with spaces so amounts line up on the right; text longer than len keeps only its
     * first len characters. Example: "74.50" with len 15 gains ten spaces.
     */
    public String pad_string(String line, int len){  
	String temp;
	int i = 0;
	temp = line;
	while (temp.length() < len){
	    if (i < len){
		temp = " " + temp;
		i++; 
	     } 
	}
	return temp.substring(0,len);
    } 

    /**
     * Returns empty text for null or blank input; otherwise strips a leading minus, expands any
     * exponent, rounds past four decimals, keeps two decimals and restores the sign.
     */
    public String format_field(String value){  
	int position, offset, sign;
	String inputstring;	
	if (value == null || value.equals(""))
	    return "";
	inputstring = value.trim();
	sign = 0;
	if (inputstring.equals(""))
	    return inputstring;
	else {                                     // take the sign if present and store it
	    if (inputstring.charAt(0) == '-'){
		sign = 1;
		inputstring = inputstring.substring(1);
	    }
	    if (inputstring.indexOf("e") != -1){
		// offset starts as the exponent, and the digits after the point are taken off it as the
		// point is removed. Example: "1.5e3" gives offset 3 - 1 = 2 on "15", so two zeros make
		// "1500".
		offset = Integer.valueOf(inputstring.substring(inputstring.indexOf("e") + 1) ).intValue();
		inputstring= inputstring.substring(0, inputstring.indexOf("e"));
		position = inputstring.indexOf(".");
		if (position != -1){
		    offset = offset - ((inputstring.length() - 1) - position);
		    inputstring = inputstring.substring(0,position) + inputstring.substring((position + 1));
		}
		if (offset > 0){
		    for (int i = 0; i < offset; i++)
			inputstring = inputstring + "0";
		}
		else {
		    while (inputstring.length() + offset < 1)  // a fraction: leading zeros up to the point
			inputstring = "0" + inputstring;
		    // The point lands offset places from the right. Example: "1.5e-3" gives offset -4 on
		    // "15", padded to "00015", then split as "0" + "." + "0015".
		    inputstring = inputstring.substring(0,inputstring.length() + offset) + "." + inputstring.substring(inputstring.length() + offset);
		}
	    }
	    else if (inputstring.indexOf("E") != -1){
		offset = Integer.valueOf(inputstring.substring(inputstring.indexOf("E") + 1)).intValue();
		inputstring= inputstring.substring(0,inputstring.indexOf("E"));
		position = inputstring.indexOf(".");
		if (position != -1){
		    offset = offset - ((inputstring.length() - 1) - position);
		    inputstring = inputstring.substring(0,position) + inputstring.substring((position + 1));
		}
		if (offset > 0){
		    for (int i = 0; i < offset; i++)
			inputstring = inputstring + "0";
		}
		else {
		    while (inputstring.length() + offset < 1)  // a fraction: leading zeros up to the point
			inputstring = "0" + inputstring;
		    inputstring = inputstring.substring(0,inputstring.length() + offset) + "." + inputstring.substring(inputstring.length() + offset);
		}
	    }
	    if (inputstring.indexOf(".") != -1 && inputstring.length() - inputstring.indexOf(".") > 5)  // more than four decimals: round to four
		inputstring = new java.math.BigDecimal(inputstring).setScale(4, java.math.RoundingMode.HALF_UP).toPlainString();
	    if (inputstring.indexOf(".") == - 1)  // no decimal point found
		inputstring += ".0000";
	    while (inputstring.length() < 5)  // minimum must be 5
		inputstring +="0";
	    while (inputstring.charAt(inputstring.length() - 5) != '.') // four digits right of the decimal point
		inputstring +="0"; 
	    // "2.345678" was rounded above to "2.3457"; dropping the last two of the four decimals
	    // then truncates it to "2.34", and "1500.0000" becomes "1500.00".
	    inputstring = inputstring.substring(0,inputstring.length()-2);
	    // A length of 3 means no digit before the point, as ".5", which reaches here as ".50" and
	    // becomes "0.50".
	    if (inputstring.length() == 3)
		inputstring = "0" + inputstring;
	    if (sign != 0)
              inputstring = "-" + inputstring;
	return inputstring;
	}
    }     
}
