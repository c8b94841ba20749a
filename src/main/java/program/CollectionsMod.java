/*
 * Finds the first position where one list occurs inside another, comparing items through the
 * plugin's isEqual. Small or random-access lists are scanned by index. Other lists are walked with
 * list iterators so that sequential lists are not indexed over and over.
 */
package program;

import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import plugin.IArcPlugin;

public class CollectionsMod
{

  private static final int INDEXOFSUBLIST_THRESHOLD = 35;

  private IArcPlugin plugin;

  public CollectionsMod(IArcPlugin plugin)
  {
    this.plugin = plugin;
  }

  public int indexOfSubList(List source, List target)
  {
    int sourceSize = source.size();
    int targetSize = target.size();
    // When target is longer than source this bound is negative, both loops are skipped and the
    // result is -1; an empty target matches at 0.
    int maxCandidate = sourceSize - targetSize;

    if (sourceSize < INDEXOFSUBLIST_THRESHOLD
        || (source instanceof RandomAccess && target instanceof RandomAccess))
    {
      nextCand: for (int candidate = 0; candidate <= maxCandidate; candidate++)
      {
        for (int i = 0, j = candidate; i < targetSize; i++, j++)
        {
          if (!plugin.isEqual(target.get(i), source.get(j)))
          {
            continue nextCand;
          }
        }
        // Example: for source b,a,b and target a,b, candidate 0 fails on the first item and
        // candidate 1 matches, so the result is 1.
        return candidate;
      }
    }
    else
    {
      ListIterator si = source.listIterator();
      nextCand: for (int candidate = 0; candidate <= maxCandidate; candidate++)
      {
        ListIterator ti = target.listIterator();
        for (int i = 0; i < targetSize; i++)
        {
          if (!plugin.isEqual(ti.next(), si.next()))
          {
            // step the source iterator back to the start of the next candidate
            for (int j = 0; j < i; j++)
            {
              si.previous();
            }
            continue nextCand;
          }
        }
        return candidate;
      }
    }
    return -1;
  }

}
