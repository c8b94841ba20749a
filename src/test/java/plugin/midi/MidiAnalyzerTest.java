/*
 * Builds a small MIDI file in a temporary file and checks what MidiAnalyzer reads from it: the
 * track count, the notes of each track with their durations, the arcs that ArcAlgorithm finds
 * under several fuzzy factors, and the note nodes of the description. Each test loads the file
 * with setFile, chooses a track with setTrackNr, then calls getItems, which the later calls on
 * arcs and the description depend on. The last test checks that a file that is not MIDI reports an
 * error and leaves the analyzer able to load a proper file afterwards.
 */
package plugin.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.umd.cs.piccolo.PNode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Test;

import plugin.midi.descr.EightNote;
import plugin.midi.descr.HalfNote;
import plugin.midi.descr.QuarterNote;
import program.ArcAlgorithm;

public class MidiAnalyzerTest {

    private MidiAnalyzer analyzer = new MidiAnalyzer();

    /**
     * Adds notes one after another; {key, duration} pairs. Every second note ends with a
     * NOTE_ON of velocity 0, the others with NOTE_OFF.
     */
    private static void addNotes(Track track, int[][] notes) throws Exception {
        // Both note-ending forms are used so that either one, when read, still closes the note and
        // gives it a duration.
        long tick = 0;
        for (int i = 0; i < notes.length; i++) {
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, notes[i][0], 90), tick));
            // A duration of 0 puts the end event at the same tick as the start, as the two { 69, 0
            // } notes of the second track do.
            tick += notes[i][1];
            track.add(new MidiEvent(i % 2 == 0
                    ? new ShortMessage(ShortMessage.NOTE_OFF, 0, notes[i][0], 0)
                    : new ShortMessage(ShortMessage.NOTE_ON, 0, notes[i][0], 0), tick));
        }
    }

    private static File midiFile() throws Exception {
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        // The meta event sits alone in the first track. The sequence therefore has three tracks,
        // yet the tests expect two, so track numbers 0 and 1 address the two note tracks.
        sequence.createTrack().add(new MidiEvent(new MetaMessage(0x51, new byte[] { 7, (byte) 161, 32 }, 3), 0));
        addNotes(sequence.createTrack(), new int[][] {
                { 60, 480 }, { 62, 240 }, { 64, 960 }, { 65, 300 }, { 60, 480 }, { 62, 240 }, { 64, 960 } });
        addNotes(sequence.createTrack(), new int[][] {
                { 67, 480 }, { 71, 480 }, { 67, 300 }, { 71, 480 }, { 69, 0 }, { 69, 0 } });
        File f = File.createTempFile("notes", ".mid");
        f.deleteOnExit();
        MidiSystem.write(sequence, 1, f);
        return f;
    }

    /**
     * Gives each item as its text, a slash and its duration, e.g. key 60 held 480 ticks gives
     * "C5/480".
     */
    private static String notes(List items) {
        StringBuilder str = new StringBuilder();
        for (Object o : items)
            str.append(o).append('/').append(((Note) o).getDuration()).append(' ');
        return str.toString().trim();
    }

    @Test
    public void noteTracksGiveTheirNotesWithDurations() throws Exception {
        analyzer.setFile(midiFile());
        assertEquals(2, analyzer.getNrOfTracks());
        analyzer.setTrackNr(0);
        assertEquals("C5/480 D5/240 E5/960 F5/300 C5/480 D5/240 E5/960", notes(analyzer.getItems()));
        analyzer.setTrackNr(1);
        assertEquals("G5/480 B5/480 G5/300 B5/480 A5/0 A5/0", notes(analyzer.getItems()));
    }

    @Test
    public void arcsFollowTheFuzzyFactor() throws Exception {
        analyzer.setFile(midiFile());
        analyzer.setTrackNr(0);
        // C5 D5 E5 starts at items 0 and 4 with equal durations 480, 240, 960, so a single arc
        // joins them.
        assertEquals("[C5 D5 E5 0 4 false]",
                ArcAlgorithm.calculateArcs(analyzer.getItems(), analyzer, 1, 3).toString());

        analyzer.setTrackNr(1);
        List items = analyzer.getItems();
        // In track 1, B5 at items 1 and 3 both last 480, and the two A5 of duration 0 are
        // adjacent. G5 lasts 480 at item 0 but 300 at item 2, so it is not matched here.
        assertEquals("[B5 1 3 false, A5 4 5 true]", ArcAlgorithm.calculateArcs(items, analyzer, 1, 2).toString());
        analyzer.setFuzzyFactor(0.3f);
        assertEquals("[B5 1 3 false, A5 4 5 true]", ArcAlgorithm.calculateArcs(items, analyzer, 1, 2).toString());
        analyzer.setFuzzyFactor(1.0f);
        // At 1.0 the 480 and 300 tick G5 notes count as equal, and the longer match G5 B5 from 0
        // to 2 takes the place of the B5 arc.
        assertEquals("[A5 4 5 true, G5 B5 0 2 true]", ArcAlgorithm.calculateArcs(items, analyzer, 1, 2).toString());
    }

    @Test
    public void descriptionDrawsOneNodePerNoteAndFollowsTheAnalysedTrack() throws Exception {
        analyzer.setFile(midiFile());
        analyzer.setTrackNr(1);
        analyzer.getItems();
        // The description's vertical offset follows the track last passed to getItems: 0 after
        // track 1 and -100 after track 0.
        assertEquals(0.0, analyzer.getDescription().getOffset().getY(), 0.0);

        analyzer.setTrackNr(0);
        analyzer.getItems();
        PNode description = analyzer.getDescription();
        assertEquals(-100.0, description.getOffset().getY(), 0.0);
        List classes = new ArrayList();
        // Child 1 of the description holds one node per note in order. Here 480 ticks gives a
        // quarter, 240 an eighth, 960 a half, and 300 also a quarter.
        for (Object note : description.getChild(1).getChildrenReference())
            classes.add(note.getClass());
        assertEquals(List.of(QuarterNote.class, EightNote.class, HalfNote.class, QuarterNote.class,
                QuarterNote.class, EightNote.class, HalfNote.class), classes);
    }

    @Test
    public void aFileThatIsNotMidiGivesItsLoadError() throws Exception {
        File f = File.createTempFile("notes", ".mid");
        f.deleteOnExit();
        Files.write(f.toPath(), "no notes here".getBytes("UTF-8"));
        analyzer.setFile(f);
        // A load failure shows as -1 tracks, and getItems must then throw with a non-empty
        // message.
        assertEquals(-1, analyzer.getNrOfTracks());
        try {
            analyzer.getItems();
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().length() > 0);
        }
        analyzer.setFile(midiFile());
        analyzer.setTrackNr(0);
        assertNotNull(analyzer.getItems());
    }
}
