/*
 * Draws one eighth note as a Piccolo node. The constructor turns a beat column and a pitch string
 * into a position. setBounds then builds a single filled Area from head, stem and flag, and both
 * paint and hit testing use that Area. A '#' in the pitch also attaches a sharp label.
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

public class EightNote extends PNode {
	
	private Area area;
	private Color colorFill;
	private int noteWidth;
	private int noteHeight;
	private String pitch;
	private float xOffset;
	private float yOffset;
	/**
	 * Set only by calcYOffset, when the pitch string has '#' in its second place.
	 */
	private boolean accidental;
	
	public EightNote (int beatWidth, String pitch, float index) {
		super();
		this.noteWidth = 50;
		this.noteHeight = 30;
		this.colorFill = Color.BLACK;
		this.pitch = pitch;
		this.accidental = false;
		// noteWidth/4 is integer division, so the head sits 12 into its column: beatWidth 60 and
		// index 3 give 60*2+12 = 132.
		this.xOffset = beatWidth*(index-1)+(this.noteWidth/4);
		this.yOffset = calcYOffset();
		this.setBounds(xOffset, yOffset, noteWidth, noteHeight);
	}
	
	/**
	 * Reads the pitch as a letter, an optional '#', then an octave digit. A letter outside A to G
	 * leaves the base at 0, and a string too short for its digit throws. Example: "E5" gives 367.5
	 * - (53-51)*105 = 157.5.
	 */
	private float calcYOffset() {
		float firstNote = 0;
		switch (this.pitch.charAt(0)) {
		case 'A':
			firstNote = (float) 322.5;
			break;
		case 'B':
			firstNote = (float) 307.5;
			break;
		case 'C':
			firstNote = (float) 397.5;
			break;
		case 'D':
			firstNote = (float) 382.5;
			break;
		case 'E':
			firstNote = (float) 367.5;
			break;
		case 'F':
			firstNote = (float) 352.5;
			break;
		case 'G':
			firstNote = (float) 337.5;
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
	 * The stem side comes from the stored yOffset, not from y, so moving the note keeps its stem
	 * direction. When super reports no change, nothing is rebuilt and false is returned.
	 */
	public boolean setBounds(double x, double y, double width, double height) {
		if (super.setBounds(x, y, width, height)) {
			Ellipse2D ellipse = new Ellipse2D.Double();
			ellipse.setFrame(x, y, width/2, height/2);
			Rectangle2D rectangle1 =  new Rectangle2D.Double();
			Rectangle2D rectangle2 =  new Rectangle2D.Double();
			if (this.yOffset <= 180) {
				// With height 30 the stem is 50 tall from y+6.5, and the flag's lower edge meets
				// its end at y+56.5.
				rectangle1.setFrame(x, y+(height/4)-1, 2, height*5/3);
				rectangle2.setFrame(x, y+(height/4)+(height*5/3)-3, 17, 2);
			}
			else {
				// The up-stem runs from y-43 to y+7, ending inside the head, and the flag starts
				// at its top.
				rectangle1.setFrame(x+(width/2)-2, y-(height*3/2)+2, 2, height*5/3);
				rectangle2.setFrame(x+(width/2)-2, y-(height*3/2)+2, 17, 2);
			}
			if (this.accidental) {
				PText accidentalLabel = new PText("#");
				accidentalLabel.setX( x-15);
				accidentalLabel.setY( y);
				accidentalLabel.setFont( new Font( "Courier New", Font.PLAIN, 20));
				// A new label child is added on each successful call.
				this.addChild(accidentalLabel);
			}
			this.area = new Area(ellipse);
			this.area.add(new Area(rectangle1));
			this.area.add(new Area(rectangle2));
			return true;
		}
		return false;
	}
	
	/**
	 * Hit tests against the combined shape instead of the rectangular bounds.
	 */
	public boolean intersects(Rectangle2D aBounds) {
		return area.intersects(aBounds);
	}
	
	public void paint(PPaintContext aPaintContext) {
		Graphics2D graph = aPaintContext.getGraphics();
		graph.setPaint( this.getPaint() );
		graph.setColor(this.colorFill);
		graph.fill(this.area);
	}
}
