/*
 * Runs ArcAlgorithm on letter items from TextAnalyzer to check how it merges matches into longer
 * arcs, bounds their length and marks tandem repeats. It also checks the RepRegRejector rules
 * directly on a single RepReg.
 */
package program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import plugin.text.TextAnalyzer;

public class ArcAlgorithmTest {

	private static List arcs(String text, int iMin, int iMax) throws Exception {
		TextAnalyzer analyzer = new TextAnalyzer();
		analyzer.setDirectInput(text);
		return ArcAlgorithm.calculateArcs(analyzer.getItems(), analyzer, iMin, iMax);
	}

	@Test
	public void tandemRepeatGivesRepeatRegionArcsBetweenAdjacentCopies() throws Exception {
		// In "abcabcabc" each copy of abc is adjacent to the next one, so the arcs join
		// neighbouring copies and are marked true.
		assertEquals("[abc 0 3 true, abc 3 6 true]", arcs("abcabcabc", 1, 4).toString());
	}

	@Test
	public void longerMatchReplacesTheShorterArcsItContains() throws Exception {
		assertEquals("[abc 0 4 false]", arcs("abcXabc", 1, 3).toString());
	}

	@Test
	public void minAndMaxLengthBoundTheArcs() throws Exception {
		assertEquals("[ab 0 4 false, bc 1 5 false]", arcs("abcXabc", 2, 2).toString());
		// With length 1 only, a, b and c each get their own arc from the first copy to the second.
		assertEquals("[a 0 4 false, b 1 5 false, c 2 6 false]", arcs("abcXabc", 1, 1).toString());
	}

	@Test(expected = Exception.class)
	public void noItemsIsAnError() throws Exception {
		ArcAlgorithm.calculateArcs(null, new TextAnalyzer(), 1, 2);
	}

	@Test
	public void repRegRejectorRejectsInnerRegionsAndOffBoundaryEdges() {
		// In the cases below the accepted positions 14, 18 and 22 lie a multiple of 4 from the
		// bounds 10 or 22, while the rejected 15, 19 and 16 do not.
		RepReg rr = new RepReg(10, 22, 4);
		assertFalse(RepRegRejector.accept(rr, new RepReg(14, 22, 4)));
		assertFalse(RepRegRejector.accept(rr, 15, 30, 4));
		assertTrue(RepRegRejector.accept(rr, 14, 30, 4));
		assertFalse(RepRegRejector.accept(rr, 5, 19, 4));
		assertTrue(RepRegRejector.accept(rr, 5, 18, 4));
		assertFalse(RepRegRejector.accept(rr, 16));
		assertTrue(RepRegRejector.accept(rr, 22));
	}
}
