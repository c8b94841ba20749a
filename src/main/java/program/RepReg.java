/*
 * Holds a repeated region as a first index, a second index and a substring length. Only the second
 * index can be changed after construction; toString prints all three values.
 */
package program;

public class RepReg {

	private int firstIndex;
	private int secondIndex;
	private int substrLength;
	
	public RepReg(int firstIndex, int secondIndex, int substringLength) {
		this.substrLength = substringLength;
		this.firstIndex = firstIndex;
		this.secondIndex = secondIndex;
	}
	
	public int getSecondIndex() {
		return secondIndex;
	}
	
	public void setSecondIndex(int secondIndex) {
		this.secondIndex = secondIndex;
	}
	
	public int getFirstIndex() {
		return firstIndex;
	}
	
	public int getSubstringLength() {
		return substrLength;
	}

	@Override
	public String toString()
	{
		return new StringBuffer("repreg: (")
		.append(firstIndex)
		.append(", ")
		.append(secondIndex)
		.append(", ")
		.append(substrLength)
		.append(")")
		.toString();
	}	
}
