/*
 * Shape node for one arc: a ring between two concentric ellipses with its lower half removed. The
 * shape is rebuilt from the bounds, painted filled and outlined, and used for hit testing.
 */
package program;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class ArcNode extends PNode
{
  private Area area;

  private float perc;

  private Color colorFill;
  
  private Color colorLine;
  
  /**
   * perc is the band thickness as a fraction of half the size: 0 leaves no band, and 1 fills the
   * whole half ellipse.
   */
  public ArcNode(float perc)
  {
    this.perc = perc;
    colorFill = Color.LIGHT_GRAY;
    colorLine = Color.BLACK;
  }

  public boolean setBounds(double x, double y, double width, double height)
  {
    // The shape is rebuilt only when the bounds change. Example: with perc 0.5 and width 300, the
    // inner ellipse is inset 75 on each side and is 150 wide, leaving a band 75 thick.
    if (super.setBounds(x, y, width, height))
    {
      Ellipse2D ellipse1 = new Ellipse2D.Double();
      ellipse1.setFrame(x, y, width, height);
      
      Ellipse2D ellipse2 = new Ellipse2D.Double();
      ellipse2.setFrame(
          (int) x + width / 2 * perc,
          (int) y + height / 2 * perc,
          (int) width - 2 * (width / 2 * perc), (int) height - 2 * (height / 2 * perc));
      Rectangle2D rect1 = new Rectangle2D.Double();
      rect1.setFrame(x, y + height / 2, x + width, y + height);
      area = new Area(ellipse1);
      area.subtract(new Area(ellipse2));
      area.subtract(new Area(rect1));
      
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Picking tests the ring itself, so points in its hollow miss the node; setBounds must have been
   * called first.
   */
  public boolean intersects(Rectangle2D aBounds)
  {
    return area.intersects(aBounds);
  }
  
  public void setColorFill(Color colorFill)
  {
    this.colorFill = colorFill;
  }

  public Color getColorFill()
  {
    return colorFill;
  }
  
  public void setColorLine(Color colorLine)
  {
    this.colorLine = colorLine;
  }

  public void paint(PPaintContext aPaintContext)
  {
    Graphics2D g2 = aPaintContext.getGraphics();

    g2.setPaint(getPaint());
    g2.setColor(colorFill);
    g2.fill(area);
    g2.setColor(colorLine);
    g2.draw(area);
  }

}
