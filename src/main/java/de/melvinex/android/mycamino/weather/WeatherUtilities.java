package de.melvinex.android.mycamino.weather;

public class WeatherUtilities {

    /**
     * Returns the decimal digits of weatherId, so 803 gives "803" and 0 gives "0". Negative ids
     * never enter the loop, so their result holds no digits.
     */
    public static String getIcon(int weatherId) {
    	String weatherId_str="0";
    	if(weatherId!=0)
    	{
    		StringBuilder digits = new StringBuilder();
    		
    		// Digits come out least significant first, so 803 appends 3, 0, 8.
    		while (weatherId>0) { 
    		    int digit = weatherId % 10; 
    		    weatherId /= 10;
    		    digits.append(digit);
    		}
    		  
    		weatherId_str = digits.substring(0); // digits in reverse order
    		
    		// Reverse back into the original digit order
    		StringBuilder reversed = new StringBuilder();
    		for (int i = weatherId_str.length() - 1; i >= 0; i--)
    		{
    			reversed.append(weatherId_str.charAt(i));
    		}
    		weatherId_str = reversed.substring(0);
        return weatherId_str;
    }
    return weatherId_str;
    }
	
    // Regular expression matching all characters that aren't thin.
    private static final String NON_THIN = "[^iIl1\\.,']";

    // Calculates text width for the given font.
    // For the purposes of this method, all thin characters are treated
    // as 1/2 the width of a normal character.
    private static int textWidth(String text) {
      int textLng = text.length();
      int numberOfThinChars = text.replaceAll(NON_THIN, "").length();
      // Integer division drops half a thin character. "Hill" has 4 characters, 3 of them thin, so
      // its width is 4 - 1 = 3.
      return textLng - (numberOfThinChars / 2);
    }

    /**
     * When text is too wide, max must be at least 3; otherwise the cut index goes negative and
     * substring throws.
     */
    public static String ellipsize(String text, int max) {

      if (textWidth(text) <= max)
        return text;

      // Start by computing the largest substring that is less than 
      // max wide, measuring just the characters.
      int end = text.lastIndexOf(' ', max - 3);

      // No space to break at: cut the text hard
      if (end == -1)
        return text.substring(0, max - 3) + "...";

      // Now just add words until we get as close as we can to
      // max wide, being bounded not just by characters but by
      // thin characters.
      while (true) {
        int right = text.indexOf(' ', end + 1);
        if (right == -1)
          right = text.length();
        // The loop always ends: at the last word right equals text.length(), and the full text
        // already exceeds max.
        if (textWidth(text.substring(0, right) + "...") >= max)
          break;
        end = right;
      }
      return text.substring(0, end) + "...";
    }

}
