/*
 * Comparator over Program objects that puts records with larger getAdList sizes first by returning
 * the reversed difference of the two sizes.
 */
package com.dortazo;

import com.model.Program;

import java.util.Comparator;

// Orders entries by descending number of entries.
public final class ItemComparator
  implements Comparator
{
  public final int compare(Object object1, Object object2)
  {
    Program program1 = (Program)object1;
    Program program2 = (Program)object2;
    // For sizes 3 and 5 this returns 5 - 3 = 2, so the second record sorts first; the equality
    // branch gives the same 0 the subtraction would.
    return program1.getAdList().size() == program2.getAdList().size() ? 0 : program2.getAdList().size() - program1.getAdList().size();
  }
}
