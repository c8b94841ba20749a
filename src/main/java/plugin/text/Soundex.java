package plugin.text;

/**
 *  Soundex code of a word, used by TextAnalyzer to match words that sound
 *  alike. The coding is done by commons-codec; the first letter of the code
 *  keeps the case it has in the word, so the case option still counts.
 **/
public class Soundex {

    /** Returns the Soundex code of word, an empty code for a word without letters. */
    public static String code( String word ) {
        String code = org.apache.commons.codec.language.Soundex.US_ENGLISH.encode( word );
        // Only the first letter of the word sets the case of the code's first character. A word
        // without letters never gets here, so its empty code is never indexed.
        for( int i = 0; i < word.length(); i++ ) {
            if( Character.isLetter( word.charAt( i ) ) ) {
                if( Character.isLowerCase( word.charAt( i ) ) )
                    code = Character.toLowerCase( code.charAt( 0 ) ) + code.substring( 1 );
                break;
            }
        }
        return code;
    }
}
