/*
 * Draws one thirty-second note as a Piccolo node. The constructor turns a column index and a pitch
 * string into a position and a sharp flag. setBounds unites the head, a stem and three flag bars
 * into one Area, and paint and intersects both depend on that Area. The stored yOffset, not the
 * current y, decides which way the stem points.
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

public class ThritysecondNote extends PNode {
	
	private Area area;
	private Color colorFill;
	private int noteWidth;
	private int noteHeight;
	private String pitch;
	private float xOffset;
	private double yOffset;
	private boolean accidental;
	
	public ThritysecondNote (int beatWidth, String pitch, float index) {
		super();
		this.noteWidth = 50;
		this.noteHeight = 30;
		this.colorFill = Color.BLACK;
		this.pitch = pitch;
		this.accidental = false;
		// beatWidth acts as the column width: index 2 with beatWidth 80 gives 80+12 = 92.
		this.xOffset = beatWidth*(index-1)+(this.noteWidth/4);
		this.yOffset = calcYOffset();
		this.setBounds(xOffset, yOffset, noteWidth, noteHeight);
	}
	
	/**
	 * The local yOffset hides the field; the result reaches the field only through the
	 * constructor. The octave digit is at index 2 after a '#', else at index 1. Example: "D#5"
	 * sets accidental and gives 382.5 - 210 = 172.5, so the stem points down.
	 */
	private double calcYOffset() {
		double yOffset = 0;
		switch (this.pitch.charAt(0)) {
		case 'A':
			yOffset = 322.5;
			break;
		case 'B':
			yOffset = 307.5;
			break;
		case 'C':
			yOffset = 397.5;
			break;
		case 'D':
			yOffset = 382.5;
			break;
		case 'E':
			yOffset = 367.5;
			break;
		case 'F':
			yOffset = 352.5;
			break;
		case 'G':
			yOffset = 337.5;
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
		yOffset -= (pitchChar-51)*105;
		return yOffset;
	}
	
	/**
	 * The head fills the upper-left quarter of the bounds. A yOffset of 180 or less hangs the stem
	 * from the head's left edge. A larger yOffset raises it from the right edge. false means no
	 * change and no rebuild.
	 */
	public boolean setBounds(double x, double y, double width, double height) {
		if (super.setBounds(x, y, width, height)) {
			Ellipse2D ellipse = new Ellipse2D.Double();
			ellipse.setFrame(x, y, width/2, height/2);
			Rectangle2D rectangle1 =  new Rectangle2D.Double();
			Rectangle2D rectangle2 =  new Rectangle2D.Double();
			Rectangle2D rectangle3 =  new Rectangle2D.Double();
			Rectangle2D rectangle4 =  new Rectangle2D.Double();
			if (this.yOffset <= 180) {
				rectangle1.setFrame(x, y+(height/4)-1, 2, height*5/3);
				rectangle2.setFrame(x, y+(height/4)+(height*5/3)-3, 17, 2);
				rectangle3.setFrame(x, y+(height/4)+(height*5/3)-13, 17, 2);
				// The flag bars step up by 10 from the stem's end at y+56.5, ending 20 above it.
				rectangle4.setFrame(x, y+(height/4)+(height*5/3)-23, 17, 2);
			}
			else {
				rectangle1.setFrame(x+(width/2)-2, y-(height*3/2)+2, 2, height*5/3);
				rectangle2.setFrame(x+(width/2)-2, y-(height*3/2)+2, 17, 2);
				rectangle3.setFrame(x+(width/2)-2, y-(height*3/2)+12, 17, 2);
				// The up-stem's flags start at its top, y-43, and step down by 10.
				rectangle4.setFrame(x+(width/2)-2, y-(height*3/2)+22, 17, 2);
			}
			if (this.accidental) {
				PText accidentalLabel = new PText("#");
				accidentalLabel.setX(x-15);
				accidentalLabel.setY(y);
				accidentalLabel.setFont( new Font( "Courier New", Font.PLAIN, 20));
				// Each successful call adds one more label child.
				this.addChild(accidentalLabel);
			}
			this.area = new Area(ellipse);
			this.area.add(new Area(rectangle1));
			this.area.add(new Area(rectangle2));
			this.area.add(new Area(rectangle3));
			// All five pieces are merged so overlaps fill once and the outline serves for hit
			// testing.
			this.area.add(new Area(rectangle4));
			return true;
		}
		return false;
	}
	
	/**
	 * Throws if area was never built, since it is only set when super.setBounds reports a change.
	 */
	public boolean intersects(Rectangle2D aBounds) {
		return area.intersects(aBounds);
	}
	
	/**
	 * Fills the stored Area in black; the sharp label is a child, painted separately.
	 */
	public void paint(PPaintContext aPaintContext) {
		Graphics2D graph = aPaintContext.getGraphics();
		graph.setPaint( this.getPaint() );
		graph.setColor(this.colorFill);
		graph.fill(this.area);
	}

}
