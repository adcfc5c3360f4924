package com.belvetia.android.MoreQuicklyPanel;

/** a list of elements separated by commas */
public final class CommaSeparatedList {

	/** The text with elements separated by commas */
	private String text = "";
	
	/** For walking through the text of this class */
	private int position = 0;
	
	/**
	 * Constructor method
	 * pass text of comma separated list
	 * 
	 * @param text is the text of comma separated list to copy in variable of class
	 */
	CommaSeparatedList (String text) {
		this.text = text;
		this.position = 0;
	}
	
	/**
	 * Get the first element of list 
	 * 
	 * @return the first text of list 
	 */
	public final String first() {
		// Resetting the cursor lets first() restart the walk after a partial pass.
		this.position = 0;
		return this.next();
	}
	
	/**
	 * Add text to list
	 * 
	 * @param text is the new string element to append to list
	 * @return the new text of this class
	 */
	public final String append(String text) {
		// No separator is added to an empty list, so appending "a" then "b" gives "a,b".
		if (this.text.length() != 0) {
			// add separator to text
			this.text += ",";
		}
		// add new text
		this.text += text;
		return this.text;
	}

	/**
	 * Get the index of text in current list
	 * @param text is the element for get proper index in list
	 * @return the index of text
	 * @return -1 if the text is not in list 
	 */
	public final int indexOf(String text) {
		// This is a character offset in the text, not an element index: "b" in "a,b" gives 2. Only
		// whole elements match.
		return ("," + this.text + ",").indexOf("," + text + ",");
	}
	
	/**
	 * Navigate through the entire list
	 * 
	 * @return the next text 
	 * @return an empty string when it is all finished 
	 */
	public final String next() {
		int length = this.text.length();
		String result = "";
		if (length > this.position) {
			// get current text by position
			char charElement = this.text.charAt(this.position);
			// A separator under the cursor is stepped over; a trailing comma ends the walk with
			// "".
			if (',' == charElement) {
				this.position += 1;
				if (length <= this.position) {
					// missing element
					return "";
				}
			}
			// navigate current element
			for (int i = this.position; length > i; i++) {
				// there is an item
				charElement = this.text.charAt(i);
				if (',' == charElement) {
					break; // exit to found separator
				}
				result += charElement; // append element
			}
			// The cursor stops on the next comma, not past it: for "a,b", after "a" the position
			// is 1. An empty element, as in "a,,b", also returns "", which looks the same as the
			// end.
			this.position += result.length();
		}
		return result;
	}
	
	/** @return text of list */
	public final String getText() {
		return this.text;
	}
}
