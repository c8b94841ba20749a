package program;

public class RepRegRejector {
    /**
     * An index strictly inside the region is rejected. An index equal to either boundary is
     * accepted.
     */
    public static boolean accept(RepReg rr, int index){
        if(index > rr.getFirstIndex() && index < rr.getSecondIndex())
            return false;
        return true;
    }

    public static boolean accept(RepReg rr1, int fI, int sI, int ssL){
        // Wraps the indices into a temporary region and applies the region-versus-region rule.
        return accept(rr1, new RepReg(fI, sI, ssL));
    }

    public static boolean accept(RepReg rr1, RepReg rr2){
        // A region lying inside rr1, boundaries included, is rejected. This also rejects a region
        // identical to rr1.
        if(rr2.getFirstIndex() >= rr1.getFirstIndex() && rr2.getSecondIndex() <= rr1.getSecondIndex()){
            return false;
        }
        else if(rr2.getFirstIndex() > rr1.getFirstIndex() && rr2.getFirstIndex() < rr1.getSecondIndex()){
            // A start strictly inside rr1 must land on a repeat boundary. For example, with first
            // index 10 and length 4, a start of 14 passes and 15 fails. A substring length of zero
            // throws ArithmeticException here.
            if((rr2.getFirstIndex() - rr1.getFirstIndex()) % rr1.getSubstringLength() != 0)
                return false;
        }
        // The end is checked even when the start check passed, so both boundaries must align.
        if(rr2.getSecondIndex() > rr1.getFirstIndex() && rr2.getSecondIndex() < rr1.getSecondIndex()){
            if((rr2.getSecondIndex() - rr1.getFirstIndex()) % rr1.getSubstringLength() != 0)
                return false;
        }
        return true;
    }


    public static boolean accept(RepReg rr, MatchingPair mp){
        if(mp.getStartFirstSubstr() >= rr.getFirstIndex() && mp.getEndSecondSubstr() <= rr.getSecondIndex()){ //předpkld, že se OBA substringů vlezou do repReg bloku
            // This branch mutates mp by marking it as a repeat before returning.
            if(mp.getContentLength() == rr.getSubstringLength() && (mp.getStartFirstSubstr() - rr.getFirstIndex()) % mp.getContentLength() == 0){    //pk se jedná od nové opakování bloků
                mp.setRepReg(true);
                return true;
            }
            else{   //pk se nejedná o rep reg => nejspíš náhoda shody nebo náhoda konkatenace
                int relStart = mp.getStartFirstSubstr() - rr.getFirstIndex();  //relativní začátek v repReg schématu
                int relEnd = mp.getEndSecondSubstr() - rr.getFirstIndex();
                int rel2SubstringStart = relStart % rr.getSubstringLength();
                // This is the end offset measured from the start of the repeat that contains mp's
                // start. For example, with first index 10, length 4, start 17 and end 18: relStart
                // is 7, rel2SubstringStart is 3, relEnd is 8, and the result is 8 - 4 = 4, which
                // is accepted. An end of 19 gives 5, which is rejected.
                int rel2SubstringEnd = relEnd - (relStart - rel2SubstringStart);    //mp index konce relaticní vzhledem k substringu v repreg
                if(rel2SubstringEnd <= rr.getSubstringLength()){    //pk je ten mp substring dostatečně malý na to, aby se vlezl dovnitř repReg, ale ne dovnitř substringu v repreg => je možné rovnou takový index zadat do seznamu
                    return true;
                }
                else{
                    return false;   //pk není ten blok dostatečně malý, aby se vlezl alespoň do jednoho substringu
                }
            }
        }
        else if(mp.getStartFirstSubstr() >= rr.getFirstIndex() && mp.getEndFirstSubstr() <= rr.getSecondIndex()){   //v tom případě se nevejde end druhého substr do repReg intervalu, ale první se vejde alespoň částečně, ale end prvního je ostře uvnitř repreg intervalu - normálně by takový wf rr neexistoval
            // Only the first substring fits here. The second substring runs past the region's end.
            if(mp.getEndFirstSubstr() == rr.getSecondIndex() && (mp.getStartFirstSubstr() - rr.getFirstIndex()) % rr.getSubstringLength() == 0){   //normálně vždycky platí, že druhý substr má menší či stejný index (vyjma mezery)=> z toho plyne, že to je ten posledni možný mp, kterým jde rr definovat
                return true;
            }
            else if(mp.getStartFirstSubstr() >= rr.getSecondIndex() - rr.getSubstringLength() && mp.getEndFirstSubstr() >= rr.getSecondIndex() - rr.getSubstringLength()){ //pokud mp leží uvnitř posledního substringu v repReg
                return true;
            }
            else{
                return false;
            }
        }
        else if(mp.getStartSecondSubstr() >= rr.getFirstIndex() && mp.getEndSecondSubstr() <= rr.getSecondIndex()){
            // Mirror case: only the second substring fits inside the region.
            if(mp.getStartSecondSubstr() == rr.getFirstIndex() && (mp.getEndSecondSubstr() - rr.getFirstIndex()) % rr.getSubstringLength() == 0){   //nemusím rozhodovat podle konceFirst substr, protože musím počítat s meyerou
                return true;
            }
            else if(mp.getStartSecondSubstr() <= rr.getFirstIndex() + rr.getSubstringLength() && mp.getEndSecondSubstr() <= rr.getFirstIndex() + rr.getSubstringLength()){     //pokud mp leží uvnitř prvního substringu v repReg
                return true;
            }
            else{
                return false;
            }
        }
        else{
            //každá hranice mp, která leží uvnitř repReg, musí padnout na hranici substringu
            if(mp.getStartFirstSubstr() >= rr.getFirstIndex() && mp.getStartFirstSubstr() <= rr.getSecondIndex() && (mp.getStartFirstSubstr() - rr.getFirstIndex()) % rr.getSubstringLength() != 0)
                return false;
            else if(mp.getEndFirstSubstr() >= rr.getFirstIndex() && mp.getEndFirstSubstr() <= rr.getSecondIndex() && (mp.getEndFirstSubstr() - rr.getFirstIndex()) % rr.getSubstringLength() != 0)
                return false;
            else if(mp.getStartSecondSubstr() >= rr.getFirstIndex() && mp.getStartSecondSubstr() <= rr.getSecondIndex() && (mp.getStartSecondSubstr() - rr.getFirstIndex()) % rr.getSubstringLength() != 0)
                return false;
            else if(mp.getEndSecondSubstr() >= rr.getFirstIndex() && mp.getEndSecondSubstr() <= rr.getSecondIndex() && (mp.getEndSecondSubstr() - rr.getFirstIndex()) % rr.getSubstringLength() != 0)
                return false;
            // Either no edge of mp touched the region, or every edge that did was aligned.
            return true;
        }
    }
}
