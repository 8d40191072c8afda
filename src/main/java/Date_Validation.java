/*
 * Parses dates typed as text into an eight-digit yyyymmdd string, or an empty string when the
 * input fails. check_date takes numeric forms such as 3/5/24 and hands word forms such as MARCH 5,
 * 2024 to mill_verbose_date. Both fill the shared month, day and year fields and validate them
 * with check_month, check_year and check_day. check_day reads month and year, so those fields must
 * be set first. return_verbose_date and get_verbose_date turn yyyymmdd back into text.
 */
import java.awt.Color;
import java.awt.Panel;
import java.util.Date;

class Date_Validation extends Panel {
	
	private static final long	serialVersionUID	= 4968903798316662221L;
	MembProcess outerparent;
	Date CDate;
	String month, day, year;

	Date_Validation (MembProcess op, Color c){
		outerparent = op;
		setBackground(c);
		setLayout(null);
	}

	public String check_year(String val){
		//Verifies that the year which was entered is a numeric value
		int i;
		val = val.trim().toUpperCase();
		if (val.equals("")) return "";
		
		// Two-digit years up to 50 become 20xx and others 19xx, e.g. 49 gives 2049 and 51 gives
		// 1951; other lengths than two or four fail, and every character must be a digit.
		if (val.length()==2) {
			if (Integer.parseInt(val) < 00 || Integer.parseInt(val) > 50) val = "19"+val.trim().toUpperCase();
			else val = "20"+val.trim().toUpperCase();
		}
		else if (val.length() != 4) return ("");
		for (i = 0; i < val.length(); i++)
			if (!IsNumeric(val.charAt(i)))
				return ("");
		return val;
	}//check_year
	
	public String check_month(String val){
		//Verifies that the month which was entered was numeric. If the month was 
		//given as a verbose it'll send it to the mill_month procedure to verify it.
		
		val = val.trim().toUpperCase();
		if (val.equals("")) return "";
		// A leading digit takes one or two digits, padded to two and limited to 1 to 12, e.g. 7/
		// gives 07 and 123 gives 12; otherwise the text is looked up as a month name.
		if (IsNumeric(val.charAt(0))) {
			if (val.length() == 1) {
				val = "0"+val;
				if (Integer.parseInt(val) < 1 || Integer.parseInt(val) > 12) return "";
			}
			else if (IsNumeric(val.charAt(1))) {
				val = val.substring(0, 2);
				if (Integer.parseInt(val) < 1 || Integer.parseInt(val) > 12) return "";
			}
			else {
				val = "0"+val.substring(0, 1);
				if (Integer.parseInt(val) < 1 || Integer.parseInt(val) > 12) return "";
			}
			return (val);
		}
		else val = mill_month(val);
		return (val);
	}//check_month
	
	/**
	 * Returns the leading one or two digits as a two-digit day, or an empty string when that
	 * exceeds the month's length; the month and year fields must already hold numeric text.
	 */
	public String check_day(String val){
		//Verifies that the day which was given is valid for the specific month it was entered for
		int days;
		val = val.trim().toUpperCase();
		if (val.equals("")) return "";
		if (!IsNumeric(val.charAt(0)))
			return ("");
		
		String s = val.substring(0, 1);
		if (val.length() > 1){
			if (IsNumeric(val.charAt(1)))
				s = s+val.charAt(1);
			else s = "0"+s;
		}
		else s = "0"+s;
		
		days = month_days (Integer.parseInt(month), Integer.parseInt(year));
		if (Integer.parseInt(s) > days) return "";
		return (s);
	}//check_day
	
	private int month_days (int m, int y){
		//Figures out the month and year and returns the number of days for that month
		int days = 31;
		// February has 29 days whenever the year divides by four, with no other test.
		if (m == 2 && y % 4 == 0) days = 29;
		else if (m == 2) days = 28;
		else if (m == 4 || m == 6 || m == 9 || m == 11) days = 30;
		return (days);
	}//month_days
	
	public String return_verbose_date(String val){
		//Receives the date that the system should display and sends it back
		int pos;
		if (val == "") return ("null");
		String s = "";
		// Expects yyyymmdd: characters 4-5 are the month, 6 onward the day and 0-3 the year, so
		// 20240315 gives Mar 15, 2024; five characters or fewer give an empty string.
		if (val.trim().length() > 5) {
			pos = 5;
			s = get_verbose_month(val.substring(4, 6));
			s = s+" "+val.substring(pos+1);
			s = s+", "+val.substring(0, pos-1);
		}
		return (s);
	}//return_verbose_date
	
	public String get_verbose_date(String d){
		int i, pos;
		boolean flag=true;
		for (i = 0; i < d.trim().length(); i++)
			if (d.charAt(i) < '0' || d.charAt(i) > '9')
				flag=false;
		// Only an all-digit eight-character value is reformatted; anything else comes back
		// unchanged.
		if (flag && d.trim().length() == 8){
			
			pos = 5;
			String s = get_verbose_month(d.substring(4, 6));
			s = s+" "+d.substring(pos+1);
			s = s+", "+d.substring(0, pos-1);
			return (s);
		}
		return (d);
	}//get_verbose_date
	
	public String get_verbose_month(String m){
		
		String vm[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", 
				"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
		// These are string comparisons, so 03 maps to Mar, while 5 or 13 compare above 12 and,
		// being short, give an empty string; longer text such as March is matched by its first
		// three letters.
		if ((m.compareTo("01")<0 && m.compareTo("1")<0) || m.compareTo("12")>0) {
			if (m.length()>2){
			m=m.toLowerCase().substring(0, 3);
			if (m.equals("jan")) return (vm[0]);
			if (m.equals("feb")) return (vm[1]);	
			if (m.equals("mar")) return (vm[2]);			
			if (m.equals("apr")) return (vm[3]);			
			if (m.equals("may")) return (vm[4]);			
			if (m.equals("jun")) return (vm[5]);			
			if (m.equals("jul")) return (vm[6]);			
			if (m.equals("aug")) return (vm[7]);
			if (m.equals("sep")) return (vm[8]);			
			if (m.equals("oct")) return (vm[9]);			
			if (m.equals("nov")) return (vm[10]);
			if (m.equals("dec")) return (vm[11]);
			}
			return ("");	
		}
		return (vm[Integer.parseInt(m)-1]);
	}//get_verbose_month
	
	public String check_date(String dt){
		//Takes the date that was given and sends it on and calculates each 
		//seperate day, month, and year
		int i, j, k;
		boolean flag;
		
		dt = dt.trim().toUpperCase();
		if (dt.equals("")) return "";
		
		// Text over ten characters is first tried as a word date: at least three leading letters,
		// one or two digits, a comma, then exactly four digits, e.g. MARCH 5, 2024.
		if (dt.length()>10){
			for (i = 0, j = 0; i < dt.length() && dt.charAt(i) != ' ' && dt.charAt(i) >= 'A' && dt.charAt(i) <= 'Z'; i++,j++);
			if (j >= 3){
				if (i < dt.length()){
					String s = dt.substring(i).trim();
					for (i = 0, k = 0; i < s.length() && s.charAt(i) != ',' && s.charAt(i) >= '0' && s.charAt(i) <= '9'; i++, k++);
					if(k == 1 || k == 2)
					if (i+1 < s.length())
					if (s.charAt(i)== ','){
						s = s.substring(i+1).trim();
						for (i = 0, k = 0; i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9'; i++,k++);
						if (i == s.length()){
							if (k== 4)
							return (mill_verbose_date(dt));
						}
					}
				}
			}
		}
		
		dt = dt.trim().toUpperCase();
		if (dt.length() < 6) return "";
		// Numeric form: one or two month digits, an optional / or -, one or two day digits,
		// another optional separator, then a year starting with two digits; 3/5/24 gives month 03,
		// day 05, year 2024, returning 20240305.
		flag=IsNumeric(dt.charAt(0));
		if (flag) month=dt.substring(0, 1);
		else return ("");
		
		flag=IsNumeric(dt.charAt(1));
		if (flag) month=month+dt.charAt(1);
		
		if (month.length() < 2){
			dt = dt.substring(1).trim();
			month="0"+month;	
		}
		else dt = dt.substring(2).trim();
		
		month=check_month(month);
		if (month.equals("")) return ("");
		if (dt.length() < 4) return "";
		if (dt.charAt(0)!='/' && dt.charAt(0)!='-') dt = dt.trim();
		else dt = dt.substring(1).trim();
		
		flag=IsNumeric(dt.charAt(0));
		if (flag) day=dt.substring(0, 1);
		else return ("");
		flag=IsNumeric(dt.charAt(1));
		if (flag) day=day+dt.charAt(1);
		
		if (day.length() < 2){
			dt = dt.substring(1).trim();
			day="0"+day;
		}
		else dt = dt.substring(2).trim();
		if (dt.length() < 2) return "";
		if (dt.charAt(0)!='/' && dt.charAt(0)!='-') dt = dt.trim();
		else dt = dt.substring(1).trim();
		
		flag=IsNumeric(dt.charAt(0));
		if (flag){year=dt;} else return ("");
		flag=IsNumeric(dt.charAt(1));
		if (flag){year=dt;} else return ("");
		
		// The year is checked before the day because check_day uses it for February's length.
		year=check_year(year);
		if (year.equals("")) return ("");
		day=check_day(day);
		if (day.equals("")) return ("");
		dt=year+month+day;
		return (dt);
	}//check_date
	
	public String mill_verbose_date(String dt){
        String s = "";
        int i;
        // The month word runs to the first space, the day from there to the comma, and the year is
        // everything after the comma.
        for (i=0; i<dt.trim().length() && dt.trim().charAt(i)!= ' '; i++)
        	s=s+dt.trim().charAt(i);
        month=check_month(s);
        if (month.equals("")) return "";
        day="";
        for (; i < dt.trim().length() && dt.trim().charAt(i)!= ','; i++)
        	day=day+dt.trim().charAt(i);
        day=day.trim();
        if (day.length()<2) day="0"+day;
        year = dt.trim().substring(++i);
        year=year.trim();
        year=check_year(year);
        if (year.equals("")) return "";
        day=check_day(day);
        if (day.equals("")) return "";
        dt=year+month+day;
        return (dt);
	}//mill_verbose_date
	
	public boolean IsNumeric(char c){
		//Verifies that given value is digits
		if (c >= '0' && c <= '9') return (true);
		else return (false);
	}
	
	public String mill_month(String month_word){
		month_word = month_word.trim().toUpperCase();
		// Accepts only full English month names or their three-letter forms, in any case, so SEPT
		// gives an empty string.
		if (month_word.equals ("JANUARY") || month_word.equals("JAN")) month_word = "01";
		else if (month_word.equals ("FEBRUARY") || month_word.equals("FEB")) month_word = "02";
		else if (month_word.equals ("MARCH") || month_word.equals("MAR")) month_word = "03";
		else if (month_word.equals ("APRIL") || month_word.equals("APR")) month_word = "04";
		else if (month_word.equals ("MAY")) month_word = "05";
		else if (month_word.equals ("JUNE") || month_word.equals("JUN")) month_word = "06";
		else if (month_word.equals ("JULY") || month_word.equals("JUL")) month_word = "07";
		else if (month_word.equals ("AUGUST") || month_word.equals("AUG")) month_word = "08";
		else if (month_word.equals ("SEPTEMBER") || month_word.equals("SEP")) month_word = "09";
		else if (month_word.equals ("OCTOBER") || month_word.equals("OCT")) month_word = "10";
		else if (month_word.equals ("NOVEMBER") || month_word.equals("NOV")) month_word = "11";
		else if (month_word.equals ("DECEMBER") || month_word.equals("DEC")) month_word = "12";
		else return ("");
		return (month_word);
	}//mill_month
}//entire class
