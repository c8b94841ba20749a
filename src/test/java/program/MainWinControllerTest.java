/*
 * Starts the whole program through MainWinController.main, finds its window among the open frames
 * and works its controls as a user would. Each action runs on the Swing event thread through
 * invokeAndWait, so the canvas has been redrawn before the test counts its arc and text nodes. The
 * window is disposed at the end even when a check fails.
 */
package program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts the program as a user does, from the project root, and uses its window.
 */
public class MainWinControllerTest {

	@Test
	public void startDrawsTheDefaultTextAndFollowsTheControls() throws Exception {
		MainWinController.main(new String[0]);
		MainWin win = null;
		// main returns nothing, so the window is taken from the visible frames that are a MainWin.
		for (Frame f : Frame.getFrames())
			if (f instanceof MainWin && f.isVisible())
				win = (MainWin) f;
		assertNotNull(win);
		final MainWin mainWin = win;
		try {
			JTabbedPane tabs = find(mainWin, JTabbedPane.class, null);
			assertEquals(2, tabs.getTabCount());
			assertEquals("Text", tabs.getTitleAt(0));
			assertEquals("MIDI", tabs.getTitleAt(1));

			SwingUtilities.invokeAndWait(() -> find(mainWin, AbstractButton.class, "Draw").doClick());
			// The default text gives four arcs, the same count the text analyzer test expects,
			// plus one text node showing the items.
			assertEquals(4, count(mainWin.getCanvas(), ArcNode.class));
			assertEquals(1, count(mainWin.getCanvas(), PText.class));
			assertNotNull(find(mainWin, JLabel.class, "Total nr. of arcs: 4"));

			SwingUtilities.invokeAndWait(() -> {
				find(mainWin, AbstractButton.class, "Auto-Draw").doClick();
				// With Auto-Draw on, moving the maximum slider to 0 redraws without another click,
				// giving more arcs, each with a one-character "tt" attribute.
				mainWin.getMaxSlider().setValue(0);
			});
			assertTrue(count(mainWin.getCanvas(), ArcNode.class) > 4);
			for (Object node : mainWin.getCanvas().getLayer().getChildrenReference())
				if (node instanceof ArcNode)
					assertEquals(1, ((ArcNode) node).getAttribute("tt").toString().length());

			SwingUtilities.invokeAndWait(() -> find(mainWin, AbstractButton.class, "Show Items").doClick());
			// After Show Items is clicked, every text node on the canvas is hidden.
			for (Object node : mainWin.getCanvas().getLayer().getChildrenReference())
				if (node instanceof PText)
					assertFalse(((PNode) node).getVisible());
		} finally {
			mainWin.dispose();
		}
	}

	private static int count(ArcCanvas canvas, Class type) {
		int n = 0;
		for (Object node : canvas.getLayer().getChildrenReference())
			if (type.isInstance(node))
				n++;
		return n;
	}

	/**
	 * Depth-first search that returns the first component of the type; a non-null text must equal
	 * the text of a button or label, and null matches any.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null
					|| (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
					|| (child instanceof JLabel && text.equals(((JLabel) child).getText()))))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
