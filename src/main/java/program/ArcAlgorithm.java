/*
 * Finds repeated runs of items in a list and returns them as matching pairs, using an IArcPlugin
 * for item equality and for labels. There are four passes over index arrays that link each window
 * of items to the next equal window. The first two passes build these links for the minimum length
 * and then for each longer length, and collect adjacent repeats as RepReg regions. The last two
 * passes rebuild the same links and emit a MatchingPair between consecutive copies that do not
 * overlap, dropping any pair that a collected region rejects. Longer pairs replace the shorter
 * pairs they contain.
 */
package program;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import plugin.IArcPlugin;

public class ArcAlgorithm
{
  /**
   * lstItems must not be null and iMinSubstrLength must not exceed its size, since the first array
   * gets size minus iMinSubstrLength slots. Lengths above iMaxSubstrLength are never examined.
   */
  public static List calculateArcs(List lstItems, IArcPlugin plugin,
      int iMinSubstrLength, int iMaxSubstrLength) throws Exception
  {

    if (lstItems == null)
    {
      throw new Exception("No items available.");
    }

    CollectionsMod collections = new CollectionsMod(plugin);

    List<MatchingPair> lstMPs = new LinkedList<MatchingPair>();

    List<RepReg> lstRepRegs = new LinkedList<RepReg>();

    int iSubstrLength;
    // fldOld[p] holds the start of the next later window equal to the one at p, -1 when none
    // follows, and 0 while p is unreached; following these links visits every copy of one window
    // in order.
    int[] fldOld;

    // Example: for items a,b,a,b with a minimum of 2 there are two slots; ab at 0 recurs at 2, so
    // slot 0 becomes 2, and ba at 1 never recurs, so slot 1 becomes -1.
    fldOld = new int[lstItems.size() - iMinSubstrLength];
    for (int i = 0; i < lstItems.size() - iMinSubstrLength; i++)
    {
      // Positions already reached through an earlier chain are skipped, so each chain is walked
      // once from its first copy.
      if (fldOld[i] == 0)
      {
        List subList = lstItems.subList(i, i + iMinSubstrLength);

        int index = 0;
        int indexGesamt = i;
        int indexLastCopy = i;

        RepReg repreg = null;
        
        while (true)
        {
          // The search starts one item after the current copy, not one window after it, so
          // overlapping copies are found too.
          List subListRest = lstItems.subList(indexGesamt + 1, lstItems.size());
          index = collections.indexOfSubList(subListRest, subList);
          if (index != -1)
          {
            fldOld[indexGesamt] = indexGesamt + 1 + index;
            indexGesamt = indexGesamt + 1 + index;
            
            // A copy starting exactly where the last counted copy ends is a tandem repeat: it
            // opens a RepReg spanning both copies, or stretches the open one, unless an existing
            // region rejects it; in the example this gives a region from 0 to 4.
            if (indexLastCopy + iMinSubstrLength == indexGesamt)
            {

              if (repreg == null)
              {
                boolean bOkay = true;
                for (ListIterator li = lstRepRegs.listIterator(); li.hasNext();)
                {
                  RepReg rr = (RepReg) li.next();
                  if (!RepRegRejector.accept(rr, indexLastCopy, indexGesamt
                      + iMinSubstrLength, iMinSubstrLength))
                  {
                    bOkay = false;
                    break;
                  }
                }
                if (bOkay)
                {
                  repreg = new RepReg(indexLastCopy, indexGesamt
                      + iMinSubstrLength, iMinSubstrLength);
                }
              }
              else
              {
                boolean bOkay = true;
                for (ListIterator li = lstRepRegs.listIterator(); li.hasNext();)
                {
                  RepReg rr = (RepReg) li.next();
                  if (!RepRegRejector.accept(rr, repreg.getFirstIndex(),
                      indexGesamt + iMinSubstrLength, iMinSubstrLength))
                  {
                    bOkay = false;
                    break;
                  }
                }
                if (bOkay)
                {
                  repreg.setSecondIndex(indexGesamt + iMinSubstrLength);
                }
                else
                {
                  // A rejected extension closes the open region; a later adjacent copy may open a
                  // new one.
                  lstRepRegs.add(repreg);
                  repreg = null;
                }
              }
              indexLastCopy = indexGesamt;
            }
            else if (indexLastCopy + iMinSubstrLength < indexGesamt)
            {
              // A gap ends the run of adjacent copies and stores the open region; an overlapping
              // copy matches neither branch and leaves indexLastCopy where it was.
              indexLastCopy = indexGesamt; 
              if (repreg != null)
              {
                lstRepRegs.add(repreg);
                repreg = null;
              }
            }

            // The walk goes on only while another full window fits after this copy, which also
            // keeps indexGesamt inside fldOld.
            if (indexGesamt + iMinSubstrLength < lstItems.size()
                && indexGesamt <= fldOld.length)
            {
              continue;
            }
          }
          else if (indexGesamt < fldOld.length)
          {
            fldOld[indexGesamt] = -1;
          }
          // Whatever ends the walk, an open region is stored before the next start.
          if (repreg != null)
          {
            lstRepRegs.add(repreg);
            repreg = null;
          }
          break;
        }
      }
    }

    // A window of length L at p equals the one at q exactly when their length L-1 windows are
    // equal and their last items match, so each link costs one comparison.
    for (iSubstrLength = iMinSubstrLength + 1; iSubstrLength <= iMaxSubstrLength; iSubstrLength++)
    {
      boolean bFound = false;

      int[] fld = new int[lstItems.size() - iSubstrLength];
      for (int i = 0; i < lstItems.size() - iSubstrLength; i++)
      {
        if (fld[i] != 0)
        {
          bFound = true;
          continue;
        }
        // With no later shorter copy, or with one too near the end to hold L items, no length L
        // copy can follow.
        if (fldOld[i] == -1)
        {
          fld[i] = -1;
          continue;
        }
        else if ((fldOld[i] + iSubstrLength) > lstItems.size())
        {
          // Continuing the example with a maximum of 3, slot 0 links to 2, but 2 plus 3 exceeds
          // the 4 items, so slot 0 becomes -1, nothing is found and the length loop stops.
          fld[i] = -1;
          continue;
        }
        
        int index = i;
        int indexOld = i;
        int indexLastCopy = i;
        
        RepReg repreg = null;
        Object obj;
        obj = lstItems.get(i + iSubstrLength - 1);
        while (true)
        {
          // On a mismatch only indexOld advances, so the new links skip shorter copies that do not
          // extend.
          if (plugin.isEqual(obj,lstItems.get(fldOld[indexOld] + iSubstrLength - 1)))
          {
            if (fldOld[indexOld] >= indexLastCopy + iSubstrLength)
            {
              if (fldOld[indexOld] == indexLastCopy + iSubstrLength)
              {
                if (repreg == null)
                {
                  boolean bOkay = true;
                  for (ListIterator li = lstRepRegs.listIterator(); li
                      .hasNext();)
                  {
                    RepReg rr = (RepReg) li.next();
                    if (!RepRegRejector.accept(rr, indexLastCopy, fldOld[indexOld]
                        + iSubstrLength, iSubstrLength))
                    {
                      bOkay = false;
                      break;
                    }
                  }
                  if (bOkay)
                  {
                    repreg = new RepReg(indexLastCopy, fldOld[indexOld]
                        + iSubstrLength, iSubstrLength);
                  }
                }
                else
                {
                  boolean bOkay = true;
                  for (ListIterator li = lstRepRegs.listIterator(); li.hasNext();)
                  {
                    RepReg rr = (RepReg) li.next();
                    if (!RepRegRejector.accept(rr, fldOld[indexOld] + iSubstrLength))
                    {
                      bOkay = false;
                      break;
                    }
                  }
                  if (bOkay)
                  {
                    repreg.setSecondIndex(fldOld[indexOld] + iSubstrLength);
                  }
                  else
                  {
                    lstRepRegs.add(repreg);
                    repreg = null;
                  }
                }
              }
              else
              {
                if (repreg != null)
                {
                  lstRepRegs.add(repreg);
                  repreg = null;
                }
              }
              indexLastCopy = fldOld[indexOld];

            }

            fld[index] = fldOld[indexOld];

            index = fldOld[indexOld];
            indexOld = fldOld[indexOld];

            bFound = true;
            
            // Stops when the new copy has no slot at this length or is already linked, so no chain
            // is walked twice.
            if (index >= fld.length || fld[index] != 0)
            {
              break;
            }
          }
          else
          {
            indexOld = fldOld[indexOld];
          }
          if (indexOld >= fldOld.length)
          {
            if (fld[index] == 0)
              fld[index] = -1;
            break;
          }
          else if (fldOld[indexOld] == -1)
          {
            fld[index] = -1;
            break;
          }
          else if (((fldOld[indexOld] + iSubstrLength) > lstItems.size()))
          {
            if (fld[index] == 0)
              fld[index] = -1;
            break;
          }
        }
        if (repreg != null)
        {
          lstRepRegs.add(repreg);
          repreg = null;
        }
      }
      // If no window of this length repeats, no longer window can, so the scan ends.
      if (!bFound)
      {
        break;
      }
      fldOld = fld;
    }

    // The links are rebuilt from the minimum length because the passes above replaced fldOld; now
    // the regions act only as a filter.
    fldOld = new int[lstItems.size() - iMinSubstrLength];
    for (int i = 0; i < lstItems.size() - iMinSubstrLength; i++)
    {
      if (fldOld[i] == 0)
      {
        List subList = lstItems.subList(i, i + iMinSubstrLength);

        int index = 0;
        int indexGesamt = i;
        int indexLastCopy = i;

        while (true)
        {
          List subListRest = lstItems.subList(indexGesamt + 1, lstItems.size());
          index = collections.indexOfSubList(subListRest, subList);
          if (index != -1)
          {
            fldOld[indexGesamt] = indexGesamt + 1 + index;
            indexGesamt = indexGesamt + 1 + index;

            // Unlike the first pass, adjacent copies qualify here too, while overlapping ones
            // still do not. Each pair joins the last counted copy to the current one, so copies at
            // 0, 5 and 10 give the pairs 0-5 and 5-10.
            if (indexLastCopy + iMinSubstrLength <= indexGesamt)
            {
              MatchingPair mp = new MatchingPair(plugin.list2String(subList),
                  subList.size(), indexLastCopy, indexGesamt);
             
              boolean bOkay = true;
              for (ListIterator li = lstRepRegs.listIterator(); li.hasNext();)
              {
                RepReg rr = (RepReg) li.next();
                if (!RepRegRejector.accept(rr, mp))
                {
                  bOkay = false;
                  break;
                
                }
              }
              if (bOkay)
              {
                lstMPs.add(mp);
              }
       
              indexLastCopy = indexGesamt;
            }

            if (indexGesamt + iMinSubstrLength < lstItems.size()
                && indexGesamt <= fldOld.length)
            {
              continue;
            }
          }
          else if (indexGesamt < fldOld.length)
          {
            fldOld[indexGesamt] = -1;
          }
          break;
        }
      }
    }
    for (iSubstrLength = iMinSubstrLength + 1; iSubstrLength <= iMaxSubstrLength; iSubstrLength++)
    {
      boolean bFound = false;

      int[] fld = new int[lstItems.size() - iSubstrLength];
      for (int i = 0; i < lstItems.size() - iSubstrLength; i++)
      {
        if (fld[i] != 0)
        {
          bFound = true;
          continue;
        }
        if (fldOld[i] == -1)
        {
          fld[i] = -1;
          continue;
        }
        else if ((fldOld[i] + iSubstrLength) > lstItems.size())
        {
          fld[i] = -1;
          continue;
        }
        
        List subList = lstItems.subList(i, i + iSubstrLength);

        int index = i;
        int indexOld = i;
        int indexLastCopy = i;

        Object obj;
        obj = lstItems.get(i + iSubstrLength - 1);
        while (true)
        {
          if (plugin.isEqual(obj,lstItems.get(fldOld[indexOld] + iSubstrLength - 1)))
              {

            if (fldOld[indexOld] >= indexLastCopy + iSubstrLength)
            {

              MatchingPair mp = new MatchingPair(plugin.list2String(subList),
                  subList.size(), indexLastCopy, fldOld[indexOld]);
              
              boolean bOkay = true;
              for (ListIterator li = lstRepRegs.listIterator(); li.hasNext();)
              {
                RepReg rr = (RepReg) li.next();
                if (!RepRegRejector.accept(rr, mp))
                {
                  bOkay = false;
                  break;
                
                }
              }
              if (bOkay)
              {
                
                // An accepted longer pair first removes every non-region pair it contains, so
                // shorter pairs inside it drop out.
                for (ListIterator liMP = lstMPs.listIterator(); liMP.hasNext();)
                {
                  MatchingPair mpList = (MatchingPair) liMP.next();
                  if (!mpList.isRepReg())
                  {
                    if (mp.containsPair(mpList))
                    {
                      liMP.remove();
                    }
                  }
                }
                
                lstMPs.add(mp);
              }

              indexLastCopy = fldOld[indexOld];
            }

            fld[index] = fldOld[indexOld];
            index = fldOld[indexOld];
            indexOld = fldOld[indexOld];

            bFound = true;
            
            if (index >= fld.length || fld[index] != 0)
            {
              break;
            }
          }
          else
          {
            indexOld = fldOld[indexOld];
          }
          if (indexOld >= fldOld.length)
          {
            if (fld[index] == 0)
              fld[index] = -1;
            break;
          }
          else if (fldOld[indexOld] == -1)
          {
            fld[index] = -1;
            break;
          }
          else if (((fldOld[indexOld] + iSubstrLength) > lstItems.size()))
          {
            if (fld[index] == 0)
              fld[index] = -1;
            break;
          }
        }
      }
      if (!bFound)
      {
        break;
      }

      fldOld = fld;
    }

    // Each pass only appends, so the pairs are ordered by length, shortest first.
    return lstMPs;
  }
}
