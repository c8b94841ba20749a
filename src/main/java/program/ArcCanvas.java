/*
 * Draws matching pairs on a Piccolo canvas as half-ring arcs above a baseline, with each item
 * taking 50 units along the axis. The same layer also holds an optional description node, which
 * stays in place when the arcs are redrawn. The node's visibility follows the last setDescrVisible
 * call, including for nodes set later.
 */
package program;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;

import java.awt.Color;
import java.util.List;
import java.util.ListIterator;

public class ArcCanvas extends PCanvas
{
  public static final int SCALE_FACTOR = 50;
  public static final float TRANSPARENCY = .2f;

  private PLayer layer = getLayer();
  
  private PNode nodeDescr;

  private boolean bDescrVisible;

  public void setArcs(List lstPairs)
  {
    clear();
    if (lstPairs == null)
    {
      return;
    }
    
    // Walks backwards so pairs near the front of the list are added last and drawn on top.
    for (ListIterator li = lstPairs.listIterator(lstPairs.size()); li
        .hasPrevious();)
    {
      MatchingPair mp = (MatchingPair) li.previous();

      // This reduces to 2*len/(d+len), where d is the gap between starts; for length 2 at starts 0
      // and 4 it is 2/3, and with the second copy ending at 6 the size is 300, giving a band 100
      // wide, one copy wide.
      float fPercInner = (float) mp.getContentLength() / (mp.getStartSecondSubstr() - mp.getStartFirstSubstr() - (mp.getStartSecondSubstr() - mp.getStartFirstSubstr() - mp.getContentLength()) / 2.0f);
      float fBounds = (mp.getEndSecondSubstr()-mp.getStartFirstSubstr()) * SCALE_FACTOR;
      ArcNode node = new ArcNode(fPercInner);
      node.setBounds(0, 0, fBounds, fBounds);
      // Lifting by half the size puts the ellipse centre on y 0, so the kept upper half rests on
      // the baseline.
      node.setOffset(mp.getStartFirstSubstr() * SCALE_FACTOR, -fBounds / 2);
      
      node.addAttribute("tt", mp.getString());
      
      if (mp.isRepReg())
      {
        node.setColorFill(Color.BLUE);
      }
      layer.addChild(node);
      node.setTransparency(TRANSPARENCY);
    }
  }

  public void clear()
  {
    // Clears the whole layer and then adds the description node back, so it survives every redraw.
    getLayer().removeAllChildren();

    if (nodeDescr != null)
    {
      layer.addChild(nodeDescr);
    }
  }


  public void setDescription(PNode description)
  {
    if (nodeDescr != null)
    {
      layer.removeChild(nodeDescr);
    }
    nodeDescr = description;
    if (nodeDescr != null)
    {
      nodeDescr.setVisible(bDescrVisible);
      layer.addChild(nodeDescr);
    }
  }

  public void setDescrVisible(boolean vis)
  {
    bDescrVisible = vis;
    if (nodeDescr != null)
    {
      nodeDescr.setVisible(vis);
    }
  }
}
