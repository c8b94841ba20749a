/*
 * Draws one sixteenth note as a Piccolo node. Its position comes from the beat index and the pitch
 * string, and a '#' in the pitch adds a sharp label. setBounds unites the head, a stem and two
 * flag bars into one Area, which paint fills in black and intersects uses for hit testing.
 */
package plugin.midi.descr;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class SixteenthNote extends PNode {
	
	private Area area;
	private Color colorFill;
	private int noteWidth;
	private int noteHeight;
	private String pitch;
	private float xOffset;
	private double yOffset;
	private boolean accidental;
	
	public SixteenthNote (int beatWidth, String pitch, float index) {
		super();
		this.noteWidth = 50;
		this.noteHeight = 30;
		this.colorFill = Color.BLACK;
		this.pitch = pitch;
		this.accidental = false;
		// x = beatWidth*(index-1)+12.
		this.xOffset = beatWidth*(index-1)+(this.noteWidth/4);
		this.yOffset = calcYOffset();
		this.setBounds(xOffset, yOffset, noteWidth, noteHeight);
	}
	
	/**
	 * Octave '3' is the reference, since '3' has code 51. Example: "B2" gives 307.5 - (50-51)*105
	 * = 412.5, one octave lower on screen.
	 */
	private double calcYOffset() {
		double firstNote = 0;
		switch (this.pitch.charAt(0)) {
		case 'A':
			firstNote = 322.5;
			break;
		case 'B':
			firstNote = 307.5;
			break;
		case 'C':
			firstNote = 397.5;
			break;
		case 'D':
			firstNote = 382.5;
			break;
		case 'E':
			firstNote = 367.5;
			break;
		case 'F':
			firstNote = 352.5;
			break;
		case 'G':
			firstNote = 337.5;
			break;
		}
		char pitchChar;
		if (this.pitch.charAt(1) == '#') {
			pitchChar = this.pitch.charAt(2);
			this.accidental = true;
		} else {
			pitchChar = this.pitch.charAt(1);
		}
		// shift by 105 per octave relative to octave '3'
		firstNote -= (pitchChar-51)*105;
		return firstNote;
	}
	
	/**
	 * The stem side follows the stored yOffset, not the y argument, so a later move keeps the
	 * direction. The constructor has already set yOffset before this runs.
	 */
	public boolean setBounds(double x, double y, double width, double height) {
		if (super.setBounds(x, y, width, height)) {
			Ellipse2D ellipse = new Ellipse2D.Double();
			ellipse.setFrame(x, y, width/2, height/2);
			Rectangle2D rectangle1 =  new Rectangle2D.Double();
			Rectangle2D rectangle2 =  new Rectangle2D.Double();
			Rectangle2D rectangle3 =  new Rectangle2D.Double();
			if (this.yOffset <= 180) {
				rectangle1.setFrame(x, y+(height/4)-1, 2, height*5/3);
				rectangle2.setFrame(x, y+(height/4)+(height*5/3)-3, 17, 2);
				// The second flag sits 10 above the first, which is flush with the down-stem's end
				// at y+56.5.
				rectangle3.setFrame(x, y+(height/4)+(height*5/3)-13, 17, 2);
			}
			else {
				rectangle1.setFrame(x+(width/2)-2, y-(height*3/2)+2, 2, height*5/3);
				rectangle2.setFrame(x+(width/2)-2, y-(height*3/2)+2, 17, 2);
				// For an up-stem the flags hang from its top at y-43, 10 apart.
				rectangle3.setFrame(x+(width/2)-2, y-(height*3/2)+12, 17, 2);
			}
			if (this.accidental) {
				PText accidentalLabel = new PText("#");
				accidentalLabel.setX(x-15);
				accidentalLabel.setY(y);
				accidentalLabel.setFont( new Font( "Courier New", Font.PLAIN, 20));
				// Added again on every successful call, so repeated resizing stacks labels.
				this.addChild(accidentalLabel);
			}
			this.area = new Area(ellipse);
			this.area.add(new Area(rectangle1));
			this.area.add(new Area(rectangle2));
			this.area.add(new Area(rectangle3));
			return true;
		}
		return false;
	}
	
	/**
	 * Uses the note's outline, so clicks in the empty corners of the bounds miss.
	 */
	public boolean intersects(Rectangle2D aBounds) {
		return area.intersects(aBounds);
	}
	
	/**
	 * Only the Area is filled here; the sharp label is a child node painted separately.
	 */
	public void paint(PPaintContext aPaintContext) {
		Graphics2D graph = aPaintContext.getGraphics();
		graph.setPaint( this.getPaint() );
		graph.setColor(this.colorFill);
		graph.fill(this.area);
	}

}
