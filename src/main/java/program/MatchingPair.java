/*
 * Describes one match: two substrings of equal length starting at two positions in the item
 * sequence, with exclusive end positions computed once in the constructor as start + length. For
 * example, start 2 and length 3 give end 5. containsPair reports whether another pair's two ranges
 * both lie inside this pair's ranges. A mutable flag marks the pair as a repeated region and
 * starts false.
 */
package program;

public class MatchingPair {
	private String text;
	private int iContentLength;
	private int iStartFirstSubstr;
	private int iEndFirstSubstr;
	private int iStartSecondSubstr;
	private int iEndSecondSubstr;
	private boolean bIsRepReg;
	
	
	public MatchingPair(String str, int iContentLength, int indexStart, int indexSecondStart) {
		this.text = str;
		this.iContentLength = iContentLength;
		iStartFirstSubstr = indexStart; 
		iStartSecondSubstr = indexSecondStart;
		iEndFirstSubstr = iStartFirstSubstr + this.iContentLength; 
		iEndSecondSubstr = iStartSecondSubstr + this.iContentLength;
		bIsRepReg = false;
	}
	
	
	public boolean isRepReg() {
		return bIsRepReg;
	}

	public void setRepReg(boolean isRepReg) {
		this.bIsRepReg = isRepReg;
	}

	public String getString() {
		return text;
	}

	public int getContentLength() {
		return iContentLength;
	}

	public int getStartFirstSubstr() {
		return iStartFirstSubstr;
	}

	public int getEndFirstSubstr() {
		return iEndFirstSubstr;
	}

	public int getStartSecondSubstr() {
		return iStartSecondSubstr;
	}

	public int getEndSecondSubstr() {
		return iEndSecondSubstr;
	}
	
	public boolean containsPair(MatchingPair pair) {
		if(pair.getStartFirstSubstr() >= this.getStartFirstSubstr()
				&& pair.getStartSecondSubstr() >= this.getStartSecondSubstr()
				&& pair.getEndFirstSubstr() <= this.getEndFirstSubstr()
				&& pair.getEndSecondSubstr() <= this.getEndSecondSubstr())
			return true;
		else
			return false;
	}

	public String toString() {
		return new StringBuffer(String.valueOf(text)).append(" ").append(getStartFirstSubstr()).append(" ").append(getStartSecondSubstr()).append(" ").append(isRepReg()).toString();
	}
}
