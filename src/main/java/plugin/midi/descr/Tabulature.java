/*
 * Builds the five-line staff as a separate translucent PPath whose width is set just before it is
 * returned.
 */
package plugin.midi.descr;

import edu.umd.cs.piccolo.nodes.PPath;

public class Tabulature extends PPath {

	PPath path;
	private float fTransparency = 0.5f;
	
	private float xStart = 0;
	private float yStart = 120;
	
	private float offset = 30;
	private float width;
	
	
	/**
	 * Lines sit at y 150 to 270, 30 apart. width is read here, so call setWidth first, or it stays
	 * 0.
	 */
	public PPath drawTabulature() {

		path = new PPath();
		path.setTransparency(fTransparency);
	
		for(int i=1; i <=5; i++){
			path.moveTo(xStart, yStart+(offset * i));
			path.lineTo(xStart+1, yStart+(offset * i));
		}
		
		path.setWidth(width);
		return path;
	}
	
	public void setWidth(float w) {
		width = w;
	}
	
	
}
