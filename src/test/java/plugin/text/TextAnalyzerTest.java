/*
 * Checks how TextAnalyzer splits its input into items and how its settings decide which items
 * count as equal, by running ArcAlgorithm over them and comparing the printed arcs. Items come
 * from direct input, a file, or the built-in default text, either as letters or as words. Words
 * are compared as they are or by Soundex code, each way with or without case.
 */
package plugin.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import program.ArcAlgorithm;

public class TextAnalyzerTest {

    private TextAnalyzer analyzer = new TextAnalyzer();

    /**
     * Sets the text as direct input and finds arcs from length 1 up to iMax.
     */
    private String arcs( String text, int iMax ) throws Exception {
        analyzer.setDirectInput( text );
        return ArcAlgorithm.calculateArcs( analyzer.getItems(), analyzer, 1, iMax ).toString();
    }

    private File file( String content ) throws Exception {
        File f = File.createTempFile( "text", ".txt" );
        f.deleteOnExit();
        Files.write( f.toPath(), content.getBytes( "UTF-8" ) );
        return f;
    }

    @Test
    public void lettersOfTheDefaultTextGiveFourArcs() throws Exception {
        List items = analyzer.getItems();
        assertEquals( 15, items.size() );
        assertEquals( 4, ArcAlgorithm.calculateArcs( items, analyzer, 1, 7 ).size() );
    }

    @Test
    public void lettersIgnoreWhitespacesAndCase() throws Exception {
        analyzer.ignoreWhitespaces( true );
        // Spaces, tab, newline, comma and exclamation mark are all dropped, leaving only the
        // letters.
        analyzer.setDirectInput( "a b,\tc!\n" );
        assertEquals( "[a, b, c]", analyzer.getItems().toString() );

        assertEquals( "[]", arcs( "Ab", 1 ) );
        analyzer.setCaseSensitive( false );
        // When case is ignored the arc is labelled with the first item as written, here "A".
        assertEquals( "[A 0 1 true]", arcs( "Aa", 1 ) );
    }

    @Test
    public void wordsWithoutSoundexFollowTheCaseSetting() throws Exception {
        analyzer.useWords( true );
        analyzer.useSoundex( false );
        assertEquals( "[]", arcs( "Arcs arcs", 1 ) );
        analyzer.setCaseSensitive( false );
        assertEquals( "[Arcs 0 1 true]", arcs( "Arcs arcs", 1 ) );
    }

    @Test
    public void wordsWithSoundexMatchBySoundAndFollowTheCaseSetting() throws Exception {
        analyzer.useWords( true );
        assertEquals( "[Robert 0 1 true]", arcs( "Robert Rupert", 1 ) );
        // Soundex.code keeps the lower case of the first letter, so "Arcs" and "arcs" get codes
        // that differ in their first character and stay unequal while case counts.
        assertEquals( "[]", arcs( "Arcs arcs", 1 ) );
        assertFalse( analyzer.isEqual( "Robert", "Rubin" ) );
        // Two empty words both give the empty code and so are equal.
        assertTrue( analyzer.isEqual( "", "" ) );
        analyzer.setCaseSensitive( false );
        assertEquals( "[Arcs 0 1 true]", arcs( "Arcs arcs", 1 ) );
    }

    @Test
    public void fileLinesStaySeparateInWordAndLetterMode() throws Exception {
        analyzer.useDirectInput( false );
        analyzer.setFile( file( "to be\nor not to be\n\n" ) );
        analyzer.useWords( true );
        List words = analyzer.getItems();
        assertEquals( "[to, be, or, not, to, be]", words.toString() );
        // The two-word repeat "to be" at items 0 and 4 is found across the line break.
        assertEquals( "[to be 0 4 false]",
                ArcAlgorithm.calculateArcs( words, analyzer, 1, 3 ).toString() );
        analyzer.useWords( false );
        // In letter mode the two lines come back joined by one space, and the trailing empty lines
        // add nothing.
        assertEquals( "to be or not to be", analyzer.list2String( analyzer.getItems() ) );
    }

    @Test
    public void wordsSplitOnAnyWhitespaceAndHaveNoEmptyEnds() throws Exception {
        analyzer.useWords( true );
        analyzer.setDirectInput( "to be\nor\t\tnot" );
        assertEquals( "[to, be, or, not]", analyzer.getItems().toString() );
        analyzer.setDirectInput( " 'Tis here! " );
        // Leading and trailing spaces make no empty words, and the apostrophe and exclamation mark
        // are dropped from the words.
        assertEquals( "[Tis, here]", analyzer.getItems().toString() );
    }

    @Test
    public void emptyTextAndEmptyFileGiveNoItems() throws Exception {
        analyzer.setDirectInput( "" );
        // Empty input gives null, not an empty list, both from direct input and from a file.
        assertNull( analyzer.getItems() );
        analyzer.useDirectInput( false );
        analyzer.setFile( file( "" ) );
        assertNull( analyzer.getItems() );
    }
}
